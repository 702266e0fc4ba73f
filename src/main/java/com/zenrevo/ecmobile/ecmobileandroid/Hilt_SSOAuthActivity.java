/*
 * Base for SSOAuthActivity. It lazily builds one ActivityComponentManager per instance and injects
 * the activity via SSOAuthActivityInjector once the activity's context is available.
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

public abstract class Hilt_SSOAuthActivity<B extends ViewBinding> extends AbbActivity<B>
    implements GeneratedComponentManager {
  /**
   * Volatile, so a manager written under the lock is seen by threads reading it without the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set true before inject runs, so an injection that throws is not retried on this instance.
   */
  private boolean injected = false;

  /**
   * Registering here, at construction, guarantees the listener exists before the context is
   * delivered.
   */
  Hilt_SSOAuthActivity() {
    registerContextListener();
  }

  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the unlocked check skips synchronization after creation, and the
    // locked check prevents two managers from being built.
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
      ((SSOAuthActivityInjector) generatedComponent()).inject((SSOAuthActivity) UnsafeCasts.unsafeCast(this));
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
   * Wraps the superclass factory so Hilt view models resolve their dependencies from this
   * activity's component.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
