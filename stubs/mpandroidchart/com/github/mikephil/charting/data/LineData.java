// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

/** The data sets a chart draws, and their common ranges. */
public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineData() {}

    public LineData(List<ILineDataSet> sets) { dataSets.addAll(sets); }

    public void addDataSet(ILineDataSet set) { if (set != null) dataSets.add(set); }
    public List<ILineDataSet> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }
    public void clearValues() { dataSets.clear(); }

    /** The x range of the visible, non-empty sets; {min, max}, or null when there is none. */
    public float[] xRange() {
        float[] r = null;
        for (ILineDataSet s : dataSets) {
            if (!s.isVisible() || s.getEntryCount() == 0) continue;
            r = r == null ? new float[]{s.getXMin(), s.getXMax()} : new float[]{Math.min(r[0], s.getXMin()), Math.max(r[1], s.getXMax())};
        }
        return r;
    }

    /** The lowest y of all sets (0 with no data). */
    public float getYMin() { float m = Float.MAX_VALUE; for (ILineDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.min(m, s.getYMin()); return m == Float.MAX_VALUE ? 0f : m; }
    /** The highest y of all sets (0 with no data). */
    public float getYMax() { float m = -Float.MAX_VALUE; for (ILineDataSet s : dataSets) if (s.getEntryCount() > 0) m = Math.max(m, s.getYMax()); return m == -Float.MAX_VALUE ? 0f : m; }

    /** The y range of the visible, non-empty sets drawn against the given side. */
    public float[] yRange(YAxis.AxisDependency side) {
        float[] r = null;
        for (ILineDataSet s : dataSets) {
            if (!s.isVisible() || s.getEntryCount() == 0 || s.getAxisDependency() != side) continue;
            r = r == null ? new float[]{s.getYMin(), s.getYMax()} : new float[]{Math.min(r[0], s.getYMin()), Math.max(r[1], s.getYMax())};
        }
        return r;
    }
}
