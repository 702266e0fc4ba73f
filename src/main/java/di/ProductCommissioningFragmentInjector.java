package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment;

/**
 * Hilt_ProductCommissioningFragment casts its fragment component to this interface before injecting.
 */
public interface ProductCommissioningFragmentInjector {
  void injectProductCommissioningFragment(ProductCommissioningFragment fragment);
}
