package labels2

import device.config.TextCase

/**
 * Names of the data logger and device-identity entries of a description, and the sizes of the
 * data logger memory that the download reads.
 */
object DeviceConstants {
    /** Node whose summary marks the actions of a description. */
    val actionSummary = "Actions"

    /** Registers of one data logger memory block (a block's registers are addressed by its number times 4096). */
    fun blockSize() = 4096

    /** Registers read in one request: one sample of 32 channels. */
    fun maxTransferBytes() = 32

    /** Bytes of one data logger sample in a reply (32 registers). */
    fun getRegisterCount() = 64

    /** Registers of one block, as the sample count adds them up. */
    fun getStride() = 4096

    /** Registers of one sample. */
    fun getDivisor() = 32

    fun getBaudRateName() = TextCase.toUpperCase2("Sampling frequency")
    fun getChannelLimitName() = TextCase.toUpperCase2("Channel limit")
    fun getChannelSelectName() = TextCase.toUpperCase2("Channel select")
    fun getChannelTriggerName() = TextCase.toUpperCase2("Trigger")
    fun getDeviceIdName() = TextCase.toUpperCase2("Device ID")
    fun getDeviceTypeName() = TextCase.toUpperCase2("Device type")
    fun getFirmwareVersionName() = TextCase.toUpperCase2("Firmware version")
    fun getHardwareVersionName() = TextCase.toUpperCase2("Hardware version")
    fun getLoggerNodeName() = TextCase.toUpperCase2("Datalogger")
    fun getLoggingEnabledName() = TextCase.toUpperCase2("Logging enabled")
    fun getMemoryTypeName() = TextCase.toUpperCase2("Memory type")
    fun getRecordName() = TextCase.toUpperCase2("Datalogger record")
    fun getRuleMaxName() = TextCase.toUpperCase2("Maximum voltage")
    fun getRuleMinName() = TextCase.toUpperCase2("Minimum voltage")
    fun getScaleName() = TextCase.toUpperCase2("Scale")
    fun getSerialNumberName() = TextCase.toUpperCase2("Serial number")
    fun getStackVersionName() = TextCase.toUpperCase2("Stack version")
    fun getChannel1CountName() = TextCase.toUpperCase2("Channel 1 count")
    fun getChannel1DataName() = TextCase.toUpperCase2("Channel 1 data")
    fun getChannel1EntriesName() = TextCase.toUpperCase2("Channel 1 entries")
    fun getChannel1LimitsName() = TextCase.toUpperCase2("Channel 1 limits")
    fun getChannel1OffsetName() = TextCase.toUpperCase2("Channel 1 offset")
    fun getChannel1RecordName() = TextCase.toUpperCase2("Channel 1 record")
    fun getChannel1StatusName() = TextCase.toUpperCase2("Channel 1 status")
    fun getChannel1StatusValueName() = TextCase.toUpperCase2("Channel 1 status value")
    fun getChannel2CountName() = TextCase.toUpperCase2("Channel 2 count")
    fun getChannel2DataName() = TextCase.toUpperCase2("Channel 2 data")
    fun getChannel2EntriesName() = TextCase.toUpperCase2("Channel 2 entries")
    fun getChannel2LimitsName() = TextCase.toUpperCase2("Channel 2 limits")
    fun getChannel2OffsetName() = TextCase.toUpperCase2("Channel 2 offset")
    fun getChannel2RecordName() = TextCase.toUpperCase2("Channel 2 record")
    fun getChannel2StatusName() = TextCase.toUpperCase2("Channel 2 status")
    fun getChannel2StatusValueName() = TextCase.toUpperCase2("Channel 2 status value")
}
