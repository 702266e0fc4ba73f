/*
 * Keeps ordinary rules and poll rules in two separate lists; toString reports both sizes, for
 * example "2 rules, 1 poll rules".
 */
package app.data.field

import constants.LocaleConstants

/** A collection of rules and poll rules. */
class RuleBook : ConfigItem {
    var rules: MutableList<Rule2> = ArrayList()
    var pollRules: MutableList<Rule2> = ArrayList()

    override fun toString(): String {
        val fmt = "%d rules, %d poll rules"
        val repCount = rules.size
        val pollCount = pollRules.size

        return String.format(LocaleConstants.defaultLocale, fmt, repCount, pollCount)
    }
}
