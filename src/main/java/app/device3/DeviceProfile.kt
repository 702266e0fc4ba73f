/*
 * Describes a device as mutable identity, version and state fields plus a list of channel names,
 * and gives it value semantics. The copy constructor makes an independent snapshot. equals and
 * hashCode cover every field, with the channel list compared element by element. Every field is a
 * var, so changing a profile that sits in a hashed collection changes its hash.
 */
package app.device3

import java.util.Objects

open class DeviceProfile {

    var title: String? = null
    var version = 1
    var serial: String? = null
    var channels: MutableList<String> = ArrayList()
    var model: String? = null
    var firmware: String? = null
    var hardware: String? = null
    var build: String? = null
    var region: String? = null
    var vendor: String? = null
    var label: String? = null
    var ratio = 0f
    var count = 0
    var enabled = true
    var online = false
    var locked = false

    constructor()
    constructor(obj: DeviceProfile) {
        title = obj.title
        version = obj.version
        serial = obj.serial
        // Copies the names into a new list so that adding or removing channels on the copy never
        // changes the source's list; the strings themselves are shared.
        val list: MutableList<String> = ArrayList()
        list.addAll(obj.channels)
        channels = list
        model = obj.model
        firmware = obj.firmware
        hardware = obj.hardware
        build = obj.build
        region = obj.region
        vendor = obj.vendor
        label = obj.label
        ratio = obj.ratio
        count = obj.count
        enabled = obj.enabled
        online = obj.online
        locked = obj.locked
    }

    override fun equals(other: Any?): Boolean {
        return other is DeviceProfile &&
                title == other.title &&
                version == other.version &&
                serial == other.serial &&
                channels == other.channels &&
                model == other.model &&
                firmware == other.firmware &&
                hardware == other.hardware &&
                build == other.build &&
                region == other.region &&
                vendor == other.vendor &&
                label == other.label &&
                ratio == other.ratio &&
                count == other.count &&
                enabled == other.enabled &&
                online == other.online &&
                locked == other.locked
    }

    override fun hashCode(): Int {
        // Hashes -0f as 0f. equals compares ratio as primitive floats, where -0f == 0f, but a
        // boxed -0f hashes differently from 0f. Without this step, two equal profiles could hash
        // apart.
        return Objects.hash(
            title, version, serial, channels, model, firmware, hardware, build, region, vendor,
            label, if (ratio == 0f) 0f else ratio, count, enabled, online, locked
        )
    }

    companion object
}
