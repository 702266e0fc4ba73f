// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns an axis value into its label; subclasses override {@link #getFormattedValue}. */
public class ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#.##");

    public String getFormattedValue(float value) { return format.format(value); }
}
