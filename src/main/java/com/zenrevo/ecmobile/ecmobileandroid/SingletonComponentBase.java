package com.zenrevo.ecmobile.ecmobileandroid;

import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

// Activity-level component contract: injects the activities and exposes their entry points.
public abstract class SingletonComponentBase implements
    BarcodeScannerActivityInjector,
    // part: start
    SplashActivityInjector, EulaActivityInjector, PrivacyPolicyActivityInjector, SSOAuthActivityInjector,
    MainActivityInjector,
    // end of part: start
    // part: account
    // end of part: account
    // part: link
    // end of part: link
    // part: ekip
    EkipDeviceActivityInjector,
    // end of part: ekip
    // part: ekiptools
    com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer.EkipDataViewerActivityComponent,
    // end of part: ekiptools
    // part: m4m
    M4MDeviceActivityInjector,
    // end of part: m4m
    // part: smr
    com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivityInjector,
    // end of part: smr
    // part: cloud
    com.zenrevo.ecmobile.ecmobileandroid.PelveFenActivityInjector,
    com.zenrevo.ecmobile.ecmobileandroid.MarketplaceActivityInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty.ExtendedWarrantyActivityInjector,
    // end of part: cloud
    // part: legacy
    // end of part: legacy
    // part: presenter
    // end of part: presenter
    // part: logger
    // end of part: logger
    // part: testreport
    com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportActivityInjector,
    // end of part: testreport
    // part: warranty
    // end of part: warranty
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}
