/*
 * Declares listing stored device profiles and removing a batch, reporting success.
 */
package app.services3

import app.device3.DeviceProfile

interface DeviceStore {
    fun getDevices(): List<DeviceProfile>
    fun removeDevices(devices: List<DeviceProfile>): Boolean
}
