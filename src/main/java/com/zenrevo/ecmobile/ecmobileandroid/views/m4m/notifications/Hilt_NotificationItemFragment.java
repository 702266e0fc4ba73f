/*
 * Builds a dependency-injection component for NotificationItemFragment and injects the fragment's
 * fields once, when it first attaches. On attach, injectIfNeeded wraps the host context a single
 * time, and inject then casts the component to NotificationItemComponent and fills the subclass.
 * getContext, the layout inflater and the default ViewModel factory all hand out a context or
 * factory tied to the same lazily created component manager.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import m4minjectors.NotificationItemComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import it.abb.foundation.ui.AbbFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * B is the view binding type handed on to AbbFragment; the concrete subclass must be
 * NotificationItemFragment, or the cast in inject throws ClassCastException.
 */
public abstract class Hilt_NotificationItemFragment<B extends ViewBinding> extends AbbFragment<B> implements GeneratedComponentManager {

    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    /**
     * Read from the host context on the first injectIfNeeded call; until then it is false, so
     * getContext returns null while no host context exists.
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
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check under the lock stops two threads from each creating one.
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
        // The flag makes repeat calls harmless, since androidx's onAttach(Context) also calls
        // onAttach(Activity) when the host is an activity, so both overloads run inject.
        if (!injected) {
            injected = true;
            ((NotificationItemComponent) generatedComponent()).inject(((NotificationItemFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    private void injectIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // After detach the base context is null and this returns null, unless the flag is set; in
        // that case the cached wrapper from the earlier attach is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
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
        // Once a wrapper exists, a new attach must come from the same activity; a different
        // activity fails this check with the message below.
        Preconditions.checkState(
                wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        injectIfNeeded();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call builds a new wrapper around the inflater's context, so views inflated by this
        // fragment can reach the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The super factory is passed as the fallback for view models that the injection factory
        // does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
