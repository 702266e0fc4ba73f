/*
 * Connects the add-new test report dialog to Hilt. On attach, the dialog wraps its host context
 * once, lazily builds its component manager, and passes itself to the component's injector. The
 * wrapped context backs getContext() and the dialog's layout inflater. View models use Hilt's
 * fragment factory. Both onAttach overloads run initializeComponentContext() before inject().
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TestReportAddNewDialogFragment extends DialogFragment implements GeneratedComponentManager {

    /**
     * Written once, inside the lock, by componentManager(). It is volatile so the unlocked read
     * sees a complete manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads may run for one attach. This flag keeps injection to a single pass.
     */
    private boolean injected = false;

    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    /**
     * Fixes the first host context and the get-context flag together. Later calls leave both
     * unchanged.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The outer null check skips the lock once the manager exists. The inner check stops a second
     * creation by a thread that waited on the lock.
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
     * Setting the flag first makes every later call a no-op. The cast expects the concrete add-new
     * dialog fragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TestReportAddNewDialogFragmentInjector) generatedComponent()).injectTestReportAddNewDialogFragment((TestReportAddNewDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // With no host and the flag false, the result is null, which covers any call before the
        // first attach. A true flag keeps returning the cached wrapper after detach.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is handed to Hilt, so view models for this dialog are built by
        // Hilt's fragment factory.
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
        // Wraps the inflater's context, so views in this dialog can reach its component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    /**
     * The no-argument and layout-id constructors both leave setup to onAttach; the second only
     * passes contentLayoutId to DialogFragment.
     */
    Hilt_TestReportAddNewDialogFragment() {
    }

    Hilt_TestReportAddNewDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean attachedToSameActivity = true;
        // The result is false only when an earlier wrapper exists and belongs to another activity.
        // For example, a wrapper from activity A plus an attach to activity B fails the check.
        if (!(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity)) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
