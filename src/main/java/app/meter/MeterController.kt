/*
 * Describes a controller for protection curves drawn on a chart. It holds the chart and its
 * listener, the selected protection ValueType, one MeasurementSnapshot for each protection kind,
 * the user settings and the chart labels. Callers change values through sliders, step buttons and
 * time options, then either save them with writeChanges or drop them with discardChanges or
 * resetPendingSettings.
 */
package app.meter

import android.content.Context
import chart.ChartListener
import chart.ChartView
import com.github.mikephil.charting.data.Entry
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import app.device3.ChannelInfo
import app.device3.ValueType
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import monitor.DisplayValues
import ble.device.ProtectionCatalog

interface MeterController {
    enum class MeasureMode {
        UNKNOWN,
        K_OVER_I2,
        SI,
        VI,
        EI,
        K_OVER_I4,
        CONSTANT
    }

    /**
     * Mutable holder in which every field starts as null, so readers must handle any measure or
     * unit being absent.
     */
    class MeasurementSnapshot {
        var current: FieldDefinition? = null
        var voltage: FieldDefinition? = null
        var frequency: FieldDefinition? = null
        var power: FieldDefinition? = null
        var unit: Rule? = null
    }

    /**
     * A chart Entry that also carries its ValueType; both Double coordinates are narrowed to
     * Float, so they keep only single precision.
     */
    class LocationSignal(
        x: Double,
        y: Double,
        val type: ValueType
    ) : Entry(x.toFloat(), y.toFloat())

    var chart: ChartView?
    var chartUpdater: ChartListener?
    var protectionType: ValueType?
    val overloadProtection: MeasurementSnapshot
    val timeOvercurrent: MeasurementSnapshot
    val instantaneousOvercurrent: MeasurementSnapshot
    val earthFault: MeasurementSnapshot
    val userSettings: ProtectionCatalog.ProtectionState
    val protectionView: DisplayValues
    val labels: MutableList<String>
    fun selectProtection(context: Context?, type: ValueType?)
    fun getChannels(context: Context?): List<ChannelInfo>
    fun setProtectionEnabled(context: Context?, enable: Boolean)
    fun loadPage(pageActive: DeviceNode)
    fun discardChanges()
    /**
     * Returns the display text for the time slider position given as percent.
     */
    fun onTimeSliderChanged(context: Context?, percent: Float): String
    fun refreshSavedCurve(context: Context?, recalculate: Boolean)
    fun stepValue(context: Context?, increment: Boolean, isThreshold: Boolean)
    /**
     * Unlike discardChanges and resetPendingSettings, saving reports its outcome as an
     * OperationResult the caller must check.
     */
    fun writeChanges(): OperationResult
    fun onThresholdSliderChanged(context: Context?, step: Float): String
    fun refreshChart(context: Context?)
    fun selectTimeOption(newValueString: String, index: Int)
    fun resetPendingSettings()
}
