/*
 * Selects FieldDefinitions from a tree of configuration items and hands them to a BLEOperations
 * provider to read or write. collectNode dispatches on the item type. Descriptors visit their
 * validation link and pages, pages recurse into sub-pages and groups, and groups visit their tags,
 * all adding to one shared HashSet per call. A RuleState filters the walk: secondary decides
 * whether the enabled, visible or grayed flags must be true, and primary decides whether only
 * invalid, erroneous or forced tags are kept. attachListener must run before any read or write,
 * and copyNode instead clones a page's first rule into repeated rows.
 */
package app.ble.sensor

import app.data.field.Binding
import app.data.field.ConfigItem
import app.data.field.Descriptor
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Link
import app.data.field.Rule
import app.data.field.Rule2
import app.device.contract.RuleCopier
import app.device.contract.RuleCopier.RuleState
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEOperations
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.Assert

class TagCollector : RuleCopier {
    /**
     * Reading this before attachListener throws UninitializedPropertyAccessException.
     */
    private lateinit var provider: BLEOperations
    private fun collectNode(filter: ConfigItem, options: RuleState, into: MutableSet<FieldDefinition>) {
        // Any other ConfigItem subtype reaches Assert.fail and adds no tags.
        when (filter) {
            is Descriptor -> collectEquipment(filter, options, into)
            is Link -> collectFromReference(filter, options, into)
            is DeviceNode -> collectPage(filter, false, options, into)
            is Rule -> collectGroup(filter, false, options, into)
            is FieldDefinition -> collectTag(filter, false, options, into)
            else -> Assert.fail()
        }
    }

    private fun collectFromReference(
        link: Link, options: RuleState, into: MutableSet<FieldDefinition>
    ) {
        // A link without a target adds nothing.
        val filter = link.target
        if (filter != null) {
            collectGroup(filter, false, options, into)
        }
    }

    private fun collectGroup(
        group: Rule, ancestorForced: Boolean, options: RuleState, into: MutableSet<FieldDefinition>
    ) {
        // Invalid groups are skipped before the RuleState filter is applied; with secondary 1 the
        // group's enabled flag must also be true.
        if (!group.valid) return
        if (!matchesFilter(options, group.enabled)) return
        val size = group.variables.size
        for (i in 0 until size) {
            val variable = group.variables[i]
            // Forcing is inherited: a required group forces all its tags, and a forced ancestor
            // forces them whatever the group's own required flag is.
            val forced = ancestorForced || group.required
            collectTag(variable, forced, options, into)
        }
    }

    private fun collectTag(
        tag: FieldDefinition, ancestorForced: Boolean, options: RuleState, into: MutableSet<FieldDefinition>
    ) {
        // A disabled tag is never collected, whatever the RuleState; with secondary 1 it must also
        // be visible.
        if (!tag.enabled) return
        if (!matchesFilter(options, tag.visible)) return
        // With primary 1, a tag that is valid, has no error, is not required and has no forced
        // ancestor is left out; with primary 0 the same tag is added.
        if (shouldIncludeTag(options, tag.valid, tag.error, tag.required || ancestorForced
        )
        ) {
            into.add(tag)
        }
    }

    private fun collectPage(
        page: DeviceNode, ancestorForced: Boolean, options: RuleState, into: MutableSet<FieldDefinition>
    ) {
        if (!page.enabled) return
        // With secondary 1 a page passes only when grayed is true, while groups test enabled and
        // tags test visible.
        if (!matchesFilter(options, page.grayed)) return
        val refs = page.actions
        val refsSize = refs.size
        for (i in 0 until refsSize) {
            val ref = refs[i]
            val subpage = ref.getTarget()
            if (subpage != null) {
                // A visible page forces every tag under its sub-pages and groups, so with primary
                // 1 those tags are collected even when valid.
                val forceSubsequent = ancestorForced || page.visible
                collectPage(subpage, forceSubsequent, options, into)
            }
        }
        val groups = page.nodes
        val groupsSize = groups.size
        for (i in 0 until groupsSize) {
            val group = groups[i]
            val forced = ancestorForced || page.visible
            collectGroup(group, forced, options, into)
        }
    }

    private fun collectEquipment(
        equipment: Descriptor, options: RuleState, into: MutableSet<FieldDefinition>
    ) {
        // The validation link is walked before the pages, and pages start with no inherited
        // forcing.
        collectFromReference(equipment.validation, options, into)
        val pages = equipment.pages
        val pagesSize = pages.size
        for (i in 0 until pagesSize) {
            val page = pages[i]
            collectNode(page, options, into)
        }
    }

    private fun shouldIncludeTag(
        options: RuleState, valid: Boolean, hasError: Boolean, forced: Boolean
    ): Boolean {
        // Any primary value other than 0 or 1 reaches Assert.fail and excludes the tag.
        return when (options.primary) {
            0 -> true
            // a valid tag without error is only included when forced
            1 -> !valid || hasError || forced
            else -> {
                Assert.fail()
                false
            }
        }
    }

    private fun matchesFilter(options: RuleState, value: Boolean): Boolean {
        // 0 ignores the flag and 1 requires it to be true; any other value reaches Assert.fail and
        // rejects the item.
        return when (options.secondary) {
            0 -> true
            1 -> value
            else -> {
                Assert.fail()
                false
            }
        }
    }

    private fun collectFiltered(
        options: List<ConfigItem>, ruleState: RuleState, calledAsync: Boolean
    ): Boolean {
        // One set is shared by all input items, so a tag reached through several items is added
        // once.
        val tags = HashSet<FieldDefinition>()
        val size = options.size
        for (i in 0 until size) {
            val filter = options[i]
            collectNode(filter, ruleState, tags)
        }
        // Returns the negation of readAll's result; the meaning of that boolean is set by the
        // provider.
        return !validateTags(tags, calledAsync)
    }

    private fun validateTags(fields: Collection<FieldDefinition>, calledAsync: Boolean): Boolean {
        return provider.readAll(fields, calledAsync)
    }

    /**
     * Wraps one item in a list so applyDataRule, applyVariableRule and applyNodeRule share the
     * same collect-and-read path.
     */
    fun acceptsItem(item: ConfigItem, ruleState: RuleState, calledAsync: Boolean): Boolean {
        return collectFiltered(listOf(item), ruleState, calledAsync)
    }

    /**
     * Sets the [BLEOperations] provider used for all reads and writes.
     *
     * @param provider the provider to use
     */
    override fun attachListener(provider: BLEOperations) {
        this.provider = provider
    }

    /**
     * Collects the tags of the given rules that pass [ruleState] and reads them through the provider.
     */
    override fun applyToAll(rules: Collection<Rule>, ruleState: RuleState, callback: Boolean): Boolean {
        val fixed = ArrayList<ConfigItem>()
        fixed.addAll(rules)
        return collectFiltered(fixed, ruleState, callback)
    }

    /**
     * Builds a new [DeviceNode] by repeating the tags of the first rule of [page] once per row,
     * shifting their positions and binding offsets by the row offset, and reads the result.
     *
     * @return the new node, or null if [page] is not ready or has no tags
     */
    override fun copyNode(page: DeviceNode, calledAsync: Boolean): DeviceNode? {
        if (!page.ready) return null
        if (page.nodes.size < 1) return null
        if (page.nodes[0].variables.size < 1) return null
        val varCount = page.nodes[0].variables.size
        val variables = page.nodes[0].variables
        val requestedNum = page.maxCount
        // An async call always builds 5 rows whatever maxCount is; otherwise it builds maxCount
        // rows, which the next check requires to be positive.
        val desiredCount = if (calledAsync) 5 else requestedNum
        val minRow = page.minCount
        Assert.ensureTrue(desiredCount > 0)
        val clone = DeviceNode()
        for (k in 0 until desiredCount) {
            val group = Rule()
            for (i in 0 until varCount) {
                val tag = RuleCopier.copyVariable(variables[i])
                // minCount is the step between rows: with minCount 4, row k=2 moves a tag at
                // position 10 to 18, and each bound link offset also moves by 8.
                tag.position = tag.position + k * minRow
                val items = tag.items
                val itemsSize = items.size
                for (j in 0 until itemsSize) {
                    val ref = items[j]
                    // Items with no useRule, or whose link is null, are left unchanged.
                    val binding: Rule2? = if (ref.useRule != null) ref.useRule!!.getLink() else null
                    if (binding != null) {
                        val link: Rule2? = if (ref.useRule != null) ref.useRule!!.getLink() else null
                        binding.offset = if (link != null) link.offset + k * minRow else null!!
                    }
                }
                group.variables.add(tag)
            }
            (clone.nodes as MutableList<Rule>).add(group)
        }
        // Each row is read on its own with calledAsync false, even when copyNode was called async,
        // and the read results are not checked.
        val size = clone.nodes.size
        for (i in 0 until size) {
            val group = clone.nodes[i]
            provider.readAll(group.variables, false)
        }
        return clone
    }

    /**
     * Forwards [service] to the provider.
     */
    override fun toPacket(service: Job, calledAsync: Boolean): OperationResult? {
        return provider.discoverService(service, calledAsync)
    }

    /**
     * Writes [vars] through the provider.
     */
    override fun toPackets(
        vars: Collection<FieldDefinition>, calledAsync: Boolean, canForce: Boolean
    ): OperationResult? {
        return provider.writeAll(vars, calledAsync, canForce)
    }

    /**
     * Collects the tags of [rule] that pass [canForce] and reads them through the provider.
     */
    override fun applyDataRule(rule: Rule, canForce: RuleState, calledAsync: Boolean): Boolean {
        return acceptsItem(
            rule, canForce, calledAsync
        )
    }

    /**
     * Reads [rule] through the provider if it passes [canForce].
     */
    override fun applyVariableRule(rule: FieldDefinition, canForce: RuleState, calledAsync: Boolean): Boolean {
        return acceptsItem(
            rule, canForce, calledAsync
        )
    }

    /**
     * Reads the given [variables] that pass [ruleState] through the provider.
     */
    override fun applyVariableRules(
        variables: Collection<FieldDefinition>, ruleState: RuleState, calledAsync: Boolean
    ): Boolean {
        val fixed = ArrayList<ConfigItem>()
        fixed.addAll(variables)
        return collectFiltered(fixed, ruleState, calledAsync)
    }

    /**
     * Collects the tags of [node] that pass [canForce] and reads them through the provider.
     */
    override fun applyNodeRule(node: DeviceNode, canForce: RuleState, calledAsync: Boolean): Boolean {
        return acceptsItem(
            node, canForce, calledAsync
        )
    }

    /**
     * Writes [variable] through the provider.
     */
    override fun toVariablePacket(
        variable: FieldDefinition, calledAsync: Boolean, canForce: Boolean
    ): OperationResult? {
        return provider.writeSingle(variable, calledAsync, canForce)
    }
}
