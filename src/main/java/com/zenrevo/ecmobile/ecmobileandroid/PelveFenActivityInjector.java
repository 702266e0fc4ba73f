package com.zenrevo.ecmobile.ecmobileandroid;

/**
 * Hilt_PelveFenActivity casts its generated component to this interface before injecting.
 */
public interface PelveFenActivityInjector {
  void inject(PelveFenActivity pelveFenActivity);
}
