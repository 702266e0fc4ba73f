package deviceconfig

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each top-level section is nullable and stays null until assigned. Nested string fields default
 * to "" instead, so code reading them cannot tell an absent value from an empty one.
 */
class DeviceConfig {

    // General properties
    @c_2("deviceInformation")
    var deviceInformation: DeviceInformation? = null

    @c_2("monitoring")
    var monitoring: Monitoring? = null

    @c_2("configuration")
    var configuration: Configuration2? = null

    @c_2("commonSettings")
    var commonSettings: CommonSettings? = null

    @c_2("security")
    private val security: SecurityConfig? = null

    /**
     * Defaults to "" rather than null, unlike the sections above.
     */
    @c_2("deviceTypeFamily")
    var deviceTypeFamily: String = ""

    // Device Information
    class DeviceInformation {
        @c_2("identificationNumber")
        var identificationNumber: String = ""

        @c_2("index")
        var index: String = ""

        @c_2("deviceType")
        var deviceType: String = ""

        @c_2("productionDate")
        var productionDate: String = ""

        @c_2("baInst")
        var baInst: String = ""

        @c_2("factory")
        var factory: String = ""

        @c_2("year")
        var year: String = ""

        @c_2("serialNumber")
        var serialNumber: String = ""

        @c_2("firmwareVersionHigh")
        var firmwareVersionHigh: String = ""

        @c_2("firmwareVersionLow")
        var firmwareVersionLow: String = ""

        @c_2("firmwareVersionRelease")
        var firmwareVersionRelease: String = ""
    }


    /**
     * The lists start empty and mutable, and diagnosis is never null. List entries typed with ?
     * may still be null, so readers must check each element.
     */
    class Monitoring {
        @c_2("channels")
        val channels: MutableList<TextValue> = ArrayList()

        @c_2("sensorsStatus")
        val sensorsStatus: MutableList<String> = ArrayList()

        @c_2("relays")
        val relays: MutableList<RelayInfo> = ArrayList()

        @c_2("diagnosis")
        val diagnosis: Diagnosis = Diagnosis()

        @c_2("modbusState")
        var modbusState: String = ""
    }


    // Value with stringValue and rawValue

    class TextValue(
        @field:c_2("stringValue")
        private var stringValue: String = "",

        @field:c_2("rawValue")
        val rawValue: String = ""
    )


    /**
     * Both fields default to "", so a relay entry with no data reads as two empty strings.
     */
    class RelayInfo(
        @field:c_2("principleWorking")
        var principleWorking: String = "",

        @field:c_2("state")
        var state: String = ""
    )

    /**
     * Every nested block here starts as a fresh instance, so callers can read through it without
     * null checks.
     */
    class Diagnosis {

        @c_2("eventsHistory")
        val eventsHistory: MutableList<String> = ArrayList()

        @c_2("operatingHours")
        val operatingHours: OperatingHours = OperatingHours()

        @c_2("maintenanceCounters")
        val maintenanceCounters: MaintenanceCounters = MaintenanceCounters()

        @c_2("statistics")
        val statistics: MutableList<TextValue> = ArrayList()

        /**
         * The inner key repeats the outer one, so the counter is read as
         * diagnosis.passwordResetCounter.passwordResetCounter.
         */
        @c_2("passwordResetCounter")
        val passwordResetCounter: PasswordReset = PasswordReset()

        @c_2("simulationMode")
        private val simulationMode: SimulationMode = SimulationMode()

        @c_2("factoryReset")
        val factoryReset: FactoryReset = FactoryReset()
    }

    /**
     * The relay fields are fixed at three, independent of how many entries the relay lists hold.
     */
    class OperatingHours {
        @c_2("operatingHours")
        var operatingHours: String = ""

        @c_2("timeSincePowerOn")
        var timeSincePowerOn: String = ""

        @c_2("operatingHoursRelay1")
        var operatingHoursRelay1: String = ""

        @c_2("operatingHoursRelay2")
        var operatingHoursRelay2: String = ""

        @c_2("operatingHoursRelay3")
        var operatingHoursRelay3: String = ""
    }

    /**
     * Relays 1 to 3 each have a fixed pair of counters, whatever the list sizes elsewhere.
     */
    class MaintenanceCounters {
        @c_2("actualTripCounterRelay1")
        var actualTripCounterRelay1: String = ""

        @c_2("actualTripCounterRelay2")
        var actualTripCounterRelay2: String = ""

        @c_2("actualTripCounterRelay3")
        var actualTripCounterRelay3: String = ""

        @c_2("tripCounterRelay1")
        var tripCounterRelay1: String = ""

        @c_2("tripCounterRelay2")
        var tripCounterRelay2: String = ""

        @c_2("tripCounterRelay3")
        var tripCounterRelay3: String = ""
    }

    class PasswordReset {
        @c_2("passwordResetCounter")
        var passwordResetCounter: String = ""

        @c_2("lastPasswordResetTimestamp")
        var lastPasswordResetTimestamp: String = ""
    }


    class SimulationMode {
        @c_2("simulationMeasurementCh1")
        private val simulationMeasurementCh1: String = ""
        @c_2("simulationMeasurementCh2")
        private val simulationMeasurementCh2: String = ""
        @c_2("simulationMeasurementCh3")
        private val simulationMeasurementCh3: String = ""
        @c_2("simulationRelay1")
        private val simulationRelay1: String = ""
        @c_2("simulationRelay2")
        private val simulationRelay2: String = ""
        @c_2("simulationRelay3")
        private val simulationRelay3: String = ""
    }


    class FactoryReset {
        @c_2("factoryReset")
        var summary: String = ""
    }

    // Configuration
    class Configuration2 {

        @c_2("profiles")
        val profiles: MutableList<Profile> = ArrayList()
    }

    /**
     * settings, signals and relays are val and always present. Only their contents and name
     * change.
     */
    class Profile {

        @c_2("name")
        var name: String = ""

        @c_2("settings")
        val settings: ProfileSettings = ProfileSettings()

        @c_2("signals")
        val signals: ProfileSignals = ProfileSignals()

        @c_2("relays")
        val relays: ProfileRelays = ProfileRelays()
    }

    class ProfileSettings {
        @c_2("channels")
        val sensorTypes: MutableList<String> = ArrayList()
    }

    class ProfileSignals {
        @c_2("signals")
        val signalConfigs: MutableList<SignalConfig> = ArrayList()

        @c_2("cyclicSwitchingFunctions")
        val cyclicSwitchings: MutableList<CyclicSwitching> = ArrayList()
    }

    class SignalConfig {

        @c_2("signalSource")
        var signalSource: String = ""

        @c_2("thresholdSource")
        var thresholdSource: String = ""

        @c_2("threshold")
        val threshold: Threshold = Threshold()

        @c_2("hysteresis")
        val hysteresis: Hysteresis = Hysteresis()

        @c_2("offDelay")
        var offDelay: String = ""

        @c_2("onDelay")
        var onDelay: String = ""
    }


    /**
     * field: is needed on constructor properties, since an untargeted annotation would go to the
     * parameter first if c_2 allows that target.
     */
    class Threshold(
        @field:c_2("stringValue")
        var stringValue: String = "",

        @field:c_2("rawValue")
        var rawValue: String = ""
    )

    /**
     * This has the same shape as Threshold, and both fields stay mutable.
     */
    class Hysteresis(
        @field:c_2("stringValue")
        var stringValue: String = "",

        @field:c_2("rawValue")
        var rawValue: String = ""
    )


    /**
     * This class is open, so subclasses can extend it. Both values are fixed once constructed.
     */
    open class CyclicSwitching(
        @field:c_2("cycleTime")
        val cycleTime: String = "",

        @field:c_2("onTime")
        val onTime: String = ""
    )

    class ProfileRelays {
        @c_2("relays")
        val relayConfigs: MutableList<RelayConfig> = ArrayList()
    }

    class RelayConfig {
        @c_2("workingPrinciple")
        var workingPrinciple: String = ""

        @c_2("relayResetFunction")
        var relayResetFunction: String = ""

        @c_2("signalsEnabled")
        val signalsEnabled: MutableList<String> = ArrayList()
    }

    // Common Settings
    class CommonSettings {
        @c_2("temperatureUnit")
        var temperatureUnit: String = ""
        @c_2("powerOnDelay")
        var powerOnDelay: String = ""
        @c_2("displayBacklightOnTime")
        var displayBacklightOnTime: String = ""

        @c_2("userDefinedTexts")
        val userDefinedTexts: MutableList<UserDefinedText> = ArrayList()

        @c_2("modbusFrame")
        var modbusFrame: String = ""

        @c_2("modbusBaudRate")
        var modbusBaudRate: String = ""

        /**
         * This is a val, so unlike its neighbours it cannot be reassigned from Kotlin after
         * construction.
         */
        @c_2("busFaultReaction")
        val busFaultReaction: String = ""

        @c_2("modbusAddress")
        var modbusAddress: String = ""

        @c_2("modbusTimeout")
        var modbusTimeout: String = ""
    }


    class UserDefinedText(
        @field:c_2("userDefinedText")
        var userDefinedText: String = ""
    )

    class SecurityConfig {
        @c_2("parameterLock")
        private val parameterLock: String = ""

        @c_2("nfcMode")
        private val nfcMode: String = ""

        @c_2("enablePasswordProtection")
        private val enablePasswordProtection: String = ""
    }
}
