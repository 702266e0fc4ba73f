package labels2

import device.config.TextCase

/**
 * Names of the pages, nodes and variables of a device description that the services look up
 * (device identity, breaker state, alarms, trips, sensor settings). They match the descriptions
 * under src/main/assets.
 */
object SettingsStore {
    val deviceNameTag = "Device name"
    val tripUnitTypeTag = "Trip unit type"
    val pageName = TextCase.toUpperCase2("Device information")
    val mainboard = TextCase.toUpperCase2("Mainboard")
    val softwareVersion = TextCase.toUpperCase2("Software version")

    /** Device identity, compared with a variable's description: its name upper-cased, as the parser keeps it. */
    val deviceNameKey = TextCase.toUpperCase2("DeviceName")
    val settingsKey = TextCase.toUpperCase2("Settings")
    val serialKey = TextCase.toUpperCase2("SerialNumber")
    val versionKey = TextCase.toUpperCase2("Version")
    val deviceTypeKey = TextCase.toUpperCase2("DeviceType")
    val firmwareKey = TextCase.toUpperCase2("Firmware")
    val extraKey = TextCase.toUpperCase2("Extra")
    /** The three-phase summary's variables: two by id, one by description. */
    val ignoredLabel1 = "VoltageV1"
    val ignoredLabel2 = "CurrentL1"
    val excludedDescription = TextCase.toUpperCase2("ActivePowerTotal")

    /** Descriptions of the variables polled for the alarm list; refilled by resetPollingFields. */
    val pollingFieldNames: MutableList<String> = mutableListOf()

    fun resetPollingFields() {
        pollingFieldNames.clear()
        pollingFieldNames.addAll(getAlarmFieldNames())
        pollingFieldNames.addAll(getWarningFieldNames())
    }

    /** Upper-cased names of the breaker statistics that the status list shows, in its order. */
    private val supportedKeys: MutableList<String> = mutableListOf()

    fun load() {
        supportedKeys.clear()
        supportedKeys.addAll(listOf(getCbModeFieldName(), getCbTestFieldName(), getCbSupplyFieldName(), getCbCounterFieldName(),
            getTotalOperationsFieldName(), getContactWearName(), getRatingTypeFieldName(), getRatingStatusFieldName(),
            getRatingValueFieldName(), getAlarmStatusField(), getAlarmTypeField(), getAlarmLevelField(), getAlarmCountField()))
    }

    fun getSupportedKeys(): List<String> = supportedKeys

    /** The alarm, warning, timing and trip variables, compared with a variable's description (its name upper-cased, as the parser keeps it). */
    fun getAlarmFieldNames(): List<String> = listOf("Alarm", "Trip alarm", "Sensor alarm").map(TextCase::toUpperCase2)
    fun getWarningFieldNames(): List<String> = listOf("Warning", "Pre-alarm").map(TextCase::toUpperCase2)
    fun getTimingFieldNames(): List<String> = listOf("Operating time", "Time since last trip").map(TextCase::toUpperCase2)
    fun getTripFieldNames(): List<String> = listOf("Last trip", "Trip count").map(TextCase::toUpperCase2)

    fun getDeviceNameFieldName() = TextCase.toUpperCase2("Device name")
    fun getVersionNodeName() = TextCase.toUpperCase2("Version")
    fun getVersionFieldName() = TextCase.toUpperCase2("Software version")
    fun getTypeNodeName() = TextCase.toUpperCase2("Type")
    fun getTypeFieldName() = TextCase.toUpperCase2("Trip unit type")
    fun getTypeSecondFieldName() = TextCase.toUpperCase2("Trip unit version")
    fun getDeviceNodeName() = TextCase.toUpperCase2("Device")
    fun getStatusNodeName() = TextCase.toUpperCase2("Status")
    fun getHeaderFieldName() = TextCase.toUpperCase2("Header")
    fun getMeasurementFieldName() = TextCase.toUpperCase2("Measurement")
    fun getMeasurementPageName() = TextCase.toUpperCase2("Measures")
    fun getMeasurementNodeName() = TextCase.toUpperCase2("Currents")
    /** The breaker's page: its status, contact wear and statistics stand together on one Circuit breaker page. */
    fun getPowerNodeName() = TextCase.toUpperCase2("Circuit breaker")
    fun getContactWearName() = TextCase.toUpperCase2("Contact wear")
    fun getTotalOperationsFieldName() = TextCase.toUpperCase2("Total operations")

    fun getBreakerNodeName() = TextCase.toUpperCase2("Circuit breaker")
    fun getBreakerSubNodeName() = TextCase.toUpperCase2("CB status")
    fun getCbNodeName() = TextCase.toUpperCase2("CB status")
    fun getCbPositionFieldName() = TextCase.toUpperCase2("CB position")
    fun getCbTrippedFieldName() = TextCase.toUpperCase2("CB tripped")
    fun getCbTripCountFieldName() = TextCase.toUpperCase2("Total operations")
    fun getCbErrorFieldName() = TextCase.toUpperCase2("Contact wear")
    fun getCbTotalFieldName() = TextCase.toUpperCase2("Total operations")
    fun getCbTestFieldName() = TextCase.toUpperCase2("Test operations")
    fun getCbSupplyFieldName() = TextCase.toUpperCase2("Auxiliary supply")
    fun getCbModeFieldName() = TextCase.toUpperCase2("Operating mode")
    fun getCbCounterFieldName() = TextCase.toUpperCase2("Manual operations")

    fun getRatingNodeName() = TextCase.toUpperCase2("Rating")
    fun getRatingValueFieldName() = TextCase.toUpperCase2("Rated current")
    fun getRatingTypeFieldName() = TextCase.toUpperCase2("Rating plug")
    fun getRatingStatusFieldName() = TextCase.toUpperCase2("Rating status")

    fun getAlarmTypeField() = TextCase.toUpperCase2("Alarm type")
    fun getAlarmStatusField() = TextCase.toUpperCase2("Alarm status")
    fun getAlarmLevelField() = TextCase.toUpperCase2("Alarm level")
    fun getAlarmCountField() = TextCase.toUpperCase2("Alarm count")

    fun getPageKey() = TextCase.toUpperCase2("Settings")
    fun getNodeKey() = TextCase.toUpperCase2("Sensor")
    fun getVariableKey() = TextCase.toUpperCase2("Sensor type")
    fun getPageCode() = TextCase.toUpperCase2("Settings")
    fun getNodeCode() = TextCase.toUpperCase2("Sensor range")
    fun getVariableCode() = TextCase.toUpperCase2("Range")
    fun getSensorPageCode() = TextCase.toUpperCase2("Settings")
    fun getSensorNodeKey() = TextCase.toUpperCase2("Sensor")
    fun getSensorVariableKey() = TextCase.toUpperCase2("Sensor value")
    fun getSensorVariableAltKey() = TextCase.toUpperCase2("Sensor alternate")
}
