/*
 * Builds a dependency-injection component for OTAUpdateFragment, a NavigationFragment, and injects
 * its fields once, on the first attach. injectIfNeeded caches a wrapper around the host context,
 * and inject then casts the component to OTAUpdateComponent and fills the subclass. getContext,
 * the layout inflater and the default ViewModel factory all rely on one component manager, which
 * is created lazily and then reused.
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

import otainjectors.OTAUpdateComponent;

import androidx.viewbinding.ViewBinding;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The concrete subclass must be OTAUpdateFragment, or the cast in inject throws
 * ClassCastException.
 */
public abstract class Hilt_OTAUpdateFragment<B extends ViewBinding> extends NavigationFragment<B> implements GeneratedComponentManager {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    /**
     * Taken from the host context when the wrapper is built; before that it is false, so an
     * unattached fragment reports a null context.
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
        // Double-checked locking: volatile publication plus the locked recheck give exactly one
        // manager per fragment.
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
        // For an activity host, androidx runs onAttach(Context) and then onAttach(Activity), and
        // both reach this method, so the flag stops a second injection.
        if (!injected) {
            injected = true;
            ((OTAUpdateComponent) generatedComponent()).inject((OTAUpdateFragment) UnsafeCasts.unsafeCast(this));
        }
    }
    private void injectIfNeeded() {
        // The first attach fixes the wrapper; onAttach(Activity) then checks that later attaches
        // use the same activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override
    public Context getContext() {
        // Returns null once the fragment is detached, unless the flag allows the old wrapper to be
        // returned.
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
        // Throws with the message below if the fragment is re-attached to a different activity.
        Preconditions.checkState(wrappedContext == null
                || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        injectIfNeeded();
        inject();
    }
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Each call wraps the inflater's context anew so inflated views can reach this fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The super factory serves view models the injection factory does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
