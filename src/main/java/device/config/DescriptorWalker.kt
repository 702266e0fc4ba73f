/*
 * Walks a parsed Descriptor and gathers into a HashSet every Rule2 reached through RuleRef links,
 * in two passes with the same shape: collectAll with its helpers, and collectAllRefs with its
 * "Refs" helpers. Each pass visits the pages, follows each page's action references recursively,
 * then its rule sets, rules and procedure bindings, and finally the descriptor's validation link.
 * The shallow pass reads secondaryItems, outputs and children. The deep pass reads primaryItems,
 * inputs and items and also expands compound rules. findVariable is a separate linear search by
 * description.
 */
package device.config

import app.data.field.Descriptor
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Link
import app.data.field.Procedure
import app.data.field.Reference
import app.data.field.Rule
import app.data.field.Rule2
import app.data.field.RuleRef
import app.data.field.RuleSet

/**
 * Tree-walking utilities on the parsed device [Descriptor].
 *
 * They enumerate the rules ([Rule2]) linked from a descriptor, either
 * without expanding compound rules ([collectReferences]) or recursively
 * into compound, non-cyclic rules ([collectReferencesDeep]).
 */
object DescriptorWalker {

    /**
     * Find all the references.
     *
     *
     * Get the rules linked from the pages and from the validation rule of
     * this descriptor. Linked compound rules are not expanded.
     */
    fun collectReferences(descriptor: Descriptor): Set<Rule2> {
        // A fresh set is made for each call, so results from separate calls never mix; helpers
        // only add to it, and equal rules are kept once.
        val set = HashSet<Rule2>()
        collectAll(descriptor, set)
        return set
    }

    /**
     * Find all the references recursive.
     *
     *
     * Get the rules linked from the pages and from the validation rule of
     * this descriptor, following every compound, non-cyclic rule recursively.
     */
    fun collectReferencesDeep(descriptor: Descriptor): Set<Rule2> {
        val set = HashSet<Rule2>()
        collectAllRefs(descriptor, set)
        return set
    }

    private fun collectAll(descriptor: Descriptor, set: MutableSet<Rule2>) {
        for (i in descriptor.pages.indices) {
            // Each as cast throws ClassCastException when an element has another type; pages for
            // which hasChildren() is true are skipped, and nothing beneath them is visited.
            val deviceNode = descriptor.pages[i] as DeviceNode
            if (!deviceNode.hasChildren()) {
                collectClass(deviceNode, set)
            }
        }
        // The validation link is walked after the pages; a null target adds nothing.
        collectLinkedField(descriptor.validation, set)
    }

    private fun collectClass(deviceNode: DeviceNode, set: MutableSet<Rule2>) {
        // Each secondary item whose useRule resolves to a link contributes that Rule2; items with
        // no useRule, or whose useRule has no link, are skipped.
        for (i in deviceNode.secondaryItems.indices) {
            val useRule = deviceNode.secondaryItems[i].useRule
            val rule2 = useRule?.getLink()
            if (useRule != null && rule2 != null) {
                set.add(rule2)
                collectLeaf(rule2, set)
            }
        }
        for (i in deviceNode.actions.indices) {
            // Action targets are walked recursively with no visited set, so a node reachable from
            // several actions is walked each time; the set still keeps one copy of each rule.
            val deviceNode2 = (deviceNode.actions[i] as Reference).getTarget()
            if (deviceNode2 != null) {
                collectClass(deviceNode2, set)
            }
        }
        var i = 0
        while (i < deviceNode.rules.size) {
            collectGroup(deviceNode.rules[i] as RuleSet, set)
            i++
        }
        var i2 = 0
        while (i2 < deviceNode.nodes.size) {
            collectFunction(deviceNode.nodes[i2] as Rule, set)
            i2++
        }
        var i3 = 0
        while (i3 < deviceNode.bindings.size) {
            collectBlock(deviceNode.bindings[i3] as Procedure, set)
            i3++
        }
    }

    /**
     * Collects the procedure's own outputs first, then the outputs of each of its actions, each of
     * which is cast to Job.
     */
    private fun collectBlock(controlFlow: Procedure, set: MutableSet<Rule2>) {
        collectTargets(controlFlow.getOutputs(), set)
        for (i in controlFlow.getActions().indices) {
            collectAnnotation(controlFlow.getActions()[i] as Job, set)
        }
    }

    private fun collectAnnotation(block: Job, set: MutableSet<Rule2>) {
        collectTargets(block.getOutputs(), set)
    }

    /**
     * Collects the rule's outputs, then the children of each of its variables; the validation
     * target goes through this same method.
     */
    private fun collectFunction(ruleSet: Rule, set: MutableSet<Rule2>) {
        collectTargets(ruleSet.outputs, set)
        for (i in ruleSet.variables.indices) {
            collectMember(ruleSet.variables[i] as FieldDefinition, set)
        }
    }

    private fun collectTargets(list: List<RuleRef>, set: MutableSet<Rule2>) {
        for (i in list.indices) {
            val useRule = list[i].useRule
            val link = useRule?.getLink()
            if (useRule != null && link != null) {
                set.add(link)
                collectLeaf(link, set)
            }
        }
    }

    private fun collectMember(varReference: FieldDefinition, set: MutableSet<Rule2>) {
        collectTargets(varReference.children, set)
    }

    private fun collectGroup(compoundRule: RuleSet, set: MutableSet<Rule2>) {
        collectEach(compoundRule.rules, set)
    }

    // Linked rules are not expanded on this walk
    private fun collectLeaf(rule2: Rule2, set: MutableSet<Rule2>) {}

    private fun collectEach(list: List<Rule2>, set: MutableSet<Rule2>) {
        for (i in list.indices) {
            collectLeaf(list[i], set)
        }
    }

    /**
     * A null validation target is skipped, so a descriptor without one yields only rules from its
     * pages.
     */
    private fun collectLinkedField(link: Link, set: MutableSet<Rule2>) {
        val rule = link.target
        if (rule != null) {
            collectFunction(rule, set)
        }
    }

    /**
     * Same visiting order as collectAll, but every linked rule found here is also passed to
     * collectIfOwned for expansion.
     */
    private fun collectAllRefs(descriptor: Descriptor, set: MutableSet<Rule2>) {
        for (i in descriptor.pages.indices) {
            val deviceNode = descriptor.pages[i] as DeviceNode
            if (!deviceNode.hasChildren()) {
                collectClassRefs(deviceNode, set)
            }
        }
        collectOwnerRefs(descriptor.validation, set)
    }

    private fun collectOwnerRefs(link: Link, set: MutableSet<Rule2>) {
        val rule = link.target
        if (rule != null) {
            collectFunctionRefs(rule, set)
        }
    }

    private fun collectClassRefs(deviceNode: DeviceNode, set: MutableSet<Rule2>) {
        // The deep pass starts from primaryItems where the shallow pass reads secondaryItems.
        collectRefs(deviceNode.primaryItems, set)
        for (i in deviceNode.actions.indices) {
            val deviceNode2 = (deviceNode.actions[i] as Reference).getTarget()
            if (deviceNode2 != null) {
                collectClassRefs(deviceNode2, set)
            }
        }
        var i = 0
        while (i < deviceNode.rules.size) {
            collectGroupRefs(deviceNode.rules[i] as RuleSet, set)
            i++
        }
        var i2 = 0
        while (i2 < deviceNode.nodes.size) {
            collectFunctionRefs(deviceNode.nodes[i2] as Rule, set)
            i2++
        }
        var i3 = 0
        while (i3 < deviceNode.bindings.size) {
            collectBlockWithRefs(deviceNode.bindings[i3] as Procedure, set)
            i3++
        }
    }

    private fun collectBlockWithRefs(controlFlow: Procedure, set: MutableSet<Rule2>) {
        // Procedure inputs come first, then the inputs of each Job action, mirroring collectBlock
        // but on inputs.
        collectRefs(controlFlow.getInputs(), set)
        for (i in controlFlow.getActions().indices) {
            collectDetails(controlFlow.getActions()[i] as Job, set)
        }
    }

    private fun collectDetails(block: Job, set: MutableSet<Rule2>) {
        collectRefs(block.getInputs(), set)
    }

    private fun collectFunctionRefs(ruleSet: Rule, set: MutableSet<Rule2>) {
        collectRefs(ruleSet.inputs, set)
        for (i in ruleSet.variables.indices) {
            collectMemberRefs(ruleSet.variables[i] as FieldDefinition, set)
        }
    }

    private fun collectMemberRefs(varReference: FieldDefinition, set: MutableSet<Rule2>) {
        collectRefs(varReference.items, set)
    }

    private fun collectGroupRefs(compoundRule: RuleSet, set: MutableSet<Rule2>) {
        collectEachRef(compoundRule.rules, set)
    }

    private fun collectEachRef(list: List<Rule2>, set: MutableSet<Rule2>) {
        for (i in list.indices) {
            collectIfOwned(list[i], set)
        }
    }

    private fun collectIfOwned(rule2: Rule2, set: MutableSet<Rule2>) {
        // Only compound rules not flagged cyclic are expanded, and this flag is the only check
        // that ends the recursion between collectRefs and this method, since set membership is not
        // tested before recursing. Example: compound A whose items link to plain B adds A, then B,
        // and stops at B because B is not compound.
        if (!rule2.compound || rule2.cyclic) {
            return
        }
        // Expanding a rule runs its items through collectRefs, which adds each linked rule and may
        // come back here for it.
        collectRefs(rule2.items, set)
    }

    /**
     * Find the variable.
     *
     * @param variableName variable name or description
     * @param descriptor   device configuration
     * @return [FieldDefinition] data or `null`
     */
    fun findVariable(variableName: String, descriptor: Descriptor): FieldDefinition? {
        // Unlike the walks, this searches every page, including pages with children, then each
        // Rule in its nodes and each variable of that rule; the first exact description match in
        // that order is returned.
        for (j in descriptor.pages.indices) {
            val nodes = (descriptor.pages[j] as DeviceNode).nodes
            for (i in nodes.indices) {
                val variables = (nodes[i] as Rule).variables
                for (index in variables.indices) {
                    val varReference = variables[index] as FieldDefinition
                    if (varReference.description == variableName) {
                        return varReference
                    }
                }
            }
        }
        // Null when no variable's description matches, including when there are no pages.
        return null
    }

    // Adds the rule linked by each RuleRef to the set and walks compound rules
    private fun collectRefs(list: List<RuleRef>, refSet: MutableSet<Rule2>) {
        for (i in list.indices) {
            val ref = list[i]
            val useRule = ref.useRule
            val source = useRule?.getLink()
            // A ref counts only when both its useRule and that rule's link are present.
            if (useRule != null && source != null) {
                // The rule is added before expansion, so it is in the set even when it is not
                // compound or is flagged cyclic.
                refSet.add(source)
                collectIfOwned(source, refSet)
            }
        }
    }
}
