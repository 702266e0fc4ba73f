/*
 * Injects five collaborators into a SettingsImportFragment by writing its public fields directly,
 * one static method per field, with no null checks or required order. It mirrors
 * DashboardFieldSetter, except that it sets an SmrConfigService where DashboardFieldSetter sets an
 * SmrSecurityService.
 */
package app.inject.smr;

import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment;

import app.device.contract.NotificationHelper;

import services.AlarmEventSource;
import services.SmrConfigService;
import services.SmrDeviceService;

import tracking.AppUsageTracker;

public final class SettingsImportFieldSetter {
public static void setAppUsageTracker(SettingsImportFragment fragmentSettingsImport, AppUsageTracker appUsageTracker) {
fragmentSettingsImport.appUsageTracker = appUsageTracker;
}
public static void setNotificationHelper(SettingsImportFragment fragmentSettingsImport, NotificationHelper notificationHelper) {
fragmentSettingsImport.notificationService = notificationHelper;
}
/**
 * The AlarmEventSource is stored in the field named smrConfigImportExportService, the same field
 * name DashboardFragment uses for it.
 */
public static void setAlarmEventSource(SettingsImportFragment fragmentSettingsImport, AlarmEventSource alarmEventSource) {
fragmentSettingsImport.smrConfigImportExportService = alarmEventSource;
}
public static void setSmrConfigService(SettingsImportFragment fragmentSettingsImport, SmrConfigService smrConfigService) {
fragmentSettingsImport.smrConfigService = smrConfigService;
}
public static void setSmrDeviceService(SettingsImportFragment fragmentSettingsImport, SmrDeviceService smrDeviceService) {
fragmentSettingsImport.smrDeviceService = smrDeviceService;
}
}
