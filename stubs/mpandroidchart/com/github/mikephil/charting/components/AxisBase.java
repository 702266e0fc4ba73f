// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

/** An axis: its range (fixed or taken from the data), its labels and its limit lines. */
public abstract class AxisBase extends ComponentBase {
    private int axisLineColor = Color.GRAY;
    private int gridColor = Color.LTGRAY;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private float granularity = 0f;
    private Float axisMinimum;
    private Float axisMaximum;
    private ValueFormatter valueFormatter = new ValueFormatter();
    private int labelCount = 6;
    private boolean forceLabels;
    private final List<LimitLine> limitLines = new ArrayList<>();
    /** The values that carry a label, worked out on each {@link #calculate}. */
    public float[] mEntries = new float[0];
    public float mAxisMinimum;
    public float mAxisMaximum;

    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public float getGranularity() { return granularity; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public void resetAxisMinimum() { axisMinimum = null; }
    public void resetAxisMaximum() { axisMaximum = null; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter == null ? new ValueFormatter() : formatter; }
    public int getLabelCount() { return labelCount; }
    public void setLabelCount(int count) { setLabelCount(count, false); }
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(2, Math.min(25, count)); forceLabels = force; }
    public void addLimitLine(LimitLine line) { limitLines.add(line); }
    public void removeAllLimitLines() { limitLines.clear(); }
    public List<LimitLine> getLimitLines() { return limitLines; }

    /** Takes the range from the data unless fixed, then places the labels: evenly when forced, else on round steps. */
    public void calculate(float dataMin, float dataMax) {
        float min = axisMinimum != null ? axisMinimum : dataMin;
        float max = axisMaximum != null ? axisMaximum : dataMax;
        // When the range is empty or reversed, this stub moves only the maximum to min + 1, where
        // the library widens an empty range by one on each side.
        if (max <= min) max = min + 1f;
        mAxisMinimum = min;
        mAxisMaximum = max;
        if (forceLabels) {
            mEntries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) mEntries[i] = min + (max - min) * i / (labelCount - 1);
            return;
        }
        double raw = (max - min) / (labelCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude) * magnitude;
        if (step < granularity) step = granularity;
        double first = Math.ceil(min / step) * step;
        List<Float> values = new ArrayList<>();
        for (double v = first; v <= max + step * 1e-6; v += step) values.add((float) v);
        mEntries = new float[values.size()];
        for (int i = 0; i < mEntries.length; i++) mEntries[i] = values.get(i);
    }
}
