package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment;

/**
 * Hilt_HomeFragment casts its fragment component to this interface before injecting.
 */
public interface HomeFragmentInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
