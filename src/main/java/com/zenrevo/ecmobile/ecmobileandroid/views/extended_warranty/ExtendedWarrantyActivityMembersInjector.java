/*
 * Static helper that sets an ExtendedWarrantyActivity's tracker field to the given
 * AppUsageTracker.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public final class ExtendedWarrantyActivityMembersInjector {

    public static void injectPresenter(ExtendedWarrantyActivity activity, tracking.AppUsageTracker presenter) {
        activity.tracker = presenter;
    }
}
