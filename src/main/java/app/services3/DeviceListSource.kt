package app.services3

import android.content.Context
import app.device3.DeviceProfile

/**
 * Provides device lists from a scan or from known devices, and state flags.
 */
interface DeviceListSource {
    fun scanDevices(context: Context): List<DeviceProfile>

    fun getKnownDevices(context: Context): List<DeviceProfile>

    val isEnabled: Boolean

    val isConnected: Boolean

    fun isValidList(list: List<DeviceProfile>): Boolean
}
