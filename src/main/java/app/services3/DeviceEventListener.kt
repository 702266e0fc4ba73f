/*
 * Declares callbacks for added, removed and updated device data, plus clear.
 */
package app.services3

import app.device.model.DeviceModel
import listener.StatusListener

interface DeviceEventListener {
    fun onAdded(parameters: DeviceModel)
    fun onRemoved(parameters: DeviceModel)
    fun onUpdated(interpreters: StatusListener?)
    fun clear()
}
