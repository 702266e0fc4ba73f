package marketplaceinjectors;

import com.zenrevo.ecmobile.ecmobileandroid.views.marketplace.MarketplaceFragment;

/**
 * Hilt_MarketplaceFragment casts its fragment component to this interface before injecting.
 */
public interface MarketplaceComponent {
  void inject(MarketplaceFragment marketplaceFragment);
}
