package com.zenrevo.ecmobile.ecmobileandroid.views.m4m;

/**
 * Implemented by the fragment component to inject a TripUnitFragment's fields.
 */
public interface TripUnitFragmentInjector {
  void inject(TripUnitFragment tripUnitFragment);
}
