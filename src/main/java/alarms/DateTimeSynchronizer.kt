/*
 * Writes the current local time to a device's date/time field over BLE and reports that field's
 * value to a listener. onAdded sends the write when the equipment is not available and otherwise
 * reports empty text. onRemoved, in the not-available case, closes the dongle and starts a single
 * polling task that refreshes the field every 500 ms and forwards its display text. clear stops
 * that task, and onUpdated sets the listener that receives the values.
 */
package alarms

import android.content.Context
import app.data.field.FieldDefinition
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.model.DeviceModel
import app.di.EntryPointHelper
import app.services3.DeviceEventListener
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import device.config.BlePayloads
import device.config.GattFormatter
import device.config.TextCase
import listener.StatusListener
import provider.DataSourceProvider
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class DateTimeSynchronizer(context: Context) : DeviceEventListener {
    private var scheduler: ScheduledExecutorService? = null
    private var dateTimeParam: FieldDefinition? = null
    var listener: StatusListener? = null
        private set
    private val bleServices: BleHandler
    private val session: DeviceManager
    private val parameterWriter: RuleCopier

    init {
        val dataSources = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        bleServices = dataSources.getDiagnosticsSource()
        session = dataSources.getConfigSource()
        parameterWriter = dataSources.getMeasurementSource()
    }

    companion object {
        private val dateTimeKey = TextCase.toUpperCase2("Date/Time")
    }

    // header bytes, field position and size, then the local date and time
    private fun buildPayload(field: FieldDefinition): ByteArray {
        // Layout of the 13 bytes: byte 0 is fixed at 3, byte 1 is the encoding kind, bytes 2 and 3
        // are the position, bytes 4 and 5 are the bit count, byte 6 is the length in bytes, and
        // bytes 7 to 12 are the date and time.
        val data8 = ByteArray(13)
        data8[0] = 3
        data8[1] = BlePayloads.encodingKind(field)
        val normalizedPosition = GattFormatter.toShortBytes(field.position)
        data8[2] = normalizedPosition[0]
        data8[3] = normalizedPosition[1]
        val normalizedCount = GattFormatter.toShortBytes(field.bitCount)
        // When toShortBytes returns a single byte, a leading zero is placed in byte 4 so the count
        // always fills two bytes.
        if (normalizedCount.size == 1) {
            data8[4] = 0
            data8[5] = normalizedCount[0]
        } else {
            data8[4] = normalizedCount[0]
            data8[5] = normalizedCount[1]
        }
        data8[6] = (field.bitCount * 2).toByte()
        val gc = GregorianCalendar()
        val y = gc.get(Calendar.YEAR)
        // The year is stored as an offset from 2000. Calendar.MONTH is zero-based, so adding one
        // gives 1 to 12.
        data8[7] = (y - 2000).toByte()
        data8[8] = (gc.get(Calendar.MONTH) + 1).toByte()
        data8[9] = gc.get(Calendar.DAY_OF_MONTH).toByte()
        data8[10] = gc.get(Calendar.HOUR_OF_DAY).toByte()
        data8[11] = gc.get(Calendar.MINUTE).toByte()
        data8[12] = gc.get(Calendar.SECOND).toByte()
        return data8
    }

    /**
     * Runs on each polling tick. It looks the field up again, refreshes it through the writer and
     * forwards the display text only when the field is valid and not in error. If the field is
     * missing, !! throws, and under ScheduledExecutorService rules a periodic task that throws is
     * not run again.
     */
    private fun syncFromEquipment(model: DeviceModel) {
        dateTimeParam = model.telemetry.findVariableByName(dateTimeKey)

        val v = dateTimeParam
        parameterWriter.applyVariableRule(v!!, RuleCopier.RuleState.createEmpty(), false)

        if (v.valid && !v.error) {
            listener?.onStatusChanged(v.displayValue!!, false)
        }
    }

    /**
     * Setting the scheduler to null makes repeated calls no-ops and lets onRemoved start a fresh
     * executor.
     */
    override fun clear() {
        if (scheduler != null) {
            scheduler!!.shutdownNow()
            scheduler = null
        }
    }

    override fun onAdded(equipment: DeviceModel) {
        if (equipment.isAvailable()) {
            listener?.onStatusChanged("", false)
        } else {
            dateTimeParam = equipment.telemetry.findVariableByName(dateTimeKey)
            val f = dateTimeParam
            if (f != null) {
                val s = bleServices.service
                // The write is sent without waiting for a reply and does nothing when no service
                // is present or the field is not found.
                s?.sendCommand(BleCommand.newGroupWrite(f.format!!, buildPayload(f)), false)
            }
        }
    }

    override fun onRemoved(equipment: DeviceModel) {
        if (equipment.isAvailable()) {
            onAdded(equipment)
        } else {
            // Any earlier polling task is shut down first, so at most one task polls at a time.
            // The new task starts with no delay.
            clear()
            val s = bleServices.service
            s?.closeDongle()

            scheduler = Executors.newSingleThreadScheduledExecutor()
            scheduler!!.scheduleAtFixedRate({ syncFromEquipment(equipment) }, 0, 500, TimeUnit.MILLISECONDS)
        }
    }

    override fun onUpdated(statusListener: StatusListener?) {
        listener = statusListener
    }
}
