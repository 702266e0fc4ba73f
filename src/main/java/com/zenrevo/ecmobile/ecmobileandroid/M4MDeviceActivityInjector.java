/*
 * Implemented by SingletonComponentBase so the activity-level component can inject an
 * M4MDeviceActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface M4MDeviceActivityInjector {
  void inject(M4MDeviceActivity m4MDeviceActivity);
}
