/*
 * Fills a MonitoringFragment's two service fields by direct assignment. The ConnectionEventSource
 * lands in smrDashboardService, and those fields must remain public for these setters.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringFragment;

import services.ConnectionEventSource;
import services.SmrDeviceService;

public final class MonitoringFieldSetter {
public static void setConnectionEventSource(MonitoringFragment fragmentMonitoring, ConnectionEventSource connectionEventSource) {
fragmentMonitoring.smrDashboardService = connectionEventSource;
}
public static void setSmrDeviceService(MonitoringFragment fragmentMonitoring, SmrDeviceService smrDeviceService) {
fragmentMonitoring.smrDeviceService = smrDeviceService;
}
}
