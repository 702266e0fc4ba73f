/*
 * Implemented by SingletonComponentBase so the activity-level component can inject a MainActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface MainActivityInjector {
  void inject(MainActivity mainActivity);
}
