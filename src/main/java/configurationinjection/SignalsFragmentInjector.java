package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsFragment;

/** Contract that fills the injected fields of a SignalsFragment. */
public interface SignalsFragmentInjector {
  void inject(SignalsFragment fragment);
}
