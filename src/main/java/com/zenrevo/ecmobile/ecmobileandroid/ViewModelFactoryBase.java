package com.zenrevo.ecmobile.ecmobileandroid;

import components.ViewModelComponent;
import internal.GeneratedComponent;
import lifecycle.HiltViewModelFactory;

// View model component contract.
public abstract class ViewModelFactoryBase implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
