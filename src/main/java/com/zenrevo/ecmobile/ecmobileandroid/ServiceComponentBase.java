package com.zenrevo.ecmobile.ecmobileandroid;

import components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import internal.GeneratedComponent;

// Activity-retained component contract.
public abstract class ServiceComponentBase implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
