package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsEditFragment;

/** Contract that fills the injected fields of a SignalsEditFragment. */
public interface SignalsEditFragmentInjector {
  void inject(SignalsEditFragment fragment);
}
