/*
 * Static setters that assign a LocationProvider and a SettingsChecker to a MarketplaceActivity's
 * fields, storing the arguments unchecked.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import app.device.contract.LocationProvider;
import app.device.contract.SettingsChecker;

public final class MarketplaceActivityMembersInjector {
  public static void injectLocationService(MarketplaceActivity instance, LocationProvider locationService) {
    instance.locationService = locationService;
  }

  /**
   * The field marketplaceService is typed SettingsChecker, despite its name.
   */
  public static void injectMarketplaceService(MarketplaceActivity instance, SettingsChecker marketplaceService) {
    instance.marketplaceService = marketplaceService;
  }
}
