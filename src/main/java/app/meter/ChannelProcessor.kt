/*
 * Declares how protection settings grouped by Quantity are handled: fetching section items,
 * writing or resetting DeviceProfile lists, loading current and voltage nodes with a
 * ProtectionState, and sending a status summary.
 */
package app.meter

import listeners.DeepSettingsListener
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

    fun setService(service: DeepSettingsListener?)
    fun writeValues(params: List<DeviceProfile>): OperationResult
    /**
     * Filters by a free-text protection name together with a Quantity value.
     */
    fun getSectionItems(title: String, type: Quantity): List<DeviceProfile>
    /**
     * Both sides of the returned pair are nullable, so a formula may produce neither, one or both
     * FieldDefinition values.
     */
    fun buildFunctionNodes(formula: String): Pair<FieldDefinition?, FieldDefinition?>
    fun load(current: DeviceNode, voltage: DeviceNode, source: ProtectionCatalog.ProtectionState)
    fun resetValues(params: List<DeviceProfile>)
    fun sendStatusSummary(processed: Boolean)
}
