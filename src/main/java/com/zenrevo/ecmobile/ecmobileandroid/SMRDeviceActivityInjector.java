/*
 * Implemented by SingletonComponentBase; Hilt_SMRDeviceActivity casts its component to this before
 * injecting.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface SMRDeviceActivityInjector {
  void inject(SMRDeviceActivity sMRDeviceActivity);
}
