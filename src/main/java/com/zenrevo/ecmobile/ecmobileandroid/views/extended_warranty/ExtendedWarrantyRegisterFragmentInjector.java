/*
 * Declares the single injection entry point for an ExtendedWarrantyRegisterFragment instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantyRegisterFragmentInjector {
    void inject(ExtendedWarrantyRegisterFragment fragment);
}
