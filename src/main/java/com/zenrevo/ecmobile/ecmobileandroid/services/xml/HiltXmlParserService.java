/*
 * Injects XMLParserService's dependencies as the Android service is created. onCreate runs
 * injectIfNeeded first and super.onCreate second. The lazily built ServiceComponentManager
 * supplies the component, which is cast to XmlParserServiceInjector and handed this service. The
 * injected flag keeps this to a single pass per instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml;

import android.app.Service;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** injection support for XML parser service. */
public abstract class HiltXmlParserService extends Service
    implements GeneratedComponentManager {

  private volatile ServiceComponentManager componentManager;
  /**
   * Guards the one-time creation of componentManager.
   */
  private final Object componentLock = new Object();
  /**
   * Flipped before the injector is called, so a repeat call never injects twice.
   */
  private boolean injected = false;

  /**
   * Package-private constructor, so only this package can subclass.
   */
  HiltXmlParserService() {}

  /** Returns the unique component manager for this service **/
  public final ServiceComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Re-checked under the lock so concurrent first callers do not each build a manager.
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
      XmlParserServiceInjector xmlParserServiceInjector =
          (XmlParserServiceInjector) generatedComponent();
      // The cast succeeds only if this object is an XMLParserService.
      xmlParserServiceInjector.injectXmlParserService((XMLParserService) UnsafeCasts.unsafeCast(this));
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
