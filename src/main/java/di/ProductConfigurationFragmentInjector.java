package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.ProductConfigurationFragment;

/**
 * Hilt_ProductConfigurationFragment casts its fragment component to this interface before injecting.
 */
public interface ProductConfigurationFragmentInjector {
  void injectProductConfigurationFragment(ProductConfigurationFragment productConfigurationFragment);
}
