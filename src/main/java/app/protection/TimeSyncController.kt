/*
 * Writes the local time to a device and shows either that time or a device time variable on a
 * display sink. Construction reads the default zone's offset into gmtSign and gmtOffset and finds
 * the telemetry variable named TAG. onError starts a single-thread scheduler whose TimeSyncTask
 * repeats every 100 ms. When the device model is available the task shows the local time;
 * otherwise it shows the device variable. onStop sends the time to the device as three group
 * writes when the model is not available, and onStart stops the loop.
 */
package app.protection

import android.content.Context
import app.data.field.FieldDefinition
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.model.DeviceModel
import app.di.EntryPointHelper
import app.display.DisplaySink
import app.meter.ScanCallback2
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import device.config.BlePayloads
import device.config.GattFormatter
import device.config.TextCase
import provider.DataSourceProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 设备时间同步
 */

class TimeSyncController(context: Context) : ScanCallback2 {

    /**
     * Holds the sign plus two hour digits, such as "+08", which onStop parses with toInt;
     * gmtOffset holds the two minute digits.
     */
    private var gmtSign: String? = null
    private var gmtOffset: String? = null
    private var scheduler: ScheduledExecutorService? = null
    private var deviceInfo: FieldDefinition? = null
    var display: DisplaySink? = null
        private set
    private val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))

    private fun buildTimePacket(field: FieldDefinition, target: Calendar): ByteArray {
        // The 13-byte packet starts with byte 0 set to 3, then the encoded kind, then position and
        // bit count as two bytes each, then bitCount*2; the seconds count and two zero bytes
        // follow.
        val position = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        position[0] = 3
        position[1] = BlePayloads.encodeKind(field)
        val positionBytes = GattFormatter.toShortBytes(field.position)
        position[2] = positionBytes[0]
        position[3] = positionBytes[1]
        val bitCountBytes = GattFormatter.toShortBytes(field.bitCount)
        // A one-byte result is right-aligned into bytes 4 and 5 with a zero high byte.
        if (bitCountBytes.size == 1) {
            position[4] = 0
            position[5] = bitCountBytes[0]
        } else {
            position[4] = bitCountBytes[0]
            position[5] = bitCountBytes[1]
        }
        position[6] = (field.bitCount * 2).toByte()
        val minCalendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        val minDate = field.minDate
        minCalendar.set(
                minDate.year,
                minDate.month,
                minDate.day,
                minDate.hour,
                minDate.minute,
                minDate.second
        )
        // 距最小日期的秒数
        val elapsedSeconds = (target.timeInMillis - minCalendar.timeInMillis).toDouble() / 1000
        // Only the low 32 bits are written, low 16-bit word first and each word high byte first,
        // so 0x01020304 gives bytes 03 04 01 02 in slots 7 to 10. A target before minDate gives a
        // negative count in two's complement.
        val round = Math.round(elapsedSeconds)
        position[7] = (round and 65280L shr 8).toByte()
        position[8] = (round and 255L).toByte()
        position[9] = (round and 4278190080L shr 24).toByte()
        position[10] = (round and 16711680L shr 16).toByte()
        position[11] = 0
        position[12] = 0
        return position
    }

    private fun sendTimeCommands(field: FieldDefinition?, target: Calendar) {
        if (field != null) {
            // The two fixed packets go before and after the time packet and differ only in byte 8
            // (4, then 6). Each write re-reads the service and is skipped on its own when the
            // service is null, and a null format throws.
            val position = byteArrayOf(3, 16, 0, 0, 0, 2, 4, 0, 4, 0, 0)
            val service = deviceRepository.service
            if (service != null) {
                val format = field.format!!
                service.sendCommand(BleCommand.CommandFactory.newGroupWrite(format,
                        position), false)
            }
            val service2 = deviceRepository.service
            if (service2 != null) {
                val format2 = field.format!!
                service2.sendCommand(BleCommand.CommandFactory.newGroupWrite(format2, buildTimePacket(field, target)),
                        false)
            }
            val position2 = byteArrayOf(3, 16, 0, 0, 0, 2, 4, 0, 6, 0, 0)
            val service3 = deviceRepository.service
            if (service3 != null) {
                val format3 = field.format!!
                service3.sendCommand(
                        BleCommand.CommandFactory.newGroupWrite(format3, position2),
                        false
                )
            }
        }
    }

    private fun initTimeZone() {
        val gmtCalendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        // gmtSign and gmtOffset are still null here, so the ID is "GMTnull:null", which TimeZone
        // resolves to GMT.
        gmtCalendar.timeZone = TimeZone.getTimeZone("GMT" + gmtSign + ":" + gmtOffset)
        // "Z" formats the offset of the default zone. "GMT+0800" gives gmtSign "+08" and gmtOffset
        // "00".
        val string = "GMT" + SimpleDateFormat("Z", Locale.ROOT).format(gmtCalendar.time)
        val gmtIndex = string.indexOf("GMT", 0, false)
        // Keeps substring(gmtIndex + 6, gmtIndex + 8) inside the string.
        if (string.length >= gmtIndex + 8) {
            gmtSign = string.substring(gmtIndex + 3, gmtIndex + 6)
            gmtOffset = string.substring(gmtIndex + 6, gmtIndex + 8)
            calendar.timeZone = TimeZone.getTimeZone("GMT" + gmtSign + ":" + gmtOffset)
        }
        // This lookup runs whether or not the offset was parsed, and it needs settings to be
        // assigned earlier in init.
        deviceInfo = settings.settings.telemetry.findVariableByName(TAG)
    }

    private fun pushTimeUpdate(refresh: Boolean, clear: Boolean) {
        if (clear == true) {
            val value = ""
            display?.updateData(value, true)
        } else {
            val field = deviceInfo ?: return
            // The rule is applied with an empty state before valid, error and displayValue are
            // read. Nothing is shown if the variable is invalid, is in error, or no sink is set.
            commandSender.applyVariableRule(field, RuleCopier.RuleState.createEmpty(), false)
            if (field.valid) {
                if (!field.error) {
                	if (display != null) {
	                	val value = field.displayValue!!
	                    display?.updateData(value, false)
                    }
                }
            }
        }
    }

    override fun onStart() {
        scheduler?.shutdownNow()
        scheduler = null
    }

    override fun onStop() {
        val settings = settings.settings
        val instant = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        instant.timeZone = TimeZone.getTimeZone("GMT" + gmtSign + ":" + gmtOffset)
        if (settings.isAvailable()) {
            if (display != null) {
                val value = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT).format(instant.time)
				display?.updateData(value, false)
            }
        } else {
            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE and SECOND, read in the offset zone.
            val year = instant.get(1)
            val month = instant.get(2) + 0
            val day = instant.get(5)
            // The offset is added once more, and the lenient calendar normalises the overflow. At
            // 10:00 GMT with "+08"/"00" the hour becomes 18 + 8 = 26, which calendar rolls to
            // 02:00 the next day, 18:00 GMT. The packet therefore counts local wall-clock time as
            // if it were GMT, and with "-05"/"30" both added terms are negative.
            val hour = instant.get(11) + gmtSign!!.toInt()
            val minute = instant.get(12) + (if (gmtSign!!.startsWith("-")) -gmtOffset!!.toInt() else gmtOffset!!.toInt())
            val second = instant.get(13)
            calendar.set(year, month, day, hour, minute, second)
            sendTimeCommands(deviceInfo, calendar)
        }
    }

    override fun onError() {
        // This local holds the device model and shadows the DeviceManager field, so the else
        // branch reaches the field through this.settings.
        val settings = settings.settings
        if (settings.isAvailable()) {
            onStop()
        } else {
            // When the model is unavailable, the loop stops, the dongle closes and the handler is
            // removed, yet a new loop is still scheduled below.
            onStart()
            val service = deviceRepository.service
            if (service != null) {
                service.closeDongle()
            }
            this.settings.removeDevice(deviceRepository)
        }
        scheduler?.shutdownNow()
        // The previous loop is shut down before its replacement starts, and the first task runs
        // after 500 ms.
        scheduler = Executors.newSingleThreadScheduledExecutor()
        val timer = scheduler!!
        timer.schedule(
                TimeSyncTask(settings, this),
                500L,
                TimeUnit.MILLISECONDS
        )
    }

    override fun onResult(sink: DisplaySink?) {
        display = sink
    }

    private val deviceRepository: BleHandler
    private val settings: DeviceManager
    private val commandSender: RuleCopier

    companion object {
        /**
         * This is the telemetry variable name that initTimeZone looks up.
         */
        private val TAG = TextCase.toUpperCase2("Time")
    }
    
    init {
        val owner = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        deviceRepository = owner.getDiagnosticsSource()
        settings = owner.getConfigSource()
        commandSender = owner.getMeasurementSource()
        initTimeZone()
    }

    private class TimeSyncTask(private val deviceModel: DeviceModel,
                               private val controller: TimeSyncController) : Runnable {

        override fun run() {
            if (deviceModel.isAvailable()) {
                controller.onStop()
            } else {
                controller.pushTimeUpdate(false, false)
            }
            // The scheduler is re-read on each run, so the 100 ms loop continues on whichever
            // scheduler the controller holds at that moment.
            val timer = controller.scheduler!!
            timer.schedule(Runnable { run() }, 100L, TimeUnit.MILLISECONDS)
        }
    }
}
