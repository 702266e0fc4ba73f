/*
 * Wraps the fixed class name in a null check and returns it, so the view model key is never null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

public final class TestReportViewModelKeyProvider {
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(TestReportViewModelClassName.getClassName());
    }
}
