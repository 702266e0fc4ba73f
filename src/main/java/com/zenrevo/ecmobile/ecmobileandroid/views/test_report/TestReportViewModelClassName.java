/*
 * Returns the test report view model's fully qualified class name as a fixed string.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

public final class TestReportViewModelClassName {
    public static String getClassName() {
        return "com.zenrevo.ecmobile.ecmobileandroid.views.test_report.TestReportViewModel";
    }
}
