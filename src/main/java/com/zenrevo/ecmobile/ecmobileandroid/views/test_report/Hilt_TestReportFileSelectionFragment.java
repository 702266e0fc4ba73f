/*
 * Connects the test report file selection fragment to Hilt. On attach, the fragment wraps its host
 * context, lazily builds a component manager, and passes itself to the component's injector, once
 * each. getContext() and the layout inflater both use the wrapped context. View models are created
 * by Hilt's fragment factory. Each onAttach overload sets up the context before injecting.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import it.abb.foundation.ui.AbbFragment;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TestReportFileSelectionFragment<B extends androidx.viewbinding.ViewBinding> extends AbbFragment<B> implements GeneratedComponentManager {

    /**
     * Created once by componentManager(). It is volatile so a thread reading it outside the lock
     * sees it fully constructed.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Stops a second injection when both onAttach overloads run for one attach.
     */
    private boolean injected = false;

    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    /**
     * Runs its body only while no wrapper exists. The first host context and flag value then stay
     * fixed.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking keeps this fragment to one manager, even when first callers race.
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The flag is set before injecting, so repeat calls do nothing. The cast requires the concrete
     * file selection fragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TestReportFileSelectionFragmentInjector) generatedComponent()).injectTestReportFileSelectionFragment((TestReportFileSelectionFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before the first attach, or after detach with the flag false, this returns null. With
        // the flag true, the old wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt wraps the default factory, so view models requested here are built by Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // The inflater gets a wrapped context so inflated views can find this fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean attachedToSameActivity = true;
        // Fails only if an earlier wrapper points at a different activity. A first attach, or a
        // repeat attach to the same activity, passes.
        if (!(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
