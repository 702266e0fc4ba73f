package app.device

import app.device2.DeviceType
import app.device2.ProfileSetting
import app.sensors.DeviceCode
import device.config.CrcValidator
import services.SmrDeviceService

typealias Page = Variable
typealias ProfileVariable = SmrProfile

val Page.pageAddressDec: Int get() = byteOffset

/**
 * The relay's NFC memory as settings. Sector 0: pages 0-3 tag header, 4 Identify_Device,
 * 5 Params_changed, 20-34 common settings (CRC in 35), then five profiles of 35 pages each with
 * their CRC in the 36th (current from 36, user settings 1-4 from 72, 108, 144, 180), 227 AUTH0,
 * 229 PWD, 230 PACK. Sector 1 holds the identity that NfcDeviceData reads.
 */
class DeviceSettings {
    private val writable = mutableListOf<Variable>()
    private val common = mutableListOf<Variable>()
    private var parametersLoaded = false

    /** Identify_Device holds pageIndex while the relay is off and seedOne while it is on. */
    val pageIndex = 5
    val seedOne = 4

    val identifyDevice: Page = Variable("Identify_Device", 0, 4, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4))
    val paramsChanged: Page = v("Params_changed", 5, 0, 0, 18, 1, common = false)
    val auth0: Page = v("AUTH0", 227, 3, 0, 14, 255, common = false)
    val password: Variable = v("Password", 229, 0, 0, 4, 4294967295L, common = false)
    val pack: Variable = v("PACK", 230, 0, 0, 4, 4294967295L, common = false)

    val activeProfile = v("Active_Profile", 20, 0, 0, 12, 11)
    val temperatureUnit = v("Display_Temperature_Unit", 20, 1, 0, 11, 1)
    val passwordProtection = v("Password_Protection", 20, 1, 1, 18, 1)
    val nfcModeDisabled = v("NFC_Mode_Disabled", 20, 1, 2, 18, 1)
    val displayBacklightOnTime = v("Display_Backlight_On_Time", 20, 1, 4, 16, 15)
    val modbusBaudRate = v("Modbus_Baud_Rate", 20, 2, 0, 22, 15)
    val busFaultReaction = v("Bus_Fault_Reaction", 20, 2, 4, 17, 15)
    val modbusAddress = v("Modbus_Address", 20, 3, 0, 14, 247)
    val powerOnDelay = v("Power_On_Delay", 21, 0, 0, 3, 600)
    val temperatureResistanceChannel1 = v("Temperature_Resistance_Channel1", 21, 2, 0, 14, 255)
    val reservedCommonByte = v("Reserved_Common_Byte", 21, 3, 0, 14, 255)
    val modbusFrame = v("Modbus_Frame", 22, 0, 0, 13, 3)
    val userDefinedText1Items = (0..7).map { v("User_Defined_Text1_$it", 23 + it / 4, it % 4, 0, 14, 255) }
    val userDefinedText2Items = (0..7).map { v("User_Defined_Text2_$it", 25 + it / 4, it % 4, 0, 14, 255) }
    val userDefinedText3Items = (0..7).map { v("User_Defined_Text3_$it", 27 + it / 4, it % 4, 0, 14, 255) }
    val reservedCommonDWords = (29..34).map { v("Reserved_Common_DWord_$it", it, 0, 0, 4, 4294967295L) }

    /** The labels by which the common settings screen hands its items back. */
    val displayTemperatureUnitKey = temperatureUnit.name
    val powerOnDelayKey = powerOnDelay.name
    val backlightOnTimeKey = displayBacklightOnTime.name
    val userDefinedTextKey1 = "User_Defined_Text1"
    val userDefinedTextKey2 = "User_Defined_Text2"
    val userDefinedTextKey3 = "User_Defined_Text3"
    val parameterChecksumCommon = v("Parameter_Checksum_Common", 35, 0, 0, 4, 4294967295L, common = false)
    val parameterChecksumCalibration = Variable("Parameter_Checksum_Calibration", 0, 232, 0, 0, 1, 0L, 4294967295L, 0f, false, DeviceCode(4))

    val currentSettingProfile: ProfileVariable = profileAt("Current", 36)
    val userSetting1Profile: ProfileVariable = profileAt("User1", 72)
    val userSetting2Profile: ProfileVariable = profileAt("User2", 108)
    val userSetting3Profile: ProfileVariable = profileAt("User3", 144)
    val userSetting4Profile: ProfileVariable = profileAt("User4", 180)
    val profiles = listOf(currentSettingProfile, userSetting1Profile, userSetting2Profile, userSetting3Profile, userSetting4Profile)

    /** Identity, firmware and type, from sector 1. */
    val deviceLink = NfcDeviceData()

    val deviceType: DeviceType get() = deviceLink.getDeviceTypeEnum()
    val isModbusDevice: Boolean get() = deviceType == DeviceType.CM_TCN012
    val isLegacyDevice: Boolean get() = deviceLink.getFirmwareVersion().let { it.isNotEmpty() && it < "0.14.1" }
    val isExtendedDevice: Boolean get() = deviceType != DeviceType.CM_TCS011
    val displayTemperatureUnitValue: String get() = temperatureUnit.effectiveDisplay ?: ""

    /** The common settings, without their checksum. */
    val allSettings: List<Variable> get() = common

    /** Every setting with a change not yet written to the tag. */
    val changedSettings: List<Variable> get() = writable.filter { it.dirty }

    private fun v(name: String, page: Int, slot: Int, shift: Int, type: Int, upper: Long, length: Int = 1, common: Boolean = true): Variable {
        val variable = Variable(name, 0, page, slot, shift, length, 0L, upper, 0f, true, DeviceCode(type))
        writable += variable
        if (common) this.common += variable
        return variable
    }

    private fun profileAt(prefix: String, base: Int) = SmrProfile().apply {
        fun p(name: String, offset: Int, slot: Int, shift: Int, type: Int, upper: Long) =
            v("${prefix}_$name", base + offset, slot, shift, type, upper, common = false)
        val groups = (0..8).map { i ->
            SignalGroup().apply {
                signal = p("Signal${i + 1}", 2 * i, 0, 0, 1, 255)
                hysteresis = p("Hysteresis${i + 1}", 2 * i, 1, 0, 14, 255)
                threshold = p("Threshold${i + 1}", 2 * i, 2, 0, 3, 65535)
                onDelay = p("OnDelay${i + 1}", 2 * i + 1, 0, 0, 3, 65535)
                offDelay = p("OffDelay${i + 1}", 2 * i + 1, 2, 0, 3, 65535)
            }
        }
        signal1 = groups[0]; signal2 = groups[1]; signal3 = groups[2]; signal4 = groups[3]; signal5 = groups[4]
        signal6 = groups[5]; signal7 = groups[6]; signal8 = groups[7]; signal9 = groups[8]
        val cycles = (0..2).map { i ->
            CycleTimePair().apply {
                cycleTime = p("CycleTime${i + 1}", 18 + i, 0, 0, 3, 65535)
                onTime = p("OnTime${i + 1}", 18 + i, 2, 0, 3, 65535)
            }
        }
        cyclicSwitchingFunction1 = cycles[0]; cyclicSwitchingFunction2 = cycles[1]; cyclicSwitchingFunction3 = cycles[2]
        sensorTypeChannel1 = p("Channel1", 21, 0, 0, 2, 5)
        sensorTypeChannel2 = p("Channel2", 21, 0, 4, 2, 5)
        sensorTypeChannel3 = p("Channel3", 21, 1, 0, 2, 5)
        analogOutputConfiguration = p("AnalogOutput", 21, 1, 4, 10, 15)
        principleWorkingRelay1 = p("PrincipleWorkingRelay1", 21, 2, 0, 5, 1)
        principleWorkingRelay2 = p("PrincipleWorkingRelay2", 21, 2, 1, 5, 1)
        principleWorkingRelay3 = p("PrincipleWorkingRelay3", 21, 2, 2, 5, 1)
        relay1ResetFunction = p("Relay1ResetFunction", 21, 2, 3, 25, 1)
        relay2ResetFunction = p("Relay2ResetFunction", 21, 2, 4, 25, 1)
        relay3ResetFunction = p("Relay3ResetFunction", 21, 2, 5, 25, 1)
        reservedProfileBit0 = p("ReservedBit0", 21, 3, 0, 18, 1)
        reservedProfileBit1 = p("ReservedBit1", 21, 3, 1, 18, 1)
        reservedProfileBit2 = p("ReservedBit2", 21, 3, 2, 18, 1)
        reservedProfileBit3 = p("ReservedBit3", 21, 3, 3, 18, 1)
        signalMappingRelay1 = p("SignalMappingRelay1", 22, 0, 0, 7, 4294967295L)
        signalMappingRelay2 = p("SignalMappingRelay2", 23, 0, 0, 7, 4294967295L)
        signalMappingRelay3 = p("SignalMappingRelay3", 24, 0, 0, 7, 4294967295L)
        analogOutputLowLimit = p("AnalogOutputLowLimit", 25, 0, 0, 3, 65535)
        analogOutputHighLimit = p("AnalogOutputHighLimit", 25, 2, 0, 3, 65535)
        reservedProfileByte0 = p("ReservedByte0", 26, 0, 0, 14, 255)
        reservedProfileByte1 = p("ReservedByte1", 26, 1, 0, 14, 255)
        reservedProfileByte2 = p("ReservedByte2", 26, 2, 0, 14, 255)
        reservedProfileDWord0 = p("ReservedDWord0", 27, 0, 0, 4, 4294967295L)
        reservedProfileWord0 = p("ReservedWord0", 28, 0, 0, 3, 65535)
        reservedProfileWord1 = p("ReservedWord1", 28, 2, 0, 3, 65535)
        reservedProfileWord2 = p("ReservedWord2", 29, 0, 0, 3, 65535)
        reservedProfileWord3 = p("ReservedWord3", 29, 2, 0, 3, 65535)
        reservedProfileWord4 = p("ReservedWord4", 30, 0, 0, 3, 65535)
        reservedProfileWord5 = p("ReservedWord5", 30, 2, 0, 3, 65535)
        reservedProfileWord6 = p("ReservedWord6", 31, 0, 0, 3, 65535)
        parameterChecksum = p("ParameterChecksum", 35, 0, 0, 4, 4294967295L)
        initLists()
    }

    /** The profile of a stored slot (current or user setting), null for the presets. */
    fun getProfile(setting: ProfileSetting): ProfileVariable? = profiles.getOrNull(setting.ordinal)

    fun getProfileItems(setting: ProfileSetting): List<Variable> = getProfile(setting)?.getAllItems() ?: emptyList()

    /** A common setting by the label its screen item carries. */
    fun getSettingByTitle(title: String): Variable? = common.firstOrNull { it.name == title }

    /** The Modbus settings as they stand, named as their screen items are labelled. */
    fun buildSerialPortItems(): List<app.device3.DeviceSettings> =
        listOf(modbusBaudRate, modbusFrame, modbusAddress, temperatureResistanceChannel1)
            .map { app.device3.DeviceSettings(it.name, it.effectiveDisplay) }

    fun isPasswordProtectionEnabled(): Boolean = passwordProtection.effectiveBytes?.firstOrNull() == 1.toByte()

    fun hasChangedSettings(): Boolean = changedSettings.isNotEmpty()

    fun setParametersLoaded(loaded: Boolean) {
        parametersLoaded = loaded
    }

    fun isParametersLoaded(): Boolean = parametersLoaded

    /** The checksums are computed anew for each write. */
    fun resetSettingsBytes() {
        parameterChecksumCommon.clearPending()
        profiles.forEach { it.parameterChecksum.clearPending() }
    }

    /** Called once the pages are on the tag: the written values become the committed ones. */
    fun resetAllSettingStates() {
        writable.forEach { it.commit() }
    }

    /** Loads one sector's bytes: the settings from sector 0, the identity from sector 1. */
    fun writeSectorData(service: SmrDeviceService, data: ByteArray, sector: Int) {
        if (sector == 0) {
            identifyDevice.loadFromBuffer(data)
            writable.forEach { it.loadFromBuffer(data) }
            CrcValidator.verifyAll(service, listOf(parameterChecksumCommon) + profiles.map { it.parameterChecksum }, data)
        } else {
            deviceLink.parseNfcMemory(data)
            deviceLink.parseDeviceType()
            service.getReadListener()?.refreshInfo()
        }
    }

    fun clearAllSettings() {
        writable.forEach { it.reset() }
        identifyDevice.reset()
        deviceLink.reset()
    }

    /** Every setting at zero, the way a blank relay holds them. */
    fun setDefaultValues() {
        writable.forEach { it.setValue(ByteArray(it.rangeMax.coerceAtLeast(1)), false) }
    }

    fun resetToDefaults() {
        clearAllSettings()
        setDefaultValues()
    }
}
