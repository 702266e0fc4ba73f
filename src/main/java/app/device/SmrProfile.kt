/*
 * Holds one device profile as Variable fields, signal groups and cyclic switching pairs, and turns
 * them into settings items, signal and relay icons and grouped summary pages. Every field is
 * lateinit and assigned from outside. initLists must then run to build the list views that reset,
 * loadBytes, getModifiedItems, findItemByName and the relay lookups iterate or index. Raw bytes
 * come in through loadBytes, which hands one buffer to every variable and group, and
 * getModifiedItems gathers changed variables only while the modified flag is set. The build
 * methods read deviceSettings from SmrDeviceService and shorten or extend their output by
 * DeviceType.
 */
package app.device

import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device2.RelayId
import app.device2.SignalLevel
import app.device3.DeviceProfile
import app.device3.DeviceSettings as SettingsItem
import app.sensors.AnalogRanges
import app.sensors.SensorInput
import app.sensors.SignalId
import services.SmrDeviceService
import device.config.NumberClamp
import java.util.BitSet

/**
 * Relay lookups use RelayId.ordinal as a position in the three-element relay lists, and signal
 * lookups use SignalLevel ordinals in the nine-element signals list. Those enum orders must
 * therefore match the list orders built in initLists.
 */
class SmrProfile {
    // references to various structures
    lateinit var cyclicSwitchingFunctions : List<CycleTimePair>
    /**
     * Built by initLists from signal1 to signal9 in that order. getAllItems and buildSignalConfigs
     * treat a list position as the matching SignalLevel ordinal.
     */
    lateinit var signals : List<SignalGroup>

    /**
     * The four Variable lists hold the same objects as the numbered fields, captured when
     * initLists runs. If a numbered field is reassigned afterwards, its list keeps the previous
     * object until initLists is called again.
     */
    lateinit var sensorTypeChannels : List<Variable>
    lateinit var relayPrincipleWorkings : List<Variable>
    lateinit var relayResetFunction : List<Variable>
    /**
     * Indexed by RelayId.ordinal in collectSignalFlags, collectRelayFlags and getRelayOptions.
     * Each element's effectiveBytes are read there as a bit mask of signal indices.
     */
    lateinit var signalMappingRelays : List<Variable>

    // sections of the profile
    lateinit var relay1ResetFunction : Variable
    /**
     * The three relay reset variables also sit in relayResetFunction, and getRelayValue reads them
     * through that list.
     */
    lateinit var relay2ResetFunction : Variable
    lateinit var relay3ResetFunction : Variable
    /**
     * The reserved variables are loaded, committed and cleared with the rest. initDefaults
     * zero-fills them with one byte for Bit and Byte, two for Word and four for DWord.
     * getModifiedItems reports them only when some other item is already collected.
     */
    lateinit var reservedProfileBit0 : Variable
    lateinit var reservedProfileBit1 : Variable
    lateinit var reservedProfileBit2 : Variable
    lateinit var reservedProfileBit3 : Variable
    lateinit var reservedProfileByte0 : Variable
    lateinit var reservedProfileByte1 : Variable
    lateinit var reservedProfileByte2 : Variable
    lateinit var reservedProfileDWord0 : Variable
    lateinit var reservedProfileWord0 : Variable
    lateinit var reservedProfileWord1 : Variable
    lateinit var reservedProfileWord2 : Variable
    lateinit var reservedProfileWord3 : Variable
    lateinit var reservedProfileWord4 : Variable
    lateinit var reservedProfileWord5 : Variable
    lateinit var reservedProfileWord6 : Variable
    /**
     * Loaded, cleared and committed like the others and reported whenever dirty while modified is
     * set. It is left out of getAllItems, copyFrom and initDefaults.
     */
    lateinit var parameterChecksum : Variable

    var initialized = false
    /**
     * Profile-level change flag: copyFrom and initDefaults set it, while reset, discardChanges,
     * initLists and clearState clear it. While it is false, getModifiedItems returns an empty list
     * whatever the variables' own dirty flags say.
     */
    var modified = false

    lateinit var sensorTypeChannel1 : Variable
    lateinit var sensorTypeChannel2 : Variable
    /**
     * The first effective byte of each channel variable is wrapped in SensorInput as its sensor
     * code in buildSignalItems and buildSignalConfigs. Channels 2 and 3 appear in the settings
     * items only for device types other than CM_TCS011.
     */
    lateinit var sensorTypeChannel3 : Variable

    /**
     * Their effective display text is what getRelayName returns as the relay's name.
     */
    lateinit var principleWorkingRelay1 : Variable
    lateinit var principleWorkingRelay2 : Variable
    lateinit var principleWorkingRelay3 : Variable

    /**
     * Position in signalMappingRelays is the relay number minus one.
     */
    lateinit var signalMappingRelay1 : Variable
    lateinit var signalMappingRelay2 : Variable
    lateinit var signalMappingRelay3 : Variable

    /**
     * Offered in buildSettingsItems only on legacy devices, and matched by exact title in
     * findItemByTitle.
     */
    lateinit var analogOutputConfiguration : Variable
    lateinit var analogOutputLowLimit : Variable
    lateinit var analogOutputHighLimit : Variable

    /**
     * Each pair exposes onTime and cycleTime, which getAllItems places in separate parts of its
     * list.
     */
    lateinit var cyclicSwitchingFunction1 : CycleTimePair
    lateinit var cyclicSwitchingFunction2 : CycleTimePair
    lateinit var cyclicSwitchingFunction3 : CycleTimePair

    /**
     * Returned by getSignalProfile and stored at position n-1 in signals. getAllItems takes each
     * group's signal, threshold, hysteresis, onDelay and offDelay.
     */
    lateinit var signal1 : SignalGroup
    lateinit var signal2 : SignalGroup
    lateinit var signal3 : SignalGroup
    lateinit var signal4 : SignalGroup
    lateinit var signal5 : SignalGroup
    lateinit var signal6 : SignalGroup
    lateinit var signal7 : SignalGroup
    lateinit var signal8 : SignalGroup
    lateinit var signal9 : SignalGroup


    /**
     * Appends one (name, active) pair per signal index from 0 up to but not including signalLimit,
     * and returns the same list it was given. An index counts as active when its bit is set in the
     * relay's mapping bytes. BitSet.valueOf reads bytes little-endian, so bit n is bit n%8 of byte
     * n/8. For example, mapping bytes [0x05, 0x01] set bits 0, 2 and 8, so signals 0, 2 and 8 are
     * marked true.
     */
    private fun collectSignalFlags(
        device: DeviceSettings,
        flags: MutableList<Pair<String, Boolean>>,
        relay: RelayId,
    ): MutableList<Pair<String, Boolean>> {
        val bytes = this.signalMappingRelays[relay.ordinal].effectiveBytes
        val bits = BitSet.valueOf(bytes)
        val indices = ArrayList<Int>()

        // Copies the set bit positions out in ascending order so the loop below can test each
        // index for membership.
        bits.stream()
            .forEach { indices.add(it) }

        // The signal count depends on isModbusDevice. Indices at or above the limit are never
        // listed, even if their bit is set.
        val limit = SignalId.signalLimit(device.isModbusDevice)
        for (index in 0 until limit) {
            val active = indices.contains(index)

            flags.add(Pair(SignalId.signalName(index), active))
        }
        return flags
    }

    /**
     * Uses the same bit decoding as collectSignalFlags, with three differences. The limit is
     * always taken for a non-Modbus device, the range runs up to and including the limit, and only
     * indices that SignalId.isBasicSignal accepts are listed. The result can therefore be shorter
     * than the limit.
     */
    private fun collectRelayFlags(flags: MutableList<Pair<String, Boolean>>, relay: RelayId): MutableList<Pair<String, Boolean>> {
        val bytes = this.signalMappingRelays[relay.ordinal].effectiveBytes
        val bits = BitSet.valueOf(bytes)
        val indices = ArrayList<Int>()

        bits.stream()
            .forEach { indices.add(it) }

        val limit = SignalId.signalLimit(false)
        for (index in 0..limit) {
            if (SignalId.isBasicSignal(index)) {
                val active = indices.contains(index)
                flags.add(
                    Pair(
                        SignalId.signalName(index),
                        active
                    )
                )
            }
        }
        return flags
    }

    /**
     * Names the cyclic switching functions in order: CF1, CF2 and, except on CM_TCS011, CF3. The
     * second element is always empty and becomes the only channel line of each cyclic icon in
     * buildSignalIcons.
     */
    private fun cyclicSwitchLabels(deviceType: DeviceType): MutableList<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        list.add(Pair(SignalId.signalName(SignalId.SignalName.CF1.ordinal), ""))
        list.add(Pair(SignalId.signalName(SignalId.SignalName.CF2.ordinal), ""))
        if (deviceType != DeviceType.CM_TCS011) {
            list.add(Pair(SignalId.signalName(SignalId.SignalName.CF3.ordinal), ""))
        }
        return list
    }

    /**
     * Chooses the decoding by device type. Both CM_TCN variants use the Modbus-aware signal range,
     * CM_TCS011 lists basic signals only, and UNKNOWN yields an empty list.
     */
    fun getRelayFlags(
        smrDeviceService: SmrDeviceService,
        selectedRelay: RelayId,
    ): List<Pair<String, Boolean>> {
        val list = ArrayList<Pair<String, Boolean>>()
        val deviceSettings = smrDeviceService.deviceSettings

        // This when is an expression with no else branch, so adding a DeviceType constant stops
        // compilation here until the new constant is handled.
        return when (deviceSettings.deviceType) {
            DeviceType.CM_TCN011,
            DeviceType.CM_TCN012 -> collectSignalFlags(deviceSettings, list, selectedRelay)

            DeviceType.CM_TCS011 -> collectRelayFlags(list, selectedRelay)

            DeviceType.UNKNOWN -> list
        }
    }

    /**
     * Pending options take precedence over stored options, and with neither a new empty list is
     * returned. The !! after each null check is needed because the properties are mutable and
     * cannot be smart-cast.
     */
    fun getRelayOptions(relay: RelayId): List<String> {
        val relayOption = signalMappingRelays[relay.ordinal]
        return when {
            relayOption.pendingOptions != null -> relayOption.pendingOptions!!
            relayOption.options != null -> relayOption.options!!
            else -> ArrayList<String>()
        }
    }


    /**
     * Finds a menu item by its name / tag.
     */
    fun findItemByName(name: String): Variable? {
        // first look through the collections
        for (signalGroup in signals) {
            // Signal groups are searched before cyclic pairs and before the Variable lists, so the
            // first match in that order wins.
            val result = signalGroup.findByName(name)
            if (result != null) {
                return result
            }
        }

        for (timePair in cyclicSwitchingFunctions) {
            val result = timePair.findByName(name)
            if (result != null) {
                return result
            }
        }

        // search through all the rest
        return sensorTypeChannels
            .firstOrNull { it.name.equals(name, true) }
            ?: relayPrincipleWorkings
                .firstOrNull { it.name.equals(name, true) }
            ?: relayResetFunction
                .firstOrNull { it.name.equals(name, true) }
            ?: signalMappingRelays
                .firstOrNull { it.name.equals(name, true) }
            ?: when (name) {
                // The analog variables are matched by when, which compares exactly, whereas the
                // list searches above ignore case. Reserved variables and parameterChecksum are
                // not searched and yield null.
                analogOutputConfiguration.name -> analogOutputConfiguration
                analogOutputLowLimit.name -> analogOutputLowLimit
                analogOutputHighLimit.name -> analogOutputHighLimit
                else -> null
            }
    }

    /**
     * Creates a list of scroll menu list items containing the device settings
     */

    fun buildSettingsItems(smrDeviceService: SmrDeviceService): List<SettingsItem> {
        // The item count follows the device: one channel for CM_TCS011 or three otherwise, plus
        // three analog items on legacy devices. That gives between one and six items. Code 1 marks
        // items that carry an options list and code 2 items with numeric min and max bounds, the
        // same convention buildSignalItems uses.
        val deviceSettings = smrDeviceService.deviceSettings

        // Channel 1 settings
        val channel1 = SettingsItem()
        // findItemByTitle maps these names back to variables, so a name changed here must be
        // changed there too.
        channel1.name = "Channel1"
        channel1.value = sensorTypeChannel1.effectiveDisplay
        channel1.summary = "ic_log_in"
        channel1.code = 1

        channel1.options = SensorInput.listNames()
        // The list starts with channel 1, so that item is always present.
        val items = mutableListOf(channel1)
        if (deviceSettings.deviceType != DeviceType.CM_TCS011) {

            // Channel 2 settings
            val channel2 = SettingsItem()
            channel2.name = "Channel2"
            channel2.value = sensorTypeChannel2.effectiveDisplay
            channel2.summary = "ic_log_in"
            channel2.code = 1
            channel2.options = SensorInput.listNames()
            items.add(channel2)

            // Channel 3 settings
            val channel3 = SettingsItem()
            channel3.name = "Channel3"
            channel3.value = sensorTypeChannel3.effectiveDisplay
            channel3.summary = "ic_log_in"
            channel3.code = 1
            channel3.options = SensorInput.listNames()
            items.add(channel3)
        }

        if (deviceSettings.isLegacyDevice) {
            // Analog Output
            val analogOutputItem = SettingsItem()
            analogOutputItem.name = "Analog Output"
            analogOutputItem.value = analogOutputConfiguration.effectiveDisplay
            analogOutputItem.summary = "ic_log_out"
            analogOutputItem.code = 1

            // display list of options
            val end = AnalogRanges.Range.Max_Ch_0_10V.ordinal
            if (end >= 0) {
                // Offers every AnalogRanges.Range entry from ordinal 0 up to and including
                // Max_Ch_0_10V, each formatted by index. Ranges declared after it are not offered.
                for (index in 0..end) {
                    analogOutputItem.options += AnalogRanges.format(index)
                }
            }
            items.add(analogOutputItem)

            // Analog-LowerLimit
            val analogOutputLowLimit = SettingsItem()
            analogOutputLowLimit.name = "Analog Output Low Limit"
            // The local val of the same name shadows the property, so the property is reached
            // through this.
            analogOutputLowLimit.value = this.analogOutputLowLimit.effectiveDisplay
            // The bounds are the variable's raw limits divided by its length. For example, a lower
            // limit of 0 and an upper limit of 200 with length 2 give a range of 0 to 100.
            analogOutputLowLimit.minValue =
                (this.analogOutputLowLimit.getLowerLimit() / this.analogOutputLowLimit.length)
            analogOutputLowLimit.maxValue =
                (this.analogOutputLowLimit.getUpperLimit() / this.analogOutputLowLimit.length)
            analogOutputLowLimit.summary = "ic_log_out"
            analogOutputLowLimit.code = 2
            items.add(analogOutputLowLimit)

            // Analog-HigherLimit
            val AnalogOutputHighLimit = SettingsItem()
            AnalogOutputHighLimit.name = "Analog Output High Limit"
            AnalogOutputHighLimit.value = analogOutputHighLimit.effectiveDisplay
            AnalogOutputHighLimit.minValue =
                (this.analogOutputHighLimit.getLowerLimit() / this.analogOutputHighLimit.length)
            AnalogOutputHighLimit.maxValue =
                (this.analogOutputHighLimit.getUpperLimit() / this.analogOutputHighLimit.length)
            AnalogOutputHighLimit.summary = "ic_log_out"
            AnalogOutputHighLimit.code = 2
            items.add(AnalogOutputHighLimit)
        }
        return items
    }

    /**
     * NO_SIGNAL has no group and maps to null, which makes buildSignalItems return an empty list.
     */
    fun getSignalProfile(signal: SignalLevel): SignalGroup? {
        return when (signal) {
            SignalLevel.SIGNAL_1 -> signal1
            SignalLevel.SIGNAL_2 -> signal2
            SignalLevel.SIGNAL_3 -> signal3
            SignalLevel.SIGNAL_4 -> signal4
            SignalLevel.SIGNAL_5 -> signal5
            SignalLevel.SIGNAL_6 -> signal6
            SignalLevel.SIGNAL_7 -> signal7
            SignalLevel.SIGNAL_8 -> signal8
            SignalLevel.SIGNAL_9 -> signal9
            SignalLevel.NO_SIGNAL -> null
        }
    }

    /**
     * Copies each numbered field element by element, so the list views built by initLists stay
     * valid. The cyclic switching pairs go through mergeFrom instead of copyFrom. The reserved
     * variables and parameterChecksum are not copied. Setting modified at the end lets
     * getModifiedItems report any variables that are now dirty.
     */
    fun copyFrom(profileToBeCopied: SmrProfile) {
        signal1.copyFrom(profileToBeCopied.signal1)
        signal2.copyFrom(profileToBeCopied.signal2)
        signal3.copyFrom(profileToBeCopied.signal3)
        signal4.copyFrom(profileToBeCopied.signal4)
        signal5.copyFrom(profileToBeCopied.signal5)
        signal6.copyFrom(profileToBeCopied.signal6)
        signal7.copyFrom(profileToBeCopied.signal7)
        signal8.copyFrom(profileToBeCopied.signal8)
        signal9.copyFrom(profileToBeCopied.signal9)


        sensorTypeChannel1.copyFrom(profileToBeCopied.sensorTypeChannel1)
        sensorTypeChannel2.copyFrom(profileToBeCopied.sensorTypeChannel2)
        sensorTypeChannel3.copyFrom(profileToBeCopied.sensorTypeChannel3)

        principleWorkingRelay1.copyFrom(profileToBeCopied.principleWorkingRelay1)
        principleWorkingRelay2.copyFrom(profileToBeCopied.principleWorkingRelay2)
        principleWorkingRelay3.copyFrom(profileToBeCopied.principleWorkingRelay3)

        signalMappingRelay1.copyFrom(profileToBeCopied.signalMappingRelay1)
        signalMappingRelay2.copyFrom(profileToBeCopied.signalMappingRelay2)
        signalMappingRelay3.copyFrom(profileToBeCopied.signalMappingRelay3)

        analogOutputConfiguration.copyFrom(profileToBeCopied.analogOutputConfiguration)
        analogOutputLowLimit.copyFrom(profileToBeCopied.analogOutputLowLimit)
        analogOutputHighLimit.copyFrom(profileToBeCopied.analogOutputHighLimit)

        cyclicSwitchingFunction1.mergeFrom(profileToBeCopied.cyclicSwitchingFunction1)
        cyclicSwitchingFunction2.mergeFrom(profileToBeCopied.cyclicSwitchingFunction2)
        cyclicSwitchingFunction3.mergeFrom(profileToBeCopied.cyclicSwitchingFunction3)

        relay1ResetFunction.copyFrom(profileToBeCopied.relay1ResetFunction)
        relay2ResetFunction.copyFrom(profileToBeCopied.relay2ResetFunction)
        relay3ResetFunction.copyFrom(profileToBeCopied.relay3ResetFunction)

        modified = true
    }

    /**
     * Calls clearPending on every variable, clearAll on every signal group and resetCounters on
     * every cyclic pair. The lists must already exist from initLists, or the first loop throws
     * UninitializedPropertyAccessException.
     */
    fun reset() {
        modified = false

        for (signalGroup in signals) {
            signalGroup.clearAll()
        }
        for (variable in sensorTypeChannels) {
            variable.clearPending()
        }
        for (variable in relayPrincipleWorkings) {
            variable.clearPending()
        }
        for (variable in relayResetFunction) {
            variable.clearPending()
        }
        for (variable in signalMappingRelays) {
            variable.clearPending()
        }
        for (pair in cyclicSwitchingFunctions) {
            pair.resetCounters()
        }

        analogOutputConfiguration.clearPending()
        analogOutputLowLimit.clearPending()
        analogOutputHighLimit.clearPending()
        relay1ResetFunction.clearPending()
        relay2ResetFunction.clearPending()
        relay3ResetFunction.clearPending()
        reservedProfileBit0.clearPending()
        reservedProfileBit1.clearPending()
        reservedProfileBit2.clearPending()
        reservedProfileBit3.clearPending()
        reservedProfileByte0.clearPending()
        reservedProfileByte1.clearPending()
        reservedProfileByte2.clearPending()

        reservedProfileWord0.clearPending()
        reservedProfileWord1.clearPending()
        reservedProfileWord2.clearPending()
        reservedProfileWord3.clearPending()
        reservedProfileWord4.clearPending()
        reservedProfileWord5.clearPending()
        reservedProfileWord6.clearPending()

        reservedProfileDWord0.clearPending()
        parameterChecksum.clearPending()
    }

    /**
     * Passes the same whole buffer to every variable and group, with no offset given from here. bs
     * must not be null: the signal group step uses bs!!, which throws after the four Variable
     * lists have already loaded.
     */
    fun loadBytes(bs: ByteArray?) {
        // restore the configuration values by looping through the lists
        for (variable in sensorTypeChannels) {
            variable.loadFromBuffer(bs)
        }

        for (variable in relayPrincipleWorkings) {
            variable.loadFromBuffer(bs)
        }

        for (variable in relayResetFunction) {
            variable.loadFromBuffer(bs)
        }

        for (variable in signalMappingRelays) {
            variable.loadFromBuffer(bs)
        }

        for (signalGroup in signals) {
            signalGroup.setAllData(bs!!)
        }


        for (pair in cyclicSwitchingFunctions) {
            pair.loadNfcMemory(bs)
        }

        analogOutputConfiguration.loadFromBuffer(bs)
        analogOutputLowLimit.loadFromBuffer(bs)
        analogOutputHighLimit.loadFromBuffer(bs)
        reservedProfileBit0.loadFromBuffer(bs)
        reservedProfileBit1.loadFromBuffer(bs)
        reservedProfileBit2.loadFromBuffer(bs)
        reservedProfileBit3.loadFromBuffer(bs)
        reservedProfileByte0.loadFromBuffer(bs)
        reservedProfileByte1.loadFromBuffer(bs)
        reservedProfileByte2.loadFromBuffer(bs)
        reservedProfileWord0.loadFromBuffer(bs)
        reservedProfileWord1.loadFromBuffer(bs)
        reservedProfileWord2.loadFromBuffer(bs)
        reservedProfileWord3.loadFromBuffer(bs)
        reservedProfileWord4.loadFromBuffer(bs)
        reservedProfileWord5.loadFromBuffer(bs)
        reservedProfileWord6.loadFromBuffer(bs)
        reservedProfileDWord0.loadFromBuffer(bs)
        parameterChecksum.loadFromBuffer(bs)
    }

    /**
     * Returns nothing for NO_SIGNAL and a single message item when no signal source is available.
     * Otherwise it returns exactly six items in this order: Signal Source, Threshold Source,
     * Threshold, Hysteresis, ON-delay, OFF-delay. Each of the last four is either editable or
     * greyed with code 0 and no value.
     */
    fun buildSignalItems(
        smrDeviceService: SmrDeviceService,
        enumSignal: SignalLevel
    ): List<SettingsItem> {
        val deviceSettings = smrDeviceService.deviceSettings
        val unit: String = deviceSettings.displayTemperatureUnitValue
        val deviceType: DeviceType = deviceSettings.deviceType
        val items = ArrayList<SettingsItem>()

        val signalGroup = getSignalProfile(enumSignal) ?: return items
        // Each channel's first effective byte is wrapped in SensorInput, and its code feeds every
        // validity check below. Null bytes throw at !!, and an empty array throws
        // IndexOutOfBoundsException.
        val sensorCh1 = SensorInput(sensorTypeChannel1.effectiveBytes!![0].toInt())
        val sensorCh2 = SensorInput(sensorTypeChannel2.effectiveBytes!![0].toInt())
        val sensorCh3 = SensorInput(sensorTypeChannel3.effectiveBytes!![0].toInt())
        val threshold = signalGroup.threshold

        val offDelay = signalGroup.offDelay
        val onDelay = signalGroup.onDelay
        val hysteresis = signalGroup.hysteresis

        // Sources and types are derived from the device type, the signal and the three sensor
        // codes, not from this group's stored settings.
        val sources = SignalGroup.getAvailableChannels(deviceType, enumSignal, sensorCh1.code, sensorCh2.code, sensorCh3.code)

        val types = SignalGroup.getSelectableTypes(deviceType, enumSignal, sensorCh1.code, sensorCh2.code, sensorCh3.code)

        // handle any error messages
        if (sources.isEmpty()) {
            // Picks between the two messages. If any channel reports SensorType none the item
            // reads "No sensor configured."; only when all three have a type does it read "No
            // configuration available.".
            val empty = (sensorCh1.code == SensorInput.SensorType.none.ordinal
                    || sensorCh2.code == SensorInput.SensorType.none.ordinal
                    || sensorCh3.code == SensorInput.SensorType.none.ordinal)
            if (empty) {
                items.add(
                    SettingsItem(
                        " ",
                        "No sensor configured.",
                        " ",
                        0
                    )
                )
            } else {
                items.add(
                    SettingsItem(
                        " ",
                        "No configuration available.",
                        " ",
                        0
                    )
                )
            }
        } else {

            // meta data fields
            val signalSource = SettingsItem()
            signalSource.label = "Signal Source"
            signalSource.name = "Signal Source"
            signalSource.summary = "ic_smr_signal_source_2"
            signalSource.value = signalGroup.getSourceName()
            signalSource.options = sources
            signalSource.code = 1
            items.add(signalSource)

            // threshold type
            val thresholdType = SettingsItem()
            thresholdType.label = "Threshold Source"
            thresholdType.name = "Threshold Source"
            thresholdType.value = signalGroup.getSignalTypeText()
            thresholdType.summary = "ic_smr_signal_source"
            thresholdType.options = types
            thresholdType.code = 1
            items.add(thresholdType)

            // threshold settings
            val bimetal = signalGroup.isNtcSignal(signalGroup, sensorCh1.code, sensorCh2.code, sensorCh3.code)
            val validSignal = signalGroup.isValidForSignal(signalGroup, sensorCh1.code, sensorCh2.code, sensorCh3.code)

            // Threshold and hysteresis share one validity test. When it fails, both are added
            // greyed so the item count stays six.
            if (validSignal) {
                val offset = signalGroup.getOffset(unit, bimetal)
                val max = signalGroup.getMaxValue(unit, bimetal)
                // The displayed threshold is passed as a Double to NumberClamp.clampDouble with
                // offset and max as the bounds, and the result is turned into text.
                val value = NumberClamp.clampDouble(signalGroup.getDisplayValue(unit).toDouble(), offset.toDouble(), max.toDouble()).toString()
                val hysteresisValue = signalGroup.convertHysteresis(unit)

                // and the items for display
                val thresholdItem = SettingsItem()
                thresholdItem.label = "Threshold"
                thresholdItem.name = "Threshold"
                thresholdItem.value = value
                thresholdItem.summary = "ic_smr_signal_source"
                thresholdItem.minValue = signalGroup.getOffset(unit, bimetal)
                thresholdItem.maxValue = signalGroup.getMaxValue(unit, bimetal)
                // The step comes from the raw variable length and the scale from the variable
                // itself. The unit is the device's display temperature unit.
                thresholdItem.stepValue = threshold.length.toFloat()
                thresholdItem.scale = threshold.getScale()
                thresholdItem.unit = unit
                thresholdItem.code = 2
                items.add(thresholdItem)

                // hysteresis settings
                val hysteresisItem = SettingsItem()
                hysteresisItem.label = "Hysteresis"
                hysteresisItem.name = "Hysteresis"
                hysteresisItem.summary = "ic_smr_hysteresis"
                hysteresisItem.value = hysteresisValue
                // Hysteresis runs from the unit's scale factor up to getUpperLimit for the same
                // unit and bimetal flag.
                hysteresisItem.minValue = signalGroup.getScaleFactor(unit)
                hysteresisItem.maxValue = signalGroup.getUpperLimit(unit, bimetal)
                hysteresisItem.stepValue = hysteresis.length.toFloat()
                hysteresisItem.scale = hysteresis.getScale()
                hysteresisItem.unit = unit
                hysteresisItem.code = 2
                items.add(hysteresisItem)
            } else {
                val greyedItem = SettingsItem()
                greyedItem.label = "Threshold"
                greyedItem.name = "Threshold"
                greyedItem.summary = "ic_smr_signal_source"
                greyedItem.code = 0
                items.add(greyedItem)

                // hysteresis settings
                val greyedHysteresisItem = SettingsItem()
                greyedHysteresisItem.label = "Hysteresis"
                greyedHysteresisItem.name = "Hysteresis"
                greyedHysteresisItem.summary = "ic_smr_hysteresis"
                greyedHysteresisItem.code = 0
                items.add(greyedHysteresisItem)
            }

            // ON-delay is gated by isValid while OFF-delay is gated by isBimetalAllowed, so one
            // can be editable while the other is greyed.
            if (signalGroup.isValid(signalGroup, sensorCh1.code, sensorCh2.code, sensorCh3.code)) {

                // onDelay
                val onDelayItem = SettingsItem()
                onDelayItem.label = "ON-delay"
                onDelayItem.name = "ON-delay"
                onDelayItem.summary = "ic_smr_on_delay"
                onDelayItem.value = onDelay.effectiveDisplay
                // As with the analog limits, the delay bounds are the raw limits divided by
                // length, and the unit is fixed at seconds.
                onDelayItem.minValue = onDelay.getLowerLimit() / onDelay.length
                onDelayItem.maxValue = onDelay.getUpperLimit() / onDelay.length
                onDelayItem.stepValue = onDelay.length.toFloat()
                onDelayItem.scale = onDelay.getScale()
                onDelayItem.unit = "s"
                onDelayItem.code = 2
                items.add(onDelayItem)
            } else {
                // onDelay Grayedout
                val greyedOnDelayItem = SettingsItem()
                greyedOnDelayItem.label = "ON-delay"
                greyedOnDelayItem.name = "ON-delay"
                greyedOnDelayItem.summary = "ic_smr_on_delay"
                greyedOnDelayItem.code = 0
                items.add(greyedOnDelayItem)
            }


            if (signalGroup.isBimetalAllowed(sensorCh1.code, sensorCh2.code, sensorCh3.code)) {

                // offdelay
                val offDelayItem = SettingsItem()
                offDelayItem.label = "OFF-delay"
                offDelayItem.name = "OFF-delay"
                offDelayItem.summary = "ic_smr_off_delay"
                offDelayItem.value = offDelay.effectiveDisplay
                offDelayItem.minValue = offDelay.getLowerLimit() / offDelay.length
                offDelayItem.maxValue = offDelay.getUpperLimit() / offDelay.length
                offDelayItem.stepValue = offDelay.length.toFloat()
                offDelayItem.scale = offDelay.getScale()
                offDelayItem.unit = "s"
                offDelayItem.code = 2
                items.add(offDelayItem)
            } else {
                // OffDelay Grayedout
                val greyedOffDelayItem = SettingsItem()
                greyedOffDelayItem.label = "OFF-delay"
                greyedOffDelayItem.name = "OFF-delay"
                greyedOffDelayItem.summary = "ic_smr_off_delay"
                greyedOffDelayItem.code = 0
                items.add(greyedOffDelayItem)
            }
        }
        return items
    }

    /**
     * Collects items in a fixed order. Dirty variables from the channel, principle-working, reset
     * and mapping lists come first, then whatever the signal groups and cyclic pairs report. After
     * those come the dirty analog and relay reset variables, then the reserved ones, and
     * parameterChecksum last.
     */
    fun getModifiedItems(): List<Variable> {
        val list = ArrayList<Variable>()
        if (modified) {
            for (variable in sensorTypeChannels) {
                if (variable.dirty) {
                    list.add(variable)
                }
            }

            for (variable in relayPrincipleWorkings) {
                if (variable.dirty) {
                    list.add(variable)
                }
            }

            for (variable in relayResetFunction) {
                if (variable.dirty) {
                    list.add(variable)
                }
            }

            for (variable in signalMappingRelays) {
                if (variable.dirty) {
                    list.add(variable)
                }
            }

            // Signal groups and cyclic pairs decide their own entries; no dirty check is made on
            // them here.
            for (signalGroup in signals) {
                list.addAll(signalGroup.getActiveSignals())
            }

            for (pair in cyclicSwitchingFunctions) {
                list.addAll(pair.activeEntries)
            }

            if (analogOutputConfiguration.dirty) {
                list.add(analogOutputConfiguration)
            }

            if (analogOutputLowLimit.dirty) {
                list.add(analogOutputLowLimit)
            }

            if (analogOutputHighLimit.dirty) {
                list.add(analogOutputHighLimit)
            }

            if (relay1ResetFunction.dirty) {
                list.add(relay1ResetFunction)
            }

            if (relay2ResetFunction.dirty) {
                list.add(relay2ResetFunction)
            }

            if (relay3ResetFunction.dirty) {
                list.add(relay3ResetFunction)
            }

            // Reserved variables are added only when something else has already been collected.
            // With only reserved changes, the result is empty, or holds just parameterChecksum if
            // that is dirty.
            if (list.isNotEmpty()) {
                if (reservedProfileBit0.dirty) {
                    list.add(reservedProfileBit0)
                }

                if (reservedProfileBit1.dirty) {
                    list.add(reservedProfileBit1)
                }

                if (reservedProfileBit2.dirty) {
                    list.add(reservedProfileBit2)
                }

                if (reservedProfileBit3.dirty) {
                    list.add(reservedProfileBit3)
                }

                if (reservedProfileByte0.dirty) {
                    list.add(reservedProfileByte0)
                }

                if (reservedProfileByte1.dirty) {
                    list.add(reservedProfileByte1)
                }

                if (reservedProfileByte2.dirty) {
                    list.add(reservedProfileByte2)
                }

                if (reservedProfileWord0.dirty) {
                    list.add(reservedProfileWord0)
                }

                if (reservedProfileWord1.dirty) {
                    list.add(reservedProfileWord1)
                }

                if (reservedProfileWord2.dirty) {
                    list.add(reservedProfileWord2)
                }

                if (reservedProfileWord3.dirty) {
                    list.add(reservedProfileWord3)
                }

                if (reservedProfileWord4.dirty) {
                    list.add(reservedProfileWord4)
                }

                if (reservedProfileWord5.dirty) {
                    list.add(reservedProfileWord5)
                }

                if (reservedProfileWord6.dirty) {
                    list.add(reservedProfileWord6)
                }

                if (reservedProfileDWord0.dirty) {
                    list.add(reservedProfileDWord0)
                }
            }

            // The checksum is checked outside the guard above, so it is reported whenever it is
            // dirty while modified is set.
            if (parameterChecksum.dirty) {
                list.add(parameterChecksum)
            }
        }
        return list
    }

    /**
     * Lists 81 variables in a fixed order. The first 26 are single fields and the nine signal
     * selectors, followed by four entries per signal for nine signals. Then come the cyclic
     * on-times, analog limits, reserved words, relay mappings, cycle times and the reserved double
     * word. parameterChecksum is not included.
     */
    fun getAllItems(): List<Variable> {
        val list = mutableListOf(
            relay1ResetFunction,
            relay2ResetFunction,
            relay3ResetFunction,
            principleWorkingRelay1,
            principleWorkingRelay2,
            principleWorkingRelay3,
            reservedProfileBit0,
            reservedProfileBit1,
            sensorTypeChannel1,
            sensorTypeChannel2,
            sensorTypeChannel3,
            analogOutputConfiguration,
            reservedProfileBit2,
            reservedProfileBit3,
            signal1.signal,
            signal2.signal,
            signal3.signal,
            signal4.signal,
            signal5.signal,
            signal6.signal,
            signal7.signal,
            signal8.signal,
            signal9.signal,
            reservedProfileByte0,
            reservedProfileByte1,
            reservedProfileByte2
        )

        // Uses the SIGNAL_1 to SIGNAL_9 ordinals as positions in signals, so those ordinals must
        // fall within 0 to 8. Each signal adds threshold, hysteresis, onDelay and offDelay in that
        // order.
        for (index in SignalLevel.SIGNAL_1.ordinal..SignalLevel.SIGNAL_9.ordinal) {
            list.add(signals[index].threshold)
            list.add(signals[index].hysteresis)
            list.add(signals[index].onDelay)
            list.add(signals[index].offDelay)
        }
        list.add(cyclicSwitchingFunction1.onTime)
        list.add(cyclicSwitchingFunction2.onTime)
        list.add(cyclicSwitchingFunction3.onTime)
        list.add(analogOutputLowLimit)
        list.add(analogOutputHighLimit)
        list.add(reservedProfileWord0)
        list.add(reservedProfileWord1)
        list.add(reservedProfileWord2)
        list.add(reservedProfileWord3)
        list.add(reservedProfileWord4)
        list.add(reservedProfileWord5)
        list.add(reservedProfileWord6)

        list.add(signalMappingRelay1)
        list.add(signalMappingRelay2)
        list.add(signalMappingRelay3)
        list.add(cyclicSwitchingFunction1.cycleTime)
        list.add(cyclicSwitchingFunction2.cycleTime)
        list.add(cyclicSwitchingFunction3.cycleTime)
        list.add(reservedProfileDWord0)
        return list
    }

    /**
     * Manually wire up all the signal icons
     */

    fun buildSignalIcons(smrDeviceService: SmrDeviceService): List<DeviceProfile> {
        // Builds one entry per signal config, then one per cyclic switching function. The label
        // becomes the serial and the detail text the only channel. Both numberings start at 1,
        // giving icon names ic_smr_signal1 onward and ic_smr_cyclic_switch_function1 onward.
        val deviceType: DeviceType = smrDeviceService.deviceSettings.deviceType
        val items = ArrayList<DeviceProfile>()

        var count = 1
        for (pair in buildSignalConfigs(smrDeviceService)) {
            val item = DeviceProfile()
            item.model = "ic_smr_signal$count"
            item.serial = pair.first
            item.channels.add(pair.second)

            items.add(item)
            count++
        }

        // The counter restarts, so cyclic icons are numbered from 1 however many signal entries
        // came before.
        count = 1
        for (pair in cyclicSwitchLabels(deviceType)) {
            val item = DeviceProfile()
            item.model = "ic_smr_cyclic_switch_function$count"
            item.serial = pair.first
            item.channels.add(pair.second)

            items.add(item)
            count++
        }
        return items
    }

    /**
     * Manually wire up all the grouped menu items.
     */
    fun buildPages(smrDeviceService: SmrDeviceService): List<NamedGroup> {
        // Produces three groups: Settings with a single untitled entry of "name: value" lines,
        // Signals with one entry for each of the nine signals, and Relays with one entry for each
        // of three relays. Unlike buildSignalConfigs and buildRelayItems, these loops do not
        // shorten the lists for CM_TCS011.
        val pages = ArrayList<NamedGroup>()

        // General Settings
        val settings = NamedGroup()
        settings.label = "Settings"
        val settingItems = Pair("", ArrayList<String>())

        for (item in buildSettingsItems(smrDeviceService)) {
            settingItems.second.add(item.name + ": " + item.value)
        }

        settings.entries.add(settingItems)
        pages.add(settings)

        // Signal numbers
        val signal = NamedGroup()
        signal.label = "Signals"

        for (i in SignalLevel.SIGNAL_1.ordinal .. SignalLevel.SIGNAL_9.ordinal) {
            // Titles are numbered from 1 while i is the 0-based ordinal. For i = 0 the title is
            // "Signal 1", and SignalLevel.fromIndex(0) supplies the level.
            val name = "Signal ${i + 1}"
            val signalSettings = Pair(name, ArrayList<String>())
            val signalLevel = SignalLevel.fromIndex(i)

            val items = buildSignalItems(smrDeviceService, signalLevel)
            for (item : SettingsItem in items) {
                signalSettings.second.add(item.name + ": " + item.value)
            }
            signal.entries.add(signalSettings)
        }
        pages.add(signal)

        // Relay numbers
        val relay = NamedGroup()
        relay.label = "Relays"

        for (i in RelayId.RELAY_1.ordinal  .. RelayId.RELAY_3.ordinal) {
            val name = "Relay ${i + 1}"
            val relaySettings = Pair(name, ArrayList<String>())

            // fromIndex must find every index from 0 to 2, and the relay name and reset value must
            // be non-null; otherwise the !! calls throw NullPointerException.
            val relayItem = RelayId.fromIndex(i)!!
            val item = getRelayInfo(relayItem)
            // Each relay entry lists the principle-working display first, then the reset function
            // display, then every option.
            relaySettings.second.add(item.first!!)
            relaySettings.second.add(item.third!!)
            for (s : String in item.second) {
                relaySettings.second.add(s)
            }
            relay.entries.add(relaySettings)
        }
        pages.add(relay)

        return pages
    }

    /**
     * Manually wire up all the signal configs.
     */

    fun buildSignalConfigs(smrDeviceService: SmrDeviceService): List<Pair<String, String>> {
        // Walks the SignalLevel constants in declaration order and skips NO_SIGNAL and any
        // constant declared after it. The constant's index serves both as its position in signals
        // and as the SignalId index for the label.
        val deviceSettings = smrDeviceService.deviceSettings

        val channel1 = SensorInput(sensorTypeChannel1.effectiveBytes!![0].toInt())
        val channel2 = SensorInput(sensorTypeChannel2.effectiveBytes!![0].toInt())
        val channel3 = SensorInput(sensorTypeChannel3.effectiveBytes!![0].toInt())
        val deviceType = deviceSettings.deviceType
        val list = ArrayList<Pair<String, String>>()

        for ((signalNumber, signalLevel) in SignalLevel.values().withIndex()) {
            if (signalNumber < SignalLevel.NO_SIGNAL.ordinal) {
                // For CM_TCS011 only indices 0 to 5 pass, while every other device type keeps all
                // signals before NO_SIGNAL.
                if (signalNumber < 6 || deviceSettings.deviceType != DeviceType.CM_TCS011) {
                    val types = SignalGroup.getSelectableTypes(deviceType, signalLevel, channel1.code, channel2.code, channel3.code)

                    // The display text combines the temperature unit, the selectable types and the
                    // three sensor codes, so it reflects both the group and the channel sensors in
                    // use.
                    val channels = signals[signalNumber].buildDisplayText(deviceSettings.displayTemperatureUnitValue, types, channel1.code, channel2.code, channel3.code)
                    val name = SignalId.signalName(signalNumber)
                    list.add(Pair(name, channels))
                }
            }
        }
        return list
    }

    /**
     * Maps the titles set in buildSettingsItems back to their variables. The match is exact and
     * case-sensitive, and any other title, null included, returns null.
     */
    fun findItemByTitle(titleText: String?): Variable? {
        when (titleText) {
            "Analog Output" -> return analogOutputConfiguration
            "Analog Output Low Limit" -> return analogOutputLowLimit
            "Analog Output High Limit" -> return analogOutputHighLimit
            "Channel1" -> return sensorTypeChannel1
            "Channel2" -> return sensorTypeChannel2
            "Channel3" -> return sensorTypeChannel3
        }
        return null
    }

    /**
     * Must run after every numbered field is assigned and before any method that iterates or
     * indexes the lists. The list order decides relay and signal indexing. It also clears modified
     * but leaves initialized unchanged.
     */
    fun initLists() {
        sensorTypeChannels = mutableListOf(
            sensorTypeChannel1,
            sensorTypeChannel2,
            sensorTypeChannel3
        )

        relayPrincipleWorkings = mutableListOf(
            principleWorkingRelay1,
            principleWorkingRelay2,
            principleWorkingRelay3
        )

        relayResetFunction = mutableListOf(
            relay1ResetFunction,
            relay2ResetFunction,
            relay3ResetFunction)

        signalMappingRelays = mutableListOf(
            signalMappingRelay1,
            signalMappingRelay2,
            signalMappingRelay3
        )

        cyclicSwitchingFunctions = mutableListOf(
            cyclicSwitchingFunction1,
            cyclicSwitchingFunction2,
            cyclicSwitchingFunction3
        )

        signals = mutableListOf(
            signal1, signal2, signal3, signal4, signal5, signal6, signal7, signal8, signal9
        )
        modified = false
    }

    /**
     * Bundles one relay's name, options and value. buildPages unwraps the first and third elements
     * with !!.
     */
    fun getRelayInfo(relay: RelayId): Triple<String?, List<String>, String?> {
        return Triple(getRelayName(relay), getRelayOptions(relay), getRelayValue(relay))
    }

    /**
     * Resets the groups, list variables, cyclic pairs, analog variables and the checksum, then
     * clears both flags and rebuilds the lists from the current fields. The reserved variables are
     * not reset here.
     */
    fun clearState() {
        for (signalGroup in signals) {
            signalGroup.resetAll()
        }

        for (variable in sensorTypeChannels) {
            variable.reset()
        }

        for (variable in relayPrincipleWorkings) {
            variable.reset()
        }

        for (variable in relayResetFunction) {
            variable.reset()
        }

        for (variable in signalMappingRelays) {
            variable.reset()
        }

        for (pair in cyclicSwitchingFunctions) {
            pair.updateAll()
        }

        analogOutputConfiguration.reset()
        analogOutputLowLimit.reset()
        analogOutputHighLimit.reset()

        parameterChecksum.reset()

        modified = false
        initialized = false
        // Rebuilding picks up any numbered fields reassigned since initLists last ran.
        initLists()
    }

    /**
     * Pairs a fixed label list by index with each relay's options from RelayId.relaysFor. The
     * labels are Relay 1 and Relay 2, plus Relay 3 except on CM_TCS011. relaysFor must return at
     * least as many relays as there are labels, or the lookup throws IndexOutOfBoundsException.
     */
    fun buildRelayItems(smrDeviceService: SmrDeviceService): List<DeviceProfile> {
        val deviceType = smrDeviceService.deviceSettings.deviceType

        val relays = mutableListOf(
            Pair("ic_smr_switch", "Relay 1"),
            Pair("ic_smr_switch", "Relay 2")
        )
        if (deviceType != DeviceType.CM_TCS011) {
            relays.add(Pair("ic_smr_switch", "Relay 3"))
        }

        val relaySettings = ArrayList<List<String>>()
        for (relay in  RelayId.relaysFor(deviceType)) {
            val entry = ArrayList<String>()
            for (option in getRelayOptions(relay)) {
                // The prefix test is case-sensitive. Options "Signal 2" and "CF1" leave only
                // "Signal 2", and "signal 2" would also be dropped.
                if (option.startsWith("Signal ", false)) {
                    entry.add(option)
                }
            }
            relaySettings.add(entry)
        }

        val items = ArrayList<DeviceProfile>()
        // Iterates the label list, so the number of entries follows the device type even if
        // relaysFor returns more relays.
        for (i in relays.indices) {
            // set the two tags up
            val item = DeviceProfile()
            item.serial = relays[i].second
            item.model = relays[i].first

            // add a loop for the actual channels
            for (channel in relaySettings[i]) {
                item.channels.add(channel)
            }
            items.add(item)
        }
        return items
    }

    /**
     * Zero-fills only the reserved variables and sets modified. Because getModifiedItems adds
     * reserved variables only alongside other entries, these defaults come back only together with
     * other changes.
     */
    fun initDefaults() {
        modified = true

        reservedProfileBit0?.setBytes(byteArrayOf(0x00))
        reservedProfileBit1?.setBytes(byteArrayOf(0x00))
        reservedProfileBit2?.setBytes(byteArrayOf(0x00))
        reservedProfileBit3?.setBytes(byteArrayOf(0x00))
        reservedProfileByte0?.setBytes(byteArrayOf(0x00))
        reservedProfileByte1?.setBytes(byteArrayOf(0x00))
        reservedProfileByte2?.setBytes((byteArrayOf(0x00)))
        reservedProfileWord0?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileWord1?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileWord2?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileWord3?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileWord4?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileWord5?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileWord6?.setBytes(byteArrayOf(0x00, 0x00))
        reservedProfileDWord0?.setBytes(byteArrayOf(0x00,0x00,0x00,0x00))
    }

    /**
     * Clears modified, so getModifiedItems returns nothing. It then calls refreshAll on the
     * groups, clearAll on the cyclic pairs and commit on every variable, the reserved ones and
     * parameterChecksum included.
     */
    fun discardChanges() {
        modified = false

        // clear all the changes
        for (signalGroup in signals) {
            signalGroup.refreshAll()
        }
        for (variable in sensorTypeChannels) {
            variable.commit()
        }
        for (variable in relayPrincipleWorkings) {
            variable.commit()
        }
        for (variable in relayResetFunction) {
            variable.commit()
        }
        for (variable in signalMappingRelays) {
            variable.commit()
        }
        for (pair in cyclicSwitchingFunctions) {
            pair.clearAll()
        }
        analogOutputConfiguration.commit()
        analogOutputLowLimit.commit()
        analogOutputHighLimit.commit()
        relay1ResetFunction.commit()
        relay2ResetFunction.commit()
        relay3ResetFunction.commit()
        reservedProfileBit0.commit()
        reservedProfileBit1.commit()
        reservedProfileBit2.commit()
        reservedProfileBit3.commit()
        reservedProfileByte0.commit()
        reservedProfileByte1.commit()
        reservedProfileByte2.commit()
        reservedProfileWord0.commit()
        reservedProfileWord1.commit()
        reservedProfileWord2.commit()
        reservedProfileWord3.commit()
        reservedProfileWord4.commit()
        reservedProfileWord5.commit()
        reservedProfileWord6.commit()
        reservedProfileDWord0.commit()
        parameterChecksum.commit()
    }

    /**
     * Reads the principle-working variable at the relay's ordinal; getRelayInfo places this value
     * first.
     */
    fun getRelayName(relay: RelayId): String? {
        val item = relayPrincipleWorkings[relay.ordinal]
        return item.effectiveDisplay
    }

    /**
     * Reads the reset function variable at the relay's ordinal; it becomes the third element of
     * getRelayInfo.
     */
    fun getRelayValue(relay: RelayId): String? {
        val item = relayResetFunction[relay.ordinal]
        return item.effectiveDisplay
    }

    companion object {
        /**
         * Builds a disabled entry whose serial is the setting's display name.
         */
        fun createProfileItem( enumProfile : ProfileSetting): DeviceProfile {
            val item = DeviceProfile()
            item.serial = ProfileSetting.displayName(enumProfile)
            item.enabled = false
            return item
        }

        /**
         * Builds the disabled profile entries in order. When connected, the current setting and
         * user settings 1 to 4 come first; pre-settings 1 to 4 follow, then pre-settings 5 to 7
         * unless the device is CM_TCS011. A connected device other than CM_TCS011 gets 12 entries,
         * and a disconnected CM_TCS011 gets 4.
         */
        fun createProfileOptions(smrDevice: DeviceSettings, connected: Boolean) : List<DeviceProfile> {
            val profiles = ArrayList<DeviceProfile>()

            // default profiles
            val cmtcs = smrDevice.deviceType == DeviceType.CM_TCS011

            if ( connected ) {
                val current = DeviceProfile()
                // The serial here is the constant's toString(), not the display name that
                // createProfileItem uses.
                current.serial = ProfileSetting.CURRENT_SETTING.toString()
                current.enabled = false
                profiles.add(current)

                val personal1 = DeviceProfile()
                personal1.serial = ProfileSetting.USER_SETTING_1.toString()
                personal1.enabled = false
                profiles.add(personal1)

                val personal2 = DeviceProfile()
                personal2.serial = ProfileSetting.USER_SETTING_2.toString()
                personal2.enabled = false
                profiles.add(personal2)

                val personal3 = DeviceProfile()
                personal3.serial = ProfileSetting.USER_SETTING_3.toString()
                personal3.enabled = false
                profiles.add(personal3)

                val personal4 = DeviceProfile()
                personal4.serial = ProfileSetting.USER_SETTING_4.toString()
                personal4.enabled = false
                profiles.add(personal4)
            }

            val standard1 = DeviceProfile()
            standard1.serial = ProfileSetting.PRE_SETTING_1.toString()
            standard1.enabled = false
            profiles.add(standard1)

            val standard2 = DeviceProfile()
            standard2.serial = ProfileSetting.PRE_SETTING_2.toString()
            standard2.enabled = false
            profiles.add(standard2)

            val standard3 = DeviceProfile()
            standard3.serial = ProfileSetting.PRE_SETTING_3.toString()
            standard3.enabled = false
            profiles.add(standard3)

            val standard4 = DeviceProfile()
            standard4.serial = ProfileSetting.PRE_SETTING_4.toString()
            standard4.enabled = false
            profiles.add(standard4)

            if ( !cmtcs ) {
                val speedController1 = DeviceProfile()
                speedController1.serial = ProfileSetting.PRE_SETTING_5.toString()
                speedController1.enabled = false
                profiles.add(speedController1)

                val speedController2 = DeviceProfile()
                speedController2.serial = ProfileSetting.PRE_SETTING_6.toString()
                speedController2.enabled = false
                profiles.add(speedController2)

                val speedController3 = DeviceProfile()
                speedController3.serial = ProfileSetting.PRE_SETTING_7.toString()
                speedController3.enabled = false
                profiles.add(speedController3)
            }

            return profiles
        }

        /**
         * Returns the display names of user settings 1 to 4 in that order.
         */
        fun getUserSettingNames(): List<String?> {
            return mutableListOf(
                ProfileSetting.displayName(ProfileSetting.USER_SETTING_1),
                ProfileSetting.displayName(ProfileSetting.USER_SETTING_2),
                ProfileSetting.displayName(ProfileSetting.USER_SETTING_3),
                ProfileSetting.displayName(ProfileSetting.USER_SETTING_4)
            )
        }
    }
}
