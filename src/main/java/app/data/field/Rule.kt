/*
 * Holds one rule's state flags, version limits, links to other rules and its variables, with
 * first-match lookups over those variables. Exact lookups compare one FieldDefinition property
 * with the argument; the find-active helpers test whether name contains a fixed word and the
 * variable is visible. Every lookup scans in list order and returns null when nothing matches.
 */
package app.data.field

import constants.LocaleConstants
import app.graph.GraphUser.ProfileRole

class Rule : ConfigItem {
    var formula: String? = null

    var valid = false
    var evaluated = false
    var enabled = false
    var pending = false
    var polled = false
    var required = false
    var deprecated = false

    var priority = 0
    var owner: ConfigItem? = null

    var optional = false
    var sequence = 0

    var description: String? = null
    var minVersion: Version? = null
    var maxVersion: Version? = null

    var name: String = ""
    var title: String = ""

    var variables : MutableList<FieldDefinition> = mutableListOf()
    var inputs: MutableList<RuleRef> = mutableListOf()
    var outputs: MutableList<RuleRef> = mutableListOf()

    var active = true
    /**
     * value and pollValue start UNDEFINED; toString shows them only when evaluated or polled is
     * set.
     */
    var value: Tristate = Tristate.UNDEFINED
    var pollValue: Tristate = Tristate.UNDEFINED
    val scalingModes: List<ProfileRole> = mutableListOf()

    /**
     * Name r, both flags false and two variables print 'r' = <unevaluated>, poll = <unevaluated>,
     * 2 vars.
     */
    override fun toString(): String {
        return String.format(
            LocaleConstants.defaultLocale,
            "%s = %s, poll = %s, %d vars",
            "'" + name + "'",
            if (evaluated) value.toString() else "<unevaluated>",
            if (polled) pollValue.toString() else "<unevaluated>",
            variables.size
        )
    }

    /**
     * Returns the first variable, in list order, for which its name contains
     * "Threshold", ignoring visible, unlike findActiveThreshold.
     */
    fun findThresholdVariable(): FieldDefinition? {
        for (current0 in variables) {
            if (current0.name.contains("Threshold")) {
                return current0
            }
        }
        return null
    }

    /**
     * Matches description, not name.
     */
    fun findVariableByName(name: String): FieldDefinition? {
        for (current0 in variables) {
            if (current0.description == name) {
                return current0
            }
        }
        return null
    }

    /**
     * Matches label exactly.
     */
    fun findVariableById(id: String): FieldDefinition? {
        for (current0 in variables) {
            if (current0.label == id) {
                return current0
            }
        }
        return null
    }

    /**
     * Exact match on name, unlike the contains tests of the threshold and active helpers.
     */
    fun findVariableByType(name: String): FieldDefinition? {
        for (current0 in variables) {
            if (current0.name == name) {
                return current0
            }
        }
        return null
    }

    /**
     * Same contains test as the threshold lookup, with "Function", but the variable must also be
     * visible.
     */
    fun findActiveFunction(): FieldDefinition? {
        for (current0 in variables) {
            if (current0.name.contains("Function") && current0.visible) {
                return current0
            }
        }
        return null
    }

    /**
     * An invisible earlier Threshold variable is skipped, so this can return a later one than
     * findThresholdVariable.
     */
    fun findActiveThreshold(): FieldDefinition? {
        for (current0 in variables) {
            if (current0.name.contains("Threshold") && current0.visible) {
                return current0
            }
        }
        return null
    }

    /**
     * Any visible variable whose name contains Time matches, not only one named exactly Time.
     */
    fun findActiveTime(): FieldDefinition? {
        for (current0 in variables) {
            if (current0.name.contains("Time") && current0.visible) {
                return current0
            }
        }
        return null
    }
}
