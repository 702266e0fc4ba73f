/*
 * Turns reads and writes of rules and fields into BLE command frames sent through a BleSource, and
 * applies the replies back onto those objects. Reads are grouped by read function code into
 * AddressRangeMap ranges, split and merged to per-request limits by normalizeSchedule, sent one at
 * a time, and kept raw in a ResponseMap; each rule or field then pulls its words or bit out of
 * those stored replies. Writes become RegisterBlocks of mask and data words per register type,
 * which mergeSchedule combines while checking for conflicts. Each block is then written directly,
 * or after a read-modify-write that keeps the bits outside its mask. Every exchange waits up to
 * 500 ms and is reduced to an OperationResult whose code 3 is treated as success, and write
 * sequences can be wrapped in readDefaultStatus and readFallbackStatus calls.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import ble.device2.BleSource
import app.data.field.Procedure
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.RegisterType
import app.data.field.Rule2
import app.data.field.XmlTags
import constants.FeatureFlags
import constants.LocaleConstants
import device.config.Assert
import device.config.ByteConverter
import device.config.DebugLogger
import device.config.FutureValue
import labels2.DeviceConstants
import modbus.ModbusFunctionCode
import modbus.RegisterRange
import java.util.LinkedList

/**
 * Implements BLEOperations over one BleSource; there is no locking here, and maxPayload and the
 * per-call maps live only for the duration of each public call.
 */
class BleRegisterAccessor(private val sender: BleSource) : BLEOperations {

    companion object {
        private val TAG = BleRegisterAccessor::class.java.canonicalName

        /**
         * Used only by sendAction, which writes a list of indices as consecutive words starting at
         * range.start.
         */
        private fun buildWriteFrame(range: RegisterRange, payload: ByteArray): BleCommand {
            return BleCommand.writeWords(range.start, range.count, payload)
        }

        /**
         * Maps a read function code to its command; any code other than 2, 3, 4, 840 or 1096 gives
         * null, and callers then skip that range or return code 2.
         */
        private fun buildReadFrame(function: Int, range: RegisterRange): BleCommand? {
            return when (function) {
                2 -> BleCommand.readDiscreteInputs(range.start, range.count)
                3 -> BleCommand.readHoldingRegisters(range.start, range.count)
                4 -> BleCommand.readInputRegisters(range.start, range.count)
                840 -> BleCommand.readExtendedA(range.start, range.count)
                1096 -> BleCommand.readExtendedB(range.start, range.count)
                else -> null
            }
        }

        /**
         * Only codes 16 and 4168 produce a frame, and both require exactly two payload bytes per
         * register; a null payload for either code throws on the !! operator.
         */
        private fun buildWriteFrameByFunction(function: Int, range: RegisterRange, payload: ByteArray?): BleCommand? {
            return when (function) {
                16 -> {
                    Assert.ensureTrue(range.count * 2 == payload!!.size)
                    BleCommand.writeWords(range.start, range.count, payload)
                }
                4168 -> {
                    Assert.ensureTrue(range.count * 2 == payload!!.size)
                    BleCommand.writeRaw(range.start, range.count, payload)
                }
                else -> null
            }
        }

        /**
         * Formats with the US locale so numbers in log messages do not depend on the device
         * locale.
         */
        private fun formatMessage(format: String, vararg args: Any?): String {
            return String.format(LocaleConstants.usLocale, format, *args)
        }

        // Protocol limit on the quantity handled by one request of the given function code
        private fun timeoutFor(area: Int): Int {
            // Codes 15 and 1968, 16 and 123, and so on are fixed caps; an unknown code fails the
            // assertion, and if that returns, the cap of 1 limits each request to a single item.
            return when (area) {
                15 -> 1968
                16 -> 123
                70, 840, 1096 -> 125
                4168 -> 123
                1, 2 -> 2000
                3, 4 -> 125
                5, 6 -> 1
                else -> {
                    Assert.fail()
                    1
                }
            }
        }

        // Largest quantity that fits into one frame of the given size for the function code
        private fun computeMaxCount(mtu: Int, area: Int): Int {
            // The frame size is capped at 210 before header bytes are subtracted. With maxPayload
            // 247 the bound is min(244, 210) = 210, so codes 3 and 4 give (210 - 5) / 2 = 102
            // words, 16 gives 101, 4168 gives 100, and 1 and 2 give 205 * 8 = 1640 bits.
            val bound = minOf(mtu - 3, 210)
            when (area) {
                1, 2 -> return (bound - 1 - 1 - 1 - 2) * 8
                3, 4 -> return (bound - 1 - 1 - 1 - 2) / 2
                70 -> return (bound - 1 - 1 - 1 - 2) / 2
                840, 1096 -> return (bound - 1 - 2 - 1 - 2) / 2
                5, 6 -> return 1
                15 -> return (bound - 1 - 1 - 2 - 2 - 2) * 8
                16 -> return (bound - 1 - 1 - 2 - 2 - 2) / 2
                4168 -> return (bound - 1 - 2 - 2 - 2 - 2) / 2
                else -> {
                    Assert.fail()
                    return 0
                }
            }
        }

        /**
         * Bit codes round up to whole bytes and word codes take two bytes per register; for
         * example 10 bits need (10 + 7) / 8 = 2 bytes, and 10 words need 20 bytes.
         */
        private fun computeByteCount(count: Int, area: Int): Int {
            Assert.ensureTrue(count >= 0)
            when (area) {
                1, 2, 5, 15 -> return (count + 8 - 1) / 8
                3, 4, 6, 16, 70, 840, 1096, 4168 -> return count * 2
                else -> {
                    Assert.fail()
                    return 0
                }
            }
        }

        /**
         * Maps a register type to the function code used to read it. Types 0 and 2 to 6 read with
         * 4, type 1 with 2, type 8 with 3, and types 7 and 9 with the extended codes 1096 and 840.
         */
        private fun addressKindOf(param: Int): Int {
            when (param) {
                0 -> return 4
                1 -> return 2
                2, 3, 4, 5, 6 -> return 4
                7 -> return 1096
                8 -> return 3
                9 -> return 840
                else -> {
                    Assert.fail()
                    return 2
                }
            }
        }

        /**
         * Maps a register type to the function code used to write it: types 0 and 8 use 16, type 1
         * uses 15, and types 2 to 7 and 9 use 4168.
         */
        private fun areaCodeOf(param: Int): Int {
            when (param) {
                0 -> return 16
                1 -> return 15
                2, 3, 4, 5, 6, 7 -> return 4168
                8 -> return 16
                9 -> return 4168
                else -> {
                    Assert.fail()
                    return 16
                }
            }
        }
    }

    /**
     * A pending write over a register range. As scheduleWrite fills it, values holds each
     * register's bit mask and masks holds the data word to place under that mask; both lists must
     * have exactly range.count entries.
     */
    class RegisterBlock {
        /**
         * True when the mask covers only some bits of the register, so writeAll must first read
         * the register and keep its other bits.
         */
        var writable: Boolean = false
        var range: RegisterRange? = null
        var values: MutableList<Short>? = null
        var masks: MutableList<Short>? = null
        /**
         * The fields whose encoded data this block carries; writeAll clears their encoded state
         * after a successful write.
         */
        var variables: MutableList<FieldDefinition>? = null

        companion object {
            // Merges two blocks over the union of their ranges; the flag is false when the blocks conflict
            fun mergeBlocks(pa: RegisterBlock?, pb: RegisterBlock?, strict: Boolean): Pair<RegisterBlock?, Boolean> {
                // A null input, or ranges that RegisterRange.union cannot join, yields no merged
                // block but no conflict either, so the caller simply starts a new block.
                if (pa == null || pb == null) return Pair(null, true)
                val ru = RegisterRange.union(pa.range, pb.range) ?: return Pair(null, true)
                val ri = RegisterRange.intersect(pa.range, pb.range) ?: RegisterRange(0, 0)
                val rc = ru.count
                var hasConflict = false
                val res = RegisterBlock()

                res.writable = pa.writable || pb.writable
                res.range = ru
                res.values = mutableListOf()
                res.masks = mutableListOf()
                for (i in 0 until rc) {
                    val ia = ru.start + i
                    // ma and mb come from the values lists (the masks) and va and vb from the
                    // masks lists (the data); an address outside a block's range contributes mask
                    // 0 and data 0.
                    val ma = if (pa.range!!.contains(ia)) pa.values!![ia - pa.range!!.start] else 0x0.toShort()
                    val va = if (pa.range!!.contains(ia)) pa.masks!![ia - pa.range!!.start] else 0x0.toShort()
                    val mb = if (pb.range!!.contains(ia)) pb.values!![ia - pb.range!!.start] else 0x0.toShort()
                    val vb = if (pb.range!!.contains(ia)) pb.masks!![ia - pb.range!!.start] else 0x0.toShort()
                    val siva = (va.toInt() and ma.toInt()).toShort()
                    val sivb = (vb.toInt() and mb.toInt()).toShort()
                    // A conflict exists only where both masks share bits and the data under those
                    // shared bits differs. For example, masks 0xFFFF and 0xFFFF with data 0x0001
                    // and 0x0002 conflict; masks 0x0010 and 0x0001 never do, whatever their data.
                    if ((ma.toInt() and mb.toInt()) != 0 && (siva.toInt() and mb.toInt()) != (sivb.toInt() and ma.toInt())) {
                        hasConflict = true
                        break
                    }
                    // The merged register takes the union of both masks and the union of the
                    // masked data. For example, mask 0x0010 with data 0x0010 plus mask 0x0001 with
                    // data 0 gives mask 0x0011 and data 0x0010.
                    res.values!!.add((ma.toInt() or mb.toInt()).toShort())
                    res.masks!!.add((sivb.toInt() or siva.toInt()).toShort())
                }
                if (hasConflict) return Pair(null, false)
                // In non-strict mode, only blocks with identical ranges are merged; the conflict
                // check above still ran over the full union.
                if (!strict && pa.range != pb.range) return Pair(null, true)
                val ls = mutableListOf<FieldDefinition>()
                ls.addAll(pa.variables!!)
                ls.addAll(pb.variables!!)
                res.variables = ls
                if (FeatureFlags.isAssertEnabled) {
                    // With assertions enabled, the same field must not appear in both blocks.
                    Assert.ensureTrue(res.variables!!.size == ls.toSet().size)
                }
                // Blocks needing read-modify-write are never combined with literal blocks, because
                // writeAll treats a whole block one way or the other.
                if (pa.writable != pb.writable) return Pair(null, true)
                return Pair(res, true)
            }
        }
    }

    /**
     * Keyed by register type (encodingKind), not by function code; writeAll maps each key to its
     * read and write codes.
     */
    class RegisterBlockMap : HashMap<Int, MutableList<RegisterBlock>>()

    /**
     * Keyed by read function code, as produced by scheduleRead.
     */
    class AddressRangeMap : HashMap<Int, MutableList<RegisterRange>>()

    /**
     * Per read function code, the range requested and the raw reply bytes received for it.
     */
    private class ResponseMap : HashMap<Int, MutableList<Pair<RegisterRange, ByteArray>>>()

    /**
     * Frame size fed to computeMaxCount; with 247 the 210 cap inside computeMaxCount is the one
     * that applies.
     */
    private var maxPayload = 247

    /**
     * Reshapes every register-type bucket in place: it splits oversized blocks, sorts them by
     * start address, and greedily merges neighbours. It returns false as soon as two blocks
     * disagree on a shared bit.
     */
    private fun mergeSchedule(schedule: RegisterBlockMap): Boolean {
        for ((area, list) in schedule.entries) {
            // The block size limit must satisfy both the read and the write code for this type.
            // For type 0 (read 4, write 16) it is min(125, 123, 102, 101) = 101 registers.
            val timeout = minOf(minOf(timeoutFor(addressKindOf(area)), timeoutFor(areaCodeOf(area))), minOf(computeMaxCount(maxPayload, addressKindOf(area)), computeMaxCount(maxPayload, areaCodeOf(area))))
            var index = 0
            while (index < list.size) {
                val block = list[index]
                val range = block.range!!
                val c = range.count
                Assert.ensureTrue(block.masks!!.size == c)
                Assert.ensureTrue(block.values!!.size == c)
                // The tail beyond the limit becomes a new block that takes over the fields. The
                // first part keeps the head of both lists, and its shared RegisterRange object is
                // shortened in place.
                if (c > timeout) {
                    val second = RegisterBlock()
                    second.writable = block.writable
                    second.range = RegisterRange(range.start + timeout, range.count - timeout)
                    second.values = block.values!!.subList(timeout, c)
                    second.masks = block.masks!!.subList(timeout, c)
                    second.variables = block.variables
                    block.values = block.values!!.subList(0, timeout)
                    block.masks = block.masks!!.subList(0, timeout)
                    block.variables = mutableListOf()
                    range.count = timeout
                    // The tail is inserted right after the current block, and list.size is re-read
                    // on each pass, so a tail still over the limit is split again on the next
                    // iteration.
                    list.add(index + 1, second)
                }
                index += 1
            }
            // Sorting by start address lets the single forward pass below merge only neighbouring
            // blocks.
            list.sortWith { r1: RegisterBlock, r2: RegisterBlock ->
                if (r1.range!!.start < r2.range!!.start) {
                    -1
                } else if (r1.range!!.start > r2.range!!.start) 1
                else 0
            }
            val blocks = mutableListOf<RegisterBlock>()
            var current: RegisterBlock? = null
            val count = list.size
            for (i in 0 until count) {
                val next = list[i]
                // On the first pass current is null, so mergeBlocks returns no block, and the
                // first block simply becomes current.
                val result = RegisterBlock.mergeBlocks(current, next, true)
                if (!result.second) {
                    DebugLogger.logError(
                        TAG,
                        formatMessage(
                            "Cannot store VARIABLES because of conflicting VALUES for the same register; detected while merging %s with %s (regType %d)",
                            current!!.range,
                            next.range,
                            area
                        )
                    )
                    return false
                }
                val merged = result.first
                // A block that cannot be merged, or whose union would exceed the limit, closes the
                // current block and starts a new one.
                if (merged == null || merged.range!!.count > timeout) {
                    if (current != null) {
                        blocks.add(current)
                    }
                    current = next
                } else {
                    current = merged
                }
            }
            if (current != null) {
                blocks.add(current)
            }
            // Replacing a map value for an existing key does not change the map's structure, so it
            // does not disturb the iteration over entries.
            schedule[area] = blocks
        }
        return true
    }

    /**
     * Checks a raw reply against the code and range it answers, then files it under that code. It
     * returns false only when the reply is too short or its function code differs.
     */
    private fun storeResponse(map: ResponseMap, area: Int, range: RegisterRange, payload: ByteArray): Boolean {
        // Codes whose low byte is 72, such as 840 and 1096, carry a two-byte little-endian
        // function code in bytes 1 and 2; all others carry one byte at index 1.
        val extended = (area and 0xFF) == 72
        if (payload.size < if (extended) 6 else 5) return false
        val code = if (extended) {
            (payload[1].toInt() and 0xFF) or ((payload[2].toInt() and 0xFF) shl 8)
        } else {
            payload[1].toInt() and 0xFF
        }
        if (area != code) return false
        // The expected length is the code header, one count byte, the data, and two trailing
        // bytes. For example, code 3 with 10 registers gives 2 + 1 + 20 + 2 = 25 bytes.
        val payloadSize = (if (extended) 3 else 2) + 1 + computeByteCount(range.count, area) + 2
        // A length mismatch is only logged; the reply is still stored, and collectWords later
        // works out coverage from the actual length.
        if (payloadSize != payload.size) {
            DebugLogger.logError(
                TAG,
                formatMessage(
                    "Unexpected length of the response; got %d, expected %d (for quantity %d, function code %s)",
                    payload.size,
                    payloadSize,
                    range.count,
                    ModbusFunctionCode.describe(area)
                )
            )
        }
        val list = map[area] ?: LinkedList<Pair<RegisterRange, ByteArray>>().also { map[area] = it }
        list.add(Pair(range, payload))
        return true
    }

    // Reads the status word; on success its value is carried in `first`
    private fun readStatusWord(): OperationResult {
        // Sent without flush; a wait result of 3 maps to code 1, and any other nonzero wait result
        // or a nonzero transmission status maps to code 2.
        val now = sender.send(BleCommand.statusWord(), false)
        val future = now.awaitOrCancel(500L)
        if (future == 3) return OperationResult(1)
        if (future != 0) return OperationResult(2)
        val value = now.getValue()!!
        if (value.status != 0) return OperationResult(2)
        val payload = value.payload as ByteArray?
        return if (payload == null || payload.size < 7) {
            OperationResult(2)
        } else {
            OperationResult(3, ByteConverter.toUnsignedShort(payload[3], payload[4]), null)
        }
    }

    /**
     * Sends one command and reports only the outcome. An error function code in byte 1 triggers a
     * status-word read, and if that read succeeds, the result is turned into code 2 carrying the
     * byte at index 2 in first.
     */
    private fun readResponse(command: BleCommand, flush: Boolean): OperationResult {
        val now = sender.send(command, flush)
        val future = now.awaitOrCancel(500L)
        if (future == 3) return OperationResult(1)
        if (future != 0) return OperationResult(2)
        val value = now.getValue()!!
        if (value.status != 0) return OperationResult(2)
        val payload = value.payload as ByteArray?
        if (payload == null || payload.size < 2) return OperationResult(2)
        // The status-word read only decides whether the exception byte is reported; its own value
        // in first is overwritten.
        if (ModbusFunctionCode.isError(payload[1].toInt() and 0xFF)) {
            if (payload.size >= 2) {
                val result = readStatusWord()
                return if (result.code == 3) {
                    result.code = 2
                    result.first = payload[2].toInt()
                    result
                } else {
                    OperationResult(2)
                }
            } else {
                return OperationResult(2)
            }
        }
        return OperationResult(3)
    }

    /**
     * writeAll and discoverService call this before writing and stop early, after
     * readFallbackStatus, if it does not return code 3.
     */
    private fun readDefaultStatus(flush: Boolean): OperationResult {
        return readResponse(BleCommand.defaultStatus(), flush)
    }

    /**
     * Called after writing, and also after an aborted sequence; in the aborted case its result is
     * discarded so that the earlier failure is returned.
     */
    private fun readFallbackStatus(flush: Boolean): OperationResult {
        return readResponse(BleCommand.fallbackStatus(), flush)
    }

    /**
     * Writes the action's indices as consecutive words starting at register action.retries, two
     * bytes per index taken with secondByte then lowByte.
     */
    private fun sendAction(action: Job, flush: Boolean): OperationResult {
        val payloadSize = action.indices.size
        val payload = ByteArray(payloadSize * 2)
        var offset = 0
        for (i in 0 until payloadSize) {
            payload[offset] = ByteConverter.secondByte(action.indices[i])
            payload[offset + 1] = ByteConverter.lowByte(action.indices[i])
            offset += 2
        }
        val frame = buildWriteFrame(RegisterRange(action.retries, action.indices.size), payload)
        return parseResponse(sender.send(frame, flush))
    }

    /**
     * Reduces a send to its status, dropping any reply bytes.
     */
    private fun parseResponse(now: FutureValue<TransmissionResult>): OperationResult {
        return parseReadResponse(now).first
    }

    /**
     * Follows the same rules as readResponse, but also hands back the raw reply on success so that
     * writeMaskedRegister can read the current register contents.
     */
    private fun parseReadResponse(now: FutureValue<TransmissionResult>): Pair<OperationResult, ByteArray?> {
        val future = now.awaitOrCancel(500L)
        if (future == 3) return Pair(OperationResult(1), null)
        if (future != 0) return Pair(OperationResult(2), null)
        val value = now.getValue()!!
        if (value.status != 0) return Pair(OperationResult(2), null)
        val payload = value.payload as ByteArray?
        if (payload == null || payload.size < 2) return Pair(OperationResult(2), null)
        if (ModbusFunctionCode.isError(payload[1].toInt() and 0xFF)) {
            if (payload.size >= 2) {
                val result = readStatusWord()
                if (result.code == 3) {
                    result.code = 2
                    result.first = payload[2].toInt()
                    return Pair(result, null)
                }
                return Pair(OperationResult(2), null)
            }
            return Pair(OperationResult(2), null)
        }
        return Pair(OperationResult(3), payload)
    }

    /**
     * Follows the same status rules as readResponse; a successful reply is stored in map, and a
     * reply that storeResponse rejects is reported as code 2.
     */
    private fun handleReadResponse(now: FutureValue<TransmissionResult>, map: ResponseMap, area: Int, range: RegisterRange): OperationResult {
        val future = now.awaitOrCancel(500L)
        if (future == 3) return OperationResult(1)
        if (future != 0) return OperationResult(2)
        val value = now.getValue()!!
        if (value.status != 0) return OperationResult(2)
        val payload = value.payload as ByteArray?
        if (payload == null || payload.size < 2) return OperationResult(2)
        if (ModbusFunctionCode.isError(payload[1].toInt() and 0xFF)) {
            if (payload.size >= 2) {
                val result = readStatusWord()
                if (result.code == 3) {
                    result.code = 2
                    result.first = payload[2].toInt()
                    return result
                }
            }
            return OperationResult(2)
        }
        if (storeResponse(map, area, range, payload)) return OperationResult(3)
        return OperationResult(2)
    }

    /**
     * Invalid ranges are logged and dropped. Valid ones are bucketed by the read function code of
     * register type fn, so that normalizeSchedule and buildReadFrame see function codes.
     */
    private fun scheduleRead(fn: Int, range: RegisterRange, map: AddressRangeMap) {
        if (!range.isValid) {
            DebugLogger.logError(TAG, formatMessage("Invalid address to fetch value from: %s, for reg_type %s", range.toString(), RegisterType.nameOf(fn)))
            return
        }
        val area = addressKindOf(fn)
        val list = map[area] ?: LinkedList<RegisterRange>().also { map[area] = it }
        list.add(range)
    }

    /**
     * Turns one field's encoded bytes into a single RegisterBlock in its register type's bucket.
     * Fields whose read and write addresses differ, or that have no encoded bytes, are logged and
     * skipped.
     */
    private fun scheduleWrite(field: FieldDefinition, schedule: RegisterBlockMap) {
        val readAddr = field.position
        val writeAddr = field.index
        if (readAddr != writeAddr) {
            DebugLogger.logError(TAG, formatMessage("Unsupported address to store value: read 0x%04X, write 0x%04X", field.position, field.index))
            return
        }
        val reg = field.encodingKind

        if (field.encodedBytes == null) {
            DebugLogger.logError(TAG, "writeRawValue of " + field.name + " = null")
            return
        }
        // Two encoded bytes make one register, so the byte count must be even; for example, 6
        // bytes give a 3-register range starting at field.index.
        val count = field.encodedBytes!!.size / 2
        Assert.ensureTrue(field.encodedBytes!!.size % 2 == 0)
        val range = RegisterRange(field.index, count)
        if (!range.isValid) {
            DebugLogger.logError(
                TAG,
                formatMessage("Invalid address to fetch value from: %s, for reg_type %s", range.toString(), RegisterType.nameOf(reg))
            )
            Assert.fail()
            return
        }
        if (field.encodedBytes == null) {
            DebugLogger.logError(TAG, "Invalid raw value to store: null")
            Assert.fail()
            return
        }
        if (field.encodedBytes!!.size != count * 2) {
            DebugLogger.logError(
                TAG,
                formatMessage("Invalid raw value to store: %d bytes, expected %d", field.encodedBytes!!.size, count * 2)
            )
            Assert.fail()
            return
        }
        val block = RegisterBlock()

        // The mask is the group value when set; otherwise it is one bit from bitOffset (offset 3
        // gives 0x0008); otherwise all bits (-1). When both are set, the assertion requires the
        // group to equal that single bit.
        val bitGroup = if (field.group >= 0) field.group else -1
        val bitOffset = if (field.bitOffset >= 0) field.bitOffset else -1
        val defaultmask: Short
        if (bitGroup != -1) {
            defaultmask = bitGroup.toShort()
            Assert.ensureTrue(bitOffset < 0 || defaultmask == (1 shl bitOffset).toShort())
        } else if (bitOffset >= 0) {
            defaultmask = (1 shl bitOffset).toShort()
        } else {
            defaultmask = (-1).toShort()
        }
        // Any mask other than all bits means the register's other bits must be preserved, so
        // writeAll will read the register before writing.
        block.writable = defaultmask.toInt() != -1
        block.range = range
        block.values = mutableListOf()
        block.masks = mutableListOf()
        // The same mask is applied to every register of a multi-register field.
        for (i in 0 until count) {
            block.values!!.add(i, defaultmask)
        }
        // Each register's data word is built from the next pair of encoded bytes, in order.
        for (i in 0 until count) {
            block.masks!!.add(i, ByteConverter.toShort(field.encodedBytes!![i * 2], field.encodedBytes!![i * 2 + 1]))
        }
        val variables = mutableListOf<FieldDefinition>()
        variables.add(field)
        block.variables = variables
        // Buckets are keyed by register type; mergeSchedule later joins blocks that share a
        // bucket.
        val bucket = schedule[reg] ?: LinkedList<RegisterBlock>().also { schedule[reg] = it }
        bucket.add(block)
    }

    /**
     * The first two reply bytes are passed to the rule as an unsigned 16-bit value.
     */
    private fun applyRuleValue(q: Rule2, payload: ByteArray) {
        RuleVisitor.applyRule(q, ByteConverter.toUnsignedInt16(payload[0], payload[1]))
    }

    private fun applyVariableValue(field: FieldDefinition, payload: ByteArray) {
        RuleCopier.writeData(field, payload)
    }

    // Read-modify-write: keeps the current register bits outside the masks
    private fun writeMaskedRegister(area: Int, range: RegisterRange, values: ByteArray, masks: ByteArray, flush: Boolean): OperationResult {
        // values holds two bytes per register and is modified in place; masks marks the bits to
        // keep from values, and all other bits are taken from the current contents of the
        // register.
        Assert.ensureTrue(range.isValid)
        Assert.ensureTrue(range.count * 2 == values.size)
        // A read code with no frame builder yields code 2 without sending anything.
        val freshCommand = buildReadFrame(area, range) ?: return OperationResult(2)
        val now = sender.send(freshCommand, flush)
        val pass = parseReadResponse(now)
        if (pass.first.code != 3) return pass.first
        // Data starts after the header and count byte: byte 3 for one-byte codes, and byte 4 for
        // the two-byte codes 840 and 1096. Any other code returns code 2 after the read has
        // already been sent.
        val valuesStart: Int = when (area) {
            3, 4 -> 3
            840, 1096 -> 4
            else -> return OperationResult(2)
        }
        val buffer = pass.second!!
        // The reply must cover every requested register plus two trailing bytes.
        if (buffer.size < valuesStart + range.count * 2 + 2) return OperationResult(2)
        val size = range.count * 2
        for (i in 0 until size) {
            // Works byte by byte; for example, new byte 0x10 under mask 0x10 over current 0xA5
            // gives 0x10 | (0xA5 & 0xEF) = 0xB5.
            values[i] = (values[i].toInt() or (buffer[i + valuesStart].toInt() and masks[i].toInt().inv())).toByte()
        }
        return OperationResult(3)
    }

    /**
     * Returns a one-byte array holding 0 or 1 for the bit at addr. It returns null when no stored
     * reply covers addr, or when more than one does.
     */
    private fun getBitValue(map: ResponseMap, area: Int, addr: Int): ByteArray? {
        var idx: Int
        var found = false
        var flag: Byte = 0
        val list = map[area] ?: return null
        for (entry in list) {
            val start: Int = entry.first.start
            val cnt: Int = entry.first.count
            // Data bytes are the reply length minus the 2 header bytes, 1 count byte, and 2
            // trailing bytes.
            val maxc: Int = entry.second.size - 5
            Assert.ensureTrue(cnt <= maxc * 8)
            if (addr < start || addr >= start + cnt) continue
            if (found) return null
            idx = addr - start
            // The bit is found by its offset from the reply start. For example, start 4 and addr
            // 13 give idx 9, so bit 1 of data byte 1, which sits at reply index 4.
            val value = entry.second[idx / 8 + 3]
            flag = (if (((1 shl (idx % 8)) and value.toInt()) != 0) {
                1
            } else {
                0
            }).toByte()
            found = true
        }
        return if (!found) null else byteArrayOf(flag)
    }

    /**
     * Assembles count words from address offset onward out of every stored reply for area. It
     * returns null when any byte is left uncovered, or when two overlapping replies disagree.
     */
    private fun collectWords(map: ResponseMap, area: Int, offset: Int, count: Int): ByteArray? {
        if (count <= 0) return null
        val list = map[area] ?: return null
        val values = ByteArray(count * 2)
        val filled = BooleanArray(count * 2)
        for (entry in list) {
            val start = entry.first.start
            // The data offset is 3 or 4, depending on whether byte 1 holds 72, which is the low
            // byte of the two-byte codes.
            val header: Int = (if ((entry.second[1].toInt() and 0xFF) == 72) 3 else 2) + 1
            // Coverage comes from the reply's actual length, not from the requested range. For
            // example, a 25-byte reply with a 3-byte header covers (25 - 5) / 2 = 10 registers.
            val end = start + (entry.second.size - (header + 2)) / 2
            for (i in 0 until count) {
                val abs = offset + i
                if (abs < start || abs >= end) continue
                // For example, start 8 with header 3 puts word 10 at reply bytes 7 and 8.
                val value = entry.second[header + (abs - start) * 2]
                val value1 = entry.second[header + (abs - start) * 2 + 1]
                val index1 = i * 2
                val index2 = index1 + 1
                if (filled[index1] && values[index1] != value || filled[index2] && values[index2] != value1) {
                    return null
                }
                values[index1] = value; filled[index1] = true
                values[index2] = value1; filled[index2] = true
            }
        }
        if (!filled.all { it }) {
            return null
        } else {
            return values
        }
    }

    /**
     * A rule reads one word at q.offset using q.minValue as its register type, or a single bit for
     * type 1; an unknown type fails the assertion and yields null.
     */
    private fun readValue(response: ResponseMap, q: Rule2): ByteArray? {
        val area = addressKindOf(q.minValue)
        val offset = q.offset
        var result: ByteArray? = null
        when (q.minValue) {
            -1 -> Assert.fail()
            0, 2, 3, 4, 5, 6, 7, 8, 9 -> result = collectWords(response, area, offset, 1)
            1 -> result = getBitValue(response, area, offset)
            else -> Assert.fail()
        }
        return result
    }

    /**
     * Word types collect field.bitCount words starting at field.position, while type 1 must be
     * exactly one bit.
     */
    private fun readVariableValue(response: ResponseMap, field: FieldDefinition): ByteArray? {
        val area = addressKindOf(field.encodingKind)
        val offset = field.position
        var result: ByteArray? = null
        when (field.encodingKind) {
            -1 -> Assert.fail()

            0, 2, 3, 4, 5, 6, 7, 8, 9 ->
                result = collectWords(response, area, offset, field.bitCount)

            1 -> {
                Assert.ensureTrue(field.bitCount == 1)
                result = getBitValue(response, area, offset)
            }

            else -> Assert.fail()
        }
        return result
    }

    private fun reportRuleFailure(q: Rule2) {
        RuleVisitor.markChanged(q)
    }

    private fun reportVariableFailure(field: FieldDefinition) {
        RuleCopier.markDirty(field)
    }

    /**
     * Compound rules are skipped. Each other rule with type 0 to 9 is recorded in into and
     * schedules q.repeatCount registers from q.offset; other types are only logged, and a null
     * element throws.
     */
    private fun scheduleFetchRules(references: Collection<Rule2?>, schedule: AddressRangeMap, into: MutableCollection<Rule2>) {
        for (q in references) {
            if (q!!.compound) continue
            when (q.minValue) {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
                    into.add(q)
                    scheduleRead(q.minValue, RegisterRange(q.offset, q.repeatCount), schedule)
                }

                else -> {
                    DebugLogger.logError(
                        TAG,
                        formatMessage("Invalid %s for %s '%s' to be fetched: %s", XmlTags.nameOf(117), XmlTags.nameOf(if (q.valid) 102 else 123), q.name, RegisterType.nameOf(q.minValue))
                    )
                }
            }
        }
    }

    /**
     * Type 1 always schedules one bit. Word types are scheduled only when bitCount is positive, so
     * fields with a zero count are neither read nor reported.
     */
    private fun scheduleFetchVariables(fields: Collection<FieldDefinition?>, schedule: AddressRangeMap, into: MutableCollection<FieldDefinition>) {
        for (field in fields) {
            when (field!!.encodingKind) {
                1 -> {
                    Assert.ensureTrue(field.bitCount == 1)
                    into.add(field)
                    scheduleRead(field.encodingKind, RegisterRange(field.position, 1), schedule)
                }

                // A field with a non-positive bitCount on a word type is skipped silently, without
                // a log message.
                0, 2, 3, 4, 5, 6, 7, 8, 9 -> if (field.bitCount > 0) {
                    into.add(field)
                    scheduleRead(field.encodingKind, RegisterRange(field.position, field.bitCount), schedule)
                }

                else -> DebugLogger.logError(
                    TAG,
                    formatMessage("Invalid %s for %s '%s' to be fetched: %s", XmlTags.nameOf(117), XmlTags.nameOf(166), field.name, RegisterType.nameOf(field.encodingKind))
                )
            }
        }
    }

    private fun scheduleStoreVariables(fields: Collection<FieldDefinition?>, schedule: RegisterBlockMap, into: MutableCollection<FieldDefinition>) {
        for (field in fields) {
            // A null field falls through to the else branch and is logged with null name and type
            // instead of throwing.
            when (field?.encodingKind) {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9 -> {
                    into.add(field!!)
                    scheduleWrite(field, schedule)
                }

                else -> DebugLogger.logError(
                    TAG,
                    formatMessage(
                        "Invalid %s for %s '%s' to be stored: %s",
                        XmlTags.nameOf(117),
                        XmlTags.nameOf(166),
                        field?.name,
                        if (field != null) RegisterType.nameOf(field.encodingKind) else null
                    )
                )
            }
        }
    }

    /**
     * Same split-sort-merge as mergeSchedule, but for plain ranges with no conflict check. For
     * code 3 the limit is min(125, 102) = 102, so a 250-register range becomes 102, 102 and 46
     * before merging.
     */
    private fun normalizeSchedule(schedule: AddressRangeMap) {
        for ((type, ranges) in schedule.entries) {
            val upper = minOf(timeoutFor(type), computeMaxCount(maxPayload, type))
            var index = 0
            val size = ranges.size
            while (index < ranges.size) {
                val range = ranges[index]
                if (range.count > upper) {
                    val second = RegisterRange(range.start + upper, range.count - upper)
                    // The original RegisterRange is shortened in place, and the tail is inserted
                    // right after it so the loop can split it again.
                    range.count = upper
                    ranges.add(index + 1, second)
                }
                index += 1
            }
            ranges.sortWith { left: RegisterRange, right: RegisterRange -> compareByStart(left, right) }
            val merged = mutableListOf<RegisterRange>()
            var current: RegisterRange? = null
            val count = ranges.size
            for (i in 0 until count) {
                val next = ranges[i]
                // Ranges that union cannot join, or whose union would exceed the limit, are kept
                // as separate requests.
                val unionRange = RegisterRange.union(current, next)
                if (unionRange == null || unionRange.count > upper) {
                    if (current != null) {
                        merged.add(current)
                    }
                    current = next
                } else {
                    current = unionRange
                }
            }
            if (current != null) {
                merged.add(current)
            }
            schedule[type] = merged
        }
    }

    private fun compareByStart(left: RegisterRange, right: RegisterRange): Int {
        return if (left.start < right.start) {
            -1
        } else if (left.start > right.start) {
            1
        } else {
            0
        }
    }

    /**
     * Reads all ranges first, then applies values; any failed read returns false before a single
     * rule is updated. After that, each rule whose value cannot be assembled is marked changed and
     * makes the result false.
     */
    override fun applyConfigs(references: Collection<Rule2>, flush: Boolean): Boolean {
        val schedule = AddressRangeMap()
        val runtimeRefs = mutableListOf<Rule2>()
        collectFetchRules(references, schedule, runtimeRefs)
        // Nothing to read counts as success.
        if (schedule.isEmpty()) return true
        val response = ResponseMap()
        var state = true
        // Ranges are requested in HashMap key order, so requests for different function codes are
        // not sent in any fixed order.
        for ((area, ranges) in schedule.entries) {
            for (range in ranges) {
                val freshCommand = buildReadFrame(area, range) ?: continue
                val receiveApplyRules = handleReadResponse(sender.send(freshCommand, flush), response, area, range)
                // Codes 1 and 2 abort the whole pass; a code without a frame builder is skipped,
                // and its rules later fail in readValue.
                if (receiveApplyRules.code == 1 || receiveApplyRules.code == 2) {
                    return false
                }
            }
        }
        val count = runtimeRefs.size
        for (i in 0 until count) {
            val ref = runtimeRefs[i]
            val rv = readValue(response, ref)
            if (rv != null) {
                applyRuleValue(ref, rv)
            } else {
                reportRuleFailure(ref)
                state = false
            }
        }
        return state
    }

    /**
     * Builds and merges blocks, then writes each block in turn and stops at the first failure. On
     * success it clears the encoded state of every written field, and the returned result is the
     * last status seen.
     */
    override fun writeAll(fields: Collection<FieldDefinition>, message: Boolean, callback: Boolean): OperationResult {
        val blockMap = RegisterBlockMap()
        // A conflict between fields over the same register bits rejects the whole batch before
        // anything is sent.
        if (!collectStoreVariables(fields, blockMap, mutableListOf())) return OperationResult(2)
        if (blockMap.isEmpty()) return OperationResult(3)
        var abort = false
        // An interrupted thread returns code 2 before any command is sent.
        if (Thread.currentThread().isInterrupted) return OperationResult(2)
        var lastResult = OperationResult(3)
        // When callback is set, the writes are preceded by readDefaultStatus; if it fails,
        // readFallbackStatus is still sent and the failure is returned.
        if (callback) {
            lastResult = readDefaultStatus(message)
            if (lastResult.code != 3) {
                readFallbackStatus(message)
                return lastResult
            }
        }

        // process individual tasks
        val areaMapEnum = blockMap.entries
        for ((area, blocks) in areaMapEnum) {
            // Blocks are keyed by register type, which maps to one code for reading (for
            // read-modify-write) and one for writing.
            val readArea = addressKindOf(area)
            val length = areaCodeOf(area)
            for (block in blocks) {
                val range = block.range!!
                Assert.ensureTrue(range.count == block.masks!!.size)
                Assert.ensureTrue(range.count == block.values!!.size)
                val writableRegister = block.writable
                val payload = ByteArray(range.count * 2)

                // Don't need to modify existing registers if all of them can be set literally
                val lookupEntry: ByteArray?
                if (writableRegister) {
                    lookupEntry = ByteArray(range.count * 2)
                } else {
                    lookupEntry = null
                }
                for (i in 0 until range.count) {
                    val mask = block.masks!![i]
                    val value = block.values!![i]
                    // Data bits must lie inside the mask; payload gets the data words, and
                    // lookupEntry gets the masks, which are needed only for read-modify-write.
                    Assert.ensureTrue(mask == (mask.toInt() and value.toInt()).toShort())
                    payload[i * 2] = ByteConverter.shortHighByte(mask)
                    payload[i * 2 + 1] = ByteConverter.shortLowByte(mask)
                    if (writableRegister) {
                        lookupEntry!![i * 2] = ByteConverter.shortHighByte(value)
                        lookupEntry[i * 2 + 1] = ByteConverter.shortLowByte(value)
                    }
                }
                var flag = false
                if (writableRegister) {
                    // Read-modify-write fills payload's bits outside the mask from the register's
                    // current contents before the write is sent.
                    lastResult = writeMaskedRegister(readArea, range, payload, lookupEntry!!, message)
                    if (lastResult.code != 3) {
                        flag = true
                    }
                }
                if (!flag) {
                    // A write code with no frame builder skips the block, leaving lastResult as it
                    // was.
                    val freshCommand = buildWriteFrameByFunction(length, range, payload) ?: continue
                    lastResult = parseResponse(sender.send(freshCommand, message))
                    if (lastResult.code == 3) continue
                }
                // Reached only when either the read-modify-write or the write failed; both loops
                // stop.
                abort = true
                break
            }
            if (abort) break
        }

        // After an abort, the fallback status is still sent, but its result is dropped so the
        // failure is returned.
        if (abort && callback) {
            readFallbackStatus(message)
        } else {
            if (callback) lastResult = readFallbackStatus(message)

            // Invalidate written values (if any)
            if (lastResult.code == 3) {
                // Clearing encodedBytes means later scheduleWrite calls skip these fields until
                // they are encoded again.
                for (entry in blockMap.entries) {
                    for (block in entry.value) {
                        for (vmap in block.variables!!) {
                            vmap.encodedBytes = null
                            vmap.encodedText = null
                            vmap.encoded = false
                            vmap.valid = false
                        }
                    }
                }
            }
        }
        return lastResult
    }

    /**
     * Reads all ranges first, then applies values; a failed read returns false before any field is
     * updated. After that, each field whose bytes cannot be assembled is marked dirty and makes
     * the result false.
     */
    override fun readAll(fields: Collection<FieldDefinition>, flush: Boolean): Boolean {
        val schedule = AddressRangeMap()
        val runtimeVars = mutableListOf<FieldDefinition>()
        collectFetchVariables(fields, schedule, runtimeVars)
        if (schedule.isEmpty()) return true
        val response = ResponseMap()
        var state = true
        for ((area, ranges) in schedule.entries) {
            for (range in ranges) {
                val freshCommand = buildReadFrame(area, range) ?: continue
                val result = handleReadResponse(sender.send(freshCommand, flush), response, area, range)
                if (result.code == 1 || result.code == 2) {
                    return false
                }
            }
        }
        val sizw = runtimeVars.size
        for (i in 0 until sizw) {
            val field = runtimeVars[i]
            val rv = readVariableValue(response, field)
            if (rv != null) {
                applyVariableValue(field, rv)
            } else {
                reportVariableFailure(field)
                state = false
            }
        }
        return state
    }

    /**
     * Runs a job tree: a job with events runs each event's job recursively; a device-level action
     * goes out as one raw frame; and any other job writes each index to one register under the
     * default and fallback status bracket.
     */
    override fun discoverService(blueprint: Job, flush: Boolean): OperationResult {
        if (Thread.currentThread().isInterrupted) return OperationResult(2)
        var result: OperationResult
        // Events without a job are skipped, and the first failing child stops the loop; if every
        // event lacks a job, the result stays code 3.
        if (!blueprint.events.isEmpty()) {
            result = OperationResult(3)
            for (action in blueprint.events) {
                if (action.job == null) continue
                DebugLogger.logError(TAG, "STORE useAction: " + action.name)
                result = discoverService(action.job!!, flush)
                if (result.code != 3) {
                    break
                }
            }
        } else {
            // The parent must be a Procedure, or the cast throws.
            val device = blueprint.parent as Procedure
            val parentOfDevice = device.getParent()

            // Device-level actions are written directly as one raw frame
            if (parentOfDevice?.summary == DeviceConstants.actionSummary) {
                return sendAction(blueprint, flush)
            }

            var abort = false
            // Unlike writeAll, this status bracket is always applied here, with no flag to turn it
            // off.
            result = readDefaultStatus(flush)
            if (result.code != 3) {
                readFallbackStatus(flush)
                return result
            }
            // blueprint.timeout holds the register type, and blueprint.retries the register
            // address; one type yields both the read code and the write code.
            val offset = blueprint.timeout
            val area = addressKindOf(offset)
            val type = areaCodeOf(offset)
            val mask = ByteArray(2)
            val value = ByteArray(2)
            for (index in blueprint.indices) {
                // Each index is shifted to bit delay and written under a single-bit mask, or under a
                // full mask when delay is -1. Example: delay 4 and index 1 give 0x0010 under mask 0x0010.
                val bitmask: Short = if (blueprint.delay != -1) (1 shl blueprint.delay).toShort() else (-1).toShort()
                var setbit = index
                if (blueprint.delay != -1) {
                    setbit = index shl blueprint.delay
                }
                val setvalue = setbit.toShort()
                value[0] = ByteConverter.shortHighByte(setvalue)
                value[1] = ByteConverter.shortLowByte(setvalue)
                mask[0] = ByteConverter.shortHighByte(bitmask)
                mask[1] = ByteConverter.shortLowByte(bitmask)
                // Each index is merged into the current register contents and then written, so the
                // register ends up holding the last index written.
                result = writeMaskedRegister(area, RegisterRange(blueprint.retries, 1), value, mask, flush)
                if (result.code != 3) {
                    abort = true
                    break
                }
                // A type with no write frame builder skips the write for that index but still
                // continues the loop.
                val freshCommand = buildWriteFrameByFunction(type, RegisterRange(blueprint.retries, 1), value) ?: continue
                val result1 = parseResponse(sender.send(freshCommand, flush))
                result = result1
                if (result1.code != 3) {
                    abort = true
                    break
                }
            }

            // After an abort, the fallback status is sent but its result is ignored, so the
            // failure is returned.
            if (abort) {
                readFallbackStatus(flush)
            } else {
                result = readFallbackStatus(flush)
            }
        }
        return result
    }

    /**
     * Writes one field through the same batching, bracketing, and invalidation path as writeAll.
     */
    override fun writeSingle(field: FieldDefinition, message: Boolean, callback: Boolean): OperationResult {
        val fields = mutableListOf<FieldDefinition>(field)
        return writeAll(fields, message, callback)
    }

    /**
     * Fills schedule and into for the given rules, with ranges already split and merged to the
     * per-request limits.
     */
    fun collectFetchRules(references: Collection<Rule2>, schedule: AddressRangeMap, into: MutableCollection<Rule2>) {
        scheduleFetchRules(references, schedule, into)
        normalizeSchedule(schedule)
    }

    /**
     * Fills schedule and into for the given fields, with ranges already split and merged to the
     * per-request limits.
     */
    fun collectFetchVariables(references: Collection<FieldDefinition>, schedule: AddressRangeMap, into: MutableCollection<FieldDefinition>) {
        scheduleFetchVariables(references, schedule, into)
        normalizeSchedule(schedule)
    }

    /**
     * Returns false when two fields disagree on the same register bits; schedule is then left
     * partly merged.
     */
    fun collectStoreVariables(fields: Collection<FieldDefinition>, schedule: RegisterBlockMap, into: MutableCollection<FieldDefinition>): Boolean {
        scheduleStoreVariables(fields, schedule, into)
        return mergeSchedule(schedule)
    }
}
