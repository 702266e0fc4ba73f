/*
 * Declares the single injection entry point for an ExtendedWarrantyActivity instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantyActivityInjector {
    void inject(ExtendedWarrantyActivity activity);
}
