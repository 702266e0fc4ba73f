package app.meter

import chart.ChartOptions
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import app.device3.DeviceProfile
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import ble.device.ProtectionCatalog

interface ChannelProcessor {
    enum class Quantity {
        CURRENT,
        VOLTAGE,
        FREQUENCY,
        POWER,
        EARTH
    }

    fun process(profiles: List<DeviceProfile>): OperationResult
    fun setProfiles(profiles: List<DeviceProfile>)
    /**
     * Filters by a free-text measure type together with a Quantity value.
     */
    fun getProfiles(measureType: String, quantity: Quantity): List<DeviceProfile>
    fun setChartOptions(chartOption: ChartOptions)
    fun setEnabled(enabled: Boolean)
    fun applyProtection(
        nodeA: DeviceNode,
        nodeB: DeviceNode,
        state: ProtectionCatalog.ProtectionState
    )

    /**
     * Always yields two field definitions; neither the Pair nor its members are nullable.
     */
    fun getFieldPair(measureType: String): Pair<FieldDefinition, FieldDefinition>
}
