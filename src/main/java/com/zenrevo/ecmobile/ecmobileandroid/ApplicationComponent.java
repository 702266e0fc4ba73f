/*
 * Wires the app's objects together by hand, using Hilt's builder and component interfaces. The
 * root holds application-wide providers, and nested builder and impl pairs cover the retained,
 * activity, fragment, view-model and service scopes. Each nested object keeps a reference to the
 * root and reads services from its provider fields, so components are created in order: root, then
 * retained, then activity, then fragment. Builders reject a null or missing context module,
 * Activity, Fragment, Service or SavedStateHandle before they construct anything. View models come
 * lazily from a provider map whose keys must match the key set the activity component reports,
 * while inject methods assign fields on existing objects in place.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import android.app.Activity;
import android.app.Application;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivity;
import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerFieldInjector;
import com.google.common.collect.ImmutableSet;
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment;
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.device.contract.BleHandler;
import app.device.contract.ByteCodec;
import app.device.contract.DeviceManager;
import app.device.contract.LocationProvider;
import app.device.contract.SettingsChecker;
import app.device.contract.FileStore;
import app.device.contract.NotificationHelper;
import app.views.binding.DashboardFragmentBinder;
import app.device.contract.ResultSource;
import app.device.contract.RuleCopier;
import app.device.contract.RuleVisitor;
import app.device.contract.ScanProgress;
import app.provider.ServiceFactory;
import app.services2.DeviceInfoUtils;
import services.ServiceRegistry;
import services.SmrDeviceService;
import tracking.AppUsageTracker;

/**
 * Root object graph of the application. It holds the application-wide objects and hands out the
 * builders for the retained, activity, fragment, view-model and service components nested below.
 * Each nested component implements the contract named in its base class and injects through the
 * members injectors and setters that match today's fields.
 */
public final class ApplicationComponent extends FragmentComponentBase {
  /**
   * Assigned only by the private constructor from a Builder that has already rejected null. It
   * stays null while the field initialisers below run, because the constructor body executes after
   * them, so those initialisers may touch it only inside deferred lambdas.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Always this object. It is handed to the builders so every nested component reaches the
   * application-wide objects through the same root.
   */
  private final ApplicationComponent self = this;

  /**
   * Application-wide services: one ServiceLocator per root builds each of them once, on first use.
   */
  private final app.provider.ServiceLocator serviceLocator = new app.provider.ServiceLocator();

  /**
   * Each bound method reference evaluates serviceLocator when this field is initialised, so
   * serviceLocator must stay declared above these fields. If it were moved below them it would
   * still be null and construction would throw NullPointerException. Every get() calls the locator
   * method again, and nothing in this class caches what it returns.
   */
  private final Provider<NotificationHelper> notificationHelper = serviceLocator::getAppNotification2Service;

  private final Provider<ResultSource> resultSource = serviceLocator::getAppCorePushNotificationService;

  private final Provider<BleHandler> bleHandler = serviceLocator::getAppCoreAuthenticationService;

  private final Provider<DeviceManager> deviceManager = serviceLocator::getDiMaService;

  private final Provider<RuleVisitor> ruleVisitor = serviceLocator::getAppCoreMarketplaceService;

  private final Provider<RuleCopier> ruleCopier = serviceLocator::getAppCoreUrlService;

  private final Provider<ByteCodec> byteCodec = serviceLocator::getAppCoreFeatureActivationService;

  private final Provider<FileStore> fileStore = serviceLocator::getDiMaPlusService;

  private final Provider<ScanProgress> scanProgress = serviceLocator::getAppNotificationService;

  /**
   * Read directly by the view-model map and by ServiceCImpl, and also exposed through
   * getLogSource(), which EpicViewModel and DeviceSimulatorFragment use to obtain the same
   * ImportHandler.
   */
  private final Provider<app.device.contract.ImportHandler> importHandler = serviceLocator::getAppNotification3Service;

  /**
   * A lambda instead of a bound reference, so serviceLocator and application() are read only when
   * get() runs. By then the constructor has assigned applicationContextModule. An eager call here
   * would run while the module field is still null.
   */
  private final Provider<LocationProvider> locationProvider = () -> serviceLocator.getLocationService(application());

  /**
   * DoubleCheck memoises the first result, so createService runs at most once for each
   * ApplicationComponent and every later get() returns that same object, even from other threads.
   * The inner lambda delays application() until the first get(), after the constructor has
   * finished.
   */
  private final Provider<SettingsChecker> settingsChecker = DoubleCheck.provider(() -> new ServiceFactory().createService(application()));

  /**
   * Not memoised: each get() calls ServiceRegistry.of(application()) and asks for the device
   * service again. The smr() helper in FragmentCImpl and several inject methods repeat this lookup
   * directly rather than using this provider.
   */
  private final Provider<SmrDeviceService> smrDeviceService = () -> ServiceRegistry.of(application()).getDeviceService();

  /**
   * Private, so the only way in is builder().applicationContextModule(module).build(). That route
   * has already checked the module, so this field is never null once the object exists.
   */
  private ApplicationComponent(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Returns a fresh Builder on each call. Two builders produce two independent roots, each with
   * its own ServiceLocator and its own memoised settingsChecker.
   */
  public static Builder builder() {
    return new Builder();
  }

  Application application() {
    // Asks Hilt's module factory on every call instead of caching the Application. Every provider
    // lambda and inject method that needs a context gets whatever the module holds at that moment.
    return ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule);
  }

  /** The one tracker of the process. */
  AppUsageTracker appUsageTracker() {
    // A static singleton, so unlike the Provider fields it needs neither the locator nor the
    // application, and every caller in every scope receives the same tracker.
    return FirebaseUsageTracker.INSTANCE;
  }

  /**
   * DataSourceProvider entry point (MarketplaceServiceImpl looks its services up through it).
   */
  @Override
  public ResultSource getAlarmSource() {
    // These getters pick the provider by type, not by matching names: getAlarmSource returns the
    // ResultSource, getConfigSource the DeviceManager, getLogSource the ImportHandler,
    // getEventSource the FileStore, and so on. Each call goes through the provider again.
    return resultSource.get();
  }

  @Override
  public app.device.contract.RuleCopier getMeasurementSource() {
    return ruleCopier.get();
  }

  @Override
  public DeviceManager getConfigSource() {
    return deviceManager.get();
  }

  @Override
  public app.device.contract.ImportHandler getLogSource() {
    // Also called from inside this file. EpicViewModel's resource provider and
    // DeviceSimulatorFragment's xmlService get the ImportHandler through this getter, which
    // returns the same result as importHandler.get().
    return importHandler.get();
  }

  @Override
  public app.device.contract.FileStore getEventSource() {
    return fileStore.get();
  }

  @Override
  public BleHandler getDiagnosticsSource() {
    return bleHandler.get();
  }

  @Override
  public app.device.contract.RuleVisitor getDeviceInfoSource() {
    return ruleVisitor.get();
  }

  @Override
  public app.device.contract.ByteCodec getStatusSource() {
    return byteCodec.get();
  }

  @Override
  public void inject(ApplicationSingleton applicationSingleton) {
    // Fills four members of the application object. The three provider-backed services are fetched
    // at this moment, so the application holds whatever the locator returns now, and the tracker
    // is the shared singleton.
    ApplicationSingletonMembersInjector.injectRuleEvaluatorService(applicationSingleton, ruleVisitor.get());
    ApplicationSingletonMembersInjector.injectVariableFetcher(applicationSingleton, ruleCopier.get());
    ApplicationSingletonMembersInjector.injectConnectionService(applicationSingleton, bleHandler.get());
    ApplicationSingletonMembersInjector.injectAppUsageTracker(applicationSingleton, appUsageTracker());
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Each call makes a new ServiceCBuilder on this root. service(...) must be called before
    // build(), or build() throws.
    return new ServiceCBuilder(self);
  }

  /**
   * Always an empty immutable set: no module disables the fragment getContext fix.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    // ImmutableSet.of() is unmodifiable: any caller that tries to add to it gets
    // UnsupportedOperationException.
    return ImmutableSet.of();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Each call yields an independent builder. Every ActivityRetainedCImpl it builds gets its own
    // memoised lifecycle, and the activity components built later under it share that lifecycle.
    return new ActivityRetainedCBuilder(self);
  }

  /**
   * Collects the modules for one ApplicationComponent. Only the context module is set from
   * outside, and build() refuses to run without it.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException right here for a null module, so the failure
      // points at this caller instead of surfacing later in build().
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public ApplicationComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule if
      // the setter was never called. Together with the setter's null check, this guarantees the
      // component always holds a module.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new ApplicationComponent(applicationContextModule);
    }
  }

  /**
   * Collects the SavedStateHandle for one ViewModelCImpl, tied to the retained component that it
   * was created with.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final ApplicationComponent applicationComponent;

    /**
     * Kept so each builder stays tied to the retained component it was created under.
     * ActivityCImpl creates a new builder for each factory request.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) is called. build() refuses to continue while it is still
     * null.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null at once. If the setter is called twice, the last handle wins.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelFactoryBase build() {
      // Throws IllegalStateException naming SavedStateHandle if the setter was skipped, so a
      // ViewModelCImpl is never built without a handle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // Each build() returns a new ViewModelCImpl, and that impl builds its own map when asked.
      return new ViewModelCImpl(applicationComponent, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * View models of one SavedStateHandle. The map is keyed by each view model's class name, the
   * same names that ActivityCImpl.getViewModelKeys() lists.
   */
  private static final class ViewModelCImpl extends ViewModelFactoryBase {
    private final ApplicationComponent applicationComponent;

    private ViewModelCImpl(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandle) {
      // Every entry in the map below reaches services only through this root reference.
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call. The lambdas are providers: none runs until a caller calls
      // get() for its key, and each get() constructs a new view model and resolves its services at
      // that time. ImmutableMap.Builder.build() throws IllegalArgumentException on a duplicate
      // key, so registering one key twice fails when the map is requested, not when the file
      // compiles.
      ImmutableMap.Builder<String, Provider<ViewModel>> map = ImmutableMap.builder();
      // part: start
      map.put(app.viewmodels.wiring.SSOAuthViewModelKey.getKey(), () -> {
        // Created through a factory, then given three services from root providers, each fetched
        // at this get().
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SSOAuthViewModel viewModel =
            app.viewmodels.wiring.SSOAuthViewModelFactory.create(applicationComponent.application());
        app.viewmodels.wiring.SSOAuthViewModelSetters.setDeviceDataSource(viewModel, applicationComponent.resultSource.get());
        app.viewmodels.wiring.SSOAuthViewModelSetters.setAlarmRepository(viewModel, applicationComponent.byteCodec.get());
        app.viewmodels.wiring.SSOAuthViewModelSetters.setSettingsStore(viewModel, applicationComponent.fileStore.get());
        return viewModel;
      });
      map.put(app.viewmodels.wiring.EpicViewModelKey.getKey(), () -> {
        // The widest entry: eleven setters, drawing on ten of the root's thirteen providers plus
        // the tracker. settingsChecker is memoised, so every EpicViewModel from this root shares
        // one config provider, while the other services are fetched again on each creation.
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EpicViewModel viewModel =
            app.viewmodels.wiring.EpicViewModelFactory.create(applicationComponent.application());
        app.viewmodels.wiring.EpicViewModelSetters.setDeviceDataSource(viewModel, applicationComponent.resultSource.get());
        app.viewmodels.wiring.EpicViewModelSetters.setObservableValue(viewModel, applicationComponent.appUsageTracker());
        app.viewmodels.wiring.EpicViewModelSetters.setSessionManager(viewModel, applicationComponent.bleHandler.get());
        app.viewmodels.wiring.EpicViewModelSetters.setNetworkMonitor(viewModel, applicationComponent.deviceManager.get());
        app.viewmodels.wiring.EpicViewModelSetters.setTelemetryClient(viewModel, applicationComponent.locationProvider.get());
        app.viewmodels.wiring.EpicViewModelSetters.setConfigProvider(viewModel, applicationComponent.settingsChecker.get());
        app.viewmodels.wiring.EpicViewModelSetters.setLogWriter(viewModel, applicationComponent.scanProgress.get());
        app.viewmodels.wiring.EpicViewModelSetters.setClockProvider(viewModel, applicationComponent.notificationHelper.get());
        app.viewmodels.wiring.EpicViewModelSetters.setReportEventSource(viewModel, applicationComponent.smrDeviceService.get());
        app.viewmodels.wiring.EpicViewModelSetters.setErrorReporter(viewModel, applicationComponent.ruleCopier.get());
        // Goes through getLogSource(), which returns importHandler.get(), so this is the same
        // object a direct field read would give.
        app.viewmodels.wiring.EpicViewModelSetters.setResourceProvider(viewModel, applicationComponent.getLogSource());
        return viewModel;
      });
      // end of part: start
      // part: account
      map.put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel", () -> {
        // Constructed with new and filled by direct field assignment, so those fields cannot
        // become private without breaking this entry. The key string must also equal the literal
        // listed in getViewModelKeys().
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel viewModel =
            new com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel(applicationComponent.application());
        viewModel.ssoAuthService = applicationComponent.fileStore.get();
        viewModel.accountService = applicationComponent.resultSource.get();
        viewModel.notificationService = applicationComponent.notificationHelper.get();
        viewModel.appUsageTracker = applicationComponent.appUsageTracker();
        return viewModel;
      });
      map.put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel", () -> {
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel viewModel =
            new com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel(applicationComponent.application());
        // Needs only the ScanProgress service, fetched at creation.
        viewModel.notificationPullService = applicationComponent.scanProgress.get();
        return viewModel;
      });
      // end of part: account
      // part: link
      // end of part: link
      // part: ekip
      map.put(app.viewmodels.wiring.EkipDeviceViewModelKey.getKey(), () -> {
        // Built by the factory on the Application, then filled by fourteen setters. Eight of them
        // take stores from the ServiceProvider created on the next line.
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.EkipDeviceViewModel viewModel = app.viewmodels.wiring.EkipDeviceViewModelFactory.create(applicationComponent.application());
        // A new ServiceProvider for each view model. All eight store setters below draw from this
        // one object.
        app.services.ServiceProvider ekipServices = new app.services.ServiceProvider();
        // Read once, so all eight store lookups receive the same Application reference instead of
        // calling the module factory eight times.
        android.app.Application application = applicationComponent.application();
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setSessionManager(viewModel, applicationComponent.bleHandler.get());
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setNetworkMonitor(viewModel, applicationComponent.deviceManager.get());
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setDeviceState(viewModel, ekipServices.getBookmarkStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setAlarmState(viewModel, ekipServices.getContactStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setMeasurementState(viewModel, ekipServices.getAccountStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setConnectionState(viewModel, ekipServices.getDeviceStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setFormState(viewModel, ekipServices.getHistoryStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setNotificationState(viewModel, ekipServices.getNotifyStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setReportState(viewModel, ekipServices.getSessionStore(application));
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setLocationState(viewModel, ekipServices.getTimeSlotStore(application));
        // After the eight stores, the remaining four setters go back to root providers, fetched at
        // this get().
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setTelemetryClient(viewModel, applicationComponent.locationProvider.get());
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setClockProvider(viewModel, applicationComponent.notificationHelper.get());
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setSettingsStore(viewModel, applicationComponent.fileStore.get());
        app.viewmodels.wiring.EkipDeviceViewModelSetters.setErrorReporter(viewModel, applicationComponent.ruleCopier.get());
        return viewModel;
      });
      // end of part: ekip
      // part: ekiptools
      map.put(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelKey.get(), () -> {
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModel viewModel =
            com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelCreator.create(applicationComponent.application());
        // The log reader is constructed new for each view model on the Application, not taken from
        // a root provider.
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelInjector.injectEkipDataViewerService(viewModel, new app.protection.CsvLogReader(applicationComponent.application()));
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelInjector.injectDeviceService(viewModel, applicationComponent.deviceManager.get());
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelInjector.injectConnectionService(viewModel, applicationComponent.bleHandler.get());
        // Receives the ImportHandler straight from the field rather than through getLogSource().
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelInjector.injectXmlService(viewModel, applicationComponent.importHandler.get());
        return viewModel;
      });
      // end of part: ekiptools
      // part: m4m
      // end of part: m4m
      // part: smr
      map.put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel", () -> {
        // Created by the factory on the Application.
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel vm = app.viewmodels.wiring.SmrDeviceViewModelFactory.create(applicationComponent.application());
        // A single registry lookup reused for all six registry-backed setters below. The device
        // service is read from it rather than from the smrDeviceService provider, which would
        // repeat the same lookup.
        services.ServiceRegistry smr = services.ServiceRegistry.of(applicationComponent.application());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setObservableValue(vm, applicationComponent.appUsageTracker());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setSessionManager(vm, applicationComponent.bleHandler.get());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setNetworkMonitor(vm, applicationComponent.deviceManager.get());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setClockProvider(vm, applicationComponent.notificationHelper.get());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setDeviceEventSource(vm, smr.getDeviceEventSource());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setAlarmEventSource(vm, smr.getAlarmEventSource());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setMeasurementEventSource(vm, smr.getConfigService());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setConnectionEventSource(vm, smr.getConnectionEventSource());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setReportEventSource(vm, smr.getDeviceService());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setErrorEventSource(vm, smr.getSecurityService());
        // The last two setters return to root providers: the ByteCodec as alarm repository and the
        // FileStore as settings store.
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setAlarmRepository(vm, applicationComponent.byteCodec.get());
        app.viewmodels.wiring.SmrDeviceViewModelSetters.setSettingsStore(vm, applicationComponent.fileStore.get());
        return vm;
      });
      // end of part: smr
      // part: cloud
      map.put(app.viewmodels.wiring.PelveFenViewModelKey.getKey(), () -> {
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenViewModel viewModel = app.viewmodels.wiring.PelveFenViewModelFactory.create(applicationComponent.application());
        app.viewmodels.wiring.PelveFenViewModelSetters.setObservableValue(viewModel, applicationComponent.appUsageTracker());
        // Each view model gets its own new PelveFenServiceImpl, so the two PelveFen entries never
        // share a store instance through this map.
        app.viewmodels.wiring.PelveFenViewModelSetters.setUserProfileStore(viewModel, new app.pelvefen.PelveFenServiceImpl());
        app.viewmodels.wiring.PelveFenViewModelSetters.setSettingsStore(viewModel, applicationComponent.fileStore.get());
        app.viewmodels.wiring.PelveFenViewModelSetters.setClockProvider(viewModel, applicationComponent.notificationHelper.get());
        return viewModel;
      });
      map.put(app.viewmodels.wiring.PelveFenFormViewModelKey.getKey(), () -> {
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.PelveFenFormViewModel viewModel = app.viewmodels.wiring.PelveFenFormViewModelFactory.create(applicationComponent.application());
        // Another new PelveFenServiceImpl, separate from the one handed to PelveFenViewModel.
        app.viewmodels.wiring.PelveFenFormViewModelSetters.setUserProfileStore(viewModel, new app.pelvefen.PelveFenServiceImpl());
        app.viewmodels.wiring.PelveFenFormViewModelSetters.setSettingsStore(viewModel, applicationComponent.fileStore.get());
        return viewModel;
      });
      map.put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel", () -> {
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel viewModel = new com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel(applicationComponent.application());
        // Fields are assigned directly, as in the account entries above, so their visibility is
        // part of this wiring.
        viewModel.deviceService = applicationComponent.deviceManager.get();
        viewModel.connectionService = applicationComponent.bleHandler.get();
        // createService runs again here instead of going through the memoised settingsChecker, so
        // each MarketplaceViewModel receives its own result from a new ServiceFactory.
        viewModel.marketplaceService = new app.provider.ServiceFactory().createService(applicationComponent.application());
        viewModel.accountService = applicationComponent.resultSource.get();
        viewModel.notificationService = applicationComponent.notificationHelper.get();
        return viewModel;
      });
      map.put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel", () -> {
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel viewModel = new com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel(applicationComponent.application());
        // Needs only the notification helper.
        viewModel.notificationHelper = applicationComponent.notificationHelper.get();
        return viewModel;
      });
      map.put("com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel", () -> {
        com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel viewModel = new com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel(applicationComponent.application());
        viewModel.repository = applicationComponent.fileStore.get();
        // The location service comes from the root provider, so it reflects whatever the locator
        // returns at this get().
        viewModel.locationService = applicationComponent.locationProvider.get();
        return viewModel;
      });
      // end of part: cloud
      // part: legacy
      // end of part: legacy
      // part: presenter
      // end of part: presenter
      // part: logger
      map.put(app.inject.ekip.FirmwareViewModelKeyProvider.getViewModelKey(), () -> {
        com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareViewModel viewModel =
            app.inject.ekip.FirmwareViewModelFactory.createViewModel(applicationComponent.application());
        app.inject.ekip.FirmwareViewModelFieldSetter.setBleHandler(viewModel, applicationComponent.bleHandler.get());
        app.inject.ekip.FirmwareViewModelFieldSetter.setDeviceManager(viewModel, applicationComponent.deviceManager.get());
        // A new ProviderHolder for each view model. Its getProvider() supplies the property
        // reader.
        app.inject.ekip.FirmwareViewModelFieldSetter.setPropertyReader(viewModel, new app.provider.ProviderHolder().getProvider());
        // RuleVisitor and RuleCopier come last, both fetched from root providers at this get().
        app.inject.ekip.FirmwareViewModelFieldSetter.setRuleVisitor(viewModel, applicationComponent.ruleVisitor.get());
        app.inject.ekip.FirmwareViewModelFieldSetter.setRuleCopier(viewModel, applicationComponent.ruleCopier.get());
        return viewModel;
      });
      // end of part: logger
      // part: testreport
      map.put(com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModelKeyProvider.getViewModelKey(), () -> {
        com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel viewModel = com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModelFactory.newInstance(applicationComponent.application());
        // One members-injector call passes the only dependency, the FileStore.
        com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModelMembersInjector.injectMembers(viewModel, applicationComponent.fileStore.get());
        return viewModel;
      });
      // end of part: testreport
      // part: warranty
      map.put("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel", () -> {
        com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel viewModel = new com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel(applicationComponent.application());
        // Needs only the location service from the root provider.
        viewModel.locationService = applicationComponent.locationProvider.get();
        return viewModel;
      });
      // end of part: warranty
      return map.build();
    }
  }

  /**
   * Needs no inputs, so build() can be called at once. Each call produces a new retained component
   * bound to the root.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final ApplicationComponent applicationComponent;

    private ActivityRetainedCBuilder(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ServiceComponentBase build() {
      // A new ActivityRetainedCImpl on each build(), each with its own memoised lifecycle.
      return new ActivityRetainedCImpl(applicationComponent);
    }
  }

  /**
   * Builds one activity component under a fixed retained component. activity(...) must be called
   * before build().
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity(...) is called. build() checks this before constructing anything.
     */
    private Activity activity;

    private ActivityCBuilder(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects a null activity immediately with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public SingletonComponentBase build() {
      // Throws IllegalStateException naming Activity if the setter was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build() yields a new ActivityCImpl that shares the root and this builder's retained
      // component.
      return new ActivityCImpl(applicationComponent, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds one fragment component under a fixed activity and retained component. fragment(...)
   * must be called before build().
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until fragment(...) is called. build() checks this first.
     */
    private Fragment fragment;

    private FragmentCBuilder(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Rejects a null fragment immediately with NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // Throws IllegalStateException naming Fragment if the setter was skipped.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each build() yields a new FragmentCImpl tied to this builder's activity component.
      return new FragmentCImpl(applicationComponent, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Component for one fragment. Every inject method fills members on an existing fragment.
   */
  private static final class FragmentCImpl extends ActivityComponentBase {
    /**
     * Every inject method below reads services from the root through this reference.
     */
    private final ApplicationComponent applicationComponent;

    /**
     * Kept so view-model factory requests can be routed through the owning activity component.
     */
    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.applicationComponent = applicationComponent;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the owning activity, so fragment view models use the same key set and
      // retained component as the activity. Each call still creates a new ViewModelCBuilder there.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void injectFileManagerFragment(FileManagerFragment fragment) {
      // DeviceInfoUtils.INSTANCE is a static singleton assigned directly. The other three services
      // are fetched from root providers at injection time.
      fragment.utilityService = DeviceInfoUtils.INSTANCE;
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(DashboardFragment fragment) {
      // Filled through binder methods rather than assignments, so DashboardFragmentBinder decides
      // how the fields are reached.
      DashboardFragmentBinder.bindObservableValue(fragment, applicationComponent.appUsageTracker());
      DashboardFragmentBinder.bindSessionManager(fragment, applicationComponent.bleHandler.get());
      DashboardFragmentBinder.bindNetworkMonitor(fragment, applicationComponent.deviceManager.get());
    }

    @Override
    public void injectAboutFragment(AboutFragment fragment) {
      // Needs only the tracker.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectHomeFragment(com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment fragment) {
      // Home receives the two device-side services, fetched at injection time.
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
    }

    // part: start
    // end of part: start
    // part: account
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.notifications.NotificationPullListFragment fragment) {
      // Gets the ResultSource as accountService, plus the tracker.
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }
    /**
     * Overrides the base method and assigns nothing to the profile fragment.
     */
    @Override
    public void injectProfileFragment(com.zenrevo.ecmobile.ecmobileandroid.views.profile.ProfileFragment fragment) {
    }
    @Override
    public void injectRoleRequestFragment(com.zenrevo.ecmobile.ecmobileandroid.views.profile.RoleRequestFragment fragment) {
      // Three services, all set by direct assignment.
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }
    @Override
    public void injectReportsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsFragment fragment) {
      // Same four services as FileManagerFragment, including the shared DeviceInfoUtils singleton.
      fragment.utilityService = app.services2.DeviceInfoUtils.INSTANCE;
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }
    @Override
    public void injectReportsDetailFragment(com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsDetailFragment fragment) {
      // The detail screen receives those four services plus ByteCodec as securityService and
      // FileStore as ssoAuthService, six fields in all.
      fragment.utilityService = app.services2.DeviceInfoUtils.INSTANCE;
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.securityService = applicationComponent.byteCodec.get();
      fragment.ssoAuthService = applicationComponent.fileStore.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }
    @Override
    public void injectReportsSimplePageFragment(com.zenrevo.ecmobile.ecmobileandroid.views.report.ReportsSimplePageFragment fragment) {
      // Only the ResultSource is assigned.
      fragment.accountService = applicationComponent.resultSource.get();
    }
    // end of part: account
    // part: link
    @Override
    public void injectInsertPinFragment(com.zenrevo.ecmobile.ecmobileandroid.views.connect.InsertPinFragment fragment) {
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      // A fresh service.provider.ServiceProvider for each injection supplies the config data
      // source. That class is distinct from app.services.ServiceProvider, which the other
      // device-family fragments use.
      fragment.m4mDashboardService = new service.provider.ServiceProvider().getConfigDataSource(applicationComponent.application());
      fragment.deviceService = applicationComponent.deviceManager.get();
    }

    @Override
    public void injectProductConfigurationFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ProductConfigurationFragment fragment) {
      // requireContext() throws IllegalStateException when the fragment is not attached, so this
      // injection must run after attachment. The marketplace service is built on the fragment's
      // context, while the location service is newly constructed on the Application rather than
      // taken from locationProvider.
      fragment.marketplaceService = new app.provider.ServiceFactory().createService(fragment.requireContext());
      fragment.locationService = new app.services2.LocationService(applicationComponent.application());
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectABBAbilityFragment(com.zenrevo.ecmobile.ecmobileandroid.views.eam.ABBAbilityFragment fragment) {
      // Also calls requireContext(), so it carries the same attachment requirement. The location
      // service here comes from the root provider rather than being constructed.
      fragment.marketplaceService = new app.provider.ServiceFactory().createService(fragment.requireContext());
      fragment.locationService = applicationComponent.locationProvider.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectPairTutorialSelectionFragment(com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialSelectionFragment fragment) {
    }
    @Override
    public void injectDeviceSimulatorFragment(com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment fragment) {
      // One registry lookup feeds both SMR fields. xmlService goes through getLogSource(), which
      // returns the ImportHandler.
      services.ServiceRegistry smr = services.ServiceRegistry.of(applicationComponent.application());
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.smrDeviceService = smr.getDeviceService();
      fragment.smrConfigService = smr.getConfigService();
      fragment.xmlService = applicationComponent.getLogSource();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectBluetoothConnectionFragment(com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment fragment) {
      // Four services, assigned directly.
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectPairTutorialFragment(com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      // smrDeviceService comes through the root provider, which repeats the registry lookup on
      // each get().
      fragment.smrDeviceService = applicationComponent.smrDeviceService.get();
    }

    @Override
    public void injectCatalogueConnectionFragment(com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment fragment) {
      // Only the tracker is assigned.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectProductCommissioningFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment fragment) {
      // Like PairTutorialFragment, it takes the device service through the root provider rather
      // than a local registry lookup.
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.smrDeviceService = applicationComponent.smrDeviceService.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    // end of part: link
    // part: ekip
    @Override
    public void injectTripUnitFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment fragment) {
      // marketplaceService takes the memoised settingsChecker, so every injection of this fragment
      // and of the ekip ConfigurationFragment receives the same instance for this root.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
      fragment.marketplaceService = applicationComponent.settingsChecker.get();
      fragment.locationService = applicationComponent.locationProvider.get();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.AlarmWarningsListFragment fragment) {
      // Only the tracker. The empty overrides around it assign nothing.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsFragment fragment) {
    }

    @Override
    public void injectStatusCBStatistics(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment fragment) {
      // Only the tracker is assigned.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectMonitoring(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment fragment) {
      // The monitoring fragments from here down to DianaDiagnostic take at most the tracker, and
      // those with empty bodies receive nothing from this component.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectEventsList(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment fragment) {
      // Only the tracker is assigned.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectMeasures(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresFragment fragment) {
    }

    @Override
    public void injectMeasuresCurrent(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresCurrentFragment fragment) {
    }

    @Override
    public void injectMeasuresVoltage(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresVoltageFragment fragment) {
    }

    @Override
    public void injectMeasuresPower(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MeasuresPowerFragment fragment) {
    }

    @Override
    public void injectEvents(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsFragment fragment) {
    }

    @Override
    public void injectTrips(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsFragment fragment) {
    }

    @Override
    public void injectTripsList(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripsListFragment fragment) {
    }

    @Override
    public void injectTripDetail(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.TripDetailFragment fragment) {
    }

    @Override
    public void injectDianaDiagnostic(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.DianaDiagnosticFragment fragment) {
    }
    // end of part: ekip
    // part: ekiptools
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment fragment) {
      // Four services, assigned directly.
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment fragment) {
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      // The date-time service comes from a new service.provider.ServiceProvider built for each
      // injection.
      fragment.m4mConfigDateTimeService = new service.provider.ServiceProvider().getDateTimeSynchronizer(applicationComponent.application());
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserFragment fragment) {
      // The file chooser goes through an injector class, while the dialog variant below gets the
      // same four services by direct field assignment.
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserInjector.injectUtilityService(fragment, app.services2.DeviceInfoUtils.INSTANCE);
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserInjector.injectAccountService(fragment, applicationComponent.resultSource.get());
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerFileChooserDialogFragment fragment) {
      // Same four services as the file chooser above, including the DeviceInfoUtils singleton.
      fragment.utilityService = app.services2.DeviceInfoUtils.INSTANCE;
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainTimeFragment fragment) {
      // Only the tracker, set through an injector class.
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainTimeInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
    }

    @Override
    public void injectConfigurationFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.ConfigurationFragment fragment) {
      // Same three services as the ekip dashboard fragment, including the memoised
      // settingsChecker.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
      fragment.marketplaceService = applicationComponent.settingsChecker.get();
      fragment.locationService = applicationComponent.locationProvider.get();
    }

    @Override
    public void injectBLEInformationsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.BLEInformationsFragment fragment) {
      // BleHandler as connectionService and ResultSource as accountService, plus the tracker.
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    /**
     * Empty: SensorFragment takes its services through EkipDeviceViewModel.
     */
    @Override
    public void injectSensorFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.SensorFragment fragment) {
    }

    @Override
    public void injectModulesCommunicationListFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationListFragment fragment) {
      // The five module fragments from here to ModuleEditFragment each take only the tracker.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectModulesCommunicationFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesCommunicationFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectModulesSignallingListFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingListFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectModulesSignallingFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModulesSignallingFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectModuleEditFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.modules.ModuleEditFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportsFragment fragment) {
      // Only the tracker is assigned.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.reports.ReportExportFragment fragment) {
      // The first five fields come from root providers, fetched at injection time.
      fragment.ruleEvaluatorService = applicationComponent.ruleVisitor.get();
      fragment.variableFetcherService = applicationComponent.ruleCopier.get();
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.ssoAuthService = applicationComponent.fileStore.get();
      fragment.securityService = applicationComponent.byteCodec.get();
      // Two separate app.services.ServiceProvider objects feed the bookmark and history stores,
      // both built on the same Application.
      fragment.ekipConfigDateTimeService = new app.services.ServiceProvider().getBookmarkStore(applicationComponent.application());
      fragment.ekipMonitoringService = new app.services.ServiceProvider().getHistoryStore(applicationComponent.application());
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    /**
     * Empty: SettingsFragment takes its services through EkipDeviceViewModel.
     */
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsExportFragment fragment) {
      // Same root services as the report export fragment above, but only the bookmark store is
      // taken from a ServiceProvider.
      fragment.ruleEvaluatorService = applicationComponent.ruleVisitor.get();
      fragment.variableFetcherService = applicationComponent.ruleCopier.get();
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.ssoAuthService = applicationComponent.fileStore.get();
      fragment.securityService = applicationComponent.byteCodec.get();
      fragment.ekipConfigDateTimeService = new app.services.ServiceProvider().getBookmarkStore(applicationComponent.application());
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.settings.SettingsImportFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
      fragment.variableFetcherService = applicationComponent.ruleCopier.get();
      // Like the report export, each store comes from its own new ServiceProvider object.
      fragment.ekipConfigDateTimeService = new app.services.ServiceProvider().getBookmarkStore(applicationComponent.application());
      fragment.ekipConfigImportExportService = new app.services.ServiceProvider().getContactStore(applicationComponent.application());
    }
    // end of part: ekiptools
    // part: m4m
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TripUnitFragment fragment) {
      // Only the two device-side services are assigned.
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DeviceInfoFragment fragment) {
      // Five binder calls. The phase measurement store comes from a new ServiceProvider created
      // inline.
      app.views.binding.DeviceInfoFragmentBinder.bindObservableValue(fragment, applicationComponent.appUsageTracker());
      app.views.binding.DeviceInfoFragmentBinder.bindSessionManager(fragment, applicationComponent.bleHandler.get());
      app.views.binding.DeviceInfoFragmentBinder.bindNetworkMonitor(fragment, applicationComponent.deviceManager.get());
      app.views.binding.DeviceInfoFragmentBinder.bindPhaseMeasurementStore(fragment, new service.provider.ServiceProvider().getConfigDataSource(applicationComponent.application()));
      app.views.binding.DeviceInfoFragmentBinder.bindClockProvider(fragment, applicationComponent.notificationHelper.get());
    }
    /** The meter's services, one instance each while the M4M screen lives (ServiceProvider's). */
    private service.provider.ServiceProvider m4mServices() {
      // Each call builds a new service.provider.ServiceProvider, so a method that calls it twice,
      // such as AlarmFragment's, gets its two services through two different provider objects.
      return new service.provider.ServiceProvider();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.ThreePhaseMeasurementsFragment fragment) {
      // The only dependency is the config data source from a new M4M ServiceProvider.
      app.views.binding.ThreePhaseMeasurementsFragmentBinder.bindPhaseMeasurementStore(fragment, m4mServices().getConfigDataSource(applicationComponent.application()));
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.NotificationsFragment fragment) {
      app.views.binding.NotificationsFragmentBinder.bindSessionManager(fragment, applicationComponent.bleHandler.get());
      app.views.binding.NotificationsFragmentBinder.bindNetworkMonitor(fragment, applicationComponent.deviceManager.get());
      // The notification store comes from the alarm event provider, and RuleCopier is bound as the
      // error reporter.
      app.views.binding.NotificationsFragmentBinder.bindNotificationStore(fragment, m4mServices().getAlarmEventProvider(applicationComponent.application()));
      app.views.binding.NotificationsFragmentBinder.bindErrorReporter(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyActiveFragment fragment) {
      // The ten measurement fragments from here to RTVoltageFragment follow one pattern, each
      // through its own FieldSetters class: first the device manager, then a meter data cache from
      // a new M4M ServiceProvider, then RuleCopier.
      app.fragment.inject.EnergyActiveFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.EnergyActiveFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.EnergyActiveFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyApparentFragment fragment) {
      // Same three-step pattern as EnergyActiveFragment.
      app.fragment.inject.EnergyApparentFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.EnergyApparentFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.EnergyApparentFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyReactiveFragment fragment) {
      app.fragment.inject.EnergyReactiveFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.EnergyReactiveFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.EnergyReactiveFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityCosphiFragment fragment) {
      // Power-quality variants follow the same pattern. Only the FieldSetters class changes.
      app.fragment.inject.PowerQualityCosphiFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.PowerQualityCosphiFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.PowerQualityCosphiFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityPowerFactorFragment fragment) {
      app.fragment.inject.PowerQualityPowerFactorFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.PowerQualityPowerFactorFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.PowerQualityPowerFactorFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityTHDFragment fragment) {
      app.fragment.inject.PowerQualityTHDFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.PowerQualityTHDFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.PowerQualityTHDFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityUnbalancesFragment fragment) {
      app.fragment.inject.PowerQualityUnbalancesFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.PowerQualityUnbalancesFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.PowerQualityUnbalancesFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTCurrentFragment fragment) {
      // The real-time variants repeat the pattern, again with a new ServiceProvider for each
      // injection.
      app.fragment.inject.RTCurrentFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.RTCurrentFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.RTCurrentFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTPowerFragment fragment) {
      app.fragment.inject.RTPowerFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.RTPowerFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.RTPowerFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTVoltageFragment fragment) {
      app.fragment.inject.RTVoltageFragmentFieldSetters.setFirstDependency(fragment, applicationComponent.deviceManager.get());
      app.fragment.inject.RTVoltageFragmentFieldSetters.setSecondDependency(fragment, m4mServices().getMeterDataCache(applicationComponent.application()));
      app.fragment.inject.RTVoltageFragmentFieldSetters.setThirdDependency(fragment, applicationComponent.ruleCopier.get());
    }

    /**
     * The empty overrides for the container fragments here assign nothing.
     */
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyMeasurementFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasureItemFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTMeasurementFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment fragment) {
      // Only the tracker goes through setDependency. PowerQualityMeasurementFragment's setter of
      // the same name receives the device manager instead.
      app.fragment.inject.MeasurementFragmentFieldSetters.setDependency(fragment, applicationComponent.appUsageTracker());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityMeasurementFragment fragment) {
      app.fragment.inject.PowerQualityMeasurementFragmentFieldSetters.setDependency(fragment, applicationComponent.deviceManager.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment fragment) {
      // The notification service here is the M4M alarm event provider, not the root's
      // notificationHelper.
      fragment.m4mNotificationService = m4mServices().getAlarmEventProvider(applicationComponent.application());
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationItemFragment fragment) {
      // Here too, notificationService is the alarm event provider. The root's notificationHelper
      // is not used in this fragment.
      fragment.notificationService = m4mServices().getAlarmEventProvider(applicationComponent.application());
      fragment.deviceService = applicationComponent.deviceManager.get();
      fragment.connectionService = applicationComponent.bleHandler.get();
      fragment.variableFetcherService = applicationComponent.ruleCopier.get();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment fragment) {
      // Seven injector calls. Only the date-time service comes from a new ServiceProvider, and the
      // rest are root providers.
      app.configuration.binding.ConfigurationInjector.injectAccountService(fragment, applicationComponent.resultSource.get());
      app.configuration.binding.ConfigurationInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.configuration.binding.ConfigurationInjector.injectConnectionService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.ConfigurationInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.ConfigurationInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(applicationComponent.application()));
      app.configuration.binding.ConfigurationInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
      app.configuration.binding.ConfigurationInjector.injectVariableFetcherService(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmFragment fragment) {
      app.configuration.binding.AlarmInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.configuration.binding.AlarmInjector.injectConnectionService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.AlarmInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      // Two m4mServices() calls, so the alarm config provider and the date-time synchronizer come
      // from two separate ServiceProvider objects.
      app.configuration.binding.AlarmInjector.injectM4mConfigAlarmService(fragment, m4mServices().getAlarmConfigProvider(applicationComponent.application()));
      app.configuration.binding.AlarmInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(applicationComponent.application()));
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmEditFragment fragment) {
      // Five services. The alarm config provider comes from a new ServiceProvider for each
      // injection.
      app.configuration.binding.AlarmEditInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.configuration.binding.AlarmEditInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.AlarmEditInjector.injectM4mConfigAlarmService(fragment, m4mServices().getAlarmConfigProvider(applicationComponent.application()));
      app.configuration.binding.AlarmEditInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
      app.configuration.binding.AlarmEditInjector.injectVariableFetcherService(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.BLEInformationsFragment fragment) {
      // The tracker, two device-side services and the date-time synchronizer.
      app.configuration.binding.BleInfoInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.configuration.binding.BleInfoInjector.injectConnectionService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.BleInfoInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.BleInfoInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(applicationComponent.application()));
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.CommunicationFragment fragment) {
      app.configuration.binding.CommunicationInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.configuration.binding.CommunicationInjector.injectConnectionService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.CommunicationInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.CommunicationInjector.injectM4mConfigCommunicationService(fragment, m4mServices().getCommunicationConfigProvider(applicationComponent.application()));
      app.configuration.binding.CommunicationInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(applicationComponent.application()));
      app.configuration.binding.CommunicationInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
      // injectConfigService receives the RuleVisitor in this fragment.
      app.configuration.binding.CommunicationInjector.injectConfigService(fragment, applicationComponent.ruleVisitor.get());
      app.configuration.binding.CommunicationInjector.injectVariableFetcherService(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment fragment) {
      app.configuration.binding.InstallationInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      // injectCommunicationService receives the BleHandler.
      app.configuration.binding.InstallationInjector.injectCommunicationService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.InstallationInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.InstallationInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(applicationComponent.application()));
      app.configuration.binding.InstallationInjector.injectM4mConfigInstallationService(fragment, m4mServices().getInstallationSource(applicationComponent.application()));
      app.configuration.binding.InstallationInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsFragment fragment) {
      // Only the BleHandler and DeviceManager are set.
      app.configuration.binding.SettingsInjector.injectCommunicationService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.SettingsInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment fragment) {
      // Read once and reused for the four M4M lookups below. Each lookup still builds its own
      // ServiceProvider through m4mServices().
      android.app.Application context = applicationComponent.application();
      app.configuration.binding.SettingsExportInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.configuration.binding.SettingsExportInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.SettingsExportInjector.injectM4mConfigAlarmService(fragment, m4mServices().getAlarmConfigProvider(context));
      app.configuration.binding.SettingsExportInjector.injectM4mConfigCommunicationService(fragment, m4mServices().getCommunicationConfigProvider(context));
      app.configuration.binding.SettingsExportInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(context));
      app.configuration.binding.SettingsExportInjector.injectM4mConfigImportExportService(fragment, m4mServices().getConfigurationImportExportService(context));
      app.configuration.binding.SettingsExportInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
      // The last four injector calls take root services: RuleVisitor, ByteCodec, FileStore and
      // RuleCopier.
      app.configuration.binding.SettingsExportInjector.injectRuleEvaluatorService(fragment, applicationComponent.ruleVisitor.get());
      app.configuration.binding.SettingsExportInjector.injectSecurityService(fragment, applicationComponent.byteCodec.get());
      app.configuration.binding.SettingsExportInjector.injectSsoAuthService(fragment, applicationComponent.fileStore.get());
      app.configuration.binding.SettingsExportInjector.injectVariableFetcherService(fragment, applicationComponent.ruleCopier.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment fragment) {
      // Shared by the three M4M lookups below, each of which goes through its own new
      // ServiceProvider.
      android.app.Application context = applicationComponent.application();
      app.configuration.binding.SettingsImportInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      // injectConfigService is given the BleHandler here, whereas CommunicationFragment's injector
      // method of the same name takes the RuleVisitor.
      app.configuration.binding.SettingsImportInjector.injectConfigService(fragment, applicationComponent.bleHandler.get());
      app.configuration.binding.SettingsImportInjector.injectDeviceService(fragment, applicationComponent.deviceManager.get());
      app.configuration.binding.SettingsImportInjector.injectM4mConfigAlarmService(fragment, m4mServices().getAlarmConfigProvider(context));
      app.configuration.binding.SettingsImportInjector.injectM4mConfigDateTimeService(fragment, m4mServices().getDateTimeSynchronizer(context));
      app.configuration.binding.SettingsImportInjector.injectM4mConfigImportExportService(fragment, m4mServices().getConfigurationImportExportService(context));
      app.configuration.binding.SettingsImportInjector.injectNotificationService(fragment, applicationComponent.notificationHelper.get());
      app.configuration.binding.SettingsImportInjector.injectVariableFetcherService(fragment, applicationComponent.ruleCopier.get());
    }
    // end of part: m4m
    // part: smr
    private services.ServiceRegistry smr() {
      // Looks the registry up again on every call. DashboardFragment's injection, for example,
      // calls this three times in a row.
      return services.ServiceRegistry.of(applicationComponent.application());
    }

    @Override
    public void injectDashboardFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment fragment) {
      // The tracker and notification helper come from the root, and the remaining three services
      // come from separate smr() lookups.
      app.inject.smr.DashboardFieldSetter.setAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.inject.smr.DashboardFieldSetter.setNotificationHelper(fragment, applicationComponent.notificationHelper.get());
      app.inject.smr.DashboardFieldSetter.setAlarmEventSource(fragment, smr().getAlarmEventSource());
      app.inject.smr.DashboardFieldSetter.setSmrDeviceService(fragment, smr().getDeviceService());
      app.inject.smr.DashboardFieldSetter.setSmrSecurityService(fragment, smr().getSecurityService());
    }

    @Override
    public void injectDeviceInfoFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment fragment) {
      // Two root services and one registry-backed device service.
      app.inject.smr.DeviceInfoFieldSetter.setBleHandler(fragment, applicationComponent.bleHandler.get());
      app.inject.smr.DeviceInfoFieldSetter.setDeviceManager(fragment, applicationComponent.deviceManager.get());
      app.inject.smr.DeviceInfoFieldSetter.setSmrDeviceService(fragment, smr().getDeviceService());
    }

    @Override
    public void injectDiagnosticsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DiagnosticsFragment fragment) {
      // Two registry lookups for two fields, with no root services.
      app.inject.smr.DiagnosticsFieldSetter.setConnectionEventSource(fragment, smr().getConnectionEventSource());
      app.inject.smr.DiagnosticsFieldSetter.setSmrDeviceService(fragment, smr().getDeviceService());
    }

    @Override
    public void injectMonitoringDiagnosisFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringDiagnosisFragment fragment) {
      // Like Diagnostics, plus the tracker.
      app.inject.smr.MonitoringDiagnosisFieldSetter.setAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.inject.smr.MonitoringDiagnosisFieldSetter.setConnectionEventSource(fragment, smr().getConnectionEventSource());
      app.inject.smr.MonitoringDiagnosisFieldSetter.setSmrDeviceService(fragment, smr().getDeviceService());
    }

    @Override
    public void injectMonitoringFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringFragment fragment) {
      // Same two registry-backed services as Diagnostics.
      app.inject.smr.MonitoringFieldSetter.setConnectionEventSource(fragment, smr().getConnectionEventSource());
      app.inject.smr.MonitoringFieldSetter.setSmrDeviceService(fragment, smr().getDeviceService());
    }

    @Override
    public void injectSettingsImportFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment fragment) {
      // Five services. The registry is looked up three times, once for each registry-backed
      // setter.
      app.inject.smr.SettingsImportFieldSetter.setAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      app.inject.smr.SettingsImportFieldSetter.setNotificationHelper(fragment, applicationComponent.notificationHelper.get());
      app.inject.smr.SettingsImportFieldSetter.setAlarmEventSource(fragment, smr().getAlarmEventSource());
      app.inject.smr.SettingsImportFieldSetter.setSmrConfigService(fragment, smr().getConfigService());
      app.inject.smr.SettingsImportFieldSetter.setSmrDeviceService(fragment, smr().getDeviceService());
    }

    @Override
    public void injectSMRCatalogueFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment fragment) {
      // Config and device services from the registry, plus the tracker, all by direct assignment.
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.smrConfigService = smr().getConfigService();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment fragment) {
      // Two registry services, the notification helper and the tracker.
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfileDetailFragment fragment) {
      // The profile and relay screens below each take the config and device services from the
      // registry, and some of them also take the tracker.
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfilesEditFragment fragment) {
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysEditFragment fragment) {
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysFragment fragment) {
      // No tracker here, unlike RelaysEditFragment.
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment fragment) {
      // Only the two registry-backed services.
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsEditFragment fragment) {
      fragment.smrConfigService = smr().getConfigService();
      // Same as the profile and relay edit screens.
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsFragment fragment) {
      // Only the two registry-backed services.
      fragment.smrConfigService = smr().getConfigService();
      fragment.smrDeviceService = smr().getDeviceService();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment fragment) {
      // smrCommonSettingsService receives the registry's device event source.
      fragment.smrCommonSettingsService = smr().getDeviceEventSource();
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectReportExportFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.report.ReportExportFragment fragment) {
    }

    @Override
    public void injectSecurityFragment(com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment fragment) {
      // Two registry services plus the notification helper and the tracker.
      fragment.smrDeviceService = smr().getDeviceService();
      fragment.smrSecurityService = smr().getSecurityService();
      fragment.notificationService = applicationComponent.notificationHelper.get();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }
    // end of part: smr
    // part: cloud
    @Override
    public void injectCallsFragment(com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallsFragment fragment) {
      // The four call fragments from here to CallDetailPlannedFragment take only the tracker.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectCallDetailCompletedFragment(com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailCompletedFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectCallDetailPendingFragment(com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPendingFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectCallDetailPlannedFragment(com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPlannedFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.marketplace.MarketplaceFragment fragment) {
      // Only the tracker is assigned. The extended-warranty overrides below assign nothing.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantySplashFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyRegisterFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyListFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyDetailFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyProfileUpdateFragment fragment) {
    }

    // end of part: cloud
    // part: legacy
    // end of part: legacy
    // part: presenter
    @Override
    public void injectProtection(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment fragment) {
      // One ServiceProvider serves both protection settings lookups here, while
      // QuickSettingsDetail below builds its own.
      app.services.ServiceProvider services = new app.services.ServiceProvider();
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
      fragment.ekipProtectionQuickSettingsService = services.getSessionStore(applicationComponent.application());
      fragment.ekipProtectionDeepSettingsService = services.getNotifyStore(applicationComponent.application());
    }

    @Override
    public void injectQuickSettings(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsFragment fragment) {
    }

    @Override
    public void injectQuickSettingsDetail(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsDetailFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
      // A separate ServiceProvider from the one ProtectionFragment uses, though both call
      // getNotifyStore on the same Application.
      fragment.ekipProtectionDeepSettingsService = new app.services.ServiceProvider().getNotifyStore(applicationComponent.application());
    }

    @Override
    public void injectDeepSettingsProtections(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsProtectionsFragment fragment) {
      // The deep-settings fragments take only the tracker.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectDeepSettingsDetail(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsDetailFragment fragment) {
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }
    // end of part: presenter
    // part: logger
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainFrequencyFragment fragment) {
      // Only the tracker, set through an injector class.
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipToolsDataViewerDomainFrequencyInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.EkipToolsFragment fragment) {
      fragment.accountService = applicationComponent.resultSource.get();
      // The data logger store comes from a new app.services.ServiceProvider, so this fragment and
      // EkipToolsDataLoggerFragment reach their stores through different provider objects.
      fragment.ekipDataLoggerService = new app.services.ServiceProvider().getFileStore(applicationComponent.application());
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.datalogger.EkipToolsDataLoggerFragment fragment) {
      // The same file store lookup, plus the ResultSource and DeviceManager.
      fragment.ekipDataLoggerService = new app.services.ServiceProvider().getFileStore(applicationComponent.application());
      fragment.accountService = applicationComponent.resultSource.get();
      fragment.deviceService = applicationComponent.deviceManager.get();
    }

    @Override
    public void injectDianaPredictFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diana.EkipToolsDianaPredictFragment fragment) {
    }

    @Override
    public void injectFirmwareFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.diagnostic.EkipToolsDiagnosticFirmwareFragment fragment) {
      // Only the tracker, set through its field setter.
      app.inject.ekip.FirmwareFragmentFieldSetter.setAppUsageTracker(fragment, applicationComponent.appUsageTracker());
    }
    // end of part: logger
    // part: testreport
    @Override
    public void injectProductInstallationFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment fragment) {
      // Only the tracker is assigned.
      fragment.appUsageTracker = applicationComponent.appUsageTracker();
    }

    @Override
    public void injectTestReportFileSelectionFragment(com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragment fragment) {
      // Four members-injector calls, including the static DeviceInfoUtils singleton.
      com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragmentMembersInjector.injectResultSource(fragment, applicationComponent.resultSource.get());
      com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragmentMembersInjector.injectAppUsageTracker(fragment, applicationComponent.appUsageTracker());
      com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragmentMembersInjector.injectNotificationHelper(fragment, applicationComponent.notificationHelper.get());
      com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportFileSelectionFragmentMembersInjector.injectDeviceInfoUtils(fragment, app.services2.DeviceInfoUtils.INSTANCE);
    }

    @Override
    public void injectTestReportAddNewDialogFragment(com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportAddNewDialogFragment fragment) {
      // The tracker is the single dependency passed to injectMembers.
      com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportAddNewDialogFragmentMembersInjector.injectMembers(fragment, applicationComponent.appUsageTracker());
    }

    // end of part: testreport
    // part: warranty
    @Override
    public void injectProductAssistanceFragment(com.zenrevo.ecmobile.ecmobileandroid.views.ProductAssistanceFragment fragment) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyPurchaseFormFragment fragment) {
    }

    // end of part: warranty
  }

  /**
   * Component for one activity. Every inject method fills members on an existing activity.
   */
  private static final class ActivityCImpl extends SingletonComponentBase {
    /**
     * Every activity inject method reads services from the root through this reference.
     */
    private final ApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to FragmentCBuilder so each fragment component can route view-model requests back to
     * this activity component.
     */
    private final ActivityCImpl self = this;

    private ActivityCImpl(ApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.applicationComponent = applicationComponent;
      // Kept so the fragment and view-model builders created from this activity share its retained
      // component.
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * The application, the view-model key set and a new ViewModelCBuilder on this activity's
     * retained component.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a fresh key set and a fresh ViewModelCBuilder. Nothing is cached between
      // calls.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          applicationComponent.application(), getViewModelKeys(),
          new ViewModelCBuilder(applicationComponent, activityRetainedCImpl));
    }

    @Override
    public void injectActivity(BarcodeScannerActivity activity) {
      // The scanner activity receives only the tracker.
      BarcodeScannerFieldInjector.injectDependency(activity, applicationComponent.appUsageTracker());
    }

    // part: start
    @Override
    public void inject(SplashActivity activity) {
    }

    @Override
    public void inject(EulaActivity activity) {
      // EulaActivity, PrivacyPolicyActivity and SSOAuthActivity each receive only the tracker,
      // through methods named injectPresenter.
      EulaActivityMembersInjector.injectPresenter(activity, applicationComponent.appUsageTracker());
    }

    @Override
    public void inject(PrivacyPolicyActivity activity) {
      PrivacyPolicyActivityMembersInjector.injectPresenter(activity, applicationComponent.appUsageTracker());
    }

    @Override
    public void inject(SSOAuthActivity activity) {
      SSOAuthActivityMembersInjector.injectPresenter(activity, applicationComponent.appUsageTracker());
    }

    /**
     * Empty: MainActivity takes its services through EpicViewModel.
     */
    @Override
    public void inject(MainActivity activity) {
    }
    // end of part: start
    // part: account
    // end of part: account
    // part: link
    // end of part: link
    // part: ekip
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity activity) {
    }
    // end of part: ekip
    // part: ekiptools
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivity activity) {
      // Only the tracker, set through an injector class.
      com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivityInjector.injectAppUsageTracker(activity, applicationComponent.appUsageTracker());
    }
    // end of part: ekiptools
    // part: m4m
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity activity) {
      // The device and connection services come from root providers.
      M4MDeviceActivityMembersInjector.injectDeviceService(activity, applicationComponent.deviceManager.get());
      M4MDeviceActivityMembersInjector.injectConnectionService(activity, applicationComponent.bleHandler.get());
      // The dashboard service comes from a new service.provider.ServiceProvider on the
      // Application.
      M4MDeviceActivityMembersInjector.injectM4mDashboardService(activity, new service.provider.ServiceProvider().getConfigDataSource(applicationComponent.application()));
    }
    // end of part: m4m
    // part: smr
    @Override
    public void inject(SMRDeviceActivity activity) {
      // One registry lookup. The device service is read from it rather than from the root's
      // smrDeviceService provider.
      services.ServiceRegistry smr = services.ServiceRegistry.of(applicationComponent.application());
      SMRDeviceActivityMembersInjector.injectPresenter(activity, applicationComponent.appUsageTracker());
      SMRDeviceActivityMembersInjector.injectNotificationService(activity, applicationComponent.notificationHelper.get());
      SMRDeviceActivityMembersInjector.injectSmrDeviceService(activity, smr.getDeviceService());
    }
    // end of part: smr
    // part: cloud
    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.PelveFenActivity activity) {
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivity activity) {
      // createService receives the activity itself as context here, whereas MarketplaceViewModel
      // and settingsChecker pass the Application.
      com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivityMembersInjector.injectMarketplaceService(activity, new app.provider.ServiceFactory().createService(activity));
      // The location service comes from the root provider, fetched at injection time.
      com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivityMembersInjector.injectLocationService(activity, applicationComponent.locationProvider.get());
    }

    @Override
    public void inject(com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivity activity) {
      // Only the tracker, through injectPresenter.
      com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivityMembersInjector.injectPresenter(activity, applicationComponent.appUsageTracker());
    }

    // end of part: cloud
    // part: legacy
    // end of part: legacy
    // part: presenter
    // end of part: presenter
    // part: logger
    // end of part: logger
    // part: testreport
    @Override
    public void injectTestReportActivity(com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivity activity) {
      // The tracker is the single dependency passed to injectMembers.
      com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivityMembersInjector.injectMembers(activity, applicationComponent.appUsageTracker());
    }

    // end of part: testreport
    // part: warranty
    // end of part: warranty

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each builder returned here produces fragment components tied to this activity and its
      // retained component.
      return new FragmentCBuilder(applicationComponent, activityRetainedCImpl, self);
    }

    // Keys of the view models provided by ViewModelCImpl.
    public Set<String> getViewModelKeys() {
      // ImmutableSet.Builder silently drops duplicate keys and keeps insertion order, so a key
      // listed twice here would go unnoticed while the same duplicate in getHiltViewModelMap
      // throws. Both currently list the same fifteen keys.
      ImmutableSet.Builder<String> keys = ImmutableSet.builder();
      // part: start
      keys.add(app.viewmodels.wiring.SSOAuthViewModelKey.getKey());
      keys.add(app.viewmodels.wiring.EpicViewModelKey.getKey());
      // end of part: start
      // part: account
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.profile.ProfileViewModel");
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.notifications.NotificationPullViewModel");
      // end of part: account
      // part: link
      // end of part: link
      // part: ekip
      keys.add(app.viewmodels.wiring.EkipDeviceViewModelKey.getKey());
      // end of part: ekip
      // part: ekiptools
      keys.add(com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerViewModelKey.get());
      // end of part: ekiptools
      // part: m4m
      // end of part: m4m
      // part: smr
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.SmrDeviceViewModel");
      // end of part: smr
      // part: cloud
      keys.add(app.viewmodels.wiring.PelveFenViewModelKey.getKey());
      keys.add(app.viewmodels.wiring.PelveFenFormViewModelKey.getKey());
      // Three cloud keys are literals, next to two that come from key classes.
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.marketplace.MarketplaceViewModel");
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyViewModel");
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.views.eam.EAMViewModel");
      // end of part: cloud
      // part: legacy
      // end of part: legacy
      // part: presenter
      // end of part: presenter
      // part: logger
      keys.add(app.inject.ekip.FirmwareViewModelKeyProvider.getViewModelKey());
      // end of part: logger
      // part: testreport
      keys.add(com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModelKeyProvider.getViewModelKey());
      // end of part: testreport
      // part: warranty
      keys.add("com.zenrevo.ecmobile.ecmobileandroid.viewmodels.extended_warranty.ExtendedWarrantyPurchaseViewModel");
      // end of part: warranty
      return keys.build();
    }
  }

  /**
   * Retained component for one activity lifetime. It holds the retained lifecycle and hands out
   * activity builders tied to itself.
   */
  private static final class ActivityRetainedCImpl extends ServiceComponentBase {
    /**
     * Handed to every activity builder this component creates.
     */
    private final ApplicationComponent applicationComponent;

    /**
     * Passed to each ActivityCBuilder so every activity built here shares this retained component.
     */
    private final ActivityRetainedCImpl self = this;

    /**
     * Assigned by initialize() during construction and never replaced afterwards.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
      // Must run in the constructor so getActivityRetainedLifecycle() never sees a null provider.
      initialize();
    }

    private void initialize() {
      // Created once per retained component, so every request sees the same lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          () -> (ActivityRetainedLifecycle) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance());
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Returns the same memoised lifecycle on every call for this retained component.
      return provideActivityRetainedLifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new activity builder on each call, always bound to this retained component.
      return new ActivityCBuilder(applicationComponent, self);
    }
  }

  /**
   * Builds one service component. service(...) must be called before build().
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final ApplicationComponent applicationComponent;

    /**
     * Null until service(...) is called. build() checks this first.
     */
    private Service service;

    private ServiceCBuilder(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects a null service immediately with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BleXmlServiceComponentBase build() {
      // Throws IllegalStateException naming Service if the setter was skipped.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each build() yields a new ServiceCImpl on the root.
      return new ServiceCImpl(applicationComponent, service);
    }
  }

  /**
   * Component for one service.
   */
  private static final class ServiceCImpl extends BleXmlServiceComponentBase {
    /**
     * Both inject methods read services from the root through this reference.
     */
    private final ApplicationComponent applicationComponent;

    private ServiceCImpl(ApplicationComponent applicationComponent, Service serviceParam) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void injectBleService(com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService service) {
      // The BLE service receives the tracker and three root services, with the ImportHandler read
      // from the field directly rather than through getLogSource().
      com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleServiceInjections.injectAppUsageTracker(service, applicationComponent.appUsageTracker());
      com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleServiceInjections.injectConnectionService(service, applicationComponent.bleHandler.get());
      com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleServiceInjections.injectDeviceService(service, applicationComponent.deviceManager.get());
      com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleServiceInjections.injectXmlService(service, applicationComponent.importHandler.get());
    }

    @Override
    public void injectXmlParserService(com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService service) {
      // The XML parser service receives four root services, each fetched at injection time.
      com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserServiceInjections.injectDeviceService(service, applicationComponent.deviceManager.get());
      com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserServiceInjections.injectXmlService(service, applicationComponent.importHandler.get());
      com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserServiceInjections.injectSsoAuthService(service, applicationComponent.fileStore.get());
      com.zenrevo.ecmobile.ecmobileandroid.services.xml.XmlParserServiceInjections.injectSecurityService(service, applicationComponent.byteCodec.get());
    }
  }
}
