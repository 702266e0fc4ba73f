/*
 * Declares gateway operations that, all but loadDevices, run against a DeviceManager paired with a
 * RuleCopier. Connect calls report an OperationResult, reads by Int address return a Rule, and
 * device lookups return DeviceProfile or ParameterItem lists.
 */
package app.services3

import android.content.Context
import app.data.field.Rule
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device3.AlarmItemData
import app.device3.DeviceProfile
import app.device3.ParameterItem
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult

interface BleGateway {
    fun connectDevice(channelHandle: DeviceManager, btClient: RuleCopier, options: Rule, maxRetries: Int): OperationResult
    fun connectWithRetry(channelHandle: DeviceManager, btClient: RuleCopier, options: Rule, maxRetries: Int): OperationResult
    /**
     * Here address is a list of DeviceProfile entries, unlike the Int address taken by readValue
     * and readStatus.
     */
    fun checkSession(channelHandle: DeviceManager, btClient: RuleCopier, address: MutableList<DeviceProfile>, index: Int): Boolean
    fun readValue(channelHandle: DeviceManager, btClient: RuleCopier, address: Int): Rule
    fun readStatus(channelHandle: DeviceManager, btClient: RuleCopier, address: Int): Rule
    fun disconnect(channelHandle: DeviceManager, btClient: RuleCopier)
    /**
     * Context is nullable here and in loadDevices, so implementations must cope with a null
     * Context.
     */
    fun findMatching(context: Context?, channelHandle: DeviceManager, btClient: RuleCopier, index: Int): List<DeviceProfile>
    fun loadDevices(context: Context?): List<ParameterItem<AlarmItemData>>
    fun storeAddress(channelHandle: DeviceManager, btClient: RuleCopier, address: String)
}
