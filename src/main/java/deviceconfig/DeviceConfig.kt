/*
 * Maps a device's JSON description onto a tree of Gson-annotated classes covering identity data,
 * live monitoring and diagnosis values, per-profile signal and relay setup, shared bus and display
 * settings, and security flags. Each @SerializedName fixes the JSON key, so a Kotlin property may
 * be renamed but the string must keep matching the JSON. Every leaf value is a String, including
 * counters, times and raw readings, so any parsing into numbers is left to the code that reads the
 * tree. Nested sections and lists start as fresh objects or empty ArrayLists, so a key missing
 * from the JSON leaves a usable default, while the top-level sections of DeviceConfig start as
 * null.
 */
package deviceconfig

import com.google.gson.annotations.SerializedName

/**
 * Root of the tree; its five nullable sections must be null-checked after parsing, while
 * deviceTypeFamily falls back to an empty string.
 */
class DeviceConfig {

    // General properties
    @SerializedName("deviceInformation")
    var deviceInformation: DeviceInformation? = null

    @SerializedName("monitoring")
    var monitoring: Monitoring? = null

    @SerializedName("configuration")
    var configuration: Configuration? = null

    @SerializedName("commonSettings")
    var commonSettings: CommonSettings? = null

    /**
     * Being private with no accessor here, it is filled and written by Gson through the field but
     * cannot be read from outside DeviceConfig.
     */
    @SerializedName("security")
    private val security: SecurityConfig? = null

    @SerializedName("deviceTypeFamily")
    var deviceTypeFamily: String = ""

    // Device Information
    class DeviceInformation {
        @SerializedName("identificationNumber")
        var identificationNumber: String = ""

        @SerializedName("index")
        var index: String = ""

        @SerializedName("deviceType")
        var deviceType: String = ""

        @SerializedName("productionDate")
        var productionDate: String = ""

        @SerializedName("baInst")
        var baInst: String = ""

        @SerializedName("factory")
        var factory: String = ""

        @SerializedName("year")
        var year: String = ""

        @SerializedName("serialNumber")
        var serialNumber: String = ""

        /**
         * The firmware version arrives as three separate text parts, high, low and release, so any
         * combined version string has to be built by the reader.
         */
        @SerializedName("firmwareVersionHigh")
        var firmwareVersionHigh: String = ""

        @SerializedName("firmwareVersionLow")
        var firmwareVersionLow: String = ""

        @SerializedName("firmwareVersionRelease")
        var firmwareVersionRelease: String = ""
    }


    /**
     * Live readings: channels pair display text with raw text, and each list keeps its entries in
     * the order of the JSON array.
     */
    class Monitoring {
        @SerializedName("channels")
        val channels: MutableList<TextValue> = ArrayList()

        @SerializedName("sensorsStatus")
        val sensorsStatus: MutableList<String> = ArrayList()

        /**
         * Uses RelayInfo, whose key is principleWorking, not the workingPrinciple key of
         * RelayConfig, so the two relay shapes cannot be read from each other's JSON.
         */
        @SerializedName("relays")
        val relays: MutableList<RelayInfo> = ArrayList()

        @SerializedName("diagnosis")
        val diagnosis: Diagnosis = Diagnosis()

        @SerializedName("modbusState")
        var modbusState: String = ""
    }


    // Value with stringValue and rawValue

    class TextValue(
        @field:SerializedName("stringValue")
        private var stringValue: String = "",

        @field:SerializedName("rawValue")
        val rawValue: String = ""
    )


    /**
     * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor that
     * Gson can use, keeping the defaults for absent keys.
     */
    class RelayInfo(
        @field:SerializedName("principleWorking")
        var principleWorking: String = "",

        @field:SerializedName("state")
        var state: String = ""
    )

    /**
     * Groups history, hours, counters, statistics and reset data; each member starts as an empty
     * instance, so readers need no null checks below diagnosis.
     */
    class Diagnosis {

        @SerializedName("eventsHistory")
        val eventsHistory: MutableList<String> = ArrayList()

        @SerializedName("operatingHours")
        val operatingHours: OperatingHours = OperatingHours()

        @SerializedName("maintenanceCounters")
        val maintenanceCounters: MaintenanceCounters = MaintenanceCounters()

        @SerializedName("statistics")
        val statistics: MutableList<TextValue> = ArrayList()

        /**
         * PasswordReset reuses this key for its own counter, giving the JSON path
         * diagnosis.passwordResetCounter.passwordResetCounter.
         */
        @SerializedName("passwordResetCounter")
        val passwordResetCounter: PasswordReset = PasswordReset()

        @SerializedName("simulationMode")
        private val simulationMode: SimulationMode = SimulationMode()

        @SerializedName("factoryReset")
        val factoryReset: FactoryReset = FactoryReset()
    }

    /**
     * Relay hours are three fixed fields, matching the three per-relay counters in
     * MaintenanceCounters, rather than a list.
     */
    class OperatingHours {
        @SerializedName("operatingHours")
        var operatingHours: String = ""

        @SerializedName("timeSincePowerOn")
        var timeSincePowerOn: String = ""

        @SerializedName("operatingHoursRelay1")
        var operatingHoursRelay1: String = ""

        @SerializedName("operatingHoursRelay2")
        var operatingHoursRelay2: String = ""

        @SerializedName("operatingHoursRelay3")
        var operatingHoursRelay3: String = ""
    }

    /**
     * Two sets of three per-relay counters under separate keys, actualTripCounter and tripCounter,
     * each kept as text.
     */
    class MaintenanceCounters {
        @SerializedName("actualTripCounterRelay1")
        var actualTripCounterRelay1: String = ""

        @SerializedName("actualTripCounterRelay2")
        var actualTripCounterRelay2: String = ""

        @SerializedName("actualTripCounterRelay3")
        var actualTripCounterRelay3: String = ""

        @SerializedName("tripCounterRelay1")
        var tripCounterRelay1: String = ""

        @SerializedName("tripCounterRelay2")
        var tripCounterRelay2: String = ""

        @SerializedName("tripCounterRelay3")
        var tripCounterRelay3: String = ""
    }

    class PasswordReset {
        @SerializedName("passwordResetCounter")
        var passwordResetCounter: String = ""

        @SerializedName("lastPasswordResetTimestamp")
        var lastPasswordResetTimestamp: String = ""
    }


    /**
     * All six values are private with no accessors, so only Gson's field access reads or writes
     * them.
     */
    class SimulationMode {
        @SerializedName("simulationMeasurementCh1")
        private val simulationMeasurementCh1: String = ""
        @SerializedName("simulationMeasurementCh2")
        private val simulationMeasurementCh2: String = ""
        @SerializedName("simulationMeasurementCh3")
        private val simulationMeasurementCh3: String = ""
        @SerializedName("simulationRelay1")
        private val simulationRelay1: String = ""
        @SerializedName("simulationRelay2")
        private val simulationRelay2: String = ""
        @SerializedName("simulationRelay3")
        private val simulationRelay3: String = ""
    }


    class FactoryReset {
        /**
         * The property is called summary but the JSON key is factoryReset, so the path is
         * diagnosis.factoryReset.factoryReset.
         */
        @SerializedName("factoryReset")
        var summary: String = ""
    }

    // Configuration
    class Configuration {

        @SerializedName("profiles")
        val profiles: MutableList<Profile> = ArrayList()
    }

    /**
     * One named profile bundling channel settings, signal thresholds and relay assignments, each
     * defaulting to an empty group.
     */
    class Profile {

        @SerializedName("name")
        var name: String = ""

        @SerializedName("settings")
        val settings: ProfileSettings = ProfileSettings()

        @SerializedName("signals")
        val signals: ProfileSignals = ProfileSignals()

        @SerializedName("relays")
        val relays: ProfileRelays = ProfileRelays()
    }

    class ProfileSettings {
        /**
         * The JSON key is channels although the property is sensorTypes; each entry is a plain
         * string.
         */
        @SerializedName("channels")
        val sensorTypes: MutableList<String> = ArrayList()
    }

    class ProfileSignals {
        /**
         * Property names differ from their keys, signals and cyclicSwitchingFunctions, so renaming
         * must not touch the annotation strings.
         */
        @SerializedName("signals")
        val signalConfigs: MutableList<SignalConfig> = ArrayList()

        @SerializedName("cyclicSwitchingFunctions")
        val cyclicSwitchings: MutableList<CyclicSwitching> = ArrayList()
    }

    /**
     * Threshold and hysteresis each hold display text plus raw text, the same pairing as TextValue
     * but as separate classes.
     */
    class SignalConfig {

        @SerializedName("signalSource")
        var signalSource: String = ""

        @SerializedName("thresholdSource")
        var thresholdSource: String = ""

        @SerializedName("threshold")
        val threshold: Threshold = Threshold()

        @SerializedName("hysteresis")
        val hysteresis: Hysteresis = Hysteresis()

        @SerializedName("offDelay")
        var offDelay: String = ""

        @SerializedName("onDelay")
        var onDelay: String = ""
    }


    /**
     * field: is needed on constructor properties, since an untargeted annotation would go to the
     * parameter first if SerializedName allows that target.
     */
    class Threshold(
        @field:SerializedName("stringValue")
        var stringValue: String = "",

        @field:SerializedName("rawValue")
        var rawValue: String = ""
    )

    class Hysteresis(
        @field:SerializedName("stringValue")
        var stringValue: String = "",

        @field:SerializedName("rawValue")
        var rawValue: String = ""
    )


    /**
     * Open so it can be subclassed, yet Gson builds list elements from the declared type, so JSON
     * always yields plain CyclicSwitching objects.
     */
    open class CyclicSwitching(
        @field:SerializedName("cycleTime")
        val cycleTime: String = "",

        @field:SerializedName("onTime")
        val onTime: String = ""
    )

    class ProfileRelays {
        /**
         * Read from the key relays; entries use RelayConfig, not the RelayInfo shape used under
         * monitoring.
         */
        @SerializedName("relays")
        val relayConfigs: MutableList<RelayConfig> = ArrayList()
    }

    /**
     * signalsEnabled lists, as strings, the signals this relay reacts to.
     */
    class RelayConfig {
        @SerializedName("workingPrinciple")
        var workingPrinciple: String = ""

        @SerializedName("relayResetFunction")
        var relayResetFunction: String = ""

        @SerializedName("signalsEnabled")
        val signalsEnabled: MutableList<String> = ArrayList()
    }

    // Common Settings
    class CommonSettings {
        @SerializedName("temperatureUnit")
        var temperatureUnit: String = ""
        @SerializedName("powerOnDelay")
        var powerOnDelay: String = ""
        @SerializedName("displayBacklightOnTime")
        var displayBacklightOnTime: String = ""

        @SerializedName("userDefinedTexts")
        val userDefinedTexts: MutableList<UserDefinedText> = ArrayList()

        @SerializedName("modbusFrame")
        var modbusFrame: String = ""

        @SerializedName("modbusBaudRate")
        var modbusBaudRate: String = ""

        /**
         * Unlike the neighbouring settings it is a val, so Kotlin code cannot reassign it after
         * parsing.
         */
        @SerializedName("busFaultReaction")
        val busFaultReaction: String = ""

        @SerializedName("modbusAddress")
        var modbusAddress: String = ""

        @SerializedName("modbusTimeout")
        var modbusTimeout: String = ""
    }


    /**
     * Each text is wrapped in its own object, so the JSON list holds objects with a
     * userDefinedText key, not bare strings.
     */
    class UserDefinedText(
        @field:SerializedName("userDefinedText")
        var userDefinedText: String = ""
    )

    /**
     * All three flags are private with no accessors, reachable only through Gson's field access.
     */
    class SecurityConfig {
        @SerializedName("parameterLock")
        private val parameterLock: String = ""

        @SerializedName("nfcMode")
        private val nfcMode: String = ""

        @SerializedName("enablePasswordProtection")
        private val enablePasswordProtection: String = ""
    }
}
