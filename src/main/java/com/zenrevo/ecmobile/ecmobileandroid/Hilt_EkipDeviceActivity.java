/*
 * Base of EkipDeviceActivity that injects its dependencies through a Hilt activity component. The
 * constructor registers a context listener, so injection runs once the activity has a context, and
 * the injected flag keeps it to one run. The component manager is built lazily and at most once,
 * and it serves both injection and generatedComponent.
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
 * Base for EkipDeviceActivity that builds the activity component on demand and injects the activity
 * once.
 */
public abstract class Hilt_EkipDeviceActivity<B extends ViewBinding> extends AbbActivity<B>
    implements GeneratedComponentManager {
  /**
   * Volatile, so a thread that passes the unlocked null check sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_EkipDeviceActivity() {
    registerContextListener();
  }

  public final ActivityComponentManager getComponentManager() {
    // The first check skips the lock once the manager exists, and the second stops two racing
    // threads from each building one.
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
    // The flag is set before inject runs, so a repeated or re-entrant call does nothing.
    if (!injected) {
      injected = true;
      ((EkipDeviceActivityInjector) generatedComponent()).inject((EkipDeviceActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  private void registerContextListener() {
    // Injection waits for the context callback rather than running in the constructor, because the
    // component is built from the activity.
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the inherited one, so view models that Hilt can build get their
    // dependencies and other view models still get the default factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
}
