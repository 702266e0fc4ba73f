package com.zenrevo.ecmobile.ecmobileandroid;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

// Activity-retained component contract.
public abstract class ServiceComponentBase implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
