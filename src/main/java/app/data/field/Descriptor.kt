/*
 * Root of a configuration tree: pages of DeviceNode hold Rule nodes, which hold FieldDefinition
 * variables, alongside version bounds, settings and options. Each lookup walks that tree in list
 * order and returns the first match, or null.
 */
package app.data.field

import constants.LocaleConstants

class Descriptor : ConfigItem {
    var xmlVersion: Version? = null
    var globalVariable: FieldDefinition? = null

    var maxVersion: Version? = null
    var complete = false
    var pollingEnabled = false

    var name: String? = ""
    var version = -1
    var revision = -1
    var validation: Link = Link()
    var settings: Settings = Settings()
    var pages: MutableList<DeviceNode> = mutableListOf()
    var options: RuleBook = RuleBook()
    var description = ""

    /**
     * Matches summary exactly; on duplicates the earliest page wins.
     */
    fun findPageByName(name: String): DeviceNode? {
        for (current0 in pages) {
            if (current0.summary == name) {
                return current0
            }
        }
        return null
    }

    fun findRuleByTitle(name: String): Rule? {
        for (current0 in pages) {
            for (rule in current0.nodes) {
                if (rule.title == name) {
                    return rule
                }
            }
        }
        return null
    }

    /**
     * Compares description, not name, across every rule of every page.
     */
    fun findVariableByName(name: String): FieldDefinition? {
        for (current0 in pages) {
            for (rule in current0.nodes) {
                for (fieldDefinition in rule.variables) {
                    if (fieldDefinition.description == name) {
                        return fieldDefinition
                    }
                }
            }
        }
        return null
    }

    /**
     * Name abc, xmlVersion 1.2 and three pages give Descriptor 'abc' xml-version 1.2 (3 pages); a
     * null xmlVersion prints ---.
     */
    override fun toString(): String {
        // Copied to a local so Kotlin can smart-cast the mutable property after the null check.
        val version: Version? = xmlVersion
        return String.format(
            LocaleConstants.defaultLocale,
            "Descriptor %s xml-version %s (%d pages)",
            "'" + name + "'",
            if (version == null) "---" else version.toString(),
            pages.size
        )
    }
}
