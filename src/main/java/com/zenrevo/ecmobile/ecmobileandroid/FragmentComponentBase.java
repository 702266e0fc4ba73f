package com.zenrevo.ecmobile.ecmobileandroid;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import flags.FragmentGetContextFix;
import internal.GeneratedComponent;
import provider.DataSourceProvider;

// Application-level component contract.
public abstract class FragmentComponentBase implements ApplicationSingletonInjector, DataSourceProvider,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
