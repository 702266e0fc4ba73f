/*
 * Supplies scanned or known device lists, whose entries may be null, plus enabled, connected and
 * list-validity checks.
 */
package app.services3

import android.content.Context
import app.device3.DeviceProfile

interface DeviceListSource {
    fun scanDevices(context: Context?): MutableList<DeviceProfile?>

    fun getKnownDevices(context: Context?): MutableList<DeviceProfile?>

    fun isEnabled(): Boolean

    fun isConnected(): Boolean

    fun isValidList(list: MutableList<DeviceProfile?>): Boolean
}
