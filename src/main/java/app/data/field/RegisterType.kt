/*
 * Maps register-type names to integer codes and back, with the table filled once, when the object
 * is first used. Several codes have two spellings, one with underscores and one with spaces, so a
 * name lookup accepts either, while a reverse lookup yields only one of them.
 */
package app.data.field

import device.config.TextCase

/**
 * Register-type codes used within configuration items.
 */
object RegisterType {
    private val codeByName = HashMap<String, Int>(10)

    init {
        /** [0] */
        codeByName[lookupKey("INPUT_REGISTER")] = 0
        codeByName[lookupKey("INPUT REGISTER")] = 0
        /** [1] */
        codeByName[lookupKey("DISCRETE_INPUT")] = 1
        codeByName[lookupKey("DISCRETE INPUT")] = 1
        /** [2] */
        codeByName[lookupKey("ADDRESS")] = 2
        /** [3] */
        codeByName[lookupKey("ADDRESSING")] = 3
        /** [4] */
        codeByName[lookupKey("BAUDRATE")] = 4
        /** [5] */
        codeByName[lookupKey("PARITY")] = 5
        /** [6] */
        codeByName[lookupKey("RESERVED_REGISTER")] = 6
        codeByName[lookupKey("RESERVED REGISTER")] = 6
        /** [7] */
        codeByName[lookupKey("RESERVED_INPUT_REGISTER")] = 7
        codeByName[lookupKey("RESERVED INPUT REGISTER")] = 7
        /** [8] */
        codeByName[lookupKey("HOLDING_REGISTER")] = 8
        codeByName[lookupKey("HOLDING REGISTER")] = 8
        /** [9] */
        codeByName[lookupKey("RESERVED_HOLDING_REGISTER")] = 9
        codeByName[lookupKey("RESERVED HOLDING REGISTER")] = 9
        /** [9] */
        codeByName[lookupKey("RESERVED_HOLD_REGISTER")] = 9
        codeByName[lookupKey("RESERVED HOLD REGISTER")] = 9
    }

    /**
     * Looks the text up exactly as given, without applying lookupKey, so it matches only text
     * already in the stored key form; any other name gives -1.
     */
    fun codeOf(text: String): Int {
        val found = codeByName[text]
        return found ?: -1
    }

    fun nameOf(code: Int): String {
        if (code == -1) return "<UNKNOWN>"

        // HashMap iteration order is unspecified, so for a code with several keys, such as 9 with
        // four, which spelling comes back is not fixed.
        for (entry in codeByName.entries) {
            if (entry.value == code) return entry.key
        }

        return "<Unknown RegType #$code>"
    }

    private fun lookupKey(name: String): String {
        return TextCase.toUpperText(name)
    }
} /* object RegisterType */
