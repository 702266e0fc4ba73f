package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen;

/**
 * Hilt_CallDetailCompletedFragment casts its fragment component to this interface before injecting.
 */
public interface CallDetailCompletedFragmentInjector {
  void injectCallDetailCompletedFragment(CallDetailCompletedFragment fragment);
}
