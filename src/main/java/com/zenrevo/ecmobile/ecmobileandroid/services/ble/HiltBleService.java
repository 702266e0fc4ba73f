/*
 * Injects BLEService's dependencies when the Android service is created. onCreate calls
 * injectIfNeeded before super.onCreate. injectIfNeeded lazily builds one ServiceComponentManager,
 * takes its generated component, casts that to BleServiceInjector and hands this service to it.
 * Subclass code that runs after its own super.onCreate call therefore already sees the fields
 * filled.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble;

import android.app.Service;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

/** injection support for BLE service injection. */
public abstract class HiltBleService extends Service implements GeneratedComponentManager {

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile ServiceComponentManager componentManager;
  /**
   * Lock used only to build componentManager at most once.
   */
  private final Object componentLock = new Object();
  /**
   * Not synchronized; it is set true before the injector call so that any later injectIfNeeded
   * call returns without injecting again.
   */
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  HiltBleService() {}

  /** Returns the unique component manager for this service **/
  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second null check under the lock stops two racing threads from each creating a
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      BleServiceInjector bleServiceInjector = (BleServiceInjector) generatedComponent();
      // The explicit cast succeeds only when this object is actually a BLEService.
      bleServiceInjector.injectBleService((BLEService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
