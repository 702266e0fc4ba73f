/*
 * Represents a rule tag either as one of 37 known codes or, when the name is not in the table, by
 * its transformed text, with code 0 marking an unknown tag. The companion fills the name-to-code
 * table once. The public constructor runs its input through the same transform as the table keys
 * before looking it up, and create first checks that the input is already in that form. Equality,
 * hashing and printing all branch on whether the code is 0.
 */
package app.data.field

import device.config.Assert
import device.config.TextCase

/** A rule tag, identified by a known code or else by its text. */
class Tag2 {
    val code: Int
    val text: String

    private constructor() {
        this.code = 0
        this.text = ""
    }

    constructor(text: String) {
        val xformed = Factory.transformText(text)

        this.code = Factory.codeOf(xformed)
        // Only unknown tags keep their text, so known tags are told apart by code alone; for
        // example, the transformed TAG_NAME gives code 9 and empty text.
        this.text = if (this.code == 0) xformed else ""
    }

    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag2) return false

        // Two unknown tags are equal when their texts match; otherwise the codes decide, so a
        // known tag, for example code 5, never equals an unknown one with code 0.
        return if ((code == 0) && (other.code == 0)) {
            text == other.text
        } else {
            code == other.code
        }
    }

    override fun hashCode(): Int {
        var result = code

        // Equal tags always hash alike: every unknown tag hashes to 0 here, and every known tag
        // carries the same empty text.
        if (result != 0) {
            result = text.hashCode()
        }
        return result
    }

    override fun toString(): String {
        if (code == 0) return "'$text'"

        // Each known code has exactly one key in the table, so this returns the transformed name
        // for that code.
        for (entry in codeByName.entries) {
            if (entry.value == code) return entry.key
        }

        return "<Unknown tag #$code>"
    }

    companion object Factory {
        /** Precomputed map of tag name string => code value. */
        private val codeByName = HashMap<String, Int>(38)

        init {
            codeByName[transformText("SW_VERSION")] = 1
            codeByName[transformText("DEVICE_IDENTIFIER")] = 2

            codeByName[transformText("TEST_BUS")] = 3
            codeByName[transformText("SYSTEM_BUS")] = 4
            codeByName[transformText("BUS_STATUS")] = 5
            codeByName[transformText("WINK_STATUS")] = 6
            codeByName[transformText("ALARM_STATUS")] = 7
            codeByName[transformText("RELAY_SERIAL_NUMBER")] = 8
            codeByName[transformText("TAG_NAME")] = 9

            codeByName[transformText("USER_DATA")] = 10
            codeByName[transformText("TRIP_STATUS")] = 11
            codeByName[transformText("NOMINAL_CURRENT")] = 12
            codeByName[transformText("NOMINAL_VOLTAGE")] = 13
            codeByName[transformText("NOMINAL_FREQUENCY")] = 14
            codeByName[transformText("MEASURING_MODULE_PRESENT")] = 15

            codeByName[transformText("SECONDARY_VOLTAGE")] = 16
            codeByName[transformText("VT_PRESENT")] = 17
            codeByName[transformText("CB_TYPE")] = 18
            codeByName[transformText("CB_SERIAL_NUMBER")] = 19
            codeByName[transformText("MAINBOARD_SERIAL_NUMBER")] = 20
            codeByName[transformText("WARNINGS_ALARMS")] = 21

            codeByName[transformText("EXTERNAL_TOROID_TYPE")] = 22
            codeByName[transformText("EXTERNAL_TOROID_CURRENT")] = 23

            codeByName[transformText("THRESHOLD_I1")] = 24
            codeByName[transformText("THRESHOLD_I2")] = 25
            codeByName[transformText("THRESHOLD_I3")] = 26
            codeByName[transformText("THRESHOLD_I4")] = 27
            codeByName[transformText("T1@3IN")] = 28
            codeByName[transformText("T2@10IN")] = 29
            codeByName[transformText("T4")] = 30
            codeByName[transformText("L_CURVE_TYPE")] = 31
            codeByName[transformText("G_CURVE_TYPE")] = 32
            codeByName[transformText("S_CURVE_TYPE")] = 33
            codeByName[transformText("G_ACTIVE")] = 34
            codeByName[transformText("I_ACTIVE")] = 35
            codeByName[transformText("S_ACTIVE")] = 36

            codeByName[transformText("IEC_UL")] = 37
        }

        fun create(text: String): Tag2 {
            // Checks that the text is already in the form transformText produces before the
            // constructor normalises it again.
            Assert.ensureTrue(text == transformText(text))

            return Tag2(text)
        }

        fun codeOf(text: String): Int {
            val found = codeByName[text]
            // Text not in the table yields 0, the same value the constructor treats as an unknown
            // tag.
            return found ?: 0
        }

        fun nameOf(code: Int): String {
            if (code == 0) return "_UNKNOWN_TAG"

            for (entry in codeByName.entries) {
                if (entry.value == code) return entry.key
            }

            return "<Unknown Tag #$code>"
        }

        private fun transformText(name: String): String {
            return TextCase.applyCase(name, false)
        }
    } // companion object Factory
} /* class Tag2 */
