/*
 * Builds the rows of a settings screen from the device held by an SmrDeviceService, and writes
 * edited rows back into that device's variables. getSettings and saveSettings handle the general
 * settings, while getCommunicationSettings and saveCommunicationSettings handle the Modbus serial
 * settings. Each getter fills DeviceSettings objects whose label holds a device key or variable
 * name, and the matching saver uses that label to decide where the edited value goes. The code
 * field sets the shape of each row: code 1 rows carry an options list, code 2 rows carry min, max,
 * step and scale, and code 4 rows carry a count. The savers turn values into bytes and pass them
 * to the variable's setBytes.
 */
package app.smr.diagnosis

import android.content.Context
import app.device3.DeviceSettings
import app.sensors.BaudRateCodes
import app.sensors.ParityCodes
import app.sensors.RelayCodes
import app.sensors.SensorInput
import app.sensors.TemperatureUnits
import app.sensors.TimeoutSettings
import app.sensors.UserText
import services.DeviceEventSource
import services.SmrDeviceService
import device.config.ByteConverter
import device.config.DebugLogger
import device.config.NumberClamp
import it.abb.ekipconnect.R

/**
 * Implements DeviceEventSource without fields of its own, so every call reads the device again
 * from the service it is given.
 */
class SmrSettingsProvider : DeviceEventSource {

	/**
	 * Returns the general settings in a fixed order: temperature unit, power-on delay, backlight
	 * time on extended devices only, then the three user texts. The list therefore has five or six
	 * entries.
	 */
	override fun getSettings(smrDeviceService: SmrDeviceService, context: Context): MutableList<DeviceSettings> {
		val settingsList: ArrayList<DeviceSettings> = ArrayList()
		val smrDevice = smrDeviceService.device

		//------------------ Display Temperature Unit:
		val deviceSettingsDisplayTemperatureUnit = DeviceSettings()
		deviceSettingsDisplayTemperatureUnit.label = smrDevice.displayTemperatureUnitKey
		deviceSettingsDisplayTemperatureUnit.name =
			context.getString(R.string.smr_commonsettings_display_temperature_unit)
		deviceSettingsDisplayTemperatureUnit.value = smrDevice.displayTemperatureUnitValue
		deviceSettingsDisplayTemperatureUnit.summary = "ic_temperature"
		deviceSettingsDisplayTemperatureUnit.code = 1


		// The range is inclusive, so every unit index from 0 up to Fahrenheit's ordinal gets a
		// symbol; if that ordinal were 1, the options would be the symbols for indices 0 and 1.
		for (index in 0..// To put them in a loop
		TemperatureUnits.TemperatureUnit.Fahrenheit.ordinal) {
			deviceSettingsDisplayTemperatureUnit.options += TemperatureUnits.unitSymbol(index)
		}

		settingsList.add(deviceSettingsDisplayTemperatureUnit)
		//-------------------------------------------------

		//------------------ Power On Delay:
		val deviceSettingsPowerOnDelay = DeviceSettings()
		deviceSettingsPowerOnDelay.label = smrDevice.powerOnDelayKey
		deviceSettingsPowerOnDelay.name = context.getString(R.string.smr_commonsettings_power_on_delay)
		deviceSettingsPowerOnDelay.value  = smrDevice.powerOnDelay.effectiveDisplay
		// stepValue holds the variable's length, the same factor saveSettings multiplies by when
		// it turns the shown number back into a raw integer.
		deviceSettingsPowerOnDelay.stepValue = smrDevice.powerOnDelay.length.toFloat()
		deviceSettingsPowerOnDelay.scale = smrDevice.powerOnDelay.getScale()
		deviceSettingsPowerOnDelay.summary = "ic_smr_power_on"
		deviceSettingsPowerOnDelay.unit = "s"
		deviceSettingsPowerOnDelay.code = 2
		// The limits are divided by length to get shown units: with a lower limit of 0, an upper
		// limit of 600 and a length of 10, the row would range from 0 to 60.
		deviceSettingsPowerOnDelay.minValue = (smrDevice.powerOnDelay.getLowerLimit() / smrDevice.powerOnDelay.length).toFloat()
		deviceSettingsPowerOnDelay.maxValue = (smrDevice.powerOnDelay.getUpperLimit() / smrDevice.powerOnDelay.length).toFloat()
		settingsList.add(deviceSettingsPowerOnDelay)
		//-------------------------------------------------

		//------------------ Display Backlight on Time:
		if(smrDevice.isExtendedDevice) {
			val deviceSettingsPowerOnDelay = DeviceSettings()
			deviceSettingsPowerOnDelay.label = smrDevice.backlightOnTimeKey
			deviceSettingsPowerOnDelay.name =
				context.getString(R.string.smr_commonsettings_display_backlight_on_time)
			deviceSettingsPowerOnDelay.value = smrDevice.displayBacklightOnTime.effectiveDisplay
			deviceSettingsPowerOnDelay.stepValue = smrDevice.displayBacklightOnTime.length.toFloat()
			deviceSettingsPowerOnDelay.summary = "ic_smr_display_ontime"
			deviceSettingsPowerOnDelay.code = 1

			// Options run from index 0 through the _AlwaysOn ordinal inclusive, each formatted by
			// TimeoutSettings.
			for (index in 0..// To put them in a loop
				TimeoutSettings.Timeout._AlwaysOn.ordinal) {
				deviceSettingsPowerOnDelay.options += TimeoutSettings.format(index)
			}
			settingsList.add(deviceSettingsPowerOnDelay)
		}
		//-------------------------------------------------

		//------------------ User defined text 1:
		val deviceSettingsUserTex1= DeviceSettings()
		deviceSettingsUserTex1.label = smrDevice.userDefinedTextKey1
		deviceSettingsUserTex1.name = context.getString(R.string.smr_commonsettings_user_defined_text1)
		// The text is read from the device's item list; saveSettings sends edits for this label
		// back through UserText.hasMatch, not through getSettingByTitle.
		deviceSettingsUserTex1.value = UserText.readText(smrDevice.userDefinedText1Items)
		deviceSettingsUserTex1.code = 4
		deviceSettingsUserTex1.summary = "ic_smr_change_password_alt"
		deviceSettingsUserTex1.count = 8
		deviceSettingsUserTex1.selected = true
		settingsList.add(deviceSettingsUserTex1)
		//-------------------------------------------------

		//------------------ User defined text 2:
		val deviceSettingsUserText2 = DeviceSettings()
		deviceSettingsUserText2.label = smrDevice.userDefinedTextKey2
		deviceSettingsUserText2.name = context.getString(R.string.smr_commonsettings_user_defined_text2)
		deviceSettingsUserText2.value = UserText.readText(smrDevice.userDefinedText2Items)
		deviceSettingsUserText2.code = 4
		deviceSettingsUserText2.summary = "ic_smr_change_password_alt"
		deviceSettingsUserText2.count = 8
		deviceSettingsUserText2.selected = true
		settingsList.add(deviceSettingsUserText2)
		//-------------------------------------------------

		//------------------ User defined text 3:
		val deviceSettingsUserText3 = DeviceSettings()
		deviceSettingsUserText3.label = smrDevice.userDefinedTextKey3
		deviceSettingsUserText3.name = context.getString(R.string.smr_commonsettings_user_defined_text3)
		deviceSettingsUserText3.value = UserText.readText(smrDevice.userDefinedText3Items)
		deviceSettingsUserText3.code = 4
		deviceSettingsUserText3.summary = "ic_smr_change_password_alt"
		deviceSettingsUserText3.count = 8
		deviceSettingsUserText3.selected = true
		settingsList.add(deviceSettingsUserText3)
		//------------------

		return settingsList
	}

	/**
	 * Each row is routed by its label. The three user-text keys go to UserText.hasMatch with their
	 * item lists, and any other label is looked up with getSettingByTitle; a row whose label finds
	 * no variable is skipped without a log. A null label on a non-text row, or a null value on any
	 * row that reaches hasMatch or a conversion, throws NullPointerException through the !!
	 * operator.
	 */
	override fun saveSettings(
		smrDeviceService: SmrDeviceService,
		settings: List<DeviceSettings>
	) {
		for(settingsItem in settings){
			if(settingsItem.label == smrDeviceService.device.userDefinedTextKey1) {
				UserText.hasMatch(settingsItem.value!!, smrDeviceService.device.userDefinedText1Items)
			}
			else if(settingsItem.label == smrDeviceService.device.userDefinedTextKey2) {
				UserText.hasMatch(settingsItem.value!!, smrDeviceService.device.userDefinedText2Items)
			}
			else if(settingsItem.label == smrDeviceService.device.userDefinedTextKey3) {
				UserText.hasMatch(settingsItem.value!!, smrDeviceService.device.userDefinedText3Items)
			}
			else{
				val variableToSave = smrDeviceService.device.getSettingByTitle(settingsItem.label!!)
				if (variableToSave != null) {
					val bytes : ByteArray?
					// Types 2, 5 and 22 are written as a single option index, all others as scaled numbers
					when (variableToSave.variableType.code) {
						11 -> bytes =
							byteArrayOf(TemperatureUnits.unitIndex(settingsItem.value).toByte())

						16 ->
							bytes = byteArrayOf(TimeoutSettings.parse(settingsItem.value).toByte())

						2 ->
							bytes = byteArrayOf(SensorInput.parseType(settingsItem.value).toByte())

						else -> {
							// The item is passed to clampDoubleItem before its value is read, so
							// the number converted below is whatever value the item holds after
							// that call.
							NumberClamp.clampDoubleItem(
								settingsItem
							)
							// The shown number is multiplied by the variable's length and
							// truncated to Int: a value of 2.5 with length 10 becomes 25, which
							// intToBytesClamped then turns into bytes against rangeMax.
							bytes =
								ByteConverter.intToBytesClamped(
									(settingsItem.value!!.toDouble() * variableToSave.length).toInt(),
									variableToSave.rangeMax
								)
						}
					}
					// byteArrayOf never yields null, so only the intToBytesClamped result from the
					// numeric branch can reach this log, and then nothing is written for the row.
					if (bytes == null) {
						DebugLogger.logError("", "ERROR: VALUE NULL")
					} else {
						variableToSave.setBytes(bytes)
					}
				}
			}
		}
	}

	/**
	 * Builds the serial rows only for Modbus devices; any other device gets an empty list. Each
	 * label is the variable's raw name, which saveCommunicationSettings compares with the names in
	 * the buildSerialPortItems list.
	 */
	override fun getCommunicationSettings(smrDeviceService: SmrDeviceService): MutableList<DeviceSettings> {
		val communicationSettingsList = ArrayList<DeviceSettings>()
		val smrDevice = smrDeviceService.device

		if(smrDevice.isModbusDevice) {

			val deviceItemModbusBaudRate = DeviceSettings()
			deviceItemModbusBaudRate.label = smrDevice.modbusBaudRate.name
			// Underscores become spaces only in the shown title, so a name like Modbus_Address
			// appears as Modbus Address while the label keeps the raw name for matching.
			deviceItemModbusBaudRate.name = smrDevice.modbusBaudRate.name.replace('_', ' ')
			deviceItemModbusBaudRate.value = smrDevice.modbusBaudRate.effectiveDisplay
			deviceItemModbusBaudRate.summary = "ic_smr_baud_rate"
			deviceItemModbusBaudRate.code = 1

			for (index in 0..// To put them in a loop
			BaudRateCodes.BaudRate.BaudRate8.ordinal) {
				deviceItemModbusBaudRate.options += BaudRateCodes.formatBaudRate(index)
			}

			communicationSettingsList.add(deviceItemModbusBaudRate)
			//-------------------------------------------------

			//------------------ Modbus Frame:
			val deviceItemModbusFrame = DeviceSettings()
			deviceItemModbusFrame.label = smrDevice.modbusFrame.name
			deviceItemModbusFrame.name = smrDevice.modbusFrame.name.replace('_', ' ')
			deviceItemModbusFrame.value = smrDevice.modbusFrame.effectiveDisplay
			deviceItemModbusFrame.summary = "ic_smr_baud_rate"
			deviceItemModbusFrame.code = 1

			for (index in 0..// To put them in a loop
			ParityCodes.Parity.eightData_No_oneStop.ordinal) {
				deviceItemModbusFrame.options += ParityCodes.formatParity(index)
			}
			communicationSettingsList.add(deviceItemModbusFrame)
			//-------------------------------------------------


			//------------------ Modbus Address:
			val deviceItemModbusAddress = DeviceSettings()
			deviceItemModbusAddress.label = smrDevice.modbusAddress.name
			deviceItemModbusAddress.name = smrDevice.modbusAddress.name.replace('_', ' ')
			val address = smrDevice.modbusAddress.effectiveDisplay
			// When the device has no display value, the row starts at the variable's lower limit
			// as text, so the value here is never null.
			deviceItemModbusAddress.value = address?:
					smrDevice.modbusAddress.getLowerLimit().toString()
			deviceItemModbusAddress.scale = smrDevice.modbusAddress.getScale()
			// A step of 1.0 is also the multiplier saveCommunicationSettings applies to this row's
			// value, so the shown number is written unchanged.
			deviceItemModbusAddress.stepValue = 1.0f
			deviceItemModbusAddress.summary = "ic_envelope_16dp"
			deviceItemModbusAddress.code = 2

			//Min and Max Values: -------------------------------------
			deviceItemModbusAddress.minValue = (smrDevice.modbusAddress.getLowerLimit() / smrDevice.modbusAddress.length).toFloat()
			deviceItemModbusAddress.maxValue = (smrDevice.modbusAddress.getUpperLimit() / smrDevice.modbusAddress.length).toFloat()
			communicationSettingsList.add(deviceItemModbusAddress)
			//-------------------------------------------------

			//------------------ Temperature resistance channel1:
			val deviceItemTemperatureResistance = DeviceSettings()
			deviceItemTemperatureResistance.label = smrDevice.temperatureResistanceChannel1.name
			deviceItemTemperatureResistance.name = smrDevice.temperatureResistanceChannel1.name.replace('_', ' ')
			val timeout = smrDevice.temperatureResistanceChannel1.effectiveDisplay
			deviceItemTemperatureResistance.value = timeout?:
					smrDevice.temperatureResistanceChannel1.getLowerLimit().toString()
			deviceItemTemperatureResistance.scale = smrDevice.temperatureResistanceChannel1.getScale()
			deviceItemTemperatureResistance.stepValue = 1.0f
			deviceItemTemperatureResistance.summary = "ic_smr_timeout"
			deviceItemTemperatureResistance.unit = "s"
			deviceItemTemperatureResistance.code = 2

			//Min and Max Values: -------------------------------------
			deviceItemTemperatureResistance.minValue = (smrDevice.temperatureResistanceChannel1.getLowerLimit() / smrDevice.temperatureResistanceChannel1.length).toFloat()
			deviceItemTemperatureResistance.maxValue = (smrDevice.temperatureResistanceChannel1.getUpperLimit() / smrDevice.temperatureResistanceChannel1.length).toFloat()
			communicationSettingsList.add(deviceItemTemperatureResistance)
			//-------------------------------------------------
		}

		return communicationSettingsList
	}

	/**
	 * Writes edited serial settings by pairing each new row with the item at the same index in
	 * buildSerialPortItems. If the two lists differ in size, the names from both lists are logged
	 * and nothing is written. A pair is written only when the label equals the old item's name and
	 * the value has changed; pairs that are unchanged or whose names differ are passed over
	 * silently.
	 */
	override fun saveCommunicationSettings(
		smrDeviceService: SmrDeviceService,
		communicationSettings: List<DeviceSettings>
	) {
		val oldListAccordionItems = smrDeviceService.device.buildSerialPortItems()
		val cantItemsToWrite = oldListAccordionItems.size

		if (cantItemsToWrite != communicationSettings.size) {
			for (oldItem in oldListAccordionItems) {
				DebugLogger.logError("", "ERROR: oldListAccordionItems: " + oldItem.name)
			}

			for (item in communicationSettings) {
				DebugLogger.logError("", "ERROR: settingsItemHolders: " + item.name)
			}
			return
		}

		val modbusAddress = smrDeviceService.device.modbusAddress
		val modbusBaudRate = smrDeviceService.device.modbusBaudRate
		val temperatureResistanceChannel1 = smrDeviceService.device.temperatureResistanceChannel1
		val modbusFrame = smrDeviceService.device.modbusFrame
		val busFaultReaction = smrDeviceService.device.busFaultReaction
		for (counter in 0 until cantItemsToWrite) {

			val oldItem = oldListAccordionItems[counter]
			val newItem = communicationSettings[counter]
			var valueResult = true

			if ((newItem.label == oldItem.name) && (newItem.value != oldItem.value)) {
				DebugLogger.logError(
					"",
					"Variable to save: name: " + newItem.label +
						", title: " + newItem.name +
						", oldValue: " + oldItem.value +
						", newValue: " + newItem.value
				)

				when{
					// Dispatch is by the text of the label, and the first variable name that
					// matches wins. A label that matches none of the five logs an error and counts
					// as a failed write.
					newItem.label!!.contentEquals(modbusBaudRate.name) -> {
						val bytes = byteArrayOf(BaudRateCodes.parseBaudRate(newItem.value!!).toByte())
						valueResult = modbusBaudRate.setBytes(bytes)
					}
					newItem.label!!.contentEquals(modbusAddress.name) ->  {
						NumberClamp.clampDoubleItem(newItem)
						val bytes =
							byteArrayOf((newItem.value!!.toFloat() * newItem.stepValue).toInt().toByte())

						valueResult = modbusAddress.setBytes(bytes)
					}
					newItem.label!!.contentEquals(temperatureResistanceChannel1.name) ->  {
						NumberClamp.clampDoubleItem(newItem)
						val bytes =
							byteArrayOf((newItem.value!!.toFloat() * newItem.stepValue).toInt().toByte())
						valueResult = temperatureResistanceChannel1.setBytes(bytes)
					}
					newItem.label!!.contentEquals(modbusFrame.name) ->  {
						val bytes = byteArrayOf(ParityCodes.parseParity(newItem.value!!).toByte())
						valueResult = modbusFrame.setBytes(bytes)
					}
					newItem.label!!.contentEquals(busFaultReaction.name) ->  {
						val bytes = byteArrayOf(RelayCodes.parseRelayMode(newItem.value!!).toByte())
						valueResult = busFaultReaction.setBytes(bytes)
					}
					else -> {
						DebugLogger.logError("", "ERROR: variable NULL")
						valueResult = false
					}
				}
				//-----------------------------------------------

				if(!valueResult){
					// A false result from setBytes, or an unmatched label, is only logged; the
					// loop moves on to the next pair.
					DebugLogger.logError("", "ERROR: impossible add to list to write") //Fallo!!
				}
			}
		}
	}
}
