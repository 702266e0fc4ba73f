/*
 * Translates Modbus function codes into readable names and reports whether a code carries the
 * exception flag or is one of the known values. describe and isSupported both strip bit 0x80
 * first, so a request code and its exception reply map to the same name. describe then appends an
 * error marker when the flag was set.
 */
package modbus

import constants.LocaleConstants

class ModbusFunctionCode {
    companion object {
        fun describe(functionCode: Int): String {
            val msg = StringBuilder()
            // Example: 0x83 strips to 3 and yields "READ_HOLDING_REGISTERS(+ERROR)", while an
            // unmatched 0x99 prints the unstripped value as "<Unknown ModbusFunctionCode
            // #0x99>(+ERROR)".
            when (stripErrorFlag(functionCode)) {
                1 -> msg.append("READ_COILS")
                2 -> msg.append("READ_DISCRETE_INPUTS")
                3 -> msg.append("READ_HOLDING_REGISTERS")
                4 -> msg.append("READ_INPUT_REGISTERS")
                5 -> msg.append("WRITE_SINGLE_COIL")
                6 -> msg.append("WRITE_SINGLE_REGISTER")
                7 -> msg.append("READ_EXCEPTION_STATUS")
                8 -> msg.append("DIAGNOSTICS")
                11 -> msg.append("GET_COMM_EVENT_COUNTER")
                12 -> msg.append("GET_COMM_EVENT_LOG")
                15 -> msg.append("WRITE_MULTIPLE_COILS")
                16 -> msg.append("WRITE_MULTIPLE_HOLDING_REGISTERS")
                17 -> msg.append("REPORT_SLAVE_ID")
                20 -> msg.append("READ_FILE_RECORD")
                21 -> msg.append("WRITE_FILE_RECORD")
                22 -> msg.append("MASK_WRITE_REGISTER")
                23 -> msg.append("READ_WRITE_MULTIPLE_REGISTERS")
                24 -> msg.append("READ_FIFO_QUEUE")
                43 -> msg.append("ENCAPSULATED_INTERFACE_TRANSPORT")
                70 -> msg.append("READ_EXTENDED_REGISTERS")
                72 -> msg.append("ACME_RESERVED")
                840 -> msg.append("ACME_RESERVED__READ_HOLDING_REGISTERS")
                1096 -> msg.append("ACME_RESERVED__READ_INPUT_REGISTERS")
                4168 -> msg.append("ACME_RESERVED__WRITE_MULTIPLE_REGISTERS")
                else -> msg.append(String.format(LocaleConstants.usLocale, "<Unknown ModbusFunctionCode #0x%02X>", functionCode))
            }
            if (isError(functionCode)) {
                msg.append("(+ERROR)")
            }
            return msg.toString()
        }

        /**
         * Tests only bit 0x80 and ignores the higher bits, so 0x83 is an error and 0x03 is not.
         */
        fun isError(functionCode: Int): Boolean {
            return functionCode and 0x80 != 0
        }

        fun isSupported(functionCode: Int): Boolean {
            return when (stripErrorFlag(functionCode)) {
                // This list must match the named cases in describe, or describe would name codes
                // that this rejects.
                1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 15, 16, 17, 20, 21, 22, 23, 24, 43, 70, 72, 840, 1096, 4168 -> true
                else -> false
            }
        }

        fun stripErrorFlag(functionCode: Int): Int {
            // Clears only bit 0x80 and keeps every other bit, so 0x83 becomes 3.
            return functionCode and 0x80.inv()
        }
    }
}
