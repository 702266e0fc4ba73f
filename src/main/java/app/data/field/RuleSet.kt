/*
 * Bundles a named list of rules with a protocol node, two versions and an active flag; toString
 * quotes the name and counts the rules, as in "'Main', 3 rules".
 */
package app.data.field

import constants.LocaleConstants

/**
 * A named set of configuration rules.
 */
class RuleSet : ConfigItem {
    var name: String = ""
    var description: String = ""

    var protocol: DeviceNode? = null

    var primary: Version? = null
    var secondary: Version? = null

    var active: Boolean = false

    var rules: MutableList<Rule2> = ArrayList()

    override fun toString(): String {
        return String.format(LocaleConstants.defaultLocale, "%s, %d rules", "'$name'", rules.size)
    }
} // class RuleSet
