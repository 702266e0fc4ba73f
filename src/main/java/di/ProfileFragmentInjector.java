package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.profile.ProfileFragment;

/**
 * Implemented by the fragment component: fills ProfileFragment's injected fields.
 */
public interface ProfileFragmentInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
