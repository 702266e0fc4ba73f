package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfilesEditFragment;

/** Contract that fills the injected fields of a ProfilesEditFragment. */
public interface ProfilesEditFragmentInjector {
  void inject(ProfilesEditFragment fragment);
}
