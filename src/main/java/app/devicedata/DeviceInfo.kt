/*
 * Holds a device's optional identity and status fields; hasIdentity is true only when both serial
 * and model have text.
 */
package app.devicedata

import app.util.hasText

class DeviceInfo {
    var enabled: Boolean? = null
    var label: String? = null
    var active: Boolean? = null
    var pending: Boolean? = null
    var code: String? = null
    var model: String? = null
    var serial: String? = null

    fun hasIdentity(): Boolean {
        return hasText(serial) && hasText(model)
    }
}
