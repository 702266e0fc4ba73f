/*
 * Fills a DiagnosticsFragment's two service fields directly, without null checks. The
 * ConnectionEventSource is stored in the field named smrDashboardService, matching the monitoring
 * setters.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DiagnosticsFragment;

import services.ConnectionEventSource;
import services.SmrDeviceService;

public final class DiagnosticsFieldSetter {
public static void setConnectionEventSource(DiagnosticsFragment fragmentDiagnostics, ConnectionEventSource connectionEventSource) {
fragmentDiagnostics.smrDashboardService = connectionEventSource;
}
public static void setSmrDeviceService(DiagnosticsFragment fragmentDiagnostics, SmrDeviceService smrDeviceService) {
fragmentDiagnostics.smrDeviceService = smrDeviceService;
}
}
