/*
 * Writes an AppUsageTracker directly into the fragment's field. Null is stored unchanged, and
 * later calls overwrite it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public final class EkipToolsDataViewerDomainFrequencyInjector {
  public static void injectAppUsageTracker(EkipToolsDataViewerDomainFrequencyFragment instance,
      tracking.AppUsageTracker appUsageTracker) {
    instance.appUsageTracker = appUsageTracker;
  }
}
