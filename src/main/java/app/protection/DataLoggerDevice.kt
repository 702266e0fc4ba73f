/*
 * Drives a device's data logger through the ServiceHost interface, using records looked up once by
 * name in the device's telemetry tree. The getters refresh a variable first through the
 * RuleVisitor and then through the RuleCopier, and read its displayValue or raw bytes afterwards.
 * The setters encode a new value, build a packet from it with toVariablePacket, and then re-apply
 * the copier rule. startDataLogging fills a DataloggerReportBuilder from logger variables and
 * hands off to readDataChunk. readDataChunk sends each planned block over BLE, collects the
 * returned bytes and writes them as text under filesDir. The download state lives in public
 * fields, and startDataLogging must set it before readDataChunk runs.
 */
package app.protection

import android.content.Context
import app.data.field.DeviceNode
import app.data.field.Procedure
import app.data.field.Rule
import app.datalogger.BaudRate
import app.datalogger.Channel
import app.datalogger.DataloggerReportBuilder
import app.datalogger.DataloggerTrigger
import app.datalogger.MemoryType
import app.datalogger.RawDataBuffer
import app.datalogger.RunState
import app.device.contract.BleHandler
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.di.EntryPointHelper
import app.meter.ServiceHost
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.BlePayloads
import device.config.DebugLogger
import device.config.GattFormatter
import device.config.GeneralConstants
import labels2.DeviceConstants
import provider.DataSourceProvider
import java.io.File
import java.io.IOException

class DataLoggerDevice(context: Context) : ServiceHost {
	
	private val logTag = DataLoggerDevice::class.java.canonicalName
	
	/**
	 * Average milliseconds per downloaded chunk, recomputed by readDataChunk as elapsed / (chunk +
	 * 1); it holds 150 until the first chunk is timed.
	 */
	var progress = 150f
	
	private val bleServiceHolder: BleHandler
	private val deviceSession: DeviceManager
	private val valueStore: RuleVisitor
	private val recordSync: RuleCopier
	
	/**
	 * Each record is resolved once in init and stays null if its page or name is absent, in which
	 * case the methods fall back to a default value or OperationResult(2).
	 */
	private val rootRecord: DeviceNode?
	private val generalRecord: Rule?
	private val channel1Record: Rule?
	private val channel2Record: Rule?
	private val channel1StatusRecord: Rule?
	private val channel2StatusRecord: Rule?
	private val channel1Entries: Procedure?
	private val channel2Entries: Procedure?
	private val loggerRecord: Rule?
	
	init {
		// The entry point's property names differ from the roles they fill here: diagnosticsSource
		// sends block commands, configSource supplies settings and the busy flag, and the other
		// two apply rules to variables.
		val entryPoint = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
		bleServiceHolder = entryPoint.diagnosticsSource
		deviceSession = entryPoint.configSource
		valueStore = entryPoint.deviceInfoSource
		recordSync = entryPoint.measurementSource
		
		// All lookups go through the telemetry tree present at construction, so the record fields
		// keep referring to the nodes found then.
		val format = deviceSession.settings.telemetry
		rootRecord = format.findPageByName(DeviceConstants.getLoggerNodeName())
		generalRecord = rootRecord?.findNodeByName(DeviceConstants.getRecordName())
		channel1Record = rootRecord?.findNodeByName(DeviceConstants.getChannel1RecordName())
		channel2Record = rootRecord?.findNodeByName(DeviceConstants.getChannel2RecordName())
		channel1StatusRecord = rootRecord?.findNodeByName(DeviceConstants.getChannel1StatusName())
		channel2StatusRecord = rootRecord?.findNodeByName(DeviceConstants.getChannel2StatusName())
		channel1Entries = rootRecord?.findBinding(DeviceConstants.getChannel1EntriesName())
		channel2Entries = rootRecord?.findBinding(DeviceConstants.getChannel2EntriesName())
		loggerRecord = rootRecord?.findNodeByName(DeviceConstants.getRecordName())
	}
	
	
	/**
	 * Unlike the other methods, this reads the general page fresh on each call and looks only at
	 * its first node, which must be a Rule or the cast throws ClassCastException; the first
	 * variable whose description matches decides the result.
	 */
	override fun isEnabled(): Boolean {
		val general = deviceSession.settings.telemetry.findPageByName(GeneralConstants.getNodeId())
		// The demo trip unit has no device behind it to read: its logger is not offered.
		if (general != null && !deviceSession.settings.isAvailable()) {
			recordSync.applyNodeRule(general, RuleCopier.RuleState.createEmpty(), false)
			val rule = general.nodes[0] as Rule
			rule.variables.forEach {
				if (it.description == GeneralConstants.getRuleName()) {
					return it.displayValue == "Enabled"
				}
			}
		}
		return false
	}
	
	
	/**
	 * TRIGGERED counts as stopped, so getSampleCount reports samples for a channel that is either
	 * stopped or triggered.
	 */
	override fun isChannelStopped(channel: Channel): Boolean {
		val status = getChannelStatus(channel)
		return status == RunState.STOPPED || status == RunState.TRIGGERED
	}
	
	
	override fun isRunning(channel: Channel): Boolean {
		val status = getChannelStatus(channel)
		return status == RunState.RUNNING
	}
	
	
	/**
	 * Only channel 1's scale range is consulted; 10.0 is returned when that record or its scale
	 * variable is missing.
	 */
	override fun getThreshold(): Double {
		val channel1 = channel1Record
		if (channel1 != null) {
			val variable = channel1.findVariableByName(DeviceConstants.getScaleName())
			if (variable != null) {
				return variable.rangeMax.toDouble()
			}
		}
		return 10.0
	}
	
	
	/**
	 * Returns the packet result from toVariablePacket and throws NullPointerException if that call
	 * yields null; a missing record or variable gives OperationResult(2) with nothing sent.
	 */
	override fun setEnabled(enabled: Boolean): OperationResult {
		val general = generalRecord
		if (general != null) {
			val variable = general.findVariableByName(DeviceConstants.getLoggingEnabledName())
			if (variable != null) {
				variable.encodeValue(if (enabled) "Enabled" else "Disabled")
				val result = recordSync.toVariablePacket(variable, false, true)!!
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return result
			}
		}
		return OperationResult(2)
	}
	
	
	/**
	 * The visitor must run before the copier so the copier works from the refreshed value; any
	 * displayValue other than "Enabled", including null, means false.
	 */
	override fun isChannelEnabled(): Boolean {
		val general = generalRecord
		if (general != null) {
			val variable = general.findVariableByName(DeviceConstants.getLoggingEnabledName())
			if (variable != null) {
				valueStore.applyVariableRule(variable, RuleVisitor.RuleFlags.createActive(), false)
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return variable.displayValue == "Enabled"
			}
		}
		return false
	}
	
	
	/**
	 * A busy session is refused with OperationResult(3) before any variable is touched, while a
	 * missing scale variable gives 2.
	 */
	override fun setScale(newScale: Double, channel: Channel): OperationResult {
		if (deviceSession.isBusy) {
			return OperationResult(3)
		}
		val variable = when (channel) {
			Channel.CHANNEL_1 -> channel1Record?.findVariableByName(DeviceConstants.getScaleName())
			Channel.CHANNEL_2 -> channel2Record?.findVariableByName(DeviceConstants.getScaleName())
		}
		if (variable != null) {
			// Scaling truncates toward zero: with a multiplier of 100, a scale of 2.509 becomes
			// 250.9 and is written as 250, packed into bitCount bits, while encodedText keeps the
			// unscaled "2.509".
			val writeValue = (newScale * variable.multiplier).toInt()
			variable.encodedBytes = (BlePayloads.toBytes(writeValue, variable.bitCount))
			variable.encodedText = (newScale.toString())
			variable.encoded = (true)
			val result = recordSync.toVariablePacket(variable, false, true)
			recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
			return result!!
		}
		return OperationResult(2)
	}
	
	
	/**
	 * Returns 0 unless the channel is stopped or triggered and both its count and offset variables
	 * exist; a non-numeric displayValue makes toInt throw NumberFormatException, while a null one
	 * counts as 0.
	 */
	override fun getSampleCount(channel: Channel): Int {
		val logger = loggerRecord
		if (isChannelStopped(channel)) {
			if (logger != null) {
				val countField = when (channel) {
					Channel.CHANNEL_1 -> logger.findVariableByName(DeviceConstants.getChannel1CountName())
					Channel.CHANNEL_2 -> logger.findVariableByName(DeviceConstants.getChannel2CountName())
				}
				val offsetField = when (channel) {
					Channel.CHANNEL_1 -> logger.findVariableByName(DeviceConstants.getChannel1OffsetName())
					Channel.CHANNEL_2 -> logger.findVariableByName(DeviceConstants.getChannel2OffsetName())
				}
				if (countField != null && offsetField != null) {
					recordSync.applyVariableRules(arrayListOf(countField, offsetField), RuleCopier.RuleState.createEmpty(), false)
					val blocks = (countField.displayValue ?: "0").toInt()
					val leftOvers = (offsetField.displayValue ?: "0").toInt()
					val stride = DeviceConstants.getStride()
					// For example, if getStride() returned 10 and getDivisor() returned 2, a count
					// of 3 and an offset of 4 would give (30 + 5) / 2 = 17.5, truncated to 17.
					return ((blocks * stride + (leftOvers + 1)).toDouble() / DeviceConstants.getDivisor()).toInt()
				}
			}
		}
		return 0
	}
	
	
	override fun getChannelValue(channel: Channel): Double {
		val scale = when (channel) {
			Channel.CHANNEL_1 -> channel1Record?.findVariableByName(DeviceConstants.getScaleName())
			Channel.CHANNEL_2 -> channel2Record?.findVariableByName(DeviceConstants.getScaleName())
		}
		if (scale != null) {
			valueStore.applyVariableRule(scale, RuleVisitor.RuleFlags.createActive(), false)
			recordSync.applyVariableRule(scale, RuleCopier.RuleState.createEmpty(), false)
			// A displayValue that is null or does not parse as a number ends in 0.0 through the
			// elvis after the try expression.
			return try {
				scale.displayValue?.toDouble()
			} catch (exception: NumberFormatException) {
				null
			} ?: return 0.0
		}
		return 0.0
	}
	
	
	/**
	 * The trigger is written as DataloggerTrigger.describe text, and a missing trigger variable
	 * returns OperationResult(2) before anything is encoded.
	 */
	override fun writeValue(value: DataloggerTrigger, channel: Channel): OperationResult {
		val scale = when (channel) {
			Channel.CHANNEL_1 -> channel1Record?.findVariableByName(DeviceConstants.getChannelTriggerName())
			Channel.CHANNEL_2 -> channel2Record?.findVariableByName(DeviceConstants.getChannelTriggerName())
		} ?: return OperationResult(2)
		scale.encodeValue(DataloggerTrigger.describe(value))
		val result = recordSync.toVariablePacket(scale, false, true)!!
		recordSync.applyVariableRule(scale, RuleCopier.RuleState.createEmpty(), false)
		return result
	}
	
	
	override fun getChannelSetting(channel: Channel): DataloggerTrigger {
		val variable = when (channel) {
			Channel.CHANNEL_1 -> channel1Record?.findVariableByName(DeviceConstants.getChannelTriggerName())
			Channel.CHANNEL_2 -> channel2Record?.findVariableByName(DeviceConstants.getChannelTriggerName())
		} ?: return DataloggerTrigger.NONE
		valueStore.applyVariableRule(variable, RuleVisitor.RuleFlags.createActive(), false)
		recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
		// Here the raw bytes are decoded using the variable's own byte order and used as an enum
		// ordinal; missing bytes or an unknown ordinal both give NONE.
		val value = variable.rawBytes
		if (value != null) {
			return DataloggerTrigger.fromOrdinal(GattFormatter.toInt(value, variable.bigEndian)) ?: DataloggerTrigger.NONE
		}
		return DataloggerTrigger.NONE
	}
	
	
	override fun getMode(): MemoryType {
		val record = generalRecord
		if (record != null) {
			val variable = record.findVariableByName(DeviceConstants.getMemoryTypeName())
			if (variable != null) {
				valueStore.applyVariableRule(variable, RuleVisitor.RuleFlags.createActive(), false)
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				// A null displayValue is passed as an empty string, so MemoryType.fromValue
				// decides the result for unread values.
				return MemoryType.fromValue(variable.displayValue ?: "")
			}
		}
		// A missing record or variable reports VOLATILE without any read.
		return MemoryType.VOLATILE
	}
	
	
	override fun setMode(value: MemoryType): OperationResult {
		val record = generalRecord
		if (record != null) {
			val variable = record.findVariableByName(DeviceConstants.getMemoryTypeName())
			if (variable != null) {
				variable.encodeValue(MemoryType.toValue(value))
				val result = recordSync.toVariablePacket(variable, false, true)!!
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return result
			}
		}
		return OperationResult(2)
	}
	
	
	override fun getChannel(): Channel {
		val record = generalRecord
		if (record != null) {
			val variable = record.findVariableByName(DeviceConstants.getChannelSelectName())
			if (variable != null) {
				valueStore.applyVariableRule(variable, RuleVisitor.RuleFlags.createActive(), false)
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return Channel.fromValue(variable.displayValue ?: "")
			}
		}
		// Without the record or variable, CHANNEL_1 is reported.
		return Channel.CHANNEL_1
	}
	
	
	override fun setChannel(value: Channel): OperationResult {
		val record = generalRecord
		if (record != null) {
			val variable = record.findVariableByName(DeviceConstants.getChannelSelectName())
			if (variable != null) {
				variable.encodeValue(Channel.toValue(value))
				val result = recordSync.toVariablePacket(variable, false, true)!!
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return result
			}
		}
		return OperationResult(2)
	}
	
	
	override fun getBaudrate(): BaudRate {
		val record = generalRecord
		if (record != null) {
			val variable = record.findVariableByName(DeviceConstants.getBaudRateName())
			if (variable != null) {
				valueStore.applyVariableRule(variable, RuleVisitor.RuleFlags.createActive(), false)
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return BaudRate.fromValue(variable.displayValue ?: "")
			}
		}
		// Without the record or variable, BAUDRATE_9600 is reported.
		return BaudRate.BAUDRATE_9600
	}
	
	
	override fun setBaudrate(value: BaudRate): OperationResult {
		val record = generalRecord
		if (record != null) {
			val variable = record.findVariableByName(DeviceConstants.getBaudRateName())
			if (variable != null) {
				variable.encodeValue(BaudRate.toValue(value))
				val result = recordSync.toVariablePacket(variable, false, true)!!
				recordSync.applyVariableRule(variable, RuleCopier.RuleState.createEmpty(), false)
				return result
			}
		}
		return OperationResult(2)
	}
	
	
	/**
	 * The limits and data actions come from the channel's Procedure bindings rather than its Rule;
	 * a null packet from toPacket throws NullPointerException.
	 */
	override fun readChannelLimits(channel: Channel): OperationResult {
		val action = when (channel) {
			Channel.CHANNEL_1 -> channel1Entries?.findAction(DeviceConstants.getChannel1LimitsName())
			Channel.CHANNEL_2 -> channel2Entries?.findAction(DeviceConstants.getChannel2LimitsName())
		} ?: return OperationResult(2)
		return recordSync.toPacket(action, false)!!
	}
	
	
	override fun readChannelData(channel: Channel): OperationResult {
		val action = when (channel) {
			Channel.CHANNEL_1 -> channel1Entries?.findAction(DeviceConstants.getChannel1DataName())
			Channel.CHANNEL_2 -> channel2Entries?.findAction(DeviceConstants.getChannel2DataName())
		} ?: return OperationResult(2)
		return recordSync.toPacket(action, false)!!
	}
	
	
	/**
	 * Text of the output file, started with the report header on chunk 0 and completed when the
	 * last chunk arrives.
	 */
	var dataBuilder: StringBuilder? = null
	
	var configuration: DataloggerReportBuilder? = null
	
	/**
	 * lastTime carries over between downloads, so the first interval of a new download is usually
	 * outside 50..450 ms and counts as 150.
	 */
	var lastTime = 0L
	var elapsed = 0L
	/**
	 * Byte fragments from the device, one entry per data block plus one per exponent block.
	 */
	var receivedData: RawDataBuffer? = null
	
	var fileName: String? = null
	var fileConfigurationType: String? = null
	
	
	/**
	 * If loggerRecord or any of the six required logger variables is missing, the method returns
	 * silently, and the callback is never called.
	 */
	override fun startDataLogging(context: Context, fileName: String, month: Int, monthDay: Int, year: Int, channel: Channel, configurationType: String, callback: ServiceHost.ServiceCallback?) {
		configuration = DataloggerReportBuilder(context)
		this.fileName = "$fileName.abb"
		fileConfigurationType = configurationType
		val dataLogger = loggerRecord
		if (dataLogger != null) {
			val channelSelect = dataLogger.findVariableByName(DeviceConstants.getChannelSelectName()) ?: return
			val channelLimit = dataLogger.findVariableByName(DeviceConstants.getChannelLimitName()) ?: return
			recordSync.applyVariableRules(arrayListOf(channelSelect, channelLimit), RuleCopier.RuleState.createEmpty(), false)
			// This blockIndex is replaced further down by 1 or 2 taken from the channel argument,
			// so the channel-select value only matters until then.
			configuration!!.blockIndex = ((channelSelect.displayValue ?: "0").toInt())
			configuration!!.channelLimit = ((channelLimit.displayValue ?: "0").toInt())
			val channel1Count = dataLogger.findVariableByName(DeviceConstants.getChannel1CountName()) ?: return
			val channel1Offset = dataLogger.findVariableByName(DeviceConstants.getChannel1OffsetName()) ?: return
			val channel2Count = dataLogger.findVariableByName(DeviceConstants.getChannel2CountName()) ?: return
			val channel2Offset = dataLogger.findVariableByName(DeviceConstants.getChannel2OffsetName()) ?: return
			recordSync.applyVariableRules(arrayListOf(channel1Count, channel1Offset, channel2Count, channel2Offset), RuleCopier.RuleState.createEmpty(), false)
			configuration!!.channel1Count = ((channel1Count.displayValue ?: "0").toInt())
			configuration!!.channel2Count = ((channel2Count.displayValue ?: "0").toInt())
			// The block sizes come from the logger page's width and height, or 0 when the page is
			// absent.
			configuration!!.blockSize1 = (rootRecord?.width ?: 0)
			configuration!!.blockSize2 = (rootRecord?.height ?: 0)
			configuration!!.channel1Offset = ((channel1Offset.displayValue ?: "0").toInt())
			configuration!!.channel2Offset = ((channel2Offset.displayValue ?: "0").toInt())
			configuration!!.blockIndex = (if (channel == Channel.CHANNEL_1) 1 else 2)
			val deviceType = dataLogger.findVariableByName(DeviceConstants.getDeviceTypeName())
			val serialNumber = dataLogger.findVariableByName(DeviceConstants.getDeviceIdName())
			val baudrate = dataLogger.findVariableByName(DeviceConstants.getBaudRateName())
			val prgVersion = dataLogger.findVariableByName(DeviceConstants.getStackVersionName())
			val fwVersion = dataLogger.findVariableByName(DeviceConstants.getFirmwareVersionName())
			val hwVersion = dataLogger.findVariableByName(DeviceConstants.getHardwareVersionName())
			val serialNo = dataLogger.findVariableByName(DeviceConstants.getSerialNumberName())
			val maxVoltage = deviceSession.settings.telemetry.validation.target?.findVariableByName(DeviceConstants.getRuleMaxName())
			val minVoltage = deviceSession.settings.telemetry.validation.target?.findVariableByName(DeviceConstants.getRuleMinName())
			recordSync.applyVariableRules(listOfNotNull(deviceType, serialNumber, baudrate, prgVersion, fwVersion, hwVersion, serialNo, maxVoltage, minVoltage), RuleCopier.RuleState.createEmpty(), false)
			// Optional variables that are missing appear in the header as "---".
			configuration!!.header.readingA = (deviceType?.displayValue ?: "---")
			configuration!!.header.readingB = ("3")
			configuration!!.header.readingC = (deviceSession.settings
				.typeId.toString())
			configuration!!.header.readingD = (deviceType?.displayValue ?: "---")
			configuration!!.header.readingE = (serialNumber?.displayValue ?: "---")
			configuration!!.header.readingF = (serialNumber?.displayValue ?: "---")
			configuration!!.header.readingG = ("---")
			configuration!!.header.readingH = ("---")
			configuration!!.setBaudRate(baudrate?.displayValue ?: "---")
			configuration!!.header.readingI = (prgVersion?.displayValue ?: "---")
			configuration!!.header.readingJ = (fwVersion?.displayValue ?: "---")
			configuration!!.header.readingK = (hwVersion?.displayValue ?: "---")
			configuration!!.header.readingT = (serialNo?.displayValue ?: "---")
			configuration!!.header.readingL = (maxVoltage?.displayValue ?: "---")
			configuration!!.header.readingU = (minVoltage?.displayValue ?: "---")
			configuration!!.header.readingM = ("PRESENT")
			configuration!!.header.readingN = ("PRESENT")
			configuration!!.header.readingO = ("PRESENT")
			configuration!!.header.readingP = ("PRESENT")
			configuration!!.setWindow(month, monthDay, year)
			// planBlocks fills configuration.blocks, whose size fixes how many chunks
			// readDataChunk requests and when it writes the file.
			configuration!!.planBlocks(deviceSession)
			callback?.onStart()
			readDataChunk(context, 0, callback)
		}
	}
	
	
	/**
	 * Calls itself once per block, so the recursion depth grows with blocks.count(). Each request
	 * blocks for up to 500 ms in awaitOrCancel on the calling thread. The callback gets exactly
	 * one onResult: false on the first failure, or true with the file after the last block.
	 */
	private fun readDataChunk(context: Context, currentChunk: Int, callback: ServiceHost.ServiceCallback?) {
		if (configuration == null) {
			DebugLogger.logError(logTag, "dataLoggerConfiguration == null")
			callback?.onResult(false, null)
			return
		}
		if (fileConfigurationType == null || fileName == null) {
			callback?.onResult(false, null)
			DebugLogger.logError(logTag, "fileConfigurationType == null || fileNameWithExtension == null")
			return
		}
		val currentTime = System.currentTimeMillis()
		if (currentChunk == 0) elapsed = 0L
		// Intervals outside 50..450 ms count as 150 ms
		elapsed += (currentTime - lastTime).let { if (it > 450 || it < 50) 150L else it }
		lastTime = currentTime
		// For example, a first chunk timed as 150 ms gives progress 150 / 1 = 150; a second one
		// arriving after 200 ms gives elapsed 350 and progress 350 / 2 = 175.
		progress = elapsed.toFloat() / (currentChunk + 1)
		callback?.onProgress(currentChunk, configuration!!.blocks.count(), progress.toLong())
		// Reaching an index equal to the block count means every block has been received, so the
		// collected data is written out instead of another request being sent.
		if (currentChunk == configuration!!.blocks.count()) {
			try {
				val folder = File(context.filesDir, fileConfigurationType!!)
				if (!folder.exists()) {
					folder.mkdirs()
				}
				val payload = File(folder, fileName!!)
				// An existing file of the same name is deleted and recreated, so each download
				// fully replaces the previous one.
				if (payload.exists()) {
					payload.delete()
				}
				payload.createNewFile()
				// Each fragment becomes one line of comma-separated values made from consecutive
				// byte pairs; toShort makes them signed, so a pair decoding to 65535 is written as
				// -1.
				for (fragment in receivedData!!.chunks) {
					val count = fragment.count()
					for (index in 0 until count step 2) {
						dataBuilder!!.append(GattFormatter.toInt(byteArrayOf(fragment[index], fragment[index + 1]), false)
							.toShort().toString())
						if (index + 2 < count) {
							dataBuilder!!.append(",")
						}
					}
					dataBuilder!!.append("\n")
				}
				payload.writeText(dataBuilder.toString())
				callback?.onResult(true, payload)
			} catch (exception: IOException) {
				callback?.onResult(false, null)
			}
		} else {
			// Buffers are created only on chunk 0, so later chunks append to the data of the same
			// download.
			if (currentChunk == 0) {
				receivedData = RawDataBuffer()
				dataBuilder = StringBuilder()
				dataBuilder!!.append(configuration?.buildHeader() ?: "---")
			}
			val command = configuration!!.blocks[currentChunk]
			// Throws NullPointerException if there is no BLE service or sendCommand returns null.
			val commandResult = bleServiceHolder.service?.sendCommand(command, false)!!
			
			// Only code 0 continues; 3 and every other code end the download with a failed result.
			when (commandResult.awaitOrCancel(500)) {
				3 -> {
					callback?.onResult(false, null)
					DebugLogger.logError(logTag, "======= ERROR 1=====")
					return
				}
				0 -> {
					val transaction = commandResult.getValue()!!
					if (transaction.status != 0) {
						callback?.onResult(false, null)
						DebugLogger.logError(logTag, "======= ERROR 2=====")
						return
					}
					val response = transaction.payload as ByteArray?
					if (response == null || response.count() < 7) {
						callback?.onResult(false, null)
						DebugLogger.logError(logTag, "======= ERROR 3=====")
						return
					}
					// Two reply lengths are accepted, both with 4 leading bytes and 2 trailing
					// bytes. The first carries getRegisterCount() bytes and yields one data chunk.
					// The second carries twice that and adds an exponent chunk. Any other length
					// of at least 7 adds nothing, but the download still moves to the next block.
					if (response.count() == 4 + 2 + (DeviceConstants.getRegisterCount())) {
						var bytes: ByteArray = byteArrayOf()
						// The data occupies bytes 4 up to 4 + channelLimit * 2; with a
						// channelLimit of 10 that is bytes 4 to 23.
						for (index in 4 until 4 + configuration!!.channelLimit * 2) {
							bytes += response[index]
						}
						receivedData!!.chunks.add(bytes)
					} else if (response.count() == 4 + 2 + (DeviceConstants.getRegisterCount() * 2)) {
						var bytes: ByteArray = byteArrayOf()
						for (index in 4 until 4 + configuration!!.channelLimit * 2) {
							bytes += response[index]
						}
						receivedData!!.chunks.add(bytes)
						var exponents: ByteArray = byteArrayOf()
						// The exponents follow the data directly; with a channelLimit of 10 they
						// are bytes 24 to 43, so the reply must hold at least 4 + channelLimit * 4
						// bytes.
						for (index in (4 + configuration!!.channelLimit * 2) until (4 + (configuration!!.channelLimit * 4))) {
							exponents += response[index]
						}
						receivedData!!.chunks.add(exponents)
					}
					// The next block is requested only after this one has been stored, which keeps
					// the chunks in block order.
					readDataChunk(context, currentChunk + 1, callback)
				}
				else -> {
					callback?.onResult(false, null)
					DebugLogger.logError(logTag, "======= ERROR 1=====")
					return
				}
			}
		}
	}
	
	
	/**
	 * Both channels' status fields are refreshed on every call, even though only one is returned.
	 * A missing field passes null to RunState.fromLabel.
	 */
	private fun getChannelStatus(channel: Channel): RunState {
		var statusFields = arrayListOf(
			channel1StatusRecord?.findVariableByName(DeviceConstants.getChannel1StatusValueName()),
			channel2StatusRecord?.findVariableByName(DeviceConstants.getChannel2StatusValueName())
		)
		valueStore.applyVariableRules(statusFields.filterNotNull(), RuleVisitor.RuleFlags.createActive(), false)
		recordSync.applyVariableRules(statusFields.filterNotNull(), RuleCopier.RuleState.createEmpty(), false)
		val selected = when (channel) {
			Channel.CHANNEL_1 -> statusFields[0]
			Channel.CHANNEL_2 -> statusFields[1]
		}
		return RunState.fromLabel(selected?.displayValue)
	}
	
}
