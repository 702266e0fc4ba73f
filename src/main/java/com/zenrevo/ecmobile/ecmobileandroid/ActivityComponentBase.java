package com.zenrevo.ecmobile.ecmobileandroid;

import app.views.binding.DashboardFragmentInjector;
import dagger.hilt.android.components.FragmentComponent;
import di.AboutFragmentInjector;
import di.FileManagerFragmentInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

// Fragment-level component contract: injects every fragment of the app.
public abstract class ActivityComponentBase implements AboutFragmentInjector, DashboardFragmentInjector, FileManagerFragmentInjector, FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
