/*
 * Plans the BLE read requests that fetch a datalogger window from device memory, and builds the
 * text header of the exported report. Callers set the baud rate, the window and each channel's
 * count and offset first. planBlocks then turns the window into a block/offset range through
 * computeBlockPosition and stores the read commands in blocks. channelType picks which channel's
 * count and offset getOffset and getCount return. buildHeader pairs the localised labels with the
 * header snapshot values and the baud-rate text.
 */
package app.datalogger

import android.content.Context
import app.device.contract.DeviceManager
import app.data.field.Channel.Kind as ChannelKind
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BleCommand
import it.abb.ekipconnect.R
import labels2.DeviceConstants
import java.util.StringJoiner

class DataloggerReportBuilder(context: Context?) {
    private var baudRate: BaudRate? = null
    /**
     * Set only by setWindow, and all three default to 0. computeBlockPosition multiplies their
     * differences by channelLimit.
     */
    private var windowStart = 0
    private var windowSize = 0
    private var windowEnd = 0
    private val sourceClassName: String? = "app.protection.DataLoggerDevice"
    var channels: List<ChannelSetup> = ArrayList()
    var blocks: List<BleCommand> = ArrayList()
    var channelType = Channel.CHANNEL_1
    var channelLimit: Int = 32
    /**
     * Printed against the ninth header label in buildHeader, and stays "---" until setBaudRate is
     * called.
     */
    var baudRateText: String = "---"
    var channel1Count: Int? = 0
    var blockSize1: Int? = 0
    var channel1Offset: Int? = 0
    var channel2Count: Int? = 0
    var blockSize2: Int? = 0
    var channel2Offset: Int? = 0
    var blockIndex = 0
    val header: MeasurementSnapshot = MeasurementSnapshot()

    /**
     * Resolved once at construction. With a null context every entry is null and prints as "null"
     * in the header.
     */
    private val headerLabels = mutableListOf<String?>(
        context?.getString(R.string.ekip_tools_datalogger_header_temp_unit_name),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_address),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_slave_id),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_cb_tagname),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_log_date),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_log_time),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_operator_name),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_notes),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_sampling_freq),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_net_freq),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_nominal_curr),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_voltage_unit),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_voltage_transformer),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_channel_1),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_channel_2),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_channel_3),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_channel_ne),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_dc_shunt),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_dc_poles),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_dc_sensors),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_sw_version),
        context?.getString(R.string.ekip_tools_datalogger_header_temp_tu_sn)
    )

    /**
     * Offset of the channel that channelType selects. It may be null, which computeBlockPosition
     * treats as 0.
     */
    fun getOffset(): Int? {
        return when (channelType) {
            Channel.CHANNEL_1 -> channel1Offset
            Channel.CHANNEL_2 -> channel2Offset
        }
    }

    fun getCount(): Int? {
        return when (channelType) {
            Channel.CHANNEL_1 -> channel1Count
            Channel.CHANNEL_2 -> channel2Count
        }
    }

    /**
     * The base position is offset + 1 + count × blockSize(). The first position is the base minus
     * (windowEnd − windowStart) × channelLimit, and the second is the base minus (windowEnd −
     * windowSize) × channelLimit. Each is split by blockSize() into a block and an offset. For
     * example, with blockSize() 1000, offset 5, count 2, a window of start 10, size 30 and end 20,
     * and limit 32, the base is 2006. The start is 1686 (block 1, offset 686) and the end is 2326
     * (block 2, offset 326).
     */
    private fun computeBlockPosition(): DataloggerBlockPosition {
        var start = 0
        start += getOffset() ?: 0
        start += 1

        start += (getCount() ?: 0) * DeviceConstants.blockSize()

        val end = start - ((windowEnd - windowStart) * channelLimit)
        val logStart = start - ((windowEnd - windowSize) * channelLimit)


        // Nothing clamps these values, so a negative position gives a negative block and offset,
        // because / and % truncate toward zero.
        val startBlock = end / DeviceConstants.blockSize()
        val startOffset = end % DeviceConstants.blockSize()

        val endBlock = logStart / DeviceConstants.blockSize()
        val endOffset = logStart % DeviceConstants.blockSize()

        val result = DataloggerBlockPosition()
        result.startBlock = startBlock
        result.startOffset = startOffset
        result.endBlock = endBlock
        result.endOffset = endOffset

        return result
    }

    fun planBlocks(deviceService: DeviceManager) {
        for ((index, channel) in deviceService.settings.telemetry.settings.items.withIndex()) {
            // Names untitled digital channels after their list index and edits the device settings
            // in place. For example, the fourth item becomes "Digital channel 3".
            if (channel.title == "" && channel.type === ChannelKind.DIGITAL) {
                channel.title = "Digital channel $index"
            }
        }

        val blockPosition = computeBlockPosition()
        var iteration = blockPosition.startOffset ?: 0
        var iterationBlock = blockPosition.startBlock ?: 0 // blockStart

        var plusIndex = false
        var secondIter = 0
        // The first read is halved only when the end offset is exactly 1. It is then trimmed below
        // so that it doesn't cross the end of the start block.
        var step: Int =
            if (blockPosition.endOffset == 1) DeviceConstants.maxTransferBytes() / 2 else DeviceConstants.maxTransferBytes()

        val result: MutableList<BleCommand> = ArrayList()

        if (step + iteration > DeviceConstants.blockSize()) {
            step = DeviceConstants.blockSize() - iteration
        }

        // Each pass issues one readRequest(offset, step, block) and then decides the next one.
        // With blockSize() 1000, maxTransferBytes() 200, start at block 1 offset 686, end at block
        // 2 offset 326, and count 2, the reads are (686,200,1), then (886,114,1) shortened to the
        // block end, then (0,200,2). At least one request is always issued.
        while (!plusIndex) {
            result.add(BleCommand.readRequest(iteration, step, iterationBlock))

            step = DeviceConstants.maxTransferBytes()

            // The next offset always advances by a full maxTransferBytes, even when the previous
            // step was halved or shortened.
            val nextIteration = iteration + DeviceConstants.maxTransferBytes()
            val readEnd = nextIteration + step
            // Stops before issuing a read that would end past endOffset within the end block. In
            // the example, the next read would end at 400 > 326, so the loop ends there.
            if (readEnd > ((blockPosition.endOffset ?: 0)) && (blockPosition.endBlock !== null) && iterationBlock == (blockPosition.endBlock ?: 0)) {
                plusIndex = true
            } else if (nextIteration >= DeviceConstants.blockSize() && secondIter == 0) {
                secondIter = 1
            } else if (readEnd > DeviceConstants.blockSize() && secondIter == 0) {
                step = DeviceConstants.blockSize() - nextIteration
            }
            iteration = nextIteration

            // Planning continues in the next block from offset 0. It also stops once the block
            // index passes getCount(), even if the end block was not reached.
            if (secondIter == 1) {
                iterationBlock += 1
                if (iterationBlock > ((getCount() ?: 0))) {
                    plusIndex = true
                } else {
                    plusIndex = false
                    iteration = 0
                    secondIter = 0
                }
            }
        }
        // Replaces any previously planned commands rather than appending to them.
        this.blocks = result
    }

    /**
     * Writes a banner, then one label/value line per header field, then a CSV row naming channels
     * Channel#0 to Channel#31. That row always has 32 names, whatever channelLimit is.
     */
    fun buildHeader(): String {
        val reportBuilder = StringBuilder()
        reportBuilder.append("*********************************************************\n")
        reportBuilder.append("*\t\t\t\t\t\t\t*\n")
        reportBuilder.append("*\tD A T A L O G G E R   F I L E\t\t\t*\n")
        reportBuilder.append("*\t\t\t\t\t\t\t*\n")
        reportBuilder.append("*\t\t\t\t\t\t\t*\n")

        val headerValues = listOf<String?>(
            header.readingA,
            header.readingB,
            header.readingC,
            header.readingD,
            header.readingE,
            header.readingF,
            header.readingG,
            header.readingH,
            baudRateText,
            header.readingI,
            header.readingJ,
            header.readingK,
            header.readingL,
            header.readingM,
            header.readingN,
            header.readingO,
            header.readingP,
            header.readingQ,
            header.readingR,
            header.readingS,
            header.readingT,
            header.readingU
        )

        // zip pairs by position and drops any surplus, so headerLabels and headerValues must both
        // keep 22 entries in matching order.
        val headerMap = headerLabels.zip(headerValues)
        for ((key, value) in headerMap) {
            reportBuilder.append("*\t$key\t$value\t\t\t\t*\n")
            reportBuilder.append("*\t\t\t\t\t\t\t*\n")
        }
        reportBuilder.append("*********************************************************\n")
        val joiner = StringJoiner(",", "", "\n")
        for (i in 0 until 32) {
            joiner.add("Channel#$i")
        }
        reportBuilder.append(joiner)
        return reportBuilder.toString()
    }

    /**
     * Keeps the raw text for the header even when fromValue falls back to 1200 for unknown text.
     */
    fun setBaudRate(value: String) {
        baudRateText = value
        baudRate = BaudRate.fromValue(value)
    }

    /**
     * Call this before planBlocks, because computeBlockPosition reads these values.
     */
    fun setWindow(start: Int, size: Int, end: Int) {
        windowStart = start
        windowSize = size
        windowEnd = end
    }
}
