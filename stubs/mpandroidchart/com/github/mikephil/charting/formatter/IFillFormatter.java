// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Tells down (or up) to which y value a filled data set is filled. */
public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineChart chart);
}
