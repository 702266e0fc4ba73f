package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen;

/**
 * Hilt_CallsFragment casts its fragment component to this interface before injecting.
 */
public interface CallsFragmentInjector {
  void injectCallsFragment(CallsFragment fragment);
}
