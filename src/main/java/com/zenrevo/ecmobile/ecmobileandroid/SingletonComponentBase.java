package com.zenrevo.ecmobile.ecmobileandroid;

import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivityInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.DataViewerActivityInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivityInjector;
import com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivityInjector;
import components.ActivityComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import internal.GeneratedComponent;
import lifecycle.DefaultViewModelFactories;

// Activity-level component contract: injects the activities and exposes their entry points.
public abstract class SingletonComponentBase implements EkipDeviceActivityInjector, EulaActivityInjector,
    M4MDeviceActivityInjector, MainActivityInjector, MarketplaceActivityInjector, PrivacyPolicyActivityInjector,
    PelveFenActivityInjector, SMRDeviceActivityInjector, SSOAuthActivityInjector, SplashActivityInjector,
    BarcodeScannerActivityInjector,
    DataViewerActivityInjector,
    ExtendedWarrantyActivityInjector,
    TestReportActivityInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
