/*
 * Links the ProtectionFragment subclass to Hilt. Attaching wraps the host context once and runs a
 * single injection through the fragment component, which is created lazily and thread-safely.
 * Afterwards getContext returns that wrapper, layout inflation goes through a wrapped context, and
 * the default ViewModel factory is Hilt's, so views and view models made by this fragment can use
 * fragment-scoped bindings.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import protectioninjection.ProtectionFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ProtectionFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
    private ContextWrapper componentContext;

    /**
     * Records Hilt's get-context flag when the wrapper is built. If true, the wrapper keeps being
     * returned after detach. It stays false until the first wrapper exists.
     */
    private boolean hasFallbackContext;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasFallbackContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The volatile read avoids locking once the manager exists. The inner null check inside the
     * lock stops two threads from each creating one.
     */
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

    protected void injectMembers() {
        if (!injected) {
            // The flag is set ahead of the injection call, so the second onAttach overload or a
            // reattach skips it. The unsafe cast expects a ProtectionFragment.
            injected = true;
            ((ProtectionFragmentInjector) generatedComponent()).injectProtection((ProtectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasFallbackContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectMembers();
    }

    /**
     * The inflater's context is wrapped around this fragment, so views inflated here can reach its
     * component.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // A fragment may only be attached again to the activity it was first wrapped for
        Preconditions.checkState(wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Hilt's factory handles ViewModels that Hilt knows about and hands any others to the
     * superclass default.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
