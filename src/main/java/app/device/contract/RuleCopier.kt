/*
 * Declares rule application for a device. Single rules, variables, nodes and whole collections are
 * applied under a RuleState and a force flag, and variables and jobs are turned into BLE
 * OperationResult packets. The nested RuleState holds two integer flags with factory presets. The
 * companion copies FieldDefinition values, rebuilding their RuleRef lists and bound Rule2 objects.
 * It also marks a variable as in error and writes raw bytes into a variable while resetting its
 * validity flags.
 */
package app.device.contract

import app.data.field.Binding
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Job
import app.data.field.Rule
import app.data.field.Rule2
import app.data.field.RuleRef
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEOperations

interface RuleCopier {

    fun applyDataRule(rule: Rule, init: RuleState, force: Boolean): Boolean
    fun toPackets(
        variables: Collection<FieldDefinition>,
        force: Boolean,
        onProgress: Boolean
    ): OperationResult?
    fun toVariablePacket(variable: FieldDefinition, force: Boolean, onProgress: Boolean): OperationResult?
    fun toPacket(job: Job, force: Boolean): OperationResult?
    fun applyVariableRules(
        variables:
        Collection<FieldDefinition>,
        init: RuleState,
        force: Boolean
    ): Boolean

    fun applyToAll(
        rules: Collection<Rule>,
        init: RuleState,
        force: Boolean
    ): Boolean


    fun applyVariableRule(variable: FieldDefinition, init: RuleState, force: Boolean): Boolean
    fun applyNodeRule(node: DeviceNode, init: RuleState, force: Boolean): Boolean
    fun copyNode(node: DeviceNode, force: Boolean): DeviceNode?
    fun attachListener(operationsAdapter: BLEOperations)
    /**
     * Two integer flags that are both 0 on construction; the factory presets differ only in
     * primary, which is 0 or 1.
     */
    class RuleState {
        var primary: Int = 0x0
        var secondary: Int = 0x0

        companion object RuleStateFactory {
            /**
             * Sets both flags to 0, which matches a freshly constructed RuleState, so the result
             * equals RuleState().
             */
            fun createEmpty(): RuleState =
                RuleState().apply {
                    primary = 0x0
                    secondary = 0x0
                }

            /** Only tags still unread, in error or required are taken. */
            fun blocking(): RuleState =
                RuleState().apply {
                    primary = 0x1
                    secondary = 0x0
                }
        }
    }

    companion object RuleDuplicator {
        /**
         * Builds one new RuleRef per input in the same order and copies code. Only when code is 0
         * does it attach a fresh Binding; for any other code, useRule stays as RuleRef() creates
         * it. The !! throws NullPointerException on a null element, and an empty list gives an
         * empty list.
         */
        private fun copyRules(source: List<RuleRef>): List<RuleRef> {
            return source.map { refSource: RuleRef? ->
                RuleRef().apply {
                    this.code = refSource!!.code
                    if (this.code == 0) {
                        this.useRule =
                            Binding().apply {
                                // A missing name or label on the source binding becomes an empty
                                // string, and a missing resolved flag becomes false. The link is
                                // copied only when the source binding exists, and copyRule throws
                                // if that link is null.
                                setName(refSource?.useRule?.getName() ?: "")
                                setLabel(refSource?.useRule?.getLabel() ?: "")
                                setResolved(refSource?.useRule?.isResolved() ?: false)
                                refSource?.useRule?.let { sourceBinding ->
                                    setLink(copyRule(sourceBinding.getLink()))
                                }
                            }
                    }
                }
            }.toList()
        }

        /**
         * Returns a new Rule2 with each listed property assigned from the source. Members such as
         * items, codes and parent are assigned as they stand, so any mutable object they refer to
         * is shared between copy and source. A null source throws NullPointerException at the name
         * assignment.
         */
        private fun copyRule(sourceRule: Rule2?): Rule2 {
            return Rule2().apply {
                this.name = sourceRule!!.name
                this.description = sourceRule.description
                this.label = sourceRule.label
                this.priority = sourceRule.priority
                this.parent = sourceRule.parent
                this.items = sourceRule.items
                this.condition = sourceRule.condition
                this.action = sourceRule.action
                this.groupId = sourceRule.groupId
                this.valid = sourceRule.valid
                this.tag = sourceRule.tag
                this.offset = sourceRule.offset
                this.minValue = sourceRule.minValue
                this.startIndex = sourceRule.startIndex
                this.endIndex = sourceRule.endIndex
                this.index = sourceRule.index
                this.codes = sourceRule.codes
                this.firstRef = sourceRule.firstRef
                this.secondRef = sourceRule.secondRef
                this.enabled = sourceRule.enabled
                this.compound = sourceRule.compound
                this.cyclic = sourceRule.cyclic
                this.evaluated = sourceRule.evaluated
                this.result = sourceRule.result
                this.pending = sourceRule.pending
                this.suppressed = sourceRule.suppressed
                this.negated = sourceRule.negated
                this.terminal = sourceRule.terminal
                this.depth = sourceRule.depth
                this.line = sourceRule.line
            }
        }

        /**
         * Marks the variable by setting error to true; dirty and valid are not touched.
         */
        fun markDirty(variable: FieldDefinition) {
            variable.error = true
        }

        /**
         * Returns a new FieldDefinition that shares every member with the source except items,
         * which copyRules rebuilds. Children, rawBytes, tags and the other members are assigned as
         * they stand, so a change to a shared mutable object through the copy also shows in the
         * source.
         */
        fun copyVariable(copyFunction: FieldDefinition): FieldDefinition {
            return FieldDefinition().apply {
                this.name = copyFunction.name
                this.description = copyFunction.description
                this.format = copyFunction.format
                this.items = copyRules(copyFunction.items).toMutableList()
                this.children = copyFunction.children
                this.bitCount = copyFunction.bitCount
                this.type = copyFunction.type
                this.position = copyFunction.position
                this.index = copyFunction.index
                this.offset = copyFunction.offset
                this.bitOffset = copyFunction.bitOffset
                this.group = copyFunction.group
                this.dirty = copyFunction.dirty
                this.width = copyFunction.width
                this.lowerBound = copyFunction.lowerBound
                this.upperBound = copyFunction.upperBound
                this.owner = copyFunction.owner
                this.enabled = copyFunction.enabled
                this.evaluated = copyFunction.evaluated
                this.initialState = copyFunction.initialState
                this.visible = copyFunction.visible
                this.readOnly = copyFunction.readOnly
                this.hasDefault = copyFunction.hasDefault
                this.state = copyFunction.state
                this.required = copyFunction.required
                this.modified = copyFunction.modified
                this.unit = copyFunction.unit
                this.error = copyFunction.error
                this.valid = copyFunction.valid
                this.rawValue = copyFunction.rawValue
                this.rawBytes = copyFunction.rawBytes
                this.displayValue = copyFunction.displayValue
                this.order = copyFunction.order
                this.precision = copyFunction.precision
                this.bitLength = copyFunction.bitLength
                this.padding = copyFunction.padding
                this.encodingKind = copyFunction.encodingKind
                this.maxLength = copyFunction.maxLength
                this.sequence = copyFunction.sequence
                this.formatPattern = copyFunction.formatPattern
                this.dateFormat = copyFunction.dateFormat
                this.minDate = copyFunction.minDate
                this.rangeList = copyFunction.rangeList
                this.options = copyFunction.options
                this.choices = copyFunction.choices
                this.multiplier = copyFunction.multiplier
                this.scale = copyFunction.scale
                this.rangeMin = copyFunction.rangeMin
                this.rangeMax = copyFunction.rangeMax
                this.ratio = copyFunction.ratio
                this.stepScale = copyFunction.stepScale
                this.lengthLimit = copyFunction.lengthLimit
                this.bigEndian = copyFunction.bigEndian
                this.allowEmpty = copyFunction.allowEmpty
                this.title = copyFunction.title
                this.tags = copyFunction.tags
                this.help = copyFunction.help
                this.hint = copyFunction.hint
            }
        }

        /**
         * Decodes the bytes into the variable first, then keeps the same array in rawBytes, clears
         * rawValue and sets valid to true and error to false, undoing markDirty. It returns true
         * every time. If setValueFromBytes throws, none of the later fields change.
         */
        fun writeData(variable: FieldDefinition, rawValue: ByteArray): Boolean {
            variable.setValueFromBytes(rawValue)
            variable.rawBytes = rawValue
            variable.rawValue = null
            variable.valid = true
            variable.error = false
            return true
        }
    }

}
