/*
 * Implemented by SingletonComponentBase; Hilt_SplashActivity casts its component to this before
 * injecting.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface SplashActivityInjector {
  void inject(SplashActivity splashActivity);
}
