/*
 * Gives display names for rule operator codes: 1, 2 and 3 map to NOT, OR and AND in lookupKey
 * form, 0 prints as "<NONE>", and any other code as an unknown marker.
 */
package app.data.field

import device.config.TextCase

/** Logical operators used in rules. */
object RuleOperator {
    private val codeByName = HashMap<String, Int>(4)

    init {
        codeByName[lookupKey("NOT")] = 1
        codeByName[lookupKey("OR")] = 2
        codeByName[lookupKey("AND")] = 3
    }

    fun nameOf(code: Int): String {
        if (code == 0) return "<NONE>"

        for (entry in codeByName.entries) {
            if (entry.value == code) return entry.key
        }

        return "<Unknown RuleOperator #$code>"
    }

    private fun lookupKey(name: String): String {
        return TextCase.toUpperName(name)
    }
} // object RuleOperator
