/*
 * Declares the single injection entry point for an ExtendedWarrantyDetailFragment instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantyDetailFragmentInjector {
    void inject(ExtendedWarrantyDetailFragment fragment);
}
