/*
 * Applies theme-aware colors and fixed interaction settings to a LineChart from the charting
 * library. Each color is resolved through ResourcesCompat with the given theme, so themed color
 * resources follow the theme in effect. A null chart makes the call do nothing.
 */
package app.util3

import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import com.github.mikephil.charting.charts.LineChart
import it.abb.ekipconnect.R

fun applyChartColors(
    lineChart: LineChart?,
    resources: Resources,
    theme: Resources.Theme
) {
    lineChart?.apply {
        // Both vertical axes get the same four colors, so either side looks alike when shown.
        axisLeft.apply {
            setAxisLineColor(ResourcesCompat.getColor(resources, R.color.chart_y_axis_line, theme))
            setGridColor(ResourcesCompat.getColor(resources, R.color.chart_y_grid, theme))
            setTextColor(ResourcesCompat.getColor(resources, R.color.chart_y_text, theme))
            setZeroLineColor(ResourcesCompat.getColor(resources, R.color.chart_y_zero_line, theme))
        }

        axisRight.apply {
            setAxisLineColor(ResourcesCompat.getColor(resources, R.color.chart_y_axis_line, theme))
            setGridColor(ResourcesCompat.getColor(resources, R.color.chart_y_grid, theme))
            setTextColor(ResourcesCompat.getColor(resources, R.color.chart_y_text, theme))
            setZeroLineColor(ResourcesCompat.getColor(resources, R.color.chart_y_zero_line, theme))
        }

        xAxis.apply {
            setAxisLineColor(ResourcesCompat.getColor(resources, R.color.chart_x_axis_line, theme))
            setGridColor(ResourcesCompat.getColor(resources, R.color.chart_x_grid, theme))
            setTextColor(ResourcesCompat.getColor(resources, R.color.chart_x_text, theme))
        }

        // The legend uses the app's default text color rather than a chart-specific resource.
        legend.apply {
            setTextColor(ResourcesCompat.getColor(resources, R.color.colorTextDefault, theme))
        }

        // The background color is set, but setDrawGridBackground(false) below stops it from being
        // drawn. Enabling that flag is what would make this color visible.
        setGridBackgroundColor(ResourcesCompat.getColor(resources, R.color.chart_grid_background, theme))
        setDrawBorders(false)

        // With touch disabled the chart is display-only, and the pinch and double-tap flags agree
        // with that.
        setTouchEnabled(false)
        setDrawGridBackground(false)
        setPinchZoom(false)
        setDoubleTapToZoomEnabled(false)
    }
}
