/*
 * Reads and writes the settings of the device held by an SmrDeviceService, working mostly on its
 * currentSettingProfile. Read methods build DeviceProfile and DeviceSettings lists for display.
 * Write methods turn text values into bytes through ByteConverter or one-byte indexes, then pass
 * them to the matching Variable's setBytes; when setBytes returns true, the profile's modified
 * flag is set, and most value writes also set initialized. Switching profiles goes through
 * writeProfile, which applies the profile and stores its ordinal in activeProfile. saveProfile,
 * selectProfile and writeSettingValue all reach it, and isOtherProfileSelected reads that stored
 * byte back.
 */
package app.smr.diagnosis

import android.content.Context

import app.callbacks.SmrCallback

import app.device.NamedGroup
import app.device.SmrProfile
import app.device.Variable

import app.device2.CyclicSwitchingFunction
import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device2.RelayId
import app.device2.SignalLevel

import app.device3.DeviceProfile
import app.device3.DeviceSettings

import app.sensors.AlarmLookup
import app.sensors.AnalogRanges
import app.sensors.ResetMode
import app.sensors.SensorInput
import app.sensors.SignalId
import app.sensors.TemperatureUnits
import app.sensors.TimeoutSettings

import services.SmrConfigService
import services.SmrDeviceService

import app.services2.DeviceInfoUtils

import device.config.ByteConverter
import device.config.DebugLogger
import device.config.NumberClamp
import device.config.ParameterTable

import com.google.zxing.common.BitArray

import java.util.Arrays

class SmrSettingsRepository : SmrConfigService {

    /**
     * The only reader of this field is writeSignalMapping, which passes it the rebuilt signal
     * items; while it is null, no notification happens.
     */
    var callback: SmrCallback? = null
        private set

    override fun getDeviceModel(smrDeviceService: SmrDeviceService): DeviceType =
        smrDeviceService.device.deviceType

    /**
     * The !! throws if the device holds no stored profile for the requested setting; otherwise the
     * display name is paired with pages built from that stored profile.
     */
    override fun getProfileEntry(smrDeviceService: SmrDeviceService, profile: ProfileSetting): Pair<String, List<NamedGroup>> {
        return Pair(
            ProfileSetting.displayName(profile),
            smrDeviceService.device
                .getProfile(profile)!!
                .buildPages(smrDeviceService)
        )
    }

    override fun getProfileSettings(smrDeviceService: SmrDeviceService): SmrProfile {
        return smrDeviceService.device.currentSettingProfile
    }

    /**
     * Restricted mode skips the stored profiles entirely. Otherwise each initialized stored
     * profile is added, with its list position mapped back to a ProfileSetting. The options from
     * createProfileOptions always follow. Positions in this list are the indexes getProfileAt
     * expects.
     */
    override fun listProfiles(smrDeviceService: SmrDeviceService): List<DeviceProfile> {
        val profiles = ArrayList<DeviceProfile>()

        if (!smrDeviceService.isRestrictedMode) {
            smrDeviceService.device.profiles.forEachIndexed { i, profile ->
                if (profile.initialized)
                    profiles.add(SmrProfile.createProfileItem(ProfileSetting.fromIndex(i)))
            }
        }

        profiles.addAll(SmrProfile.createProfileOptions(smrDeviceService.device, smrDeviceService.isRestrictedMode))

        // Only the first entry matching the current profile is replaced by an enabled copy
        for (p in profiles) {
            // Entries are matched by comparing serial with the display name of the service's
            // current profile, not by identity.
            if (p.serial != ProfileSetting.displayName(smrDeviceService.currentProfile)) {
                continue
            }
            val newProfile = DeviceProfile()
            newProfile.serial = p.serial
            newProfile.enabled = true
            // The copy carries only serial and enabled, so other fields of the matched entry are
            // dropped. Assigning by index is not a structural change, so the for loop over the
            // ArrayList stays valid, and the break stops after the first match.
            profiles[profiles.indexOf(p)] = newProfile
            break
        }

        return profiles
    }

    override fun getCurrentProfile(smrDeviceService: SmrDeviceService): ProfileSetting {
        return smrDeviceService.currentProfile
    }

    override fun getRelayLabel(smrDeviceService: SmrDeviceService, relay: RelayId): String? {
        return smrDeviceService.device.currentSettingProfile.getRelayValue(relay)
    }

    override fun getRelayDescription(smrDeviceService: SmrDeviceService, relay: RelayId): String? {
        return smrDeviceService.device.currentSettingProfile.getRelayName(relay)
    }

    override fun getValueItems(smrDeviceService: SmrDeviceService): List<DeviceSettings> {
        return smrDeviceService.device.currentSettingProfile
            .buildSettingsItems(smrDeviceService)
    }

    override fun getSignalItems(smrDeviceService: SmrDeviceService): List<DeviceProfile> {
        return smrDeviceService.device.currentSettingProfile.buildRelayItems(smrDeviceService)
    }

    override fun getSignalValueItems(smrDeviceService: SmrDeviceService, signal: SignalLevel): List<DeviceSettings> {
        return smrDeviceService.device.currentSettingProfile.buildSignalItems(smrDeviceService, signal)
    }

    override fun getRelayItems(smrDeviceService: SmrDeviceService): List<DeviceProfile> {
        return smrDeviceService.device.currentSettingProfile.buildSignalIcons(smrDeviceService)
    }

    /**
     * Indexes into the same list listProfiles returns, so the mode-dependent layout applies. An
     * out-of-range index throws, and so does a null serial. The serial is then turned back into a
     * ProfileSetting through its name.
     */
    override fun getProfileAt(smrDeviceService: SmrDeviceService, index: Int): ProfileSetting {
        val profile = listProfiles(smrDeviceService)[index].serial!!
        return ProfileSetting.fromIndex(ProfileSetting.indexOfName(profile))
    }

    /**
     * applyProfile runs first. The profile's ordinal is then stored as a single byte in
     * activeProfile, the same form isOtherProfileSelected compares against.
     */
    override fun writeProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting) {
        smrDeviceService.applyProfile(profile)

        val activeProfile = byteArrayOf(profile.ordinal.toByte())
        smrDeviceService.device.activeProfile.setBytes(activeProfile)
    }

    /**
     * Each item is clamped and looked up by its label, which must exist, as must the parameter.
     * The value is multiplied by the parameter's length and truncated, then capped at rangeMax as
     * unsigned bytes. For example, "1.5" with length 10 gives 15.
     */
    override fun writeValues(smrDeviceService: SmrDeviceService, valueItems: List<DeviceSettings>) {
        for (valueItem in valueItems) {
            NumberClamp.clampDoubleItem(valueItem)

            val param = smrDeviceService.device.currentSettingProfile
                .findItemByName(valueItem.label!!)
            val newValue = (valueItem.value!!.toDouble() * param!!.length).toInt()
            val bytes = ByteConverter.unsignedToBytesClamped(newValue, param.rangeMax)
            if (param.setBytes(bytes)) {
                smrDeviceService.device.currentSettingProfile.modified = true
                smrDeviceService.device.currentSettingProfile.initialized = true
            }
        }
    }

    override fun writeSetting(smrDeviceService: SmrDeviceService, setting: DeviceSettings) {
        writeSettingValue(
            smrDeviceService,
            setting.name,
            setting.value,
            setting.minValue,
            setting.maxValue
        )
    }

    /**
     * Items with a null label are skipped by the continue inside the elvis. The !! on
     * signalSetting throws if the profile has no entry for this signal level.
     */
    override fun writeSignalValues(smrDeviceService: SmrDeviceService, signal: SignalLevel, valueItems: List<DeviceSettings>) {
        val signalSetting = smrDeviceService.device.currentSettingProfile
            .getSignalProfile(signal)
        for (valueItem in valueItems) {
            val variable = signalSetting!!.findByTitle(valueItem.label ?: continue)

            // The combined byte is computed for whichever source item is met, so a list with both
            // items writes the same value twice. If either item is missing, nothing is written.
            if (valueItem.label == "Signal Source" || valueItem.label == "Threshold Source") {
                // Signal and threshold source are stored together in one byte
                if (variable != null) {
                    val thresholdSource = valueItems.find { it.label == "Threshold Source" }
                    val signalSource = valueItems.find { it.label == "Signal Source" }

                    if (signalSource != null && thresholdSource != null) {
                        val newValue = AlarmLookup.alarmValue(
                            signalSource.value!!,
                            thresholdSource.value!!
                        )

                        val bytes = byteArrayOf(newValue)
                        if (variable.setBytes(bytes))
                            smrDeviceService.device.currentSettingProfile.modified = true
                    }
                }
            } else if (valueItem.value != null) {
                // Every non-source item with a value needs a "Signal Source" item in the same
                // list, or the !! throws. Its value decides whether Threshold and Hysteresis are
                // converted as a difference channel.
                var signalSource = valueItems.find { it.label == "Signal Source" }!!.value!!
                val isDifference =
                    ParameterTable.isDifferenceChannel(signalSource)

                NumberClamp.clampDoubleItem(valueItem)
                // Mutates the caller's item in place. For example, "2.5" with stepValue 10 becomes
                // "25.0".
                valueItem.value = (valueItem.value!!.toDouble() * valueItem.stepValue).toString()
                if (valueItem.label == "Threshold" || valueItem.label == "Hysteresis") {
                    valueItem.value = ParameterTable.convertItemValue(
                            valueItem,
                            isDifference,
                            smrDeviceService.device.displayTemperatureUnitValue
                        )
                }
                if (variable != null) {
                    // Going through toFloat then toInt drops any fraction, so "25.7" is written as
                    // 25 before clamping to rangeMax.
                    val newValue = valueItem.value!!.toFloat().toInt()
                    if (variable.setBytes(
                            ByteConverter.intToBytesClamped(
                                newValue,
                                variable.rangeMax
                            )
                        )
                    ) {
                        smrDeviceService.device.currentSettingProfile.modified = true
                        smrDeviceService.device.currentSettingProfile.initialized = true
                    }
                }
            }
        }
    }

    /**
     * Relay ordinal 0 maps to "relay1_Reset_Function". Only the ManualRemoteReset name writes 1;
     * any other string writes 0. Unlike value writes, initialized is not set here.
     */
    override fun writeRelayReset(smrDeviceService: SmrDeviceService, relay: RelayId, resetType: String) {
        val indexRelay = relay.ordinal + 1
        val resetParamName = "relay${indexRelay}_Reset_Function"
        val variable = smrDeviceService.device.currentSettingProfile
            .findItemByName(resetParamName)

        if (variable != null) {
            val bytes = if (resetType == ResetMode.ResetModeType.ManualRemoteReset.name)
                byteArrayOf(1)
            else
                byteArrayOf(0)

            if (variable.setBytes(bytes))
                smrDeviceService.device.currentSettingProfile.modified = true
        }
    }

    /**
     * Relay ordinal 0 maps to "Operation_Principle_Relay_1". Exactly "NC" writes 1, and anything
     * else writes 0. A missing parameter is ignored.
     */
    override fun writeOperationPrinciple(smrDeviceService: SmrDeviceService, relay: RelayId, workingPrinciple: String) {
        val indexRelay = relay.ordinal + 1
        val operationPrincipleParamName = "Operation_Principle_Relay_${indexRelay}"
        val variable = smrDeviceService.device.currentSettingProfile
            .findItemByName(operationPrincipleParamName)

        if (variable != null) {
            val bytes = if (workingPrinciple == "NC")
                byteArrayOf(1)
            else
                byteArrayOf(0)
            if (variable.setBytes(bytes))
                smrDeviceService.device.currentSettingProfile.modified = true
        }
    }

    /**
     * Builds one entry per relay flag, in order, keeping its name and enabled state. Flags named
     * "Signal ..." take the second value of the signal config at the same index, or "" when the
     * config list is shorter. Other flags get "", so every entry has exactly one channel.
     */
    override fun getRelaySignals(smrDeviceService: SmrDeviceService, relay: RelayId): List<DeviceProfile> {
        val profile = smrDeviceService.device.currentSettingProfile
        val profiles: MutableList<DeviceProfile> = mutableListOf()
        val relayFlags = profile.getRelayFlags(smrDeviceService, relay)
        val signalConfigs = profile.buildSignalConfigs(smrDeviceService)
        for (i in 0 until relayFlags.size) {
            if (relayFlags[i].first.startsWith("Signal ")) {
                val s = DeviceProfile()
                s.serial = relayFlags[i].first
                s.enabled = relayFlags[i].second
                s.channels
                    .add(if (signalConfigs.size > i) signalConfigs[i].second else "")
                profiles.add(s)
            } else {
                val s = DeviceProfile()
                s.serial = relayFlags[i].first
                s.enabled = relayFlags[i].second
                s.channels.add("")
                profiles.add(s)
            }
        }
        return profiles
    }

    /**
     * Walks every slot up to SignalId.signalLimit(true), one bit per slot. Slots the device type
     * does not support get false without using an entry from signals, so signals lists only
     * supported slots, in order. For example, on CM_TCS011 with slot 3 not basic, signals[3] lands
     * in slot 4. A short list leaves the remaining slots false, and extra entries are ignored.
     */
    override fun writeSignalMapping(smrDeviceService: SmrDeviceService, relay: RelayId, signals: List<DeviceProfile>) {
        val model = smrDeviceService.device
        val relayNumber = relay.ordinal + 1
        val deviceModel = smrDeviceService.device.deviceType
        val bitWriter = BitArray(0)
        var index = 0
        // One bit per signal slot; slots the device type does not support stay cleared
        for (i in 0 until SignalId.signalLimit(true)) {
            if (deviceModel == DeviceType.CM_TCS011 && !SignalId.isBasicSignal(i)) {
                bitWriter.appendBit(false)
            } else if (deviceModel == DeviceType.CM_TCN011 && !SignalId.isStandardSignal(
                    i
                )
            ) {
                bitWriter.appendBit(false)
            } else if (index >= signals.size) {
                bitWriter.appendBit(false)
            } else {
                bitWriter.appendBit(signals[index].enabled)
                index++
            }
        }

        // When bitWriter.size returns 0, the parameter is left untouched and no callback fires.
        if (bitWriter.size == 0) {
            return
        }

        // The relay ordinal is shifted by one, so ordinal 0 maps to "Relay1_Signal_Mapping".
        val relaySignalMappingParamName = "Relay${relayNumber}_Signal_Mapping"

        val param = model.currentSettingProfile
            .findItemByName(relaySignalMappingParamName)

        if (param != null) {
            val bytes = ByteArray(4)
            // BitArray.toBytes packs the bits into four bytes, filling each byte from its most
            // significant bit.
            bitWriter.toBytes(0, bytes, 0, 4)

            // Only the first three bytes pass through SignalId.reverseBits; the fourth is stored
            // exactly as toBytes packed it.
            bytes[0] = SignalId.reverseBits(bytes[0])
            bytes[1] = SignalId.reverseBits(bytes[1])
            bytes[2] = SignalId.reverseBits(bytes[2])

            if (param.setBytes(bytes))
                smrDeviceService.device.currentSettingProfile.modified = true

            // Fires whenever the parameter exists, even if setBytes reported no change.
            callback?.onItemsChanged(getSignalItems(smrDeviceService))
        }
    }

    /**
     * For functions 1 to 3, returns two items, cycle time and then on time, both in minutes and
     * with the same icon name. NO_CYCLIC_SWITCHING_FUNCTION returns an empty list.
     */
    override fun getCyclicSwitchingItems(smrDeviceService: SmrDeviceService, context: Context, cyclicSwitchingFunction: CyclicSwitchingFunction): List<DeviceSettings> {
        val valueList = mutableListOf<DeviceSettings>()

        val switchingFunction = when (cyclicSwitchingFunction) {
            CyclicSwitchingFunction.CYCLIC_SWITCHING_FUNCTION_1 ->
                smrDeviceService.device.currentSettingProfile.cyclicSwitchingFunction1

            CyclicSwitchingFunction.CYCLIC_SWITCHING_FUNCTION_2 ->
                smrDeviceService.device.currentSettingProfile.cyclicSwitchingFunction2

            CyclicSwitchingFunction.CYCLIC_SWITCHING_FUNCTION_3 ->
                smrDeviceService.device.currentSettingProfile.cyclicSwitchingFunction3

            CyclicSwitchingFunction.NO_CYCLIC_SWITCHING_FUNCTION ->
                null
        }

        if (switchingFunction != null) {
            valueList.add(
                createValueItem(
                    context,
                    switchingFunction.cycleTime,
                    "ic_smr_cycling_time",
                    "min"
                )
            )
            valueList.add(
                createValueItem(
                    context,
                    switchingFunction.onTime,
                    "ic_smr_cycling_time",
                    "min"
                )
            )
        }
        return valueList
    }

    /**
     * The read-only check uses declaration order, so every ProfileSetting declared from
     * PRE_SETTING_1 through PRE_SETTING_7 inclusive is refused, with false returned.
     */
    override fun saveProfile(smrDeviceService: SmrDeviceService, indexProfile: ProfileSetting): Boolean {
        // Preset profiles are read-only
        if (indexProfile.compareTo(ProfileSetting.PRE_SETTING_1) >= 0 &&
            indexProfile.compareTo(ProfileSetting.PRE_SETTING_7) <= 0
        ) {
            DebugLogger.logError("", "THIS PROFILE CAN'T BE OVERWRITTEN")
            return false
        }

        DebugLogger.logError("", "SAVE ACTUAL PROFILE INTO PROFILE: $indexProfile")
        // Copies the current settings into the target slot and marks it initialized. The
        // CURRENT_SETTING slot is marked only once the device reports its parameters loaded.
        // writeProfile then makes the saved slot the active one.
        smrDeviceService.device.profiles[indexProfile.ordinal].copyFrom(
            smrDeviceService.device.currentSettingProfile
        )
        smrDeviceService.device.profiles[indexProfile.ordinal].initialized = true
        if (smrDeviceService.device.isParametersLoaded())
            smrDeviceService.device.profiles[ProfileSetting.CURRENT_SETTING.ordinal].initialized = 
                true
            
        writeProfile(smrDeviceService, indexProfile)
        return true
    }

    /**
     * With sync, the device's settings bytes are reset before the switch. onProfileSelected runs
     * after activeProfile is written, and the result is always true.
     */
    override fun selectProfile(smrDeviceService: SmrDeviceService, profile: ProfileSetting, sync: Boolean): Boolean {
        if (sync)
            smrDeviceService.device.resetSettingsBytes()

        writeProfile(smrDeviceService, profile)

        DebugLogger.logError("", "SET SELECTED PROFILE: $profile")
        smrDeviceService.onProfileSelected()
        return true
    }

    /**
     * The setting is found by title, not by name. "Power on delay" is clamped before the type is
     * known. Codes 2, 5, 10 and 22 store a one-byte index parsed from the text. Every other type
     * is clamped and scaled by length, as in writeValues.
     */
    private fun writeSettingValue(smrDeviceService: SmrDeviceService, settingName: String?, settingValue: String?, minValue: Float, maxValue: Float) {
        var value = settingValue
        if (settingName == "Power on delay") {
            value = NumberClamp.clampText(value, minValue, maxValue)
        }
        val variable = smrDeviceService
            .device.currentSettingProfile
            .findItemByTitle(settingName)

        if (variable != null) {
            val bytes: ByteArray?
            // Enumerated types are written as a single index byte
            when (variable.variableType.code) {

                2 -> {
                    val index = SensorInput.parseType(value)
                    bytes = byteArrayOf(index.toByte())
                }

                5 -> {
                    val index = TemperatureUnits.unitIndex(value)
                    bytes = byteArrayOf(index.toByte())

                }

                10 -> {
                    val range = AnalogRanges.parse(value)
                    bytes = byteArrayOf(range.toByte())
                }

                22 -> {
                    val range = TimeoutSettings.parse(value)
                    bytes = byteArrayOf(range.toByte())
                }

                else -> {
                    value = NumberClamp.clampText(value, minValue, maxValue)
                    try {
                        // The clamped text is written; clampText gives the minimum for text
                        // that does not parse.
                        bytes = ByteConverter.intToBytesClamped(
                            (value!!.toDouble() * variable.length).toInt(),
                            variable.rangeMax
                        )
                    } catch (nfe: NumberFormatException) {
                        DebugLogger.logError("", nfe.toString())
                        // Unparsable text aborts the whole write, so neither flags nor the active
                        // profile change.
                        return
                    }
                }
            }

            if (variable.setBytes(bytes)) {
                smrDeviceService.device.currentSettingProfile.modified = true
                smrDeviceService.device.currentSettingProfile.initialized = true

                // After a successful write, if a stored profile is active, activeProfile is
                // switched back to CURRENT_SETTING.
                if (isOtherProfileSelected(smrDeviceService)) {
                    writeProfile(smrDeviceService, ProfileSetting.CURRENT_SETTING)
                }
            }
        }
    }

    /**
     * True unless effectiveBytes is exactly one byte equal to CURRENT_SETTING's ordinal; any other
     * content, including a longer array, counts as another profile. The !! throws when no
     * effective bytes exist.
     */
    private fun isOtherProfileSelected(smrDeviceService: SmrDeviceService): Boolean =
        !Arrays.equals(
            smrDeviceService.device.activeProfile.effectiveBytes!!,
            byteArrayOf(ProfileSetting.CURRENT_SETTING.ordinal.toByte())
        )

    /**
     * Builds a code-2 item whose label is the raw variable name. Its display name is resolved from
     * "smr_configuration_" plus the lowercased name, so "Cycle_Time" looks up
     * "smr_configuration_cycle_time". A pending display value is preferred over the current one,
     * and the icon name is stored in summary.
     */
    private fun createValueItem(context: Context, setting: Variable, iconName: String, unit: String): DeviceSettings {
        val item = DeviceSettings()
        item.code = 2
        item.label = setting.name

        item.name = DeviceInfoUtils.resolveString(context, "smr_configuration_" + (setting.name.lowercase()))
        item.value = setting.pendingDisplay ?: setting.displayValue
        item.summary = iconName
        item.unit = unit
        item.minValue = setting.getLowerLimit()
        item.maxValue = setting.getUpperLimit()

        return item
    }

}
