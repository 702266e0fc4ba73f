/*
 * Implemented by SingletonComponentBase so the activity-level component can inject a
 * PrivacyPolicyActivity.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public interface PrivacyPolicyActivityInjector {
  void inject(PrivacyPolicyActivity privacyPolicyActivity);
}
