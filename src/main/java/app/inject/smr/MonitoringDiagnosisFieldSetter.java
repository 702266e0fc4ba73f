/*
 * Assigns a usage tracker, a connection event source and the SMR device service to a
 * MonitoringDiagnosisFragment's public fields, one static method each. The setters do no null
 * checks and need no call order. The ConnectionEventSource goes into smrDashboardService, as in
 * the Diagnostics and Monitoring setters.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringDiagnosisFragment;

import services.ConnectionEventSource;
import services.SmrDeviceService;

import tracking.AppUsageTracker;

public final class MonitoringDiagnosisFieldSetter {
public static void setAppUsageTracker(MonitoringDiagnosisFragment fragmentMonitoringDiagnosis, AppUsageTracker appUsageTracker) {
fragmentMonitoringDiagnosis.appUsageTracker = appUsageTracker;
}
public static void setConnectionEventSource(MonitoringDiagnosisFragment fragmentMonitoringDiagnosis, ConnectionEventSource connectionEventSource) {
fragmentMonitoringDiagnosis.smrDashboardService = connectionEventSource;
}
public static void setSmrDeviceService(MonitoringDiagnosisFragment fragmentMonitoringDiagnosis, SmrDeviceService smrDeviceService) {
fragmentMonitoringDiagnosis.smrDeviceService = smrDeviceService;
}
}
