/*
 * Declares the single injection entry point for an ExtendedWarrantyListFragment instance.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public interface ExtendedWarrantyListFragmentInjector {
    void inject(ExtendedWarrantyListFragment fragment);
}
