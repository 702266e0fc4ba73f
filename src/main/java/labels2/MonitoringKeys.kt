/*
 * Keeps the names an Ekip description uses for measurements, trips and history events, plus three
 * lists that pair each measured variable name with its Group. The lists start empty and are filled
 * by the init functions. The matching keys functions hand out the same list objects, so callers
 * must run the init first and will see later refills. Every other key is a function that rebuilds
 * its text on each call.
 */
package labels2

import device.config.TextCase

/**
 * Names of the measurement, trip and history entries of an Ekip description, and the groups that
 * the monitoring service files each measured variable under.
 */
object MonitoringKeys {
    /**
     * The categories that a measured variable is filed under in the three lists below.
     */
    enum class Group {
        CURRENT_RMS, PEAK_FACTOR, VOLTAGE, ACTIVE_POWER, REACTIVE_POWER, APPARENT_POWER, LOAD_PROFILE_TIMERS
    }

    /**
     * Empty until the matching init call.
     */
    private val currentVariables: MutableList<Pair<String, Group>> = mutableListOf()
    private val voltageVariables: MutableList<Pair<String, Group>> = mutableListOf()
    private val powerVariables: MutableList<Pair<String, Group>> = mutableListOf()

    /** The keys are the variables' names upper-cased, as a parsed description holds them (its `description`). */
    fun initCurrentVariables() {
        // Clearing first keeps a second call from doubling the entries.
        currentVariables.clear()
        // After this step and the two that follow, the list holds 9 pairs: four CURRENT_RMS, one
        // PEAK_FACTOR and four LOAD_PROFILE_TIMERS.
        listOf("I1", "I2", "I3", "Ne").forEach { currentVariables.add(Pair(TextCase.toUpperCase2(it), Group.CURRENT_RMS)) }
        currentVariables.add(Pair(TextCase.toUpperCase2("PeakFactor"), Group.PEAK_FACTOR))
        // The load timer keys come already converted from their functions, so they are not passed
        // through TextCase again.
        listOf(loadTimer1Key(), loadTimer2Key(), loadTimer3Key(), loadTimer4Key()).forEach { currentVariables.add(Pair(it, Group.LOAD_PROFILE_TIMERS)) }
    }

    fun initVoltageVariables() {
        voltageVariables.clear()
        // Voltage and power names are stored as written, without TextCase, unlike the current
        // names.
        listOf("V12", "V23", "V31").forEach { voltageVariables.add(Pair(it, Group.VOLTAGE)) }
    }

    fun initPowerVariables() {
        powerVariables.clear()
        powerVariables.add(Pair("P", Group.ACTIVE_POWER))
        powerVariables.add(Pair("Q", Group.REACTIVE_POWER))
        powerVariables.add(Pair("S", Group.APPARENT_POWER))
    }

    /**
     * Returns the backing mutable list itself, typed read-only; a later init changes what earlier
     * callers hold.
     */
    fun currentVariableKeys(): List<Pair<String, Group>> = currentVariables
    fun voltageVariableKeys(): List<Pair<String, Group>> = voltageVariables
    fun powerVariableKeys(): List<Pair<String, Group>> = powerVariables

    fun currentRuleKey() = TextCase.toUpperCase2("Currents")
    fun voltageRuleKey() = TextCase.toUpperCase2("Voltages")
    fun powerRuleKey() = TextCase.toUpperCase2("Powers")
    fun powerFactorRuleKey() = TextCase.toUpperCase2("Power factor")
    fun cosPhiRuleKey() = TextCase.toUpperCase2("Cos phi")

    fun loadTimer1Key() = TextCase.toUpperCase2("LoadTimer1")
    fun loadTimer2Key() = TextCase.toUpperCase2("LoadTimer2")
    fun loadTimer3Key() = TextCase.toUpperCase2("LoadTimer3")
    fun loadTimer4Key() = TextCase.toUpperCase2("LoadTimer4")

    /**
     * These four section keys are plain strings; historyKey is the bare "History", while
     * historyPageKey passes the same text through TextCase.
     */
    fun tripsKey() = "Trips"
    fun limitsKey() = "Limits"
    fun eventsKey() = "Events"
    fun historyKey() = "History"

    fun tripHistoryPageKey() = TextCase.toUpperCase2("Trip history")
    fun alarmHistoryPageKey() = TextCase.toUpperCase2("Alarm history")
    fun setpointHistoryPageKey() = TextCase.toUpperCase2("Setpoint history")

    fun tripThKey() = TextCase.toUpperCase2("Threshold")
    fun tripNameKey() = TextCase.toUpperCase2("Protection")
    fun tripEl3Key() = TextCase.toUpperCase2("Energy L3")
    fun tripEl2Key() = TextCase.toUpperCase2("Energy L2")
    fun tripEl1Key() = TextCase.toUpperCase2("Energy L1")
    fun tripDurationKey() = TextCase.toUpperCase2("Duration")
    fun tripTimeKey() = TextCase.toUpperCase2("Trip time")
    /**
     * Same source text as historyI3Key, so both give the same key; the L2 and L1 pairs work the
     * same way.
     */
    fun tripLine3Key() = TextCase.toUpperCase2("Current L3")
    fun tripLine2Key() = TextCase.toUpperCase2("Current L2")
    fun tripLine1Key() = TextCase.toUpperCase2("Current L1")
    fun tripIndexKey() = TextCase.toUpperCase2("Trip index")
    fun tripDateKey() = TextCase.toUpperCase2("Trip date")

    fun historyVuKey() = TextCase.toUpperCase2("Voltage unbalance")
    fun historyVoKey() = TextCase.toUpperCase2("Overvoltage")
    fun historyVo2Key() = TextCase.toUpperCase2("Overvoltage 2")
    fun historyV31Key() = TextCase.toUpperCase2("Voltage V31")
    fun historyV23Key() = TextCase.toUpperCase2("Voltage V23")
    fun historyTypeKey() = TextCase.toUpperCase2("Event type")
    fun historyTimeKey() = TextCase.toUpperCase2("Event time")
    fun historyThermalKey() = TextCase.toUpperCase2("Thermal memory")
    fun historyTestKey() = TextCase.toUpperCase2("Test")
    fun historyRestartKey() = TextCase.toUpperCase2("Restart")
    fun historyPqKey() = TextCase.toUpperCase2("Reactive power")
    fun historyPq2Key() = TextCase.toUpperCase2("Reactive power 2")
    fun historyPoKey() = TextCase.toUpperCase2("Active power")
    fun historyPageKey() = TextCase.toUpperCase2("History")
    fun historyIgKey() = TextCase.toUpperCase2("Earth current")
    fun historyIRevKey() = TextCase.toUpperCase2("Reverse current")
    fun historyI3Key() = TextCase.toUpperCase2("Current L3")
    fun historyI2Key() = TextCase.toUpperCase2("Current L2")
    fun historyI1Key() = TextCase.toUpperCase2("Current L1")
    fun historyFRewindKey() = TextCase.toUpperCase2("Frequency rewind")
    fun historyFOverUnderKey() = TextCase.toUpperCase2("Over/under frequency")
    fun historyF2Key() = TextCase.toUpperCase2("Frequency 2")
    fun historyF1Key() = TextCase.toUpperCase2("Frequency")
    fun historyDfKey() = TextCase.toUpperCase2("Frequency rate")
    fun historyDateKey() = TextCase.toUpperCase2("Event date")
}
