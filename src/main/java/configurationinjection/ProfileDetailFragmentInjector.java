package configurationinjection;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfileDetailFragment;

/** Contract that fills the injected fields of a ProfileDetailFragment. */
public interface ProfileDetailFragmentInjector {
  void inject(ProfileDetailFragment fragment);
}
