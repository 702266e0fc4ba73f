/*
 * Assigns an AppUsageTracker straight to an EkipDataViewerActivity field, storing a null argument
 * unchanged.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public final class EkipDataViewerActivityInjector {
  public static void injectAppUsageTracker(EkipDataViewerActivity instance,
      tracking.AppUsageTracker appUsageTracker) {
    instance.appUsageTracker = appUsageTracker;
  }
}
