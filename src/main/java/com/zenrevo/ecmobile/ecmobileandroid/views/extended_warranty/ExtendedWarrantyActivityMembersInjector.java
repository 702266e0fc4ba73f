package com.zenrevo.ecmobile.ecmobileandroid.views.extended_warranty;

public final class ExtendedWarrantyActivityMembersInjector {

    public static void injectPresenter(ExtendedWarrantyActivity activity, zf.a_2 presenter) {
        activity.tracker = presenter;
    }
}
