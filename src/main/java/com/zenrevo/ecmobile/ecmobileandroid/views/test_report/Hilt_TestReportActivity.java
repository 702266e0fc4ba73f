package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import it.abb.foundation.ui.AbbActivity;

import xf.d_2;

/**
 * Base for TestReportActivity. Members are injected from the context-available callback, not from
 * a lifecycle override.
 */
public abstract class Hilt_TestReportActivity<B extends androidx.viewbinding.ViewBinding> extends AbbActivity<B> implements xf.b_2 {
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before the context first becomes
     * available.
     */
    Hilt_TestReportActivity() {
        initializeComponentContext();
    }

    private void initializeComponentContext() {
        addOnContextAvailableListener(new c.b_2() {
            @Override
            public void a(Context context) {
                Hilt_TestReportActivity.this.inject();
            }
        });
    }

    /**
     * Built at most once, through double-checked locking on a volatile field.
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
     * The flag keeps injection to a single run even if the callback fires again.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((TestReportActivityInjector) d()).injectTestReportActivity((TestReportActivity) d_2.a(this));
        }
    }

    @Override
    public final Object d() {
        return componentManager().d();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return vf.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
