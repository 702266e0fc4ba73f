/*
 * Generic over the view binding type B, which is passed through to AbbActivity. Component access,
 * injection and the view model factory all go through getComponentManager().
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import it.abb.foundation.ui.AbbActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.viewbinding.ViewBinding;

/**
 * Base for PelveFenActivity: creates the activity component lazily and injects the
 * activity once its context is available.
 */
public abstract class Hilt_PelveFenActivity<B extends ViewBinding> extends AbbActivity<B>
    implements GeneratedComponentManager {
  /**
   * Volatile, so a manager assigned under the lock is visible to threads that read it without
   * taking the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set to true before inject is called, so a failed injection is not attempted again on this
   * instance.
   */
  private boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before onCreate delivers the
   * context.
   */
  Hilt_PelveFenActivity() {
    registerContextListener();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the outer check skips the lock once the field is set, and the inner
    // check stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  // Injects the activity's dependencies only once.
  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((PelveFenActivityInjector) generatedComponent()).inject((PelveFenActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNecessary();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Wraps the superclass factory so Hilt view models get their dependencies from this activity's
   * component.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
