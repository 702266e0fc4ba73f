package device.config

/**
 * Names of the marketplace software packages. A feature id reads
 * "group/Package Name/version/devices": devices is "All" or the device type codes, comma-separated,
 * that may run the package (for example "protections/Voltage Protections/1.0/132,162"). The device
 * description holds the packages under the root group, with their activation and reset actions.
 */
object FeatureKeys {

    private fun part(featureId: String, index: Int): String = featureId.split('/').getOrElse(index) { "" }

    private fun resourceName(text: String): String = text.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')

    fun rootGroupKey() = "Marketplace"

    fun featureGroupKey() = "Software Package"

    fun activationActionGroupKey() = "Package activation"

    fun resetActionGroupKey() = "Package reset"

    fun firstPackagesKey() = "Packages 1"

    fun secondPackagesKey() = "Packages 2"

    fun thirdPackagesKey() = "Packages 3"

    fun fourthPackagesKey() = "Packages 4"

    fun fifthPackagesKey() = "Packages 5"

    fun sixthPackagesKey() = "Packages 6"

    fun seventhPackagesKey() = "Packages 7"

    fun eighthPackagesKey() = "Packages 8"

    fun ninthPackagesKey() = "Packages 9"

    fun groupOf(featureId: String) = part(featureId, 0)

    fun packageName(featureId: String) = part(featureId, 1)

    fun versionOf(featureId: String) = part(featureId, 2)

    fun supportedDevices(featureId: String) = part(featureId, 3)

    /** The string resource with the package's name. */
    fun nameResourceKey(featureId: String) = "marketplace_package_" + resourceName(packageName(featureId))

    /** The string resource with the group's title. */
    fun groupResourceKey(featureId: String) = "marketplace_group_" + resourceName(groupOf(featureId))

    fun isAvailableFor(featureId: String, deviceCode: String): Boolean {
        val devices = supportedDevices(featureId)
        return devices == "All" || devices.split(',').contains(deviceCode)
    }

    /** A licence counts as activated for the device when its package runs on that device type. */
    fun isActivated(featureId: String, deviceCode: String) = isAvailableFor(featureId, deviceCode)
}

/** Turns a package action's title into the action's name in the device description. */
object KeyFormatter {
    fun format(title: String): String = title.trim().replace(Regex("\\s+"), " ")
}
