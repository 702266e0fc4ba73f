package labels2

import device.config.TextCase

/**
 * Names of the data logger and device-identity entries of a description, and the sizes of the
 * data logger memory that the download reads.
 */
object DeviceConstants {
    /** Node whose summary marks the actions of a description. */
    val actionSummary = "Actions"

    /** Bytes of one data logger memory block. */
    fun blockSize() = 4096

    /** Largest number of bytes read in one request. */
    fun maxTransferBytes() = 200

    /** Registers of one data logger sample. */
    fun getRegisterCount() = 32

    /** Samples of one block. */
    fun getStride() = 64

    fun getDivisor() = 2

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
