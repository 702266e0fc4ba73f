package com.zenrevo.ecmobile.ecmobileandroid.views.test_report;

public final class TestReportViewModelKeyProvider implements fg.a_2 {
    public static String getViewModelKey() {
        // The key is derived from the literal class name, so it changes whenever that string does.
        return yf.b_2.c(TestReportViewModelClassName.getClassName());
    }
}
