/*
 * Connects the report export fragment to Hilt. On attach, the fragment wraps its host context,
 * builds its component manager, and passes itself to the component's injector, doing each only
 * once. The component manager is created lazily and shared by inject() and generatedComponent().
 * The wrapped context is what getContext() and layout inflation see. View models come from Hilt's
 * fragment factory. Each onAttach overload calls initializeComponentContext() before inject(), so
 * the host is fixed before injection runs.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.report;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import reportexport.ReportExportFragment_GeneratedInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_ReportExportFragment<B extends androidx.viewbinding.ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
    /**
     * Set at most once by componentManager(). It is volatile so that a thread reading it outside
     * the lock sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads call inject() and can both run for one attach. This flag turns the
     * second call into a no-op.
     */
    private boolean injected = false;

    /**
     * Only the first call builds the wrapper and reads the get-context flag. Later calls keep that
     * first wrapper, which onAttach(Activity) relies on to spot a second, different host.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking. The unlocked read covers the usual case. The re-check inside the
     * lock stops two threads that both saw null from each creating a manager.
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
     * The flag is set before injecting, so any later call does nothing. The cast assumes this
     * object is the concrete report export fragment.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((ReportExportFragment_GeneratedInjector) generatedComponent()).injectReportExportFragment((ReportExportFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Before the first attach, disableGetContextFix is still false, so an unattached fragment
        // gets null. Once the flag has been read as true, a detached fragment keeps getting the
        // old wrapper instead.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands Hilt the default factory to wrap, so view models requested by this fragment go
        // through Hilt's fragment factory.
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
        // The inflater's context is wrapped as well, so views inflated for this fragment can reach
        // its component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    private ContextWrapper componentContext;

    private boolean disableGetContextFix;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean attachedToSameActivity = true;
        // Only a fragment that already holds a wrapper can fail here. For example, attached to
        // activity A, the wrapper points at A; a later attach to activity B makes the check fail.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            attachedToSameActivity = false;
        }
        Preconditions.checkState(attachedToSameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
