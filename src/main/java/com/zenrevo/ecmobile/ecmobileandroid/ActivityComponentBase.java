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
    // end of part: account
    // part: link
    injection.InsertPinFragment_GeneratedInjector,
    injection.PairTutorialSelectionFragment_GeneratedInjector,
    // end of part: link
    // part: ekip
    // end of part: ekip
    // part: ekiptools
    otainjectors.OTARecoverComponent,
    otainjectors.OTAUpdateComponent,
    // end of part: ekiptools
    // part: m4m
    // end of part: m4m
    // part: smr
    // end of part: smr
    // part: cloud
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallsFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailCompletedFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPendingFragmentInjector,
    com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen.CallDetailPlannedFragmentInjector,
    marketplaceinjectors.MarketplaceComponent,
    // end of part: cloud
    // part: legacy
    // end of part: legacy
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    GeneratedComponent {
}
