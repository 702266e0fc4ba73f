/*
 * Static setters that each store one dependency in a file selection fragment field. The
 * notification helper goes into notificationService and the device info utilities into
 * utilityService. None of the setters checks for null or depends on another, so they can be called
 * in any order.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import app.device.contract.NotificationHelper;
import app.device.contract.ResultSource;
import tracking.AppUsageTracker;
import app.services2.DeviceInfoUtils;

public final class TestReportFileSelectionFragmentMembersInjector {
    public static void injectResultSource(TestReportFileSelectionFragment instance, ResultSource resultSource) {
        instance.resultSource = resultSource;
    }

    public static void injectAppUsageTracker(TestReportFileSelectionFragment instance, AppUsageTracker appUsageTracker) {
        instance.appUsageTracker = appUsageTracker;
    }

    public static void injectNotificationHelper(TestReportFileSelectionFragment instance, NotificationHelper notificationHelper) {
        instance.notificationService = notificationHelper;
    }

    public static void injectDeviceInfoUtils(TestReportFileSelectionFragment instance, DeviceInfoUtils deviceInfoUtils) {
        instance.utilityService = deviceInfoUtils;
    }
}
