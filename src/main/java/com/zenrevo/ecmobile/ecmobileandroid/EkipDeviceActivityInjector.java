/*
 * Implemented by SingletonComponentBase so the activity-level component can inject an
 * EkipDeviceActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface EkipDeviceActivityInjector {
  void inject(EkipDeviceActivity ekipDeviceActivity);
}
