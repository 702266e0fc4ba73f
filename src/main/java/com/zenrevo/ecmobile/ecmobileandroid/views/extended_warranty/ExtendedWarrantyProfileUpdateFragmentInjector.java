/*
 * Declares the single injection entry point for an ExtendedWarrantyProfileUpdateFragment instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantyProfileUpdateFragmentInjector {
    void inject(ExtendedWarrantyProfileUpdateFragment fragment);
}
