/*
 * Declares rule application over collections of data rules, jobs, device nodes and field
 * definitions, plus single-item variants, each under RuleFlags and a force flag, with a hook for
 * BLE operations. RuleFlags carries two integer flags whose presets differ only in secondary. The
 * companion marks a Rule2 as changed by setting negated. Its applyRule stores a new value,
 * extracts the selected bits into depth and clears negated.
 */
package app.device.contract

import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Rule
import app.data.field.Rule2
import app.data.field.Tristate
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEOperations

/**
 * Interface that defines the contract for rule updates.
 */

interface RuleVisitor {

    fun applyDataRules(rules: Collection<Rule>, state: RuleFlags, force: Boolean): Boolean
    fun applyAllRules(jobs: Collection<Job>, state: RuleFlags, force: Boolean): Boolean
    fun applyNodeRules(
        nodes: Collection<DeviceNode>,
        state: RuleFlags,
        force: Boolean
    ): Boolean
    fun applyVariableRules(
        variables:
        Collection<FieldDefinition>,
        state: RuleFlags,
        force: Boolean
    ): Boolean

    fun applyDataRule(rule: Rule, init: RuleFlags, force: Boolean): Boolean
    fun applyNodeRule(node: DeviceNode, init: RuleFlags, force: Boolean): Boolean
    fun applyVariableRule(rule: FieldDefinition, init: RuleFlags, force: Boolean): Boolean
    fun attachListener(ops: BLEOperations)
    /**
     * Both flags start at 0. Presets set secondary to 0, 1 or 2 and leave primary at 0, so
     * createEmpty and forceWriteAll build equal values.
     */
    class RuleFlags {
        var primary: Int = 0x0
        var secondary: Int = 0x0

        companion object RuleFlagsFactory {
            fun createEmpty(): RuleFlags {
                return RuleFlags().apply {
                    primary = 0x0
                    secondary = 0x0
                }
            }
            fun createActive(): RuleFlags {
                return RuleFlags().apply {
                    primary = 0x0
                    secondary = 0x2
                }
            }
            /** Full reset; children only where evaluated and gated. */
            fun forceWrite(): RuleFlags {
                return RuleFlags().apply {
                    primary = 0x0
                    secondary = 0x1
                }
            }
            /** Full reset through every child. */
            fun forceWriteAll(): RuleFlags {
                return RuleFlags().apply {
                    primary = 0x0
                    secondary = 0x0
                }
            }
        }
    }
    companion object RuleUpdater {
        private val undefinedState = Tristate.UNDEFINED
        fun markChanged(rule: Rule2) {
            rule.negated = true
        }

        fun applyRule(rule: Rule2, updatedValue: Int) {
            // A start index selects a single bit; otherwise the masked field is shifted down
            val updatedBitValue =
                if (rule.startIndex >= 0) {
                    // Example: updatedValue 11, binary 1011, with startIndex 1 gives 11 shr 1 = 5,
                    // then 5 and 1 = 1.
                    updatedValue shr rule.startIndex and 0x1
                } else {
                    // Infix calls run left to right, so this is ((value and endIndex) and 0xFFFF)
                    // shr index, which keeps only the low 16 bits; value 0x1234 with endIndex
                    // 0x0F00 and index 8 gives 0x0200 shr 8 = 2.
                    updatedValue and rule.endIndex and 0xFFFF shr rule.index
                }
            // The full value goes to line and the extracted bits to depth; terminal is set and
            // negated is cleared, which reverses markChanged.
            rule.line = updatedValue
            rule.depth = updatedBitValue
            rule.terminal = true
            rule.negated = false
        }
    }

}
