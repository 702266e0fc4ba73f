/*
 * Builds a dependency-injection component for OTARecoverFragment, a NavigationFragment, and
 * injects its fields once when it attaches. Attaching runs injectIfNeeded, which caches a wrapper
 * around the host context, and then inject, which casts the component to OTARecoverComponent.
 * getContext returns the cached wrapper, and the layout inflater and default ViewModel factory
 * draw on the same shared component manager.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ota;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import otainjectors.OTARecoverComponent;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The concrete subclass must be OTARecoverFragment, since inject casts this to that class.
 */
public abstract class Hilt_OTARecoverFragment<B extends ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    /**
     * Read once from the host context with the wrapper; false beforehand, so getContext yields
     * null before the first attach.
     */
    private boolean disableGetContextFix;
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }
    public final FragmentComponentManager getComponentManager() {
        // The unlocked check is the fast path, and the locked recheck stops a second manager from
        // being made in a race.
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
        // Both onAttach overloads call inject, and androidx calls both for activity hosts, so this
        // flag keeps injection to one run.
        if (!injected) {
            injected = true;
            ((OTARecoverComponent) generatedComponent()).inject((OTARecoverFragment) UnsafeCasts.unsafeCast(this));
        }
    }
    private void injectIfNeeded() {
        // Created only on the first attach; later calls keep the first wrapper.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public Context getContext() {
        // After detach the base context is null and this returns null, unless the flag is set,
        // which brings back the stale wrapper.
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
        // Re-attaching to a different activity would keep a wrapper for the old one, so this check
        // throws with the message below.
        Preconditions.checkState(wrappedContext == null
                || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        inject();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A fresh wrapper per call links inflated views to this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The super factory remains the fallback for other view models.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
