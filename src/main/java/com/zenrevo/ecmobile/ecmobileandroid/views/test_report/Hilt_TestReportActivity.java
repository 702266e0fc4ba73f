/*
 * Connects the test report activity to Hilt. A listener registered in the constructor runs
 * inject() once the activity's context is available. inject() gets the component from a lazily
 * created ActivityComponentManager and passes the activity to its injector. View models are
 * created through Hilt's activity factory.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import it.abb.foundation.ui.AbbActivity;

import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_TestReportActivity<B extends androidx.viewbinding.ViewBinding> extends AbbActivity<B> implements GeneratedComponentManager {
    /**
     * Created once by componentManager(). It is volatile so callers outside the lock see it fully
     * built.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Only registers the listener here; injection itself waits until the context is available.
     */
    Hilt_TestReportActivity() {
        initializeComponentContext();
    }

    private void initializeComponentContext() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_TestReportActivity.this.inject();
            }
        });
    }

    /**
     * Double-checked creation under componentManagerLock, so only one manager exists per activity.
     */
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The flag keeps the listener from injecting more than once. The cast requires the concrete
     * test report activity.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TestReportActivityInjector) generatedComponent()).injectTestReportActivity((TestReportActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so this activity's view models are built by Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
