package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment;

/**
 * Hilt_ProductInstallationFragment casts its fragment component to this interface before injecting.
 */
public interface ProductInstallationFragmentInjector {
  void injectProductInstallationFragment(ProductInstallationFragment productInstallationFragment);
}
