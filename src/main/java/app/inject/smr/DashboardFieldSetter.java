/*
 * Injects five collaborators into a DashboardFragment, one static method per field, by direct
 * assignment to public fields. The setters do no null checks and need no particular call order.
 * Some field names differ from their types; for example, NotificationHelper is stored in
 * notificationService.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment;

import app.device.contract.NotificationHelper;

import services.AlarmEventSource;
import services.SmrDeviceService;
import services.SmrSecurityService;

import tracking.AppUsageTracker;

public final class DashboardFieldSetter {
public static void setAppUsageTracker(DashboardFragment fragmentDashboard, AppUsageTracker appUsageTracker) {
fragmentDashboard.appUsageTracker = appUsageTracker;
}
public static void setNotificationHelper(DashboardFragment fragmentDashboard, NotificationHelper notificationHelper) {
fragmentDashboard.notificationService = notificationHelper;
}
public static void setAlarmEventSource(DashboardFragment fragmentDashboard, AlarmEventSource alarmEventSource) {
// The AlarmEventSource is stored in the field named smrConfigImportExportService, the same pairing
// SettingsImportFieldSetter uses.
fragmentDashboard.smrConfigImportExportService = alarmEventSource;
}
public static void setSmrDeviceService(DashboardFragment fragmentDashboard, SmrDeviceService smrDeviceService) {
fragmentDashboard.smrDeviceService = smrDeviceService;
}
public static void setSmrSecurityService(DashboardFragment fragmentDashboard, SmrSecurityService smrSecurityService) {
fragmentDashboard.smrSecurityService = smrSecurityService;
}
}
