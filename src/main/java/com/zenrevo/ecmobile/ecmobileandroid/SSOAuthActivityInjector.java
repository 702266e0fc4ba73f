/*
 * Implemented by SingletonComponentBase; Hilt_SSOAuthActivity casts its component to this before
 * injecting.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface SSOAuthActivityInjector {
  void inject(SSOAuthActivity sSOAuthActivity);
}
