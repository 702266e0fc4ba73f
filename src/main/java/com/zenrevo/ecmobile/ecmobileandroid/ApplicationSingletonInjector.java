/*
 * Implemented by FragmentComponentBase so that component can inject an ApplicationSingleton's
 * fields.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface ApplicationSingletonInjector {
  void inject(ApplicationSingleton applicationSingleton);
}
