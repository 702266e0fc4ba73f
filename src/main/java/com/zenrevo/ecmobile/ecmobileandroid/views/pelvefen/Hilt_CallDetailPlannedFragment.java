/*
 * Gives CallDetailPlannedFragment its Hilt setup. The component manager is created on first use
 * under a lock and owns the component that inject() casts to CallDetailPlannedFragmentInjector.
 * Attaching wraps the context once and injects once; getContext(), the layout inflater and the
 * view model factory then all go through Hilt wrappers tied to this fragment.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for CallDetailPlannedFragment; inject() casts this to that type, so only that class may
 * extend it.
 */
public abstract class Hilt_CallDetailPlannedFragment<B extends ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject() so the component's member injection runs at most once per instance.
     */
    private boolean injected = false;
    private boolean disableGetContextFix;
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    protected void inject() {
        if (!injected) {
            injected = true;
            ((CallDetailPlannedFragmentInjector) generatedComponent()).injectCallDetailPlannedFragment((CallDetailPlannedFragment) UnsafeCasts.unsafeCast(this));
        }
    }
    private void injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the superclass context at the same moment the wrapper is made, so both
            // values stay fixed after the first wrap.
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public Context getContext() {
        // Example: before any attach the wrapper is null and the flag false, so a null superclass
        // context returns null without creating a wrapper.
        if (super.getContext() == null && !disableGetContextFix) { return null; }
        injectIfNeeded();
        return contextWrapper;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
        inject();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = contextWrapper;
        // A null wrapper means this is the first attach and passes; otherwise the wrapper's
        // activity has to be the one now attaching.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        inject();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A fresh wrapper is made around the superclass inflater on each call, so views inflated
        // through it get a context tied to this fragment.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
