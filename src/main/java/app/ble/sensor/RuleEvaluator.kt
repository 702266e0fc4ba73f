/*
 * Evaluates tristate conditions over a tree of configuration items (descriptors, links, device
 * nodes, rules, field definitions, procedures and jobs) and caches each outcome on the item
 * itself. A public call works in three steps. It first propagates, clearing cached flags on the
 * items and on the Rule2 objects they reference. It then collects every Rule2 that still lacks a
 * result and passes that set to the provider's applyConfigs. Finally it walks the tree again,
 * evaluating each item's postfix rule stacks. Device nodes, rules, fields, procedures and jobs
 * each hold an input condition and an output condition, each cached under its own flag. The walks
 * share one EvalState field, and attachListener must run before any evaluation because the
 * provider is set only there.
 */
package app.ble.sensor

import app.data.field.Binding
import app.data.field.Rule2
import app.data.field.ConfigItem
import app.data.field.Descriptor
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Link
import app.data.field.Procedure
import app.data.field.Rule
import app.data.field.RuleRef
import app.data.field.Tristate
import app.device.contract.RuleVisitor
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEOperations
import device.config.Assert
import java.util.ArrayDeque

/**
 * Implements the RuleVisitor entry points. Every apply* method funnels into evaluateItems. The
 * only outside dependency is the BLEOperations provider, which receives the collected rule sets.
 */
class RuleEvaluator : RuleVisitor {

    /**
     * Set only by attachListener. Because it is lateinit, calling evaluateRules before
     * attachListener throws UninitializedPropertyAccessException.
     */
    private lateinit var provider: BLEOperations

    companion object {
        /**
         * UNDEFINED plays two roles here: it means "no answer", and when passed as the input to
         * evaluateConditions it means "consult the rule stack" rather than a fixed value.
         */
        private val defaultResult = Tristate.UNDEFINED
    }

    override fun attachListener(provider: BLEOperations) {
        this.provider = provider
    }

    /**
     * Shared scratch state for the evaluate*Result methods. Each condition step overwrites all
     * four fields, so callers read state.changed right after every step. Nested rule references
     * use their own childState instead.
     */
    private val state = EvalState()

    /**
     * Output condition of a Procedure, cached under isPolled. toTristate turns priority 0 into
     * FALSE and priority 3 into TRUE, so only priorities 1 and 2 actually evaluate the getOutputs
     * stack. On a result, running comes from needsEvaluation. For example, priority 1 with result
     * FALSE gives running true.
     */
    private fun applyBlock(
        block: Procedure,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        // A cached result is reported with changed false. This keeps an unchanged procedure from
        // making evaluateItems loop again.
        if (block.isPolled()) {
            state.changed = false
            state.resolved = true
            state.result = block.getPollStatus()
            state.polling = block.isLocked()
            return
        }

        // Priority 0 clears both flags up front. The FALSE result from toTristate then sets
        // running false again through needsEvaluation(0, …).
        if (block.getPriority() == 0) {
            block.setRunning(false)
            block.setLocked(false)
        }

        evaluateConditions(toTristate(block.getPriority()), block.getOutputs(), flags, state)
        if (state.resolved) {
            block.setPolled(true)
            block.setPollStatus(state.result)
            block.setRunning(needsEvaluation(block.getPriority(), state.result))
            block.setLocked(state.polling)
            state.changed = true
        }
    }

    /**
     * Same scheme as applyBlock for a DeviceNode. polled and currentState are the cache, level is
     * the mode, visible plays the part of running, and required records polling.
     * propagateSectionDirty later clears polled.
     */
    private fun applySection(
        node: DeviceNode,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (node.polled) {
            state.changed = false
            state.resolved = true
            state.result = node.currentState
            state.polling = node.required
            return
        }

        if (node.level == 0) {
            node.visible = false
            node.required = false
        }

        evaluateConditions(toTristate(node.level), node.secondaryItems, flags, state)
        if (state.resolved) {
            node.polled = true
            node.currentState = state.result
            node.visible = needsEvaluation(node.level, state.result)
            node.required = state.polling
            state.changed = true
        }
    }

    /**
     * Same scheme as applyBlock for a FieldDefinition. hasDefault and state are the cache, width
     * is the mode, required plays the part of running, and modified records polling.
     * propagateEntryDirty tests modified.
     */
    private fun applyEntry(
        field: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (field.hasDefault) {
            state.changed = false
            state.resolved = true
            state.result = field.state
            state.polling = field.modified
            return
        }

        if (field.width == 0) {
            field.required = false
            field.modified = false
        }

        evaluateConditions(toTristate(field.width), field.children, flags, state)
        if (state.resolved) {
            field.hasDefault = true
            field.state = state.result
            field.required = needsEvaluation(field.width, state.result)
            field.modified = state.polling
            state.changed = true
        }
    }

    /**
     * Same scheme as applyBlock for a Rule. polled and pollValue are the cache, sequence is the
     * mode, required plays the part of running, and deprecated records polling.
     * propagateColumnDirty tests deprecated.
     */
    private fun applyColumn(
        rule: Rule,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (rule.polled) {
            state.changed = false
            state.resolved = true
            state.result = rule.pollValue
            state.polling = rule.deprecated
            return
        }

        if (rule.sequence == 0) {
            rule.required = false
            rule.deprecated = false
        }

        evaluateConditions(toTristate(rule.sequence), rule.outputs, flags, state)
        if (state.resolved) {
            rule.polled = true
            rule.pollValue = state.result
            rule.required = needsEvaluation(rule.sequence, state.result)
            rule.deprecated = state.polling
            state.changed = true
        }
    }

    /**
     * Maps a mode to a fixed input: 0 gives FALSE and 3 gives TRUE. Every other value, including 1
     * and 2, gives UNDEFINED, which makes evaluateConditions walk the rule stack.
     */
    private fun toTristate(i: Int): Tristate =
        when (i) {
            0 -> Tristate.FALSE
            3 -> Tristate.TRUE
            else -> defaultResult
        }

    /**
     * Decides the "running"-style flag from a mode and a result. Mode 0 gives never, mode 1 gives
     * unless TRUE, mode 2 gives unless FALSE, and mode 3 gives always. For example, mode 2 with
     * result UNDEFINED gives true. Any other mode calls Assert.fail and then yields false.
     */
    private fun needsEvaluation(
        i: Int,
        w: Tristate,
    ): Boolean =
        when (i) {
            0 -> false
            1 -> w != Tristate.TRUE
            2 -> w != Tristate.FALSE
            3 -> true
            else -> {
                Assert.fail()
                false
            }
        }

    /**
     * Counts UNDEFINED as true, so an undecided condition behaves like a satisfied one when
     * compared against the item's active or enabled flag.
     */
    private fun isNotFalse(w: Tristate) = w != Tristate.FALSE

    /**
     * Result of a simple, terminal Rule2. It tests depth against a list of codes and an optional
     * lower bound (firstRef) and upper bound (secondRef), where -1 marks a bound as absent.
     * Nothing configured gives UNDEFINED. A depth equal to any code gives TRUE. Otherwise the
     * result is TRUE exactly when depth lies outside the bounds.
     */
    private fun computeRangeResult(rule: Rule2): Tristate {
        val cpp = rule.depth
        val min = rule.firstRef
        val max = rule.secondRef
        val hasCodes = rule.codes.isNotEmpty()
        val hasMin = min != -1
        val hasMax = max != -1

        if (!hasCodes && !hasMin && !hasMax) {
            return defaultResult
        }

        if (hasCodes) {
            for (i in rule.codes.indices) {
                // Each code is converted with toInt and compared for equality with depth. The
                // first match wins, and the bounds are not checked.
                if (rule.depth == rule.codes[i].toInt()) {
                    return Tristate.TRUE
                }
            }
        }

        // With both bounds present and min ≤ max, the result is TRUE outside [min, max]. For
        // example, min 2 and max 5: depth 7 gives TRUE and depth 3 gives FALSE.
        return if (hasMin && hasMax) {
            // When min > max, the range wraps, and "outside" means strictly between max and min.
            // For example, min 10 and max 2: depth 5 gives TRUE (5 < 10 and 5 > 2), while depth 1
            // or 12 gives FALSE.
            val outside = if (min > max) cpp < min && cpp > max else !(cpp >= min && cpp <= max)
            Tristate.fromBoolean(outside)
        } else if (hasMin) {
            // With only a lower bound, the result is TRUE below it. For example, min 4: depth 3
            // gives TRUE and depth 4 gives FALSE.
            Tristate.fromBoolean(!(cpp >= min))
        } else if (hasMax) {
            Tristate.fromBoolean(!(cpp <= max))
        } else {
            Tristate.FALSE
        }
    }

    /**
     * Evaluates a non-compound Rule2. The cached result is returned while evaluated holds. A rule
     * that is not terminal reports unresolved with UNDEFINED, which can leave the enclosing
     * condition unresolved.
     */
    private fun evaluateRule(
        rule: Rule2,
        state: EvalState,
    ) {
        if (rule.evaluated) {
            state.changed = false
            state.resolved = true
            state.result = rule.result
            // Polling is raised when the rule was suppressed or is still pending. This is how a
            // rule flags its enclosing item for re-evaluation in later propagation.
            state.polling = rule.suppressed || rule.pending
            return
        }

        if (!rule.terminal) {
            state.changed = false
            state.resolved = false
            state.result = defaultResult
            state.polling = false
            return
        }

        rule.result = computeRangeResult(rule)
        // pending applies the groupId mode to the freshly computed result. For example, groupId 1
        // with result FALSE leaves the rule pending.
        rule.pending = needsEvaluation(rule.groupId, rule.result)
        rule.evaluated = true
        state.changed = true
        state.resolved = true
        state.result = rule.result
        state.polling = rule.suppressed || rule.pending
    }

    /**
     * Resolves one rule reference. A binding without a link counts as a resolved UNDEFINED, so it
     * never marks the enclosing stack as unresolved.
     */
    private fun evaluateHandle(
        handle: Binding,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        val rule = handle.getLink()
        if (rule == null) {
            state.changed = false
            state.resolved = true
            state.result = defaultResult
            state.polling = false
            return
        }

        evaluateRuleEntry(rule, flags, state)
    }

    // Evaluates a postfix rule stack: rule references push their result,
    // codes 1, 2 and 3 apply NOT, OR and AND to the pushed results.
    private fun evaluateConditions(
        w: Tristate,
        ruleStack: List<RuleRef>,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        // A fixed TRUE or FALSE from the caller (a mode of 0 or 3, or an item's own flag) decides
        // the result outright. The stack is not visited and nothing counts as changed.
        if (w != defaultResult) {
            state.changed = false
            state.resolved = true
            state.result = w
            state.polling = false
            return
        }

        // An empty stack resolves to TRUE, so an item with no conditions is treated as satisfied.
        if (ruleStack.isEmpty()) {
            state.changed = false
            state.resolved = true
            state.result = Tristate.TRUE
            state.polling = false
            return
        }

        // reset marks the state resolved with UNDEFINED. The loop below only raises changed and
        // polling, and the end of this method sets resolved and result explicitly.
        state.reset()
        val stack: ArrayDeque<Tristate> = ArrayDeque(ruleStack.size)
        // Separate state for each reference, so a child's flags are merged into state instead of
        // overwriting it. Because evaluateRuleEntry returns without touching the state for a
        // disabled rule, the reset below makes such a rule count as a resolved UNDEFINED.
        val childState = EvalState()
        var allResolved = true
        for (item in ruleStack) {
            if (item.useRule != null) {
                // References must carry operator code 0, because a code on a reference item is
                // never applied.
                Assert.ensureTrue(item.code == 0)
                childState.reset()
                evaluateHandle(item.useRule!!, flags, childState)
                if (childState.changed) {
                    state.changed = true
                }
                // Polling from a child that is still unresolved is not passed up. Only resolved
                // children can mark this item for later re-evaluation.
                if (childState.resolved && childState.polling) {
                    state.polling = true
                }
                if (!childState.resolved) {
                    allResolved = false
                }
                // An unresolved reference still pushes UNDEFINED, so the operators that follow
                // always find an operand.
                stack.push(if (childState.resolved) childState.result else defaultResult)
            } else {
                val count = stack.size
                when (item.code) {
                    0 -> Assert.fail()
                    1 -> {
                        // NOT on an empty stack pushes UNDEFINED instead of failing. For a
                        // well-formed sequence such as [A, NOT], it pops A and pushes NOT A.
                        if (count == 0) {
                            stack.push(defaultResult)
                        } else {
                            val arg = stack.pop()
                            stack.push(arg.not())
                        }
                    }
                    2 -> {
                        if (count == 0) {
                            stack.push(defaultResult)
                        } else if (count == 1) {
                            // OR with a single operand combines that operand with UNDEFINED. With
                            // two or more, it pops the top two. For example, [A, B, OR] pushes
                            // B.or(A).
                            stack.push(stack.pop().or(defaultResult))
                        } else {
                            val a1 = stack.pop()
                            val a2 = stack.pop()
                            stack.push(a1.or(a2))
                        }
                    }
                    3 -> {
                        if (count == 0) {
                            stack.push(defaultResult)
                        } else if (count == 1) {
                            // AND follows the same one-operand and two-operand rules as OR, using
                            // Tristate.and.
                            stack.push(stack.pop().and(defaultResult))
                        } else {
                            val a1 = stack.pop()
                            val a2 = stack.pop()
                            stack.push(a1.and(a2))
                        }
                    }
                    else -> Assert.fail()
                }
            }
        }

        // Values left on the stack are ANDed together, so bare references without an operator act
        // as an implicit AND. For example, [A, B, NOT, C] leaves A, NOT B and C, which gives C AND
        // NOT B AND A.
        var result = stack.pop()
        while (!stack.isEmpty()) {
            val x = stack.pop()
            result = result.and(x)
        }

        // When some reference was unresolved and the combined value is still UNDEFINED, no result
        // is stored here. The state is marked unresolved and keeps any changed or polling flag
        // raised above.
        if (!allResolved && result == defaultResult) {
            state.resolved = false
            return
        }

        state.resolved = true
        state.result = result
    }

    /**
     * Type dispatch for the collect walk. A null item or an unknown type is ignored here, while
     * propagateItem and evaluateItemResult call Assert.fail for it.
     */
    private fun collectItem(
        item: ConfigItem?,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (item is Descriptor) {
            collectRoot(item, flags, activeRules)
        } else if (item is Link) {
            collectWrapper(item, flags, activeRules)
        } else if (item is DeviceNode) {
            collectSection(item, flags, activeRules)
        } else if (item is Rule) {
            collectColumn(item, flags, activeRules)
        } else if (item is FieldDefinition) {
            collectEntry(item, flags, activeRules)
        } else if (item is Procedure) {
            collectBlock(item, flags, activeRules)
        } else if (item is Job) {
            collectNode(item, flags, activeRules)
        }
    }

    private fun collectWrapper(
        item: Link,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        collectItem(item.target, flags, activeRules)
    }

    /**
     * Gathers the rules that evaluateSectionResult would still need. primaryItems are gathered
     * only while the input condition is unevaluated. secondaryItems are gathered only while the
     * node is not polled and its level is 1 or 2, since levels 0 and 3 are fixed by toTristate.
     */
    private fun collectSection(
        node: DeviceNode,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (!node.enabled) return

        if (!node.evaluated) {
            for (i in 0 until node.primaryItems.size) {
                if (node.primaryItems[i].useRule != null) {
                    collectHandle(node.primaryItems[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (!node.polled && (node.level == 1 || node.level == 2)) {
            for (i in 0 until node.secondaryItems.size) {
                if (node.secondaryItems[i].useRule != null) {
                    collectHandle(node.secondaryItems[i].useRule!!, flags, activeRules)
                }
            }
        }

        // Uses the same evaluated and grayed pair as evaluateSectionResult. In secondary mode 1,
        // children are therefore skipped until the node's own condition has been evaluated and
        // grayed is true.
        if (shouldEvaluateChildren(flags, node.evaluated, node.grayed)) {
            for (i in 0 until node.actions.size) {
                val ref = node.actions[i]
                if (ref.getTarget() != null) {
                    collectSection(ref.getTarget()!!, flags, activeRules)
                }
            }
            for (i in 0 until node.nodes.size) {
                collectColumn(node.nodes[i], flags, activeRules)
            }
            for (i in 0 until node.bindings.size) {
                collectBlock(node.bindings[i], flags, activeRules)
            }
        }
    }

    /**
     * Adds unevaluated Rule2 objects to activeRules. Disabled and cyclic rules are skipped. A
     * compound rule is added before its items are walked, so a reference cycle through unevaluated
     * compounds stops at the contains check.
     */
    private fun collectRule(
        rule: Rule2,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (!rule.enabled) return
        if (rule.cyclic) return
        if (activeRules.contains(rule)) return

        if (rule.compound) {
            // Evaluated rules are never added. An evaluated compound rule also stops the walk into
            // its items.
            if (!rule.evaluated) activeRules.add(rule)
            if (!rule.evaluated) {
                collectRules(rule.items, flags, activeRules)
            }
        } else {
            if (!rule.evaluated) activeRules.add(rule)
        }
    }

    /**
     * A binding without a link contributes nothing.
     */
    private fun collectHandle(
        handle: Binding,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        val rule = handle.getLink() ?: return
        collectRule(rule, flags, activeRules)
    }

    /**
     * A field has no child items, so only its two stacks are walked. items are gathered while the
     * field is unevaluated, and children only while hasDefault is false and width is 1 or 2.
     */
    private fun collectEntry(
        field: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (!field.enabled) return

        if (!field.evaluated) {
            for (i in 0 until field.items.size) {
                if (field.items[i].useRule != null) {
                    collectHandle(field.items[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (!field.hasDefault && (field.width == 1 || field.width == 2)) {
            for (i in 0 until field.children.size) {
                if (field.children[i].useRule != null) {
                    collectHandle(field.children[i].useRule!!, flags, activeRules)
                }
            }
        }
    }

    /**
     * A Rule counts only when valid. Its variables are visited under the same
     * shouldEvaluateChildren test that evaluateColumnResult uses, namely evaluated and enabled.
     */
    private fun collectColumn(
        rule: Rule,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (!rule.valid) return

        if (!rule.evaluated) {
            for (i in 0 until rule.inputs.size) {
                if (rule.inputs[i].useRule != null) {
                    collectHandle(rule.inputs[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (!rule.polled && (rule.sequence == 1 || rule.sequence == 2)) {
            for (i in 0 until rule.outputs.size) {
                if (rule.outputs[i].useRule != null) {
                    collectHandle(rule.outputs[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (shouldEvaluateChildren(flags, rule.evaluated, rule.enabled)) {
            for (i in 0 until rule.variables.size) {
                collectEntry(rule.variables[i], flags, activeRules)
            }
        }
    }

    /**
     * Procedures are walked only when isHidden() returns true, which is the same gate used by
     * evaluateBlockResult and propagateBlock. Their actions are jobs.
     */
    private fun collectBlock(
        block: Procedure,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (!block.isHidden()) return

        if (!block.isEvaluated()) {
            for (i in 0 until block.getInputs().size) {
                if (block.getInputs()[i].useRule != null) {
                    collectHandle(block.getInputs()[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (!block.isPolled() && (block.getPriority() == 1 || block.getPriority() == 2)) {
            for (i in 0 until block.getOutputs().size) {
                if (block.getOutputs()[i].useRule != null) {
                    collectHandle(block.getOutputs()[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (shouldEvaluateChildren(flags, block.isEvaluated(), block.isPaused())) {
            for (i in 0 until block.getActions().size) {
                collectNode(block.getActions()[i], flags, activeRules)
            }
        }
    }

    private fun collectNode(
        node: Job,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        if (!node.isLocked()) return

        // When isEnabled is true, evaluateNode takes its input from isActive, so the input rules
        // are needed only when the job is neither evaluated nor enabled.
        if (!node.isEvaluated() && !node.isEnabled()) {
            for (i in 0 until node.getInputs().size) {
                if (node.getInputs()[i].useRule != null) {
                    collectHandle(node.getInputs()[i].useRule!!, flags, activeRules)
                }
            }
        }

        if (!node.isPolled() && (node.getAttempts() == 1 || node.getAttempts() == 2)) {
            for (i in 0 until node.getOutputs().size) {
                if (node.getOutputs()[i].useRule != null) {
                    collectHandle(node.getOutputs()[i].useRule!!, flags, activeRules)
                }
            }
        }
    }

    /**
     * Walks the validation link, then only the pages whose hasChildren is false.
     * evaluateRootResult and propagateRoot apply the same page filter.
     */
    private fun collectRoot(
        root: Descriptor,
        flags: RuleVisitor.RuleFlags,
        activeRules: MutableSet<Rule2>,
    ) {
        collectWrapper(root.validation, flags, activeRules)
        for (i in 0 until root.pages.size) {
            val node = root.pages[i]
            if (!node.hasChildren()) {
                collectSection(node, flags, activeRules)
            }
        }
    }

    /**
     * A Job has no children. Its input condition and output condition are evaluated in that order
     * through the shared state, and the method reports true if either step wrote a cached value.
     */
    private fun evaluateNodeResult(
        node: Job,
        flags: RuleVisitor.RuleFlags,
    ): Boolean {
        var changed = false
        if (!node.isLocked()) return changed
        evaluateNode(node, flags, state)
        if (state.changed) changed = true
        evaluateNodeCondition(node, flags, state)
        if (state.changed) changed = true
        return changed
    }

    /**
     * Order matters: first the input condition, then the output condition through applyBlock, then
     * the child jobs. The return value is true if anything was written, and evaluateItems uses it
     * to decide whether to run another round.
     */
    private fun evaluateBlockResult(
        block: Procedure,
        flags: RuleVisitor.RuleFlags,
    ): Boolean {
        var changed = false
        if (!block.isHidden()) return changed

        // The test runs before the condition is evaluated. In secondary mode 1, a procedure
        // resolved in this pass therefore opens its actions only in the next round of
        // evaluateItems.
        val evaluateChildren = shouldEvaluateChildren(flags, block.isEvaluated(), block.isPaused())
        evaluateBlockCondition(block, flags, state)
        if (state.changed) changed = true
        applyBlock(block, flags, state)
        if (state.changed) changed = true

        if (evaluateChildren) {
            for (i in 0 until block.getActions().size) {
                val item = block.getActions()[i]
                if (evaluateNodeResult(item, flags)) {
                    changed = true
                }
            }
        }

        return changed
    }

    private fun evaluateColumnResult(
        rule: Rule,
        flags: RuleVisitor.RuleFlags,
    ): Boolean {
        var changed = false
        if (!rule.valid) return changed

        // As with procedures, the gate is read before evaluation, so newly enabled variables are
        // evaluated one round later in mode 1.
        val evaluateChildren = shouldEvaluateChildren(flags, rule.evaluated, rule.enabled)
        evaluateColumnCondition(rule, flags, state)
        if (state.changed) changed = true
        applyColumn(rule, flags, state)
        if (state.changed) changed = true

        if (evaluateChildren) {
            for (i in 0 until rule.variables.size) {
                if (evaluateEntryResult(rule.variables[i], flags)) {
                    changed = true
                }
            }
        }

        return changed
    }

    /**
     * Evaluates a device node and then, if allowed, its action targets, its Rule nodes and its
     * procedure bindings. The recursion mirrors collectSection, so the rules it needs were already
     * sent to the provider.
     */
    private fun evaluateSectionResult(
        node: DeviceNode,
        flags: RuleVisitor.RuleFlags,
    ): Boolean {
        var changed = false
        if (!node.enabled) return changed

        val evaluateChildren = shouldEvaluateChildren(flags, node.evaluated, node.grayed)
        evaluateSectionCondition(node, flags, state)
        if (state.changed) changed = true
        applySection(node, flags, state)
        if (state.changed) changed = true

        if (evaluateChildren) {
            for (i in 0 until node.actions.size) {
                val ref = node.actions[i]
                if (ref.getTarget() != null) {
                    if (evaluateSectionResult(ref.getTarget()!!, flags)) {
                        changed = true
                    }
                }
            }
            for (i in 0 until node.nodes.size) {
                if (evaluateColumnResult(node.nodes[i], flags)) {
                    changed = true
                }
            }
            for (i in 0 until node.bindings.size) {
                if (evaluateBlockResult(node.bindings[i], flags)) {
                    changed = true
                }
            }
        }

        return changed
    }

    /**
     * A field has only its two conditions. Disabled fields report no change.
     */
    private fun evaluateEntryResult(
        field: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
    ): Boolean {
        var changed = false
        if (!field.enabled) return changed
        evaluateEntryCondition(field, flags, state)
        if (state.changed) changed = true
        applyEntry(field, flags, state)
        if (state.changed) changed = true
        return changed
    }

    private fun evaluateWrapperResult(
        wrapper: Link,
        flags: RuleVisitor.RuleFlags,
    ): Boolean = evaluateItemResult(wrapper.target, flags)

    /**
     * changed starts from the validation link's result, and any page that changes sets it as well.
     */
    private fun evaluateRootResult(
        root: Descriptor,
        flags: RuleVisitor.RuleFlags,
    ): Boolean {
        var changed = evaluateWrapperResult(root.validation, flags)
        for (i in 0 until root.pages.size) {
            val node = root.pages[i]
            if (!node.hasChildren()) {
                if (evaluateSectionResult(node, flags)) {
                    changed = true
                }
            }
        }
        return changed
    }

    /**
     * Dispatch for the evaluation walk. A null item lands in the else branch and calls
     * Assert.fail.
     */
    private fun evaluateItemResult(
        item: ConfigItem?,
        flags: RuleVisitor.RuleFlags,
    ): Boolean =
        when (item) {
            is Descriptor -> evaluateRootResult(item, flags)
            is Link -> evaluateWrapperResult(item, flags)
            is DeviceNode -> evaluateSectionResult(item, flags)
            is Rule -> evaluateColumnResult(item, flags)
            is FieldDefinition -> evaluateEntryResult(item, flags)
            is Procedure -> evaluateBlockResult(item, flags)
            is Job -> evaluateNodeResult(item, flags)
            else -> {
                Assert.fail()
                false
            }
        }

    /**
     * Input condition of a Job, cached under isEvaluated. When isEnabled is true, isActive fixes
     * the input. Otherwise the inputs stack decides. running records whether isNotFalse(result)
     * agrees with isActive. For example, result UNDEFINED with isActive true gives running true.
     */
    private fun evaluateNode(
        node: Job,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (node.isEvaluated()) {
            state.changed = false
            state.resolved = true
            state.result = node.getStatus()
            state.polling = node.isFinished()
            return
        }

        val input = if (node.isEnabled()) Tristate.fromBoolean(node.isActive()) else defaultResult
        evaluateConditions(input, node.getInputs(), flags, state)
        if (state.resolved) {
            node.setEvaluated(true)
            node.setStatus(state.result)
            node.setRunning(isNotFalse(state.result) == node.isActive())
            node.setFinished(state.polling)
            state.changed = true
        }
    }

    /**
     * Same scheme as evaluateNode for a Procedure. isReady selects the fixed input from isEnabled,
     * and paused stores the agreement. collectBlock and evaluateBlockResult then read paused as
     * the gate for the child actions.
     */
    private fun evaluateBlockCondition(
        block: Procedure,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (block.isEvaluated()) {
            state.changed = false
            state.resolved = true
            state.result = block.getStatus()
            state.polling = block.isFinished()
            return
        }

        val input = if (block.isReady()) Tristate.fromBoolean(block.isEnabled()) else defaultResult
        evaluateConditions(input, block.getInputs(), flags, state)
        if (state.resolved) {
            block.setEvaluated(true)
            block.setStatus(state.result)
            block.setPaused(isNotFalse(state.result) == block.isEnabled())
            block.setFinished(state.polling)
            state.changed = true
        }
    }

    /**
     * Same scheme for a Rule. optional selects the fixed input from active. enabled stores the
     * agreement and then gates the rule's variables in shouldEvaluateChildren. pending records
     * polling.
     */
    private fun evaluateColumnCondition(
        rule: Rule,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (rule.evaluated) {
            state.changed = false
            state.resolved = true
            state.result = rule.value
            state.polling = rule.pending
            return
        }

        val input = if (rule.optional) Tristate.fromBoolean(rule.active) else defaultResult
        evaluateConditions(input, rule.inputs, flags, state)
        if (state.resolved) {
            rule.evaluated = true
            rule.value = state.result
            rule.enabled = isNotFalse(state.result) == rule.active
            rule.pending = state.polling
            state.changed = true
        }
    }

    /**
     * Same scheme for a DeviceNode. modified selects the fixed input from active, grayed stores
     * the agreement that gates the children, and hidden records polling for
     * propagateSectionChanged.
     */
    private fun evaluateSectionCondition(
        node: DeviceNode,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (node.evaluated) {
            state.changed = false
            state.resolved = true
            state.result = node.state
            state.polling = node.hidden
            return
        }

        val input = if (node.modified) Tristate.fromBoolean(node.active) else defaultResult
        evaluateConditions(input, node.primaryItems, flags, state)
        if (state.resolved) {
            node.evaluated = true
            node.state = state.result
            node.grayed = isNotFalse(state.result) == node.active
            node.hidden = state.polling
            state.changed = true
        }
    }

    /**
     * Same scheme for a FieldDefinition. dirty selects the fixed input from editable, visible
     * stores the agreement, and readOnly records polling for propagateEntryChanged.
     */
    private fun evaluateEntryCondition(
        field: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (field.evaluated) {
            state.changed = false
            state.resolved = true
            state.result = field.initialState
            state.polling = field.readOnly
            return
        }

        val input = if (field.dirty) Tristate.fromBoolean(field.editable) else defaultResult
        evaluateConditions(input, field.items, flags, state)
        if (state.resolved) {
            field.evaluated = true
            field.initialState = state.result
            field.visible = isNotFalse(state.result) == field.editable
            field.readOnly = state.polling
            state.changed = true
        }
    }

    /**
     * Output condition of a Job, built like applyBlock. attempts is the mode, cancelled comes from
     * needsEvaluation, and paused records polling. propagateNodeDirty checks paused.
     */
    private fun evaluateNodeCondition(
        node: Job,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (node.isPolled()) {
            state.changed = false
            state.resolved = true
            state.result = node.getPollStatus()
            state.polling = node.isPaused()
            return
        }

        if (node.getAttempts() == 0) {
            node.setCancelled(false)
            node.setPaused(false)
        }

        val input = toTristate(node.getAttempts())
        evaluateConditions(input, node.getOutputs(), flags, state)
        if (state.resolved) {
            node.setPolled(true)
            node.setPollStatus(state.result)
            node.setCancelled(needsEvaluation(node.getAttempts(), state.result))
            node.setPaused(state.polling)
            state.changed = true
        }
    }

    /**
     * Marks every rule linked from a stack for re-evaluation. force is passed through unchanged,
     * and references without a binding or a link are skipped.
     */
    private fun propagateRules(
        ruleStack: List<RuleRef>,
        flags: RuleVisitor.RuleFlags,
        force: Boolean,
    ) {
        for (item in ruleStack) {
            if (item.useRule != null) {
                val rule = item.useRule!!.getLink()
                if (rule != null) {
                    propagateRuleDirty(rule, flags, force)
                }
            }
        }
    }

    /**
     * Evaluates a compound Rule2 from its own items stack, always passing UNDEFINED so the stack
     * is consulted. An empty items list resolves TRUE. state.changed reflects only what the items
     * changed, not the caching done here.
     */
    private fun evaluateRuleState(
        rule: Rule2,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (rule.evaluated) {
            state.changed = false
            state.resolved = true
            state.result = rule.result
            state.polling = rule.suppressed || rule.pending
            return
        }

        evaluateConditions(defaultResult, rule.items, flags, state)
        if (state.resolved) {
            rule.evaluated = true
            rule.result = state.result
            rule.suppressed = state.polling
        }

        // This line runs even when the stack stayed unresolved, using whatever rule.result already
        // holds. A pending rule always raises polling for its parent.
        rule.pending = needsEvaluation(rule.groupId, rule.result)
        if (rule.pending) {
            state.polling = true
        }
    }

    /**
     * Entry point for one referenced Rule2. A disabled rule leaves the caller's state untouched,
     * so its value is decided by how the caller reset that state.
     */
    private fun evaluateRuleEntry(
        rule: Rule2,
        flags: RuleVisitor.RuleFlags,
        state: EvalState,
    ) {
        if (!rule.enabled) return

        // A cyclic rule is fixed to UNDEFINED the first time it is met and then served from cache.
        // Its cached polling uses suppressed only, and propagateRuleDirty never clears it.
        if (rule.cyclic) {
            if (rule.evaluated) {
                state.changed = false
                state.resolved = true
                state.result = rule.result
                state.polling = rule.suppressed
                return
            }

            rule.evaluated = true
            rule.pending = false
            rule.result = defaultResult
            state.changed = true
            state.resolved = true
            state.polling = false
            state.result = rule.result
            return
        }

        if (rule.compound) {
            evaluateRuleState(rule, flags, state)
        } else {
            evaluateRule(rule, state)
        }
    }

    /**
     * Child gate from flags.secondary. Mode 0 always visits children, mode 1 visits only when the
     * parent is evaluated and its gate flag is true, and mode 2 never does. Any other mode calls
     * Assert.fail.
     */
    private fun shouldEvaluateChildren(
        flags: RuleVisitor.RuleFlags,
        evaluated: Boolean,
        gated: Boolean,
    ): Boolean {
        return when (flags.secondary) {
            0 -> true
            1 -> evaluated && gated
            2 -> false
            else -> {
                Assert.fail()
                false
            }
        }
    }

    /**
     * flags.primary 0 clears every job. Otherwise only jobs whose finished flag (polling from the
     * inputs stack) is set are cleared. Rules are dirtied only when the input comes from the
     * stack.
     */
    private fun propagateNodeChanged(
        node: Job,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        if (!reset && !node.isFinished()) return

        node.setEvaluated(false)
        if (!node.isEnabled()) {
            propagateRules(node.getInputs(), flags, reset)
        }
    }

    /**
     * Child jobs are propagated first and unconditionally. The procedure's own input cache is
     * cleared only under a full reset or when isFinished is set.
     */
    private fun propagateBlockChanged(
        block: Procedure,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        val force = reset || block.isFinished()
        for (i in 0 until block.getActions().size) {
            propagateNode(block.getActions()[i], flags)
        }

        if (!force) return

        block.setEvaluated(false)
        if (!block.isReady()) {
            propagateRules(block.getInputs(), flags, reset)
        }
    }

    /**
     * The same order holds for a Rule: variables first, then its own input cache, cleared under a
     * full reset or when pending was recorded.
     */
    private fun propagateColumnChanged(
        rule: Rule,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        val force = reset || rule.pending

        for (i in 0 until rule.variables.size) {
            propagateEntry(rule.variables[i], flags)
        }

        if (!force) return

        rule.evaluated = false
        if (!rule.optional) {
            propagateRules(rule.inputs, flags, reset)
        }
    }

    /**
     * Recurses into action targets, nodes and bindings before deciding on the node itself. hidden,
     * the polling from the input condition, is what forces the clearing when primary is not 0.
     */
    private fun propagateSectionChanged(
        node: DeviceNode,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        val force = reset || node.hidden

        for (i in 0 until node.actions.size) {
            val ref = node.actions[i]
            if (ref.getTarget() != null) {
                propagateSection(ref.getTarget()!!, flags)
            }
        }
        for (i in 0 until node.nodes.size) {
            propagateColumn(node.nodes[i], flags)
        }
        for (i in 0 until node.bindings.size) {
            propagateBlock(node.bindings[i], flags)
        }

        if (!force) return

        node.evaluated = false
        if (!node.modified) {
            propagateRules(node.primaryItems, flags, reset)
        }
    }

    /**
     * A field has no children, so it is cleared only under a full reset or when readOnly recorded
     * polling.
     */
    private fun propagateEntryChanged(
        field: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        val force = reset || field.readOnly
        if (!force) return

        field.evaluated = false
        if (!field.dirty) {
            propagateRules(field.items, flags, reset)
        }
    }

    private fun propagateWrapper(
        wrapper: Link,
        flags: RuleVisitor.RuleFlags,
    ) {
        propagateItem(wrapper.target, flags)
    }

    private fun propagateRoot(
        root: Descriptor,
        flags: RuleVisitor.RuleFlags,
    ) {
        propagateWrapper(root.validation, flags)
        for (i in 0 until root.pages.size) {
            val node = root.pages[i]
            if (!node.hasChildren()) {
                propagateSection(node, flags)
            }
        }
    }

    /**
     * Unlike collectItem, a null item or an unknown type calls Assert.fail here.
     */
    private fun propagateItem(
        item: ConfigItem?,
        flags: RuleVisitor.RuleFlags,
    ) {
        if (item is Descriptor) {
            propagateRoot(item, flags)
        } else if (item is Link) {
            propagateWrapper(item, flags)
        } else if (item is DeviceNode) {
            propagateSection(item, flags)
        } else if (item is Rule) {
            propagateColumn(item, flags)
        } else if (item is FieldDefinition) {
            propagateEntry(item, flags)
        } else if (item is Procedure) {
            propagateBlock(item, flags)
        } else if (item is Job) {
            propagateNode(item, flags)
        } else {
            Assert.fail()
        }
    }

    /**
     * Clears the output cache (polled) under a full reset or when paused recorded polling. Rules
     * are dirtied only for attempts 1 or 2, since only those modes read the outputs stack.
     */
    private fun propagateNodeDirty(
        node: Job,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        if (!reset && !node.isPaused()) return

        node.setPolled(false)
        if (node.getAttempts() == 1 || node.getAttempts() == 2) {
            propagateRules(node.getOutputs(), flags, reset)
        }
    }

    /**
     * Output-side clearing for a procedure, keyed on isLocked and priority 1 or 2.
     */
    private fun propagateBlockDirty(
        block: Procedure,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        if (!reset && !block.isLocked()) return

        block.setPolled(false)
        if (block.getPriority() == 1 || block.getPriority() == 2) {
            propagateRules(block.getOutputs(), flags, reset)
        }
    }

    /**
     * Output-side clearing for a Rule, keyed on deprecated and sequence 1 or 2.
     */
    private fun propagateColumnDirty(
        rule: Rule,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        if (!reset && !rule.deprecated) return

        rule.polled = false
        if (rule.sequence == 1 || rule.sequence == 2) {
            propagateRules(rule.outputs, flags, reset)
        }
    }

    /**
     * Output-side clearing for a device node, keyed on required and level 1 or 2.
     */
    private fun propagateSectionDirty(
        node: DeviceNode,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        if (!reset && !node.required) return

        node.polled = false
        if (node.level == 1 || node.level == 2) {
            propagateRules(node.secondaryItems, flags, reset)
        }
    }

    /**
     * Output-side clearing for a field. hasDefault is its output cache, and modified records
     * polling.
     */
    private fun propagateEntryDirty(
        field: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
    ) {
        val reset = flags.primary == 0
        if (!reset && !field.modified) return

        field.hasDefault = false
        if (field.width == 1 || field.width == 2) {
            propagateRules(field.children, flags, reset)
        }
    }

    /**
     * Each propagate* wrapper applies the same visibility gate as its collect and evaluate
     * counterparts, then clears the input side before the output side.
     */
    private fun propagateNode(
        node: Job,
        flags: RuleVisitor.RuleFlags,
    ) {
        if (!node.isLocked()) return
        propagateNodeChanged(node, flags)
        propagateNodeDirty(node, flags)
    }

    private fun propagateBlock(
        item: Procedure,
        flags: RuleVisitor.RuleFlags,
    ) {
        if (!item.isHidden()) return
        propagateBlockChanged(item, flags)
        propagateBlockDirty(item, flags)
    }

    private fun propagateColumn(
        item: Rule,
        flags: RuleVisitor.RuleFlags,
    ) {
        if (!item.valid) return
        propagateColumnChanged(item, flags)
        propagateColumnDirty(item, flags)
    }

    private fun propagateSection(
        item: DeviceNode,
        flags: RuleVisitor.RuleFlags,
    ) {
        if (!item.enabled) return
        propagateSectionChanged(item, flags)
        propagateSectionDirty(item, flags)
    }

    private fun propagateEntry(
        item: FieldDefinition,
        flags: RuleVisitor.RuleFlags,
    ) {
        if (!item.enabled) return
        propagateEntryChanged(item, flags)
        propagateEntryDirty(item, flags)
    }

    /**
     * Clears a Rule2's cached result when forced, or when it is pending or suppressed. Disabled
     * and cyclic rules keep their values. A compound rule passes reset on as force, so once the
     * walk is forced, the whole subtree is cleared.
     */
    private fun propagateRuleDirty(
        rule: Rule2,
        flags: RuleVisitor.RuleFlags,
        force: Boolean,
    ) {
        if (!rule.enabled) return
        if (rule.cyclic) return

        // reset is true when the caller forced this rule or primary is 0. In either case every
        // nested rule is forced too.
        val reset = force || flags.primary == 0
        if (!force && !rule.pending && !rule.suppressed) return

        rule.evaluated = false
        if (rule.compound) {
            propagateRules(rule.items, flags, reset)
        }
    }

    /**
     * Returns the provider's answer, and evaluateItems records a false answer as skipped. The call
     * fails if attachListener has not run yet.
     */
    fun evaluateRules(
        rules: Collection<Rule2>,
        force: Boolean,
    ): Boolean {
        return provider.applyConfigs(rules, force)
    }

    /**
     * Public, and also the recursion path for compound rules in collectRule. Only references with
     * a binding are followed, and results are added to the caller's set.
     */
    fun collectRules(
        ruleStack: List<RuleRef>,
        options: RuleVisitor.RuleFlags,
        result: MutableSet<Rule2>,
    ) {
        for (item in ruleStack) {
            if (item.useRule != null) {
                collectHandle(item.useRule!!, options, result)
            }
        }
    }

    // Marks the items dirty, then hands the pending rules to the provider and
    // re-evaluates; with secondary mode 1 this repeats until nothing changes.
    private fun evaluateItems(
        items: List<ConfigItem>,
        flags: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean {
        // Becomes true as soon as any provider call returns false, and is what the public methods
        // return.
        var skipped = false

        // Propagation must come first, otherwise collectItem would see stale evaluated or polled
        // flags and skip rules that need a fresh value.
        for (i in items.indices) {
            val item = items[i]
            propagateItem(item, flags)
        }

        if (flags.secondary == 1) {
            val nodes = HashSet<Rule2>()

            // Each round collects, applies and evaluates. Because of the gate ordering in
            // shouldEvaluateChildren, children opened in one round are reached in the next. The
            // loop ends when no rule is left to send or no item changed.
            while (true) {
                nodes.clear()

                for (i in items.indices) {
                    val item = items[i]
                    collectItem(item, flags, nodes)
                }

                // An empty set returns at once, with no final evaluation pass in that round.
                if (nodes.isEmpty()) return skipped
                if (!evaluateRules(nodes, force)) skipped = true

                var changed = false
                for (i in items.indices) {
                    val item = items[i]
                    if (evaluateItemResult(item, flags)) {
                        changed = true
                    }
                }

                if (!changed) return skipped
            }
        } else {
            // In modes 0 and 2 there is a single collect, apply and evaluate pass. The changed
            // results of evaluateItemResult are not used.
            val activeRules = HashSet<Rule2>()
            for (i in items.indices) {
                val item = items[i]
                collectItem(item, flags, activeRules)
            }

            val ready = evaluateRules(activeRules, force)
            if (!ready) skipped = true

            for (i in items.indices) {
                val item = items[i]
                evaluateItemResult(item, flags)
            }
        }

        return skipped
    }

    /**
     * Wraps one item in a list so it goes through the same propagate, collect and evaluate
     * sequence.
     */
    fun evaluateItem(
        item: ConfigItem,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean = evaluateItems(listOf(item), options, force)

    /**
     * Copies the collection into a list in iteration order, because evaluateItems walks it by
     * index.
     */
    override fun applyDataRules(
        items: Collection<Rule>,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean {
        val list = ArrayList<ConfigItem>()
        list.addAll(items)
        return evaluateItems(list, options, force)
    }

    override fun applyDataRule(
        item: Rule,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean = evaluateItem(item, options, force)

    override fun applyAllRules(
        items: Collection<Job>,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean {
        val list = ArrayList<ConfigItem>()
        list.addAll(items)
        return evaluateItems(list, options, force)
    }

    override fun applyNodeRule(
        item: DeviceNode,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean = evaluateItem(item, options, force)

    override fun applyNodeRules(
        items: Collection<DeviceNode>,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean {
        val list = ArrayList<ConfigItem>()
        list.addAll(items)
        return evaluateItems(list, options, force)
    }

    override fun applyVariableRule(
        item: FieldDefinition,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean = evaluateItem(item, options, force)

    override fun applyVariableRules(
        items: Collection<FieldDefinition>,
        options: RuleVisitor.RuleFlags,
        force: Boolean,
    ): Boolean {
        val list = ArrayList<ConfigItem>()
        list.addAll(items)
        return evaluateItems(list, options, force)
    }

    /**
     * Per-step result. changed means a cached value was written, resolved means result is valid,
     * and polling means some rule below asked for later re-evaluation. A new instance starts
     * unresolved, while reset makes it a resolved UNDEFINED.
     */
    private class EvalState {
        var changed = false
        var resolved = false
        var result = defaultResult
        var polling = false

        fun reset() {
            changed = false
            resolved = true
            result = defaultResult
            polling = false
        }

        /**
         * An unresolved state prints as a placeholder instead of its result, and a note is added
         * when polling is set.
         */
        override fun toString(): String {
            var r = if (resolved) result.toString() else "<unevaluated>"
            if (polling) {
                r += " (descendant rules are polling)"
            }
            return r
        }
    }
}
