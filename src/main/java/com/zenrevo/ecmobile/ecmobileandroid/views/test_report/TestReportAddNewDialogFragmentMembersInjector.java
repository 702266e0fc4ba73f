/*
 * Assigns the given usage tracker to the add-new dialog's appUsageTracker field, without checking
 * it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import tracking.AppUsageTracker;

public final class TestReportAddNewDialogFragmentMembersInjector {
    public static void injectMembers(TestReportAddNewDialogFragment instance, AppUsageTracker appUsageTracker) {
        instance.appUsageTracker = appUsageTracker;
    }
}
