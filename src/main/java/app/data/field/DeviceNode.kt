/*
 * Holds one device node's configuration state: flags, sizes, captions, rule references, and lists
 * of rules, procedures, rule sets, references and child nodes. The three finder methods each scan
 * one list in order and return the first entry whose text field equals the argument, or null if
 * none does. toString builds a one-line debug summary from the evaluation flags, both tristate
 * values and the list sizes.
 */
package app.data.field

import app.graph.GraphUser
import constants.LocaleConstants

/**
 * A device node with its variable, action and rule groups.
 */
class DeviceNode : ConfigItem {

    var identifier: String? = null
    var pollingRule: Version? = null
    var updateRule: Version? = null

    var enabled = false
    var evaluated = false
    var grayed = false
    var hidden = false
    var polled = false
    var visible = false

    var required = false
    var minCount = 0
    var maxCount = 0
    var ready = false

    var position = 0
    var width = 0
    var height = 0
    var depth = 0

    var modified: Boolean = false
    var level = 0

    var caption: String? = null
    var name: String = ""
    var summary: String = ""

    var primaryItems: List<RuleRef> = ArrayList()
    var secondaryItems: List<RuleRef> = ArrayList()

    var active = true

    var nodes: List<Rule> = ArrayList()
    var bindings: List<Procedure> = ArrayList()
    var rules: List<RuleSet> = ArrayList()
    var actions: List<Reference> = ArrayList()

    var children: List<DeviceNode> = ArrayList()

    var state: Tristate = Tristate.UNDEFINED

    var currentState: Tristate = Tristate.UNDEFINED

    val listeners: List<GraphUser.ProfileRole> = ArrayList()

    /**
     * Matches on getDescription() and returns the first match, so if two bindings share a
     * description only the earlier one is found.
     */
    fun findBinding(name: String): Procedure? {
        for (b in bindings) {
            if (b.getDescription() == name) return b
        }
        return null
    }

    override fun toString(): String {
        // Prints state only when evaluated is set and currentState only when polled is set;
        // otherwise it prints "<unevaluated>". The hash code is shown as eight hex digits, for
        // example hash 255 prints as 0x000000FF.
        return String.format(
            LocaleConstants.defaultLocale, "%s [0x%08X] = %s, poll = %s, %d varGrps, %d actGrps, %d ruleGrps",
            "'$name'", hashCode(),
            if (evaluated) state.toString() else "<unevaluated>",
            if (polled) currentState.toString() else "<unevaluated>", nodes.size, bindings.size, rules.size
        )
    }

    fun hasChildren(): Boolean {
        return children.isNotEmpty()
    }

    /**
     * Compares against title, whereas findNodeById compares against description, so the same
     * string can find different nodes.
     */
    fun findNodeByName(name: String): Rule? {
        for (node in nodes) {
            if (node.title == name) return node
        }
        return null
    }

    fun findNodeById(id: String): Rule? {
        for (node in nodes) {
            if (node.description == id) return node
        }
        return null
    }
}
