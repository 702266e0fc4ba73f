package com.zenrevo.ecmobile.ecmobileandroid;

import com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner.BarcodeScannerActivityInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

// Activity-level component contract: injects the activities and exposes their entry points.
public abstract class SingletonComponentBase implements BarcodeScannerActivityInjector,
    ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
