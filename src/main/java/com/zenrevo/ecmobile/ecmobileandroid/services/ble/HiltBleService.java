package com.zenrevo.ecmobile.ecmobileandroid.services.ble;

import base.BaseInjectableService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import xf.d_2;

/** injection support for BLE service injection. */
public abstract class HiltBleService extends BaseInjectableService implements xf.b_2 {

  // Holds the component manager responsible for managing the Hilt component lifecycle and generated component.
  private volatile ServiceComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  HiltBleService() {}

  /** Returns the unique component manager for this service **/
  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so racing callers create only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void injectIfNeeded() {
    // Injection runs at most once per instance; the flag is set before injecting, so a failed
    // attempt is not retried.
    if (!injected) {
      injected = true;
      BleServiceInjector bleServiceInjector = (BleServiceInjector) d();
      bleServiceInjector.injectBleService((BLEService) d_2.a(this));
    }
  }

  @Override
  public void onCreate() {
    // Fields are injected before super.onCreate() so they are already set when the base onCreate
    // runs.
    injectIfNeeded();
    super.onCreate();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object d() {
    return getComponentManager().generatedComponent();
  }
}
