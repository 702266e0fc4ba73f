/*
 * Reads a datalogger export from a content Uri and builds a DataViewerModel of current and voltage
 * curves, their statistics and digital signal names. loadLogFile must run first: it splits the
 * file into star-prefixed header lines and 32-field register rows, fills config through
 * applyHeaders, and, when the device type fits, decodes the rows into per-channel values through
 * applySamples. refreshChannels, buildDigitalChannels and the point and statistics helpers then
 * read config.channels, and they mutate and return the same results model. A sample's time is its
 * index divided by the baud rate taken from the header.
 */
package app.protection

import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.Entry
import device.config.ByteConverter
import device.config.DebugLogger
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.ImportHandler
import app.datalogger.BaudRate
import app.datalogger.ChannelSetup
import app.datalogger.DataloggerReportBuilder
import app.dataviewer.DataViewerDigitalSignal
import app.dataviewer.DataViewerModel
import app.dataviewer.DataViewerSignalInfo
import app.dataviewer.DataViewerSignalInfoValue
import app.data.field.Channel.Kind.ANALOG
import app.data.field.Channel.Kind.DIGITAL
import app.data.field.Settings
import it.abb.ekipconnect.R
import app.meter.MeasurementSource
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.BitSet
import java.util.Locale
import kotlin.math.abs
import kotlin.math.sqrt

class CsvLogReader(context: Context) : MeasurementSource {
    private val TAG = CsvLogReader::class.java.canonicalName

    /**
     * Holds the parsed header fields, the baud rate and the decoded channels. It is null until
     * loadLogFile runs, and each load replaces it.
     */
    var config: DataloggerReportBuilder? = null
    /**
     * The one model that every override mutates in place and returns. Each loadLogFile replaces it
     * with a fresh instance, so references to an earlier model stop being updated.
     */
    var results: DataViewerModel? = null

    override suspend fun loadLogFile(
        context: Context,
        uri: Uri,
        importHandler: ImportHandler,
        deviceManager: DeviceManager,
        bleHandler: BleHandler,
    ): DataViewerModel {
        results = DataViewerModel()

        val headerList = ArrayList<String>()
        val registersList = ArrayList<String>()
        BufferedReader(InputStreamReader(context.contentResolver.openInputStream(uri))).use { br ->
            br.forEachLine { line ->
                if (line.isEmpty())
                    return@forEachLine

                // Header lines are split on tabs. Only the values are kept, in file order, so
                // applyHeaders can read them by position.
                if (line.startsWith("*")) {
                    val split = line.split("\t").toMutableList()
                    split.removeAll { x -> x == "*" || x == "" }
                    when (split.size) {
                        // A single leftover field that is neither the title banner nor another
                        // star-prefixed token adds an empty entry, so the header positions after
                        // it stay aligned. Lines with three or more fields add nothing.
                        1 -> if (split[0] != "D A T A L O G G E R   F I L E" && !split[0].startsWith("*"))
                            headerList.add("")
                        // With exactly two fields, only the second one is stored.
                        2 -> headerList.add(split[1])
                    }
                } else {
                    val split = line.split(",")
                    // Only rows with exactly 32 comma-separated fields count as register rows. The
                    // row whose first field contains "Channel" is the column heading and is
                    // dropped.
                    if (split.size != 32) // Registers
                        return@forEachLine
                    if (!split[0].contains("Channel"))
                        registersList.add(line)
                }
            }
        }

        config = DataloggerReportBuilder(context)

        // This must run before the buffer size is set, because the baud rate text comes from
        // header position 8 through setBaudRate.
        applyHeaders(headerList)

        with (results!!) {
            setBufferSize(BaudRate.valueAsInt(config!!.baudRateText))

            with (deviceManager.settings) {
                // Header position 2 (readingC) is the device type id. toInt throws if it is not an
                // integer, for example when the header was too short and holds "Not Available".
                if (typeId == config!!.header.readingC.toInt()) {
                    applySamples(registersList, telemetry.settings)
                } else if (typeId == -1) {
                    configure(config!!.header.readingA, config!!.header.readingC.toInt(), null)
                    importHandler.processImport(deviceManager, bleHandler, this, typeId, false)
                    applySamples(registersList, telemetry.settings)
                } else {
                    // On a mismatch no samples are decoded, so this call never assigns
                    // config.channels.
                    DebugLogger.logDebug(TAG, "ERROR salveID is different")
                }
            }
        }

        // L1
        var points = getChannelPoints("L1 current")
        // L2
        val pointsL2 = getChannelPoints("L2 current")
        // L3
        val pointsL3 = getChannelPoints("L3 current")
        // N
        val pointsNe = getChannelPoints("Ne current")

        // These group names differ in case from the channel titles. refreshChannels matches them
        // ignoring case, so keep the spelling apart from case.
        results!!.addSignalGroup("L1 Current", points, ContextCompat.getColor(context, DataViewerModel.signalColors[0]), true)
        results!!.addSignalGroup("L2 Current", pointsL2, ContextCompat.getColor(context, DataViewerModel.signalColors[1]), true)
        results!!.addSignalGroup("L3 Current", pointsL3, ContextCompat.getColor(context, DataViewerModel.signalColors[2]), true)
        results!!.addSignalGroup("Ne Current", pointsNe, ContextCompat.getColor(context, DataViewerModel.signalColors[3]), true)

        // U12
        val points12 = getChannelPoints("U12 voltage")
        // U23
        val points23 = getChannelPoints("U23 voltage")
        // U31
        val points31 = getChannelPoints("U31 voltage")

        results!!.addSignalGroup("U12 voltage", points12, DataViewerModel.signalColors[3], false)
        results!!.addSignalGroup("U23 voltage", points23, DataViewerModel.signalColors[3], false)
        results!!.addSignalGroup("U31 voltage", points31, DataViewerModel.signalColors[3], false)

        return results!!
    }

    /**
     * This needs a prior loadLogFile, because results and config are dereferenced with !!. The
     * computed statistics are copied onto the existing signal of the same name, in any case.
     */
    override suspend fun refreshChannels(start: Float, end: Float, isVoltage: Boolean): DataViewerModel {
        val model = results!!
        val mutableList: List<DataViewerSignalInfo>

        if (isVoltage) {
            mutableList = mutableListOf(
                buildChannelData("U12 voltage", start, end, isVoltage),
                buildChannelData("U23 voltage", start, end, isVoltage),
                buildChannelData("U31 voltage", start, end, isVoltage)
            )
        } else {
            mutableList = mutableListOf(
                buildChannelData("L1 current", start, end, isVoltage),
                buildChannelData("L2 current", start, end, isVoltage),
                buildChannelData("L3 current", start, end, isVoltage),
                buildChannelData("Ne current", start, end, isVoltage)
            )
        }

        // Voltage statistics go to otherLines and current statistics go to lines, the same split
        // used by the groups added in loadLogFile.
        val lines = if (isVoltage) model.otherLines else model.lines

        // Each computed item is compared with every line. A line with no matching name keeps its
        // old statistics, and duplicate names all receive the same values.
        mutableList.forEach { item ->
            lines.forEach { l ->
                if (l != null && l.name.equals(item.name, ignoreCase = true)) {
                    l.info.apply {
                        this.max = item.max
                        this.mean = item.mean
                        this.min = item.min
                        this.offset = item.offset
                        this.peak2Peak = item.peak2Peak
                        this.rms = item.rms
                        this.scale = item.scale
                    }
                }
            }
        }

        return model
    }

    override suspend fun buildDigitalChannels(): DataViewerModel {
        val signals = ArrayList<DataViewerDigitalSignal>()
        // Each label whose bit stayed set in every sample becomes one signal with fixed text and
        // colour.
        getDigitalChannelNames().forEach {
            signals.add(
                DataViewerDigitalSignal(
                    it,
                    "Constant HIGH",
                    "",
                    true,
                    R.color.colorPelveFenCompleted
                )
            )
        }
        // This replaces any earlier digital signal list on the shared model.
        results!!.digitalSignals = signals
        return results!!
    }

    fun applyHeaders(headers: List<String>) {
        // A position past the end of the header list gives "Not Available", so a short header
        // fills every later field with it.
        fun getValue(index: Int) =
            headers.getOrNull(index) ?: "Not Available"

        config!!.header.apply {
            readingA = getValue(0)
            readingB = getValue(1)
            readingC = getValue(2)
            readingD = getValue(3)
            readingE = getValue(4)
            readingF = getValue(5)
            readingG = getValue(6)
            readingH = getValue(7)
        }

        // Position 8 is the baud rate. That is why the reading letters skip from H (position 7) to
        // I (position 9).
        config!!.setBaudRate(getValue(8))

        config!!.header.apply {
            readingI = getValue(9)
            readingJ = getValue(10)
            readingK = getValue(11)
            readingL = getValue(12)
            readingM = getValue(13)
            readingN = getValue(14)
            readingO = getValue(15)
            readingP = getValue(16)
            readingQ = getValue(17)
            readingR = getValue(18)
            readingS = getValue(19)
            readingT = getValue(20)
            readingU = getValue(21)
        }
    }

    /**
     * Turns each register row into per-channel values. Channels take consecutive columns in
     * chConfig order, and each channel uses as many columns as its index (register count).
     */
    fun applySamples(samples: ArrayList<String>, chConfig: Settings) {
        val channels = mutableListOf<ChannelSetup>()

        // Example: channels with index 1, 2 and 1 read column 0, columns 1–2 and column 3.
        var offset = 0
        chConfig.items.forEach { item ->
            val ch = item.copy()
            samples.forEach { s ->
                if (s.isNotEmpty()) {
                    when (ch.type) {
                        DIGITAL -> {
                            val split = s.split(",")
                            val value = split[offset].toInt()
                            // The column value becomes index*2 bytes, which is two bytes per
                            // register.
                            val bytes = ByteConverter.intToBytesClamped(value, item.index * 2)!!
                            val bs = BitSet.valueOf(bytes)

                            val bits = mutableListOf<Int>()
                            // There are 16 bits per register. BitSet.valueOf puts bit 0 at the low
                            // bit of the first byte, and positions past the set's length read 0.
                            for (i in 0 until item.index * 8 * 2) {
                                bits.add(
                                    if (i > bs.length() || !bs.get(i)) 0 else 1
                                )
                            }
                            ch.groups.add(bits)
                        }
                        ANALOG -> {
                            when (ch.index) {
                                1 -> {
                                    var unit = "1"
                                    val split = s.split(",")
                                    val value = split[offset].toFloat()
                                    // A null scale counts as 1. Example: a raw 500 with scale 10
                                    // gives 50.
                                    var scaled = value / (item.scale ?: 1F)
                                    if (ch.name?.lowercase(Locale.getDefault()) == "current") {
                                        if (ch.description?.lowercase(Locale.getDefault()) == "in") {
                                            unit = config?.header?.readingJ ?: "1"
                                            // For a current channel described "in", the value is
                                            // multiplied by header position 10 (readingJ).
                                            // Example: 50 with "2" gives 100. readingJ must parse
                                            // as a float, or toFloat throws.
                                            scaled *= unit.toFloat()
                                        }
                                    }
                                    ch.values.add(scaled)
                                }
                                2 -> {
                                    var unit = "1"
                                    val split = s.split(",")
                                    val value1 = split[offset].toInt()
                                    val value2 = split[offset + 1].toInt()

                                    val bytes1 = ByteConverter.intToBytesClamped(value1, 2)!!
                                    val bytes2 = ByteConverter.intToBytesClamped(value2, 2)!!
                                    // The two registers form one four-byte float. The second
                                    // register's bytes are passed first and the first register's
                                    // bytes after them.
                                    val scaled = ByteConverter.bytesToFloat(
                                        bytes2[0],
                                        bytes2[1],
                                        bytes1[0],
                                        bytes1[1]
                                    )
                                    var scaled2 = scaled / (item.scale ?: 1F)
                                    if (ch.name?.lowercase(Locale.getDefault()) == "current") {
                                        if (ch.description?.lowercase(Locale.getDefault()) == "in") {
                                            unit = config?.header?.readingJ ?: "1"

                                            val value = sqrt(2F)

                                            // For the "in" current, the value is scaled by
                                            // readingJ and also by √2 (about 1.414).
                                            scaled2 *= unit.toFloat() * value
                                        }
                                    }
                                    // The value is rounded to six decimals. The default locale may
                                    // format the decimal separator as a comma, which toFloat
                                    // cannot parse, so commas are turned into dots.
                                    ch.values.add(String.format("%.6f", scaled2).replace(',', '.').toFloat())
                                }
                                else -> {
                                    DebugLogger.logDebug(TAG, "Num of register " + ch.index + " greater than 2, not handled!")
                                }
                            }
                        }
                        else -> {
                            DebugLogger.logDebug(TAG, "Type of channel not handled")
                        }
                    }
                }
            }

            // The offset moves past this channel's registers even when no rows were decoded.
            offset += ch.index
            channels.add(ch)
        }
        config!!.channels = channels
    }

    /**
     * The title is looked up in config.channels, compared case-insensitively; a missing channel
     * gives no points. The default range includes every sample.
     */
    private fun getChannelPoints(channelName: String, start: Float = 0F, end: Float = Float.MAX_VALUE): List<Entry> {
        val channel = config!!.channels.firstOrNull {
            it.title.lowercase(Locale.getDefault()) == channelName.lowercase(Locale.getDefault())
        }
        // This is the seconds per sample. Example: a rate of "10" gives x values of 0, 0.1, 0.2
        // and so on. The baud rate text must parse as a float.
        val bauds = 1 / config!!.baudRateText.toFloat()

        val list = mutableListOf<Entry>()
        channel?.values?.forEachIndexed { index, f ->
            val x = bauds * index
            // Both ends of the range are inclusive.
            if (x in start..end) {
                try {
                    list.add(Entry(x, f))
                } catch (e: Exception) {}
            }
        }

        return list
    }

    private fun buildChannelData(channelName: String, start: Float, end: Float, isVoltage: Boolean): DataViewerSignalInfo {
        DebugLogger.logDebug(TAG, "===========================================CHANNEL: " + channelName)
        val channel = config!!.channels.firstOrNull {
             it.title.lowercase(Locale.getDefault()) == channelName.lowercase(Locale.getDefault())
        }

        // A missing channel yields all-zero statistics in "V", even for current channels.
        if (channel == null) {
            DebugLogger.logDebug(TAG, "==========================================channel == null")
            return DataViewerSignalInfo(
                channelName,
                R.color.colorPrimary,
                DataViewerSignalInfoValue(0F, "V"),
                DataViewerSignalInfoValue(0F, "V"),
                DataViewerSignalInfoValue(0F, "V"),
                DataViewerSignalInfoValue(0F, "V"),
                DataViewerSignalInfoValue(0F, "V"),
                DataViewerSignalInfoValue(0F, "V"),
                DataViewerSignalInfoValue(0F, "V")
            )
        }
        val baudRate = 1 / config!!.baudRateText.toFloat()

        // Starting at the infinities means the first sample in range always becomes both max and
        // min.
        var maxValue = Float.NEGATIVE_INFINITY
        var minValue = Float.POSITIVE_INFINITY
        var sumRms = 0.0
        var sumSamples = 0.0
        var countSamples = 0

        channel.values.forEachIndexed { index, f ->
            val x = baudRate * index
            if (x in start..end) {
                countSamples++

                DebugLogger.logDebug(TAG, "it: " + f + ", max: " + maxValue + ", min: " + minValue)
                if (f > maxValue) {
                    DebugLogger.logDebug(TAG, "New max: " + f)
                    maxValue = f
                }

                if (f < minValue) {
                    DebugLogger.logDebug(TAG, "New minValue: " + f)
                    minValue = f
                }

                sumSamples = sumSamples + f
                // Each sample is divided by 1000 before squaring, so the RMS is already in the
                // displayed unit.
                sumRms = sumRms + ((f / 1000) * (f / 1000))
            }
        }

        // Example: samples 1000, -2000 and 3000 give mean 0.667, RMS √(14/3) ≈ 2.160, max 3 and
        // min -2. If no sample falls in range, the count is 0, so the mean and RMS come out NaN
        // while max and min stay infinite.
        var av = (sumSamples / countSamples.toFloat() / 1000f)
        // RMS
        val rms = sqrt(sumRms / countSamples.toFloat())
        // Peak2Peak
        // Max and min of signal
        val maxReal = maxValue / 1000f
        val minReal = minValue / 1000f
        // Peak-to-peak is max less min. With max 2 and min -1.5 it is 3.5.
        val peak2PeakI = maxReal - minReal

        // Both branches return the same numbers. Only the unit labels differ: "V" for voltage, and
        // "kA" with "A" for current.
        if (isVoltage) {
            DebugLogger.logDebug(TAG, "RETURN VOLTAGES" + " countSamples: " + countSamples + ", minValue: " + minReal + ", maxValue: " + maxReal + ", peakPeak: " + peak2PeakI + ", rms.toFloat(): " + rms.toFloat() + ", mean.toFloat(): " + av.toFloat())
            return DataViewerSignalInfo(
                channelName,
                R.color.colorPrimary,
                DataViewerSignalInfoValue(maxReal, "V"),
                DataViewerSignalInfoValue(minReal, "V"),
                DataViewerSignalInfoValue(peak2PeakI, "V"),
                DataViewerSignalInfoValue(rms.toFloat(), "V"),
                DataViewerSignalInfoValue(av.toFloat(), "V"),
                DataViewerSignalInfoValue(1F, "V"),
                DataViewerSignalInfoValue(0F, "V")
            )
        } else {
            DebugLogger.logDebug(TAG, "RETURN" + " countSamples: " + countSamples + ", minValue: " + minReal + ", maxValue: " + maxReal + ", peakPeak: " + peak2PeakI + ", rms.toFloat(): " + rms.toFloat() + ", mean.toFloat(): " + av.toFloat())
            return DataViewerSignalInfo(
                channelName,
                R.color.colorPrimary,
                DataViewerSignalInfoValue(maxReal, "kA"),
                DataViewerSignalInfoValue(minReal, "kA"),
                DataViewerSignalInfoValue(peak2PeakI, "kA"),
                DataViewerSignalInfoValue(rms.toFloat(), "kA"),
                DataViewerSignalInfoValue(av.toFloat(), "kA"),
                DataViewerSignalInfoValue(1F, "A"),
                DataViewerSignalInfoValue(0F, "A")
            )
        }
    }

    /**
     * The mask is ANDed over every sample group, so a label is kept only if its bit is 1
     * throughout. With no samples the mask stays all ones, and the label of each bit is listed.
     */
    private fun getDigitalChannelNames(): List<String> {
        val channels = mutableListOf<String>()

        config!!.channels.forEach { item ->
            if (item.type == DIGITAL) {
                // The mask covers the 16 bit positions of each register, and it is indexed by
                // position in each group and in labels.
                val mask = MutableList(item.index * 16) { 1 }

                item.groups.forEach { pairs ->
                    pairs.forEachIndexed { index, i ->
                        mask[index] = i and mask[index]
                    }
                }

                // Labels are indexed by bit position, so item.labels needs an entry at each
                // position whose mask bit stays 1.
                mask.forEachIndexed { index, i ->
                    if (i == 1)
                        channels.add(item.labels[index])
                }
            }
        }
        return channels
    }
}
