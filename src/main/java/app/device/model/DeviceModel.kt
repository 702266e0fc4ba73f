/*
 * Holds the identity, version texts and settings of one connected or simulated device, and derives
 * its title and category from them. configure resets the object to defaults and then fills names
 * and versions from a numeric id. getTitle and the is* checks read those fields, so their results
 * depend on configure or the setters running first. Each configure call replaces settings and
 * telemetry with new instances, which drops anything added to the previous ones.
 */
package app.device.model

import android.text.TextUtils
import app.data.field.Descriptor
import app.data.field.Version

class DeviceModel {

    var typeId: Int = -1

    var label: String? = null

    var shortName: String? = null

    var deviceName: String? = null

    var serial: String? = null

    var version: String? = null

    var description: String? = null
        private set

    var rawName: String? = null
        private set

    var deviceType: Int? = null

    var settings: DeviceSettings = DeviceSettings()
        private set

    var telemetry: Descriptor = Descriptor()

    /**
     * When true, this device counts as a power meter whatever its type id
     */
    var forced: Boolean = false

    /**
     * Starts false and is set true only by configure; nothing in this class clears it.
     */
    private var available: Boolean = false

    /** When true, the protection service grays the dual-set pages and keeps set A in use. */
    var dualSetEnabled: Boolean = false

    var extra: String? = null

    /**
     * Returns the title of this device
     */
    fun getTitle(): String {

        // The dongle check comes first, so a type id whose low byte is 40 gets the fixed text even
        // when forced marks the device as a power meter.
        if (this.isDongleOnly()) {
            return ("ACME KEY DONGLE ONLY")
        }

        // Power meters are titled from label, which must be non-null here; after configure("Lab
        // A", 286, null) the title is "Lab A - Simulated".
        if (this.isPowerMeter()) {
            return(this.label!!+(if (!TextUtils.isEmpty(this.settings.version)) " - " + this.settings.version else ""))
        }
        // The literal text "null" in deviceName skips the joined form but still reaches the next
        // branch, which returns it alone; with no deviceName the settings version is returned and
        // must be non-null.
        if (!this.deviceName.isNullOrEmpty() && this.deviceName != "null" && !TextUtils.isEmpty(this.settings.version))
            return(this.deviceName + " - " + this.settings.version)
        else if (!this.deviceName.isNullOrEmpty())
            return(this.deviceName!!)
        else
            return(this.settings.version!!)
    }

    /**
     * Resets serial, version, telemetry and settings before the id switch, so each branch only
     * sets what differs. The deviceName parameter is read only for id 139 and for the power meter
     * ids 286, 287 and 289, where it becomes label and rawName.
     */
    fun configure(deviceName: String, id: Int, deviceType: Int?) {
        serial = "0000"
        version = "0.00"
        telemetry = Descriptor()
        telemetry.maxVersion = Version(0, 0)
        settings = DeviceSettings()
        settings.status = "Closed"
        settings.count = "1"
        settings.threshold = "0.018"
        settings.entries = ArrayList()
        available = true
        forced = false
        this.deviceType= deviceType
        // Ids 162, 137, 138 and 168 and the power meter ids store the id itself as typeId; any
        // other id except 139 falls to the default branch, which stores 132.
        when(id){
            162 -> {
                typeId = id
                label = "Ekip Touch"
                shortName = "EKIP TOUCH"
                this.deviceName = "Ekip Touch LSIG"
                settings.version = "Emax 2"
            }
            137 -> {
                typeId = id
                label = "Tmax XT5"
                shortName = "XT5 TOUCH"
                this.deviceName = "Ekip Touch LSIG"
                settings.version = "Tmax XT5"
            }
            138 -> {
                typeId = id
                label = "Tmax XT7"
                shortName = "XT7 TOUCH"
                this.deviceName = "Ekip Touch LSIG"
                settings.version = "Tmax XT7"
            }
            139 -> {
                // The match is case-sensitive and XT2 is tried first; if the name holds neither
                // text, typeId, label, shortName, deviceName and settings.version keep their
                // values from before this call.
                when {
                    deviceName.contains("XT2") -> {
                        typeId = id
                        label = "Tmax XT2"
                        shortName = "XT2 TOUCH"
                        this.deviceName = "Ekip Touch LSIG"
                        settings.version = "Tmax XT2"
                    }
                    deviceName.contains("XT4") -> {
                        typeId = id
                        label = "Tmax XT4"
                        shortName = "XT4 TOUCH"
                        this.deviceName = "Ekip Touch LSIG"
                        settings.version = "Tmax XT4"
                    }
                }
            }

            286 -> {
                typeId = id
                label = deviceName
                shortName = "Power Meter"

                this.deviceName = "M4M 20"
                rawName = deviceName
                settings.version = "Simulated"
                // Only the power meter ids replace the "0.00" version set above.
                version = "P1.4"
            }
            287 -> {
                typeId = id
                label = deviceName
                shortName = "Power Meter"

                this.deviceName = "M4M 30 Touch"
                rawName = deviceName
                settings.version = "Simulated"
                version = "P1.4"
            }
            289 -> {
                typeId = id
                label = deviceName
                shortName = "Power Meter"

                this.deviceName = "M4M 2X"
                rawName = deviceName
                settings.version = "Simulated"
                version = "P1.4"

            }
            168 -> {
                    typeId = id
                    label = "Ekip Up +"
                    shortName = "Digital Unit"
                    this.deviceName = "Ekip UP +"
                    settings.version = "Ekip UP +"
            }
            else -> {
                typeId = 132
                label = "Ekip Touch"
                shortName = "EKIP TOUCH"
                this.deviceName = "Ekip Touch LSIG"
                settings.version = "Emax 2"
            }
        }


    }

    /**
     * Prefixes are matched ignoring case; deviceName passes on "eth" alone, while label and
     * rawName need the full "ethernet", so a label of "Eth-1" does not count.
     */
    fun isEthernet(): Boolean {

        if (deviceName?.startsWith("ethernet", true) == true) {
            return true
        }

        if (deviceName?.startsWith("eth", true) == true) {
            return true
        }

        if (label?.startsWith("ethernet", true) == true) {
            return true
        }

        if (rawName?.startsWith("ethernet", true) == true) {
            return true
        }

        return false

    }

    /**
     * Returns true if no device type is set or the device type is none of 13, 14, 27 and 28
     */
    fun isStandard(): Boolean {
        if (deviceType == null) {
            return true
        }
        // Types 27 and 28 are non-standard here and also extended in isExtended, so one device can
        // answer false here and true there.
        return !(deviceType == 13 ||
                deviceType == 14 ||
                deviceType == 27 ||
                deviceType == 28)
    }

    /**
     * Returns true if a device type is set and it is one of the types listed below
     */
    fun isExtended(): Boolean {
        if (deviceType == null) {
            return false
        }
        return deviceType == 7 || deviceType == 8
                || deviceType == 9 || deviceType == 10
                || deviceType == 11 || deviceType == 12
                || deviceType == 16 || deviceType == 17
                || deviceType == 19 || deviceType == 20
                || deviceType == 22 || deviceType == 23
                || deviceType == 25 || deviceType == 26
                || deviceType == 27
                || deviceType == 28
    }

    // Only the low byte of the type id is compared
    fun isDongleOnly(): Boolean {
        // A type id of 296 also matches, since 296 and 40 share the same low byte.
        return this.typeId.toByte() == 40.toByte()  ;
    }

    fun isPowerMeter(): Boolean {
        // forced takes priority over the id, but configure clears it, so it has to be set after
        // configure.
        return forced || this.typeId == 286 || typeId == 287 || typeId == 289

    }

    fun isAvailable(): Boolean {
        return available
    }

    /** Settings export asks to be confirmed first while the dual set is on (its pages are grayed, set A stays in use). */
    fun requiresExportWarning(): Boolean = dualSetEnabled

}
