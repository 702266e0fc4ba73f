/*
 * Builds a test report view model from the given application only. Its file store is set
 * separately.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

import android.app.Application;

public final class TestReportViewModelFactory {
    public static TestReportViewModel newInstance(Application application) {
        return new TestReportViewModel(application);
    }
}
