package di;

import com.zenrevo.ecmobile.ecmobileandroid.views.ProductAssistanceFragment;

/**
 * Hilt_ProductAssistanceFragment casts its fragment component to this interface before injecting.
 */
public interface ProductAssistanceFragmentInjector {
  void injectProductAssistanceFragment(ProductAssistanceFragment productAssistanceFragment);
}
