package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysFragment;

/** Contract that fills the injected fields of a RelaysFragment. */
public interface RelaysFragmentInjector {
  void inject(RelaysFragment fragment);
}
