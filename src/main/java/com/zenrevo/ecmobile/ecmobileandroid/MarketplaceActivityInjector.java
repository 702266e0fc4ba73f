/*
 * Implemented by SingletonComponentBase so the activity-level component can inject a
 * MarketplaceActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface MarketplaceActivityInjector {
  void inject(MarketplaceActivity marketplaceActivity);
}
