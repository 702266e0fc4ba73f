/*
 * Writes the given AppUsageTracker straight into a BarcodeScannerActivity's appUsageTracker field,
 * with no checks on either argument.
 */
package com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner;

import tracking.AppUsageTracker;

public final class BarcodeScannerFieldInjector {

    public static void injectDependency(BarcodeScannerActivity activity, AppUsageTracker appUsageTracker) {
        activity.appUsageTracker = appUsageTracker;
    }
}
