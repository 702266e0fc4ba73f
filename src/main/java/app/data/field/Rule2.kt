/*
 * Holds one rule as mutable fields: its position indices, referenced codes, state flags, the parts
 * of a compound rule in items, and the Tristate outcome of evaluating it; toString renders it for
 * display.
 */
package app.data.field

import constants.LocaleConstants

/**
 * A configuration rule, possibly compound, together with its evaluation state.
 */
class Rule2 : ConfigItem {
    var name: String = ""
    var description: String = ""

    var minValue: Int = 0
    var startIndex: Int = -1
    var endIndex: Int = -1
    var index: Int = -1

    var codes: MutableList<Int> = ArrayList()

    var firstRef: Int = -1
    var secondRef: Int = -1

    var enabled: Boolean = false
    var compound: Boolean = false
    var cyclic: Boolean = false
    /**
     * toString shows result only once this is set; until then result keeps its UNDEFINED default.
     */
    var evaluated: Boolean = false
    var result: Tristate = Tristate.UNDEFINED

    var pending: Boolean = false

    var suppressed: Boolean = false
    var negated: Boolean = false
    var terminal: Boolean = false
    var depth: Int = 0
    var line: Int = 0
    var priority: Int = 0
    var parent: ConfigItem? = null

    /** Rules and operators that make up this rule. */ var items: MutableList<RuleRef> = ArrayList()
    var condition: Version? = null
    var action: Version? = null
    var groupId: Int = 0
    var valid: Boolean = false
    var tag: Tag2? = null
    var label: String? = null
    var offset: Int = -1
    var repeatCount: Int = 1

    override fun toString(): String {
        val prefix = if (compound) " (compound)" else ""
        val suffix = if (cyclic) " (cyclic)" else ""
        val org = "%s%s%s [0x%08X] = %s"
        val evalState = if (evaluated) result.toString() else "<unevaluated>"

        // With name "a", compound set and not evaluated, this gives "'a' (compound) [0x...] =
        // <unevaluated>", the hex part being hashCode() padded to eight digits.
        return String.format(
            LocaleConstants.defaultLocale,
            org, "'$name'", prefix, suffix, hashCode(), evalState)
    }
} /* class Rule2 */
