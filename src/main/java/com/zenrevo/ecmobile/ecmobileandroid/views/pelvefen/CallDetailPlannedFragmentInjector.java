package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen;

/**
 * Hilt_CallDetailPlannedFragment casts its fragment component to this interface before injecting.
 */
public interface CallDetailPlannedFragmentInjector {
  void injectCallDetailPlannedFragment(CallDetailPlannedFragment fragment);
}
