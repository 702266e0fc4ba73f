/*
 * Hooks dependency injection into the activity lifecycle. The constructor registers a listener,
 * and when a context becomes available that listener calls inject. inject asks the lazily built
 * component for a BarcodeScannerActivityInjector and passes this activity in. One component
 * manager is created under a lock, and generatedComponent reads through it. The default view-model
 * factory is wrapped so that view models are created through Hilt's activity factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.barcode.scanner;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import it.abb.foundation.ui.AbbActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** Base activity that injects the dependencies of BarcodeScannerActivity once a context is available. */
public abstract class Hilt_BarcodeScannerActivity<B extends androidx.viewbinding.ViewBinding> extends AbbActivity<B>
        implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked first read in getComponentManager sees a fully assigned manager
     * once another thread has set it.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Set to true before the injector is called, so a second context callback returns at once
     * instead of injecting twice.
     */
    private boolean injected = false;

    Hilt_BarcodeScannerActivity() {
        this.registerContextListener();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Re-checked inside the lock so two threads that both saw null still create only
                // one manager.
                if (componentManager == null) {
                    componentManager = this.createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Runs at most once. The component returned by generatedComponent() must implement
     * BarcodeScannerActivityInjector, or the cast throws ClassCastException.
     */
    protected void inject() {
        if (injected) return;
        injected = true;
        ((BarcodeScannerActivityInjector) this.generatedComponent()).injectActivity((BarcodeScannerActivity) UnsafeCasts.unsafeCast(this));
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the delegate that Hilt's activity factory falls back
        // on.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }
}
