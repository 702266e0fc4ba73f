/*
 * Stores the given usage tracker in the activity's appUsageTracker field, with no null check.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import tracking.AppUsageTracker;

public final class TestReportActivityMembersInjector {
    public static void injectMembers(TestReportActivity instance, AppUsageTracker appUsageTracker) {
        instance.appUsageTracker = appUsageTracker;
    }
}
