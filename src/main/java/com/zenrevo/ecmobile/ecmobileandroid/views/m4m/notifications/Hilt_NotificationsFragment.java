/*
 * Builds a dependency-injection component for NotificationsFragment and injects the fragment's
 * fields once, when it first attaches. Both onAttach overloads wrap the host context through
 * injectIfNeeded and then call inject, which casts the component to NotificationsComponent. The
 * wrapped context, the layout inflater and the default ViewModel factory all come from the same
 * component manager, which is created on first use and then shared.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import m4minjectors.NotificationsComponent;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import it.abb.foundation.ui.AbbFragment;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The concrete subclass must be NotificationsFragment, because inject casts this to that type.
 */
public abstract class Hilt_NotificationsFragment<B extends ViewBinding> extends AbbFragment<B> implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    /**
     * Volatile so that a manager published under the lock is seen whole by threads that read it
     * without the lock.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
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
            // The lock plus the second null check guarantees a single manager even when several
            // threads call this at once.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    protected void inject() {
        // Set before injecting, so the second onAttach call that androidx makes for activity hosts
        // skips injection.
        if (!injected) {
            injected = true;
            ((NotificationsComponent) generatedComponent()).inject((NotificationsFragment) UnsafeCasts.unsafeCast(this));
        }
    }
    private void injectIfNeeded() {
        // The wrapper is built only once; later attaches keep the first wrapper, which is why
        // onAttach(Activity) checks that the activity matches.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public Context getContext() {
        // Without the fix flag, a detached fragment reports null here instead of its old wrapped
        // context.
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
        // Throws if the fragment is attached again to a different activity than the one the cached
        // wrapper belongs to.
        Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        inject();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context so views inflated for this fragment can reach the
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The super factory is the fallback for view models not covered by the injection factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
