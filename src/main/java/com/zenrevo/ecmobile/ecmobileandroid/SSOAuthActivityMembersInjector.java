/*
 * Static setter: injectPresenter stores the tracker in SSOAuthActivity's appUsageTracker field,
 * unchecked.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import tracking.AppUsageTracker;

public final class SSOAuthActivityMembersInjector {
  public static void injectPresenter(SSOAuthActivity instance, AppUsageTracker presenter) {
    instance.appUsageTracker = presenter;
  }
}
