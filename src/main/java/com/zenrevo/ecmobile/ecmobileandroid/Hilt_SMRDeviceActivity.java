/*
 * Base for SMRDeviceActivity. It lazily creates one ActivityComponentManager per instance and
 * injects the activity through SMRDeviceActivityInjector once the activity's context becomes
 * available.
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

public abstract class Hilt_SMRDeviceActivity<B extends ViewBinding> extends AbbActivity<B>
    implements GeneratedComponentManager {
  /**
   * Volatile, so a value assigned inside the lock is visible to threads that read it without
   * locking.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Flipped before inject is called, so a throwing injection is not attempted again.
   */
  private boolean injected = false;

  /**
   * The listener is registered at construction so it is in place before the context arrives.
   */
  Hilt_SMRDeviceActivity() {
    registerContextListener();
  }

  public final ActivityComponentManager getComponentManager() {
    // The first check avoids locking once the field is set, and the second, under the lock, keeps
    // creation to a single manager.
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
      ((SMRDeviceActivityInjector) generatedComponent()).inject((SMRDeviceActivity) UnsafeCasts.unsafeCast(this));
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
   * Hilt view models created here draw their dependencies from this activity's component, and
   * others go to the superclass factory.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
