/*
 * The activity's component is cast to this type so it can inject the test report activity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

public interface TestReportActivityInjector {
    void injectTestReportActivity(TestReportActivity testReportActivity);
}
