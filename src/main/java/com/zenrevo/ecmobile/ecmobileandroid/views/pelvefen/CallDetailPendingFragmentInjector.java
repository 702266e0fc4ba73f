package com.zenrevo.ecmobile.ecmobileandroid.views.pelvefen;

/**
 * Hilt_CallDetailPendingFragment casts its fragment component to this interface before injecting.
 */
public interface CallDetailPendingFragmentInjector {
  void injectCallDetailPendingFragment(CallDetailPendingFragment fragment);
}
