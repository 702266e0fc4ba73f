package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.tools.dataviewer;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import it.abb.foundation.ui.AbbActivity;

import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * generatedComponent() must yield an EkipDataViewerActivityComponent, since injectIfNeeded() casts to it.
 */
public abstract class Hilt_EkipDataViewerActivity<B extends androidx.viewbinding.ViewBinding> extends AbbActivity<B> implements GeneratedComponentManager {
  private volatile ActivityComponentManager componentHelper;

  private final Object lock = new Object();

  private boolean injected = false;

  Hilt_EkipDataViewerActivity() {
    // Registered in the constructor so the listener exists before the activity receives its
    // context.
    registerContextListener();
  }

  /**
   * Returns the {@link ActivityComponentManager} of this Activity, creating it on first use.
   * */
  public final ActivityComponentManager getComponentHelper() {
    // This is double-checked locking. The second check inside the lock keeps the manager single
    // when threads race.
    if (componentHelper == null) {
      synchronized (lock) {
        if (componentHelper == null) {
          componentHelper = createComponentHelper();
        }
      }
    }
    return componentHelper;
  }

  /**
   * Injects this Activity from its generated component, only once.
   * */
  protected void injectIfNeeded() {
    // The flag is set first, so repeated listener callbacks inject at most once.
    if (!injected) {
      injected = true;
      ((EkipDataViewerActivityComponent) generatedComponent()).inject((EkipDataViewerActivity) UnsafeCasts.unsafeCast(
          this));
    }
  }

  /**
   * Creates the {@link ActivityComponentManager} for this Activity. Subclasses can override
   * this method to provide their own logic.
   * */
  protected ActivityComponentManager createComponentHelper() {
    return new ActivityComponentManager(this);
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
    public void onContextAvailable(Context context) {
      injectIfNeeded();
    }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentHelper().generatedComponent();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
