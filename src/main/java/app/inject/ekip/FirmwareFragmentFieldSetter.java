/*
 * Writes an AppUsageTracker straight into the firmware fragment's appUsageTracker field, so that
 * field must stay public.
 */
package app.inject.ekip;

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment;

import tracking.AppUsageTracker;

public final class FirmwareFragmentFieldSetter {
public static void setAppUsageTracker(EkipToolsDiagnosticFirmwareFragment fragmentFirmware, AppUsageTracker appUsageTracker) {
fragmentFirmware.appUsageTracker = appUsageTracker;
}
}
