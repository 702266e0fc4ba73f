/*
 * Turns field definitions into an indented XML descriptor by writing straight to a caller-supplied
 * XmlSerializer, one element at a time. The nesting is page (indent 1), variablegroup (2),
 * variable (3), then the variable's name, addresses, register type, mask, list and id (4), with
 * labels inside a list (5). Indentation and line breaks are written as text nodes of four spaces
 * per level and a trailing newline after each element. Opening and closing helpers leave tags
 * open, so callers must pair writePage with writePageEnd, writeVariableGroup with
 * writeVariableGroupEnd, and so on, in nesting order. Some helpers swallow IOException while
 * others propagate it.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import device.config.ByteConverter
import device.config.GattFormatter
import app.data.field.FieldDefinition
import app.data.field.RegisterType
import org.xmlpull.v1.XmlSerializer
import java.io.IOException

class DescriptorXmlWriter {
    companion object {

        /**
         * Writes name, readAddressSTD, writeAddressSTD and reg_type in that order, each preceded
         * by a level-4 indent, because writeName and the address writers add no indentation of
         * their own.
         */
        fun writeVariableBody(
            serializer: XmlSerializer,
            name: String,
            readAddress: String,
            writeAddress: String,
            regType: String
        ) {
            writeIndent(serializer, 4)
            writeName(serializer, name)
            writeIndent(serializer, 4)
            writeReadAddress(serializer, readAddress)
            writeIndent(serializer, 4)
            writeWriteAddress(serializer, writeAddress)
            writeIndent(serializer, 4)
            writeRegType(serializer, regType)
        }

        @Throws(IOException::class)
        fun writeVariableGroup(serializer: XmlSerializer, varGroupName: String) {
            // The variablegroup tag stays open after this call and is closed only by
            // writeVariableGroupEnd.
            writeIndent(serializer, 2)
            serializer.startTag(null as String?, "variablegroup")
            serializer.text("\n".toString())
            writeIndent(serializer, 3)
            writeName(serializer, varGroupName)
        }

        /**
         * Adds no indent, so callers write the indent first; an IOException is swallowed and the
         * element may be left half written.
         */
        fun writeName(serializer: XmlSerializer, name: String) {
            try {
                serializer.startTag(null as String?, "name")
                serializer.text(name)
                serializer.endTag(null as String?, "name")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        @Throws(IOException::class)
        fun writeVariableStart(serializer: XmlSerializer) {
            writeIndent(serializer, 3)
            serializer.startTag(null as String?, "variable")
            serializer.text("\n".toString())
        }

        // Writes the value list as 16-bit hex labels; masked variables get only their extracted value
        private fun writeList(serializer: XmlSerializer, variable: FieldDefinition) {
            try {
                // A missing value is thrown into this method's own catch, so nothing is written
                // for the variable, not even its mask.
                if (variable.rawBytes == null) {
                    throw IOException()
                }
                val hexValue = StringBuilder()
                var continualMask = ""
                // The mask is group when group is set, otherwise a single bit at bitOffset; the
                // shift is bitOffset when set, otherwise GattFormatter.countTrailingZeros of the
                // mask, so group decides the mask even when bitOffset is also set.
                if (variable.bitOffset != -1 || variable.group != -1) {
                    val mask = if (variable.group != -1) variable.group else 1 shl variable.bitOffset
                    val bitOffset = if (variable.bitOffset != -1) variable.bitOffset else GattFormatter.countTrailingZeros(mask)
                    // Example with bitOffset 3 and no group: the mask is 8, and if toInt yields
                    // 0x000C the result is (0x000C and 8) shr 3 = 1, written as "0001".
                    continualMask = String.format("%04X", (GattFormatter.toInt(variable.rawBytes!!, variable.bigEndian) and mask) shr bitOffset)
                }
                // The mask element is written before the list, so it precedes the list inside the
                // variable; writeMask writes nothing for unmasked variables.
                writeMask(serializer, variable)
                writeIndent(serializer, 4)
                serializer.startTag(null as String?, "list")
                serializer.text("\n".toString())
                if (variable.bitOffset == -1 && variable.group == -1) {
                    // Unmasked values become one 16-bit label per byte pair, in byte order: bytes
                    // 12 34 56 give the labels "1234" and "5600". An empty array yields a list
                    // with no labels.
                    for (pos in 0..variable.rawBytes!!.size - 1 step 2) {
                        hexValue.append(ByteConverter.formatLocale("%02X", variable.rawBytes!![pos].toInt() and 255))
                        if (pos < variable.rawBytes!!.size - 1) {
                            hexValue.append(ByteConverter.formatLocale("%02X", variable.rawBytes!![pos + 1].toInt() and 255))
                        } else {
                            // An odd final byte is padded on the right with "00" to keep every
                            // label four hex digits.
                            hexValue.append("00")
                        }
                        writeLabel(serializer, hexValue.toString())
                        hexValue.setLength(0)
                    }
                } else {
                    // A masked variable gets only its extracted value, plus one "0000" label when
                    // the raw value is longer than two bytes.
                    writeLabel(serializer, continualMask)
                    if (variable.rawBytes!!.size > 2) {
                        writeLabel(serializer, "0000")
                    }
                }
                writeIndent(serializer, 4)
                serializer.endTag(null as String?, "list")
                serializer.text("\n".toString())

            } catch (ignored: IOException) {

            }
        }

        // Writes the register mask as two hex bytes, high byte first
        @Throws(IOException::class)
        private fun writeMask(serializer: XmlSerializer, variable: FieldDefinition) {
            // Only bit fields or grouped fields carry a mask element.
            if (variable.bitOffset == -1 && variable.group == -1) {
                return
            }
            writeIndent(serializer, 4)
            serializer.startTag(null as String?, "mask")
            val rawMask = if (variable.group != -1) variable.group else 1 shl variable.bitOffset
            // Only the low 16 bits of the mask survive: group 0x01F0 becomes "01F0", and bitOffset
            // 3 gives 8, written as "0008".
            val mask = byteArrayOf((rawMask shr 8).toByte(), (rawMask and 255).toByte())
            val maskHex = StringBuilder()
            run {
                var i = 0
                while (i < 2) {
                    val maskByte = mask[i]
                    maskHex.append(String.format("%02X", maskByte))
                    i++
                }
            }
            serializer.text(maskHex.toString())
            serializer.endTag(null as String?, "mask")
            serializer.text("\n".toString())
            return
        }

        private fun writeReadAddress(serializer: XmlSerializer, readAddress: String) {
            try {
                serializer.startTag(null as String?, "readAddressSTD")
                serializer.text(readAddress)
                serializer.endTag(null as String?, "readAddressSTD")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        private fun writeWriteAddress(serializer: XmlSerializer, writeAddress: String) {
            try {
                serializer.startTag(null as String?, "writeAddressSTD")
                serializer.text(writeAddress)
                serializer.endTag(null as String?, "writeAddressSTD")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        private fun writeRegType(serializer: XmlSerializer, regType: String) {
            try {
                serializer.startTag(null as String?, "reg_type")
                serializer.text(regType)
                serializer.endTag(null as String?, "reg_type")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        /**
         * Unlike the other single-element writers, this one indents itself to the given level.
         */
        fun writeId(serializer: XmlSerializer, id: String, level: Int) {
            try {
                writeIndent(serializer, level)
                serializer.startTag(null as String?, "id")
                serializer.text(id)
                serializer.endTag(null as String?, "id")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        @Throws(IOException::class)
        fun writeListStart(serializer: XmlSerializer) {
            writeIndent(serializer, 4)
            serializer.startTag(null as String?, "list")
            serializer.text("\n".toString())
        }

        @Throws(IOException::class)
        fun writeLabel(serializer: XmlSerializer, value: String) {
            writeIndent(serializer, 5)
            serializer.startTag(null as String?, "label")
            serializer.text(value)
            serializer.endTag(null as String?, "label")
            serializer.text("\n".toString())
        }

        @Throws(IOException::class)
        fun writeListEnd(serializer: XmlSerializer) {
            writeIndent(serializer, 4)
            serializer.endTag(null as String?, "list")
            serializer.text("\n".toString())
        }

        @Throws(IOException::class)
        fun writeVariableGroupEnd(serializer: XmlSerializer) {
            writeIndent(serializer, 2)
            serializer.endTag(null as String?, "variablegroup")
            serializer.text("\n".toString())
        }

        /**
         * Writes no indent; an IOException is swallowed.
         */
        fun writeProductTypeId(serializer: XmlSerializer, productTypeID: String) {
            try {
                serializer.startTag(null as String?, "productTypeID")
                serializer.text(productTypeID)
                serializer.endTag(null as String?, "productTypeID")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        fun writeDeviceId(serializer: XmlSerializer, deviceID: String) {
            try {
                serializer.startTag(null as String?, "deviceID")
                serializer.text(deviceID)
                serializer.endTag(null as String?, "deviceID")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        /**
         * Always writes the fixed value "0000".
         */
        fun writeCheck(serializer: XmlSerializer) {
            try {
                serializer.startTag(null as String?, "check")
                serializer.text("0000")
                serializer.endTag(null as String?, "check")
                serializer.text("\n".toString())
            } catch (ignored: IOException) {
            }
        }

        @Throws(IOException::class)
        fun writePageEnd(serializer: XmlSerializer) {
            writeIndent(serializer, 1)
            serializer.endTag(null as String?, "page")
            serializer.text("\n".toString())
        }

        @Throws(IOException::class)
        fun writeVariableEnd(serializer: XmlSerializer) {
            writeIndent(serializer, 3)
            serializer.endTag(null as String?, "variable")
            serializer.text("\n".toString())
        }

        @Throws(IOException::class)
        fun writePage(serializer: XmlSerializer, pageName: String) {
            writeIndent(serializer, 1)
            serializer.startTag(null as String?, "page")
            serializer.text("\n".toString())
            writeIndent(serializer, 2)
            writeName(serializer, pageName)
        }

        @Throws(IOException::class)
        fun writeVariable(serializer: XmlSerializer, variable: FieldDefinition) {
            // Skips hidden variables, those with non-positive position or index, those without a
            // raw value, and those whose placeholder is "NONE"; nothing at all is written for
            // them.
            if (!variable.visible || variable.position <= 0 || variable.index <= 0 || variable.rawBytes == null || variable.placeholder == "NONE") {
                return
            }
            writeVariableStart(serializer)
            // position becomes the read address and index the write address, both as decimal
            // strings.
            writeVariableBody(
                serializer,
                variable.name,
                variable.position.toString(),
                variable.index.toString(),
                RegisterType.nameOf(variable.encodingKind).replace("_", " "))
            writeList(serializer, variable)
            // The id element is written only when the variable has a label.
            if (variable.label != null) {
                writeId(serializer, variable.label!!, 4)
            }
            writeVariableEnd(serializer)
        }

        private fun writeIndent(serializer: XmlSerializer, level: Int) {
            // Each level adds four spaces as a separate text node, and a failed write is skipped
            // without ending the loop.
            for (step in 0 until level) {
                try {
                    serializer.text("    ")
                } catch (ignored: IOException) {
                }
            }
        }
    }
}
