/*
 * Implemented by SingletonComponentBase so the activity-level component can inject an
 * EulaActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface EulaActivityInjector {
  void inject(EulaActivity eulaActivity);
}
