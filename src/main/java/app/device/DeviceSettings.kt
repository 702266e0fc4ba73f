/*
 * Models the relay's NFC memory as Variable objects placed by sector, page, byte slot and bit
 * shift, and turns their values into the rows the screens list. Each setting() call registers into
 * writable, and into common unless told otherwise; each reading() call registers into monitored;
 * preset profile entries go into presetVariables. These lists drive loading, change tracking,
 * commit and reset. writeSectorData fills the sector 0 settings, or the sector 1 readings and
 * identity, from raw bytes. changedSettings then yields edited settings, resetSettingsBytes clears
 * the staged checksums before a write, and resetAllSettingStates commits once the pages are on the
 * tag. Counts of relays and channels follow the device type read from sector 1.
 */
package app.device

import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device2.RelayId
import app.device3.AlarmItemData
import app.device3.ParameterItem
import app.sensors.DeviceCode
import app.sensors.DurationCodes
import app.sensors.UserText
import device.config.CrcValidator
import services.SmrDeviceService

/**
 * Page and ProfileVariable are only other names for Variable and SmrProfile, so a value of either
 * name passes where the other is expected.
 */
typealias Page = Variable
typealias ProfileVariable = SmrProfile

val Page.pageAddressDec: Int get() = byteOffset

/**
 * The relay's NFC memory as settings. Sector 0: pages 0-3 tag header, 4 Identify_Device,
 * 5 Params_changed, 20-34 common settings (CRC in 35), then five profiles of 35 pages each with
 * their CRC in the 36th (current from 36, user settings 1-4 from 72, 108, 144, 180), 227 AUTH0,
 * 229 PWD, 230 PACK. The relay applies Password_Protection from the next exchange on. Sector 1: event history (pages 0-2, times 15-24), monitoring and diagnosis
 * counters (30-48), and the identity that NfcDeviceData reads (176-200).
 */
class DeviceSettings {
    /**
     * The four lists must stay above every property that calls setting or reading: Kotlin runs
     * property initializers top to bottom, and a list declared below them would still be null when
     * the first registration reaches it.
     */
    private val writable = mutableListOf<Variable>()
    /**
     * Settings registered with common = true; allSettings and getSettingByTitle see only these, so
     * profile entries, checksums and the password fields stay out.
     */
    private val common = mutableListOf<Variable>()
    /**
     * Readings, filled only from sector 1 bytes and never counted as changes, since
     * changedSettings looks at writable alone.
     */
    private val monitored = mutableListOf<Variable>()
    /**
     * Entries of the seven presets; of the lists here, only setDefaultValues walks this one.
     */
    private val presetVariables = mutableListOf<Variable>()
    var parametersLoaded = false
        private set

    /** Identify_Device holds pageIndex while the relay is off and seedOne while it is on. */
    val pageIndex = 5
    val seedOne = 4

    /**
     * Built directly rather than through setting, so it joins no list: writeSectorData loads it
     * and clearAllSettings resets it by name.
     */
    val identifyDevice: Page = Variable("Identify_Device", 0, 4, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4))
    /**
     * common = false keeps it writable and tracked in changedSettings while leaving it out of
     * allSettings.
     */
    val paramsChanged: Page = setting("Params_changed", 5, 0, 0, 18, 1, common = false)
    /**
     * AUTH0 joins no list, so the bulk load, reset and default passes below leave it as it is.
     */
    val auth0: Page = Variable("AUTH0", 0, 227, 3, 0, 1, 0L, 255L, 0f, false, DeviceCode(14))
    val password: Variable = setting("Password", 229, 0, 0, 4, 4294967295L, common = false)
    val pack: Variable = setting("PACK", 230, 0, 0, 4, 4294967295L, common = false)

    /**
     * Several settings share a byte: Display_Temperature_Unit, Password_Protection and
     * NFC_Mode_Disabled sit in page 20, slot 1 at bit shifts 0, 1 and 2, and the backlight time
     * starts at shift 4 of that same byte.
     */
    val activeProfile = setting("Active_Profile", 20, 0, 0, 12, 11)
    val temperatureUnit = setting("Display_Temperature_Unit", 20, 1, 0, 11, 1)
    val passwordProtection = setting("Password_Protection", 20, 1, 1, 18, 1)
    val nfcModeDisabled = setting("NFC_Mode_Disabled", 20, 1, 2, 18, 1)
    val displayBacklightOnTime = setting("Display_Backlight_On_Time", 20, 1, 4, 16, 15)
    val modbusBaudRate = setting("Modbus_Baud_Rate", 20, 2, 0, 22, 15)
    val busFaultReaction = setting("Bus_Fault_Reaction", 20, 2, 4, 17, 15)
    val modbusAddress = setting("Modbus_Address", 20, 3, 0, 14, 247)
    val powerOnDelay = setting("Power_On_Delay", 21, 0, 0, 3, 600)
    /**
     * Registered under the name Modbus_Timeout; modbusTimeout and buildSerialPortItems reach this
     * same Variable.
     */
    val temperatureResistanceChannel1 = setting("Modbus_Timeout", 21, 2, 0, 14, 255)
    val reservedCommonByte = setting("Reserved_Common_Byte", 21, 3, 0, 14, 255)
    val modbusFrame = setting("Modbus_Frame", 22, 0, 0, 13, 3)
    /**
     * Eight one-byte entries per text, four to a page: entry 5 of the first text lands in page 23
     * + 5/4 = 24, slot 5 % 4 = 1.
     */
    val userDefinedText1Items = (0..7).map { setting("User_Defined_Text1_$it", 23 + it / 4, it % 4, 0, 14, 255) }
    val userDefinedText2Items = (0..7).map { setting("User_Defined_Text2_$it", 25 + it / 4, it % 4, 0, 14, 255) }
    val userDefinedText3Items = (0..7).map { setting("User_Defined_Text3_$it", 27 + it / 4, it % 4, 0, 14, 255) }
    /**
     * One entry per page, pages 29 to 34, each starting at slot 0.
     */
    val reservedCommonDWords = (29..34).map { setting("Reserved_Common_DWord_$it", it, 0, 0, 4, 4294967295L) }

    /**
     * Both return the very object behind another property, so a change made through either name is
     * the same change.
     */
    val displayTemperatureUnit get() = temperatureUnit
    val modbusTimeout get() = temperatureResistanceChannel1

    /**
     * Sector 1 readings: type 3 values take half a page, at slot 0 or 2, while the sensor statuses
     * and relay states each share one byte, two bit shifts apart.
     */
    val temperatureResistanceChannel12 = reading("Channel1_Value", 30, 0, 0, 3, true)
    val temperatureResistanceChannel2 = reading("Channel2_Value", 30, 2, 0, 3, true)
    val temperatureResistanceChannel3 = reading("Channel3_Value", 31, 0, 0, 3, true)
    val sensorStatusCh1 = reading("Sensor_Status_Ch1", 31, 2, 0, 26)
    val sensorStatusCh2 = reading("Sensor_Status_Ch2", 31, 2, 2, 26)
    val sensorStatusCh3 = reading("Sensor_Status_Ch3", 31, 2, 4, 26)
    val relayState1 = reading("Relay_State1", 31, 3, 0, 6)
    val relayState2 = reading("Relay_State2", 31, 3, 2, 6)
    val relayState3 = reading("Relay_State3", 31, 3, 4, 6)
    val modbusState = reading("Modbus_State", 31, 3, 6, 24)
    val timeSincePowerOn = reading("Time_Since_Power_On", 32, 0, 0, 4)
    val operatingHours = reading("Operating_Hours", 33, 0, 0, 4)
    val operatingHoursRelay1 = reading("Operating_Hours_Relay1", 34, 0, 0, 4)
    val operatingHoursRelay2 = reading("Operating_Hours_Relay2", 35, 0, 0, 4)
    val operatingHoursRelay3 = reading("Operating_Hours_Relay3", 36, 0, 0, 4)
    val actualTripCounterRelay1 = reading("Actual_Trip_Counter_Relay1", 37, 0, 0, 3)
    val actualTripCounterRelay2 = reading("Actual_Trip_Counter_Relay2", 37, 2, 0, 3)
    val actualTripCounterRelay3 = reading("Actual_Trip_Counter_Relay3", 38, 0, 0, 3)
    val passwordResetCounter = reading("Password_Reset_Counter", 38, 2, 0, 3)
    val tripCounterRelay1 = reading("Trip_Counter_Relay1", 39, 0, 0, 4)
    val tripCounterRelay2 = reading("Trip_Counter_Relay2", 40, 0, 0, 4)
    val tripCounterRelay3 = reading("Trip_Counter_Relay3", 41, 0, 0, 4)
    val lastPasswordResetTimestamp = reading("Last_Password_Reset_Timestamp", 42, 0, 0, 4)
    val minValueCh1 = reading("Min_Value_Ch1", 43, 0, 0, 3, true)
    val maxValueCh1 = reading("Max_Value_Ch1", 43, 2, 0, 3, true)
    val avgValueCh1 = reading("Avg_Value_Ch1", 44, 0, 0, 3, true)
    val minValueCh2 = reading("Min_Value_Ch2", 44, 2, 0, 3, true)
    val maxValueCh2 = reading("Max_Value_Ch2", 45, 0, 0, 3, true)
    val avgValueCh2 = reading("Avg_Value_Ch2", 45, 2, 0, 3, true)
    val minValueCh3 = reading("Min_Value_Ch3", 46, 0, 0, 3, true)
    val maxValueCh3 = reading("Max_Value_Ch3", 46, 2, 0, 3, true)
    val avgValueCh3 = reading("Avg_Value_Ch3", 47, 0, 0, 3, true)
    val factoryResetCounter = reading("Factory_Reset_Counter", 48, 0, 0, 4)
    val eventHistory = EventHistory()

    /** The labels by which the common settings screen hands its items back. */
    val displayTemperatureUnitKey = temperatureUnit.name
    val powerOnDelayKey = powerOnDelay.name
    val backlightOnTimeKey = displayBacklightOnTime.name
    val userDefinedTextKey1 = "User_Defined_Text1"
    val userDefinedTextKey2 = "User_Defined_Text2"
    val userDefinedTextKey3 = "User_Defined_Text3"
    /**
     * Kept out of common but added to writable, so it is loaded with sector 0 and tracked for
     * changes like any setting.
     */
    val parameterChecksumCommon = setting("Parameter_Checksum_Common", 35, 0, 0, 4, 4294967295L, common = false)
    /**
     * Like AUTH0, it joins no list and is passed over by the bulk passes.
     */
    val parameterChecksumCalibration = Variable("Parameter_Checksum_Calibration", 0, 232, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4))

    /**
     * Tag profiles start every 36 pages, with 35 data pages and the checksum in the last. For
     * example, the current setting's checksum sits at 36 + 35 = 71, just before user setting 1 at
     * 72.
     */
    val currentSettingProfile: ProfileVariable = profileAt(36)
    val userSetting1Profile: ProfileVariable = profileAt(72)
    val userSetting2Profile: ProfileVariable = profileAt(108)
    val userSetting3Profile: ProfileVariable = profileAt(144)
    val userSetting4Profile: ProfileVariable = profileAt(180)

    /** Indexed by ProfileSetting ordinal: the five slots on the tag, then the seven presets. */
    val profiles = listOf(currentSettingProfile, userSetting1Profile, userSetting2Profile, userSetting3Profile, userSetting4Profile) +
        (1..7).map { profileAt(-1) }

    /** Identity, firmware and type, from sector 1. */
    val deviceLink = NfcDeviceData()

    /**
     * Follows deviceLink, which writeSectorData fills from sector 1 and clearAllSettings resets.
     */
    val deviceType: DeviceType get() = deviceLink.getDeviceTypeEnum()

    // The relay's identity as the screens name it: type, product id, serial number.
    val deviceLinkIdentifier: String? get() = deviceLink.getDeviceType()
    val deviceLinkVersion: String? get() = deviceLink.getIdentificationNumber()
    val deviceLinkInfo: String? get() = deviceLink.getSerialNumber()
    val name: String? get() = deviceLinkIdentifier
    fun modelName(): String? = deviceLinkIdentifier
    val isModbusDevice: Boolean get() = deviceType == DeviceType.CM_TCN012
    /**
     * An empty firmware string never counts as legacy, whatever the version test would say.
     */
    val isLegacyDevice: Boolean get() = deviceLink.getFirmwareVersion().let { it.isNotEmpty() && isVersionBelow(it, "0.14.1") }

    /**
     * Compares dot-separated parts as numbers, dropping non-digits and treating missing or empty
     * parts as 0. "0.13.9-beta" becomes [0, 13, 9] and is below [0, 14, 1] at the second part.
     * "0.14" is below because its third part counts as 0. "0.14.1" equals the threshold, so the
     * result is false.
     */
    private fun isVersionBelow(version: String, threshold: String): Boolean {
        val a = version.split('.').map { part -> part.filter { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val b = threshold.split('.').map { part -> part.toInt() }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }
    /**
     * Every type other than CM_TCS011 counts as extended; relayCount and channelCount below draw
     * the same line.
     */
    val isExtendedDevice: Boolean get() = deviceType != DeviceType.CM_TCS011
    val displayTemperatureUnitValue: String get() = temperatureUnit.effectiveDisplay ?: ""

    /** The common settings, without their checksum. */
    val allSettings: List<Variable> get() = common

    /** Every setting with a change not yet written to the tag. */
    val changedSettings: List<Variable> get() = writable.filter { it.dirty }

    /**
     * Every call adds to writable, and to common unless common = false. The Variable is made for
     * sector 0 with bounds 0 and upper; for example, Modbus_Address allows 0 to 247.
     */
    private fun setting(name: String, page: Int, slot: Int, shift: Int, type: Int, upper: Long, length: Int = 1, common: Boolean = true): Variable {
        val variable = Variable(name, 0, page, slot, shift, length, 0L, upper, 0f, true, DeviceCode(type))
        writable += variable
        if (common) this.common += variable
        return variable
    }

    /**
     * Readings are made for sector 1, with false where setting passes true. Type 3 gets an upper
     * bound of 65535 and every other type 4294967295, and a signed reading gets -32768 in place of
     * 0 as its lower bound.
     */
    private fun reading(name: String, page: Int, slot: Int, shift: Int, type: Int, signed: Boolean = false): Variable {
        val variable = Variable(name, 1, page, slot, shift, 1, if (signed) -32768L else 0L, if (type == 3) 65535L else 4294967295L, 0f, false, DeviceCode(type))
        monitored += variable
        return variable
    }

    /** A profile slot on the tag from page base, or (base -1) a preset that lives only here. */
    private fun profileAt(base: Int) = SmrProfile().apply {
        // Tag slots register each entry as a non-common setting at page base + offset. A preset
        // (base -1) keeps offset itself as its page and goes only to presetVariables, so
        // writeSectorData, changedSettings and resetAllSettingStates pass it by. For example,
        // Threshold3 of user setting 1 has offset 2 * 2 = 4, so it sits at page 72 + 4 = 76, slot
        // 2.
        fun profileEntry(name: String, offset: Int, slot: Int, shift: Int, type: Int, upper: Long) = if (base < 0) {
            Variable(name, 0, offset, slot, shift, 1, 0L, upper, 0f, true, DeviceCode(type)).also { presetVariables += it }
        } else setting(name, base + offset, slot, shift, type, upper, common = false)
        // Nine signal groups of two pages each fill relative pages 0 to 17: signal, hysteresis and
        // threshold in the first page, the on and off delays in the second.
        val groups = (0..8).map { i ->
            SignalGroup().apply {
                signal = profileEntry("Signal${i + 1}", 2 * i, 0, 0, 1, 255)
                hysteresis = profileEntry("Hysteresis${i + 1}", 2 * i, 1, 0, 14, 255)
                threshold = profileEntry("Threshold${i + 1}", 2 * i, 2, 0, 3, 65535)
                onDelay = profileEntry("OnDelay${i + 1}", 2 * i + 1, 0, 0, 3, 65535)
                offDelay = profileEntry("OffDelay${i + 1}", 2 * i + 1, 2, 0, 3, 65535)
            }
        }
        signal1 = groups[0]; signal2 = groups[1]; signal3 = groups[2]; signal4 = groups[3]; signal5 = groups[4]
        signal6 = groups[5]; signal7 = groups[6]; signal8 = groups[7]; signal9 = groups[8]
        // The three cyclic functions take one page each, relative pages 18 to 20.
        val cycles = (0..2).map { i ->
            CycleTimePair().apply {
                cycleTime = profileEntry("CycleTime${i + 1}", 18 + i, 0, 0, 3, 65535)
                onTime = profileEntry("OnTime${i + 1}", 18 + i, 2, 0, 3, 65535)
            }
        }
        cyclicSwitchingFunction1 = cycles[0]; cyclicSwitchingFunction2 = cycles[1]; cyclicSwitchingFunction3 = cycles[2]
        // Page 21 packs the channel types, the analog output type, the relay principles, the reset
        // functions and the reserved bits by slot and bit shift.
        sensorTypeChannel1 = profileEntry("Channel1", 21, 0, 0, 2, 5)
        sensorTypeChannel2 = profileEntry("Channel2", 21, 0, 4, 2, 5)
        sensorTypeChannel3 = profileEntry("Channel3", 21, 1, 0, 2, 5)
        analogOutputConfiguration = profileEntry("AnalogOutput", 21, 1, 4, 10, 15)
        principleWorkingRelay1 = profileEntry("Operation_Principle_Relay_1", 21, 2, 0, 5, 1)
        principleWorkingRelay2 = profileEntry("Operation_Principle_Relay_2", 21, 2, 1, 5, 1)
        principleWorkingRelay3 = profileEntry("Operation_Principle_Relay_3", 21, 2, 2, 5, 1)
        relay1ResetFunction = profileEntry("relay1_Reset_Function", 21, 2, 3, 25, 1)
        relay2ResetFunction = profileEntry("relay2_Reset_Function", 21, 2, 4, 25, 1)
        relay3ResetFunction = profileEntry("relay3_Reset_Function", 21, 2, 5, 25, 1)
        reservedProfileBit0 = profileEntry("ReservedBit0", 21, 3, 0, 18, 1)
        reservedProfileBit1 = profileEntry("ReservedBit1", 21, 3, 1, 18, 1)
        reservedProfileBit2 = profileEntry("ReservedBit2", 21, 3, 2, 18, 1)
        reservedProfileBit3 = profileEntry("ReservedBit3", 21, 3, 3, 18, 1)
        // Each relay mapping fills a whole page, relative pages 22 to 24.
        signalMappingRelay1 = profileEntry("Relay1_Signal_Mapping", 22, 0, 0, 7, 4294967295L)
        signalMappingRelay2 = profileEntry("Relay2_Signal_Mapping", 23, 0, 0, 7, 4294967295L)
        signalMappingRelay3 = profileEntry("Relay3_Signal_Mapping", 24, 0, 0, 7, 4294967295L)
        analogOutputLowLimit = profileEntry("AnalogOutputLowLimit", 25, 0, 0, 3, 65535)
        analogOutputHighLimit = profileEntry("AnalogOutputHighLimit", 25, 2, 0, 3, 65535)
        reservedProfileByte0 = profileEntry("ReservedByte0", 26, 0, 0, 14, 255)
        reservedProfileByte1 = profileEntry("ReservedByte1", 26, 1, 0, 14, 255)
        reservedProfileByte2 = profileEntry("ReservedByte2", 26, 2, 0, 14, 255)
        reservedProfileDWord0 = profileEntry("ReservedDWord0", 27, 0, 0, 4, 4294967295L)
        reservedProfileWord0 = profileEntry("ReservedWord0", 28, 0, 0, 3, 65535)
        reservedProfileWord1 = profileEntry("ReservedWord1", 28, 2, 0, 3, 65535)
        reservedProfileWord2 = profileEntry("ReservedWord2", 29, 0, 0, 3, 65535)
        reservedProfileWord3 = profileEntry("ReservedWord3", 29, 2, 0, 3, 65535)
        reservedProfileWord4 = profileEntry("ReservedWord4", 30, 0, 0, 3, 65535)
        reservedProfileWord5 = profileEntry("ReservedWord5", 30, 2, 0, 3, 65535)
        reservedProfileWord6 = profileEntry("ReservedWord6", 31, 0, 0, 3, 65535)
        parameterChecksum = profileEntry("ParameterChecksum", 35, 0, 0, 4, 4294967295L)
        initLists()
    }

    /**
     * The list holds twelve entries, so an ordinal past them gives null rather than an exception.
     */
    fun getProfile(setting: ProfileSetting): ProfileVariable? = profiles.getOrNull(setting.ordinal)

    fun getProfileItems(setting: ProfileSetting): List<Variable> = getProfile(setting)?.getAllItems() ?: emptyList()

    /** A common setting by the label its screen item carries. */
    fun getSettingByTitle(title: String): Variable? = common.firstOrNull { it.name == title }

    /** The Modbus settings as they stand, named as their screen items are labelled. */
    fun buildSerialPortItems(): List<app.device3.DeviceSettings> =
        listOf(modbusBaudRate, modbusFrame, modbusAddress, temperatureResistanceChannel1)
            .map { app.device3.DeviceSettings(it.name, it.effectiveDisplay) }

    /** As the relay holds it: a staged change applies from the exchange after its write. */
    fun isPasswordProtectionEnabled(): Boolean = passwordProtection.rawValue?.firstOrNull() == 1.toByte()

    fun hasChangedSettings(): Boolean = changedSettings.isNotEmpty()

    fun setParametersLoaded(loaded: Boolean) {
        parametersLoaded = loaded
    }

    fun isParametersLoaded(): Boolean = parametersLoaded

    /** The checksums are computed anew for each write. */
    fun resetSettingsBytes() {
        // Only the first five profiles, the tag slots, have their checksum cleared; the presets
        // are left as they are.
        parameterChecksumCommon.clearPending()
        profiles.take(5).forEach { it.parameterChecksum.clearPending() }
    }

    /** Called once the pages are on the tag: the written values become the committed ones. */
    fun resetAllSettingStates() {
        // Walks writable only, so readings and presets keep whatever state they had.
        writable.forEach { it.commit() }
    }

    /** Loads one sector's bytes: the settings from sector 0, the identity from sector 1. */
    fun writeSectorData(service: SmrDeviceService, data: ByteArray, sector: Int) {
        // Any sector other than 0 is taken as sector 1.
        if (sector == 0) {
            identifyDevice.loadFromBuffer(data)
            writable.forEach { it.loadFromBuffer(data) }
            // The checksum variables are among writable, so they already hold this sector's bytes
            // when they are passed to verifyAll along with the raw data.
            CrcValidator.verifyAll(service, listOf(parameterChecksumCommon) + profiles.take(5).map { it.parameterChecksum }, data)
        } else {
            monitored.forEach { it.loadFromBuffer(data) }
            eventHistory.applyNfcMemory(data)
            deviceLink.parseNfcMemory(data)
            // The type is parsed after the memory it comes from. The read listener, when there is
            // one, is told last so it sees the new identity and readings.
            deviceLink.parseDeviceType()
            service.getReadListener()?.refreshInfo()
        }
    }

    /**
     * Presets are left out, so their values outlive a clear.
     */
    fun clearAllSettings() {
        writable.forEach { it.reset() }
        identifyDevice.reset()
        monitored.forEach { it.reset() }
        deviceLink.reset()
    }

    /** Every setting at zero, the way a blank relay holds them. */
    fun setDefaultValues() {
        (writable + presetVariables).forEach { it.setValue(ByteArray(it.rangeMax.coerceAtLeast(1)), false) }
    }

    /**
     * A null display value shows as an empty string.
     */
    private val Variable.shown: String get() = effectiveDisplay ?: ""
    /**
     * CM_TCS011 has two relays and one channel, and every other type three of each. The row
     * builders below trim their lists with these counts; for example, operatingHoursItems keeps
     * relayCount + 1 = 3 of the four hour readings for a CM_TCS011.
     */
    private val relayCount: Int get() = if (deviceType == DeviceType.CM_TCS011) 2 else 3
    private val channelCount: Int get() = if (deviceType == DeviceType.CM_TCS011) 1 else 3

    val temperatureUnitText: String get() = temperatureUnit.shown
    val powerOnDelayValue: String get() = powerOnDelay.shown
    val displayBacklightValue: String get() = displayBacklightOnTime.shown
    val modbusBaudRateValue: String get() = modbusBaudRate.shown
    val modbusFrameValue: String get() = modbusFrame.shown
    val modbusAddressValue: String get() = modbusAddress.shown
    val modbusTimeoutValue: String get() = modbusTimeout.shown

    /** The three user texts. */
    val parameterSummaries: List<String>
        get() = listOf(userDefinedText1Items, userDefinedText2Items, userDefinedText3Items).map { UserText.readText(it) }

    /** Each channel's reading, with its sensor status as the unit. */
    fun buildChannelItems(metric: Boolean): List<app.device3.DeviceSettings> =
        listOf(temperatureResistanceChannel12 to sensorStatusCh1, temperatureResistanceChannel2 to sensorStatusCh2, temperatureResistanceChannel3 to sensorStatusCh3)
            .take(channelCount).mapIndexed { i, (reading, status) ->
                app.device3.DeviceSettings("Channel ${i + 1}", reading.shown).apply { unit = status.shown }
            }

    /** Each relay with its state. */
    fun buildRelayReadings(profile: ProfileSetting): List<app.device3.DeviceSettings> =
        listOf(relayState1, relayState2, relayState3).take(relayCount).mapIndexed { i, state ->
            app.device3.DeviceSettings(state.shown, "Relay ${i + 1}")
        }

    /** The last events: code label and its time, "undefined" when none was recorded. */
    fun getEventHistoryRecords(metricUnits: Boolean, service: SmrDeviceService): List<Pair<String, String>> =
        eventHistory.getEventHistories().zip(eventHistory.getEventHistoryTimestamps()).map { (event, time) ->
            event.shown to (time.displayValue?.takeIf { it != "-1" }?.let { "${it}s" } ?: "undefined")
        }

    /** Time since power on (s), then the operating hours of the relay and of each relay. */
    val operatingHoursItems: List<Pair<String, String>>
        get() = listOf("Time since power on" to "${timeSincePowerOn.shown}s") +
            (listOf(operatingHours, operatingHoursRelay1, operatingHoursRelay2, operatingHoursRelay3).take(relayCount + 1)
                .map { it.name to DurationCodes.formatDurationMinutes(it.effectiveBytes) })

    /** The actual trip counter of each relay, then their totals. */
    val actualTripCounterSummary: List<Pair<String, String>>
        get() = (listOf(actualTripCounterRelay1, actualTripCounterRelay2, actualTripCounterRelay3).take(relayCount) +
            listOf(tripCounterRelay1, tripCounterRelay2, tripCounterRelay3).take(relayCount)).map { it.name to it.shown }

    /**
     * Three statistics per channel, in channel order, so take(3 * channelCount) keeps only channel
     * 1 on a CM_TCS011 and all nine otherwise.
     */
    private val statistics: List<Variable>
        get() = listOf(minValueCh1, maxValueCh1, avgValueCh1, minValueCh2, maxValueCh2, avgValueCh2, minValueCh3, maxValueCh3, avgValueCh3)
            .take(3 * channelCount)

    /** Minimum, maximum and average of each channel. */
    fun getMeasurementItems(metric: Boolean): List<Pair<String, String>> = statistics.map { it.name to it.shown }

    /** The raw values of the same statistics. */
    val profileValueStrings: List<String> get() = statistics.map { it.shown }

    /** Password resets: how many, and when the last one was. */
    val durationItems: List<Pair<String, String>>
        get() = listOf(passwordResetCounter.name to passwordResetCounter.shown, lastPasswordResetTimestamp.name to lastPasswordResetTimestamp.shown)

    val factoryResetSummary: List<Pair<String, String>> get() = listOf(factoryResetCounter.name to factoryResetCounter.shown)

    /** The event history as rows: channel, event, and relays with the time since. */
    fun eventHistoryRows(withRelays: Boolean, service: SmrDeviceService): List<Triple<String, String, String>> =
        eventHistory.buildRows(withRelays, timeSincePowerOn.shown.toIntOrNull() ?: 0, currentSettingProfile, service)

    /**
     * Builds the ParameterItem rows of the information screens from a title, a value and an
     * optional unit.
     */
    private fun item(title: String, value: String?, unit: String? = null) =
        ParameterItem<AlarmItemData>().apply { this.title = title; this.value = value; this.unit = unit }

    /** Identity, firmware and the active profile. */
    fun getDeviceInformationItems(profile: ProfileSetting): List<ParameterItem<AlarmItemData>> =
        deviceLink.getDisplayItems().map { item(it.first, it.second) } + item("Active profile", ProfileSetting.displayName(profile))

    /** Each channel's reading, its sensor status as the unit. */
    fun getChannelParameters(metric: Boolean): List<ParameterItem<AlarmItemData>> =
        buildChannelItems(metric).map { item(it.name!!, it.value, it.unit) }

    /** Each relay's state. */
    val relayStateItems: List<ParameterItem<AlarmItemData>>
        get() = buildRelayReadings(ProfileSetting.CURRENT_SETTING).map { item(it.value!!, it.name) }

    /**
     * Clearing comes first, so the zero defaults are what remains.
     */
    fun resetToDefaults() {
        clearAllSettings()
        setDefaultValues()
    }
}
