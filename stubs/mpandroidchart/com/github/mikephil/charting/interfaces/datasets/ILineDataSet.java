// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IFillFormatter;
import java.util.List;

/** A line of points and how it is drawn. */
public interface ILineDataSet {
    String getLabel();
    List<Entry> getValues();
    int getEntryCount();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    boolean isVisible();
    void setVisible(boolean visible);
    YAxis.AxisDependency getAxisDependency();
    int getColor();
    float getLineWidth();
    float[] getDashIntervals();
    boolean isDrawFilledEnabled();
    int getFillColor();
    int getFillAlpha();
    IFillFormatter getFillFormatter();
    boolean isDrawCirclesEnabled();
}
