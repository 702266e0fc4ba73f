/*
 * generatedComponent() is the only route to the app-wide component. onCreate casts that component
 * to ApplicationSingletonInjector, so whatever the builder produces must implement that contract.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

// Builds the application-wide component and injects the application before it starts.
public abstract class HiltApplicationBase extends Application implements GeneratedComponentManager {
  /**
   * The supplier runs only when the manager first needs the component, and it hands this
   * application to the context module.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return ApplicationComponent.builder()
          .applicationContextModule(new ApplicationContextModule(HiltApplicationBase.this))
          .build();
    }
  });

  /**
   * Injection runs before super.onCreate(). The cast assumes the concrete application is an
   * ApplicationSingleton; any other subclass fails with a ClassCastException here.
   */
  @Override
  public void onCreate() {
    ((ApplicationSingletonInjector) generatedComponent()).inject((ApplicationSingleton) UnsafeCasts.unsafeCast(this));
    super.onCreate();
  }

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
