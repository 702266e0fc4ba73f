/*
 * Holds one channel's name, unit, description, value kind and display settings.
 */
package app.device3

open class ChannelInfo {

    var name: String? = null
    var unit: String? = null
    var description: String? = null
    var valueType: ValueType? = null
    var precision = 0
    var visible = false
}
