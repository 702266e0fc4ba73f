/*
 * Declares the single injection entry point for an ExtendedWarrantyPurchaseFormFragment instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantyPurchaseFormFragmentInjector {
    void inject(ExtendedWarrantyPurchaseFormFragment fragment);
}
