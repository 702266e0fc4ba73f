/*
 * Reads a device description from an XML stream into a Descriptor, then checks and links its
 * contents against one target version. parse and parseStream pull events from an XmlPullParser and
 * pass start tags, end tags and text to a ConfigXmlHandler, which builds the record tree; parse
 * also runs the software-version check and marks the root complete. validate then runs a fixed
 * chain of steps: set maxVersion, mark every item active or inactive, merge duplicate items, link
 * node references and cut node cycles, bind rule references, mark cyclic rules, bind procedure
 * links, and remove inactive and unreferenced rules. RuleUtils holds the merge rules for rules,
 * fields and jobs and the helpers for log text. The instance keeps scratch lists for the cycle
 * searches, and each search clears them before it starts.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import app.data.field.Binding
import app.data.field.ConfigItem
import app.data.field.Descriptor
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Tag2 as FieldRole
import app.data.field.Procedure
import app.data.field.Link
import app.data.field.Job
import app.data.field.ProcedureLink
import app.data.field.Range
import app.data.field.Reference
import app.data.field.Rule2
import app.data.field.RuleBook
import app.data.field.RuleRef
import app.data.field.RuleSet
import app.data.field.Version
import app.data.field.XmlTags
import device.config.Assert
import device.config.DebugLogger
import device.config.DescriptorWalker
import constants.LocaleConstants
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.InputStream
import java.util.LinkedList

/**
 * limit is passed unchanged to every ConfigXmlHandler the parse methods create, and the
 * no-argument constructor passes 0. The three collections below are scratch state shared by the
 * cycle searches, so an instance holds the data of one search at a time.
 */
class DescriptorParser(private var limit: Int) {
    /**
     * Chain of nodes from the start node down to the current one in checkCyclicNodes.
     * checkNodeCycles clears it before each start node, and every call pops the entry it pushed.
     */
    private val path: MutableList<DeviceNode> = ArrayList()
    /**
     * Rules on the current hasCycle path. markCyclicRules clears it before each search, so nothing
     * carries over from one start rule to the next.
     */
    private val visitedRules: MutableSet<Rule2> = HashSet(16)
    /**
     * Ordered copy of the same path. After a loop is found it still holds that path, which the log
     * message and the marking step both read.
     */
    private val cyclePath: MutableList<Rule2> = ArrayList()

    constructor() : this(0)

    /**
     * Shared by one propagateChanges run. isChanged is reset before every pass and set when that
     * pass marks a rule. isFinished starts true and turns false for good once any pass marks one.
     */
    private class ChangeTracker {
        var isChanged: Boolean = false
        var isFinished: Boolean = false
    }

    /**
     * Passed to checkIdentifier. checkIdentifiers keeps one cache per kind of item and clears it
     * whenever it moves to the next parent.
     */
    private class ResolutionCache<T : ConfigItem> {
        private val entries: MutableMap<String, Any> = HashMap()

        fun clear() {
            entries.clear()
        }
    }

    /**
     * Wraps the pull parser as the handler's ParseListener. Only parse installs it; parseStream
     * does not.
     */
    private class XmlParserAdapter(private val parser: XmlPullParser) : ConfigXmlHandler.ParseListener

    /**
     * Gives the handler the pull parser's line and column at the moment of each call, so the
     * reported position moves as the parser advances.
     */
    private class XmlLocationAdapter(private val parser: XmlPullParser) : ConfigXmlHandler.LocationInfo {
        override fun getColumn(): Int {
            return parser.getColumnNumber()
        }

        override fun getLine(): Int {
            return parser.getLineNumber()
        }
    }

    companion object {
        // Tag for the resolution trace messages
        private val warningTag: String? = null
        /**
         * Used as the logger tag for the error and warning messages below.
         */
        private val className = DescriptorParser::class.java.canonicalName

        /**
         * Shared RuleRef objects built from 1, 3 and 2. mergeConditions appends these same
         * instances to every list it builds, so no new ones are made per merge.
         */
        private val typeOne: RuleRef = RuleRef(1)
        private val typeThree: RuleRef = RuleRef(3)
        private val typeTwo: RuleRef = RuleRef(2)
        /**
         * Padding references, each built from a fresh Binding. mergeConditions uses defaultNode
         * when its first flag is true and emptyNode when it is false.
         */
        private val emptyNode: RuleRef = RuleRef(Binding())
        private var defaultNode: RuleRef = RuleRef(Binding())

        /**
         * Created once by the companion init. It stays null when creation fails, and newParser
         * then throws.
         */
        private var factory: XmlPullParserFactory? = null

        init {
            // Locks only the binding of defaultNode; the binding of emptyNode keeps its default
            // state.
            defaultNode.useRule!!.isLocked = true
            try {
                factory = XmlPullParserFactory.newInstance()
            } catch (e: XmlPullParserException) {
                // The failure is only logged, so the class still loads. Every later parse then
                // returns null through the exception that newParser throws, which both parse
                // methods catch.
                DebugLogger.logError(className, "Error initializing XmlPullParserFactory", e)
            }
        }
    }

    private object RuleUtils {
        /**
         * Dispatches on the type of item. other must be of the same type, or the cast throws
         * ClassCastException. Each merge writes into item and returns it, or returns null when the
         * two cannot be joined. An unknown type fails the assertion and yields null.
         */
        fun mergeItems(item: ConfigItem, other: ConfigItem): ConfigItem? {
            val merged = when (item) {
                is Rule2 -> {
                    mergeRules(item, other as Rule2)
                }
                is FieldDefinition -> {
                    mergeVariables(item, other as FieldDefinition)
                }
                is Job -> {
                    mergeActions(item, other as Job)
                }
                else -> {
                    Assert.fail()
                    null
                }
            }
            return merged
        }

        /**
         * True when both items cover the same version range, meaning Range.compare returns 0. The
         * cast rule from mergeItems applies here too.
         */
        fun rangesMatch(item: ConfigItem, other: ConfigItem): Boolean {
            val matches = when (item) {
                is Rule2 -> {
                    val rule = other as Rule2
                    rangesEqual(item.versionFrom, item.versionTo, rule.versionFrom, rule.versionTo)
                }
                is FieldDefinition -> {
                    val variable = other as FieldDefinition
                    rangesEqual(item.versionFrom, item.versionTo, variable.versionFrom, variable.versionTo)
                }
                is Job -> {
                    val procedure = other as Job
                    rangesEqual(item.versionFrom, item.versionTo, procedure.versionFrom, procedure.versionTo)
                }
                else -> {
                    Assert.fail()
                    false
                }
            }
            return matches
        }

        /**
         * The same list object returns true at once. Otherwise the sizes must match and each pair
         * at the same index must be equal under equals.
         */
        private fun <T> sameElements(list0: List<T>, list1: List<T>): Boolean {
            if (list0 === list1) {
                return true
            }
            val size = list0.size
            if (size != list1.size) {
                return false
            }
            for (i in 0 until size) {
                if (list0[i] != list1[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * Compares the range e0..e1 with the range e2..e3.
         */
        private fun rangesEqual(e0: Version?, e1: Version?, e2: Version?, e3: Version?): Boolean {
            return Range.compare(Range(e0, e1), Range(e2, e3)) == 0
        }

        /**
         * Null or empty input gives a fresh ArrayList; any other list is returned as it is.
         */
        fun <T> orNewList(list: List<T>?): List<T> {
            return if (list == null || list.isEmpty()) {
                ArrayList()
            } else list
        }

        /**
         * Throws XmlPullParserException when the factory could not be created; parse and
         * parseStream catch it and return null.
         */
        fun newParser(): XmlPullParser {
            if (factory == null) {
                throw XmlPullParserException("No factory to create an XmlPullParser")
            }
            return factory!!.newPullParser()
        }

        /**
         * Empty input gives a new empty ArrayList. An ArrayList is trimmed in place and returned
         * itself. Any other list is copied into a new ArrayList, and the copy is returned.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> trimList(list: List<T>): List<T> {
            var result = list
            if (result.isEmpty()) {
                result = ArrayList()
            } else if (result is ArrayList<*>) {
                (result as ArrayList<T>).trimToSize()
            } else {
                val copy: MutableList<T> = ArrayList()
                copy.addAll(result)
                result = copy
            }
            return result
        }

        /**
         * Builds the "(see ...)" suffix used in log lines. A null item gives "(see <null>)". The
         * container walk starts at level 1.
         */
        fun describeItem(i: ConfigItem?): String {
            if (i == null) {
                return "(see <null>)"
            }
            val sb = StringBuilder(64)
            sb.append("(see ")
            appendItem(i, sb, 1)
            sb.append(')')
            return sb.toString()
        }

        // Describes the item and its containers, at most 10 levels deep
        private fun appendItem(i: ConfigItem, sb: StringBuilder, maxLevel: Int) {
            // Each step up to a container adds one level, so a chain of more than ten items ends
            // in "...". That also ends the recursion if containers point back at each other.
            if (maxLevel > 10) {
                sb.append("...")
            } else if (i is DeviceNode) {
                // A node with exactly one parent prints that parent's chain. A node with several
                // parents names none of them, and a node with no parents stops here.
                sb.append(format("<%s> '%s'", XmlTags.nameOf(97), i.name))
                if (i.parents.size == 1) {
                    sb.append(" in ")
                    appendItem(i.parents[0], sb, maxLevel + 1)
                } else if (i.parents.size > 1) {
                    sb.append(format(" in multiple <%s>s", XmlTags.nameOf(97)))
                }
            } else if (i is RuleSet) {
                sb.append(format("<%s> '%s'", XmlTags.nameOf(124), i.name))
                if (i.node != null) {
                    sb.append(" in ")
                    appendItem(i.node!!, sb, maxLevel + 1)
                }
            } else if (i is Rule2) {
                // Compound rules and plain rules show different tag names.
                sb.append(format("<%s> '%s'", XmlTags.nameOf(if (i.isCompound) 102 else 123), i.name))
                if (i.parent != null) {
                    sb.append(" in ")
                    appendItem(i.parent!!, sb, maxLevel + 1)
                }
            } else if (i is FieldGroup) {
                sb.append(format("<%s> '%s'", XmlTags.nameOf(167), i.name))
                if (i.parent != null) {
                    sb.append(" in ")
                    appendItem(i.parent!!, sb, maxLevel + 1)
                }
            } else if (i is FieldDefinition) {
                sb.append(format("<%s> '%s'", XmlTags.nameOf(166), i.name))
                if (i.parent != null) {
                    sb.append(" in ")
                    appendItem(i.parent!!, sb, maxLevel + 1)
                }
            } else if (i is Procedure) {
                sb.append(format("<%s> '%s'", XmlTags.nameOf(4), i.name))
                if (i.node != null) {
                    sb.append(" in ")
                    appendItem(i.node!!, sb, maxLevel + 1)
                }
            } else if (i is Job) {
                sb.append(format("<%s> '%s'", XmlTags.nameOf(3), i.name))
                if (i.parent != null) {
                    sb.append(" in ")
                    appendItem(i.parent!!, sb, maxLevel + 1)
                }
            } else if (i is RuleBook) {
                sb.append(format("<%s>", XmlTags.nameOf(125)))
            } else if (i is Link) {
                sb.append(format("<%s>", XmlTags.nameOf(49)))
            } else if (i is Descriptor) {
                sb.append(format("<%s>", XmlTags.nameOf(47)))
            } else {
                // Unknown items show their hash code as eight hex digits; for example, a hash of
                // 42 prints as 0x0000002A.
                sb.append(format("<UNKNOWN item @0x%08X>", i.hashCode()))
            }
        }

        /**
         * Formats with LocaleConstants.defaultLocale instead of the device's default locale, so
         * the text does not follow the user's locale settings.
         */
        fun format(s: String, vararg objs: Any?): String {
            return String.format(LocaleConstants.defaultLocale, s, *objs)
        }

        // Number of rule references minus the operators that consume them, minus one
        private fun countBalance(list: List<RuleRef?>): Int {
            var result = 0
            var i = 0
            val len = list.size
            while (i < len) {
                // Every entry must be non-null. An entry with a binding adds one. Codes 2 and 3
                // subtract one. Any other nonzero code adds nothing, and code 0 without a binding
                // fails the assertion. Example: [ref, ref, code 2] sums to 1 and then 0 after the
                // final minus one; [ref, ref] gives 1; an empty list gives -1.
                val ref = list[i]!!
                if (ref.useRule != null) {
                    result++
                } else {
                    val code = ref.code
                    if (code != 0) {
                        if (code == 2 || code == 3) {
                            result--
                        }
                    } else {
                        Assert.fail()
                    }
                }
                i++
            }
            result--
            return result
        }

        /**
         * Joins two jobs only when they share the parent and every listed setting, and are either
         * both active or have the same bounds. a0 is changed and returned, a1 is left as it was,
         * and null means no merge.
         */
        private fun mergeActions(a0: Job, a1: Job): Job? {
            if (a0.parent === a1.parent &&
                    a0.delay == a1.delay &&
                    a0.priority == a1.priority &&
                    a0.timeout == a1.timeout &&
                    a0.retries == a1.retries &&
                    a0.progress == a1.progress &&
                    a0.source == a1.source &&
                    a0.isActive == a1.isActive &&
                    (a0.isActive && a1.isActive ||
                            a0.versionFrom == a1.versionFrom && a0.versionTo == a1.versionTo)) {
                // If either job is unconditional, the result is unconditional with an empty
                // condition list. Otherwise both condition lists are joined, with the inverted
                // isOptional flags as the flags.
                if (!a0.isUnconditional && !a1.isUnconditional) {
                    a0.ruleRefs = mergeConditions(false, a0.ruleRefs, a1.ruleRefs, !a0.isOptional, !a1.isOptional)
                    a0.isMerged = true
                } else {
                    a0.ruleRefs = ArrayList()
                    a0.isUnconditional = true
                    a0.isMerged = true
                }
                // Mode 3 on either side wins and clears the poll list. If a0 has mode 0, it takes
                // a1's mode and poll list as they are. If both have other modes, the poll lists
                // are joined and the mode becomes 2. Example: modes 1 and 2 call
                // mergeConditions(true, ..., true, false) and leave mode 2. a0 mode 1 with a1 mode
                // 0 leaves a0's poll state unchanged.
                if (a0.mode != 3 && a1.mode != 3) {
                    if (a0.mode == 0) {
                        a0.pollRuleRefs = a1.ruleRefs
                        a0.mode = a1.mode
                        a0.pollRuleRefs = a1.pollRuleRefs
                    } else if (a1.mode != 0) {
                        a0.pollRuleRefs = mergeConditions(true, a0.pollRuleRefs, a1.pollRuleRefs, a0.mode == 1, a1.mode == 1)
                        a0.mode = 2
                    }
                } else {
                    a0.pollRuleRefs = ArrayList()
                    a0.mode = 3
                }
                // The merged job covers the union of both version ranges.
                val r = Range.union(
                        Range(a0.versionFrom, a0.versionTo),
                        Range(a1.versionFrom, a1.versionTo))
                a0.versionFrom = r.min
                a0.versionTo = r.max
                return a0
            }
            return null
        }

        /**
         * The two rules must agree on parent, kind, relation, operand, active flag and mode, and
         * must be both terminal or both not. Non-terminal rules merge only when every further
         * field and the path elements match, and q0 then comes back unchanged. Terminal rules also
         * need both active or equal bounds; they then join their conditions, turn mode 1 into 2
         * and widen the range.
         */
        private fun mergeRules(q0: Rule2, q1: Rule2): Rule2? {
            if (q0.parent === q1.parent &&
                    q0.isCompound == q1.isCompound &&
                    q0.relation == q1.relation &&
                    q0.operand == q1.operand &&
                    q0.isActive == q1.isActive &&
                    q0.mode == q1.mode) {
                if (q0.isTerminal != q1.isTerminal) {
                    return null
                }
                if (!q0.isTerminal) {
                    return if (q0.startLine != q1.startLine ||
                            q0.endLine != q1.endLine ||
                            q0.version != q1.version ||
                            q0.refLine != q1.refLine ||
                            !sameElements(q0.path, q1.path) ||
                            q0.repeatedRefs != q1.repeatedRefs ||
                            q0.nodeId != q1.nodeId) {
                        null
                    } else q0
                }
                if (q0.isActive && q1.isActive ||
                        q0.versionFrom == q1.versionFrom && q0.versionTo == q1.versionTo) {
                    // The compound flag picks the padding: defaultNode for compound rules and
                    // emptyNode for the rest.
                    q0.ruleRefs = mergeConditions(q0.isCompound, q0.ruleRefs, q1.ruleRefs, q0.mode == 1, q1.mode == 1)
                    q0.mode = if (q0.mode == 1) 2 else q0.mode
                    val r = Range.union(
                            Range(q0.versionFrom, q0.versionTo),
                            Range(q1.versionFrom, q1.versionTo))
                    q0.versionFrom = r.min
                    q0.versionTo = r.max
                    return q0
                }
            }
            return null
        }

        // Joins two condition lists, padding each one so that its operators balance
        private fun mergeConditions(z1: Boolean, list0: List<RuleRef>, list1: List<RuleRef>, list0Empty: Boolean, list1Empty: Boolean): MutableList<RuleRef> {
            val balance0 = countBalance(list0)
            val balance1 = countBalance(list1)
            // A list counts as absent only when it is empty and its flag is false. When both lists
            // are absent, the result is an empty list.
            val empty0 = list0.size == 0 && !list0Empty
            val empty1 = list1.size == 0 && !list1Empty
            if (empty0 && empty1) {
                return ArrayList()
            }
            if (!empty0) {
                Math.abs(balance0)
            }
            if (!empty1) {
                Math.abs(balance1)
            }
            val result: MutableList<RuleRef> = ArrayList()
            // Each present list is padded to a balance of zero. A negative balance puts that many
            // padding references before the list; a positive balance puts that many typeThree
            // entries after it. Example: balance 2 adds two typeThree after the list, and balance
            // -1 adds one padding entry before it. An empty list whose flag is true has balance
            // -1, so it becomes one padding entry followed by typeOne.
            if (!empty0) {
                if (balance0 < 0) {
                    var i = 0
                    while (i < -balance0) {
                        result.add(if (z1) defaultNode else emptyNode)
                        ++i
                    }
                }
                result.addAll(list0)
                if (balance0 > 0) {
                    var i = 0
                    while (i < balance0) {
                        result.add(typeThree)
                        ++i
                    }
                }
                // A true flag adds typeOne after the padded list.
                if (list0Empty) {
                    result.add(typeOne)
                }
            }
            if (!empty1) {
                if (balance1 < 0) {
                    var i = 0
                    while (i < -balance1) {
                        result.add(if (z1) defaultNode else emptyNode)
                        ++i
                    }
                }
                result.addAll(list1)
                if (balance1 > 0) {
                    var i = 0
                    while (i < balance1) {
                        result.add(typeThree)
                        ++i
                    }
                }
                if (list1Empty) {
                    result.add(typeOne)
                }
            }
            // typeTwo is added at the very end only when both lists are present. With a single
            // present list, that list's padded entries form the whole result.
            if (!empty0 && !empty1) {
                result.add(typeTwo)
            }
            if (result.isEmpty()) {
                return ArrayList()
            }
            return result
        }

        /**
         * Same scheme as mergeActions, except that the settings that must match are the field's
         * group, widths, precision, offset, span, role and type. d0 is changed and returned.
         */
        private fun mergeVariables(d0: FieldDefinition, d1: FieldDefinition): FieldDefinition? {
            if (d0.group == d1.group &&
                d0.startWidth == d1.startWidth &&
                d0.bitPrecision == d1.bitPrecision &&
                d0.endWidth == d1.endWidth &&
                d0.byteOffset == d1.byteOffset &&
                d0.bitSpan == d1.bitSpan &&
                d0.role == d1.role &&
                d0.type == d1.type &&
                d0.isActive == d1.isActive &&
                (d0.isActive && d1.isActive ||
                        d0.versionFrom == d1.versionFrom && d0.versionTo == d1.versionTo)) {
                if (!d0.isUnconditional && !d1.isUnconditional) {
                    d0.ruleRefs = mergeConditions(false, d0.ruleRefs, d1.ruleRefs, !d0.isOptional, !d1.isOptional)
                    d0.isMerged = true
                } else {
                    d0.ruleRefs = ArrayList()
                    d0.isUnconditional = true
                    d0.isMerged = true
                }
                if (d0.mode != 3 && d1.mode != 3) {
                    if (d0.mode == 0) {
                        d0.pollRuleRefs = d1.ruleRefs
                        d0.mode = d1.mode
                        d0.pollRuleRefs = d1.pollRuleRefs
                    } else if (d1.mode != 0) {
                        d0.pollRuleRefs = mergeConditions(true, d0.pollRuleRefs, d1.pollRuleRefs, d0.mode == 1, d1.mode == 1)
                        d0.mode = 2
                    }
                } else {
                    d0.pollRuleRefs = ArrayList()
                    d0.mode = 3
                }
                val r = Range.union(
                        Range(d0.versionFrom, d0.versionTo),
                        Range(d1.versionFrom, d1.versionTo))
                d0.versionFrom = r.min
                d0.versionTo = r.max
                return d0
            }
            return null
        }
    }

    /**
     * pruneUnusedRules keeps only the global rules and group rules found in this set.
     */
    private fun collectLocalRules(ruleSet: Descriptor): Set<Rule2> {
        return DescriptorWalker.collectReferences(ruleSet)
    }

    /**
     * The poll rules that survive pruning are those found in this deeper set.
     */
    private fun collectVisibleRules(ruleSet: Descriptor): Set<Rule2> {
        return DescriptorWalker.collectReferencesDeep(ruleSet)
    }

    private fun checkRanges(ruleSet: Descriptor): Boolean {
        return true
    }

    // Looks for the single variable carrying the SW_VERSION role
    private fun checkSoftwareVersion(ruleSet: Descriptor): Boolean {
        // Only the validation group's fields are searched. Without that group, no field is found.
        val group = ruleSet.validation.lowerRule
        var swVersionVariable: FieldDefinition? = null
        var isFound = false
        var isDuplicated = false
        var isRangeValid = true
        if (group != null) {
            val size = group.variables.size
            for (i in 0 until size) {
                val variable = group.variables[i]
                if (variable.role != null) {
                    val role = variable.role!!
                    // Only fields whose role has code 1 are counted. Bounds on such a field are
                    // logged and make the result false. The first match is kept; each later one is
                    // logged and also makes the result false, while the first stays as
                    // swVersionVariable.
                    if (role.code == 1) {
                        if (variable.versionFrom != null || variable.versionTo != null) {
                            val objs = arrayOf<Any?>(XmlTags.nameOf(166), variable.name, XmlTags.nameOf(49), XmlTags.nameOf(148),
                                    Range(variable.versionFrom, variable.versionTo))
                            val str = RuleUtils.format("<%s> '%s' in <%s>, with <%s> 'SW_VERSION', should have no version range (it was specified as %s)", *objs)
                            DebugLogger.log(className, str)
                            isRangeValid = false
                        }
                        if (isFound) {
                            val objs = arrayOf<Any?>(XmlTags.nameOf(166), XmlTags.nameOf(49), XmlTags.nameOf(148), FieldRole.nameOf(1))
                            val str = RuleUtils.format("Multiple <%s> in <%s> carry the <%s> '%s'", *objs)
                            DebugLogger.log(className, str)
                            isDuplicated = true
                        } else {
                            isFound = true
                            swVersionVariable = variable
                        }
                    }
                }
            }
        }
        // Written even when nothing was found, so a missing field leaves the property null.
        ruleSet.swVersionVariable = swVersionVariable
        if (!isFound) {
            val objs = arrayOf<Any?>(XmlTags.nameOf(166), XmlTags.nameOf(49), XmlTags.nameOf(148))
            val str = RuleUtils.format("No <%s> in <%s> has <%s> 'SW_VERSION'; the latest possible version will be used when needed", *objs)
            DebugLogger.log(className, str)
        }
        return isRangeValid && !isDuplicated
    }

    /**
     * A null version matches only when there is no upper bound. Otherwise each bound that is set
     * is inclusive. Example: version 5 is inside 3..5 and outside 3..4; a null version is inside
     * 3..null but outside null..4.
     */
    private fun isWithinRange(version: Version?, from: Version?, to: Version?): Boolean {
        if (version == null) {
            return to == null
        }
        if (from != null && version.compareTo(from) < 0) {
            return false
        }
        return !(to != null && version.compareTo(to) > 0)
    }

    /**
     * Sets isActive on every item at every level from maxVersion alone. A child's flag does not
     * depend on its parent's, so an active field can sit in an inactive group. The merging,
     * resolving and pruning steps that follow all read these flags.
     */
    private fun applyRanges(ruleSet: Descriptor): Boolean {
        val maxVersion = ruleSet.maxVersion

        var i = 0
        var len = ruleSet.rules.rules.size
        while (i < len) {
            val rule = ruleSet.rules.rules[i]
            rule.isActive = isWithinRange(maxVersion, rule.versionFrom, rule.versionTo)
            i++
        }

        i = 0
        len = ruleSet.rules.pollRules.size
        while (i < len) {
            val rule = ruleSet.rules.pollRules[i]
            rule.isActive = isWithinRange(maxVersion, rule.versionFrom, rule.versionTo)
            i++
        }

        val lowerRule = ruleSet.validation.lowerRule
        if (lowerRule != null) {
            lowerRule.isActive = isWithinRange(maxVersion, lowerRule.versionFrom, lowerRule.versionTo)
            i = 0
            len = lowerRule.variables.size
            while (i < len) {
                val v = lowerRule.variables[i]
                v.isActive = isWithinRange(maxVersion, v.versionFrom, v.versionTo)
                i++
            }
        }

        i = 0
        len = ruleSet.nodes.size
        while (i < len) {
            val node = ruleSet.nodes[i]
            node.isActive = isWithinRange(maxVersion, node.versionFrom, node.versionTo)

            var j = 0
            var childCount = node.ruleGroups.size
            while (j < childCount) {
                val q0 = node.ruleGroups[j]
                q0.isActive = isWithinRange(maxVersion, q0.versionFrom, q0.versionTo)

                var k = 0
                val itemCount = q0.rules.size
                while (k < itemCount) {
                    val q1 = q0.rules[k]
                    q1.isActive = isWithinRange(maxVersion, q1.versionFrom, q1.versionTo)
                    k++
                }
                j++
            }

            j = 0
            childCount = node.fieldGroups.size
            while (j < childCount) {
                val d0 = node.fieldGroups[j]
                d0.isActive = isWithinRange(maxVersion, d0.versionFrom, d0.versionTo)

                var k = 0
                val itemCount = d0.variables.size
                while (k < itemCount) {
                    val c = d0.variables[k]
                    c.isActive = isWithinRange(maxVersion, c.versionFrom, c.versionTo)
                    k++
                }
                j++
            }

            j = 0
            childCount = node.jobs.size
            while (j < childCount) {
                val job = node.jobs[j]
                job.isActive = isWithinRange(maxVersion, job.versionFrom, job.versionTo)

                var k = 0
                val actionCount = job.procedures.size
                while (k < actionCount) {
                    val action = job.procedures[k]
                    action.isActive = isWithinRange(maxVersion, action.versionFrom, action.versionTo)
                    k++
                }
                j++
            }
            i++
        }
        return true
    }

    /**
     * Returns false only for a non-null empty id; range, cache, item and strict do not change the
     * result.
     */
    private fun <T : ConfigItem> checkIdentifier(id: String?, range: Range, cache: ResolutionCache<T>, item: T, strict: Boolean): Boolean {
        if (id == null) {
            return true
        }
        return id.length != 0
    }

    /**
     * Walks every level with one Range object per kind, refilled for each item. Caches are cleared
     * per parent, so a group's cache covers one node and a rule's cache covers one group. The
     * result is false if any id is empty, and the walk still finishes.
     */
    private fun checkIdentifiers(ruleSet: Descriptor): Boolean {
        val ruleRange = Range()
        val ruleCache = ResolutionCache<Rule2>()
        var result = true
        val ruleCount = ruleSet.rules.rules.size
        for (i in 0 until ruleCount) {
            val rule = ruleSet.rules.rules[i]
            ruleRange.min = rule.versionFrom
            ruleRange.max = rule.versionTo
            if (!checkIdentifier(rule.id, ruleRange, ruleCache, rule, false)) {
                result = false
            }
        }
        val pollRange = Range()
        val pollCache = ResolutionCache<Rule2>()
        val pollCount = ruleSet.rules.pollRules.size
        for (i in 0 until pollCount) {
            val rule = ruleSet.rules.pollRules[i]
            pollRange.min = rule.versionFrom
            pollRange.max = rule.versionTo
            if (!checkIdentifier(rule.id, pollRange, pollCache, rule, false)) {
                result = false
            }
        }
        val nodeCache = ResolutionCache<DeviceNode>()
        val groupCache = ResolutionCache<RuleSet>()
        val groupRuleCache = ResolutionCache<Rule2>()
        val fieldGroupCache = ResolutionCache<FieldGroup>()
        val fieldCache = ResolutionCache<FieldDefinition>()
        val jobCache = ResolutionCache<Procedure>()
        val procedureCache = ResolutionCache<Job>()
        val nodeRange = Range()
        val groupRange = Range()
        val groupRuleRange = Range()
        val fieldGroupRange = Range()
        val fieldRange = Range()
        val jobRange = Range()
        val procedureRange = Range()
        val nodeCount = ruleSet.nodes.size
        for (i in 0 until nodeCount) {
            val node = ruleSet.nodes[i]
            nodeRange.min = node.versionFrom
            nodeRange.max = node.versionTo
            if (!checkIdentifier(node.id, nodeRange, nodeCache, node, false)) {
                result = false
            }
            groupCache.clear()
            val groupCount = node.ruleGroups.size
            for (j in 0 until groupCount) {
                val group = node.ruleGroups[j]
                groupRange.min = group.versionFrom
                groupRange.max = group.versionTo
                if (!checkIdentifier(group.id, groupRange, groupCache, group, false)) {
                    result = false
                }
                groupRuleCache.clear()
                val rulesCount = group.rules.size
                for (k in 0 until rulesCount) {
                    val rule = group.rules[k]
                    groupRuleRange.min = rule.versionFrom
                    groupRuleRange.max = rule.versionTo
                    if (!checkIdentifier(rule.id, groupRuleRange, groupRuleCache, rule, false)) {
                        result = false
                    }
                }
            }
            fieldGroupCache.clear()
            val fieldGroupCount = node.fieldGroups.size
            for (j in 0 until fieldGroupCount) {
                val group = node.fieldGroups[j]
                fieldGroupRange.min = group.versionFrom
                fieldGroupRange.max = group.versionTo
                if (!checkIdentifier(group.id, fieldGroupRange, fieldGroupCache, group, false)) {
                    result = false
                }
                fieldCache.clear()
                val variableCount = group.variables.size
                for (k in 0 until variableCount) {
                    val variable = group.variables[k]
                    fieldRange.min = variable.versionFrom
                    fieldRange.max = variable.versionTo
                    if (!checkIdentifier(variable.id, fieldRange, fieldCache, variable, false)) {
                        result = false
                    }
                }
            }
            jobCache.clear()
            val jobCount = node.jobs.size
            for (j in 0 until jobCount) {
                val job = node.jobs[j]
                jobRange.min = job.versionFrom
                jobRange.max = job.versionTo
                if (!checkIdentifier(job.id, jobRange, jobCache, job, false)) {
                    result = false
                }
                procedureCache.clear()
                val procedureCount = job.procedures.size
                for (k in 0 until procedureCount) {
                    val procedure = job.procedures[k]
                    procedureRange.min = procedure.versionFrom
                    procedureRange.max = procedure.versionTo
                    if (!checkIdentifier(procedure.id, procedureRange, procedureCache, procedure, false)) {
                        result = false
                    }
                }
            }
        }
        return result
    }

    /**
     * Boolean.and evaluates both sides, so every list is merged even after an earlier step reports
     * false.
     */
    private fun checkDescriptorLists(ruleSet: Descriptor): Boolean {
        var result = checkRange(ruleSet.rules.rules)
        result = result and checkRange(ruleSet.rules.pollRules)
        result = result and checkNodes(ruleSet.nodes)
        return result
    }

    // Merges items that share an id and a version range
    @Suppress("UNCHECKED_CAST")
    private fun <T : ConfigItem> checkRange(list: MutableList<T>): Boolean {
        val nameMap: MutableMap<String?, MutableList<ConfigItem>> = HashMap()
        val size = list.size
        var result = true
        // shift counts the items already removed, so idx - shift is the current item's position.
        // Example: for [A(x), B(y), C(x)] with equal ranges, at idx 2 C merges with A, list[2]
        // gets the merged C, and A is removed, leaving [B, C].
        var shift = 0
        for (idx in 0 until size) {
            val index = idx - shift
            val item = list[index]
            val key: String?
            when (item) {
                is Rule2 -> key = item.id
                is FieldDefinition -> key = item.id
                is Job -> key = item.id
                else -> {
                    Assert.fail()
                    return false
                }
            }
            // Items that share a key are kept together in one list per key. A null id forms a key
            // of its own.
            val targets = nameMap[key]
            if (targets == null) {
                val newTargets: MutableList<ConfigItem> = LinkedList()
                newTargets.add(item)
                nameMap[key] = newTargets
            } else {
                val targetCount = targets.size
                var current: ConfigItem = item
                var shift0 = 0
                for (idj in 0 until targetCount) {
                    val targetIndex = idj - shift0
                    val target = targets[targetIndex]
                    // The range test uses the new item, while the merge starts from current, which
                    // holds the result of any earlier merge in this loop.
                    if (RuleUtils.rangesMatch(item, target)) {
                        val item1 = RuleUtils.mergeItems(current, target)
                        // A failed merge keeps both items in the list and makes the result false.
                        if (item1 == null) {
                            result = false
                        } else {
                            shift0++
                            targets.removeAt(targetIndex)
                            list[index] = item1 as T
                            list.remove(target as T)
                            shift++
                            current = item1
                        }
                    }
                }
                // The merged item, or the new one if nothing merged, becomes a candidate for later
                // items with the same key.
                targets.add(current)
            }
        }
        return result
    }

    private fun checkGroup(group: RuleSet): Boolean {
        return checkRange(group.rules)
    }

    private fun checkBlock(group: FieldGroup): Boolean {
        return checkRange(group.variables)
    }

    private fun checkActionList(job: Procedure): Boolean {
        return checkRange(job.procedures)
    }

    /**
     * This and the similar helpers below check every entry and return false if any entry failed;
     * they never stop early.
     */
    private fun checkGroups(list: List<RuleSet>): Boolean {
        var result = true
        for (r0 in list) {
            if (!checkGroup(r0)) {
                result = false
            }
        }
        return result
    }

    private fun checkBlocks(list: List<FieldGroup>): Boolean {
        var result = true
        for (d0 in list) {
            if (!checkBlock(d0)) {
                result = false
            }
        }
        return result
    }

    private fun checkAllActionLists(list: List<Procedure>): Boolean {
        var result = true
        for (b0 in list) {
            if (!checkActionList(b0)) {
                result = false
            }
        }
        return result
    }

    private fun checkNodes(list: List<DeviceNode>): Boolean {
        var result = true
        for (n0 in list) {
            if (!checkNodeContents(n0)) {
                result = false
            }
        }
        return result
    }

    private fun checkNodeContents(n: DeviceNode): Boolean {
        var result = checkGroups(n.ruleGroups)
        result = result and checkBlocks(n.fieldGroups)
        result = result and checkAllActionLists(n.jobs)
        return result
    }

    /**
     * Example: path [A, B] and a reference named C give "['A' -> 'B' -> 'C']".
     */
    private fun buildErrorPath(path: List<DeviceNode>, tar: Reference): String {
        val builder = StringBuilder(path.size * 10)
        builder.append('[')
        for (i in path.indices) {
            val n = path[i]
            builder.append('\'').append(n.name).append("' -> ")
        }
        builder.append('\'').append(tar.name).append("']")
        return builder.toString()
    }

    /**
     * Starts a fresh search from every node and clears the shared path first. The result is false
     * if any search cut a reference.
     */
    private fun checkNodeCycles(ruleSet: Descriptor): Boolean {
        var result = true
        for (i in ruleSet.nodes.indices) {
            val node = ruleSet.nodes[i]
            path.clear()
            if (!checkCyclicNodes(node, path)) {
                result = false
            }
        }
        return result
    }

    /**
     * Global rules and the rules of every group keep only members of keepRules. Poll rules are
     * filtered separately by pruneUnused.
     */
    private fun pruneDescriptor(ruleSet: Descriptor, keepRules: Set<Rule2>) {
        pruneRules(false, ruleSet.rules.rules, keepRules)
        for (i in 0 until ruleSet.nodes.size) {
            val n = ruleSet.nodes[i]
            pruneNodeRules(n, keepRules)
        }
    }

    private fun pruneNodeRules(node: DeviceNode, keepRules: Set<Rule2>) {
        for (i in 0 until node.ruleGroups.size) {
            pruneRules(false, node.ruleGroups[i].rules, keepRules)
        }
    }

    private fun pruneUnused(ruleSet: Descriptor, rules: Set<Rule2>) {
        pruneRules(true, ruleSet.rules.pollRules, rules)
    }

    /**
     * Removes each rule not in retainRules through the iterator, so the remaining rules keep their
     * order.
     */
    private fun pruneRules(z1: Boolean, list: MutableList<Rule2>, retainRules: Set<Rule2>) {
        val iter = list.iterator()
        while (iter.hasNext()) {
            if (!retainRules.contains(iter.next())) {
                iter.remove()
            }
        }
    }

    /**
     * Both sets are collected before anything is removed, so the first pruning cannot change the
     * second set.
     */
    private fun pruneUnusedRules(ruleSet: Descriptor): Boolean {
        val keepRules = collectLocalRules(ruleSet)
        val keepPollRules = collectVisibleRules(ruleSet)
        pruneDescriptor(ruleSet, keepRules)
        pruneUnused(ruleSet, keepPollRules)
        return true
    }

    /**
     * Inactive items are removed first, then rules that fall outside the reference sets.
     */
    private fun pruneAll(ruleSet: Descriptor): Boolean {
        var result = pruneInactive(ruleSet)
        result = result and pruneUnusedRules(ruleSet)
        return result
    }

    /**
     * Returns null if the thread is interrupted, if reading or parsing the XML fails, or if the
     * handler builds no root record.
     */
    fun parse(inputStream: InputStream): Descriptor? {
        val currentThread = Thread.currentThread()
        if (currentThread.isInterrupted) {
            return null
        }
        try {
            val xmlParser = RuleUtils.newParser()
            xmlParser.setInput(inputStream, null)
            val handler = ConfigXmlHandler(limit)
            handler.setLocation(XmlLocationAdapter(xmlParser))
            handler.setListener(XmlParserAdapter(xmlParser))
            // Event codes are those of XmlPullParser: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4
            // TEXT. The first event, START_DOCUMENT (0), matches no branch and is skipped.
            var eventType = xmlParser.eventType
            var assertCount = 0
            while (true) {
                // The interrupt flag is read once every 1000 events, so a cancelled thread stops
                // within about that many events.
                if (++assertCount >= 1000) {
                    if (currentThread.isInterrupted) {
                        return null
                    }
                    assertCount = 0
                }
                if (eventType == 1) {
                    break
                }
                else if (eventType != 2) {
                    if (eventType != 3) {
                        // Text is passed on only while handler.isInElement() returns false.
                        if (eventType == 4 && !handler.isInElement()) {
                            val text = xmlParser.text
                            handler.appendText(text)
                        }
                    }
                    else {
                        val tag = xmlParser.name
                        // The second argument is always false here; parseStream passes its
                        // isPollResponse in this place.
                        handler.onTagEnd(tag, false)
                    }
                }
                else {
                    val tag = xmlParser.name
                    handler.onTagStart(tag)
                }
                eventType = xmlParser.next()
            }
            // After END_DOCUMENT, the handler's last open record is popped before the root is
            // read.
            handler.popRecord()
            if (handler.getRootRecord() == null) {
                return null
            }
            else if (Thread.currentThread().isInterrupted) {
                return null
            }
            else {
                val root = handler.getRootRecord()
                // Runs for its effects: it sets swVersionVariable and logs problems. A false
                // result does not stop the parse.
                checkSoftwareVersion(root!!)
                if (Thread.currentThread().isInterrupted) {
                    return null
                }
                else {
                    val rootRec = handler.getRootRecord()
                    // Marked complete only once a root exists and no interrupt has been seen.
                    rootRec!!.complete = true
                    return handler.getRootRecord()
                }
            }
        }
        catch (e: IOException) {
            DebugLogger.logError(className, "Error parsing XML file", e)
        }
        catch (e: XmlPullParserException) {
            DebugLogger.logError(className, "Error parsing XML file", e)
        }
        return null
    }

    /**
     * Uses the same event loop as parse, with these differences: no listener is set, text is
     * always passed on, isPollResponse goes to every end tag, and the root is returned at
     * END_DOCUMENT without popRecord, the software-version check or the complete flag.
     */
    fun parseStream(inputStream: InputStream, isPollResponse: Boolean): Descriptor? {
        val currentThread = Thread.currentThread()
        if (currentThread.isInterrupted) {
            return null
        }
        try {
            val xmlParser = RuleUtils.newParser()
            xmlParser.setInput(inputStream, null)
            val handler = ConfigXmlHandler(limit)
            handler.setLocation(XmlLocationAdapter(xmlParser))
            var eventType = xmlParser.eventType
            var assertCount = 0

            while (true) {
                if (++assertCount >= 1000) {
                    if (currentThread.isInterrupted) {
                        return null
                    }
                    assertCount = 0
                }
                if (eventType == 1) {
                    // The value may be null when the handler built no root.
                    return if (!Thread.currentThread().isInterrupted) handler.getRootRecord() else null
                }
                if (eventType != 2) { //start_tag
                    if (eventType != 3) { //end_tag
                        if (eventType == 4) { //text
                            val text = xmlParser.text
                            handler.appendText(text)
                        }
                    }
                    else {
                        val tag = xmlParser.name
                        handler.onTagEnd(tag, isPollResponse)
                    }
                }
                else {
                    val tag = xmlParser.name
                    handler.onTagStart(tag)
                }
                eventType = xmlParser.next()
            }
        }
        catch (e: IOException) {
            DebugLogger.logError(className, "Error parsing XML file", e)
            return null
        }
        catch (e: XmlPullParserException) {
            DebugLogger.logError(className, "Error parsing XML file", e)
            return null
        }
    }

    /**
     * Binds the links of every procedure in every job of every node. The result is false if any
     * link search reports a miss.
     */
    private fun checkReferencedRules(ruleSet: Descriptor): Boolean {
        var result = true
        for (n in ruleSet.nodes) {
            for (job in n.jobs) {
                for (action in job.procedures) {
                    if (action != null && !resolveProcedureLinks(action.links, ruleSet)) {
                        result = false
                    }
                }
            }
        }
        return result
    }

    /**
     * Each link is matched by id against the procedures of every job in every node. A later match
     * overwrites link.procedure, and any job with no matching procedure makes the result false.
     */
    private fun resolveProcedureLinks(links: List<ProcedureLink>, ruleSet: Descriptor): Boolean {
        val size = links.size
        var result = true
        for (i in 0 until size) {
            val link = links[i]
            for (node in ruleSet.nodes) {
                for (job in node.jobs) {
                    var isFound = false
                    for (procedure in job.procedures) {
                        if (link.id == procedure.id) {
                            link.procedure = procedure
                            isFound = true
                            break
                        }
                    }
                    if (!isFound) {
                        result = false
                    }
                }
            }
        }
        return result
    }

    /**
     * Depth-first walk over the references. A reference whose target is already on the path closes
     * a loop: it is logged, n is removed from the target's parents, and the reference loses its
     * target. The result is false if a reference was cut here or in any deeper call.
     */
    private fun checkCyclicNodes(n: DeviceNode, path: MutableList<DeviceNode>): Boolean {
        var returnVal = true
        path.add(n)

        val size = n.references.size
        for (i in 0 until size) {
            val a0 = n.references[i]
            // References without a target are skipped. These are the ones left unresolved or
            // ambiguous, or already cut.
            if (a0.target == null) {
                continue
            }
            if (path.contains(a0.target)) {
                val objs = arrayOf<Any?>(XmlTags.nameOf(97), a0.name, XmlTags.nameOf(25), XmlTags.nameOf(25), XmlTags.nameOf(97), n.name, buildErrorPath(path, a0))
                val str = RuleUtils.format("<%s> '%s' is involved in a cycle of <%s>s; it will be removed as a <%s> of <%s> '%s'. The complete path is %s", *objs)
                DebugLogger.log(className, str)
                val target = a0.target
                target!!.parents.remove(n)
                a0.target = null
            }
            else {
                val tar = a0.target
                if (checkCyclicNodes(tar!!, path)) {
                    continue
                }
            }
            returnVal = false
        }
        path.removeAt(path.size - 1)
        return returnVal
    }

    /**
     * Ambiguous ids and ids missing from nameMap are logged and make the result false. A hit sets
     * the reference's target and adds n to the target's parents. The same parent can be added
     * twice; resolveReferences removes such repeats afterwards.
     */
    @Suppress("UNCHECKED_CAST")
    private fun resolveNodeReferences(n: DeviceNode, nameMap: Map<String, DeviceNode>, ambiguousIds: Set<String>): Boolean {
        var isSuccess = true
        val size = n.references.size
        for (i in 0 until size) {
            val target = n.references[i]
            if (ambiguousIds.contains(target.id)) {
                val objs = arrayOf<Any?>(XmlTags.nameOf(97), n.name, XmlTags.nameOf(25), target.name)
                val str = RuleUtils.format("<%s> '%s' specified an ambiguous <%s> '%s'", *objs)
                DebugLogger.log(className, str)
            }
            else {
                val tar = nameMap[target.id]
                if (tar != null) {
                    val objs = arrayOf<Any?>(XmlTags.nameOf(25), target.name, XmlTags.nameOf(97), n.name)
                    val str = RuleUtils.format("Resolved <%s> '%s' of <%s> '%s'", *objs)
                    DebugLogger.log(warningTag, str)
                    target.target = tar
                    // A null or empty parents list is replaced by a fresh ArrayList before the
                    // add.
                    tar.parents = RuleUtils.orNewList(tar.parents) as MutableList<DeviceNode>
                    tar.parents.add(n)
                    continue
                }
                val objs = arrayOf<Any?>(XmlTags.nameOf(25), target.name, XmlTags.nameOf(97), n.name)
                val str = RuleUtils.format("Unresolved <%s> '%s' of <%s> '%s'", *objs)
                DebugLogger.log(className, str)
            }
            isSuccess = false
        }
        return isSuccess
    }

    // Links the references of every active node to the node with that id
    @Suppress("UNCHECKED_CAST")
    private fun resolveReferences(ruleSet: Descriptor): Boolean {
        // Only active nodes enter the map. An id seen a second time moves into ambiguousIds and
        // leaves the map, so any further node with that id is ignored. Example: nodes with ids a,
        // b, a give nameMap {b} and ambiguousIds {a}.
        val nameMap: MutableMap<String, DeviceNode> = HashMap(ruleSet.nodes.size)
        val ambiguousIds: MutableSet<String> = HashSet(0)
        var i = 0
        var len = ruleSet.nodes.size
        while (i < len) {
            val node = ruleSet.nodes[i]
            if (node.isActive) {
                val id = node.id
                if (!ambiguousIds.contains(id)) {
                    if (nameMap.containsKey(id)) {
                        ambiguousIds.add(id)
                        nameMap.remove(id)
                    } else {
                        nameMap[id] = node
                    }
                }
            }
            i++
        }
        var result = true
        i = 0
        len = ruleSet.nodes.size
        while (i < len) {
            val n = ruleSet.nodes[i]
            if (n.isActive && !resolveNodeReferences(n, nameMap, ambiguousIds)) {
                result = false
            }
            i++
        }
        // Removes repeated parents, keeping the first of each, then trims the list; idx - shift
        // follows the positions after removals. Example: parents [P, Q, P] become [P, Q].
        val seenNames = HashSet<DeviceNode>()
        i = 0
        len = ruleSet.nodes.size
        while (i < len) {
            val n = ruleSet.nodes[i]
            seenNames.clear()
            var j = 0
            var shift = 0
            val size = n.parents.size
            while (j < size) {
                val idx = j - shift
                if (!seenNames.add(n.parents[idx])) {
                    n.parents.removeAt(idx)
                    shift++
                }
                j++
            }
            n.parents = RuleUtils.trimList(n.parents) as MutableList<DeviceNode>
            i++
        }
        return result
    }

    // Repeats the cycle search until no more rules get marked as cyclic
    private fun propagateChanges(ruleSet: Descriptor): Boolean {
        // The loop runs again after every pass that marked a rule. isFinished stays true only if
        // no pass ever marked one. Example: the first pass marks two rules and the second marks
        // none, so the loop stops and the result is false.
        val tracker = ChangeTracker()
        tracker.isFinished = true
        do {
            tracker.isChanged = false
            scanRuleBook(ruleSet.rules, tracker)
            scanDescriptorRoot(ruleSet.validation, tracker)
            for (i in 0 until ruleSet.nodes.size) {
                val n = ruleSet.nodes[i]
                scanNode(n, tracker)
            }
        }
        while (tracker.isChanged)
        val result = tracker.isFinished
        return result
    }

    /**
     * Checks the node's own references first; the poll references get the flag true, which only
     * changes the log wording. It then checks the node's rule groups, field groups and jobs.
     */
    private fun scanNode(n: DeviceNode, tracker: ChangeTracker) {
        if (markCyclicRules(false, n.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        if (markCyclicRules(true, n.pollRuleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        for (i in 0 until n.ruleGroups.size) {
            val group = n.ruleGroups[i]
            scanGroupRules(group, tracker)
        }
        for (i in 0 until n.fieldGroups.size) {
            val block = n.fieldGroups[i]
            scanDescriptor(block, tracker)
        }
        for (i in 0 until n.jobs.size) {
            val job = n.jobs[i]
            scanGroup(job, tracker)
        }
    }

    private fun scanGroupRules(group: RuleSet, tracker: ChangeTracker) {
        scanRules(false, group.rules, tracker)
    }

    private fun scanGroup(b: Procedure, tracker: ChangeTracker) {
        if (markCyclicRules(false, b.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        if (markCyclicRules(false, b.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        var k = 0
        val len = b.procedures.size
        while (k < len) {
            val a0 = b.procedures[k]
            scanAction(a0, tracker)
            k++
        }
    }

    private fun scanAction(a: Job, tracker: ChangeTracker) {
        if (markCyclicRules(false, a.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        if (markCyclicRules(false, a.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
    }

    private fun scanVariable(c: FieldDefinition, tracker: ChangeTracker) {
        if (markCyclicRules(false, c.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        if (markCyclicRules(false, c.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
    }

    /**
     * Scans the validation group, if there is one, with its fields.
     */
    private fun scanDescriptorRoot(j: Link, tracker: ChangeTracker) {
        val target = j.lowerRule
        if (target != null) {
            scanDescriptor(target, tracker)
        }
    }

    private fun scanDescriptor(d: FieldGroup, tracker: ChangeTracker) {
        if (markCyclicRules(false, d.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        if (markCyclicRules(false, d.ruleRefs)) {
            tracker.isChanged = true
            tracker.isFinished = false
        }
        for (i in 0 until d.variables.size) {
            val c = d.variables[i]
            scanVariable(c, tracker)
        }
    }

    /**
     * Global rules are scanned with the flag false and poll rules with true; the flag only changes
     * the tag names in the log.
     */
    private fun scanRuleBook(u: RuleBook, tracker: ChangeTracker) {
        scanRules(false, u.rules, tracker)
        scanRules(true, u.pollRules, tracker)
    }

    private fun scanRules(isCompound: Boolean, rules: List<Rule2>, tracker: ChangeTracker) {
        val size = rules.size
        for (i in 0 until size) {
            if (markCyclicRules(isCompound, rules[i].ruleRefs)) {
                tracker.isChanged = true
                tracker.isFinished = false
            }
        }
    }

    // Follows the rule references depth first; true when a rule is met twice or the chain gets longer than 100
    private fun hasCycle(rule: Rule2, visited: MutableSet<Rule2>, chain: MutableList<Rule2>): Boolean {
        // A rule already marked cyclic ends the walk with no loop, so marked rules are never
        // followed again and each loop is reported once.
        if (rule.isCyclic) {
            return false
        }
        // Depth limit: a chain of more than 100 rules counts as a loop.
        if (chain.size > 100) {
            return true
        }
        // A rule with no references cannot lead anywhere, so it never goes on the chain.
        if (rule.ruleRefs.isNotEmpty()) {
            chain.add(chain.size, rule)
            // The rule is already on the chain before this check, so a repeat leaves it there
            // twice, with the second copy last. On any true return the chain is left as it is and
            // records the path.
            if (!visited.add(rule)) {
                return true
            }
            val size = rule.ruleRefs.size
            for (i in 0 until size) {
                val binding = rule.ruleRefs[i].useRule
                if (binding != null && binding.target != null) {
                    val target = binding.target!!
                    if (hasCycle(target, visited, chain)) {
                        return true
                    }
                }
            }
            // Backtracks: when none of its references led to a loop, the rule leaves both the
            // visited set and the chain.
            visited.remove(rule)
            chain.removeAt(chain.size - 1)
        }
        return false
    }

    /**
     * Starts one search for each reference whose target is unmarked and has references of its own.
     * Returns true when at least one rule was newly marked, and that makes propagateChanges run
     * another pass.
     */
    private fun markCyclicRules(z1: Boolean, rules: List<RuleRef>): Boolean {
        if (rules.isEmpty()) {
            return false
        }
        val size = rules.size
        var isMarked = false
        for (i in 0 until size) {
            val binding = rules[i].useRule
            if (binding != null && binding.target != null) {
                val rule = binding.target!!
                if (!rule.isCyclic && !rule.ruleRefs.isEmpty()) {
                    val visited = visitedRules
                    val chain = cyclePath
                    visited.clear()
                    chain.clear()
                    if (hasCycle(rule, visited, chain)) {
                        // The flag only picks the tag names shown in the message.
                        val objs = arrayOf<Any?>(XmlTags.nameOf(if (z1) 163 else 164), XmlTags.nameOf(if (z1) 163 else 164), describeCycle(chain))
                        val str = RuleUtils.format("Detected a cycle of <%s>s (or, the chain of <%s>s is too deep): %s", *objs)
                        DebugLogger.log(className, str)
                        // When a loop is found the chain holds the current path, and the rule that
                        // closed the loop is appended once more at the end, so indexOf finds its
                        // first visit. For a chain [A, B, C, B] the index is 1 and B and C get
                        // marked; the repeated B is already cyclic by the time it is reached. When
                        // the depth limit fired instead, the last entry usually appears only once,
                        // so only that rule is marked.
                        var index = chain.indexOf(chain[chain.size - 1])
                        val chainSize = chain.size
                        while (index < chainSize) {
                            val cyclic = chain[index]
                            if (!cyclic.isCyclic) {
                                cyclic.isCyclic = true
                                DebugLogger.log(className, RuleUtils.format("<%s> '%s' marked as cyclic", XmlTags.nameOf(if (z1) 102 else 123), cyclic.name))
                                isMarked = true
                            }
                            index++
                        }
                    }
                }
            }
        }
        return isMarked
    }

    /**
     * Removes inactive groups in place and prunes the fields of the active ones; idx - shift keeps
     * the walk on the right entry. Example: for [a inactive, b active, c inactive], a is removed
     * at 0, b is visited at 0, and c is removed at 1, leaving [b].
     */
    private fun pruneBlocks(v: Version?, list: MutableList<FieldGroup>) {
        var shift = 0
        val size = list.size
        for (i in 0 until size) {
            val idx = i - shift
            val d0 = list[idx]
            if (!d0.isActive) {
                list.removeAt(idx)
                shift++
            }
            if (d0.isActive) {
                pruneVariables(v, d0.variables)
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(list)
        }
    }

    /**
     * Same removal scheme for fields; the list is trimmed only when something was removed.
     */
    private fun pruneVariables(v: Version?, partList: MutableList<FieldDefinition>) {
        var shift = 0
        val size = partList.size
        for (i in 0 until size) {
            val idx = i - shift
            val c0 = partList[idx]
            if (!c0.isActive) {
                partList.removeAt(idx)
                shift++
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(partList)
        }
    }

    /**
     * Removes inactive groups, and removes inactive rules inside the active groups.
     */
    private fun pruneGroupList(v: Version?, list: MutableList<RuleSet>) {
        var shift = 0
        val size = list.size
        for (i in 0 until size) {
            val idx = i - shift
            val r1 = list[idx]
            if (!r1.isActive) {
                list.removeAt(idx)
                shift++
            }
            if (r1.isActive) {
                pruneRuleList(v, r1.rules)
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(list)
        }
    }

    /**
     * Removes inactive jobs, and removes inactive procedures inside the active jobs.
     */
    private fun pruneActions(v: Version?, actionsList: MutableList<Procedure>) {
        var shift = 0
        val size = actionsList.size
        for (i in 0 until size) {
            val idx = i - shift
            val b0 = actionsList[idx]
            if (!b0.isActive) {
                actionsList.removeAt(idx)
                shift++
            }
            if (b0.isActive) {
                pruneActionList(v, b0.procedures)
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(actionsList)
        }
    }

    private fun pruneActionList(v: Version?, partList: MutableList<Job>) {
        var shift = 0
        val size = partList.size
        for (i in 0 until size) {
            val idx = i - shift
            val a0 = partList[idx]
            if (!a0.isActive) {
                partList.removeAt(idx)
                shift++
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(partList)
        }
    }

    /**
     * An inactive node is removed with everything it contains. An active node has its rule groups,
     * field groups and jobs pruned in turn.
     */
    private fun pruneNodes(v: Version?, list: MutableList<DeviceNode>) {
        var shift = 0
        val size = list.size
        for (i in 0 until size) {
            val idx = i - shift
            val n0 = list[idx]
            if (!n0.isActive) {
                list.removeAt(idx)
                ++shift
            }
            if (n0.isActive) {
                pruneGroupList(v, n0.ruleGroups)
                pruneBlocks(v, n0.fieldGroups)
                pruneActions(v, n0.jobs)
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(list)
        }
    }

    private fun pruneRuleList(v: Version?, list: MutableList<Rule2>) {
        var shift = 0
        val size = list.size
        for (i in 0 until size) {
            val idx = i - shift
            val q0 = list[idx]
            if (!q0.isActive) {
                list.removeAt(idx)
                ++shift
            }
        }
        if (shift > 0) {
            RuleUtils.trimList(list)
        }
    }

    /**
     * Same scheme as pruneRuleList, applied here to the poll rules.
     */
    private fun pruneInvalidRules(v: Version?, partList: MutableList<Rule2>) {
        var shift = 0
        var i = 0
        val len = partList.size
        while (i < len) {
            val idx = i - shift
            val q0 = partList[idx]
            if (!q0.isActive) {
                partList.removeAt(idx)
                ++shift
            }
            ++i
        }
        if (shift > 0) {
            RuleUtils.trimList(partList)
        }
    }

    /**
     * The name maps hold only active rules with a non-empty name, and a later rule with the same
     * name replaces an earlier one. Global rules resolve only against the global map, and poll
     * rules only against the poll map, with no local list or groups. Boolean.and keeps every
     * resolve running after a failure.
     */
    private fun resolveAll(xmlParser: Descriptor): Boolean {
        val ruleMap: MutableMap<String, Rule2> = HashMap(xmlParser.rules.rules.size)
        val ruleCount = xmlParser.rules.rules.size
        for (i in 0 until ruleCount) {
            val rule = xmlParser.rules.rules[i]
            if (rule.isActive) {
                if (rule.name.length > 0) {
                    ruleMap[rule.name] = rule
                }
            }
        }
        val pollRuleMap: MutableMap<String, Rule2> = HashMap(xmlParser.rules.pollRules.size)
        val pollCount = xmlParser.rules.pollRules.size
        for (i in 0 until pollCount) {
            val pollRule = xmlParser.rules.pollRules[i]
            if (pollRule.isActive && pollRule.name.length > 0) {
                pollRuleMap[pollRule.name] = pollRule
            }
        }
        var isValid = resolveRuleList(xmlParser.rules.rules, null, null, ruleMap)
        isValid = isValid and resolveRuleList(xmlParser.rules.pollRules, null, null, pollRuleMap)
        val lowerRule = xmlParser.validation.lowerRule
        if (lowerRule != null && !resolveBlock(lowerRule, null, ruleMap, pollRuleMap)) {
            isValid = false
        }
        val nodeCount = xmlParser.nodes.size
        for (i in 0 until nodeCount) {
            val n = xmlParser.nodes[i]
            isValid = isValid and resolveNode(n, ruleMap, pollRuleMap)
        }
        return isValid
    }

    /**
     * An inactive node counts as resolved. Group rules see their own group as the local list, plus
     * all of the node's groups and the global map. Node, field and job references see the groups
     * and the global map, while poll references see only the poll map.
     */
    private fun resolveNode(n0: DeviceNode, stringToRule: Map<String, Rule2>, strToPollRule: Map<String, Rule2>): Boolean {
        if (!n0.isActive) {
            return true
        }
        var isValid = true
        for (i in 0 until n0.ruleGroups.size) {
            val group = n0.ruleGroups[i]
            isValid = isValid and resolveRuleList(group.rules, group.rules, n0.ruleGroups, stringToRule)
        }
        isValid = isValid and resolveReferenceList(n0.ruleRefs, n0, null, n0.ruleGroups, stringToRule)
        isValid = isValid and resolveReferenceList(n0.pollRuleRefs, n0, null, null, strToPollRule)
        for (i in 0 until n0.fieldGroups.size) {
            val rec = n0.fieldGroups[i]
            isValid = isValid and resolveBlock(rec, n0.ruleGroups, stringToRule, strToPollRule)
        }
        for (i in 0 until n0.jobs.size) {
            val command = n0.jobs[i]
            isValid = isValid and resolveGroupRefs(command, n0.ruleGroups, stringToRule, strToPollRule)
        }
        return isValid
    }

    private fun resolveRuleList(ruleList: List<Rule2>, q0: List<Rule2>?, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?): Boolean {
        var isValid = true
        for (i in 0 until ruleList.size) {
            val rule = ruleList[i]
            isValid = isValid and resolveRule(rule, q0, list, stringToRule)
        }
        return isValid
    }

    /**
     * An inactive job counts as resolved. Otherwise the job's own references are bound first, then
     * those of each of its procedures.
     */
    private fun resolveGroupRefs(command: Procedure, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?, strToPollRule: Map<String, Rule2>?): Boolean {
        if (!command.isActive) {
            return true
        }
        var isValid = true
        isValid = isValid and resolveReferenceList(command.ruleRefs, command, null, list, stringToRule)
        isValid = isValid and resolveReferenceList(command.pollRuleRefs, command, null, null, strToPollRule)
        for (i in 0 until command.procedures.size) {
            val a0 = command.procedures[i]
            isValid = isValid and resolveAction(a0, list, stringToRule, strToPollRule)
        }
        return isValid
    }

    /**
     * An inactive procedure counts as resolved. Otherwise its conditions resolve against the
     * groups and global map, and its poll conditions against the poll map only.
     */
    private fun resolveAction(a: Job, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?, strToPollRule: Map<String, Rule2>?): Boolean {
        if (!a.isActive) {
            return true
        }
        var isValid = true
        isValid = isValid and resolveReferenceList(a.ruleRefs, a, null, list, stringToRule)
        isValid = isValid and resolveReferenceList(a.pollRuleRefs, a, null, null, strToPollRule)
        return isValid
    }

    private fun resolveRule(q: Rule2, q1: List<Rule2>?, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?): Boolean {
        return resolveReferenceList(q.ruleRefs, q, q1, list, stringToRule)
    }

    /**
     * An inactive field group counts as resolved. Otherwise its own references are bound, then
     * those of each field.
     */
    private fun resolveBlock(rec: FieldGroup, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?, stringToPoll: Map<String, Rule2>?): Boolean {
        if (!rec.isActive) {
            return true
        }
        var isValid = true
        isValid = isValid and resolveReferenceList(rec.ruleRefs, rec, null, list, stringToRule)
        isValid = isValid and resolveReferenceList(rec.pollRuleRefs, rec, null, null, stringToPoll)
        for (i in 0 until rec.variables.size) {
            val variable = rec.variables[i]
            isValid = isValid and resolveVariable(variable, list, stringToRule, stringToPoll)
        }
        return isValid
    }

    private fun resolveVariable(c: FieldDefinition, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?, stringToPoll: Map<String, Rule2>?): Boolean {
        if (!c.isActive) {
            return true
        }
        var isValid = true
        isValid = isValid and resolveReferenceList(c.ruleRefs, c, null, list, stringToRule)
        isValid = isValid and resolveReferenceList(c.pollRuleRefs, c, null, null, stringToPoll)
        return isValid
    }

    /**
     * Entries without a binding are skipped; each binding is resolved on its own, and the result
     * is false if any of them failed.
     */
    private fun resolveReferenceList(items: List<RuleRef>, i: ConfigItem, q: List<Rule2>?, list: List<RuleSet>?, map: Map<String, Rule2>?): Boolean {
        var isValid = true
        for (idx in 0 until items.size) {
            val item = items[idx]
            val tar = item.useRule
            if (tar != null) {
                isValid = isValid and resolveReference(tar, i, q, list, map)
            }
        }
        return isValid
    }

    // Looks the rule up among the local rules, then the node's rule groups, then the global rules
    private fun resolveReference(ref: Binding, i: ConfigItem, rules: List<Rule2>?, list: List<RuleSet>?, stringToRule: Map<String, Rule2>?): Boolean {
        var isAmbiguous = false
        var isFound = false

        // An empty name cannot be looked up, so it is logged and fails at once.
        if (ref.name.isEmpty()) {
            val str = RuleUtils.format("Cannot resolve a <%s> with an empty name %s", XmlTags.nameOf(123), RuleUtils.describeItem(i))
            DebugLogger.log(className, str)
            return false
        }
        // The local list and the groups are searched by id, and the global map by name. A second
        // match by id logs, clears the target and makes the result false, but the scan still
        // finishes. Example: two local rules with the reference's id leave target null and return
        // false.
        if (rules != null) {
            var i0 = 0
            val len = rules.size
            while (i0 < len) {
                val q1 = rules[i0]
                if (q1.id == ref.id) {
                    if (isFound) {
                        val str = RuleUtils.format("Multiple matches for <%s> '%s' %s", XmlTags.nameOf(123), ref.name, RuleUtils.describeItem(i))
                        DebugLogger.log(className, str)
                        ref.target = null
                        isAmbiguous = true
                    }
                    else {
                        ref.target = q1
                        if (ref.name == q1.name) {
                            ref.name = q1.name
                        }
                        isFound = true
                    }
                }
                i0++
            }
        }
        // A local match, even an ambiguous one, ends the lookup before the groups are tried.
        if (isFound) {
            if (!isAmbiguous) {
                val str = RuleUtils.format("Resolved <%s> '%s' as local '%s'", XmlTags.nameOf(123), ref.name, RuleUtils.describeItem(i))
                DebugLogger.log(warningTag, str)
            }
            return !isAmbiguous
        }
        if (list != null) {
            var i1 = 0
            val len = list.size
            while (i1 < len) {
                val r = list[i1]
                var j = 0
                val len1 = r.rules.size
                while (j < len1) {
                    val q2 = r.rules[j]
                    if (q2.id == ref.id) {
                        if (isFound) {
                            val str = RuleUtils.format("Multiple matches for <%s> '%s' %s", XmlTags.nameOf(123), ref.name, RuleUtils.describeItem(ref))
                            DebugLogger.log(className, str)
                            ref.target = null
                            isAmbiguous = true
                        }
                        else {
                            ref.target = q2
                            if (ref.name == q2.name) {
                                ref.name = q2.name
                            }
                            isFound = true
                        }
                    }
                    j++
                }
                ++i1
            }
        }

        if (isFound) {
            if (!isAmbiguous) {
                val o = arrayOf<Any?>(XmlTags.nameOf(123), ref.name, XmlTags.nameOf(124), RuleUtils.describeItem(i))
                val str = RuleUtils.format("Resolved <%s> '%s' in <%s> %s", *o)
                DebugLogger.log(warningTag, str)
            }
            return !isAmbiguous
        }
        // The global map is used only when neither the local list nor any group matched.
        if (stringToRule != null) {
            val r0 = stringToRule[ref.name]
            if (r0 != null) {
                ref.target = r0
                if (ref.name == r0.name) {
                    ref.name = r0.name
                }
                isFound = true
            }
        }
        if (isFound) {
            if (!isAmbiguous) {
                val objs = arrayOf<Any?>(XmlTags.nameOf(123), ref.name, XmlTags.nameOf(125), RuleUtils.describeItem(i))
                val str = RuleUtils.format("Resolved <%s> '%s' as global (<%s>) %s", *objs)
                DebugLogger.log(warningTag, str)
            }
            return !isAmbiguous
        }
        val objs = arrayOf<Any?>(XmlTags.nameOf(123), ref.name, RuleUtils.describeItem(i))
        val str = RuleUtils.format("Unresolved <%s> '%s' %s", *objs)
        DebugLogger.log(className, str)
        return false
    }

    // Drops every item outside the descriptor's version
    private fun pruneInactive(xmlParser: Descriptor): Boolean {
        // Global rules, poll rules and the node tree are each filtered on the isActive flags that
        // applyRanges set.
        val e = xmlParser.maxVersion
        pruneRuleList(e, xmlParser.rules.rules)
        pruneInvalidRules(e, xmlParser.rules.pollRules)
        pruneNodes(e, xmlParser.nodes)
        return true
    }

    /**
     * Example: rules A and then a cyclic B give "['A' -> 'B (cyclic)']".
     */
    private fun describeCycle(rules: List<Rule2>): String {
        val builder = StringBuilder(rules.size * 10)
        builder.append('[')
        for (i in 0 until rules.size) {
            val rule = rules[i]
            if (i != 0) {
                builder.append(" -> ")
            }
            builder.append('\'')
            builder.append(rule.name)
            if (rule.isCyclic) {
                builder.append(" (cyclic)")
            }
            builder.append('\'')
        }
        builder.append(']')
        val value = builder.toString()
        return value
    }

    /**
     * Returns false only when the thread is already interrupted. The steps' own results are not
     * checked, and the descriptor is marked complete after them. The order matters: applyRanges
     * reads maxVersion; merging and resolving read isActive; checkNodeCycles follows the targets
     * that resolveReferences sets; propagateChanges follows the bindings that resolveAll sets;
     * pruning runs after all of them.
     */
    fun validate(descriptor: Descriptor, version: Version?): Boolean {
        if (Thread.currentThread().isInterrupted) {
            return false
        }
        descriptor.maxVersion = version
        checkIdentifiers(descriptor)
        checkRanges(descriptor)
        applyRanges(descriptor)
        checkDescriptorLists(descriptor)
        resolveReferences(descriptor)
        checkNodeCycles(descriptor)
        resolveAll(descriptor)
        propagateChanges(descriptor)
        checkReferencedRules(descriptor)
        pruneAll(descriptor)
        descriptor.complete = true
        return true
    }
}
