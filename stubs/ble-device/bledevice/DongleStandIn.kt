package bledevice

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.util.Xml
import ble.device2.DescriptorUuids
import bluetooth.BLEConstants
import device.config.BlePayloads
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stand-in for a trip unit or meter behind its Bluetooth dongle: the device itself is not rebuilt.
 * It answers the Modbus RTU frames that BLEService writes to the dongle's RTU characteristic, from
 * registers laid out by the device's description file (each <variable> with its <reg_type>,
 * <readAddressSTD>, <length> and the value in its `default` attribute), and keeps what is
 * written, so a value written is read back. A description's event log (a page with a Header and a Data block
 * group) is kept as the meter would: the data block the description gives is the log's first block, handed out
 * through the header's entry number and "Get next entry" registers. Under Robolectric it is the GATT peer: the shadow BluetoothGatt reports each write to the
 * callback that wrap() returns, and the answer comes back as a notification.
 */
class DongleStandIn(typeId: Int, description: InputStream?) {
    /** Registers by area: 2 discrete inputs, 3 holding, 4 input, 0x348 / 0x448 reserved holding / input. */
    private val registers = HashMap<Int, HashMap<Int, Int>>()

    /** A data logger channel of the description: its register count and the measure it samples (register, phase angle, scale). */
    private class LoggerChannel(val registers: Int, val source: Int, val angle: Double?, val scale: Double)

    private val loggerChannels = ArrayList<LoggerChannel>()

    /** Register addresses of the data logger's variables and actions (name to address, and action name to bit). */
    private val loggerAddresses = HashMap<String, Int>()
    private val loggerBits = HashMap<String, Int>()

    /**
     * An event log of the description (a page with a Header and a Data block group): the header's
     * entry number and next-entry registers, the data block's registers, and the log's blocks, each
     * the data block's register values; the first is the block the description gives.
     */
    private class EventLog(var entryNumber: Int = -1, var nextEntry: Int = -1, val block: ArrayList<Pair<Int, Int>> = ArrayList()) {
        val blocks = ArrayList<List<Int>>()
        var cursor = 0
    }

    private val eventLogs = ArrayList<EventLog>()

    /** The name the dongle advertises: an M4M meter, the Ekip UP+ digital unit or an Ekip trip unit. */
    val name: String = when (typeId) {
        in 286..289 -> "ABB_M4M_$typeId"
        168 -> "ABB_UP+_$typeId"
        else -> "ABB_Ekip_$typeId"
    }

    /** Advertising data that carries the type id, as the dongle sends it. */
    val advertising: ByteArray = byteArrayOf(0x02, 0x01, 0x06, 0xFF.toByte(), 0x2E, 0x08, (typeId and 0xFF).toByte(), 1, 0, 0)

    init {
        if (description != null) description.readBytes().let { load(it.inputStream()); loadLogger(it.inputStream()); loadEventLogs(it.inputStream()) }
    }

    private fun area(area: Int) = registers.getOrPut(area) { HashMap() }

    private fun load(input: InputStream) {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        var fields = HashMap<String, String>()
        var inVariable = false
        var tag = ""
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    tag = parser.name
                    if (tag == "variable") {
                        inVariable = true
                        fields = HashMap()
                        parser.getAttributeValue(null, "default")?.let { fields["default"] = it }
                    }
                }
                XmlPullParser.TEXT -> if (inVariable && tag.isNotEmpty()) fields[tag] = parser.text.trim()
                XmlPullParser.END_TAG -> {
                    if (parser.name == "variable") {
                        inVariable = false
                        place(fields)
                    }
                    tag = ""
                }
            }
        }
    }

    private fun place(fields: Map<String, String>) {
        val offset = fields["readAddressSTD"]?.toIntOrNull() ?: return
        val length = fields["length"]?.toIntOrNull() ?: 1
        val value = fields["default"]?.toLongOrNull() ?: 0L
        val area = when (fields["reg_type"]?.uppercase()?.replace(' ', '_')) {
            "DISCRETE_INPUT" -> 2
            "HOLDING_REGISTER" -> 3
            "RESERVED_HOLDING_REGISTER", "RESERVED_HOLD_REGISTER" -> 0x348
            "RESERVED_INPUT_REGISTER" -> 0x448
            else -> 4
        }
        for (i in 0 until length) {
            area(area)[offset + i] = ((value shr (16 * (length - 1 - i))) and 0xFFFF).toInt()
        }
    }

    /** The dongle's GATT services: the RTU characteristic (write, notify) and the device controls. */
    fun services(): List<BluetoothGattService> {
        val rtu = BluetoothGattService(BLEConstants.UUID_CUSTOM_SERVICE_RTU, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val characteristic = BluetoothGattCharacteristic(
            BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        characteristic.addDescriptor(
            BluetoothGattDescriptor(DescriptorUuids.getClientConfigUuid(), BluetoothGattDescriptor.PERMISSION_WRITE)
        )
        rtu.addCharacteristic(characteristic)
        return listOf(rtu, deviceControls())
    }

    /**
     * The dongle's own state, read by BLEService's battery check: its first byte is the battery status (3, high);
     * and its firmware and stack versions, as ASCII text.
     */
    private fun deviceControls(): BluetoothGattService {
        val device = BluetoothGattService(BLEConstants.UUID_SERVICE_DEVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val state = BluetoothGattCharacteristic(BLEConstants.UUID_CHARACTERISTIC_STATE,
            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
        state.value = byteArrayOf(3)
        device.addCharacteristic(state)
        for ((uuid, version) in listOf(BLEConstants.UUID_CHARACTERISTIC_VERSION to FIRMWARE_VERSION, BLEConstants.UUID_CHARACTERISTIC_DEVICE_INFO to STACK_VERSION)) {
            val characteristic = BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ)
            characteristic.value = version.toByteArray(Charsets.US_ASCII)
            device.addCharacteristic(characteristic)
        }
        return device
    }

    /** The callback to hand the GATT peer: writes to the RTU characteristic are answered by a notification. */
    fun wrap(app: BluetoothGattCallback): BluetoothGattCallback = object : BluetoothGattCallback() {
        private var linked = false

        /** The link reports its end once, as a peer does, however often the app asks to disconnect. */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState != BluetoothProfile.STATE_CONNECTED && !linked) return
            linked = newState == BluetoothProfile.STATE_CONNECTED
            app.onConnectionStateChange(gatt, status, newState)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            app.onDescriptorWrite(gatt, descriptor, status)

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = app.onMtuChanged(gatt, mtu, status)

        @Deprecated("The peer's read answer, as BLEService takes it")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) =
            app.onCharacteristicRead(gatt, characteristic, status)

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            app.onCharacteristicWrite(gatt, characteristic, status)
            if (characteristic.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU) {
                characteristic.value = answer(characteristic.value)
                app.onCharacteristicChanged(gatt, characteristic)
            }
        }
    }

    /** The dongle's reply to one request frame. */
    fun answer(request: ByteArray): ByteArray {
        if (request.size < 4 || !BlePayloads.hasValidCrc(request)) return exception(request, 0x03)
        val function = request[1].toInt() and 0xFF
        return when (function) {
            2, 3, 4 -> read(request, function, word(request, 2), word(request, 4), 2)
            16 -> {
                val start = word(request, 2)
                val count = word(request, 4)
                for (i in 0 until count) area(3)[start + i] = word(request, 7 + 2 * i)
                runLogger()
                runEventLogs(start, count)
                BlePayloads.withCrc(request.copyOfRange(0, 6))
            }
            22 -> {
                val address = word(request, 2)
                val old = area(3)[address] ?: 0
                area(3)[address] = (old and word(request, 4)) or (word(request, 6) and word(request, 4).inv() and 0xFFFF)
                runLogger()
                runEventLogs(address, 1)
                BlePayloads.withCrc(request.copyOfRange(0, 8))
            }
            17 -> BlePayloads.withCrc(byteArrayOf(3, 17, 2, 3, 0xFF.toByte()))
            0x48 -> vendor(request)
            else -> exception(request, 0x01)
        }
    }

    private fun vendor(request: ByteArray): ByteArray {
        return when (request[2].toInt() and 0xFF) {
            3, 4 -> read(request, (request[2].toInt() shl 8) or 0x48, word(request, 3), word(request, 5), 3)
            0x10 -> {
                val start = word(request, 3)
                val count = word(request, 5)
                for (i in 0 until count) area(0x348)[start + i] = word(request, 8 + 2 * i)
                BlePayloads.withCrc(request.copyOfRange(0, 7))
            }
            else -> exception(request, 0x01)
        }
    }

    private fun read(request: ByteArray, area: Int, start: Int, count: Int, headerSize: Int): ByteArray {
        val values = area(area)
        val data = if (area == 2) {
            ByteArray((count + 7) / 8).also { bits ->
                for (i in 0 until count) if ((values[start + i] ?: 0) != 0) bits[i / 8] = (bits[i / 8].toInt() or (1 shl (i % 8))).toByte()
            }
        } else {
            ByteArray(count * 2).also { bytes ->
                for (i in 0 until count) {
                    val v = values[start + i] ?: 0
                    bytes[2 * i] = (v shr 8).toByte()
                    bytes[2 * i + 1] = v.toByte()
                }
            }
        }
        return BlePayloads.withCrc(request.copyOfRange(0, headerSize) + byteArrayOf(data.size.toByte()) + data)
    }

    private fun exception(request: ByteArray, code: Int): ByteArray =
        BlePayloads.withCrc(byteArrayOf(3, ((request.getOrElse(1) { 0 }.toInt() and 0xFF) or 0x80).toByte(), code.toByte()))

    /** Reads the description's data logger: its <datalogger> channels, and the addresses of the variables and actions the logger runs on. */
    private fun loadLogger(input: InputStream) {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        val path = ArrayList<String>()
        var fields = HashMap<String, String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    path.add(parser.name)
                    if (parser.name in listOf("variable", "action", "channel")) fields = HashMap()
                    if (parser.name == "channel") {
                        parser.getAttributeValue(null, "source")?.let { fields["source"] = it }
                        parser.getAttributeValue(null, "angle")?.let { fields["angle"] = it }
                    }
                }
                XmlPullParser.TEXT -> if (path.size >= 2 && path[path.size - 2] in listOf("variable", "action", "channel")) fields[path.last()] = parser.text.trim()
                XmlPullParser.END_TAG -> {
                    val name = fields["name"]
                    when (parser.name) {
                        "variable", "action" -> if (name != null) fields["readAddressSTD"]?.toIntOrNull()?.let { loggerAddresses[name] = it }
                        "channel" -> loggerChannels.add(LoggerChannel(fields["length"]?.toIntOrNull() ?: 1, fields["source"]?.toIntOrNull() ?: -1,
                            fields["angle"]?.toDoubleOrNull(), fields["scale50"]?.toDoubleOrNull() ?: 1.0))
                    }
                    if (parser.name == "action" && name != null) loggerBits[name] = fields["bitfield"]?.toIntOrNull() ?: 0
                    path.removeAt(path.size - 1)
                }
            }
        }
    }

    /**
     * The data logger of channel 1, run by its command register: the start action's bit clears the
     * memory and sets the channel running; the stop action's bit records a log and stops it. A log is
     * [LOG_SAMPLES] samples at the sampling frequency, each sample one register per column of the
     * description's channels (32 registers), kept in reserved input registers at block * 4096 +
     * position, as the download reads them; the count and offset registers then tell its end.
     */
    private fun runLogger() {
        val command = loggerAddresses["Channel 1 limits"] ?: return
        val value = area(3)[command] ?: 0
        val status = loggerAddresses["Channel 1 status value"] ?: return
        if (value and (1 shl (loggerBits["Channel 1 limits"] ?: 0)) != 0) {
            area(0x448).clear()
            area(4)[status] = 1
        }
        if (value and (1 shl (loggerBits["Channel 1 data"] ?: 1)) != 0 && area(4)[status] == 1) {
            recordLog()
            area(4)[status] = 3
        }
        area(3)[command] = 0
    }

    private fun recordLog() {
        val frequency = 1200 shl (area(3)[loggerAddresses["Sampling frequency"] ?: -1] ?: 0)
        val sampleSize = 32
        for (sample in 0 until LOG_SAMPLES) {
            var column = 0
            for (channel in loggerChannels) {
                val measure = area(4)[channel.source] ?: 0
                val raw = if (channel.angle == null) measure
                else Math.round(measure * sqrt(2.0) * channel.scale * sin(2 * PI * 50 * sample / frequency + Math.toRadians(channel.angle))).toInt()
                area(0x448)[sample * sampleSize + column] = raw and 0xFFFF
                column += channel.registers
            }
        }
        val end = LOG_SAMPLES * sampleSize - 1
        loggerAddresses["Channel 1 count"]?.let { area(4)[it] = end / 4096 }
        loggerAddresses["Channel 1 offset"]?.let { area(4)[it] = end % 4096 }
    }

    /** Reads the description's event logs: in each page, the Header's "Entry number" and "Get next entry" and the Data block's registers. */
    private fun loadEventLogs(input: InputStream) {
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        val path = ArrayList<String>()
        var group = ""
        var log = EventLog()
        var fields = HashMap<String, String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    path.add(parser.name)
                    if (parser.name == "page") log = EventLog()
                    if (parser.name == "variable") fields = HashMap()
                }
                XmlPullParser.TEXT -> {
                    if (path.size >= 2 && path[path.size - 2] == "variablegroup" && path.last() == "name") group = parser.text.trim()
                    if ("variable" in path) fields[path.last()] = parser.text.trim()
                }
                XmlPullParser.END_TAG -> {
                    when (parser.name) {
                        "variable" -> {
                            val address = fields["readAddressSTD"]?.toIntOrNull() ?: -1
                            val length = fields["length"]?.toIntOrNull() ?: 1
                            val kind = if (fields["reg_type"] == "HOLDING_REGISTER") 3 else 4
                            when {
                                group == "Header" && fields["name"] == "Entry number" -> log.entryNumber = address
                                group == "Header" && fields["name"] == "Get next entry" -> log.nextEntry = address
                                group == "Data block" -> for (i in 0 until length) log.block.add(kind to address + i)
                            }
                        }
                        "page" -> if (log.nextEntry >= 0 && log.block.isNotEmpty()) {
                            log.blocks.add(log.block.map { (kind, address) -> area(kind)[address] ?: 0 })
                            eventLogs.add(log)
                        }
                    }
                    path.removeAt(path.size - 1)
                }
            }
        }
    }

    /**
     * The event logs, run by their header: the entry number written sets the block to read from;
     * "Get next entry" written with 1 puts that block in the data block's registers and moves on.
     * Past the last block the data block reads 0xFFFF, the log's end.
     */
    private fun runEventLogs(start: Int, count: Int) {
        for (log in eventLogs) {
            if (log.entryNumber in start until start + count) log.cursor = area(3)[log.entryNumber] ?: 0
            if (log.nextEntry in start until start + count && area(3)[log.nextEntry] == 1) {
                val values = log.blocks.getOrNull(log.cursor)
                log.block.forEachIndexed { i, (kind, address) -> area(kind)[address] = values?.get(i) ?: 0xFFFF }
                log.cursor++
                area(3)[log.nextEntry] = 0
            }
        }
    }

    private fun word(bytes: ByteArray, at: Int): Int = ((bytes[at].toInt() and 0xFF) shl 8) or (bytes[at + 1].toInt() and 0xFF)

    companion object {
        /** Samples of a recorded log: four cycles of 50 Hz at 1200 Hz. */
        const val LOG_SAMPLES = 96

        /** The stand-in dongle's firmware (application) and Bluetooth stack versions: below 01.09, so no update is looked for. */
        const val FIRMWARE_VERSION = "01.08"
        const val STACK_VERSION = "01.07"
    }
}
