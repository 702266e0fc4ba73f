/*
 * Supplies the diagnosis tabs and summary values for an SMR device, each read from the device
 * model of the given service. Every tab builder creates a DeviceSettings titled from a string
 * resource and sets its summary string. It then adds one entry per model item, replacing "-1" with
 * "undefined". The item getters return lists from the model and fall back to an empty list when no
 * active profile bytes exist. createSummaryItems folds the counters into three display items.
 */
package app.smr.diagnosis

import android.content.Context
import app.device2.DeviceType
import app.device2.ProfileSetting
import app.device3.AlarmItemData
import app.device3.DeviceSettings
import app.device3.ParameterItem
import app.sensors.DurationCodes
import services.ConnectionEventSource
import services.SmrDeviceService
import device.config.ByteConverter
import it.abb.ekipconnect.R

/**
 * Builds the SMR diagnosis tabs and summary items.
 */
class SmrDiagnosisProvider : ConnectionEventSource  {

    override fun createStatisticsTab(device: SmrDeviceService, context: Context): DeviceSettings {
        val tab = DeviceSettings(context.getString(R.string.smr_diagnosis_statistics), 6)
        tab.summary = "ic_smr_statistics"
        device.deviceModel.getMeasurementItems(true).forEach { (name, value) ->
            val v = if (value == "-1") "undefined" else value
            tab.entries += Triple(name, "", v)
        }
        return tab
    }

    override  fun createEventHistoryTab(device: SmrDeviceService, context: Context): DeviceSettings {
        val tab = DeviceSettings(context.getString(R.string.smr_diagnosis_event_history), 6)
        tab.summary = "ic_smr_trip_event_history"
        // Unlike the other tabs, the second column keeps the row's own second value, and only the
        // third is checked for "-1".
        device.deviceModel.eventHistoryRows(true, device) .forEach { (first, second, third) ->
            val value = if (third == "-1") "undefined" else third
            tab.entries += Triple(first, second, value)
        }
        return tab
    }

    override fun getDeviceInformation(device: SmrDeviceService): List<ParameterItem<AlarmItemData>> {
        // Parses the active profile bytes into a ProfileSetting, the same way the report task's
        // monitoring page does.
        return device.deviceModel.activeProfile.rawValue?.let {
            val profile = ProfileSetting.fromBytes(it)
            device.deviceModel.getDeviceInformationItems(profile)
        } ?: ArrayList()
    }

    override fun createPasswordResetCounterTab(
        device: SmrDeviceService,
        context: Context
    ): DeviceSettings {
        val tab = DeviceSettings(context.getString(R.string.smr_diagnosis_password_reset_counter), 6)
        tab.summary = "ic_smr_password_reset_counter"


        val data = device.deviceModel.durationItems
        data.forEach { (name, value) ->

            val v = (if (name == "Last_Password_Reset_Timestamp") {
                value?.toDoubleOrNull() ?: 0.0
            } else {
                (value?.toDoubleOrNull() ?: 0.0)

            })
            val formattedValue = if (v <= 0) {
                "-"
            } else {
                if (name == "Last_Password_Reset_Timestamp") {

                    // The timestamp is only shown when the first counter holds a non-zero number
                    if (data[0].second?.toFloatOrNull() != null && (data[0].second?.toFloatOrNull() ?: 0.0f) != 0.0f) {

                        // The parsed value is truncated to an Int and passed to formatDurationSeconds as
                        // four bytes.
                        DurationCodes.formatDurationSeconds( ByteConverter.intToBytesClamped(v.toInt(), 4))
                    } else {
                        "-"
                    }
                } else {
                    // Other counters are truncated, so "3.7" shows as "3".
                    v.toInt().toString()
                }
            }

            tab.entries += Triple(name, "", formattedValue)
        }

        return tab
    }

    override fun getRelayItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>> {
        return device.deviceModel.relayStateItems
    }

    override fun getSettingItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>> {
        // The raw profile bytes only decide whether anything is returned; they are not parsed
        // here.
        return device.deviceModel.activeProfile.rawValue?.let {
            device.deviceModel.getChannelParameters(true)
        } ?: ArrayList()
    }

    override fun createOperatingHoursTab(device: SmrDeviceService, context: Context): DeviceSettings {
        val tab = DeviceSettings(context.getString(R.string.smr_diagnosis_operating_hours), 6)
        tab.summary = "ic_smr_operating_hour_counter"
        device.deviceModel.operatingHoursItems.forEach { (name, value) ->
            val v = if (value == "-1") "undefined" else value
            tab.entries += Triple(name, "", v)
        }
        return tab
    }

    override fun createMaintenanceCountersTab(device: SmrDeviceService, context: Context): DeviceSettings {
        val tab = DeviceSettings(context.getString(R.string.smr_diagnosis_maintenance_counters), 6)
        tab.summary = "ic_smr_maintenance_counter"
        device.deviceModel.actualTripCounterSummary.forEach { (name, value) ->
            val v = if (value == "-1") "undefined" else value
            tab.entries += Triple(name, "", v)
        }
        return tab
    }

    override fun createSummaryItems(device: SmrDeviceService): List<ParameterItem<AlarmItemData>> {
        // If the high limit is null or non-numeric, the other limits are not read and the total
        // falls back to 0. A null or non-numeric other limit counts as 0.
        val portA = device.deviceModel.actualTripCounterRelay1.effectiveDisplay?.toIntOrNull()
        val cycle1 = portA?.plus(device.deviceModel.actualTripCounterRelay2.effectiveDisplay?.toIntOrNull() ?: 0)
        val cycle2 =
            if (cycle1 != null && device.deviceModel.deviceType != DeviceType.CM_TCS011) {
                cycle1 + (device.deviceModel.actualTripCounterRelay3.effectiveDisplay?.toIntOrNull() ?: 0)
            }else{
                cycle1
            }

        return listOf(
            ParameterItem<AlarmItemData>().apply {
                title = "Operation hours"
                value = device.deviceModel.operatingHours.effectiveDisplay
            },
            ParameterItem<AlarmItemData>().apply {
                title = "Maintenance counters"
                value = (cycle2 ?: 0).toString()
            },
            ParameterItem<AlarmItemData>().apply {
                title = "Password reset counters"

                val passwordResetCounter = device.deviceModel.passwordResetCounter.effectiveDisplay
                // Only a counter of exactly "0" is replaced by "-"; any other value passes through
                // unchanged.
                value = if (passwordResetCounter == "0") "-" else passwordResetCounter

            }
        )
    }
}
