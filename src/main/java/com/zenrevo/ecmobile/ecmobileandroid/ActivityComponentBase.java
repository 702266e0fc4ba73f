package com.zenrevo.ecmobile.ecmobileandroid;

import account.AccountDetailFragmentInjector;
import account.AccountFragmentInjector;
import account.AccountListFragmentInjector;
import alarm.AlarmFragmentInjector;
import alarm.AlarmListFragmentInjector;
import calibration.CalibrationFragmentInjector;
import calibration.CalibrationListFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.DataViewerDetailFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.DataViewerFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.DataViewerListFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyDetailFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyListFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyProfileUpdateFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyPurchaseFormFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyRegisterFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantySplashFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportAddNewDialogFragmentInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragmentInjector;
import common.CommonSettingsFragmentInjector;
import components.FragmentComponent;
import app.configuration.binding.AlarmEditInjectable;
import app.configuration.binding.AlarmInjectable;
import app.configuration.binding.BleInfoInjectable;
import app.configuration.binding.CommunicationInjectable;
import app.configuration.binding.ConfigurationInjectable;
import app.configuration.binding.InstallationInjectable;
import app.configuration.binding.SettingsExportInjectable;
import app.configuration.binding.SettingsImportInjectable;
import app.configuration.binding.SettingsInjectable;
import connection.ConnectionDetailFragmentInjector;
import connection.ConnectionFragmentInjector;
import connection.ConnectionListFragmentInjector;
import contact.ContactFragmentInjector;
import device.AboutDeviceFragmentInjector;
import devicesettings.ConfigurationFragmentInjector;
import devicesettings.ProfileDetailFragmentInjector;
import devicesettings.ProfilesEditFragmentInjector;
import devicesettings.RelaysEditFragmentInjector;
import devicesettings.RelaysFragmentInjector;
import devicesettings.SettingsFragmentInjector;
import devicesettings.SignalsEditFragmentInjector;
import devicesettings.SignalsFragmentInjector;
import app.ekip.inject.DianaDiagnosticFragmentInjector;
import app.ekip.inject.EventsFragmentInjector;
import app.ekip.inject.EventsListFragmentInjector;
import app.ekip.inject.MeasuresCurrentFragmentInjector;
import app.ekip.inject.MeasuresFragmentInjector;
import app.ekip.inject.MeasuresPowerFragmentInjector;
import app.ekip.inject.MeasuresVoltageFragmentInjector;
import app.ekip.inject.MonitoringFragmentInjector;
import app.ekip.inject.TripDetailFragmentInjector;
import app.ekip.inject.TripsFragmentInjector;
import app.ekip.inject.TripsListFragmentInjector;
import expert.ExpertFragmentInjector;
import favorites.FavoritesFragmentInjector;
import favorites.FavoritesListFragmentInjector;
import app.inject.ekip.FirmwareFragmentInjector;
import help.HelpDetailFragmentInjector;
import help.HelpFragmentInjector;
import home.AboutFragmentInjector;
import home.FileManagerFragmentInjector;
import home.HomeFragmentInjector;
import home.ProductAssistanceFragmentInjector;
import home.ProductCommissioningFragmentInjector;
import home.ProductConfigurationFragmentInjector;
import home.ProductInstallationFragmentInjector;
import internal.GeneratedComponent;
import license.LicenseDetailFragmentInjector;
import license.LicenseFragmentInjector;
import lifecycle.DefaultViewModelFactories;
import log.LogDetailFragmentInjector;
import log.LogExportFragmentInjector;
import log.LogFilterFragmentInjector;
import log.LogFragmentInjector;
import log.LogListFragmentInjector;
import app.fragment.inject.EnergyActiveFragmentInjector;
import app.fragment.inject.EnergyApparentFragmentInjector;
import app.fragment.inject.EnergyMeasurementFragmentInjector;
import app.fragment.inject.EnergyReactiveFragmentInjector;
import app.fragment.inject.MeasureItemFragmentInjector;
import app.fragment.inject.MeasurementFragmentInjector;
import app.fragment.inject.PowerQualityCosphiFragmentInjector;
import app.fragment.inject.PowerQualityMeasurementFragmentInjector;
import app.fragment.inject.PowerQualityPowerFactorFragmentInjector;
import app.fragment.inject.PowerQualityTHDFragmentInjector;
import app.fragment.inject.PowerQualityUnbalancesFragmentInjector;
import app.fragment.inject.RTCurrentFragmentInjector;
import app.fragment.inject.RTMeasurementFragmentInjector;
import app.fragment.inject.RTPowerFragmentInjector;
import app.fragment.inject.RTVoltageFragmentInjector;
import modem.ModemDetailFragmentInjector;
import modem.ModemFragmentInjector;
import monitor.SmrMonitorFragmentInjector;
import app.views.binding.DashboardFragmentInjector;
import app.views.binding.DeviceInfoFragmentInjector;
import app.views.binding.NotificationsFragmentInjector;
import app.views.binding.ThreePhaseMeasurementsFragmentInjector;
import app.adapters.BluetoothConnectionFragmentComponent;
import app.adapters.CatalogueConnectionFragmentComponent;
import app.adapters.DeviceSimulatorFragmentComponent;
import app.adapters.InsertPinFragmentComponent;
import app.adapters.PairTutorialFragmentComponent;
import app.adapters.PairTutorialSelectionFragmentComponent;
import preferences.LanguageFragmentInjector;
import preferences.LanguageListFragmentInjector;
import preferences.ThemeFragmentInjector;
import preferences.UnitDetailFragmentInjector;
import preferences.UnitFragmentInjector;
import preferences.UnitListFragmentInjector;
import profile.ProfileFragmentInjector;
import protection.ProtectionEditFragmentInjector;
import protection.ProtectionFragmentInjector;
import protection.ProtectionListFragmentInjector;
import protection.ProtectionSettingsFragmentInjector;
import protection.ProtectionStatusFragmentInjector;
import report.ReportDetailFragmentInjector;
import report.ReportFragmentInjector;
import report.ReportListFragmentInjector;
import reports.ReportsFragmentInjector;
import service.ServiceDetailFragmentInjector;
import service.ServiceFragmentInjector;
import service.ServiceHistoryFragmentInjector;
import service.ServiceListFragmentInjector;
import service.ServiceReportFragmentInjector;
import service.ServiceStatusFragmentInjector;
import app.inject.smr.DashboardInjector;
import app.inject.smr.DeviceInfoInjector;
import app.inject.smr.DiagnosticsInjector;
import app.inject.smr.MonitoringDiagnosisInjector;
import app.inject.smr.MonitoringInjector;
import app.inject.smr.SettingsImportInjector;
import support.SupportFragmentInjector;
import test.TestFragmentInjector;
import transfer.TransferFragmentInjector;
import update.FirmwareUpdateFragmentInjector;

// Fragment-level component contract: injects every fragment of the app.
public abstract class ActivityComponentBase implements AboutFragmentInjector, FileManagerFragmentInjector,
    HomeFragmentInjector, ProductAssistanceFragmentInjector, ProductCommissioningFragmentInjector,
    ProductConfigurationFragmentInjector, ProductInstallationFragmentInjector, BluetoothConnectionFragmentComponent,
    CatalogueConnectionFragmentComponent, DeviceSimulatorFragmentComponent, InsertPinFragmentComponent,
    PairTutorialFragmentComponent, PairTutorialSelectionFragmentComponent, ExpertFragmentInjector,
    SupportFragmentInjector, ReportFragmentInjector, ReportDetailFragmentInjector, ReportListFragmentInjector,
    LogFragmentInjector, LogDetailFragmentInjector, LogListFragmentInjector, LogFilterFragmentInjector,
    LogExportFragmentInjector, AlarmFragmentInjector, AlarmListFragmentInjector, ConnectionFragmentInjector,
    ConnectionListFragmentInjector, ConnectionDetailFragmentInjector, ServiceFragmentInjector,
    ServiceDetailFragmentInjector, ServiceListFragmentInjector, ServiceStatusFragmentInjector,
    ServiceHistoryFragmentInjector, ServiceReportFragmentInjector, DianaDiagnosticFragmentInjector,
    EventsFragmentInjector, EventsListFragmentInjector, MeasuresCurrentFragmentInjector, MeasuresFragmentInjector,
    MeasuresPowerFragmentInjector, MeasuresVoltageFragmentInjector, MonitoringFragmentInjector,
    TripDetailFragmentInjector, TripsFragmentInjector, TripsListFragmentInjector, ProtectionFragmentInjector,
    ProtectionSettingsFragmentInjector, ProtectionStatusFragmentInjector, ProtectionEditFragmentInjector,
    ProtectionListFragmentInjector, ReportsFragmentInjector, TestFragmentInjector,
    DataViewerFragmentInjector,
    DataViewerListFragmentInjector,
    DataViewerDetailFragmentInjector, FirmwareFragmentInjector, TransferFragmentInjector,
    ExtendedWarrantyDetailFragmentInjector,
    ExtendedWarrantyListFragmentInjector,
    ExtendedWarrantyProfileUpdateFragmentInjector,
    ExtendedWarrantyPurchaseFormFragmentInjector,
    ExtendedWarrantyRegisterFragmentInjector,
    ExtendedWarrantySplashFragmentInjector, CalibrationFragmentInjector, CalibrationListFragmentInjector,
    AlarmEditInjectable, AlarmInjectable, BleInfoInjectable, CommunicationInjectable, ConfigurationInjectable,
    InstallationInjectable, SettingsExportInjectable, SettingsInjectable, SettingsImportInjectable,
    DashboardFragmentInjector, DeviceInfoFragmentInjector, NotificationsFragmentInjector,
    ThreePhaseMeasurementsFragmentInjector, EnergyActiveFragmentInjector, EnergyApparentFragmentInjector,
    EnergyMeasurementFragmentInjector, EnergyReactiveFragmentInjector, MeasureItemFragmentInjector,
    MeasurementFragmentInjector, PowerQualityCosphiFragmentInjector, PowerQualityMeasurementFragmentInjector,
    PowerQualityPowerFactorFragmentInjector, PowerQualityTHDFragmentInjector, PowerQualityUnbalancesFragmentInjector,
    RTCurrentFragmentInjector, RTMeasurementFragmentInjector, RTPowerFragmentInjector, RTVoltageFragmentInjector,
    ModemFragmentInjector, ModemDetailFragmentInjector, ProfileFragmentInjector, FirmwareUpdateFragmentInjector,
    FavoritesFragmentInjector, FavoritesListFragmentInjector, LicenseFragmentInjector, LicenseDetailFragmentInjector,
    LanguageFragmentInjector, LanguageListFragmentInjector, UnitFragmentInjector, UnitListFragmentInjector,
    UnitDetailFragmentInjector, ThemeFragmentInjector, AccountFragmentInjector, AccountDetailFragmentInjector,
    AccountListFragmentInjector, HelpFragmentInjector, HelpDetailFragmentInjector, SmrMonitorFragmentInjector,
    CommonSettingsFragmentInjector, ConfigurationFragmentInjector, ProfileDetailFragmentInjector,
    ProfilesEditFragmentInjector, RelaysEditFragmentInjector, RelaysFragmentInjector, SettingsFragmentInjector,
    SignalsEditFragmentInjector, SignalsFragmentInjector, DashboardInjector, DeviceInfoInjector, DiagnosticsInjector,
    MonitoringDiagnosisInjector, MonitoringInjector, SettingsImportInjector, ContactFragmentInjector,
    AboutDeviceFragmentInjector, TestReportAddNewDialogFragmentInjector,
    TestReportFileSelectionFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
