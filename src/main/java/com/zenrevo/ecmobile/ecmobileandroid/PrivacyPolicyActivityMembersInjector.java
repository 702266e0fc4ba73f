/*
 * Static setter that stores an AppUsageTracker in the activity's presenter field without checks.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import tracking.AppUsageTracker;

public final class PrivacyPolicyActivityMembersInjector {
  public static void injectPresenter(PrivacyPolicyActivity instance, AppUsageTracker presenter) {
    instance.presenter = presenter;
  }
}
