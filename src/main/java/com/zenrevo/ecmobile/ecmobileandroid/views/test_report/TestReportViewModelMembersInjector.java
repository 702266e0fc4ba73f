/*
 * Sets the view model's fileStore field to the given store, with no validation or copying.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import app.device.contract.FileStore;

public final class TestReportViewModelMembersInjector {
    public static void injectMembers(TestReportViewModel instance, FileStore fileStore) {
        instance.fileStore = fileStore;
    }
}
