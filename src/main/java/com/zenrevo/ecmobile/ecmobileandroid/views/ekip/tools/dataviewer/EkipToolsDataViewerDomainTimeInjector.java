/*
 * Writes an AppUsageTracker directly into the fragment's field. Null is stored unchanged, and
 * later calls overwrite it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

public final class EkipToolsDataViewerDomainTimeInjector {
  public static void injectAppUsageTracker(EkipToolsDataViewerDomainTimeFragment instance,
      tracking.AppUsageTracker appUsageTracker) {
    instance.appUsageTracker = appUsageTracker;
  }
}
