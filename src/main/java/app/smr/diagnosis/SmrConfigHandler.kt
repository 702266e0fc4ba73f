/*
 * Converts between the settings held by SmrDeviceService and a DeviceConfig that is stored as JSON
 * in .smr files. On export, buildConfig reads device information, monitoring values, diagnosis
 * counters, every profile and the common settings into a DeviceConfig, which is serialized and
 * written under the "smr_configuration" label. On import, loadConfig parses the file, rejects it
 * when its device type family differs from the connected device, and then runs applyConfig,
 * applyDeviceSettings and applyModeSettings in that order before the listeners are refreshed.
 * Export and import share a positional layout: lists such as channels, relays and statistics are
 * written in a fixed order and read back by the same indexes. CM_TCS011 uses shorter layouts with
 * fewer channels and relays.
 */
package app.smr.diagnosis

import android.content.Context
import app.device.Variable
import app.device2.CyclicSwitchingFunction
import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device2.RelayId
import app.device2.SignalLevel
import app.sensors.AlarmLookup
import app.sensors.BaudRateCodes
import app.sensors.DurationCodes
import app.sensors.ErrorCode
import app.sensors.OutputState
import app.sensors.ParityCodes
import app.sensors.RelayCodes
import app.sensors.ResetMode
import app.sensors.SensorInput
import app.sensors.SignalId
import app.sensors.StatusCodes
import app.sensors.SwitchPrinciples
import app.sensors.TemperatureUnits
import app.sensors.TimeoutSettings
import app.sensors.TripCodes
import app.sensors.UserText
import app.util2.DateUtils
import app.util2.JsonUtils
import deviceconfig.DeviceConfig
import device.config.ByteConverter
import device.config.DeviceFileManager
import device.config.ParameterTable
import services.AlarmEventSource
import services.SmrConfigService
import services.SmrDeviceService
import java.io.File
import java.io.FileInputStream
import java.util.Calendar

/** Import/export of the SMR device + settings JSON config (*.smr). */
class SmrConfigHandler : AlarmEventSource {

    /**
     * Sections that depend on isParametersLoaded(), namely device information, monitoring and
     * diagnosis, are filled only when it returns false. Configuration and common settings are
     * always filled. Every indexed read below assumes that the deviceSettings lists are long
     * enough for the device type, because only emptiness is checked.
     */
    private fun buildConfig(dService: SmrDeviceService): DeviceConfig {
        val config = DeviceConfig()
        val deviceSettings = dService.deviceSettings
        // loadConfig compares this code through DeviceType.fromString when importing, so
        // toDeviceCode and fromString must stay inverses or every file will be rejected.
        config.deviceTypeFamily = DeviceType.toDeviceCode(deviceSettings.deviceLink.getDeviceTypeEnum())

        // When parameters are loaded, config.deviceInformation is left unset and no identification
        // data is exported.
        if (!deviceSettings.isParametersLoaded()) {
            val deviceInformation = DeviceConfig.DeviceInformation()
            config.deviceInformation = deviceInformation
            val devInfo = deviceSettings.deviceLink
            deviceInformation.identificationNumber =
                devInfo.getIdentificationNumber()
            deviceInformation.index = devInfo.getIndex()
            // A null device type or serial number is exported as an empty string.
            deviceInformation.deviceType = devInfo.getDeviceType() ?: ""
            deviceInformation.productionDate = devInfo.getProductionDate()
            deviceInformation.baInst = devInfo.getBaInst()
            deviceInformation.factory = devInfo.getProductionFactory()
            deviceInformation.year = devInfo.getYear()
            deviceInformation.serialNumber = devInfo.getSerialNumber() ?: ""
            deviceInformation.firmwareVersionHigh =
                devInfo.getFirmwareVersionHigh()
            deviceInformation.firmwareVersionLow = devInfo.getFirmwareVersionLow()
            deviceInformation.firmwareVersionRelease =
                devInfo.getFirmwareVersionRelease()
        }

        // Monitoring
        if (!deviceSettings.isParametersLoaded()) {
            // Monitoring is guarded by the same isParametersLoaded() condition as device
            // information.
            val monitoring = DeviceConfig.Monitoring()
            config.monitoring = monitoring

            // For each channel index, the item's value text and the decimal raw reading form one
            // TextValue, and the item's unit text goes into sensorsStatus at the same index.
            // applyDeviceSettings reads those status texts back through ErrorCode.parseErrorCode.
            val channelItems = deviceSettings.buildChannelItems(false)
            val deviceType = deviceSettings.deviceType

            // Channels
            val value1 = ByteConverter.parseDecimalIntAscii(deviceSettings.temperatureResistanceChannel12.rawValue)
            monitoring.channels.add(
                DeviceConfig.TextValue(channelItems[0].value ?: "", value1.toString())
            )
            monitoring.sensorsStatus.add(channelItems[0].unit ?: "")
            // CM_TCS011 exports one channel and every other type exports three. Import therefore
            // treats channels 2 and 3 as optional.
            if (deviceType != DeviceType.CM_TCS011) {
                val value2 = ByteConverter.parseDecimalIntAscii(deviceSettings.temperatureResistanceChannel2.rawValue)
                monitoring.channels.add(
                    DeviceConfig.TextValue(channelItems[1].value ?: "", value2.toString())
                )
                monitoring.sensorsStatus.add(channelItems[1].unit ?: "")
                val value3 = ByteConverter.parseDecimalIntAscii(deviceSettings.temperatureResistanceChannel3.rawValue)
                monitoring.channels.add(
                    DeviceConfig.TextValue(channelItems[2].value ?: "", value3.toString())
                )
                monitoring.sensorsStatus.add(channelItems[2].unit ?: "")
            }

            // Relays
            val relayReadings = deviceSettings.buildRelayReadings(ProfileSetting.CURRENT_SETTING)
            monitoring.relays.add(
                DeviceConfig.RelayInfo(relayReadings[0].value ?: "", deviceSettings.relayState1.displayValue ?: "")
            )
            monitoring.relays.add(
                DeviceConfig.RelayInfo(relayReadings[1].value ?: "", deviceSettings.relayState2.displayValue ?: "")
            )
            if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                monitoring.relays.add(
                    DeviceConfig.RelayInfo(relayReadings[2].value ?: "", deviceSettings.relayState3.displayValue ?: "")
                )
            }

            // Modbus
            if (deviceSettings.deviceType == DeviceType.CM_TCN012) {
                // The Modbus state is exported only for CM_TCN012. On import it is restored only
                // when the text is non-empty and the device is also CM_TCN012.
                monitoring.modbusState = deviceSettings.modbusState.displayValue ?: ""
            }

            // Diagnosis
            val diagnosis = monitoring.diagnosis

            // Event-History
            val entries = deviceSettings.getEventHistoryRecords(metricUnits = false, dService)
            for (r in entries) {
                diagnosis.eventsHistory.add("${r.first}: ${r.second}")
            }

            // Operating Hours
            val operatingHoursItems = deviceSettings.operatingHoursItems
            // The positions are fixed: 0 is time since power-on, 1 is total operating hours and 2
            // to 4 are relays 1 to 3. Only emptiness is checked, so a non-CM_TCS011 device needs
            // at least five entries.
            if (operatingHoursItems.isNotEmpty()) {
                diagnosis.operatingHours.timeSincePowerOn = operatingHoursItems[0].second
                diagnosis.operatingHours.operatingHours = operatingHoursItems[1].second
                diagnosis.operatingHours.operatingHoursRelay1 = operatingHoursItems[2].second
                diagnosis.operatingHours.operatingHoursRelay2 = operatingHoursItems[3].second
                if (deviceType != DeviceType.CM_TCS011) {
                    diagnosis.operatingHours.operatingHoursRelay3 = operatingHoursItems[4].second
                }
            }

            // Maintenance Counters
            val tripCounterSummary = deviceSettings.actualTripCounterSummary
            // The layout depends on the type. Other types give six entries, the three actual trip
            // counters followed by the three trip counters. CM_TCS011 gives four entries, two of
            // each.
            if (tripCounterSummary.isNotEmpty()) {
                if (deviceType != DeviceType.CM_TCS011) {
                    diagnosis.maintenanceCounters.actualTripCounterRelay1 = tripCounterSummary[0].second
                    diagnosis.maintenanceCounters.actualTripCounterRelay2 = tripCounterSummary[1].second
                    diagnosis.maintenanceCounters.actualTripCounterRelay3 = tripCounterSummary[2].second
                    diagnosis.maintenanceCounters.tripCounterRelay1 = tripCounterSummary[3].second
                    diagnosis.maintenanceCounters.tripCounterRelay2 = tripCounterSummary[4].second
                    diagnosis.maintenanceCounters.tripCounterRelay3 = tripCounterSummary[5].second
                } else {
                    diagnosis.maintenanceCounters.actualTripCounterRelay1 = tripCounterSummary[0].second
                    diagnosis.maintenanceCounters.actualTripCounterRelay2 = tripCounterSummary[1].second
                    diagnosis.maintenanceCounters.tripCounterRelay1 = tripCounterSummary[2].second
                    diagnosis.maintenanceCounters.tripCounterRelay2 = tripCounterSummary[3].second
                }
            }

            // Statistics
            val measurementItems = deviceSettings.getMeasurementItems(false)
            val valueStrings = deviceSettings.profileValueStrings
            // Statistics are stored in min, max, avg order per channel: entries 0 to 2 for channel
            // 1 and, on types other than CM_TCS011, 3 to 8 for channels 2 and 3. applyTimings
            // reads them back by exactly these indexes.
            if (measurementItems.isNotEmpty()) {
                diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[0].second, valueStrings[0]))
                diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[1].second, valueStrings[1]))
                diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[2].second, valueStrings[2]))
                if (deviceType != DeviceType.CM_TCS011) {
                    diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[3].second, valueStrings[3]))
                    diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[4].second, valueStrings[4]))
                    diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[5].second, valueStrings[5]))
                    diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[6].second, valueStrings[6]))
                    diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[7].second, valueStrings[7]))
                    diagnosis.statistics.add(DeviceConfig.TextValue(measurementItems[8].second, valueStrings[8]))
                }
            }

            // Password Reset Counter
            val durationItems = deviceSettings.durationItems
            // Entry 0 holds the reset counter and entry 1 holds the timestamp of the last reset.
            if (durationItems.isNotEmpty()) {
                diagnosis.passwordResetCounter.passwordResetCounter = durationItems[0].second
                diagnosis.passwordResetCounter.lastPasswordResetTimestamp = durationItems[1].second
            }

            // Factory Reset
            val factoryResetSummary = deviceSettings.factoryResetSummary
            if (factoryResetSummary.isNotEmpty()) {
                // Only the first factory-reset entry is exported.
                diagnosis.factoryReset.summary = factoryResetSummary[0].second
            }
        }

        // Configuration
        val config2 = DeviceConfig.Configuration()
        // The configuration section is always built, whether or not parameters are loaded.
        config.configuration = config2

        // This loop relies on the profile ordinals from CURRENT_SETTING to USER_SETTING_4 being
        // contiguous. The !! throws if a profile for any of those ordinals is missing.
        for (ordinal in ProfileSetting.CURRENT_SETTING.ordinal..ProfileSetting.USER_SETTING_4.ordinal) {
            val profile = deviceSettings.getProfile(ProfileSetting.fromIndex(ordinal))!!
            // With parameters loaded, profiles never marked initialized are left out. Otherwise
            // every profile is exported. applyModeSettings sets initialized on each profile it
            // imports.
            if (deviceSettings.isParametersLoaded() && !profile.initialized) continue

            val m = DeviceConfig.Profile().apply {
                // On import the display name is mapped back through ProfileSetting.indexOfName, so
                // this text is the key that matches the file's profile to the device profile.
                name = ProfileSetting.displayName(ProfileSetting.fromIndex(ordinal))
            }

            // The sensor types give one entry on CM_TCS011 and three otherwise, which matches the
            // sensorTypeChannels indexes used on import.
            val settingsItems = profile.buildSettingsItems(dService)
            if (settingsItems.size > 0) {
                m.settings.sensorTypes.add(settingsItems[0].value ?: "")
                if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                    m.settings.sensorTypes.add(settingsItems[1].value ?: "")
                    m.settings.sensorTypes.add(settingsItems[2].value ?: "")
                }
            }

            // A SignalConfig is appended for each of SIGNAL_1 to SIGNAL_9, even when its items are
            // missing, so that index i of signalConfigs always matches profile.signals[i] on
            // import.
            for (signalOrdinal in SignalLevel.SIGNAL_1.ordinal..SignalLevel.SIGNAL_9.ordinal) {
                val signalItems = profile.buildSignalItems(dService, SignalLevel.fromIndex(signalOrdinal))
                val s = DeviceConfig.SignalConfig()
                // When there is more than one item, entries 0 to 5 are read as signal source,
                // threshold source, threshold text, hysteresis text, on-delay and off-delay.
                if (signalItems.size > 1) {
                    s.signalSource = signalItems[0].value ?: ""
                    s.thresholdSource = signalItems[1].value ?: ""

                    val sig = profile.getSignalProfile(SignalLevel.fromIndex(signalOrdinal))
                    // Both the raw decimal value and the formatted text are stored. Import
                    // rebuilds the bytes from stringValue through writeThreshold and does not use
                    // rawValue.
                    val value1 = ByteConverter.parseDecimalIntAscii(sig!!.threshold.effectiveBytes)
                    s.threshold.rawValue = value1.toString()
                    s.threshold.stringValue = signalItems[2].value ?: ""
                    val value2 = ByteConverter.parseDecimalIntAscii(sig!!.hysteresis.effectiveBytes)
                    s.hysteresis.rawValue = value2.toString()
                    s.hysteresis.stringValue = signalItems[3].value ?: ""

                    // A delay is exported with an "s" suffix, so "5" becomes "5s". A null or empty
                    // delay becomes "", and import turns that into two zero bytes.
                    if (signalItems[4].value != null && signalItems[4].value != "") {
                        s.onDelay = "${signalItems[4].value}s"
                    } else {
                        s.onDelay = ""
                    }

                    if (signalItems[5].value != null && signalItems[5].value != "") {
                        s.offDelay = "${signalItems[5].value}s"
                    } else {
                        s.offDelay = ""
                    }
                }
                m.signals.signalConfigs.add(s)
            }

            // The three cyclic switching functions are written in order with a "min" suffix, for
            // example "15min". Import strips everything from the first "min" onward.
            m.signals.cyclicSwitchings.add(
                DeviceConfig.CyclicSwitching(
                    "${profile.cyclicSwitchingFunction1.cycleTime.effectiveDisplay}min",
                    "${profile.cyclicSwitchingFunction1.onTime.effectiveDisplay}min"
                )
            )
            m.signals.cyclicSwitchings.add(
                DeviceConfig.CyclicSwitching(
                    "${profile.cyclicSwitchingFunction2.cycleTime.effectiveDisplay}min",
                    "${profile.cyclicSwitchingFunction2.onTime.effectiveDisplay}min"
                )
            )
            m.signals.cyclicSwitchings.add(
                DeviceConfig.CyclicSwitching(
                    "${profile.cyclicSwitchingFunction3.cycleTime.effectiveDisplay}min",
                    "${profile.cyclicSwitchingFunction3.onTime.effectiveDisplay}min"
                )
            )

            // Because the loop below is inclusive and starts at 0, this gives three relay configs,
            // or two on CM_TCS011, as long as RelayId ordinals start at 0.
            val maxIdx = if (deviceSettings.deviceType != DeviceType.CM_TCS011) RelayId.RELAY_3.ordinal else RelayId.RELAY_2.ordinal
            for (i2 in 0..maxIdx) {
                // The triple holds the working principle in first, the enabled signals in second
                // and the reset function in third.
                val relayInfo = profile.getRelayInfo(RelayId.fromIndex(i2)!!)
                val r = DeviceConfig.RelayConfig()
                r.workingPrinciple = relayInfo.first ?: ""
                r.relayResetFunction = relayInfo.third ?: ""
                for (j in relayInfo.second) {
                    r.signalsEnabled.add(j)
                }
                m.relays.relayConfigs.add(r)
            }
            // Profiles are appended in ordinal order, minus any that were skipped.
            config2.profiles.add(m)
        }

        // Common Settings
        val settings = DeviceConfig.CommonSettings()
        config.commonSettings = settings

        settings.temperatureUnit = deviceSettings.temperatureUnitText
        // The delay is written as "<value>s", for example "10s". applyConfig takes the text before
        // the first "s" back to a number.
        settings.powerOnDelay = "${deviceSettings.powerOnDelayValue}s"
        settings.displayBacklightOnTime = deviceSettings.displayBacklightValue

        val userDefinedTexts = deviceSettings.parameterSummaries
        // parameterSummaries must hold at least three entries, one for each user-defined text.
        settings.userDefinedTexts.add(DeviceConfig.UserDefinedText(userDefinedTexts[0]))
        settings.userDefinedTexts.add(DeviceConfig.UserDefinedText(userDefinedTexts[1]))
        settings.userDefinedTexts.add(DeviceConfig.UserDefinedText(userDefinedTexts[2]))

        // The Modbus fields are exported for every device type, unlike the monitoring Modbus
        // state.
        settings.modbusBaudRate = deviceSettings.modbusBaudRateValue
        settings.modbusFrame = deviceSettings.modbusFrameValue
        settings.modbusAddress = deviceSettings.modbusAddressValue
        settings.modbusTimeout = deviceSettings.modbusTimeoutValue

        return config
    }

    private fun createFileName(dService: SmrDeviceService): String {
        //fileName@extension(timeStamp).smr
        return (if (dService.isConnected) "${dService.deviceSettings.deviceLink.getDeviceType()}@nfcSettings"
                else "Demo_CM-TCN.011@nfcSettings") +
            "(${DateUtils.fileStampFormat.format(Calendar.getInstance().time)}).smr"
    }

    private fun applyConfig(dService: SmrDeviceService, config: DeviceConfig) {
        // If the file has no common settings, this method returns before anything is written. The
        // later apply steps still run.
        val common = config.commonSettings ?: return
        val deviceSettings = dService.deviceSettings

        // The unit text is mapped to an index and stored as a single byte.
        deviceSettings.displayTemperatureUnit.bytes = byteArrayOf(
            TemperatureUnits.unitIndex(common.temperatureUnit).toByte()
        )

        // Example: "10s".split("s")[0] gives "10", which becomes 10.0. No NumberFormatException is
        // caught here, so a non-numeric value ends the import with the temperature unit already
        // written.
        val powerOnDelayInSeconds = common.powerOnDelay.split("s")[0].toDouble()
        // The seconds are multiplied by the variable's length, truncated, and then clamped to
        // rangeMax. For example, with a length of 10, 10.0 seconds becomes 100.
        val powerOnDelay = (powerOnDelayInSeconds * deviceSettings.powerOnDelay.length).toInt()
        deviceSettings.powerOnDelay.bytes = ByteConverter.intToBytesClamped(powerOnDelay, deviceSettings.powerOnDelay.rangeMax)

        deviceSettings.displayBacklightOnTime.bytes = byteArrayOf(
            TimeoutSettings.parse(common.displayBacklightOnTime).toByte()
        )

        UserText.hasMatch(
            common.userDefinedTexts[0].userDefinedText,
            deviceSettings.userDefinedText1Items
        )

        UserText.hasMatch(
            common.userDefinedTexts[1].userDefinedText,
            deviceSettings.userDefinedText2Items
        )

        UserText.hasMatch(
            common.userDefinedTexts[2].userDefinedText,
            deviceSettings.userDefinedText3Items
        )

        // The baud-rate text is mapped to a code and stored as a single byte.
        val modbusBaudRate = BaudRateCodes.parseBaudRate(common.modbusBaudRate).toByte()
        deviceSettings.modbusBaudRate.bytes = byteArrayOf(modbusBaudRate)

        // Both writes share one try block. If the address fails to parse, the timeout is skipped
        // as well. If only the timeout fails, the address has already been written.
        try {
            deviceSettings.modbusAddress.bytes = byteArrayOf(common.modbusAddress.toInt().toByte())
            deviceSettings.modbusTimeout.bytes = byteArrayOf(common.modbusTimeout.toInt().toByte())
        } catch (e: NumberFormatException) { }

        // The frame text is mapped through the parity codes to a single byte.
        val modbusFrame = ParityCodes.parseParity(common.modbusFrame).toByte()
        deviceSettings.modbusFrame.bytes = byteArrayOf(modbusFrame)

        // The bus fault reaction is read from the common settings and stored as one byte.
        val busFaultReaction = RelayCodes.parseRelayMode(common.busFaultReaction).toByte()
        deviceSettings.busFaultReaction.bytes = byteArrayOf(busFaultReaction)
    }

    /**
     * The whole file is read as UTF-8 JSON. The method returns false before anything is written
     * when the type family does not match. Otherwise it applies the three sections and returns
     * true.
     */
    private fun loadConfig(dService: SmrDeviceService, cService: SmrConfigService, file: File): Boolean {
        val buffer = FileInputStream(file).use { it.readBytes() }
        val json = String(buffer, Charsets.UTF_8)
        val dcJson = JsonUtils.fromJson(json, DeviceConfig::class.java)

        // The enum of the connected device is compared with the family code that buildConfig
        // stored through DeviceType.toDeviceCode.
        if (dService.deviceSettings.deviceLink.getDeviceTypeEnum() != DeviceType.fromString(dcJson.deviceTypeFamily)) return false

        // The order matters here. applyModeSettings reads displayTemperatureUnit, which
        // applyConfig has just written.
        applyConfig(dService, dcJson)
        applyDeviceSettings(dService, dcJson)
        applyModeSettings(dService, cService, dcJson)
        return true
    }

    private fun applyDeviceSettings(dService: SmrDeviceService, config: DeviceConfig) {

        // Each value below is written with setValue(..., false). Nothing is restored when the file
        // has no monitoring section.
        val deviceSettings = dService.deviceSettings

        // Monitoring
        if (config.monitoring != null) {
            // Channel Values
            if (config.monitoring!!.channels.isNotEmpty()) {

                // Index 0 is guarded by isNotEmpty. A non-numeric raw value falls back to 0, which
                // is then clamped to rangeMax.
                val firstChannelValue = try {
                    config.monitoring!!.channels[0].rawValue.toInt()
                } catch (e: NumberFormatException) { 0 }

                deviceSettings.temperatureResistanceChannel12.setValue(ByteConverter.intToBytesClamped(firstChannelValue, deviceSettings.temperatureResistanceChannel12.rangeMax), false)

                // Channels 2 and 3 are optional. A missing index, as in a CM_TCS011 export, or a
                // non-numeric value is skipped silently and leaves the current value unchanged.
                try {
                    val secondChValue = config.monitoring!!.channels[1].rawValue.toInt()
                    deviceSettings.temperatureResistanceChannel2.setValue(ByteConverter.intToBytesClamped(secondChValue, deviceSettings.temperatureResistanceChannel2.rangeMax), false)
                } catch (e: NumberFormatException) { } catch (e: IndexOutOfBoundsException) { }

                try {
                    val thirdChValue = config.monitoring!!.channels[2].rawValue.toInt()
                    deviceSettings.temperatureResistanceChannel3.setValue(ByteConverter.intToBytesClamped(thirdChValue, deviceSettings.temperatureResistanceChannel3.rangeMax), false)
                } catch (e: NumberFormatException) { } catch (e: IndexOutOfBoundsException) { }
            }
            // Sensor Status
            if (config.monitoring!!.sensorsStatus.isNotEmpty()) {
                // Unlike the channel values, status entries 1 and 2 are read according to the
                // device type and not the list size.
                deviceSettings.sensorStatusCh1.setValue(byteArrayOf(ErrorCode.parseErrorCode(config.monitoring!!.sensorsStatus[0]).toByte()), false)
                if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                    deviceSettings.sensorStatusCh2.setValue(byteArrayOf(ErrorCode.parseErrorCode(config.monitoring!!.sensorsStatus[1]).toByte()), false)
                    deviceSettings.sensorStatusCh3.setValue(byteArrayOf(ErrorCode.parseErrorCode(config.monitoring!!.sensorsStatus[2]).toByte()), false)
                }
            }
            // Relays
            if (config.monitoring!!.relays.isNotEmpty()) {
                // Relay states 1 and 2 are always read, and relay 3 is read only on types other
                // than CM_TCS011.
                deviceSettings.relayState1.setValue(byteArrayOf(OutputState.parseState(config.monitoring!!.relays[0].state).toByte()), false)
                deviceSettings.relayState2.setValue(byteArrayOf(OutputState.parseState(config.monitoring!!.relays[1].state).toByte()), false)
                if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                    deviceSettings.relayState3.setValue(byteArrayOf(OutputState.parseState(config.monitoring!!.relays[2].state).toByte()), false)
                }
            }
            // Modbus
            if (config.monitoring!!.modbusState != "" && deviceSettings.deviceType == DeviceType.CM_TCN012) {
                // The state text is mapped to a status code and stored as a single byte.
                deviceSettings.modbusState.setValue(byteArrayOf(StatusCodes.parseStatus(config.monitoring!!.modbusState).toByte()), false)
            }
        }

        // Diagnosis
        if (config.monitoring != null) {
            // Event-History
            val tripsSize = config.monitoring!!.diagnosis.eventsHistory.size
            // Entry i goes into event-history slot i, so the device must offer at least as many
            // slots as the file has entries.
            for (i in 0 until tripsSize) {
                // Example: "X: 12s" splits into ["X", "12s"], and "12s".split("s")[0] gives "12".
                // An entry that does not give exactly two parts leaves its slot unchanged.
                val trip = config.monitoring!!.diagnosis.eventsHistory[i].split(": ")
                if (trip.size == 2) {

                    var value = trip[1].split("s")[0]
                    // A timestamp of "undefined" is stored as UInt.MAX_VALUE in four bytes.
                    if (value == "undefined") {
                        value = UInt.MAX_VALUE.toString()
                    }
                    // The event label is mapped to its TripCodes ordinal, which is written as one
                    // byte.
                    deviceSettings.eventHistory.getEventHistories()[i].setValue(byteArrayOf(TripCodes.ordinalOf(trip[0]).toByte()), false)
                    deviceSettings.eventHistory.getEventHistoryTimestamps()[i].setValue(ByteConverter.parseBytesOrEmpty(value, 4), false)
                }
            }
            // Operating Hours
            val hours = config.monitoring!!.diagnosis.operatingHours

            // Example: "3600s" becomes 3600, which is clamped into four bytes. A parse failure
            // writes an empty byte array.
            val timeSincePowerOnValue = try {
                ByteConverter.intToBytesClamped(hours.timeSincePowerOn.split("s")[0].toInt(), 4)
            } catch (e: NumberFormatException) {
                ByteArray(0)
            }
            deviceSettings.timeSincePowerOn.setValue(timeSincePowerOnValue, false)
            // Operating-hour texts are converted through DurationConverter. Relay 3 is restored
            // only on types other than CM_TCS011.
            deviceSettings.operatingHours.setValue(DurationCodes.DurationConverter.parseDurationToBytes(hours.operatingHours), false)
            deviceSettings.operatingHoursRelay1.setValue(DurationCodes.DurationConverter.parseDurationToBytes(hours.operatingHoursRelay1), false)
            deviceSettings.operatingHoursRelay2.setValue(DurationCodes.DurationConverter.parseDurationToBytes(hours.operatingHoursRelay2), false)
            if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                deviceSettings.operatingHoursRelay3.setValue(DurationCodes.DurationConverter.parseDurationToBytes(hours.operatingHoursRelay3), false)
            }

            // Maintenance Counters
            val counters = config.monitoring!!.diagnosis.maintenanceCounters
            // The actual trip counters use a width argument of 2 and the total trip counters use
            // 4.
            deviceSettings.actualTripCounterRelay1.setValue(ByteConverter.parseBytesOrEmpty(counters.actualTripCounterRelay1, 2), false)
            deviceSettings.actualTripCounterRelay2.setValue(ByteConverter.parseBytesOrEmpty(counters.actualTripCounterRelay2, 2), false)
            if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                deviceSettings.actualTripCounterRelay3.setValue(ByteConverter.parseBytesOrEmpty(counters.actualTripCounterRelay3, 2), false)
            }
            deviceSettings.tripCounterRelay1.setValue(ByteConverter.parseBytesOrEmpty(counters.tripCounterRelay1, 4), false)
            deviceSettings.tripCounterRelay2.setValue(ByteConverter.parseBytesOrEmpty(counters.tripCounterRelay2, 4), false)
            if (deviceSettings.deviceType != DeviceType.CM_TCS011) {
                deviceSettings.tripCounterRelay3.setValue(ByteConverter.parseBytesOrEmpty(counters.tripCounterRelay3, 4), false)
            }

            // Statistics Timings
            applyTimings(dService, config.monitoring!!.diagnosis)

            // Password Reset Counter
            val passwordCounter = config.monitoring!!.diagnosis.passwordResetCounter
            // The password counters pass each variable's rangeMax as the second argument instead
            // of a fixed width.
            deviceSettings.passwordResetCounter.setValue(ByteConverter.parseBytesOrEmpty(passwordCounter.passwordResetCounter, deviceSettings.passwordResetCounter.rangeMax), false)
            deviceSettings.lastPasswordResetTimestamp.setValue(ByteConverter.parseBytesOrEmpty(passwordCounter.lastPasswordResetTimestamp, deviceSettings.lastPasswordResetTimestamp.rangeMax), false)
        }
    }

    /**
     * Text that does not parse becomes 0.0. The value is multiplied by the variable's length,
     * truncated toward zero and clamped to rangeMax. For example, "2.5" with a length of 10 gives
     * 25.
     */
    private fun writeScaledValue(formattedValue: String, variable: Variable) {
        val value = try {
            formattedValue.toDouble()
        } catch (e: NumberFormatException) {
            0.0
        }
        val rawValue = (value * variable.length).toInt()
        variable.bytes = ByteConverter.intToBytesClamped(rawValue, variable.rangeMax)
    }

    /**
     * The unit is read once, after applyConfig has set its bytes in loadConfig's sequence, and it
     * is passed to every threshold and hysteresis conversion.
     */
    private fun applyModeSettings(dService: SmrDeviceService, cService: SmrConfigService, config: DeviceConfig) {

        val deviceSettings = dService.deviceSettings
        val temperatureUnit = deviceSettings.displayTemperatureUnit.effectiveDisplay

        // A missing configuration ends this method at once, so no profile is touched.
        for (p in config.configuration?.profiles ?: return) {

            // The profile name from the file is mapped back to a ProfileSetting. The !! throws if
            // the device has no profile for it.
            val mode = ProfileSetting.fromIndex(ProfileSetting.indexOfName(p.name))
            val profile = deviceSettings.getProfile(mode)!!
            // Marking the profile initialized means a later export with parameters loaded will
            // include it.
            profile.initialized = true

            // For the current setting, writeProfile runs before this profile's fields are
            // overwritten from the file below.
            if (mode == ProfileSetting.CURRENT_SETTING) {
                cService.writeProfile(dService, mode)
            }

            // Settings
            for (i in 0 until p.settings.sensorTypes.size) {
                // Sensor type i goes into channel i, so a file with three entries needs three
                // channel variables.
                val normalValue = SensorInput.parseType(p.settings.sensorTypes[i])
                profile.sensorTypeChannels[i].bytes = byteArrayOf(normalValue.toByte())
            }
            val cyclicSwitchingSize = p.signals.cyclicSwitchings.size
            // The suffix is stripped before parsing, so "15min" becomes "15". Index i addresses
            // both the file list and cyclicSwitchingFunctions.
            for (i in CyclicSwitchingFunction.CYCLIC_SWITCHING_FUNCTION_1.ordinal until cyclicSwitchingSize) {
                val bytes1 = ByteConverter.parseBytesOrEmpty(
                    p.signals.cyclicSwitchings[i].cycleTime.split("min")[0],
                    profile.cyclicSwitchingFunctions[i].cycleTime.rangeMax
                )
                val bytes2 = ByteConverter.parseBytesOrEmpty(
                    p.signals.cyclicSwitchings[i].onTime.split("min")[0],
                    profile.cyclicSwitchingFunctions[i].onTime.rangeMax
                )
                profile.cyclicSwitchingFunctions[i].cycleTime.bytes = bytes1
                profile.cyclicSwitchingFunctions[i].onTime.bytes = bytes2
            }

            // Signals
            for (i in 0 until p.signals.signalConfigs.size) {

                // Signal config i is written to profile.signals[i]. buildConfig always writes
                // nine.
                val signalSource = p.signals.signalConfigs[i].signalSource
                val thresholdSource = p.signals.signalConfigs[i].thresholdSource

                // The signal source and the threshold source are combined into one signal code
                // byte.
                val signalCode = AlarmLookup.alarmValue(signalSource, thresholdSource)
                profile.signals[i].signal.bytes = byteArrayOf(signalCode)

                val thresholdStringValue = p.signals.signalConfigs[i].threshold.stringValue
                // An empty threshold writes two zero bytes. Any other value is scaled and
                // formatted through writeThreshold.
                if (thresholdStringValue.isEmpty()) {
                    profile.signals[i].threshold.bytes = byteArrayOf(0, 0)
                } else {
                    writeThreshold(thresholdStringValue, profile.signals[i].threshold, signalSource, temperatureUnit ?: "", true)
                }

                val hysteresisStringValue = p.signals.signalConfigs[i].hysteresis.stringValue
                if (hysteresisStringValue.isEmpty()) {
                    profile.signals[i].hysteresis.bytes = byteArrayOf(0, 0)
                } else {
                    writeThreshold(hysteresisStringValue, profile.signals[i].hysteresis, signalSource, temperatureUnit ?: "", false)
                }

                // "5s" becomes "5". An empty delay, including one exported as "", writes two zero
                // bytes.
                val onDelayStringValue = p.signals.signalConfigs[i].onDelay.split("s")[0]
                if (onDelayStringValue.isEmpty()) {
                    profile.signals[i].onDelay.bytes = byteArrayOf(0, 0)
                } else {
                    writeScaledValue(onDelayStringValue, profile.signals[i].onDelay)
                }

                val offDelayStringValue = p.signals.signalConfigs[i].offDelay.split("s")[0]
                if (offDelayStringValue.isEmpty()) {
                    profile.signals[i].offDelay.bytes = byteArrayOf(0, 0)
                } else {
                    writeScaledValue(offDelayStringValue, profile.signals[i].offDelay)
                }
            }

            // Relays
            for (i in 0 until p.relays.relayConfigs.size) {

                // Each relay's working principle, reset function and signal mapping are written at
                // relay index i.
                val workingPrinciple = SwitchPrinciples.parseIndex(p.relays.relayConfigs[i].workingPrinciple).toByte()
                profile.relayPrincipleWorkings[i].bytes = byteArrayOf(workingPrinciple)

                val resetFunction = ResetMode.parseMode(p.relays.relayConfigs[i].relayResetFunction).toByte()
                profile.relayResetFunction[i].bytes = byteArrayOf(resetFunction)

                // The list of enabled signals is encoded into the byte array for that relay's
                // mapping.
                val relayMappings = SignalId.encodeSignals(p.relays.relayConfigs[i].signalsEnabled)
                profile.signalMappingRelays[i].bytes = relayMappings
            }
        }
    }

    /**
     * statistics[k].rawValue is read in min, max, avg order per channel. Only
     * NumberFormatException falls back to 0, so the list must hold at least three entries, or nine
     * on types other than CM_TCS011.
     */
    private fun applyTimings(dService: SmrDeviceService, diagnosis: DeviceConfig.Diagnosis) {

        val deviceSettings = dService.deviceSettings

        val min1 = try {
            diagnosis.statistics[0].rawValue.toInt()
        } catch (e: NumberFormatException) { 0 }

        // Each parsed value is clamped to the variable's rangeMax and written without the second
        // setValue option.
        deviceSettings.minValueCh1.setValue(ByteConverter.intToBytesClamped(min1, deviceSettings.minValueCh1.rangeMax), false)

        val max1 = try {
            diagnosis.statistics[1].rawValue.toInt()
        } catch (e: NumberFormatException) { 0 }

        deviceSettings.maxValueCh1.setValue(ByteConverter.intToBytesClamped(max1, deviceSettings.maxValueCh1.rangeMax), false)

        val avg1 = try {
            diagnosis.statistics[2].rawValue.toInt()
        } catch (e: NumberFormatException) { 0 }

        deviceSettings.avgValueCh1.setValue(ByteConverter.intToBytesClamped(avg1, deviceSettings.avgValueCh1.rangeMax), false)

        // The statistics for channels 2 and 3, at indexes 3 to 8, are restored only on types other
        // than CM_TCS011.
        if (deviceSettings.deviceType != DeviceType.CM_TCS011) {

            val min2 = try {
                diagnosis.statistics[3].rawValue.toInt()
            } catch (e: NumberFormatException) { 0 }

            deviceSettings.minValueCh2.setValue(ByteConverter.intToBytesClamped(min2, deviceSettings.minValueCh2.rangeMax), false)

            val max2 = try {
                diagnosis.statistics[4].rawValue.toInt()
            } catch (e: NumberFormatException) { 0 }

            deviceSettings.maxValueCh2.setValue(ByteConverter.intToBytesClamped(max2, deviceSettings.maxValueCh2.rangeMax), false)

            val avg2 = try {
                diagnosis.statistics[5].rawValue.toInt()
            } catch (e: NumberFormatException) { 0 }

            deviceSettings.avgValueCh2.setValue(ByteConverter.intToBytesClamped(avg2, deviceSettings.avgValueCh2.rangeMax), false)

            val min3 = try {
                diagnosis.statistics[6].rawValue.toInt()
            } catch (e: NumberFormatException) { 0 }

            deviceSettings.minValueCh3.setValue(ByteConverter.intToBytesClamped(min3, deviceSettings.minValueCh3.rangeMax), false)

            val max3 = try {
                diagnosis.statistics[7].rawValue.toInt()
            } catch (e: NumberFormatException) { 0 }

            deviceSettings.maxValueCh3.setValue(ByteConverter.intToBytesClamped(max3, deviceSettings.maxValueCh3.rangeMax), false)

            val avg3 = try {
                diagnosis.statistics[8].rawValue.toInt()
            } catch (e: NumberFormatException) { 0 }

            deviceSettings.avgValueCh3.setValue(ByteConverter.intToBytesClamped(avg3, deviceSettings.avgValueCh3.rangeMax), false)
        }
    }

    /**
     * Write a threshold or hysteresis from a configuration file to the device.
     */
    private fun writeThreshold(value: String, variable: Variable, channel: String, temperatureUnit: String, threshold: Boolean) {
        // Text that does not parse becomes 0.0. The value is scaled by the variable's length, and
        // the "Threshold" or "Hysteresis" item is formatted with the difference-channel flag of
        // the signal source and the unit. The formatted text is then parsed back to a number and
        // written.
        val floatValue = try { value.toDouble() } catch (e: NumberFormatException) { 0.0 }
        val iValue = (floatValue * variable.length)
        val stringValue = if (threshold) {
            ParameterTable.formatItem("Threshold", iValue.toString(), ParameterTable.isDifferenceChannel(channel), temperatureUnit)
        } else {
            ParameterTable.formatItem("Hysteresis", iValue.toString(), ParameterTable.isDifferenceChannel(channel), temperatureUnit)
        }
        // toFloat() requires formatItem to return numeric text. toInt() then truncates toward zero
        // before clamping to rangeMax.
        val rawValue = stringValue.toFloat()
        variable.bytes = ByteConverter.intToBytesClamped(rawValue.toInt(), variable.rangeMax)
    }

    /**
     * After a successful import, the read, data and connection listeners are refreshed, and any
     * that are null are skipped. A type mismatch returns false with no refresh.
     */
    override fun importFile(smrDeviceService: SmrDeviceService, smrConfigService: SmrConfigService, file: File) = if (loadConfig(smrDeviceService, smrConfigService, file)) {
        smrDeviceService.getReadListener()?.refreshInfo()
        smrDeviceService.getDataListener()?.refreshData()
        smrDeviceService.getConnectionListener()?.refreshStats()
        true
    } else {
        false
    }

    /**
     * The configuration is serialized to JSON and written under the "smr_configuration" label with
     * the generated name. The result is whatever DeviceFileManager.writeText returns.
     */
    override fun exportFile(smrDeviceService: SmrDeviceService, context: Context) = DeviceFileManager.writeText(
        context,
        createFileName(smrDeviceService),
        "smr_configuration",
        JsonUtils.toJson(buildConfig(smrDeviceService))
    )

    /**
     * This uses the same "smr_configuration" label as exportFile, so exported files are the ones
     * listed.
     */
    override fun listFiles(context: Context) = DeviceFileManager.listDeviceFiles(context, "smr_configuration")
}
