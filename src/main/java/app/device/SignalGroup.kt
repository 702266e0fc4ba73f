/*
 * Holds the five settings of one signal group (source, threshold, hysteresis, on-delay and
 * off-delay) and turns them into limits, display text and validity checks. The source is read from
 * the first byte of the signal variable through AlarmLookup.channelName, and most methods branch
 * on whether that name is one of the three "Difference" names and whether the unit matches the
 * Fahrenheit symbol. The buffer load, commit, clear, reset and copy methods pass the same call on
 * to all five variables. The variables are lateinit, so they must be assigned before any method
 * that reads them, or Kotlin throws UninitializedPropertyAccessException. The companion object
 * builds channel and type lists from the three sensor-type ints and needs no instance.
 */
package app.device

import app.device2.DeviceType
import app.device2.SignalLevel
import app.sensors.AlarmLookup
import app.sensors.SensorInput
import app.sensors.TemperatureUnits
import device.config.ByteConverter

class SignalGroup {
    // Upper limit for the given temperature unit
    fun getUpperLimit(tempUnit: String, closedLoop: Boolean): Float {
        // The unit check ignores case, and any unit that is not the Fahrenheit symbol, including
        // an empty one, takes the second branch: for example, a Celsius unit with closedLoop false
        // returns 99.9.
        return if (tempUnit.equals(fahrenheitUnit, true)) {
            if (closedLoop) 133.2f else 179.8f
        } else {
            if (closedLoop) 74.0f else 99.9f
        }
    }

    // Maximum allowed value for the given unit and selected source
    fun getMaxValue(tempUnit: String, closedLoop: Boolean): Float {
        return if (tempUnit.equals(fahrenheitUnit, true)) {
            // isDifferenceSelected reads the signal variable's bytes on each call, so the signal
            // must be loaded first. Worked cases: Fahrenheit with a difference source and open
            // loop gives 945.0, and Celsius with a single channel and closed loop gives 155.0.
            if (isDifferenceSelected()) {
                if (closedLoop) 133.2f else 945.0f
            } else {
                if (closedLoop) 311.0f else 1562.0f
            }
        } else {
            if (isDifferenceSelected()) {
                if (closedLoop) 74.0f else 525.0f
            } else {
                if (closedLoop) 155.0f else 850.0f
            }
        }
    }

    // Lower value for the given unit and selected source
    fun getOffset(tempUnit: String, closedLoop: Boolean): Float {
        return if (tempUnit.equals(fahrenheitUnit, true)) {
            // The difference test comes before closedLoop, so closedLoop is ignored for difference
            // sources. Celsius with a difference source gives 1.0 either way, while a single
            // channel gives 80.0 when closed and -200.0 when open.
            if (isDifferenceSelected()) 1.8f
            else if (closedLoop) 176.0f
            else -328.0f
        } else {
            if (isDifferenceSelected()) 1.0f
            else if (closedLoop) 80.0f
            else -200.0f
        }
    }

    // Scaling factor for temperature conversion
    fun getScaleFactor(tempUnit: String): Float {
        // Only the unit matters here; the source and the loop mode do not change the factor.
        return if (tempUnit.equals(fahrenheitUnit, true)) 1.8f else 1.0f
    }

    // Get the current threshold value based on the unit
    fun getDisplayValue(tempUnit: String): String {
        val effectiveValue = threshold.effectiveDisplay!!.toDouble() * threshold.length
        val result: String =
            if (tempUnit.equals(fahrenheitUnit, true))
                // The unit picks the B or A converter, and the source picks the method: difference
                // sources use scaleFrom, and single channels use toPhysical.
                if (isDifferenceSelected()) {
                    ByteConverter.roundToOneDecimal(ByteConverter.scaleFromB(effectiveValue) / threshold.length).toString()
                } else {
                    ByteConverter.roundToOneDecimal(ByteConverter.toPhysicalB(effectiveValue) / threshold.length).toString()
                }
            else
                if (isDifferenceSelected()) {
                    ByteConverter.roundToOneDecimal(ByteConverter.scaleFromA(effectiveValue) / threshold.length).toString()
                } else {
                    ByteConverter.roundToOneDecimal(ByteConverter.toPhysicalA(effectiveValue) / threshold.length).toString()
                }
        return result
    }

    // Convert hysteresis value to display unit
    fun convertHysteresis(tempUnit: String): String {
        // Unlike getDisplayValue, hysteresis always goes through scaleFrom whatever the source, so
        // only the unit changes the result.
        val effectiveValue = hysteresis.effectiveDisplay!!.toDouble() * hysteresis.length
        val result: String =
            if (tempUnit.equals(fahrenheitUnit, true)) {
                ByteConverter.roundToOneDecimal(ByteConverter.scaleFromB(effectiveValue) / hysteresis.length).toString()
            } else {
                ByteConverter.roundToOneDecimal(ByteConverter.scaleFromA(effectiveValue) / hysteresis.length).toString()
            }
        return result
    }

    // Get a human readable signal name
    fun getSignalTypeText(): String {
        // The name comes from the first byte of the signal's effective bytes. A null array fails
        // on the !!, and an empty array throws an index exception.
        return AlarmLookup.thresholdName(signal.effectiveBytes!![0].toInt())
    }

    // Clean up "Channel" label
    private fun toShortChannel(text: String): String {
        return if (text.contains("Channel", true)) {
            // For example, "Channel 2" becomes "Ch 2"; the test ignores case but the replace does
            // not.
            text.replace("Channel", "Ch", false)
        } else {
            text
        }
    }

    // Check if difference between channels is selected
    private fun isDifferenceSelected(): Boolean {
        val source = getSourceName()
        // The comparison is exact and case-sensitive; any other name, such as "Channel 1", counts
        // as a single channel.
        return source == "Difference Ch1/Ch2" || source == "Difference Ch1/Ch3" || source == "Difference Ch2/Ch3"
    }

    // Create a display text for current settings
    fun buildDisplayText(
        tempUnit: String,
        avlThresholdSource: List<String>,
        signal1: Int,
        signal2: Int,
        signal3: Int
    ): String {
        // All three values read the loaded signal and threshold variables. A type containing
        // "over" gives text like "Ch 1 > 25.0" followed by the unit, "under" uses "<", and any
        // other type gives the short channel followed by the type name.
        val value = getDisplayValue(tempUnit)
        val channel = getSourceName()
        val type = getSignalTypeText()
        var finalDisplay =
            if (type.contains("over", true)) toShortChannel(channel) + " > " + value + tempUnit
            else if (type.contains("under", true)) toShortChannel(channel) + " < " + value + tempUnit
            else toShortChannel(channel) + " $type"
        // This stays "Not Valid" when the single source mentions neither PTC nor bimetal.
        var invalid = "Not Valid"
        var chName = ""

        // Check if only one source is available
        if (avlThresholdSource.count() == 1) {
            chName = "Channel "
            when(signal.name) {
                "S1_Signal" -> { chName += "1" }
                "S2_Signal" -> { chName += "2" }
                "S3_Signal" -> { chName += "3" }
            }
            if (avlThresholdSource[0].contains("ptc", true))
                invalid = toShortChannel(chName) + " PTC"
            else if (avlThresholdSource[0].contains("bimetal", true))
                invalid = toShortChannel(chName) + " BimetalSwitch"
            return invalid
        }

        // Check if the display text is valid for each sensor type
        var isValid = true
        // For a single channel, a resistive sensor is invalid if the text mentions PTC or bimetal,
        // and a none-or-switch sensor is invalid if it mentions neither. These channel names
        // ignore case, but the difference names below must match exactly. Names that match no
        // branch stay valid.
        if (channel.equals("Channel 1", true)) {
            if (SensorInput.isResistive(signal1) && (finalDisplay.contains("ptc", true)
                        || finalDisplay.contains("bimetal", true)))
                isValid = false
            else if (SensorInput.isNoneOrSwitch(signal1) && (!finalDisplay.contains("ptc", true)
                        && !finalDisplay.contains("bimetal", true)))
                isValid = false
        } else if (channel.equals("Channel 2", true)) {
            if (SensorInput.isResistive(signal2) && (finalDisplay.contains("ptc", true)
                        || finalDisplay.contains("bimetal", true)))
                isValid = false
            else if (SensorInput.isNoneOrSwitch(signal2) && (!finalDisplay.contains("ptc", true)
                        && !finalDisplay.contains("bimetal", true)))
                isValid = false
        } else if (channel.equals("Channel 3", true)) {
            if (SensorInput.isResistive(signal3) && (finalDisplay.contains("ptc", true)
                        || finalDisplay.contains("bimetal", true)))
                isValid = false
            else if (SensorInput.isNoneOrSwitch(signal3) && (!finalDisplay.contains("ptc", true)
                        && !finalDisplay.contains("bimetal", true)))
                isValid = false
        } else if (channel == "Difference Ch1/Ch2") {
            // A difference source is invalid when either of its two sensors is none-or-switch; the
            // display text itself is not inspected.
            if (SensorInput.isNoneOrSwitch(signal1)
                || SensorInput.isNoneOrSwitch(signal2)) {
                isValid = false
            }
        } else if (channel == "Difference Ch1/Ch3") {
            if (SensorInput.isNoneOrSwitch(signal1)
                || SensorInput.isNoneOrSwitch(signal3)) {
                isValid = false
            }
        } else if (channel == "Difference Ch2/Ch3") {
            if (SensorInput.isNoneOrSwitch(signal2)
                || SensorInput.isNoneOrSwitch(signal3)) {
                isValid = false
            }
        }
        // The result is either the built text or "Not Valid", never an empty string.
        var signalText = finalDisplay
        if (!isValid)
            signalText = "Not Valid"
        return signalText
    }

    // Check if signal is valid
    fun isValidForSignal(
        signal: SignalGroup,
        signal1: Int,
        signal2: Int,
        signal3: Int,
    ): Boolean {
        // The first condition checks the slot named by the passed group's signal variable, and the
        // second checks this group's own source. The result is true only when that slot's sensor
        // is not a temperature switch and this source is a resistive single channel or any
        // difference. For example, a passed "S2_Signal" whose signal2 is a temperature switch
        // returns false whatever the source.
        val channelName = getSourceName()
        return !((signal.signal.name.equals("S1_Signal", true)
                && SensorInput.isTemperatureSwitch(signal1))
                || (signal.signal.name.equals("S2_Signal", true)
                && SensorInput.isTemperatureSwitch(signal2))
                || (signal.signal.name.equals("S3_Signal", true)
                && SensorInput.isTemperatureSwitch(signal3))) &&
                ((channelName.equals("Channel 1", true) && SensorInput.isResistive(signal1))
                        || (channelName.equals("Channel 2", true) && SensorInput.isResistive(signal2))
                        || (channelName.equals("Channel 3", true) && SensorInput.isResistive(signal3))
                        || isDifferenceSelected())
    }

    // Find a signal variable by its name
    fun findByName(name: String): Variable? {
        // Names are compared ignoring case and checked in field order, so the first match wins.
        // The result is null when nothing matches.
        return if (signal.name.equals(name, true)) signal
        else if (threshold.name.equals(name, true)) threshold
        else if (hysteresis.name.equals(name, true)) hysteresis
        else if (onDelay.name.equals(name, true)) onDelay
        else if (offDelay.name.equals(name, true)) offDelay
        else null
    }

    // Channel name from the first byte of the given variable, falling back to the signal
    fun getSourceName(source: Variable? = null): String {
        // The passed variable's first byte is used first, and the signal's first byte is used only
        // when the passed variable or its byte array is null. An empty array still throws, and if
        // both sources are null, the !! throws.
        val variable = source
        val signalValue =
            if (variable != null)
                (variable.effectiveBytes?.get(0)?.toInt()) ?: signal.effectiveBytes?.get(0)?.toInt()
            else signal.effectiveBytes?.get(0)?.toInt()
        return AlarmLookup.channelName(signalValue!!)
    }

    // check if bimetal sensor can be selected
    fun isBimetalAllowed(signal1: Int, signal2: Int, signal3: Int): Boolean {
        val source = getSourceName()
        var isValid = true
        // Only a single channel whose sensor ordinal equals BimetalSwitch returns false;
        // difference sources and unmatched names always return true.
        if (source.equals("Channel 1", true) && signal1 == SensorInput.SensorType.BimetalSwitch.ordinal) isValid = false
        else if (source.equals("Channel 2", true) && signal2 == SensorInput.SensorType.BimetalSwitch.ordinal) isValid = false
        else if (source.equals("Channel 3", true) && signal3 == SensorInput.SensorType.BimetalSwitch.ordinal) isValid = false
        return isValid
    }

    // Function to check if the signal is valid
    fun isValid(
        signal: SignalGroup,
        signal1: Int,
        signal2: Int,
        signal3: Int
    ): Boolean {
        // Pure delegation; the result is exactly that of isValidForSignal.
        return isValidForSignal(signal, signal1, signal2, signal3)
    }

    // Check whether the source of the given signal uses NTC sensors
    fun isNtcSignal(
        signal: SignalGroup,
        signal1: Int,
        signal2: Int,
        signal3: Int
    ): Boolean {
        // The channel is read from the passed group's signal variable, but falls back to this
        // group's own signal when those bytes are null. A difference source counts as NTC only
        // when both of its sensors are NTC.
        val channelName = getSourceName(signal.signal)
        var isNtc = false
        if (channelName.equals("Channel 1", true)
            && signal1 == SensorInput.SensorType.NTC.ordinal
        )
            isNtc = true
        else if (channelName.equals("Channel 2", true)
            && signal2 == SensorInput.SensorType.NTC.ordinal
        )
            isNtc = true
        else if (channelName.equals("Channel 3", true)
            && signal3 == SensorInput.SensorType.NTC.ordinal
        )
            isNtc = true
        else if (channelName.equals("Difference Ch1/Ch2", true)
            && signal1 == SensorInput.SensorType.NTC.ordinal
            && signal2 == SensorInput.SensorType.NTC.ordinal)
            isNtc = true
        else if (channelName.equals("Difference Ch1/Ch3", true)
            && signal1 == SensorInput.SensorType.NTC.ordinal
            && signal3 == SensorInput.SensorType.NTC.ordinal)
            isNtc = true
        else if (channelName.equals("Difference Ch2/Ch3", true)
            && signal2 == SensorInput.SensorType.NTC.ordinal
            && signal3 == SensorInput.SensorType.NTC.ordinal)
            isNtc = true

        return isNtc
    }


    /**
     * Computed once per instance and compared ignoring case in every unit branch above.
     */
    private val fahrenheitUnit: String = TemperatureUnits.unitSymbol(TemperatureUnits.TemperatureUnit.Fahrenheit.ordinal)

    /**
     * The source variable: its first byte selects the channel, and its name ("S1_Signal" to
     * "S3_Signal") identifies the slot in buildDisplayText and isValidForSignal.
     */
    lateinit var signal: Variable
    lateinit var threshold: Variable
    lateinit var hysteresis: Variable
    lateinit var onDelay: Variable
    lateinit var offDelay: Variable

    // Reset all signal variables
    fun resetAll() {
        // Each variable is reset in field order; a throw from one leaves the later variables
        // untouched.
        signal.reset()
        threshold.reset()
        hysteresis.reset()
        onDelay.reset()
        offDelay.reset()
    }

    // Set data from a buffer
    fun setAllData(data: ByteArray) {
        // The same whole array is handed to every variable.
        signal.loadFromBuffer(data)
        threshold.loadFromBuffer(data)
        hysteresis.loadFromBuffer(data)
        onDelay.loadFromBuffer(data)
        offDelay.loadFromBuffer(data)
    }

    // Update all signal variables
    fun refreshAll() {
        // Commits every variable, whether or not its dirty flag is set.
        signal.commit()
        threshold.commit()
        hysteresis.commit()
        onDelay.commit()
        offDelay.commit()
    }

    // Copy data from another signal group
    fun copyFrom(signal: SignalGroup) {
        // The parameter shadows the field, so "this." is needed to copy into this group's signal
        // rather than into the source group's.
        this.signal.copyFrom(signal.signal)
        threshold.copyFrom(signal.threshold)
        hysteresis.copyFrom(signal.hysteresis)
        offDelay.copyFrom(signal.offDelay)
        onDelay.copyFrom(signal.onDelay)
    }

    // Clear pending values for all signal variables
    fun clearAll() {
        // Pending values are cleared on all five variables, changed or not.
        signal.clearPending()
        threshold.clearPending()
        hysteresis.clearPending()
        onDelay.clearPending()
        offDelay.clearPending()
    }

    // Find a signal variable by its title
    fun findByTitle(title: String): Variable? {
        // Map specific titles to the corresponding signal variable
        return when {
            "Signal Source".equals(title, true) -> signal
            "Threshold Source".equals(title, true) -> signal
            "Threshold".equals(title, true) -> threshold
            "Hysteresis".equals(title, true) -> hysteresis
            "ON-delay".equals(title, true) -> onDelay
            "OFF-delay".equals(title, true) -> offDelay
            else -> null
        }
    }

    // Get changed signals
    fun getActiveSignals(): List<Variable> {
        // The result keeps field order (signal, threshold, hysteresis, on-delay, off-delay) and is
        // empty when nothing is dirty.
        val result = mutableListOf<Variable>()
        // Add each signal if it is marked dirty (changed)
        if (signal.dirty) result.add(signal)
        if (threshold.dirty) result.add(threshold)
        if (hysteresis.dirty) result.add(hysteresis)
        if (onDelay.dirty) result.add(onDelay)
        if (offDelay.dirty) result.add(offDelay)
        return result
    }

    /**
     * These helpers work only on the sensor-type ints and enums passed in, so they can run before
     * any variable is loaded.
     */
    companion object {
        // Get valid signals based on the selected temperature sources
        fun getAvailableChannels(
            deviceTypeFamilyEnum: DeviceType,
            selectedSignal: SignalLevel,
            signal1: Int,
            signal2: Int,
            signal3: Int
        ): List<String> {

            val chNames = mutableListOf<String>()

            // When the edited slot is SIGNAL_1 to SIGNAL_3 and its own sensor is a temperature
            // switch, only that channel is offered. For example, SIGNAL_2 with signal2 a
            // temperature switch returns ["Channel 2"].
            if (selectedSignal.ordinal >= SignalLevel.SIGNAL_1.ordinal && selectedSignal.ordinal <= SignalLevel.SIGNAL_3.ordinal) {
                if (selectedSignal == SignalLevel.SIGNAL_1 && SensorInput.isTemperatureSwitch(signal1)) {
                    chNames.add("Channel 1")
                    return chNames
                } else if (selectedSignal == SignalLevel.SIGNAL_2 && SensorInput.isTemperatureSwitch(signal2)) {
                    chNames.add("Channel 2")
                    return chNames
                } else if (selectedSignal == SignalLevel.SIGNAL_3 && SensorInput.isTemperatureSwitch(signal3)) {
                    chNames.add("Channel 3")
                    return chNames
                }
            }
            // Otherwise list every usable channel
            if (!SensorInput.isNoneOrSwitch(signal1)) chNames.add("Channel 1")
            // Skip if device is CM_TCS011
            if (deviceTypeFamilyEnum != DeviceType.CM_TCS011) {
                // A CM_TCS011 device gets at most "Channel 1". Other devices add each usable
                // channel, then each equivalent pair in a fixed order, so two usable, equivalent
                // first sensors give "Channel 1", "Channel 2" and "Difference Ch1/Ch2".
                if (!SensorInput.isNoneOrSwitch(signal2)) chNames.add("Channel 2")
                if (!SensorInput.isNoneOrSwitch(signal3)) chNames.add("Channel 3")
                if (SensorInput.isEquivalent(signal1, signal2)) chNames.add("Difference Ch1/Ch2")
                if (SensorInput.isEquivalent(signal1, signal3)) chNames.add("Difference Ch1/Ch3")
                if (SensorInput.isEquivalent(signal2, signal3)) chNames.add("Difference Ch2/Ch3")
            }
            return chNames
        }

        // Get all possible selected Type
        fun getSelectableTypes(
            deviceTypeFamilyEnum: DeviceType,
            signalToEdit: SignalLevel,
            signal1: Int,
            signal2: Int,
            signal3: Int
        ): List<String> {
            val types = mutableListOf<String>()
            // Only the sensor of the slot being edited counts, and the bimetal check comes before
            // the PTC check. A SignalLevel outside slots 1 to 3 skips both and goes straight to
            // the channel check.
            if ((signalToEdit == SignalLevel.SIGNAL_1 && signal1 == SensorInput.SensorType.BimetalSwitch.ordinal)
                || (signalToEdit == SignalLevel.SIGNAL_2 && signal2 == SensorInput.SensorType.BimetalSwitch.ordinal)
                || (signalToEdit == SignalLevel.SIGNAL_3 && signal3 == SensorInput.SensorType.BimetalSwitch.ordinal)) {
                types.add("Bimetal Switch")
            } else if ((signalToEdit == SignalLevel.SIGNAL_1 && signal1 == SensorInput.SensorType.PTC.ordinal)
                || (signalToEdit == SignalLevel.SIGNAL_2 && signal2 == SensorInput.SensorType.PTC.ordinal)
                || (signalToEdit == SignalLevel.SIGNAL_3 && signal3 == SensorInput.SensorType.PTC.ordinal)) {
                types.add("PTC")
            } else if (getAvailableChannels(deviceTypeFamilyEnum, signalToEdit, signal1, signal2, signal3).isEmpty()) {
                // An empty string is added rather than returning an empty list, so callers always
                // get at least one entry.
                types.add("")
            } else {
                // Both directions are offered whenever at least one channel is available.
                types.add("Over-Temperature")
                types.add("Under-Temperature")
            }

            return types
        }
    }

}
