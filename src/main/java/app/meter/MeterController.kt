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
     * Every field starts as null, so readers must handle quantities that were never set.
     */
    class MeasurementSnapshot {
        var current: FieldDefinition? = null
        var voltage: FieldDefinition? = null
        var frequency: FieldDefinition? = null
        var power: FieldDefinition? = null
        var unit: Rule? = null
    }

    /**
     * Chart highlight that also carries a ValueType. The coordinates are narrowed from Double to
     * Float, so precision beyond Float is lost.
     */
    class LocationSignal(
        x: Double,
        y: Double,
        val lsig: ValueType
    ) : Entry(x.toFloat(), y.toFloat())

    fun initialize(context: Context)
    fun applyLocation(context: Context, loc: ValueType)
    fun getChannels(context: Context): List<ChannelInfo>
    fun refresh(context: Context, fullScale: Boolean, force: Boolean)
    fun updateState(context: Context, full: Boolean)
    fun addNode(node: DeviceNode)
    fun setChartView(chartView: ChartView)
    fun getChartView(): ChartView
    fun reset()
    fun clear()
    fun selectChannel(channel: String, index: Int)
    fun setListener(listener: ChartListener)
    fun setVisible(context: Context, visible: Boolean)
    /**
     * The current, pending, last and plain snapshots are separate getters, and any field of each
     * may be null.
     */
    fun getCurrentSnapshot(): MeasurementSnapshot
    fun getPendingSnapshot(): MeasurementSnapshot
    fun getLastSnapshot(): MeasurementSnapshot
    fun getSnapshot(): MeasurementSnapshot
    fun getDisplayValues(): DisplayValues
    fun getProtectionState(): ProtectionCatalog.ProtectionState
    fun formatValue(context: Context, value: Float): String
    fun formatPower(context: Context, value: Float): String
    fun getSignalNames(): List<String>
    fun getLocation(): ValueType
    fun getResult(): OperationResult
}
