// Stand-in for MPAndroidChart (not served by any registry): a small line chart with the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import java.util.List;

/** Draws the data sets of its {@link LineData} as lines in a box framed by its axes. */
public class LineChart extends View {
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    /**
     * This stub defaults to true; the library leaves the grid background off until
     * setDrawGridBackground(true) is called.
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean touchEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private OnChartGestureListener onChartGestureListener;
    private float boxLeft, boxTop, boxRight = 1f, boxBottom = 1f, downX, downY;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public float getYMin() { return data == null ? 0f : data.getYMin(); }
    public float getYMax() { return data == null ? 0f : data.getYMax(); }
    public OnChartGestureListener getOnChartGestureListener() { return onChartGestureListener; }
    public void setOnChartGestureListener(OnChartGestureListener listener) { onChartGestureListener = listener; }

    /** Drops the data; the chart draws empty until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** The entry whose x lies nearest to the touched point, over all visible sets; null without data. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (data == null) return null;
        // The touch's py is ignored here and the entry is chosen by x alone; the library also
        // weighs y when it picks between data sets.
        float x = xAxis.mAxisMinimum + (px - boxLeft) / (boxRight - boxLeft) * (xAxis.mAxisMaximum - xAxis.mAxisMinimum);
        Entry best = null;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible()) continue;
            for (Entry e : set.getValues()) if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best == null ? null : new Highlight(best.getX(), best.getY());
    }

    /** A touch that ends near where it began is a single tap, told to the gesture listener. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single taps are recognised here: dragging, pinch zoom and double-tap zoom, which
        // the library handles, do nothing, and the pinchZoom and doubleTapToZoom flags are never
        // read.
        if (!touchEnabled || onChartGestureListener == null) return super.onTouchEvent(event);
        float slop = 10 * getResources().getDisplayMetrics().density;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            onChartGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean tap = Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop;
            if (tap) onChartGestureListener.onChartSingleTapped(event);
            onChartGestureListener.onChartGestureEnd(event, tap ? ChartTouchListener.ChartGesture.SINGLE_TAP : ChartTouchListener.ChartGesture.NONE);
        }
        return true;
    }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public LineData getData() { return data; }

    /** Sets the data and works out the axes' ranges from it. */
    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Works the axes' ranges and labels out again after the data changed in place. */
    public void notifyDataSetChanged() {
        float[] x = data == null ? null : data.xRange();
        xAxis.calculate(x == null ? 0f : x[0], x == null ? 1f : x[1]);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float[] y = data == null ? null : data.yRange(axis.getAxisDependency());
            axis.calculate(y == null ? 0f : y[0], y == null ? 1f : y[1]);
        }
    }

    public float getXChartMin() { return xAxis.mAxisMinimum; }
    public float getXChartMax() { return xAxis.mAxisMaximum; }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isPinchZoomEnabled() { return pinchZoom; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    /** The screen x of a value on the x axis, inside the box left..right. */
    public float pixelX(float value, float left, float right) {
        return left + (value - xAxis.mAxisMinimum) / (xAxis.mAxisMaximum - xAxis.mAxisMinimum) * (right - left);
    }

    /** The screen y of a value on the given y axis, inside the box top..bottom. */
    public float pixelY(YAxis axis, float value, float top, float bottom) {
        return bottom - (value - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This stub recomputes the ranges on every draw, so data changed in place shows without
        // notifyDataSetChanged; the library needs that call first.
        notifyDataSetChanged();
        float density = getResources().getDisplayMetrics().density;
        // Both y axes take the x axis's text size here, while in the library each axis uses its
        // own.
        float pad = 8 * density, label = xAxis.getTextSize() * density;
        float left = pad + (axisLeft.isEnabled() ? 4 * label : 0), right = getWidth() - pad - (axisRight.isEnabled() ? 4 * label : 0);
        float top = pad, bottom = getHeight() - pad - (xAxis.isEnabled() ? 2 * label : 0);
        if (right <= left || bottom <= top) return;
        boxLeft = left; boxTop = top; boxRight = right; boxBottom = bottom;
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawXAxis(canvas, left, top, right, bottom, label);
        drawYAxis(canvas, axisLeft, left, top, right, bottom, label, true);
        drawYAxis(canvas, axisRight, left, top, right, bottom, label, false);
        // With no data this stub still draws the box and axes; the library draws its no-data text
        // instead.
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(canvas, set, left, top, right, bottom);
            }
        }
        // Only the x axis's limit lines are drawn, and their label position is ignored; limit
        // lines added to a y axis never appear, unlike in the library.
        for (LimitLine line : xAxis.getLimitLines()) {
            float x = pixelX(line.getLimit(), left, right);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.getLineWidth() * density);
            paint.setColor(line.getLineColor());
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.getTextColor());
            paint.setTextSize(line.getTextSize() * density);
            canvas.drawText(line.getLabel() == null ? "" : line.getLabel(), x + 2 * density, top + line.getTextSize() * density, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - pad, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
        // Only entries given through setCustom are listed, as text at the top right; the library
        // builds entries from the data sets, draws their colour forms and honours the alignment
        // and orientation settings.
        if (legend.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            paint.setTextSize(legend.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            float y = top + legend.getTextSize() * density;
            for (com.github.mikephil.charting.components.LegendEntry entry : legend.getEntries()) {
                canvas.drawText(entry.label == null ? "" : entry.label, right - legend.getXOffset() * density, y, paint);
                y += legend.getTextSize() * density * 1.3f;
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawXAxis(Canvas canvas, float left, float top, float right, float bottom, float label) {
        if (!xAxis.isEnabled()) return;
        paint.setTextSize(label);
        paint.setTextAlign(Paint.Align.CENTER);
        for (float value : xAxis.mEntries) {
            float x = pixelX(value, left, right);
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, xAxis.getGridColor(), x, top, x, bottom);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + label * 1.2f : top + label;
            if (xAxis.isDrawLabelsEnabled()) canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), x, y, paint);
        }
        float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
        if (xAxis.isDrawAxisLineEnabled()) line(canvas, xAxis.getAxisLineColor(), left, y, right, y);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float left, float top, float right, float bottom, float label, boolean onLeft) {
        if (!axis.isEnabled()) return;
        paint.setTextSize(label);
        paint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float value : axis.mEntries) {
            float y = pixelY(axis, value, top, bottom);
            if (axis.isDrawGridLinesEnabled()) line(canvas, value == 0f ? axis.getZeroLineColor() : axis.getGridColor(), left, y, right, y);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            if (axis.isDrawLabelsEnabled()) canvas.drawText(axis.getValueFormatter().getFormattedValue(value), onLeft ? left - label / 2 : right + label / 2, y + label / 3, paint);
        }
        float x = onLeft ? left : right;
        if (axis.isDrawAxisLineEnabled()) line(canvas, axis.getAxisLineColor(), x, top, x, bottom);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float left, float top, float right, float bottom) {
        YAxis axis = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
        List<Entry> values = set.getValues();
        Path path = new Path();
        // Entries are joined by straight segments only; the circles and value labels that the
        // library draws by default are not drawn.
        for (int i = 0; i < values.size(); i++) {
            float x = pixelX(values.get(i).getX(), left, right), y = pixelY(axis, values.get(i).getY(), top, bottom);
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        if (set.isDrawFilledEnabled()) {
            float fillTo = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : axis.mAxisMinimum;
            float fillY = pixelY(axis, fillTo, top, bottom);
            Path fill = new Path(path);
            fill.lineTo(pixelX(values.get(values.size() - 1).getX(), left, right), fillY);
            fill.lineTo(pixelX(values.get(0).getX(), left, right), fillY);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        if (set.getLineWidth() <= 0f) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
        float[] dash = set.getDashIntervals();
        paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    private void line(Canvas canvas, int color, float x0, float y0, float x1, float y1) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }
}
