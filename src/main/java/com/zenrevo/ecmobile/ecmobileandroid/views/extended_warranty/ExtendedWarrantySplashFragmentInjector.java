/*
 * Declares the single injection entry point for an ExtendedWarrantySplashFragment instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantySplashFragmentInjector {
    void inject(ExtendedWarrantySplashFragment fragment);
}
