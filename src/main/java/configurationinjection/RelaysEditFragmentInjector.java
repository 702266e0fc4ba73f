package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysEditFragment;

/** Contract that fills the injected fields of a RelaysEditFragment. */
public interface RelaysEditFragmentInjector {
  void inject(RelaysEditFragment fragment);
}
