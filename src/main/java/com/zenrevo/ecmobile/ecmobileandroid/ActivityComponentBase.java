package com.zenrevo.ecmobile.ecmobileandroid;

import app.views.binding.DashboardFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import di.AboutFragmentInjector;
import di.FileManagerFragmentInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

// Fragment-level component contract: injects every fragment of the app.
public abstract class ActivityComponentBase implements
    AboutFragmentInjector,
    DashboardFragmentInjector,
    FileManagerFragmentInjector,
    di.HomeFragmentInjector,
    // part: start
    // end of part: start
    // part: account
    notificationinjectors.NotificationPullComponent,
    di.ProfileFragmentInjector,
    di.RoleRequestFragmentInjector,
    di.ReportsInjector,
    // end of part: account
    // part: link
    di.ProductConfigurationFragmentInjector,
    eaminjectors.ABBAbilityFragment_GeneratedInjector,
    injection.InsertPinFragment_GeneratedInjector,
    injection.PairTutorialSelectionFragment_GeneratedInjector,
    injection.DeviceSimulatorFragment_GeneratedInjector,
    injection.BluetoothConnectionFragment_GeneratedInjector,
    injection.PairTutorialFragment_GeneratedInjector,
    injection.CatalogueConnectionFragment_GeneratedInjector,
    di.ProductCommissioningFragmentInjector,
    // end of part: link
    // part: ekip
    ekipinjectors.TripUnitFragment_GeneratedInjector,
    maintenance.DashboardComponent,
    maintenance.AlarmWarningsComponent,
    maintenance.AlarmWarningsListComponent,
    maintenance.StatusCBStatisticsComponent,
    dashboardinjectors.StatusCBStatistics_GeneratedInjector,
    app.ekip.inject.MonitoringFragmentInjector,
    app.ekip.inject.MeasuresFragmentInjector,
    app.ekip.inject.MeasuresCurrentFragmentInjector,
    app.ekip.inject.MeasuresVoltageFragmentInjector,
    app.ekip.inject.MeasuresPowerFragmentInjector,
    app.ekip.inject.EventsFragmentInjector,
    app.ekip.inject.EventsListFragmentInjector,
    app.ekip.inject.TripsFragmentInjector,
    app.ekip.inject.TripsListFragmentInjector,
    app.ekip.inject.TripDetailFragmentInjector,
    app.ekip.inject.DianaDiagnosticFragmentInjector,
    // end of part: ekip
    // part: ekiptools
    otainjectors.OTARecoverComponent,
    otainjectors.OTAUpdateComponent,
    com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserComponent,
    com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainTimeComponent,
    configurationinjectors.ConfigurationFragment_GeneratedInjector,
    configurationinjectors.BLEInformationsFragment_GeneratedInjector,
    configurationinjectors.SensorFragment_GeneratedInjector,
    moduleinjectors.ModulesCommunicationListFragment_GeneratedInjector,
    moduleinjectors.ModulesCommunicationFragment_GeneratedInjector,
    moduleinjectors.ModulesSignallingListFragment_GeneratedInjector,
    moduleinjectors.ModulesSignallingFragment_GeneratedInjector,
    moduleinjectors.ModuleEditFragment_GeneratedInjector,
    reportinjection.ReportsComponent,
    reportinjection.ReportExportComponent,
    settingsinjection.SettingsComponent,
    settingsinjection.SettingsExportComponent,
    settingsinjection.SettingsImportComponent,
    // end of part: ekiptools
    // part: m4m
    com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TripUnitFragmentInjector,
    app.views.binding.DeviceInfoFragmentInjector,
    app.views.binding.ThreePhaseMeasurementsFragmentInjector,
    app.views.binding.NotificationsFragmentInjector,
    app.fragment.inject.EnergyActiveFragmentInjector,
    app.fragment.inject.EnergyApparentFragmentInjector,
    app.fragment.inject.EnergyMeasurementFragmentInjector,
    app.fragment.inject.EnergyReactiveFragmentInjector,
    app.fragment.inject.MeasureItemFragmentInjector,
    app.fragment.inject.MeasurementFragmentInjector,
    app.fragment.inject.PowerQualityCosphiFragmentInjector,
    app.fragment.inject.PowerQualityMeasurementFragmentInjector,
    app.fragment.inject.PowerQualityPowerFactorFragmentInjector,
    app.fragment.inject.PowerQualityTHDFragmentInjector,
    app.fragment.inject.PowerQualityUnbalancesFragmentInjector,
    app.fragment.inject.RTCurrentFragmentInjector,
    app.fragment.inject.RTMeasurementFragmentInjector,
    app.fragment.inject.RTPowerFragmentInjector,
    app.fragment.inject.RTVoltageFragmentInjector,
    m4minjectors.NotificationsComponent,
    m4minjectors.NotificationItemComponent,
    app.configuration.binding.AlarmInjectable,
    app.configuration.binding.AlarmEditInjectable,
    app.configuration.binding.BleInfoInjectable,
    app.configuration.binding.CommunicationInjectable,
    app.configuration.binding.ConfigurationInjectable,
    app.configuration.binding.InstallationInjectable,
    app.configuration.binding.SettingsInjectable,
    app.configuration.binding.SettingsExportInjectable,
    app.configuration.binding.SettingsImportInjectable,
    // end of part: m4m
    // part: smr
    app.inject.smr.DashboardInjector,
    app.inject.smr.DeviceInfoInjector,
    app.inject.smr.DiagnosticsInjector,
    app.inject.smr.MonitoringDiagnosisInjector,
    app.inject.smr.MonitoringInjector,
    app.inject.smr.SettingsImportInjector,
    app.inject.smr.SMRCatalogueInjector,
    configurationinjection.ConfigurationFragmentInjector,
    configurationinjection.ProfileDetailFragmentInjector,
    configurationinjection.ProfilesEditFragmentInjector,
    configurationinjection.RelaysEditFragmentInjector,
    configurationinjection.RelaysFragmentInjector,
    configurationinjection.SettingsFragmentInjector,
    configurationinjection.SignalsEditFragmentInjector,
    configurationinjection.SignalsFragmentInjector,
    commonsettingsinjection.CommonSettingsFragmentInjector,
    reportexport.ReportExportFragment_GeneratedInjector,
    security.SecurityFragment_GeneratedInjector,
    // end of part: smr
    // part: cloud
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallsFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailCompletedFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPendingFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPlannedFragmentInjector,
    marketplaceinjectors.MarketplaceComponent,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantySplashFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyRegisterFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyListFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyDetailFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyProfileUpdateFragmentInjector,
    // end of part: cloud
    // part: legacy
    // end of part: legacy
    // part: presenter
    protectioninjection.ProtectionFragmentInjector,
    protectioninjection.QuickSettingsFragmentInjector,
    protectioninjection.QuickSettingsDetailFragmentInjector,
    protectioninjection.DeepSettingsProtectionsFragmentInjector,
    protectioninjection.DeepSettingsDetailFragmentInjector,
    // end of part: presenter
    // part: logger
    com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainFrequencyComponent,
    toolsinjection.EkipToolsFragmentComponent,
    dataloggerinjection.EkipToolsDataLoggerComponent,
    dianainject.EkipToolsDianaPredictFragment_GeneratedInjector,
    app.inject.ekip.FirmwareFragmentInjector,
    // end of part: logger
    // part: testreport
    di.ProductInstallationFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportAddNewDialogFragmentInjector,
    // end of part: testreport
    // part: warranty
    di.ProductAssistanceFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyPurchaseFormFragmentInjector,
    // end of part: warranty
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
