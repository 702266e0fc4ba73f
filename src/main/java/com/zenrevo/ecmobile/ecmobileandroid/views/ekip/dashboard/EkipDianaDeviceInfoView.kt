/*
 * A compound dashboard view that shows a device's maintenance prediction: a refresh button with a
 * progress spinner, a "no information" label, a not-purchased group with a button, and a
 * prediction group with a reliability line chart and a list. The isRefreshing and deviceDetail
 * setters decide which of these areas is visible. Setting maintenance rebuilds the chart and hands
 * the prediction to the list adapter, and remainingLife and circuitBreaker feed the same adapter.
 * Property initializers and init blocks run in the order written, so the layout is inflated before
 * any view is looked up.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.devicedata.DeviceInfo
import app.diana.report.DianaDeviceRemainingLife
import app.diana.report.ReportSection
import app.util.setGone
import app.util.setVisible
import app.util2.DateUtils
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePrediction
import com.zenrevo.ecmobile.ecmobileandroid.models.diana.DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import ui.base.SkipAwareDecoration
import fill.BandFillFormatter
import java.util.Calendar
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import maintenance.MaintenanceAdapter

class EkipDianaDeviceInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = it.abb.ekipconnect.R.style.BoxContainerDefault
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val adapter = MaintenanceAdapter()

    /**
     * This must stay above the requireViewById fields below, because those lookups would throw if
     * the layout were not inflated yet.
     */
    init {
        LayoutInflater.from(context).inflate(it.abb.ekipconnect.R.layout.view_ekip_diana_device_info, this)
    }

    /**
     * Chart x values are epoch milliseconds stored as Float, so only the year is shown. Between
     * 2^40 and 2^41 ms, neighbouring floats are 131072 ms apart, which is far finer than a year
     * label needs.
     */
    private class DateAxisFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String =
            DateUtils.yearFormat.format(Date(value.toLong()))
    }

    private val refreshButton: AppCompatImageButton = requireViewById(it.abb.ekipconnect.R.id.btn_ekip_diana_device_info_refresh)
    private val loadingProgress: ProgressBar = requireViewById(it.abb.ekipconnect.R.id.prg_ekip_diana_device_info_loading)
    private val noInformationsLabel: TextView = requireViewById(it.abb.ekipconnect.R.id.lbl_ekip_diana_device_info_no_informations)

    private val notPurchasedGroup: Group = requireViewById(it.abb.ekipconnect.R.id.grp_ekip_diana_device_info_not_purchased)
    private val notPurchasedLabel: TextView = requireViewById(it.abb.ekipconnect.R.id.lbl_ekip_diana_device_info_not_purchased)
    private val notPurchasedButton: Button = requireViewById(it.abb.ekipconnect.R.id.btn_ekip_diana_device_info_not_purchased)
    private val predictionGroup: Group = requireViewById(it.abb.ekipconnect.R.id.grp_ekip_diana_device_info_prediction)

    private val chart: LineChart = requireViewById(it.abb.ekipconnect.R.id.chart_ekip_diana_device_info_prediction)

    private val recyclerView: RecyclerView = requireViewById(it.abb.ekipconnect.R.id.rv_ekip_diana_device_info_prediction)

    /**
     * This runs after the view fields above are assigned, so recyclerView and chart are already
     * bound when the adapter, decoration and chart styling are applied.
     */
    init {
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SkipAwareDecoration(context, SkipAwareDecoration.LastItemSkipPredicate))
        setupChart()
    }

    /**
     * The JvmName annotations give Java callers getIsRefreshing/setIsRefreshing in place of the
     * default isRefreshing/setRefreshing accessor names.
     */
    @get:JvmName("getIsRefreshing")
    @set:JvmName("setIsRefreshing")
    var isRefreshing: Boolean = false
        set(value) {
            // The field is stored before the update calls, because each of them reads
            // isRefreshing.
            field = value

            // The refresh button and the spinner swap places, so only one of them is shown at a
            // time.
            refreshButton.setGone(value)
            loadingProgress.setVisible(value)

            updateNoInformationsVisibility()
            updateNotPurchasedVisibility()
            updatePredictionVisibility()
        }

    var deviceDetail: DeviceInfo? = null
        set(value) {
            field = value

            // This repeats the isRefreshing setter's updates so the areas follow the new detail.
            // While refreshing, all three areas are hidden. Otherwise a null detail shows "no
            // information", active false shows the not-purchased group, and active true shows the
            // prediction.
            refreshButton.setGone(isRefreshing)
            loadingProgress.setVisible(isRefreshing)

            updateNoInformationsVisibility()
            updateNotPurchasedVisibility()
            updatePredictionVisibility()
        }

    var maintenance: DianaDeviceMaintenancePrediction? = null
        set(value) {
            field = value
            // Every assignment, including null, redraws the chart and resets the adapter's
            // prediction.
            updateChart()
        }

    var remainingLife: DianaDeviceRemainingLife? = null
        set(value) {
            field = value
            updateRemainingLife()
        }

    var circuitBreaker: ReportSection? = null
        set(value) {
            field = value
            updateCircuitBreaker()
        }

    /**
     * One listener is shared by the refresh button and the not-purchased button, so the caller
     * tells them apart by the View it receives; the container itself gets no listener.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        refreshButton.setOnClickListener(listener)
        notPurchasedButton.setOnClickListener(listener)
    }

    /**
     * Returns the plotted points plus an x range widened from the given bounds. An entry with a
     * time but no reliability still widens the range without adding a point, and an entry with no
     * time is skipped. Example: bounds (MAX, MIN) and times 1000 and 2000 give xMin 1000 and xMax
     * 2000.
     */
    private fun collectReliabilityRange(
        entries: List<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>,
        currentXMin: Float,
        currentXMax: Float,
    ): Triple<List<Entry>, Float, Float> {
        val items = mutableListOf<Entry>()
        var xMin = currentXMin
        var xMax = currentXMax
        entries.forEach { entry ->
            entry.time?.let { time ->
                val timeValue = time.timeInMillis.toFloat()
                xMin = min(xMin, timeValue)
                xMax = max(xMax, timeValue)
                entry.totalReliability?.let { y ->
                    items.add(Entry(timeValue, y.toFloat()))
                }
            }
        }
        return Triple(items, xMin, xMax)
    }

    private fun createReliabilityDataSet(
        entries: List<Entry>,
        lineWidth: Float,
        color: Int,
        dashed: Boolean = false,
    ): ILineDataSet =
        LineDataSet(entries, "").apply {
            setAxisDependency(YAxis.AxisDependency.LEFT)
            setLineWidth(lineWidth)
            setColor(color)
            if (dashed) {
                // Dash pattern: 2 units drawn, 2 units of gap, phase 0.
                enableDashedLine(2f, 2f, 0f)
            }
            setDrawCircleHole(false)
            setDrawCircles(false)
            setDrawValues(false)
        }

    /**
     * The y axis is fixed at 0 to 100, and forcing 5 labels puts ticks at 0, 25, 50, 75 and 100,
     * which are the edges of the statusLevels bands. The x axis gets exactly 10 evenly spaced year
     * labels.
     */
    private fun setupChart() {
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.legend.textColor = context.getColor(it.abb.ekipconnect.R.color.colorTextDefault)

        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            labelRotationAngle = 90f
            valueFormatter = DateAxisFormatter()
            setLabelCount(10, true)
            textColor = context.getColor(it.abb.ekipconnect.R.color.colorTextDefault)
        }

        chart.axisLeft.apply {
            setDrawGridLines(false)
            axisMinimum = 0f
            axisMaximum = 100f
            setLabelCount(5, true)
            textColor = context.getColor(it.abb.ekipconnect.R.color.colorTextDefault)
        }

        chart.axisRight.apply {
            setDrawGridLines(false)
            isEnabled = false
        }
    }

    // Filled colour band from y down to the lower level, spanning the whole x range
    private fun createThresholdLine(
        xMin: Float,
        xMax: Float,
        y: Float,
        color: Int,
        label: Float?,
    ): ILineDataSet =
        LineDataSet(listOf(
            Entry(xMin, y),
            Entry(xMax, y)
        ), "").apply {
            // let only names LEFT once so it can be passed to both the axis dependency and the
            // fill formatter. A fill alpha of 85 out of 255 keeps the bands about one third opaque
            // so the reliability lines stay readable on top.
            YAxis.AxisDependency.LEFT.let {
                setAxisDependency(it)
                setColor(color)
                setHighLightColor(color)
                setFillAlpha(85)
                setFillColor(color)
                setFillFormatter(BandFillFormatter(it, label))
                setDrawCircleHole(false)
                setDrawCircles(false)
                setDrawValues(false)
                setDrawFilled(true)
            }
        }

    /**
     * The adapter gets the prediction before the chart, even when it is null.
     */
    private fun updateChart() {
        adapter.setPrediction(maintenance)

        // Old limit lines are cleared first; without this, each new prediction would stack another
        // forecast marker.
        chart.xAxis.removeAllLimitLines()
        val dataSets = maintenance?.deviceDiagnostics?.run {
            buildChartData(history, forecast, forecastStart)
        }

        // The forecast-start marker is added whenever a start date exists, even if buildChartData
        // returned null.
        maintenance?.deviceDiagnostics?.forecastStart?.let { forecastStart ->
            val highlightColor = ResourcesCompat.getColor(context.resources, it.abb.ekipconnect.R.color.colorStatusMagenta, context.theme)
            chart.xAxis.addLimitLine(
                LimitLine(
                    forecastStart.timeInMillis.toFloat(),
                    context.getString(it.abb.ekipconnect.R.string.ekip_diana_device_info_maintenance_next_compact)
                ).apply {
                    lineWidth = 2f
                    lineColor = highlightColor
                    labelPosition = LimitLine.LimitLabelPosition.RIGHT_TOP
                    textSize = 12f
                    textColor = highlightColor
                }
            )
        }

        // A null data set clears the chart.
        chart.data = dataSets
        chart.invalidate()
    }

    private fun buildChartData(
        history: List<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>?,
        forecast: List<DianaDeviceMaintenancePredictionDiagnosticReliabilityOverTime>?,
        forecastStart: Calendar?,
    ): LineData? {
        // With no history and no forecast there is nothing to draw, so the chart gets no data and
        // no baseline or bands.
        if (history.isNullOrEmpty() && forecast.isNullOrEmpty()) {
            return null
        }

        val dataSets = LineData()
        // The x range starts inverted so the first timestamp collected replaces both bounds.
        var typeAXMin = Float.MAX_VALUE
        var typeAXMax = Float.MIN_VALUE

        // Histories and Forecasts use the same dataset color
        val historyAndForecastColor = ResourcesCompat.getColor(context.resources, it.abb.ekipconnect.R.color.colorBlue60, context.theme)

        // History is collected first and forecast second, each widening the same range, so the
        // baseline and bands span both series.
        if (!history.isNullOrEmpty()) {
            val historyRange = collectReliabilityRange(history, typeAXMin, typeAXMax)
            dataSets.addDataSet(
                createReliabilityDataSet(historyRange.first, 2f, historyAndForecastColor, dashed = false))
            typeAXMin = historyRange.second
            typeAXMax = historyRange.third
        }

        if (!forecast.isNullOrEmpty()) {
            val forecastRange = collectReliabilityRange(forecast, typeAXMin, typeAXMax)
            dataSets.addDataSet(
                createReliabilityDataSet(forecastRange.first, 2f, historyAndForecastColor, dashed = true))
            typeAXMin = forecastRange.second
            typeAXMax = forecastRange.third
        }

        // Zero-width baseline over the full x range; the status bands take their bounds from it
        val invisibleDataSet = createReliabilityDataSet(
                listOf(Entry(typeAXMin, 0f), Entry(typeAXMax, 0f)), 0f, Color.BLACK, dashed = false)
        // The baseline is added before the bands, whose x bounds are read back from it.
        dataSets.addDataSet(invisibleDataSet)

        // One band is added per status level, from the high y down to the low y; for example,
        // yellow covers 75 down to 50 across the whole x range.
        statusLevels.forEach { (highYLine, lowYLine, colorId) ->
            dataSets.addDataSet(
                createThresholdLine(
                    invisibleDataSet.xMin,
                    invisibleDataSet.xMax,
                    highYLine,
                    ContextCompat.getColor(context, colorId),
                    lowYLine))
        }

        return dataSets
    }

    private fun updateNoInformationsVisibility() {
        // Visible only when idle and no device detail has been set.
        val isVisible = !isRefreshing && deviceDetail == null
        noInformationsLabel.setVisible(isVisible)
    }

    private fun updateNotPurchasedVisibility() {
        // The check is "== false", so a null detail never shows this group.
        val isVisible = !isRefreshing && deviceDetail?.active == false
        notPurchasedGroup.setVisible(isVisible)
    }

    private fun updatePredictionVisibility() {
        // The check is "== true", so a null detail never shows the prediction.
        val isVisible = !isRefreshing && deviceDetail?.active == true
        predictionGroup.setVisible(isVisible)
    }

    private fun updateRemainingLife() {
        // The remaining-life report goes to the adapter only; the chart is not redrawn.
        adapter.setEolSource(remainingLife)
    }

    private fun updateCircuitBreaker() {
        // The circuit-breaker section goes to the adapter only; the chart is not redrawn.
        adapter.setHealthSource(circuitBreaker)
    }

    override fun isInEditMode() = super.isInEditMode()

    companion object {
        // Four contiguous 25-point bands (high, low, colour) that together cover the fixed 0 to
        // 100 y axis, ordered from green at the top to red at the bottom.
        private val statusLevels = arrayOf(
            Triple(100f, 75f, it.abb.ekipconnect.R.color.colorStatusGreen),
            Triple(75f,  50f, it.abb.ekipconnect.R.color.colorStatusYellow),
            Triple(50f,  25f, it.abb.ekipconnect.R.color.colorStatusOrange),
            Triple(25f,   0f, it.abb.ekipconnect.R.color.colorStatusRed),
        )
    }
}
