package com.zenrevo.ecmobile.ecmobileandroid;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

// View model component contract.
public abstract class ViewModelFactoryBase implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
