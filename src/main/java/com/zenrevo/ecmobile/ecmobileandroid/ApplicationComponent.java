package com.zenrevo.ecmobile.ecmobileandroid;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity;
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService;
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService;
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDianaPredictViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.ekip.protections.QuickSettingsDetailViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.RoleRequestViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductAssistanceFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductConfigurationFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.InsertPinFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialSelectionFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.BLEInformationsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.ConfigurationFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.SensorFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModuleEditFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportExportFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsExportFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsImportFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.DianaDiagnosticFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresCurrentFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresPowerFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresVoltageFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsProtectionsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.EkipToolsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipDataLoggerViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolsDataLoggerFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserFragment_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel_Factory;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainFrequencyFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainFrequencyFragment_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainTimeFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainTimeFragment_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivity;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivity_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyProfileUpdateFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyPurchaseFormFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyRegisterFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantySplashFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TripUnitFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmEditFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.CommunicationFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.ThreePhaseMeasurementsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyActiveFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyApparentFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyMeasurementFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyReactiveFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasureItemFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityCosphiFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityMeasurementFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityPowerFactorFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityTHDFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityUnbalancesFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTCurrentFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTMeasurementFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTPowerFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTVoltageFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationItemFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.marketplace.MarketplaceFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.notifications.NotificationPullListFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.profile.ProfileFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.profile.RoleRequestFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailCompletedFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPendingFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPlannedFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallRequestFormFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallSummaryFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsSimplePageFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.TabMenuFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfileDetailFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfilesEditFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysEditFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsEditFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DiagnosticsFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringDiagnosisFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivity;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivity_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportAddNewDialogFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportAddNewDialogFragment_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragment_MembersInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel_Factory;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel_MembersInjector;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

import appdata.ApiRepository;
import appdata.CacheProvider;
import appdata.CommonSource;
import appdata.ConfigRepository;
import appdata.DocumentRepository;
import appdata.Geolocation;
import appdata.LargeFileRepository;
import appdata.PreferencesSource;
import appdata.UserRepository;
import appdata.XmlRepository;
import appmodules.AppModule;
import appmodules.AppModule_ProvideApiRepositoryFactory;
import appmodules.AppModule_ProvideCommonSourceFactory;
import appmodules.AppModule_ProvideConfigRepositoryFactory;
import appmodules.AppModule_ProvideDocumentRepositoryFactory;
import appmodules.AppModule_ProvideFileRepositoryFactory;
import appmodules.AppModule_ProvideGeolocationFactory;
import appmodules.AppModule_ProvideLargeFileRepositoryFactory;
import appmodules.AppModule_ProvideLogRepositoryFactory;
import appmodules.AppModule_ProvideNotificationPullRepositoryFactory;
import appmodules.AppModule_ProvidePreferencesSourceFactory;
import appmodules.AppModule_ProvideSessionRepositoryFactory;
import appmodules.AppModule_ProvideUserRepositoryFactory;
import appmodules.AppModule_ProvideXmlRepositoryFactory;
import appmodules.DataModule;
import appmodules.DataModule_ProvideCacheProviderFactory;
import appmodules.InteractorModule;
import appmodules.InteractorModule_ProvideFirmwareInteractorFactory;
import appmodules.ViewModelModule;
import appmodules.ViewModelModule_ProvideRemoteAssistanceRepositoryFactory;
import connectdi.BluetoothConnectionFragment_MembersInjector;
import connectdi.CatalogueConnectionFragment_MembersInjector;
import connectdi.DeviceSimulatorFragment_MembersInjector;
import connectdi.InsertPinFragment_MembersInjector;
import connectdi.PairTutorialFragment_MembersInjector;
import dataloggerdi.EkipDataLoggerViewModel_Factory;
import dataloggerdi.EkipDataLoggerViewModel_HiltModules_KeyModule_ProvideFactory;
import dataloggerdi.EkipDataLoggerViewModel_MembersInjector;
import dataloggerdi.EkipToolsDataLoggerFragment_MembersInjector;
import diagnosticdi.EkipToolsDiagnosticFirmwareFragment_MembersInjector;
import diagnosticdi.EkipToolsDiagnosticFirmwareViewModel_Factory;
import diagnosticdi.EkipToolsDiagnosticFirmwareViewModel_HiltModules_KeyModule_ProvideFactory;
import diagnosticdi.EkipToolsDiagnosticFirmwareViewModel_MembersInjector;
import eamdi.ABBAbilityFragment_MembersInjector;
import eamdi.EAMViewModel_Factory;
import eamdi.EAMViewModel_HiltModules_KeyModule_ProvideFactory;
import eamdi.EAMViewModel_MembersInjector;
import ekipdashboarddi.AlarmWarningsListFragment_MembersInjector;
import ekipdashboarddi.StatusCBStatisticsListFragment_MembersInjector;
import ekipmodulesdi.ModuleEditFragment_MembersInjector;
import ekipmodulesdi.ModulesCommunicationFragment_MembersInjector;
import ekipmodulesdi.ModulesCommunicationListFragment_MembersInjector;
import ekipmodulesdi.ModulesSignallingFragment_MembersInjector;
import ekipmodulesdi.ModulesSignallingListFragment_MembersInjector;
import ekipmonitoringdi.EventsListFragment_MembersInjector;
import ekipprotectiondi.DeepSettingsDetailFragment_MembersInjector;
import ekipprotectiondi.DeepSettingsProtectionsFragment_MembersInjector;
import ekipprotectiondi.ProtectionFragment_MembersInjector;
import ekipprotectiondi.QuickSettingsDetailFragment_MembersInjector;
import ekipservices.DataLoggerService;
import ekipservices.DataViewerService;
import ekipservices.DeviceInfoService;
import ekipservices.DeviceStatusService;
import ekipservices.ProtectionService;
import ekipservices.QuickSettingsService;
import ekipservices.ReportService;
import ekipservices.ServiceSource;
import ekipservices.SettingsExportService;
import ekipservices.SettingsImportService;
import ekiptoolsdi.EkipToolsFragment_MembersInjector;
import extendedwarrantydi.ExtendedWarrantyPurchaseViewModel_Factory;
import extendedwarrantydi.ExtendedWarrantyPurchaseViewModel_HiltModules_KeyModule_ProvideFactory;
import extendedwarrantydi.ExtendedWarrantyPurchaseViewModel_MembersInjector;
import extendedwarrantydi.ExtendedWarrantyViewModel_Factory;
import extendedwarrantydi.ExtendedWarrantyViewModel_HiltModules_KeyModule_ProvideFactory;
import extendedwarrantydi.ExtendedWarrantyViewModel_MembersInjector;
import m4mconfigurationdi.AlarmEditFragment_MembersInjector;
import m4mconfigurationdi.AlarmFragment_MembersInjector;
import m4mconfigurationdi.CommunicationFragment_MembersInjector;
import m4mconfigurationdi.InstallationFragment_MembersInjector;
import m4mdashboarddi.ThreePhaseMeasurementsFragment_MembersInjector;
import m4mdi.TripUnitFragment_MembersInjector;
import m4mmeasurementdi.EnergyActiveFragment_MembersInjector;
import m4mmeasurementdi.EnergyApparentFragment_MembersInjector;
import m4mmeasurementdi.EnergyReactiveFragment_MembersInjector;
import m4mmeasurementdi.MeasurementFragment_MembersInjector;
import m4mmeasurementdi.PowerQualityCosphiFragment_MembersInjector;
import m4mmeasurementdi.PowerQualityMeasurementFragment_MembersInjector;
import m4mmeasurementdi.PowerQualityPowerFactorFragment_MembersInjector;
import m4mmeasurementdi.PowerQualityTHDFragment_MembersInjector;
import m4mmeasurementdi.PowerQualityUnbalancesFragment_MembersInjector;
import m4mmeasurementdi.RTCurrentFragment_MembersInjector;
import m4mmeasurementdi.RTPowerFragment_MembersInjector;
import m4mmeasurementdi.RTVoltageFragment_MembersInjector;
import m4mnotificationsdi.NotificationItemFragment_MembersInjector;
import m4mrepositories.AlarmRepository;
import m4mrepositories.CommunicationRepository;
import m4mrepositories.ConfigurationRepository;
import m4mrepositories.InstallationRepository;
import m4mrepositories.LogSource;
import m4mrepositories.MeasurementRepository;
import m4mrepositories.NotificationRepository;
import m4mrepositories.SettingsRepository;
import marketplacedi.MarketplaceViewModel_Factory;
import marketplacedi.MarketplaceViewModel_HiltModules_KeyModule_ProvideFactory;
import marketplacedi.MarketplaceViewModel_MembersInjector;
import marketplaceviewdi.MarketplaceFragment_MembersInjector;
import notificationpulldi.NotificationPullViewModel_Factory;
import notificationpulldi.NotificationPullViewModel_HiltModules_KeyModule_ProvideFactory;
import notificationpulldi.NotificationPullViewModel_MembersInjector;
import notificationsdi.NotificationPullListFragment_MembersInjector;
import otadi.OTARecoverFragment_MembersInjector;
import otadi.OTAUpdateFragment_MembersInjector;
import profiledi.ProfileViewModel_Factory;
import profiledi.ProfileViewModel_HiltModules_KeyModule_ProvideFactory;
import profiledi.ProfileViewModel_MembersInjector;
import profiledi.RoleRequestViewModel_HiltModules_KeyModule_ProvideFactory;
import profileviewsdi.RoleRequestFragment_MembersInjector;
import protectionsdi.QuickSettingsDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import remoteassistancedi.CallDetailCompletedFragment_MembersInjector;
import remoteassistancedi.CallDetailPendingFragment_MembersInjector;
import remoteassistancedi.CallDetailPlannedFragment_MembersInjector;
import remoteassistancedi.CallsFragment_MembersInjector;
import reportdi.ReportsDetailFragment_MembersInjector;
import reportdi.ReportsSimplePageFragment_MembersInjector;
import repositorymodules.RepositoryModule;
import repositorymodules.RepositoryModule_ProvideAlarmRepositoryFactory;
import repositorymodules.RepositoryModule_ProvideCommunicationRepositoryFactory;
import repositorymodules.RepositoryModule_ProvideConfigurationRepositoryFactory;
import repositorymodules.RepositoryModule_ProvideInstallationRepositoryFactory;
import repositorymodules.RepositoryModule_ProvideLogSourceFactory;
import repositorymodules.RepositoryModule_ProvideMeasurementRepositoryFactory;
import repositorymodules.RepositoryModule_ProvideNotificationRepositoryFactory;
import repositorymodules.RepositoryModule_ProvideSettingsRepositoryFactory;
import servicemodules.ServiceModule;
import servicemodules.ServiceModule_ProvideDataLoggerServiceFactory;
import servicemodules.ServiceModule_ProvideDataViewerServiceFactory;
import servicemodules.ServiceModule_ProvideDeviceInfoServiceFactory;
import servicemodules.ServiceModule_ProvideDeviceStatusServiceFactory;
import servicemodules.ServiceModule_ProvideProtectionServiceFactory;
import servicemodules.ServiceModule_ProvideQuickSettingsServiceFactory;
import servicemodules.ServiceModule_ProvideReportServiceFactory;
import servicemodules.ServiceModule_ProvideServiceSourceFactory;
import servicemodules.ServiceModule_ProvideSettingsExportServiceFactory;
import servicemodules.ServiceModule_ProvideSettingsImportServiceFactory;
import smrcataloguedi.SMRCatalogueFragment_MembersInjector;
import smrcommonsettingsdi.CommonSettingsFragment_MembersInjector;
import smrconfigurationdi.ProfileDetailFragment_MembersInjector;
import smrconfigurationdi.ProfilesEditFragment_MembersInjector;
import smrconfigurationdi.RelaysEditFragment_MembersInjector;
import smrconfigurationdi.RelaysFragment_MembersInjector;
import smrconfigurationdi.SignalsEditFragment_MembersInjector;
import smrconfigurationdi.SignalsFragment_MembersInjector;
import smrdashboarddi.DiagnosticsFragment_MembersInjector;
import smrdashboarddi.MonitoringDiagnosisFragment_MembersInjector;
import smrsecuritydi.SecurityFragment_MembersInjector;
import statemodules.StateModule;
import statemodules.StateModule_ProvideSmrCommonSettingsStateFactory;
import statemodules.StateModule_ProvideSmrConfigurationStateFactory;
import statemodules.StateModule_ProvideSmrDashboardStateFactory;
import statemodules.StateModule_ProvideSmrDeviceStateFactory;
import statemodules.StateModule_ProvideSmrMonitoringStateFactory;
import statemodules.StateModule_ProvideSmrSecurityStateFactory;
import viewmodelsdi.EkipDeviceViewModel_Factory;
import viewmodelsdi.EkipDeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.EkipDeviceViewModel_MembersInjector;
import viewmodelsdi.EkipDianaPredictViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.EpicViewModel_Factory;
import viewmodelsdi.EpicViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.EpicViewModel_MembersInjector;
import viewmodelsdi.PelveFenFormViewModel_Factory;
import viewmodelsdi.PelveFenFormViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.PelveFenFormViewModel_MembersInjector;
import viewmodelsdi.PelveFenViewModel_Factory;
import viewmodelsdi.PelveFenViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.PelveFenViewModel_MembersInjector;
import viewmodelsdi.SSOAuthViewModel_Factory;
import viewmodelsdi.SSOAuthViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.SSOAuthViewModel_MembersInjector;
import viewmodelsdi.SmrDeviceViewModel_Factory;
import viewmodelsdi.SmrDeviceViewModel_HiltModules_KeyModule_ProvideFactory;
import viewmodelsdi.SmrDeviceViewModel_MembersInjector;
import viewsdi.AboutFragment_MembersInjector;
import viewsdi.FileManagerFragment_MembersInjector;
import viewsdi.ProductCommissioningFragment_MembersInjector;
import viewsdi.ProductConfigurationFragment_MembersInjector;
import viewsdi.ProductInstallationFragment_MembersInjector;

/**
 * Root object graph of the application. It holds one instance of each module and hands out the
 * builders for the retained, activity, fragment, view-model and service components nested below.
 * Every accessor calls a module's provide method again on each request, and this class keeps no
 * result of its own. Whether two requests see the same object therefore depends only on that
 * provide method. Names used without an import, such as SingletonC, ApplicationSingleton or the
 * activity classes, resolve to this package under Java's rules.
 */
public final class ApplicationComponent extends SingletonC {
  private final AppModule appModule;

  private final ServiceModule serviceModule;

  private final RepositoryModule repositoryModule;

  private final DataModule dataModule;

  private final InteractorModule interactorModule;

  private final StateModule stateModule;

  private final ViewModelModule viewModelModule;

  private final wf.a_2 applicationContextModule;

  /**
   * Always this object. It is handed to the builders so every nested component reaches the modules
   * through the same root.
   */
  private final ApplicationComponent self = this;

  /**
   * Private, so instances come only from Builder.build(). Each parameter is stored as given. The
   * assignment order has no effect because no field depends on another.
   */
  private ApplicationComponent(wf.a_2 applicationContextModuleParam,
      AppModule appModuleParam, InteractorModule interactorModuleParam, ServiceModule serviceModuleParam,
      RepositoryModule repositoryModuleParam, DataModule dataModuleParam, ViewModelModule viewModuleParam,
      StateModule stateModuleParam) {
    this.appModule = appModuleParam;
    this.repositoryModule = repositoryModuleParam;
    this.applicationContextModule = applicationContextModuleParam;
    this.dataModule = dataModuleParam;
    this.stateModule = stateModuleParam;
    this.serviceModule = serviceModuleParam;
    this.interactorModule = interactorModuleParam;
    this.viewModelModule = viewModuleParam;
  }

  /**
   * Sets four members on an instance created elsewhere and returns that same instance. Each value
   * comes from a fresh call to an AppModule provide method, with nothing remembered from an
   * earlier injection.
   */
  private ApplicationSingleton injectApplicationSingletonMembers(ApplicationSingleton instance) {
    ApplicationSingleton_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(appModule));
    ApplicationSingleton_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(appModule));
    ApplicationSingleton_MembersInjector.injectGeolocation(instance, AppModule_ProvideGeolocationFactory.provideGeolocation(appModule));
    ApplicationSingleton_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(appModule));
    return instance;
  }

  /**
   * Every call returns a separate Builder. Modules set on one builder do not affect another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new ServiceCBuilder on every call. Two builders share nothing but this root.
   */
  @Override
  public uf.d_2 a() {
    return new ServiceCBuilder(self);
  }

  /**
   * Goes to the AppModule provide method on every call. The repository is never held in a field
   * here.
   */
  @Override
  public UserRepository userRepository() {
    return AppModule_ProvideUserRepositoryFactory.provideUserRepository(appModule);
  }

  @Override
  public PreferencesSource preferencesSource() {
    return AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(appModule);
  }

  /**
   * Runs the same four injections as injectApplicationSingletonMembers. Calling it twice replaces
   * the members with the results of four new provide calls.
   */
  @Override
  public void injectApplicationSingleton(ApplicationSingleton singleton) {
    injectApplicationSingletonMembers(singleton);
  }

  @Override
  public Geolocation geolocation() {
    return AppModule_ProvideGeolocationFactory.provideGeolocation(appModule);
  }

  @Override
  public ConfigRepository configRepository() {
    return AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(appModule);
  }

  @Override
  public LargeFileRepository largeFileRepository() {
    return AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(appModule);
  }

  /**
   * Always an empty immutable set. A caller that tries to add to it gets Guava's
   * UnsupportedOperationException.
   */
  @Override
  public Set<Boolean> h() {
    return ImmutableSet.of();
  }

  @Override
  public XmlRepository xmlRepository() {
    return AppModule_ProvideXmlRepositoryFactory.provideXmlRepository(appModule);
  }

  @Override
  public ApiRepository apiRepository() {
    return AppModule_ProvideApiRepositoryFactory.provideApiRepository(appModule);
  }

  @Override
  public DocumentRepository documentRepository() {
    return AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(appModule);
  }

  /**
   * A new ActivityRetainedCBuilder per call. Each b() on that builder creates a separate retained
   * component with its own provider.
   */
  @Override
  public uf.b_2 l() {
    return new ActivityRetainedCBuilder(self);
  }

  /**
   * Collects the modules for one ApplicationComponent. Only the context module can be set from
   * outside. The other seven are filled in by build() when still null.
   */
  public static final class Builder {
    private wf.a_2 applicationContextModule;

    private AppModule appModule;

    private InteractorModule interactorModule;

    private ServiceModule serviceModule;

    private RepositoryModule repositoryModule;

    private DataModule dataModule;

    private ViewModelModule viewModelModule;

    private StateModule stateModule;

    /**
     * Private, so builder() is the only way to get an instance.
     */
    private Builder() {
    }

    /**
     * Stores the value yf.b_2.b returns for the argument and returns this builder for chaining. A
     * second call replaces the first value.
     */
    public Builder applicationContextModule(wf.a_2 applicationContextModule) {
      this.applicationContextModule = yf.b_2.b(applicationContextModule);
      return this;
    }

    /**
     * applicationContextModule is the only module with a setter and the only one given no default.
     * It goes to yf.b_2.a before anything else, so callers set it before build(). Every other
     * module still null at this point gets a default instance, so the constructor never receives
     * null for those seven.
     */
    public SingletonC build() {
      yf.b_2.a(applicationContextModule, wf.a_2.class);
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (viewModelModule == null) {
        this.viewModelModule = new ViewModelModule();
      }
      if (stateModule == null) {
        this.stateModule = new StateModule();
      }
      // The eight module types are all distinct, so swapping two arguments here is a compile
      // error, not a silent mix-up. The order follows the constructor's parameter list, which
      // differs from the order in which the constructor assigns its fields.
      return new ApplicationComponent(applicationContextModule, appModule, interactorModule, serviceModule, repositoryModule, dataModule, viewModelModule, stateModule);
    }
  }

  /**
   * Collects the SavedStateHandle for one ViewModelCImpl. It keeps the root and the retained
   * component it was created with, so every view model it yields is tied to that retained
   * component.
   */
  private static final class ViewModelCBuilder implements uf.e_2 {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * A later call replaces an earlier handle. Returns this builder so the handle can be set and
     * b() called in one chain.
     */
    @Override
    public ViewModelCBuilder a(SavedStateHandle handle) {
      this.savedStateHandle = yf.b_2.b(handle);
      return this;
    }

    /**
     * Set the handle with a() first. b() passes it to yf.b_2.a and then to a new ViewModelCImpl,
     * which gets its own 19 providers. Two b() calls give two independent components.
     */
    @Override
    public ViewModelC b() {
      yf.b_2.a(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(applicationComponent, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Component for one saved-state handle. The provider fields are written once in initialize() and
   * then only read by a(). The private provide helpers here duplicate those in FragmentCImpl and
   * ActivityCImpl, so a change to how a dependency is obtained must be repeated in every copy.
   */
  private static final class ViewModelCImpl extends ViewModelC {
    private fg.a_2<EAMViewModel> eamViewModelProvider;
    private fg.a_2<EkipDataLoggerViewModel> ekipDataLoggerViewModelProvider;
    private fg.a_2<EkipDataViewerViewModel> ekipDataViewerViewModelProvider;
    private fg.a_2<EkipDeviceViewModel> ekipDeviceViewModelProvider;
    private fg.a_2<EkipDianaPredictViewModel> ekipDianaPredictViewModelProvider;
    private fg.a_2<EkipToolsDiagnosticFirmwareViewModel> ekipToolsDiagnosticFirmwareViewModelProvider;
    private fg.a_2<EpicViewModel> epicViewModelProvider;
    private fg.a_2<ExtendedWarrantyPurchaseViewModel> extendedWarrantyPurchaseViewModelProvider;
    private fg.a_2<ExtendedWarrantyViewModel> extendedWarrantyViewModelProvider;
    private fg.a_2<MarketplaceViewModel> marketplaceViewModelProvider;
    private fg.a_2<NotificationPullViewModel> notificationPullViewModelProvider;
    private fg.a_2<ProfileViewModel> profileViewModelProvider;
    private fg.a_2<QuickSettingsDetailViewModel> quickSettingsDetailViewModelProvider;
    private fg.a_2<PelveFenFormViewModel> pelveFenFormViewModelProvider;
    private fg.a_2<PelveFenViewModel> pelveFenViewModelProvider;
    private fg.a_2<RoleRequestViewModel> roleRequestViewModelProvider;
    private fg.a_2<SSOAuthViewModel> ssoAuthViewModelProvider;
    private fg.a_2<SmrDeviceViewModel> smrDeviceViewModelProvider;
    private fg.a_2<TestReportViewModel> testReportViewModelProvider;
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl self = this;

    /**
     * The fields are set before initialize(). The providers it creates read applicationComponent
     * through this object only later, when get() runs.
     */
    private ViewModelCImpl(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam);
    }

    @Override
    public Map<String, fg.a_2<ViewModel>> a() {
      // Keys are fully qualified class names, one per provider field, 19 in all. That matches the
      // expected size given to the builder, which is only a sizing hint: a wrong number costs a
      // resize, not correctness. Guava's ImmutableMap.Builder rejects a repeated key with an
      // IllegalArgumentException when build() runs, so two entries for the same class fail on the
      // first call of a(). A new map is assembled on every call, but the providers in it are the
      // same fields created once in initialize().
      return ImmutableMap.<String, fg.a_2<ViewModel>>builderWithExpectedSize(19)
          .put("com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel", eamViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipDataLoggerViewModel", ekipDataLoggerViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel", ekipDataViewerViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel", ekipDeviceViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDianaPredictViewModel", ekipDianaPredictViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel", ekipToolsDiagnosticFirmwareViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel", epicViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel", extendedWarrantyPurchaseViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel", extendedWarrantyViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel", marketplaceViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel", notificationPullViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel", profileViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.ekip.protections.QuickSettingsDetailViewModel", quickSettingsDetailViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel", pelveFenFormViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel", pelveFenViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.RoleRequestViewModel", roleRequestViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel", ssoAuthViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel", smrDeviceViewModelProvider)
          .put("com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel", testReportViewModelProvider)
          .build();
    }

    /**
     * Gives out ids 0 to 18 in the same order as the entries in a() and the cases in
     * SwitchingProvider.get(). Adding a view model needs five matching changes: a provider field,
     * an id here, a case in get(), an entry in a(), and a key in ActivityCImpl.getViewModelKeys().
     * Leaving any one out breaks the link between a key and its provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.eamViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 0);
      this.ekipDataLoggerViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 1);
      this.ekipDataViewerViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 2);
      this.ekipDeviceViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 3);
      this.ekipDianaPredictViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 4);
      this.ekipToolsDiagnosticFirmwareViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 5);
      this.epicViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 6);
      this.extendedWarrantyPurchaseViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 7);
      this.extendedWarrantyViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 8);
      this.marketplaceViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 9);
      this.notificationPullViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 10);
      this.profileViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 11);
      this.quickSettingsDetailViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 12);
      this.pelveFenFormViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 13);
      this.pelveFenViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 14);
      this.roleRequestViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 15);
      this.ssoAuthViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 16);
      this.smrDeviceViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 17);
      this.testReportViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 18);
    }

    /**
     * Two members: the API repository from AppModule, and the CommonSource from this class's own
     * provideCommonSource(). Returns the instance it was given.
     */
    private EAMViewModel injectEAMViewModel(EAMViewModel instance) {
      EAMViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      EAMViewModel_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    /**
     * Three AppModule members plus the data-viewer service from ServiceModule. The service is the
     * only one taking the context-module value.
     */
    private EkipDataViewerViewModel injectEkipDataViewerViewModel(
        EkipDataViewerViewModel instance) {
      EkipDataViewerViewModel_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EkipDataViewerViewModel_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      EkipDataViewerViewModel_MembersInjector.injectXmlRepository(instance, AppModule_ProvideXmlRepositoryFactory.provideXmlRepository(applicationComponent.appModule));
      EkipDataViewerViewModel_MembersInjector.injectDataViewerService(instance, provideDataViewerService());
      return instance;
    }

    /**
     * The widest view-model wiring in this class, with fourteen members. Eight are ServiceModule
     * services, each built with the context-module value. The other six come from AppModule,
     * CommonSource among them. Removing a line leaves that member unset, because nothing else in
     * this class writes it.
     */
    private EkipDeviceViewModel injectEkipDeviceViewModel(EkipDeviceViewModel instance) {
      EkipDeviceViewModel_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      EkipDeviceViewModel_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EkipDeviceViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      EkipDeviceViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      EkipDeviceViewModel_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      EkipDeviceViewModel_MembersInjector.injectCommonSource(instance, provideCommonSource());
      EkipDeviceViewModel_MembersInjector.injectSettingsExportService(instance, provideSettingsExportService());
      EkipDeviceViewModel_MembersInjector.injectSettingsImportService(instance, provideSettingsImportService());
      EkipDeviceViewModel_MembersInjector.injectDeviceStatusService(instance, provideDeviceStatusService());
      EkipDeviceViewModel_MembersInjector.injectDeviceInfoService(instance, provideDeviceInfoService());
      EkipDeviceViewModel_MembersInjector.injectReportService(instance, provideReportService());
      EkipDeviceViewModel_MembersInjector.injectServiceSource(instance, provideServiceSource());
      EkipDeviceViewModel_MembersInjector.injectProtectionService(instance, provideProtectionService());
      EkipDeviceViewModel_MembersInjector.injectQuickSettingsService(instance, provideQuickSettingsService());
      return instance;
    }

    /**
     * The firmware interactor is the only binding this class takes from InteractorModule. The
     * other four members come from AppModule.
     */
    private EkipToolsDiagnosticFirmwareViewModel injectEkipToolsDiagnosticFirmwareViewModel(
        EkipToolsDiagnosticFirmwareViewModel instance) {
      EkipToolsDiagnosticFirmwareViewModel_MembersInjector.injectFirmwareInteractor(instance, InteractorModule_ProvideFirmwareInteractorFactory.provideFirmwareInteractor(applicationComponent.interactorModule));
      EkipToolsDiagnosticFirmwareViewModel_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EkipToolsDiagnosticFirmwareViewModel_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      EkipToolsDiagnosticFirmwareViewModel_MembersInjector.injectGeolocation(instance, AppModule_ProvideGeolocationFactory.provideGeolocation(applicationComponent.appModule));
      EkipToolsDiagnosticFirmwareViewModel_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Eleven members. The SMR device state comes from StateModule and CacheProvider from
     * DataModule; the rest come from AppModule, with CommonSource built from the context-module
     * value.
     */
    private EpicViewModel injectEpicViewModel(EpicViewModel instance) {
      EpicViewModel_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectNotificationPullRepository(instance, AppModule_ProvideNotificationPullRepositoryFactory.provideNotificationPullRepository(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      EpicViewModel_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      EpicViewModel_MembersInjector.injectCommonSource(instance, provideCommonSource());
      EpicViewModel_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      EpicViewModel_MembersInjector.injectXmlRepository(instance, AppModule_ProvideXmlRepositoryFactory.provideXmlRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Five AppModule members, including the file repository. That repository otherwise goes only
     * to fragments that list or open files.
     */
    private ExtendedWarrantyViewModel injectExtendedWarrantyViewModel(
        ExtendedWarrantyViewModel instance) {
      ExtendedWarrantyViewModel_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      ExtendedWarrantyViewModel_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ExtendedWarrantyViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      ExtendedWarrantyViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      ExtendedWarrantyViewModel_MembersInjector.injectFileRepository(instance, AppModule_ProvideFileRepositoryFactory.provideFileRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Five members. CacheProvider from DataModule is the only one built from the context-module
     * value.
     */
    private MarketplaceViewModel injectMarketplaceViewModel(MarketplaceViewModel instance) {
      MarketplaceViewModel_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      MarketplaceViewModel_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      MarketplaceViewModel_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      MarketplaceViewModel_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      MarketplaceViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Four AppModule members. Nothing here depends on the context module.
     */
    private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
      ProfileViewModel_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ProfileViewModel_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      ProfileViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      ProfileViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * The remote-assistance repository comes from ViewModelModule. Only this view model and
     * PelveFenViewModel are wired from that module.
     */
    private PelveFenFormViewModel injectPelveFenFormViewModel(
        PelveFenFormViewModel instance) {
      PelveFenFormViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      PelveFenFormViewModel_MembersInjector.injectPelveFenRepository(instance, ViewModelModule_ProvideRemoteAssistanceRepositoryFactory.providePelveFenRepository(applicationComponent.viewModelModule));
      return instance;
    }

    /**
     * Like the form view model, it takes the remote-assistance repository from ViewModelModule,
     * and adds the log and session repositories.
     */
    private PelveFenViewModel injectPelveFenViewModel(
        PelveFenViewModel instance) {
      PelveFenViewModel_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      PelveFenViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      PelveFenViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      PelveFenViewModel_MembersInjector.injectPelveFenRepository(instance, ViewModelModule_ProvideRemoteAssistanceRepositoryFactory.providePelveFenRepository(applicationComponent.viewModelModule));
      return instance;
    }

    /**
     * Three AppModule members: API, user and document repositories.
     */
    private SSOAuthViewModel injectSSOAuthViewModel(SSOAuthViewModel instance) {
      SSOAuthViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      SSOAuthViewModel_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      SSOAuthViewModel_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Fourteen members: eight from AppModule (CommonSource included) and all six SMR state objects
     * from StateModule. Fragments in FragmentCImpl take subsets of the same six states, each
     * through its own StateModule call. Whether they end up with the same objects rests on
     * StateModule's provide methods.
     */
    private SmrDeviceViewModel injectSmrDeviceViewModel(SmrDeviceViewModel instance) {
      SmrDeviceViewModel_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      SmrDeviceViewModel_MembersInjector.injectCommonSource(instance, provideCommonSource());
      SmrDeviceViewModel_MembersInjector.injectSmrCommonSettingsState(instance, StateModule_ProvideSmrCommonSettingsStateFactory.provideSmrCommonSettingsState(applicationComponent.stateModule));
      SmrDeviceViewModel_MembersInjector.injectSmrDashboardState(instance, StateModule_ProvideSmrDashboardStateFactory.provideSmrDashboardState(applicationComponent.stateModule));
      SmrDeviceViewModel_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      SmrDeviceViewModel_MembersInjector.injectSmrMonitoringState(instance, StateModule_ProvideSmrMonitoringStateFactory.provideSmrMonitoringState(applicationComponent.stateModule));
      SmrDeviceViewModel_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      SmrDeviceViewModel_MembersInjector.injectSmrSecurityState(instance, StateModule_ProvideSmrSecurityStateFactory.provideSmrSecurityState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Called each time a ServiceSource is needed. The ServiceModule method receives the module and
     * the value of wf.c_2.a for the context module.
     */
    private ServiceSource provideServiceSource() {
      return ServiceModule_ProvideServiceSourceFactory.provideServiceSource(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * One of three identical private copies, also found in FragmentCImpl and ActivityCImpl. Each
     * call asks AppModule again.
     */
    private CommonSource provideCommonSource() {
      return AppModule_ProvideCommonSourceFactory.provideCommonSource(applicationComponent.appModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * One of three identical private copies, also found in FragmentCImpl and ActivityCImpl. Each
     * call asks DataModule again.
     */
    private CacheProvider provideCacheProvider() {
      return DataModule_ProvideCacheProviderFactory.provideCacheProvider(applicationComponent.dataModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * The data-logger service is the only member. It is built per call from ServiceModule with the
     * context-module value.
     */
    private EkipDataLoggerViewModel injectEkipDataLoggerViewModel(
        EkipDataLoggerViewModel instance) {
      EkipDataLoggerViewModel_MembersInjector.injectDataLoggerService(instance, provideDataLoggerService());
      return instance;
    }

    /**
     * CommonSource is the only member.
     */
    private ExtendedWarrantyPurchaseViewModel injectExtendedWarrantyPurchaseViewModel(
        ExtendedWarrantyPurchaseViewModel instance) {
      ExtendedWarrantyPurchaseViewModel_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    /**
     * The notification-pull repository is the only member. EpicViewModel receives the same
     * AppModule binding.
     */
    private NotificationPullViewModel injectNotificationPullViewModel(
        NotificationPullViewModel instance) {
      NotificationPullViewModel_MembersInjector.injectNotificationPullRepository(instance, AppModule_ProvideNotificationPullRepositoryFactory.provideNotificationPullRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * The API repository is the only member.
     */
    private TestReportViewModel injectTestReportViewModel(TestReportViewModel instance) {
      TestReportViewModel_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Repository and service providers take the value of wf.c_2.a for the context module, while
     * the view-model constructors in SwitchingProvider take wf.b_2.a. Each call site keeps the
     * form it has.
     */
    private SettingsExportService provideSettingsExportService() {
      return ServiceModule_ProvideSettingsExportServiceFactory.provideSettingsExportService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * Same pattern as the export service: one ServiceModule call per use, with the context-module
     * value.
     */
    private SettingsImportService provideSettingsImportService() {
      return ServiceModule_ProvideSettingsImportServiceFactory.provideSettingsImportService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private DeviceStatusService provideDeviceStatusService() {
      return ServiceModule_ProvideDeviceStatusServiceFactory.provideDeviceStatusService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private DeviceInfoService provideDeviceInfoService() {
      return ServiceModule_ProvideDeviceInfoServiceFactory.provideDeviceInfoService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private DataLoggerService provideDataLoggerService() {
      return ServiceModule_ProvideDataLoggerServiceFactory.provideDataLoggerService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private DataViewerService provideDataViewerService() {
      return ServiceModule_ProvideDataViewerServiceFactory.provideDataViewerService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ReportService provideReportService() {
      return ServiceModule_ProvideReportServiceFactory.provideReportService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ProtectionService provideProtectionService() {
      return ServiceModule_ProvideProtectionServiceFactory.provideProtectionService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private QuickSettingsService provideQuickSettingsService() {
      return ServiceModule_ProvideQuickSettingsServiceFactory.provideQuickSettingsService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * Provider that defers building a view model until get() is called. It keeps the three
     * components so the matching inject method can run on the new instance.
     */
    private static final class SwitchingProvider<T> implements fg.a_2<T> {
      private final ApplicationComponent applicationComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      /**
       * id is fixed at construction and chooses the case in get(). It must be one of 0 to 18.
       */
      SwitchingProvider(ApplicationComponent applicationComponent,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each id picks one view model and must equal the id that initialize() gives to that
        // model's provider. The cast to T is unchecked, so a mismatched id returns an object of
        // the wrong class, and the failure surfaces only as a ClassCastException where the caller
        // uses the result. An id outside 0 to 18 reaches the AssertionError at the end. Nothing is
        // cached here: every get() runs its case again from the start.
        switch (id) {
          case 0: // com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel
          // Construction comes first and member injection second. A view model built this way
          // cannot use its injected fields inside its own constructor, because they are set only
          // after newInstance returns.
          return (T) viewModelCImpl.injectEAMViewModel(EAMViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 1: // com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipDataLoggerViewModel
          return (T) viewModelCImpl.injectEkipDataLoggerViewModel(EkipDataLoggerViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 2: // com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel
          return (T) viewModelCImpl.injectEkipDataViewerViewModel(EkipDataViewerViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 3: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel
          return (T) viewModelCImpl.injectEkipDeviceViewModel(EkipDeviceViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 4: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDianaPredictViewModel
          // EkipDianaPredictViewModel is built by its constructor alone, like cases 12 and 15. No
          // injector runs for it, so it has only what the constructor receives.
          return (T) new EkipDianaPredictViewModel(wf.b_2.a(applicationComponent.applicationContextModule));

          case 5: // com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel
          return (T) viewModelCImpl.injectEkipToolsDiagnosticFirmwareViewModel(EkipToolsDiagnosticFirmwareViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 6: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel
          return (T) viewModelCImpl.injectEpicViewModel(EpicViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 7: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel
          return (T) viewModelCImpl.injectExtendedWarrantyPurchaseViewModel(ExtendedWarrantyPurchaseViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 8: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel
          return (T) viewModelCImpl.injectExtendedWarrantyViewModel(ExtendedWarrantyViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 9: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel
          return (T) viewModelCImpl.injectMarketplaceViewModel(MarketplaceViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 10: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel
          return (T) viewModelCImpl.injectNotificationPullViewModel(NotificationPullViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 11: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel
          return (T) viewModelCImpl.injectProfileViewModel(ProfileViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 12: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.ekip.protections.QuickSettingsDetailViewModel
          // Constructor only, like cases 4 and 15. No member of QuickSettingsDetailViewModel is
          // set from this class.
          return (T) new QuickSettingsDetailViewModel(wf.b_2.a(applicationComponent.applicationContextModule));

          case 13: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel
          return (T) viewModelCImpl.injectPelveFenFormViewModel(PelveFenFormViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 14: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel
          return (T) viewModelCImpl.injectPelveFenViewModel(PelveFenViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 15: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.RoleRequestViewModel
          // Constructor only, like cases 4 and 12. RoleRequestViewModel receives nothing beyond
          // the constructor argument.
          return (T) new RoleRequestViewModel(wf.b_2.a(applicationComponent.applicationContextModule));

          case 16: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel
          return (T) viewModelCImpl.injectSSOAuthViewModel(SSOAuthViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 17: // com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel
          return (T) viewModelCImpl.injectSmrDeviceViewModel(SmrDeviceViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          case 18: // com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel
          return (T) viewModelCImpl.injectTestReportViewModel(TestReportViewModel_Factory.newInstance(wf.b_2.a(applicationComponent.applicationContextModule)));

          // Reached only if a provider was created with an id that has no case. The id is placed
          // in the error so the wrong value is visible.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds retained components from the root only. Nothing activity-specific is known at this
   * level.
   */
  private static final class ActivityRetainedCBuilder implements uf.b_2 {
    private final ApplicationComponent applicationComponent;

    private ActivityRetainedCBuilder(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Every call creates a separate ActivityRetainedCImpl with its own provider.
     */
    @Override
    public ActivityRetainedC b() {
      return new ActivityRetainedCImpl(applicationComponent);
    }
  }

  /**
   * Collects the Activity for one ActivityCImpl and carries the retained component it came from.
   */
  private static final class ActivityCBuilder implements uf.a_2 {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Returns this builder for chaining. A second call replaces the stored activity.
     */
    @Override
    public ActivityCBuilder a(Activity activity) {
      this.activity = yf.b_2.b(activity);
      return this;
    }

    /**
     * Set the activity with a() first. b() passes it to yf.b_2.a, then creates a new ActivityCImpl
     * on this builder's retained component.
     */
    @Override
    public ActivityC b() {
      yf.b_2.a(activity, Activity.class);
      return new ActivityCImpl(applicationComponent, activityRetainedCImpl, activity);
    }
  }

  /**
   * Collects the Fragment for one FragmentCImpl. The activity and retained components are fixed
   * when the builder is created, in ActivityCImpl.p().
   */
  private static final class FragmentCBuilder implements uf.c_2 {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Returns this builder for chaining. A second call replaces the stored fragment.
     */
    @Override
    public FragmentCBuilder a(Fragment fragment) {
      this.fragment = yf.b_2.b(fragment);
      return this;
    }

    /**
     * Set the fragment with a() first. Every b() creates a new FragmentCImpl tied to the same
     * activity component.
     */
    @Override
    public FragmentC b() {
      yf.b_2.a(fragment, Fragment.class);
      return new FragmentCImpl(applicationComponent, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Component for one fragment. Every inject method fills members on an existing fragment and
   * returns nothing. The provide helpers in this class are private copies of those in the other
   * components.
   */
  private static final class FragmentCImpl extends FragmentC {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl self = this;

    private FragmentCImpl(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    /**
     * Mixes two AppModule members with the data-logger service, which is built from ServiceModule
     * for this call only.
     */
    private EkipToolsFragment injectEkipToolsFragmentMembers(EkipToolsFragment instance) {
      EkipToolsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      EkipToolsFragment_MembersInjector.injectDataLoggerService(instance, provideDataLoggerService());
      EkipToolsFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * The imported SettingsFragment is the m4m configuration class. Its injector is written with
     * its package because smrconfigurationdi has a class with the same simple name.
     */
    private SettingsFragment injectM4MSettingsFragmentMembers(SettingsFragment instance) {
      m4mconfigurationdi.SettingsFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      return instance;
    }

    /**
     * Same three members as the other energy fragments: preferences, large files, and a
     * MeasurementRepository from RepositoryModule.
     */
    private EnergyActiveFragment injectEnergyActiveFragmentMembers(EnergyActiveFragment instance) {
      EnergyActiveFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EnergyActiveFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      EnergyActiveFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    /**
     * Fully qualified because the simple name SettingsFragment already means the m4m class in this
     * file. Only SMR configuration and device state are set.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment injectSmrSettingsFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment instance) {
      smrconfigurationdi.SettingsFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      smrconfigurationdi.SettingsFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    private EnergyApparentFragment injectEnergyApparentFragmentMembers(EnergyApparentFragment instance) {
      EnergyApparentFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EnergyApparentFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      EnergyApparentFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    /**
     * The imported SettingsImportFragment is the ekip one. The m4m and SMR classes with the same
     * simple name are written out in full below. Both the export and the import service are
     * injected.
     */
    private SettingsImportFragment injectEkipSettingsImportFragmentMembers(SettingsImportFragment instance) {
      ekipsettingsdi.SettingsImportFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ekipsettingsdi.SettingsImportFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      ekipsettingsdi.SettingsImportFragment_MembersInjector.injectSettingsExportService(instance, provideSettingsExportService());
      ekipsettingsdi.SettingsImportFragment_MembersInjector.injectSettingsImportService(instance, provideSettingsImportService());
      return instance;
    }

    private EnergyReactiveFragment injectEnergyReactiveFragmentMembers(EnergyReactiveFragment instance) {
      EnergyReactiveFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      EnergyReactiveFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      EnergyReactiveFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    /**
     * Eight members. Three repositories come from RepositoryModule, each made by its own provide
     * call.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment injectM4MSettingsImportFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment instance) {
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectAlarmRepository(instance, provideAlarmRepository());
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      m4mconfigurationdi.SettingsImportFragment_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository());
      return instance;
    }

    /**
     * SMR dashboard variant. It takes three of the six SMR states plus the log and session
     * repositories.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment injectSmrSettingsImportFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment instance) {
      smrdashboarddi.SettingsImportFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      smrdashboarddi.SettingsImportFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      smrdashboarddi.SettingsImportFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      smrdashboarddi.SettingsImportFragment_MembersInjector.injectSmrDashboardState(instance, StateModule_ProvideSmrDashboardStateFactory.provideSmrDashboardState(applicationComponent.stateModule));
      smrdashboarddi.SettingsImportFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * File manager wiring. The file repository comes from AppModule's file-repository provider,
     * which is separate from the large-file repository.
     */
    private FileManagerFragment injectFileManagerFragmentMembers(FileManagerFragment instance) {
      FileManagerFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      FileManagerFragment_MembersInjector.injectFileRepository(instance, AppModule_ProvideFileRepositoryFactory.provideFileRepository(applicationComponent.appModule));
      FileManagerFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      FileManagerFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Each state comes from its own StateModule call. No state object is remembered here between
     * injections.
     */
    private SignalsEditFragment injectSignalsEditFragmentMembers(SignalsEditFragment instance) {
      SignalsEditFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      SignalsEditFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      SignalsEditFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * The LogSource comes from RepositoryModule. The log repository used by most fragments comes
     * from AppModule instead.
     */
    private InsertPinFragment injectInsertPinFragmentMembers(InsertPinFragment instance) {
      InsertPinFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      InsertPinFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      InsertPinFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      InsertPinFragment_MembersInjector.injectLogSource(instance, provideLogSource());
      return instance;
    }

    /**
     * Reads the same two SMR states as SignalsEditFragment, plus the session repository.
     */
    private SignalsFragment injectSignalsFragmentMembers(SignalsFragment instance) {
      SignalsFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      SignalsFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      SignalsFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Installation and configuration repositories each come from their own RepositoryModule call.
     */
    private InstallationFragment injectInstallationFragmentMembers(InstallationFragment instance) {
      InstallationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      InstallationFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      InstallationFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      InstallationFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      InstallationFragment_MembersInjector.injectInstallationRepository(instance, provideInstallationRepository());
      InstallationFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      return instance;
    }

    /**
     * Four AppModule members, with no state or service.
     */
    private TestReportFileSelectionFragment injectTestReportFileSelectionFragmentMembers(TestReportFileSelectionFragment instance) {
      TestReportFileSelectionFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      TestReportFileSelectionFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      TestReportFileSelectionFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      TestReportFileSelectionFragment_MembersInjector.injectFileRepository(instance, AppModule_ProvideFileRepositoryFactory.provideFileRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Preferences and config repository only.
     */
    private TripUnitFragment injectM4MTripUnitFragmentMembers(TripUnitFragment instance) {
      TripUnitFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      TripUnitFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Monitoring and device states, each from a fresh StateModule call.
     */
    private MonitoringDiagnosisFragment injectMonitoringDiagnosisFragmentMembers(MonitoringDiagnosisFragment instance) {
      MonitoringDiagnosisFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      MonitoringDiagnosisFragment_MembersInjector.injectSmrMonitoringState(instance, StateModule_ProvideSmrMonitoringStateFactory.provideSmrMonitoringState(applicationComponent.stateModule));
      MonitoringDiagnosisFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Imported MonitoringFragment is the SMR dashboard one. The ekip class with the same name is
     * handled by injectEkipMonitoringFragmentMembers.
     */
    private MonitoringFragment injectSmrMonitoringFragmentMembers(MonitoringFragment instance) {
      smrdashboarddi.MonitoringFragment_MembersInjector.injectSmrMonitoringState(instance, StateModule_ProvideSmrMonitoringStateFactory.provideSmrMonitoringState(applicationComponent.stateModule));
      smrdashboarddi.MonitoringFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * The notification repository from RepositoryModule comes first here, but the calls do not
     * depend on each other.
     */
    private NotificationItemFragment injectNotificationItemFragmentMembers(NotificationItemFragment instance) {
      NotificationItemFragment_MembersInjector.injectNotificationRepository(instance, provideNotificationRepository());
      NotificationItemFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      NotificationItemFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      NotificationItemFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * CacheProvider and CommonSource are built from the context-module value by this class's own
     * copies of the helpers.
     */
    private ABBAbilityFragment injectABBAbilityFragmentMembers(ABBAbilityFragment instance) {
      ABBAbilityFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ABBAbilityFragment_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      ABBAbilityFragment_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    /**
     * Log and user repositories only.
     */
    private NotificationPullListFragment injectNotificationPullListFragmentMembers(NotificationPullListFragment instance) {
      NotificationPullListFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      NotificationPullListFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * The imported NotificationsFragment is the m4m dashboard class. The m4m notifications one is
     * written out in the next method.
     */
    private NotificationsFragment injectM4MDashboardNotificationsFragmentMembers(NotificationsFragment instance) {
      m4mdashboarddi.NotificationsFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mdashboarddi.NotificationsFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      m4mdashboarddi.NotificationsFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      m4mdashboarddi.NotificationsFragment_MembersInjector.injectNotificationRepository(instance, provideNotificationRepository());
      return instance;
    }

    /**
     * The alarm repository comes from RepositoryModule. The other four members come from
     * AppModule.
     */
    private AlarmEditFragment injectAlarmEditFragmentMembers(AlarmEditFragment instance) {
      AlarmEditFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      AlarmEditFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      AlarmEditFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      AlarmEditFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      AlarmEditFragment_MembersInjector.injectAlarmRepository(instance, provideAlarmRepository());
      return instance;
    }

    /**
     * Fully qualified to keep it apart from the imported dashboard NotificationsFragment.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment injectM4MNotificationsFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment instance) {
      m4mnotificationsdi.NotificationsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mnotificationsdi.NotificationsFragment_MembersInjector.injectNotificationRepository(instance, provideNotificationRepository());
      return instance;
    }

    /**
     * Alarm and configuration repositories each come from their own RepositoryModule call.
     */
    private AlarmFragment injectAlarmFragmentMembers(AlarmFragment instance) {
      AlarmFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      AlarmFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      AlarmFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      AlarmFragment_MembersInjector.injectAlarmRepository(instance, provideAlarmRepository());
      AlarmFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      return instance;
    }

    /**
     * Four AppModule members, the same set as the update fragment minus the configuration
     * repository.
     */
    private OTARecoverFragment injectOTARecoverFragmentMembers(OTARecoverFragment instance) {
      OTARecoverFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      OTARecoverFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      OTARecoverFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      OTARecoverFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Same as the recover fragment plus a configuration repository from RepositoryModule.
     */
    private OTAUpdateFragment injectOTAUpdateFragmentMembers(OTAUpdateFragment instance) {
      OTAUpdateFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      OTAUpdateFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      OTAUpdateFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      OTAUpdateFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      OTAUpdateFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      return instance;
    }

    /**
     * The imported BLEInformationsFragment is the ekip one. Its injector lives in
     * ekipconfigurationdi, apart from the m4m one below.
     */
    private BLEInformationsFragment injectEkipBLEInformationsFragmentMembers(BLEInformationsFragment instance) {
      ekipconfigurationdi.BLEInformationsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ekipconfigurationdi.BLEInformationsFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      ekipconfigurationdi.BLEInformationsFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    private PairTutorialFragment injectPairTutorialFragmentMembers(PairTutorialFragment instance) {
      PairTutorialFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      PairTutorialFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      PairTutorialFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      PairTutorialFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      PairTutorialFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * The m4m variant of BLEInformationsFragment, with its own injector in m4mconfigurationdi.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.BLEInformationsFragment injectM4MBLEInformationsFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.BLEInformationsFragment instance) {
      m4mconfigurationdi.BLEInformationsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mconfigurationdi.BLEInformationsFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mconfigurationdi.BLEInformationsFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      m4mconfigurationdi.BLEInformationsFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      return instance;
    }

    /**
     * Same three members as the other power-quality fragments.
     */
    private PowerQualityCosphiFragment injectPowerQualityCosphiFragmentMembers(PowerQualityCosphiFragment instance) {
      PowerQualityCosphiFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      PowerQualityCosphiFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      PowerQualityCosphiFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    /**
     * Four AppModule members, with no service or state.
     */
    private BluetoothConnectionFragment injectBluetoothConnectionFragmentMembers(BluetoothConnectionFragment instance) {
      BluetoothConnectionFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      BluetoothConnectionFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      BluetoothConnectionFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      BluetoothConnectionFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      return instance;
    }

    private PowerQualityPowerFactorFragment injectPowerQualityPowerFactorFragmentMembers(PowerQualityPowerFactorFragment instance) {
      PowerQualityPowerFactorFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      PowerQualityPowerFactorFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      PowerQualityPowerFactorFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    private PowerQualityTHDFragment injectPowerQualityTHDFragmentMembers(PowerQualityTHDFragment instance) {
      PowerQualityTHDFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      PowerQualityTHDFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      PowerQualityTHDFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    private PowerQualityUnbalancesFragment injectPowerQualityUnbalancesFragmentMembers(PowerQualityUnbalancesFragment instance) {
      PowerQualityUnbalancesFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      PowerQualityUnbalancesFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      PowerQualityUnbalancesFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    /**
     * Mixes AppModule members with the SMR device state from StateModule.
     */
    private ProductCommissioningFragment injectProductCommissioningFragmentMembers(ProductCommissioningFragment instance) {
      ProductCommissioningFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ProductCommissioningFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      ProductCommissioningFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      ProductCommissioningFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * CacheProvider and CommonSource both need the context-module value.
     */
    private ProductConfigurationFragment injectProductConfigurationFragmentMembers(ProductConfigurationFragment instance) {
      ProductConfigurationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ProductConfigurationFragment_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      ProductConfigurationFragment_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    /**
     * The common-settings state and the device state are the two SMR states this fragment reads.
     */
    private CommonSettingsFragment injectCommonSettingsFragmentMembers(CommonSettingsFragment instance) {
      CommonSettingsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      CommonSettingsFragment_MembersInjector.injectSmrCommonSettingsState(instance, StateModule_ProvideSmrCommonSettingsStateFactory.provideSmrCommonSettingsState(applicationComponent.stateModule));
      CommonSettingsFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Eight members, among them the geolocation source and two repositories from RepositoryModule.
     */
    private CommunicationFragment injectCommunicationFragmentMembers(CommunicationFragment instance) {
      CommunicationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      CommunicationFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      CommunicationFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      CommunicationFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      CommunicationFragment_MembersInjector.injectGeolocation(instance, AppModule_ProvideGeolocationFactory.provideGeolocation(applicationComponent.appModule));
      CommunicationFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      CommunicationFragment_MembersInjector.injectCommunicationRepository(instance, provideCommunicationRepository());
      CommunicationFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      return instance;
    }

    private ProfileDetailFragment injectProfileDetailFragmentMembers(ProfileDetailFragment instance) {
      ProfileDetailFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ProfileDetailFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      ProfileDetailFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * The imported ConfigurationFragment is the ekip one. The m4m and SMR classes with the same
     * name are written out in full.
     */
    private ConfigurationFragment injectEkipConfigurationFragmentMembers(ConfigurationFragment instance) {
      ekipconfigurationdi.ConfigurationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ekipconfigurationdi.ConfigurationFragment_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      ekipconfigurationdi.ConfigurationFragment_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    private ProfilesEditFragment injectProfilesEditFragmentMembers(ProfilesEditFragment instance) {
      ProfilesEditFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ProfilesEditFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      ProfilesEditFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Seven members. The configuration repository is the only one from RepositoryModule.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment injectM4MConfigurationFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment instance) {
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      m4mconfigurationdi.ConfigurationFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Protection and quick-settings services, each built with the context-module value on this
     * call.
     */
    private ProtectionFragment injectProtectionFragmentMembers(ProtectionFragment instance) {
      ProtectionFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ProtectionFragment_MembersInjector.injectProtectionService(instance, provideProtectionService());
      ProtectionFragment_MembersInjector.injectQuickSettingsService(instance, provideQuickSettingsService());
      return instance;
    }

    /**
     * SMR configuration variant. It holds both device and configuration state.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment injectSmrConfigurationFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment instance) {
      smrconfigurationdi.ConfigurationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      smrconfigurationdi.ConfigurationFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      smrconfigurationdi.ConfigurationFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      smrconfigurationdi.ConfigurationFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Same members as ProtectionFragment.
     */
    private QuickSettingsDetailFragment injectQuickSettingsDetailFragmentMembers(QuickSettingsDetailFragment instance) {
      QuickSettingsDetailFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      QuickSettingsDetailFragment_MembersInjector.injectProtectionService(instance, provideProtectionService());
      QuickSettingsDetailFragment_MembersInjector.injectQuickSettingsService(instance, provideQuickSettingsService());
      return instance;
    }

    /**
     * The imported DashboardFragment is the ekip one. The m4m and SMR dashboards are written out
     * in full.
     */
    private DashboardFragment injectEkipDashboardFragmentMembers(DashboardFragment instance) {
      ekipdashboarddi.DashboardFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ekipdashboarddi.DashboardFragment_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      ekipdashboarddi.DashboardFragment_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    private RTCurrentFragment injectRTCurrentFragmentMembers(RTCurrentFragment instance) {
      RTCurrentFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      RTCurrentFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      RTCurrentFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    private com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment injectM4MDashboardFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment instance) {
      m4mdashboarddi.DashboardFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mdashboarddi.DashboardFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mdashboarddi.DashboardFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      return instance;
    }

    private RTPowerFragment injectRTPowerFragmentMembers(RTPowerFragment instance) {
      RTPowerFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      RTPowerFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      RTPowerFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    /**
     * Reads device, security and dashboard states, each from its own StateModule call.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment injectSmrDashboardFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment instance) {
      smrdashboarddi.DashboardFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      smrdashboarddi.DashboardFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      smrdashboarddi.DashboardFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      smrdashboarddi.DashboardFragment_MembersInjector.injectSmrSecurityState(instance, StateModule_ProvideSmrSecurityStateFactory.provideSmrSecurityState(applicationComponent.stateModule));
      smrdashboarddi.DashboardFragment_MembersInjector.injectSmrDashboardState(instance, StateModule_ProvideSmrDashboardStateFactory.provideSmrDashboardState(applicationComponent.stateModule));
      return instance;
    }

    private RTVoltageFragment injectRTVoltageFragmentMembers(RTVoltageFragment instance) {
      RTVoltageFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      RTVoltageFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      RTVoltageFragment_MembersInjector.injectMeasurementRepository(instance, provideMeasurementRepository());
      return instance;
    }

    private RelaysEditFragment injectRelaysEditFragmentMembers(RelaysEditFragment instance) {
      RelaysEditFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      RelaysEditFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      RelaysEditFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    private RelaysFragment injectRelaysFragmentMembers(RelaysFragment instance) {
      RelaysFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      RelaysFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Eight members, two of them ServiceModule services.
     */
    private ReportExportFragment injectEkipReportExportFragmentMembers(ReportExportFragment instance) {
      ekipreportsdi.ReportExportFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ekipreportsdi.ReportExportFragment_MembersInjector.injectGeolocation(instance, AppModule_ProvideGeolocationFactory.provideGeolocation(applicationComponent.appModule));
      ekipreportsdi.ReportExportFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      ekipreportsdi.ReportExportFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      ekipreportsdi.ReportExportFragment_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      ekipreportsdi.ReportExportFragment_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      ekipreportsdi.ReportExportFragment_MembersInjector.injectSettingsExportService(instance, provideSettingsExportService());
      ekipreportsdi.ReportExportFragment_MembersInjector.injectReportService(instance, provideReportService());
      return instance;
    }

    /**
     * The imported DeviceInfoFragment is the m4m dashboard class. The SMR and ekip ones are
     * written out in full.
     */
    private DeviceInfoFragment injectM4MDeviceInfoFragmentMembers(DeviceInfoFragment instance) {
      m4mdashboarddi.DeviceInfoFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mdashboarddi.DeviceInfoFragment_MembersInjector.injectLogSource(instance, provideLogSource());
      m4mdashboarddi.DeviceInfoFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      m4mdashboarddi.DeviceInfoFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mdashboarddi.DeviceInfoFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      return instance;
    }

    private ReportsDetailFragment injectReportsDetailFragmentMembers(ReportsDetailFragment instance) {
      ReportsDetailFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ReportsDetailFragment_MembersInjector.injectFileRepository(instance, AppModule_ProvideFileRepositoryFactory.provideFileRepository(applicationComponent.appModule));
      ReportsDetailFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      ReportsDetailFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      ReportsDetailFragment_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      ReportsDetailFragment_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      return instance;
    }

    private com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment injectSmrDeviceInfoFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment instance) {
      smrdashboarddi.DeviceInfoFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      smrdashboarddi.DeviceInfoFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      smrdashboarddi.DeviceInfoFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    /**
     * Takes both SMR device and configuration state, along with the XML repository.
     */
    private DeviceSimulatorFragment injectDeviceSimulatorFragmentMembers(DeviceSimulatorFragment instance) {
      DeviceSimulatorFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      DeviceSimulatorFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      DeviceSimulatorFragment_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      DeviceSimulatorFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      DeviceSimulatorFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      DeviceSimulatorFragment_MembersInjector.injectXmlRepository(instance, AppModule_ProvideXmlRepositoryFactory.provideXmlRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * The imported ReportsFragment is the one under views.report. The ekip reports fragment is
     * written out in full below.
     */
    private ReportsFragment injectReportsFragmentMembers(ReportsFragment instance) {
      reportdi.ReportsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      reportdi.ReportsFragment_MembersInjector.injectFileRepository(instance, AppModule_ProvideFileRepositoryFactory.provideFileRepository(applicationComponent.appModule));
      reportdi.ReportsFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      reportdi.ReportsFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    private DiagnosticsFragment injectDiagnosticsFragmentMembers(DiagnosticsFragment instance) {
      DiagnosticsFragment_MembersInjector.injectSmrMonitoringState(instance, StateModule_ProvideSmrMonitoringStateFactory.provideSmrMonitoringState(applicationComponent.stateModule));
      DiagnosticsFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      return instance;
    }

    private EkipDataViewerFileChooserFragment injectEkipDataViewerFileChooserFragmentMembers(EkipDataViewerFileChooserFragment instance) {
      EkipDataViewerFileChooserFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      EkipDataViewerFileChooserFragment_MembersInjector.injectFileRepository(instance, AppModule_ProvideFileRepositoryFactory.provideFileRepository(applicationComponent.appModule));
      EkipDataViewerFileChooserFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      EkipDataViewerFileChooserFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    private RoleRequestFragment injectRoleRequestFragmentMembers(RoleRequestFragment instance) {
      RoleRequestFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      RoleRequestFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      RoleRequestFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      return instance;
    }

    private SMRCatalogueFragment injectSMRCatalogueFragmentMembers(SMRCatalogueFragment instance) {
      SMRCatalogueFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      SMRCatalogueFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      SMRCatalogueFragment_MembersInjector.injectSmrConfigurationState(instance, StateModule_ProvideSmrConfigurationStateFactory.provideSmrConfigurationState(applicationComponent.stateModule));
      return instance;
    }

    private SecurityFragment injectSecurityFragmentMembers(SecurityFragment instance) {
      SecurityFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      SecurityFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      SecurityFragment_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      SecurityFragment_MembersInjector.injectSmrSecurityState(instance, StateModule_ProvideSmrSecurityStateFactory.provideSmrSecurityState(applicationComponent.stateModule));
      return instance;
    }

    private SettingsExportFragment injectEkipSettingsExportFragmentMembers(SettingsExportFragment instance) {
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectGeolocation(instance, AppModule_ProvideGeolocationFactory.provideGeolocation(applicationComponent.appModule));
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      ekipsettingsdi.SettingsExportFragment_MembersInjector.injectSettingsExportService(instance, provideSettingsExportService());
      return instance;
    }

    private com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment injectM4MSettingsExportFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment instance) {
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectGeolocation(instance, AppModule_ProvideGeolocationFactory.provideGeolocation(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectLargeFileRepository(instance, AppModule_ProvideLargeFileRepositoryFactory.provideLargeFileRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectAlarmRepository(instance, provideAlarmRepository());
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectCommunicationRepository(instance, provideCommunicationRepository());
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectConfigurationRepository(instance, provideConfigurationRepository());
      m4mconfigurationdi.SettingsExportFragment_MembersInjector.injectSettingsRepository(instance, provideSettingsRepository());
      return instance;
    }

    /**
     * Same body as ViewModelCImpl.provideSettingsExportService(). The two are separate private
     * copies, so a change must be made in both.
     */
    private SettingsExportService provideSettingsExportService() {
      return ServiceModule_ProvideSettingsExportServiceFactory.provideSettingsExportService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private SettingsImportService provideSettingsImportService() {
      return ServiceModule_ProvideSettingsImportServiceFactory.provideSettingsImportService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private EventsListFragment injectEventsListFragmentMembers(EventsListFragment instance) {
      EventsListFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private DataLoggerService provideDataLoggerService() {
      return ServiceModule_ProvideDataLoggerServiceFactory.provideDataLoggerService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ReportService provideReportService() {
      return ServiceModule_ProvideReportServiceFactory.provideReportService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ProtectionService provideProtectionService() {
      return ServiceModule_ProvideProtectionServiceFactory.provideProtectionService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private StatusCBStatisticsListFragment injectStatusCBStatisticsListFragmentMembers(StatusCBStatisticsListFragment instance) {
      StatusCBStatisticsListFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private QuickSettingsService provideQuickSettingsService() {
      return ServiceModule_ProvideQuickSettingsServiceFactory.provideQuickSettingsService(applicationComponent.serviceModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private MarketplaceFragment injectMarketplaceFragmentMembers(MarketplaceFragment instance) {
      MarketplaceFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private TestReportAddNewDialogFragment injectTestReportAddNewDialogFragmentMembers(TestReportAddNewDialogFragment instance) {
      TestReportAddNewDialogFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private CommonSource provideCommonSource() {
      return AppModule_ProvideCommonSourceFactory.provideCommonSource(applicationComponent.appModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private MeasurementFragment injectMeasurementFragmentMembers(MeasurementFragment instance) {
      MeasurementFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * RepositoryModule providers take the context-module value. Two calls in one inject method go
     * to the module twice, so whether they return the same object depends on RepositoryModule.
     */
    private AlarmRepository provideAlarmRepository() {
      return RepositoryModule_ProvideAlarmRepositoryFactory.provideAlarmRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ModuleEditFragment injectModuleEditFragmentMembers(ModuleEditFragment instance) {
      ModuleEditFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private ThreePhaseMeasurementsFragment injectThreePhaseMeasurementsFragmentMembers(ThreePhaseMeasurementsFragment instance) {
      ThreePhaseMeasurementsFragment_MembersInjector.injectLogSource(instance, provideLogSource());
      return instance;
    }

    private CommunicationRepository provideCommunicationRepository() {
      return RepositoryModule_ProvideCommunicationRepositoryFactory.provideCommunicationRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ModulesCommunicationFragment injectModulesCommunicationFragmentMembers(ModulesCommunicationFragment instance) {
      ModulesCommunicationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private ConfigurationRepository provideConfigurationRepository() {
      return RepositoryModule_ProvideConfigurationRepositoryFactory.provideConfigurationRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ModulesCommunicationListFragment injectModulesCommunicationListFragmentMembers(ModulesCommunicationListFragment instance) {
      ModulesCommunicationListFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private SettingsRepository provideSettingsRepository() {
      return RepositoryModule_ProvideSettingsRepositoryFactory.provideSettingsRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ModulesSignallingFragment injectModulesSignallingFragmentMembers(ModulesSignallingFragment instance) {
      ModulesSignallingFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private InstallationRepository provideInstallationRepository() {
      return RepositoryModule_ProvideInstallationRepositoryFactory.provideInstallationRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private ModulesSignallingListFragment injectModulesSignallingListFragmentMembers(ModulesSignallingListFragment instance) {
      ModulesSignallingListFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * One of two identical copies; ActivityCImpl holds the other.
     */
    private LogSource provideLogSource() {
      return RepositoryModule_ProvideLogSourceFactory.provideLogSource(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * Called once per injection by each of the measurement and power-quality fragments.
     */
    private MeasurementRepository provideMeasurementRepository() {
      return RepositoryModule_ProvideMeasurementRepositoryFactory.provideMeasurementRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    /**
     * Fully qualified because the imported MonitoringFragment is the SMR dashboard class.
     */
    private com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment injectEkipMonitoringFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment instance) {
      ekipmonitoringdi.MonitoringFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private NotificationRepository provideNotificationRepository() {
      return RepositoryModule_ProvideNotificationRepositoryFactory.provideNotificationRepository(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private CacheProvider provideCacheProvider() {
      return DataModule_ProvideCacheProviderFactory.provideCacheProvider(applicationComponent.dataModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private AboutFragment injectAboutFragmentMembers(AboutFragment instance) {
      AboutFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private AlarmWarningsListFragment injectAlarmWarningsListFragmentMembers(AlarmWarningsListFragment instance) {
      AlarmWarningsListFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private PowerQualityMeasurementFragment injectPowerQualityMeasurementFragmentMembers(PowerQualityMeasurementFragment instance) {
      PowerQualityMeasurementFragment_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      return instance;
    }

    private CallDetailCompletedFragment injectCallDetailCompletedFragmentMembers(CallDetailCompletedFragment instance) {
      CallDetailCompletedFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private CallDetailPendingFragment injectCallDetailPendingFragmentMembers(CallDetailPendingFragment instance) {
      CallDetailPendingFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private CallDetailPlannedFragment injectCallDetailPlannedFragmentMembers(CallDetailPlannedFragment instance) {
      CallDetailPlannedFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private CallsFragment injectCallsFragmentMembers(CallsFragment instance) {
      CallsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private CatalogueConnectionFragment injectCatalogueConnectionFragmentMembers(CatalogueConnectionFragment instance) {
      CatalogueConnectionFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private ProductInstallationFragment injectProductInstallationFragmentMembers(ProductInstallationFragment instance) {
      ProductInstallationFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private DeepSettingsDetailFragment injectDeepSettingsDetailFragmentMembers(DeepSettingsDetailFragment instance) {
      DeepSettingsDetailFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private DeepSettingsProtectionsFragment injectDeepSettingsProtectionsFragmentMembers(DeepSettingsProtectionsFragment instance) {
      DeepSettingsProtectionsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DeviceInfoFragment injectEkipDeviceInfoFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DeviceInfoFragment instance) {
      ekipdashboarddi.DeviceInfoFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment injectEkipReportsFragmentMembers(
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment instance) {
      ekipreportsdi.ReportsFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private ReportsSimplePageFragment injectReportsSimplePageFragmentMembers(ReportsSimplePageFragment instance) {
      ReportsSimplePageFragment_MembersInjector.injectUserRepository(instance, AppModule_ProvideUserRepositoryFactory.provideUserRepository(applicationComponent.appModule));
      return instance;
    }

    private EkipToolsDataLoggerFragment injectEkipToolsDataLoggerFragmentMembers(EkipToolsDataLoggerFragment instance) {
      EkipToolsDataLoggerFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private EkipToolsDataViewerDomainFrequencyFragment injectEkipToolsDataViewerDomainFrequencyFragmentMembers(
        EkipToolsDataViewerDomainFrequencyFragment instance) {
      EkipToolsDataViewerDomainFrequencyFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private EkipToolsDataViewerDomainTimeFragment injectEkipToolsDataViewerDomainTimeFragmentMembers(
        EkipToolsDataViewerDomainTimeFragment instance) {
      EkipToolsDataViewerDomainTimeFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private EkipToolsDiagnosticFirmwareFragment injectEkipToolsDiagnosticFirmwareFragmentMembers(
        EkipToolsDiagnosticFirmwareFragment instance) {
      EkipToolsDiagnosticFirmwareFragment_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    @Override
    public void injectModuleEditFragment(ModuleEditFragment fragment) {
      injectModuleEditFragmentMembers(fragment);
    }

    @Override
    public void injectProductCommissioningFragment(ProductCommissioningFragment fragment) {
      injectProductCommissioningFragmentMembers(fragment);
    }

    @Override
    public void injectM4MNotificationsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment fragment) {
      injectM4MNotificationsFragmentMembers(fragment);
    }

    @Override
    public void injectM4MDashboardFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment fragment) {
      injectM4MDashboardFragmentMembers(fragment);
    }

    @Override
    public void injectSmrDeviceInfoFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment fragment) {
      injectSmrDeviceInfoFragmentMembers(fragment);
    }

    /**
     * Nothing is injected into this fragment. The method stays because it implements a FragmentC
     * declaration.
     */
    @Override
    public void injectEkipToolsDianaPredictFragment(EkipToolsDianaPredictFragment fragment) {
    }

    @Override
    public void injectProtectionFragment(ProtectionFragment fragment) {
      injectProtectionFragmentMembers(fragment);
    }

    @Override
    public void injectProductConfigurationFragment(ProductConfigurationFragment fragment) {
      injectProductConfigurationFragmentMembers(fragment);
    }

    @Override
    public void injectAlarmEditFragment(AlarmEditFragment fragment) {
      injectAlarmEditFragmentMembers(fragment);
    }

    /**
     * No members are set for MeasuresFragment. An empty body here means any injected field on it
     * stays unset.
     */
    @Override
    public void injectMeasuresFragment(MeasuresFragment fragment) {
    }

    @Override
    public void injectRTPowerFragment(RTPowerFragment fragment) {
      injectRTPowerFragmentMembers(fragment);
    }

    @Override
    public void injectEkipReportExportFragment(ReportExportFragment fragment) {
      injectEkipReportExportFragmentMembers(fragment);
    }

    @Override
    public void injectPowerQualityUnbalancesFragment(PowerQualityUnbalancesFragment fragment) {
      injectPowerQualityUnbalancesFragmentMembers(fragment);
    }

    @Override
    public void injectModulesCommunicationListFragment(ModulesCommunicationListFragment fragment) {
      injectModulesCommunicationListFragmentMembers(fragment);
    }

    /**
     * Empty: no member of TripDetailFragment is filled from this component.
     */
    @Override
    public void injectTripDetailFragment(TripDetailFragment fragment) {
    }

    @Override
    public void injectEventsListFragment(EventsListFragment fragment) {
      injectEventsListFragmentMembers(fragment);
    }

    @Override
    public void injectProductInstallationFragment(ProductInstallationFragment fragment) {
      injectProductInstallationFragmentMembers(fragment);
    }

    @Override
    public void injectRelaysEditFragment(RelaysEditFragment fragment) {
      injectRelaysEditFragmentMembers(fragment);
    }

    @Override
    public void injectDeepSettingsProtectionsFragment(DeepSettingsProtectionsFragment fragment) {
      injectDeepSettingsProtectionsFragmentMembers(fragment);
    }

    /**
     * Empty. The SMR TripUnitFragment has no injector call, unlike the m4m one.
     */
    @Override
    public void injectSmrTripUnitFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.TripUnitFragment fragment) {
    }

    @Override
    public void injectOTARecoverFragment(OTARecoverFragment fragment) {
      injectOTARecoverFragmentMembers(fragment);
    }

    @Override
    public void injectMonitoringDiagnosisFragment(MonitoringDiagnosisFragment fragment) {
      injectMonitoringDiagnosisFragmentMembers(fragment);
    }

    @Override
    public void injectEkipDeviceInfoFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DeviceInfoFragment fragment) {
      injectEkipDeviceInfoFragmentMembers(fragment);
    }

    /**
     * Empty, like the other ekip Measures fragments.
     */
    @Override
    public void injectMeasuresCurrentFragment(MeasuresCurrentFragment fragment) {
    }

    /**
     * Empty. None of the extended-warranty fragments get members here.
     */
    @Override
    public void injectExtendedWarrantyListFragment(ExtendedWarrantyListFragment fragment) {
    }

    @Override
    public void injectPowerQualityCosphiFragment(PowerQualityCosphiFragment fragment) {
      injectPowerQualityCosphiFragmentMembers(fragment);
    }

    @Override
    public void injectCommonSettingsFragment(CommonSettingsFragment fragment) {
      injectCommonSettingsFragmentMembers(fragment);
    }

    @Override
    public void injectExtendedWarrantyDetailFragment(ExtendedWarrantyDetailFragment fragment) {
    }

    @Override
    public void injectNotificationPullListFragment(NotificationPullListFragment fragment) {
      injectNotificationPullListFragmentMembers(fragment);
    }

    @Override
    public void injectModulesSignallingFragment(ModulesSignallingFragment fragment) {
      injectModulesSignallingFragmentMembers(fragment);
    }

    @Override
    public void injectCallSummaryFragment(CallSummaryFragment fragment) {
    }

    @Override
    public void injectTestReportFileSelectionFragment(TestReportFileSelectionFragment fragment) {
      injectTestReportFileSelectionFragmentMembers(fragment);
    }

    @Override
    public void injectEnergyActiveFragment(EnergyActiveFragment fragment) {
      injectEnergyActiveFragmentMembers(fragment);
    }

    @Override
    public void injectEkipToolsDataViewerDomainTimeFragment(EkipToolsDataViewerDomainTimeFragment fragment) {
      injectEkipToolsDataViewerDomainTimeFragmentMembers(fragment);
    }

    @Override
    public void injectEkipDashboardFragment(DashboardFragment fragment) {
      injectEkipDashboardFragmentMembers(fragment);
    }

    @Override
    public void injectBluetoothConnectionFragment(BluetoothConnectionFragment fragment) {
      injectBluetoothConnectionFragmentMembers(fragment);
    }

    @Override
    public void injectExtendedWarrantyRegisterFragment(ExtendedWarrantyRegisterFragment fragment) {
    }

    /**
     * Empty, like the SMR TripUnitFragment above.
     */
    @Override
    public void injectEkipTripUnitFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment fragment) {
    }

    /**
     * Empty. This ekip SettingsFragment is written out in full because the imported simple name
     * means the m4m class.
     */
    @Override
    public void injectEkipSettingsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsFragment fragment) {
    }

    @Override
    public void injectEkipSettingsExportFragment(SettingsExportFragment fragment) {
      injectEkipSettingsExportFragmentMembers(fragment);
    }

    @Override
    public void injectTripsFragment(TripsFragment fragment) {
    }

    /**
     * Empty: HomeFragment receives nothing from this component.
     */
    @Override
    public void injectHomeFragment(HomeFragment fragment) {
    }

    @Override
    public void injectEkipBLEInformationsFragment(BLEInformationsFragment fragment) {
      injectEkipBLEInformationsFragmentMembers(fragment);
    }

    @Override
    public void injectDeepSettingsDetailFragment(DeepSettingsDetailFragment fragment) {
      injectDeepSettingsDetailFragmentMembers(fragment);
    }

    @Override
    public void injectPairTutorialFragment(PairTutorialFragment fragment) {
      injectPairTutorialFragmentMembers(fragment);
    }

    @Override
    public void injectSignalsEditFragment(SignalsEditFragment fragment) {
      injectSignalsEditFragmentMembers(fragment);
    }

    @Override
    public void injectAlarmWarningsFragment(AlarmWarningsFragment fragment) {
    }

    @Override
    public void injectCallRequestFormFragment(CallRequestFormFragment fragment) {
    }

    @Override
    public void injectQuickSettingsFragment(QuickSettingsFragment fragment) {
    }

    @Override
    public void injectSmrConfigurationFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment fragment) {
      injectSmrConfigurationFragmentMembers(fragment);
    }

    @Override
    public void injectM4MDashboardNotificationsFragment(NotificationsFragment fragment) {
      injectM4MDashboardNotificationsFragmentMembers(fragment);
    }

    @Override
    public void injectAboutFragment(AboutFragment fragment) {
      injectAboutFragmentMembers(fragment);
    }

    @Override
    public void injectMarketplaceFragment(MarketplaceFragment fragment) {
      injectMarketplaceFragmentMembers(fragment);
    }

    @Override
    public void injectEkipToolsDataViewerDomainFrequencyFragment(EkipToolsDataViewerDomainFrequencyFragment fragment) {
      injectEkipToolsDataViewerDomainFrequencyFragmentMembers(fragment);
    }

    @Override
    public void injectCallDetailCompletedFragment(CallDetailCompletedFragment fragment) {
      injectCallDetailCompletedFragmentMembers(fragment);
    }

    /**
     * Delegates to the owning activity, so a fragment uses exactly the view-model keys and
     * retained component of its activity. The fragment component adds nothing of its own here.
     */
    @Override
    public vf.a_2.c_2 a() {
      return activityCImpl.a();
    }

    /**
     * Empty, while the list variant StatusCBStatisticsListFragment does get a log repository.
     */
    @Override
    public void injectStatusCBStatisticsFragment(StatusCBStatisticsFragment fragment) {
    }

    @Override
    public void injectEnergyApparentFragment(EnergyApparentFragment fragment) {
      injectEnergyApparentFragmentMembers(fragment);
    }

    @Override
    public void injectPairTutorialSelectionFragment(PairTutorialSelectionFragment fragment) {
    }

    @Override
    public void injectDianaDiagnosticFragment(DianaDiagnosticFragment fragment) {
    }

    @Override
    public void injectM4MDeviceInfoFragment(DeviceInfoFragment fragment) {
      injectM4MDeviceInfoFragmentMembers(fragment);
    }

    @Override
    public void injectEnergyMeasurementFragment(EnergyMeasurementFragment fragment) {
    }

    @Override
    public void injectM4MSettingsImportFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment fragment) {
      injectM4MSettingsImportFragmentMembers(fragment);
    }

    @Override
    public void injectOTAUpdateFragment(OTAUpdateFragment fragment) {
      injectOTAUpdateFragmentMembers(fragment);
    }

    @Override
    public void injectEkipSettingsImportFragment(SettingsImportFragment fragment) {
      injectEkipSettingsImportFragmentMembers(fragment);
    }

    @Override
    public void injectModulesCommunicationFragment(ModulesCommunicationFragment fragment) {
      injectModulesCommunicationFragmentMembers(fragment);
    }

    @Override
    public void injectEkipToolsDataLoggerFragment(EkipToolsDataLoggerFragment fragment) {
      injectEkipToolsDataLoggerFragmentMembers(fragment);
    }

    @Override
    public void injectM4MConfigurationFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment fragment) {
      injectM4MConfigurationFragmentMembers(fragment);
    }

    @Override
    public void injectRTMeasurementFragment(RTMeasurementFragment fragment) {
    }

    @Override
    public void injectM4MTripUnitFragment(TripUnitFragment fragment) {
      injectM4MTripUnitFragmentMembers(fragment);
    }

    /**
     * Empty, like the m4m TabMenuFragment below.
     */
    @Override
    public void injectSmrTabMenuFragment(TabMenuFragment fragment) {
    }

    @Override
    public void injectABBAbilityFragment(ABBAbilityFragment fragment) {
      injectABBAbilityFragmentMembers(fragment);
    }

    @Override
    public void injectInstallationFragment(InstallationFragment fragment) {
      injectInstallationFragmentMembers(fragment);
    }

    @Override
    public void injectPowerQualityTHDFragment(PowerQualityTHDFragment fragment) {
      injectPowerQualityTHDFragmentMembers(fragment);
    }

    @Override
    public void injectSecurityFragment(SecurityFragment fragment) {
      injectSecurityFragmentMembers(fragment);
    }

    @Override
    public void injectCallsFragment(CallsFragment fragment) {
      injectCallsFragmentMembers(fragment);
    }

    @Override
    public void injectReportsDetailFragment(ReportsDetailFragment fragment) {
      injectReportsDetailFragmentMembers(fragment);
    }

    @Override
    public void injectCatalogueConnectionFragment(CatalogueConnectionFragment fragment) {
      injectCatalogueConnectionFragmentMembers(fragment);
    }

    /**
     * Empty. ProfileFragment gets nothing here, while ProfileViewModel is wired in ViewModelCImpl.
     */
    @Override
    public void injectProfileFragment(ProfileFragment fragment) {
    }

    @Override
    public void injectSmrDashboardFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment fragment) {
      injectSmrDashboardFragmentMembers(fragment);
    }

    @Override
    public void injectM4MBLEInformationsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.BLEInformationsFragment fragment) {
      injectM4MBLEInformationsFragmentMembers(fragment);
    }

    @Override
    public void injectMeasuresPowerFragment(MeasuresPowerFragment fragment) {
    }

    @Override
    public void injectProfilesEditFragment(ProfilesEditFragment fragment) {
      injectProfilesEditFragmentMembers(fragment);
    }

    @Override
    public void injectCallDetailPlannedFragment(CallDetailPlannedFragment fragment) {
      injectCallDetailPlannedFragmentMembers(fragment);
    }

    @Override
    public void injectSmrMonitoringFragment(MonitoringFragment fragment) {
      injectSmrMonitoringFragmentMembers(fragment);
    }

    @Override
    public void injectPowerQualityPowerFactorFragment(PowerQualityPowerFactorFragment fragment) {
      injectPowerQualityPowerFactorFragmentMembers(fragment);
    }

    @Override
    public void injectRTCurrentFragment(RTCurrentFragment fragment) {
      injectRTCurrentFragmentMembers(fragment);
    }

    @Override
    public void injectProductAssistanceFragment(ProductAssistanceFragment fragment) {
    }

    @Override
    public void injectM4MTabMenuFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment fragment) {
    }

    @Override
    public void injectMeasurementFragment(MeasurementFragment fragment) {
      injectMeasurementFragmentMembers(fragment);
    }

    @Override
    public void injectThreePhaseMeasurementsFragment(ThreePhaseMeasurementsFragment fragment) {
      injectThreePhaseMeasurementsFragmentMembers(fragment);
    }

    @Override
    public void injectTestReportAddNewDialogFragment(TestReportAddNewDialogFragment fragment) {
      injectTestReportAddNewDialogFragmentMembers(fragment);
    }

    @Override
    public void injectRoleRequestFragment(RoleRequestFragment fragment) {
      injectRoleRequestFragmentMembers(fragment);
    }

    @Override
    public void injectInsertPinFragment(InsertPinFragment fragment) {
      injectInsertPinFragmentMembers(fragment);
    }

    @Override
    public void injectNotificationItemFragment(NotificationItemFragment fragment) {
      injectNotificationItemFragmentMembers(fragment);
    }

    @Override
    public void injectExtendedWarrantySplashFragment(ExtendedWarrantySplashFragment fragment) {
    }

    @Override
    public void injectEnergyReactiveFragment(EnergyReactiveFragment fragment) {
      injectEnergyReactiveFragmentMembers(fragment);
    }

    @Override
    public void injectSmrSettingsImportFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment fragment) {
      injectSmrSettingsImportFragmentMembers(fragment);
    }

    @Override
    public void injectModulesSignallingListFragment(ModulesSignallingListFragment fragment) {
      injectModulesSignallingListFragmentMembers(fragment);
    }

    @Override
    public void injectQuickSettingsDetailFragment(QuickSettingsDetailFragment fragment) {
      injectQuickSettingsDetailFragmentMembers(fragment);
    }

    @Override
    public void injectEkipToolsFragment(EkipToolsFragment fragment) {
      injectEkipToolsFragmentMembers(fragment);
    }

    @Override
    public void injectReportsFragment(ReportsFragment fragment) {
      injectReportsFragmentMembers(fragment);
    }

    @Override
    public void injectRelaysFragment(RelaysFragment fragment) {
      injectRelaysFragmentMembers(fragment);
    }

    @Override
    public void injectSMRCatalogueFragment(SMRCatalogueFragment fragment) {
      injectSMRCatalogueFragmentMembers(fragment);
    }

    @Override
    public void injectSensorFragment(SensorFragment fragment) {
    }

    @Override
    public void injectCommunicationFragment(CommunicationFragment fragment) {
      injectCommunicationFragmentMembers(fragment);
    }

    @Override
    public void injectStatusCBStatisticsListFragment(StatusCBStatisticsListFragment fragment) {
      injectStatusCBStatisticsListFragmentMembers(fragment);
    }

    @Override
    public void injectProfileDetailFragment(ProfileDetailFragment fragment) {
      injectProfileDetailFragmentMembers(fragment);
    }

    @Override
    public void injectDeviceSimulatorFragment(DeviceSimulatorFragment fragment) {
      injectDeviceSimulatorFragmentMembers(fragment);
    }

    @Override
    public void injectEkipToolsDiagnosticFirmwareFragment(EkipToolsDiagnosticFirmwareFragment fragment) {
      injectEkipToolsDiagnosticFirmwareFragmentMembers(fragment);
    }

    @Override
    public void injectPowerQualityMeasurementFragment(PowerQualityMeasurementFragment fragment) {
      injectPowerQualityMeasurementFragmentMembers(fragment);
    }

    @Override
    public void injectFileManagerFragment(FileManagerFragment fragment) {
      injectFileManagerFragmentMembers(fragment);
    }

    @Override
    public void injectEkipReportsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment fragment) {
      injectEkipReportsFragmentMembers(fragment);
    }

    @Override
    public void injectTripsListFragment(TripsListFragment fragment) {
    }

    @Override
    public void injectRTVoltageFragment(RTVoltageFragment fragment) {
      injectRTVoltageFragmentMembers(fragment);
    }

    @Override
    public void injectExtendedWarrantyProfileUpdateFragment(ExtendedWarrantyProfileUpdateFragment fragment) {
    }

    @Override
    public void injectReportsSimplePageFragment(ReportsSimplePageFragment fragment) {
      injectReportsSimplePageFragmentMembers(fragment);
    }

    @Override
    public void injectEventsFragment(EventsFragment fragment) {
    }

    @Override
    public void injectAlarmWarningsListFragment(AlarmWarningsListFragment fragment) {
      injectAlarmWarningsListFragmentMembers(fragment);
    }

    /**
     * Empty. The SMR ReportExportFragment is written out in full because the imported one is the
     * ekip class.
     */
    @Override
    public void injectSmrReportExportFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.report.ReportExportFragment fragment) {
    }

    @Override
    public void injectDiagnosticsFragment(DiagnosticsFragment fragment) {
      injectDiagnosticsFragmentMembers(fragment);
    }

    @Override
    public void injectMeasuresVoltageFragment(MeasuresVoltageFragment fragment) {
    }

    @Override
    public void injectM4MSettingsExportFragment(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment fragment) {
      injectM4MSettingsExportFragmentMembers(fragment);
    }

    @Override
    public void injectM4MSettingsFragment(SettingsFragment fragment) {
      injectM4MSettingsFragmentMembers(fragment);
    }

    @Override
    public void injectMeasureItemFragment(MeasureItemFragment fragment) {
    }

    @Override
    public void injectSmrSettingsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment fragment) {
      injectSmrSettingsFragmentMembers(fragment);
    }

    @Override
    public void injectSignalsFragment(SignalsFragment fragment) {
      injectSignalsFragmentMembers(fragment);
    }

    @Override
    public void injectEkipMonitoringFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment fragment) {
      injectEkipMonitoringFragmentMembers(fragment);
    }

    @Override
    public void injectAlarmFragment(AlarmFragment fragment) {
      injectAlarmFragmentMembers(fragment);
    }

    @Override
    public void injectEkipDataViewerFileChooserFragment(EkipDataViewerFileChooserFragment fragment) {
      injectEkipDataViewerFileChooserFragmentMembers(fragment);
    }

    @Override
    public void injectExtendedWarrantyPurchaseFormFragment(ExtendedWarrantyPurchaseFormFragment fragment) {
    }

    @Override
    public void injectEkipConfigurationFragment(ConfigurationFragment fragment) {
      injectEkipConfigurationFragmentMembers(fragment);
    }

    @Override
    public void injectCallDetailPendingFragment(CallDetailPendingFragment fragment) {
      injectCallDetailPendingFragmentMembers(fragment);
    }
  }

  /**
   * Component for one activity. It creates fragment builders bound to itself and supplies the
   * view-model setup through a(). Its helper providers are private copies of those in the other
   * components.
   */
  private static final class ActivityCImpl extends ActivityC {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl self = this;

    private ActivityCImpl(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Log and session repositories plus the SMR device state.
     */
    private SMRDeviceActivity injectSMRDeviceActivityMembers(SMRDeviceActivity instance) {
      SMRDeviceActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      SMRDeviceActivity_MembersInjector.injectSmrDeviceState(instance, StateModule_ProvideSmrDeviceStateFactory.provideSmrDeviceState(applicationComponent.stateModule));
      SMRDeviceActivity_MembersInjector.injectSessionRepository(instance, AppModule_ProvideSessionRepositoryFactory.provideSessionRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * The LogSource comes from RepositoryModule through this class's own provideLogSource().
     */
    private M4MDeviceActivity injectM4MDeviceActivityMembers(M4MDeviceActivity instance) {
      M4MDeviceActivity_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      M4MDeviceActivity_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      M4MDeviceActivity_MembersInjector.injectLogSource(instance, provideLogSource());
      return instance;
    }

    /**
     * Both members need the context-module value.
     */
    private MarketplaceActivity injectMarketplaceActivityMembers(MarketplaceActivity instance) {
      MarketplaceActivity_MembersInjector.injectCacheProvider(instance, provideCacheProvider());
      MarketplaceActivity_MembersInjector.injectCommonSource(instance, provideCommonSource());
      return instance;
    }

    private PrivacyPolicyActivity injectPrivacyPolicyActivityMembers(PrivacyPolicyActivity instance) {
      PrivacyPolicyActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private SSOAuthActivity injectSSOAuthActivityMembers(SSOAuthActivity instance) {
      SSOAuthActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private TestReportActivity injectTestReportActivityMembers(TestReportActivity instance) {
      TestReportActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private CommonSource provideCommonSource() {
      return AppModule_ProvideCommonSourceFactory.provideCommonSource(applicationComponent.appModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private LogSource provideLogSource() {
      return RepositoryModule_ProvideLogSourceFactory.provideLogSource(applicationComponent.repositoryModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private CacheProvider provideCacheProvider() {
      return DataModule_ProvideCacheProviderFactory.provideCacheProvider(applicationComponent.dataModule, wf.c_2.a(applicationComponent.applicationContextModule));
    }

    private BarcodeScannerActivity injectBarcodeScannerActivityMembers(BarcodeScannerActivity instance) {
      BarcodeScannerActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private EkipDataViewerActivity injectEkipDataViewerActivityMembers(EkipDataViewerActivity instance) {
      EkipDataViewerActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private EulaActivity injectEulaActivityMembers(EulaActivity instance) {
      EulaActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    private ExtendedWarrantyActivity injectExtendedWarrantyActivityMembers(
        ExtendedWarrantyActivity instance) {
      ExtendedWarrantyActivity_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Passes the context-module value, the view-model key set and a new ViewModelCBuilder to
     * vf.b_2.a. The builder is bound to this activity's retained component. All three are
     * assembled again on each call; no earlier result is reused.
     */
    @Override
    public vf.a_2.c_2 a() {
      return vf.b_2.a(wf.b_2.a(applicationComponent.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(applicationComponent, activityRetainedCImpl));
    }

    /**
     * Empty: SplashActivity gets nothing from this component.
     */
    @Override
    public void injectSplashActivity(SplashActivity activity) {
    }

    @Override
    public void injectPrivacyPolicyActivity(PrivacyPolicyActivity activity) {
      injectPrivacyPolicyActivityMembers(activity);
    }

    /**
     * Empty. EkipDeviceActivity is not wired, though its view model is.
     */
    @Override
    public void injectEkipDeviceActivity(EkipDeviceActivity activity) {
    }

    @Override
    public void injectEkipDataViewerActivity(EkipDataViewerActivity activity) {
      injectEkipDataViewerActivityMembers(activity);
    }

    @Override
    public void injectSSOAuthActivity(SSOAuthActivity activity) {
      injectSSOAuthActivityMembers(activity);
    }

    @Override
    public void injectPelveFenActivity(PelveFenActivity activity) {
    }

    @Override
    public void injectTestReportActivity(TestReportActivity activity) {
      injectTestReportActivityMembers(activity);
    }

    @Override
    public void injectSMRDeviceActivity(SMRDeviceActivity activity) {
      injectSMRDeviceActivityMembers(activity);
    }

    @Override
    public void injectM4MDeviceActivity(M4MDeviceActivity activity) {
      injectM4MDeviceActivityMembers(activity);
    }

    @Override
    public void injectExtendedWarrantyActivity(ExtendedWarrantyActivity activity) {
      injectExtendedWarrantyActivityMembers(activity);
    }

    @Override
    public void injectMarketplaceActivity(MarketplaceActivity activity) {
      injectMarketplaceActivityMembers(activity);
    }

    /**
     * Empty: MainActivity receives nothing here.
     */
    @Override
    public void injectMainActivity(MainActivity activity) {
    }

    @Override
    public void injectBarcodeScannerActivity(BarcodeScannerActivity activity) {
      injectBarcodeScannerActivityMembers(activity);
    }

    @Override
    public void injectEulaActivity(EulaActivity activity) {
      injectEulaActivityMembers(activity);
    }

    /**
     * A new FragmentCBuilder per call, bound to this activity and its retained component. All
     * fragments built from it share this activityCImpl.
     */
    @Override
    public uf.c_2 p() {
      return new FragmentCBuilder(applicationComponent, activityRetainedCImpl, self);
    }

    // Keys of the view models provided by ViewModelCImpl, in the same order.
    public Set<String> getViewModelKeys() {
      // This is Guava's ImmutableSet.of overload with six fixed elements followed by a varargs
      // array. The String[] supplies elements 7 to 19; it is not one element itself. So 6 + 13 =
      // 19, the same count as the map in ViewModelCImpl.a(). ImmutableSet.of drops duplicates
      // without error, so a key listed twice shrinks the set to 18 silently, while the map fails
      // loudly. Insertion order is kept, so new keys belong at the matching position.
      return ImmutableSet.of(EAMViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EkipDataLoggerViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EkipDataViewerViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EkipDeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EkipDianaPredictViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          EkipToolsDiagnosticFirmwareViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          new String[]{EpicViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          ExtendedWarrantyPurchaseViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          ExtendedWarrantyViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          MarketplaceViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          NotificationPullViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          ProfileViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          QuickSettingsDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          PelveFenFormViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          PelveFenViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          RoleRequestViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          SSOAuthViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          SmrDeviceViewModel_HiltModules_KeyModule_ProvideFactory.provide(),
          TestReportViewModel_HiltModules_KeyModule_ProvideFactory.provide()});
    }
  }

  /**
   * Retained component for one activity lifetime. It holds a single provider field and hands out
   * activity builders tied to itself.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedC {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl self = this;

    private fg.a_2<qf.a_2> retainedComponentManagerProvider;

    /**
     * initialize() runs after the root is stored, so the provider it creates already has the root
     * available.
     */
    private ActivityRetainedCImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // The provider is created once per ActivityRetainedCImpl and kept in this field, so every
      // call of a() goes through the same provider object. Each new ActivityRetainedCImpl gets a
      // provider of its own.
      this.retainedComponentManagerProvider = yf.a_2.a(new SwitchingProvider<>(applicationComponent, self, 0));
    }

    /**
     * Goes through the provider created in initialize().
     */
    @Override
    public qf.a_2 a() {
      return retainedComponentManagerProvider.get();
    }

    /**
     * A new ActivityCBuilder per call, all tied to this retained component.
     */
    @Override
    public uf.a_2 b() {
      return new ActivityCBuilder(applicationComponent, self);
    }

    /**
     * Same id-switch pattern as the view-model provider, with only one case.
     */
    private static final class SwitchingProvider<T> implements fg.a_2<T> {
      private final ApplicationComponent applicationComponent;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(ApplicationComponent applicationComponent,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Only id 0 exists. Any other id ends in the AssertionError below, so a new binding here
        // needs both a case and a provider created in initialize().
        switch (id) {
          case 0:
          return (T) dagger.hilt.android.internal.managers.c_2.a();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the Service for one ServiceCImpl.
   */
  private static final class ServiceCBuilder implements uf.d_2 {
    private final ApplicationComponent applicationComponent;

    private Service service;

    private ServiceCBuilder(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Returns this builder for chaining. A second call replaces the stored service.
     */
    @Override
    public ServiceCBuilder a(Service service) {
      this.service = yf.b_2.b(service);
      return this;
    }

    /**
     * Set the service with a() first. Each b() creates a new ServiceCImpl from the root.
     */
    @Override
    public ServiceC b() {
      yf.b_2.a(service, Service.class);
      return new ServiceCImpl(applicationComponent, service);
    }
  }

  /**
   * Component for one service. Only BLEService and XMLParserService are wired here, both from
   * AppModule alone.
   */
  private static final class ServiceCImpl extends ServiceC {
    private final ApplicationComponent applicationComponent;

    private final ServiceCImpl self = this;

    private ServiceCImpl(ApplicationComponent applicationComponent, Service serviceParam) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Four AppModule members, each from a fresh provide call.
     */
    private BLEService injectBLEServiceMembers(BLEService instance) {
      BLEService_MembersInjector.injectLogRepository(instance, AppModule_ProvideLogRepositoryFactory.provideLogRepository(applicationComponent.appModule));
      BLEService_MembersInjector.injectConfigRepository(instance, AppModule_ProvideConfigRepositoryFactory.provideConfigRepository(applicationComponent.appModule));
      BLEService_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      BLEService_MembersInjector.injectXmlRepository(instance, AppModule_ProvideXmlRepositoryFactory.provideXmlRepository(applicationComponent.appModule));
      return instance;
    }

    /**
     * Preferences, XML, API and document repositories, all from AppModule.
     */
    private XMLParserService injectXMLParserServiceMembers(XMLParserService instance) {
      XMLParserService_MembersInjector.injectPreferencesSource(instance, AppModule_ProvidePreferencesSourceFactory.providePreferencesSource(applicationComponent.appModule));
      XMLParserService_MembersInjector.injectXmlRepository(instance, AppModule_ProvideXmlRepositoryFactory.provideXmlRepository(applicationComponent.appModule));
      XMLParserService_MembersInjector.injectApiRepository(instance, AppModule_ProvideApiRepositoryFactory.provideApiRepository(applicationComponent.appModule));
      XMLParserService_MembersInjector.injectDocumentRepository(instance, AppModule_ProvideDocumentRepositoryFactory.provideDocumentRepository(applicationComponent.appModule));
      return instance;
    }

    @Override
    public void injectXMLParserService(XMLParserService service) {
      injectXMLParserServiceMembers(service);
    }

    @Override
    public void injectBLEService(BLEService service) {
      injectBLEServiceMembers(service);
    }
  }
}
