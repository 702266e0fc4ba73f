/*
 * Describes Bluetooth LE commands as plain data objects and provides a companion factory that
 * builds each preset command. A command holds an operation code, the service, characteristic and
 * descriptor UUIDs it targets, a value, a timeout, a mode and a ConnectionStreams of options. Each
 * factory method creates a new instance, sets only the fields that command needs and leaves the
 * rest at their defaults, so no state is shared between commands. Most factories target the RTU
 * service and characteristic with opCode 4 and a payload from BlePayloads. The others target
 * device or pairing characteristics with opCode 3 and a null value, or a notification descriptor
 * with opCode 6.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothGattDescriptor
import bluetooth.BLEConstants
import app.data.field.FieldDefinition
import app.data.field.Rule
import ble.device2.ConnectionStreams
import ble.device2.DescriptorUuids
import constants.LocaleConstants
import device.config.BlePayloads
import java.util.UUID

/**
 * This class represents a command sent to the device.
 */
class BleCommand {

    /**Operation to perform; -1 until set.*/
    var opCode = -1

    /**
     * Holds the sink, source and callback slots. Several RTU factories set all three to null. Only
     * newGroupWrite puts a value in one of them: its Rule goes into sink.
     */
    val options = ConnectionStreams()

    /**Mode to use when setting a notification.*/
    var mode = 2

    /**When the command was issued.*/
    val timestamp: Long = -1

    /**Which service to use.*/
    var serviceUuid: UUID? = null

    /**Characteristic to issue opCode against.*/
    var characteristicUuid: UUID? = null

    /**Descriptor to write when setting notifications.*/
    var descriptorUuid: UUID? = null

    /**-1 for unspecified.*/
    var timeout = -1

    /**The value.*/
    var value: Any? = null

    /**
     * Formats with the US locale so the hex and text stay the same on any device locale. %08X pads
     * the hash code to eight uppercase hex digits, so a hashCode of 255 prints as 000000FF. The
     * opCode is shown by name through BLEOperationNames. value, timeout and mode are left out, so
     * two commands to the same target differ here only by hash.
     */
    override fun toString(): String {
        return String.format(
            LocaleConstants.usLocale,
            "{TX@%08X, op = %s, (service | char | desc) = (%s | %s | %s) }",
            hashCode(),
            BLEOperationNames.operationName(opCode),
            serviceUuid,
            characteristicUuid,
            descriptorUuid
        )
    }

    companion object CommandFactory {

        /**
         * Builds the request payload for a field according to its encoding type.
         */
        private fun encodeValue(fd: FieldDefinition): ByteArray {
            // Chooses the payload builder from encodingKind. Both -1 and any unlisted kind give
            // BLEConstants.emptyBytes instead of throwing. Kinds 0 and 2 to 6 all share
            // shortWrite. Each branch matches a public factory: shortWrite is readInputRegisters,
            // 7 is readExtendedB, 8 is readHoldingRegisters and 9 is readExtendedA.
            return when (fd.encodingKind) {
                -1 -> BLEConstants.emptyBytes
                0, 2, 3, 4, 5, 6 -> BlePayloads.shortWrite(
                    fd.position,
                    fd.bitCount
                )
                // Kind 1 ignores bitCount and always passes size 1. A field at position 10 with
                // bitCount 16 gives headerWrite(10, 1), while readDiscreteInputs passes its
                // caller's size through.
                1 -> BlePayloads.headerWrite(fd.position, 1)
                7 -> BlePayloads.intPairWrite(fd.position, fd.bitCount)
                8 -> BlePayloads.longWrite(fd.position, fd.bitCount)
                9 -> BlePayloads.intPairQuery(fd.position, fd.bitCount)
                else -> BLEConstants.emptyBytes
            }
        }

        /**
         * Targets the pairing service with a null value. newSerialRequest has the same shape and
         * differs only in its characteristic.
         */
        fun newHandshakeRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 3
            command.serviceUuid = BLEConstants.UUID_SERVICE_PAIRING
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_HANDSHAKE
            command.value = null
            return command
        }

        /**
         * Session key request.
         */
        fun newSessionKeyRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_CONTROL
            // A fixed literal array is built again on each call. Its first byte equals the single
            // byte that newMagicRequest writes to the same control characteristic.
            command.value = byteArrayOf(
                0x03,
                // placeholder key bytes
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00,
                0x00
            )
            return command
        }

        /**
         * The payload comes entirely from BlePayloads.authRequest(), with no arguments from the
         * caller.
         */
        fun newAuthRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.value = BlePayloads.authRequest()
            return command
        }

        /**
         * Enables notifications on the RTU characteristic.
         */
        fun newEnableNotifications(): BleCommand {
            // Delegates so the RTU characteristic gets the same descriptor, mode and value as any
            // other notification setup.
            return newNotificationDescriptorWrite(BLEConstants.UUID_CUSTOM_SERVICE_RTU, BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU)
        }

        /**
         * i and j go to encryptedWrite unchanged. msg!! throws a NullPointerException on a null
         * message before any payload is built.
         */
        fun writeRaw(i: Int, j: Int, msg: ByteArray?): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            // These three nulls are repeated in the same order in every factory that clears the
            // options.
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.encryptedWrite(i, j, msg!!)
            return command
        }

        /**
         * OpCode to read data.
         */
        fun from(v: FieldDefinition): BleCommand {
            // Reads the whole payload choice from the field's encodingKind through encodeValue. An
            // unknown or -1 kind still gives a command, but with an empty byte array as its value.
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.value = encodeValue(v)
            return command
        }

        /**
         * OpCode to write multiple registers/variables at once.
         * @param varGroup The group.
         */
        fun newGroupWrite(varGroup: Rule, msg: ByteArray): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            // This is the only factory that stores a caller object in options. The Rule is kept as
            // the sink alongside the groupWrite payload built from msg.
            command.options.sink = varGroup
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.groupWrite(msg)
            return command
        }

        /**
         * statusWord, defaultStatus and fallbackStatus are identical apart from the payload
         * builder: statusRequest, operationRequest and clockRequest.
         */
        fun statusWord(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.statusRequest()
            return command
        }

        /**
         * Builds the same payload as a FieldDefinition with encodingKind 9.
         */
        fun readExtendedA(position: Int, size: Int): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.intPairQuery(position, size)
            return command
        }

        /**
         * Builds the same payload as a FieldDefinition with encodingKind 7.
         */
        fun readExtendedB(position: Int, size: Int): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.intPairWrite(position, size)
            return command
        }

        /**
         * data!! throws a NullPointerException on null. position and size go to rawWrite
         * unchanged.
         */
        fun writeWords(position: Int, size: Int, data: ByteArray?): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.rawWrite(position, size, data!!)
            return command
        }

        fun defaultStatus(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.operationRequest()
            return command
        }

        /**
         * Uses the same device control characteristic as newSessionKeyRequest and newMagicRequest,
         * here with a one-byte value of zero.
         */
        fun resetCommand(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_CONTROL
            command.value = byteArrayOf(0)
            return command
        }

        /**
         * OpCode to write a byte.
         * @param b The byte to write.
         * @return An object containing a single byte write.
         */
        fun newSingleByteRequest(b: Int): BleCommand {
            // No service or characteristic is set, so both stay null. The value is a boxed Int
            // rather than a ByteArray, so a consumer of value must check its type. This is the
            // only factory that sets timeout; every other command keeps -1.
            val command = BleCommand()
            command.opCode = 1
            command.value = b
            command.timeout = 10
            return command
        }

        /**
         * Only opCode is set. All UUIDs and value stay null.
         */
        fun newEmptyRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 2
            return command
        }

        fun newMagicRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_CONTROL
            command.value = byteArrayOf(0x03)
            return command
        }

        /**
         * Change the pin.
         */
        fun writePinCommand(newPin: ByteArray): BleCommand {
            // newPin is passed to BlePayloads.pinChange and goes out over the RTU characteristic
            // like the other RTU writes.
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.value = BlePayloads.pinChange(newPin)
            return command
        }

        /**
         * Differs from newKeyStatusRequest only in using BlePayloads.keyQuery() for its payload.
         */
        fun newKeyQueryRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.value = BlePayloads.keyQuery()
            return command
        }

        fun newKeyStatusRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.value = BlePayloads.keyStatus()
            return command
        }

        /**
         * OpCode to enable notifications on a characteristic.
         *
         * @param service Service that contains the characteristic.
         * @param characteristic The characteristic to listen to for notifications.
         */
        fun newNotificationDescriptorWrite(service: UUID, characteristic: UUID): BleCommand {
            // This is the only factory that sets descriptorUuid and opCode 6. mode is set to 2
            // even though that is already the default, so the command stays correct if the field's
            // default changes. The descriptor is the client configuration UUID from
            // DescriptorUuids.
            val command = BleCommand()
            command.opCode = 6
            command.mode = 2
            command.serviceUuid = service
            command.characteristicUuid = characteristic
            command.descriptorUuid = DescriptorUuids.getClientConfigUuid()
            // This is the standard Android descriptor value that turns notifications on. It is a
            // ByteArray, unlike the Int value of newSingleByteRequest.
            command.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            return command
        }

        /**
         * @param binaryData The data to write.
         */
        fun newBinaryWrite(binaryData: ByteArray): BleCommand {
            // The caller's array is stored by reference, so changing it after this call also
            // changes the command's value.
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_BINARY
            command.value = binaryData
            return command
        }

        /**
         * Opcode to do nothing.
         */
        fun newNoOpRequest(): BleCommand {
            // Only opCode 0 is set. Every other field keeps its default.
            val command = BleCommand()
            command.opCode = 0
            return command
        }

        /**
         * stackVersionCommand, firmwareVersionCommand, statusCommand and newDateRequest are the
         * same device-service command with a null value. They differ only in their characteristic:
         * DEVICE_INFO, VERSION, STATE and DATE.
         */
        fun stackVersionCommand(): BleCommand {
            val command = BleCommand()
            command.opCode = 3
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_DEVICE_INFO
            command.value = null
            return command
        }

        fun firmwareVersionCommand(): BleCommand {
            val command = BleCommand()
            command.opCode = 3
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_VERSION
            command.value = null
            return command
        }

        /**
         * Passes the caller's size to headerWrite. from() with encodingKind 1 always uses 1
         * instead.
         */
        fun readDiscreteInputs(position: Int, size: Int): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.headerWrite(position, size)
            return command
        }

        /**
         * This is the only factory that uses tripleIntWrite. All three ints are forwarded in
         * order.
         */
        fun readRequest(position: Int, size: Int, data: Int): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.tripleIntWrite(position, size, data)
            return command
        }

        fun newSerialRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 3
            command.serviceUuid = BLEConstants.UUID_SERVICE_PAIRING
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_SERIAL
            command.value = null
            return command
        }

        /**
         * Builds the same payload as a FieldDefinition with encodingKind 8.
         */
        fun readHoldingRegisters(position: Int, size: Int): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.longWrite(position, size)
            return command
        }

        /**
         * Builds the same payload as a FieldDefinition with encodingKind 0 or 2 to 6.
         */
        fun readInputRegisters(i: Int, j: Int): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.shortWrite(i, j)
            return command
        }

        fun statusCommand(): BleCommand {
            val command = BleCommand()
            command.opCode = 3
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_STATE
            command.value = null
            return command
        }

        /**
         * Same as statusWord except that the payload comes from clockRequest.
         */
        fun fallbackStatus(): BleCommand {
            val command = BleCommand()
            command.opCode = 4
            command.serviceUuid = BLEConstants.UUID_CUSTOM_SERVICE_RTU
            command.characteristicUuid = BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU
            command.options.sink = null
            command.options.source = null
            command.options.callback = null
            command.value = BlePayloads.clockRequest()
            return command
        }

        fun newDateRequest(): BleCommand {
            val command = BleCommand()
            command.opCode = 3
            command.serviceUuid = BLEConstants.UUID_SERVICE_DEVICE
            command.characteristicUuid = BLEConstants.UUID_CHARACTERISTIC_DATE
            command.value = null
            return command
        }
    }
}
