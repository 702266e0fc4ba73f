package com.zenrevo.ecmobile.ecmobileandroid;

import tracking.AppUsageTracker;

/**
 * Sets the appUsageTracker field directly, and a null argument is stored as is.
 */
public final class EulaActivityMembersInjector {
  public static void injectPresenter(EulaActivity instance, AppUsageTracker presenter) {
    instance.appUsageTracker = presenter;
  }
}
