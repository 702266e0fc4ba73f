/*
 * Gives the description model's members two more sets of names as Kotlin extension properties, so
 * parser code and the model's readers can reach the same storage. Every getter and setter forwards
 * straight to one model member, or to another extension declared here, and keeps no state of its
 * own. The later block chains through the first: for example, Job.versionFrom reads
 * Job.minVersion, which reads onSuccess. Because several names alias one member, a write through
 * either name is seen through both. List properties return the model's own list cast to
 * MutableList rather than a copy, so adding through them works only when that list is mutable at
 * runtime.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import app.data.field.Binding
import app.data.field.Channel
import app.data.field.Descriptor
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Integration
import app.data.field.Job
import app.data.field.Level2
import app.data.field.Link
import app.data.field.Procedure
import app.data.field.ProcedureLink
import app.data.field.Reference
import app.data.field.Rule
import app.data.field.Rule2
import app.data.field.RuleBook
import app.data.field.RuleRef
import app.data.field.RuleSet
import app.data.field.Settings
import app.data.field.Tag2
import app.data.field.Version
import app.datalogger.ChannelSetup
import app.graph.GraphUser

/*
 * The description parser (ConfigXmlHandler, DescriptorParser) names the description model's members
 * otherwise than app/data/field does. Each name below is the parser's name for the model's member
 * that the readers of the model (BleRegisterAccessor, RuleEvaluator, RuleVisitor,
 * DescriptorXmlWriter) use for the same tag.
 */

@Suppress("UNCHECKED_CAST")
private fun <T> mutable(list: List<T>): MutableList<T> = list as MutableList<T>

// <rule> and <polling_rule>: register, mask and bounds of one test
internal var Rule2.parentType: Int get() = priority; set(v) { priority = v }
/**
 * Rule2.accessRefs and Rule2.ruleRefs are both the items list. Rule2.hasAccessRefs is a separate
 * stored flag (compound), so it is not derived from whether this list is empty.
 */
internal var Rule2.accessRefs: MutableList<RuleRef> get() = items; set(v) { items = v }
/**
 * values and the read-only Rule2.path both expose codes, so path reflects every write made through
 * values.
 */
internal var Rule2.values: MutableList<Int> get() = codes; set(v) { codes = v }
/**
 * This is the same compound flag as Rule2.isCompound, so setting either one changes both.
 */
internal var Rule2.hasAccessRefs: Boolean get() = compound; set(v) { compound = v }
internal var Rule2.canonicalName: String get() = description; set(v) { description = v }
/**
 * conditionCode keeps groupId, and Rule2.mode reads and writes through it.
 */
internal var Rule2.conditionCode: Int get() = groupId; set(v) { groupId = v }
/**
 * address shares offset with Rule2.refLine, which is a read-only view of the same number.
 */
internal var Rule2.address: Int get() = offset; set(v) { offset = v }
/**
 * registerType shares minValue with the read-only Rule2.version.
 */
internal var Rule2.registerType: Int get() = minValue; set(v) { minValue = v }
/**
 * bitOffset, mask and maskShift store in startIndex, endIndex and index. Rule2.startLine, endLine
 * and nodeId read those members back unchanged, so setting mask = 0x0F makes endLine read 15.
 */
internal var Rule2.bitOffset: Int get() = startIndex; set(v) { startIndex = v }
internal var Rule2.mask: Int get() = endIndex; set(v) { endIndex = v }
internal var Rule2.maskShift: Int get() = index; set(v) { index = v }
internal var Rule2.level: Tag2? get() = tag; set(v) { tag = v }
/**
 * The version bounds live in condition and action, both of type Version?. Rule2.versionFrom and
 * versionTo below reach the same two members.
 */
internal var Rule2.minVersion: Version? get() = condition; set(v) { condition = v }
internal var Rule2.maxVersion: Version? get() = action; set(v) { action = v }

/** A test starts unread: nothing evaluated, no value read yet. */
internal fun Rule2.prepare() {
    // Because terminal is cleared as well, isTerminal reads false after prepare until something
    // sets it again.
    evaluated = false
    terminal = false
}

// <rules_list>
internal var RuleBook.cells: MutableList<Rule2> get() = rules; set(v) { rules = v }
/**
 * Ordinary tests and polling tests are kept in two separate lists, rules and pollRules.
 */
internal var RuleBook.subCells: MutableList<Rule2> get() = pollRules; set(v) { pollRules = v }

// <rulegroup>
internal var RuleSet.parent: DeviceNode? get() = protocol; set(v) { protocol = v }
internal var RuleSet.cells: MutableList<Rule2> get() = rules; set(v) { rules = v }
internal var RuleSet.canonicalName: String get() = description; set(v) { description = v }
/**
 * The bounds map to primary and secondary, which RuleSet.versionFrom and versionTo also use.
 */
internal var RuleSet.minVersion: Version? get() = primary; set(v) { primary = v }
internal var RuleSet.maxVersion: Version? get() = secondary; set(v) { secondary = v }

// <action>: a register write
internal var ProcedureLink.canonicalName: String get() = name.uppercase(); set(@Suppress("UNUSED_PARAMETER") v) {}
internal var Job.parentType: Int get() = index; set(v) { index = v }
/**
 * accessRefs and conditionRefs cast inputs and outputs in place. Job.ruleRefs, pollRuleRefs and
 * isOptional all go through them.
 */
internal var Job.accessRefs: MutableList<RuleRef> get() = mutable(inputs); set(v) { inputs = v }
internal var Job.conditionRefs: MutableList<RuleRef> get() = mutable(outputs); set(v) { outputs = v }
internal var Job.condition: Int get() = weight; set(v) { weight = v }
/**
 * synonyms casts events, and Job.links returns the same list typed as a read-only List.
 */
internal var Job.synonyms: MutableList<ProcedureLink> get() = mutable(events); set(v) { events = v }
internal var Job.values: MutableList<Int> get() = mutable(indices); set(v) { indices = v }
internal var Job.bitOffset: Int get() = delay; set(v) { delay = v }
internal var Job.mask: Int get() = priority; set(v) { priority = v }
internal var Job.maskShift: Int get() = attempts; set(v) { attempts = v }
internal var Job.address: Int get() = retries; set(v) { retries = v }
internal var Job.registerType: Int get() = timeout; set(v) { timeout = v }
/**
 * secondaryAddress and Job.progress share deadline, so a write through one is what the other
 * reads.
 */
internal var Job.secondaryAddress: Int get() = deadline; set(v) { deadline = v }
internal var Job.label: String? get() = source; set(v) { source = v }
internal var Job.canonicalName: String get() = description; set(v) { description = v }
/**
 * Version bounds sit in onSuccess and onFailure, and Job.versionFrom and versionTo forward here.
 */
internal var Job.minVersion: Version? get() = onSuccess; set(v) { onSuccess = v }
internal var Job.maxVersion: Version? get() = onFailure; set(v) { onFailure = v }

// <actiongroup>
internal var Procedure.name: String get() = getName(); set(v) { setName(v) }
internal var Procedure.parent: DeviceNode? get() = getParent(); set(v) { setParent(v) }
internal var Procedure.enabled: Boolean get() = isEnabled(); set(v) { setEnabled(v) }
/**
 * active is the inverse of the hidden flag. Setting active = false calls setHidden(true), and a
 * hidden procedure reads active = false.
 */
internal var Procedure.active: Boolean get() = !isHidden(); set(v) { setHidden(!v) }
internal var Procedure.accessRefs: MutableList<RuleRef> get() = mutable(getInputs()); set(v) { setInputs(v) }
internal var Procedure.conditionRefs: MutableList<RuleRef> get() = mutable(getOutputs()); set(v) { setOutputs(v) }
internal var Procedure.condition: Int get() = getPriority(); set(v) { setPriority(v) }
/**
 * jobs casts getActions() in place, and Procedure.procedures is a second, read-only name for the
 * same list.
 */
internal var Procedure.jobs: MutableList<Job> get() = mutable(getActions()); set(v) { setActions(v) }
internal var Procedure.label: String? get() = null; set(v) { setSource(v) }
internal var Procedure.canonicalName: String get() = getDescription(); set(v) { setDescription(v) }
/**
 * roles has no setter, so the observers are changed by mutating the returned list, which needs
 * that list to be mutable.
 */
internal val Procedure.roles: MutableList<GraphUser.ProfileRole> get() = mutable(getObservers())
internal var Procedure.minVersion: Version? get() = getOnSuccess(); set(v) { setOnSuccess(v) }
internal var Procedure.maxVersion: Version? get() = getOnFailure(); set(v) { setOnFailure(v) }

// <page> and <powercontroller>
internal var DeviceNode.accessRefs: MutableList<RuleRef> get() = mutable(primaryItems); set(v) { primaryItems = v }
internal var DeviceNode.conditionRefs: MutableList<RuleRef> get() = mutable(secondaryItems); set(v) { secondaryItems = v }
internal var DeviceNode.condition: Int get() = height; set(v) { height = v }
/**
 * procedures casts bindings, and DeviceNode.jobs is the same list under another name.
 */
internal var DeviceNode.procedures: MutableList<Procedure> get() = mutable(bindings); set(v) { bindings = v }
internal var DeviceNode.references: MutableList<Reference> get() = mutable(actions); set(v) { actions = v }
/**
 * ruleSets (rules), groups (nodes) and childList (children) each get a second name further down:
 * ruleGroups, fieldGroups and parents.
 */
internal var DeviceNode.ruleSets: MutableList<RuleSet> get() = mutable(rules); set(v) { rules = v }
internal var DeviceNode.groups: MutableList<Rule> get() = mutable(nodes); set(v) { nodes = v }
internal var DeviceNode.childList: MutableList<DeviceNode> get() = mutable(children); set(v) { children = v }
internal var DeviceNode.canonicalName: String get() = summary; set(v) { summary = v }
internal var DeviceNode.label: String? get() = identifier; set(v) { identifier = v }
internal var DeviceNode.unit: String? get() = caption; set(v) { caption = v }
internal var DeviceNode.optional: Boolean get() = ready; set(v) { ready = v }
internal var DeviceNode.index: Int get() = position; set(v) { position = v }
/**
 * start and end hold minCount and maxCount, while count is kept separately in width.
 */
internal var DeviceNode.start: Int get() = minCount; set(v) { minCount = v }
internal var DeviceNode.end: Int get() = maxCount; set(v) { maxCount = v }
internal var DeviceNode.count: Int get() = width; set(v) { width = v }
internal val DeviceNode.roles: MutableList<GraphUser.ProfileRole> get() = mutable(listeners)
/**
 * A page's version bounds are kept in pollingRule and updateRule, and DeviceNode.versionFrom and
 * versionTo forward to them.
 */
internal var DeviceNode.minVersion: Version? get() = pollingRule; set(v) { pollingRule = v }
internal var DeviceNode.maxVersion: Version? get() = updateRule; set(v) { updateRule = v }

// <variablegroup>
internal var Rule.parent: app.data.field.ConfigItem? get() = owner; set(v) { owner = v }
internal var Rule.parentType: Int get() = sequence; set(v) { sequence = v }
internal var Rule.accessRefs: MutableList<RuleRef> get() = inputs; set(v) { inputs = v }
internal var Rule.conditionRefs: MutableList<RuleRef> get() = outputs; set(v) { outputs = v }
internal var Rule.condition: Int get() = priority; set(v) { priority = v }
/**
 * fields is the group's own variables list. Rule is also reachable as FieldGroup through the
 * typealias below.
 */
internal var Rule.fields: MutableList<FieldDefinition> get() = variables; set(v) { variables = v }
internal var Rule.canonicalName: String get() = title; set(v) { title = v }
internal var Rule.label: String? get() = description; set(v) { description = v }
internal var Rule.unit: String? get() = formula; set(v) { formula = v }
/**
 * roles casts scalingModes and has no setter, so changes go through the returned list.
 */
internal val Rule.roles: MutableList<GraphUser.ProfileRole> get() = mutable(scalingModes)

// <device>
internal var Descriptor.entries: MutableList<DeviceNode> get() = pages; set(v) { pages = v }
internal var Descriptor.link: Link get() = validation; set(v) { validation = v }
/**
 * ruleBook and Descriptor.rules both expose options, the RuleBook that holds the two rule lists.
 */
internal var Descriptor.ruleBook: RuleBook get() = options; set(v) { options = v }
internal var Descriptor.schemaVersion: Int get() = version; set(v) { version = v }

// <device_info>
internal var Link.rule: Rule? get() = target; set(v) { target = v }

// <use_rule>, <use_polling_rule>, <child>
internal var Binding.canonicalName: String get() = label; set(v) { label = v }
/**
 * Reference forwards to getLabel and setLabel, and Reference.id reads the same label.
 */
internal var Reference.canonicalName: String get() = getLabel(); set(v) { setLabel(v) }

// <datalogger>
internal val Settings.channels: MutableList<ChannelSetup> get() = items
/**
 * A datalogger's version range uses lowerBound and upperBound, the same member names that
 * FieldDefinition's range uses.
 */
internal var Settings.minVersion: Version? get() = lowerBound; set(v) { lowerBound = v }
internal var Settings.maxVersion: Version? get() = upperBound; set(v) { upperBound = v }
internal var Settings.name: String get() = comment; set(v) { comment = v }

// <channel>
internal val ChannelSetup.aliases: MutableList<String> get() = labels
internal val ChannelSetup.roles: MutableList<GraphUser.ProfileRole> get() = entries
/**
 * The channel flags are Boolean?, so null is distinct from false. required, enabled and active
 * store in locked, visible and selected.
 */
internal var ChannelSetup.required: Boolean? get() = locked; set(v) { locked = v }
internal var ChannelSetup.enabled: Boolean? get() = visible; set(v) { visible = v }
internal var ChannelSetup.active: Boolean? get() = selected; set(v) { selected = v }
internal var ChannelSetup.kind: Channel.Kind? get() = type; set(v) { type = v }
internal var ChannelSetup.style: Integration.Mode? get() = variant; set(v) { variant = v }
internal var ChannelSetup.unit: Level2.Code? get() = rangeType; set(v) { rangeType = v }
internal var ChannelSetup.format: String get() = title; set(v) { title = v }

// <variable>
internal var FieldDefinition.parent: Rule? get() = format; set(v) { format = v }
internal var FieldDefinition.accessRefs: MutableList<RuleRef> get() = items; set(v) { items = v }
/**
 * FieldDefinition.ruleRefs, pollRuleRefs and isOptional reach items and children through
 * accessRefs and conditionRefs.
 */
internal var FieldDefinition.conditionRefs: MutableList<RuleRef> get() = children; set(v) { children = v }
internal var FieldDefinition.condition: Int get() = sequence; set(v) { sequence = v }
internal var FieldDefinition.canonicalName: String get() = description; set(v) { description = v }
internal var FieldDefinition.mask: Int get() = group; set(v) { group = v }
/**
 * address and startWidth both read position, and secondaryAddress and endWidth both read index.
 */
internal var FieldDefinition.address: Int get() = position; set(v) { position = v }
internal var FieldDefinition.secondaryAddress: Int get() = index; set(v) { index = v }
/**
 * registerType keeps encodingKind, and registerCount keeps width.
 */
internal var FieldDefinition.registerType: Int get() = encodingKind; set(v) { encodingKind = v }
internal var FieldDefinition.registerCount: Int get() = width; set(v) { width = v }
internal var FieldDefinition.minVersion: Version? get() = lowerBound; set(v) { lowerBound = v }
internal var FieldDefinition.maxVersion: Version? get() = upperBound; set(v) { upperBound = v }
/**
 * active writes only visible, while FieldDefinition.isActive writes both enabled and visible.
 * Reading isActive returns enabled, not visible.
 */
internal var FieldDefinition.active: Boolean get() = visible; set(v) { visible = v }
/**
 * level and FieldDefinition.role both hold owner.
 */
internal var FieldDefinition.level: Tag2? get() = owner; set(v) { owner = v }
internal val FieldDefinition.roles: MutableList<GraphUser.ProfileRole> get() = validators
/**
 * enumerators, rangeValues, functions and bounds have no setters and return rangeList, choices,
 * tags and options directly.
 */
internal val FieldDefinition.enumerators: MutableList<app.data.field.CountedNames> get() = rangeList
internal val FieldDefinition.rangeValues: MutableList<String> get() = choices
internal val FieldDefinition.functions: MutableList<String> get() = tags
internal val FieldDefinition.bounds: MutableList<app.data.field.ValueAlias> get() = options
internal var FieldDefinition.rangeScale: Float get() = multiplier; set(v) { multiplier = v }
internal var FieldDefinition.rangeStep: Float get() = stepScale; set(v) { stepScale = v }
internal var FieldDefinition.separator: String get() = hint; set(v) { hint = v }
internal var FieldDefinition.pattern: String get() = help; set(v) { help = v }
/**
 * onText and offText store in formatPattern and dateFormat, and defaultState stores in allowEmpty.
 */
internal var FieldDefinition.onText: String get() = formatPattern; set(v) { formatPattern = v }
internal var FieldDefinition.offText: String get() = dateFormat; set(v) { dateFormat = v }
internal var FieldDefinition.defaultState: Boolean get() = allowEmpty; set(v) { allowEmpty = v }
internal var FieldDefinition.addressFormat: String? get() = encodedText; set(v) { encodedText = v }
/**
 * minValue, maxValue and defaultValue share one DateTimeValue as its day, month and year. Each
 * setter rebuilds minDate with its own part replaced and the other two copied. For example, with
 * minDate holding year 2, month 5 and day 9, setting maxValue = 7 builds DateTimeValue(2, 7, 9),
 * and minValue still reads 9.
 */
internal var FieldDefinition.minValue: Int
    get() = minDate.day
    set(v) { minDate = app.data.field.DateTimeValue(minDate.year, minDate.month, v) }
internal var FieldDefinition.maxValue: Int
    get() = minDate.month
    set(v) { minDate = app.data.field.DateTimeValue(minDate.year, v, minDate.day) }
internal var FieldDefinition.defaultValue: Int
    get() = minDate.year
    set(v) { minDate = app.data.field.DateTimeValue(v, minDate.month, minDate.day) }

// <bound> and <enum>
internal var app.data.field.ValueAlias.text: String get() = name; set(v) { name = v }
/**
 * codes has no setter and returns values itself.
 */
internal val app.data.field.ValueAlias.codes: MutableList<String> get() = values
/**
 * names2 casts names in place, and value stores in count.
 */
internal val app.data.field.CountedNames.names2: MutableList<String> get() = mutable(names)
internal var app.data.field.CountedNames.value: Int get() = count; set(v) { count = v }

/*
 * DescriptorParser's names for the same members: a version range (versionFrom, versionTo), the
 * rule references (ruleRefs, pollRuleRefs), the poll condition (mode), the canonical name (id)
 * and the active flag of each item that a description holds.
 */
internal typealias FieldGroup = Rule

/**
 * Job's parser names chain through the names above. versionFrom goes through minVersion to
 * onSuccess, and mode goes through condition to weight.
 */
internal var Job.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var Job.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal var Job.ruleRefs: MutableList<RuleRef> get() = accessRefs; set(v) { accessRefs = v }
internal var Job.pollRuleRefs: MutableList<RuleRef> get() = conditionRefs; set(v) { conditionRefs = v }
internal var Job.mode: Int get() = condition; set(v) { condition = v }
/**
 * id is read-only. A Job is renamed by writing canonicalName, which stores in description.
 */
internal val Job.id: String get() = canonicalName
internal var Job.isActive: Boolean get() = active; set(v) { active = v }

/**
 * Procedure.versionFrom reaches getOnSuccess through minVersion, and mode reaches getPriority
 * through condition.
 */
internal var Procedure.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var Procedure.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal var Procedure.ruleRefs: MutableList<RuleRef> get() = accessRefs; set(v) { accessRefs = v }
internal var Procedure.pollRuleRefs: MutableList<RuleRef> get() = conditionRefs; set(v) { conditionRefs = v }
internal var Procedure.mode: Int get() = condition; set(v) { condition = v }
internal val Procedure.id: String get() = canonicalName
/**
 * Without this JVM name, the isActive setter would compile to setActive(Procedure, Boolean). That
 * is the same signature as the Procedure.active setter in this file, so the two would clash.
 */
@set:JvmName("setIsActive")
internal var Procedure.isActive: Boolean get() = active; set(v) { active = v }

internal var FieldDefinition.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var FieldDefinition.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal var FieldDefinition.ruleRefs: MutableList<RuleRef> get() = accessRefs; set(v) { accessRefs = v }
internal var FieldDefinition.pollRuleRefs: MutableList<RuleRef> get() = conditionRefs; set(v) { conditionRefs = v }
internal var FieldDefinition.mode: Int get() = condition; set(v) { condition = v }
internal val FieldDefinition.id: String get() = canonicalName
/**
 * The JVM name is needed for the same reason: FieldDefinition.active already compiles to
 * setActive(FieldDefinition, Boolean). The setter writes enabled and visible together, so isActive
 * = false also makes active read false.
 */
@set:JvmName("setIsActive")
internal var FieldDefinition.isActive: Boolean get() = enabled; set(v) { enabled = v; visible = v }

/**
 * Rule's parser names reach inputs, outputs, priority and title through the Rule names above.
 */
internal var Rule.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var Rule.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal var Rule.ruleRefs: MutableList<RuleRef> get() = accessRefs; set(v) { accessRefs = v }
internal var Rule.pollRuleRefs: MutableList<RuleRef> get() = conditionRefs; set(v) { conditionRefs = v }
internal var Rule.mode: Int get() = condition; set(v) { condition = v }
internal val Rule.id: String get() = canonicalName
internal var Rule.isActive: Boolean get() = valid; set(v) { valid = v }

/**
 * Page versions go through minVersion to pollingRule and updateRule.
 */
internal var DeviceNode.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var DeviceNode.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal var DeviceNode.ruleRefs: MutableList<RuleRef> get() = accessRefs; set(v) { accessRefs = v }
internal var DeviceNode.pollRuleRefs: MutableList<RuleRef> get() = conditionRefs; set(v) { conditionRefs = v }
internal var DeviceNode.mode: Int get() = condition; set(v) { condition = v }
internal val DeviceNode.id: String get() = canonicalName
internal var DeviceNode.isActive: Boolean get() = enabled; set(v) { enabled = v }
/**
 * fieldGroups and ruleGroups are further names for nodes and rules, reached through groups and
 * ruleSets.
 */
internal var DeviceNode.fieldGroups: MutableList<Rule> get() = groups; set(v) { groups = v }
internal var DeviceNode.ruleGroups: MutableList<RuleSet> get() = ruleSets; set(v) { ruleSets = v }

/**
 * Rule2 has no pollRuleRefs name. Its mode reaches groupId through conditionCode.
 */
internal var Rule2.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var Rule2.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal var Rule2.ruleRefs: MutableList<RuleRef> get() = accessRefs; set(v) { accessRefs = v }
internal var Rule2.mode: Int get() = conditionCode; set(v) { conditionCode = v }
internal val Rule2.id: String get() = canonicalName
internal var Rule2.isActive: Boolean get() = enabled; set(v) { enabled = v }
/**
 * isCyclic, isCompound and isTerminal go straight to members, and isCompound is the same flag as
 * hasAccessRefs.
 */
internal var Rule2.isCyclic: Boolean get() = cyclic; set(v) { cyclic = v }
internal var Rule2.isCompound: Boolean get() = compound; set(v) { compound = v }
internal var Rule2.isTerminal: Boolean get() = terminal; set(v) { terminal = v }

internal var RuleSet.versionFrom: Version? get() = minVersion; set(v) { minVersion = v }
internal var RuleSet.versionTo: Version? get() = maxVersion; set(v) { maxVersion = v }
internal val RuleSet.id: String get() = canonicalName
internal var RuleSet.isActive: Boolean get() = active; set(v) { active = v }

/**
 * nodes and rules repeat entries and ruleBook for the parser, so each pair shares pages or
 * options.
 */
internal var Descriptor.nodes: MutableList<DeviceNode> get() = pages; set(v) { pages = v }
internal var Descriptor.rules: RuleBook get() = options; set(v) { options = v }
internal var Descriptor.isComplete: Boolean get() = complete; set(v) { complete = v }
/**
 * swVersionVariable keeps the FieldDefinition in globalVariable and reads null when none is set.
 */
internal var Descriptor.swVersionVariable: FieldDefinition? get() = globalVariable; set(v) { globalVariable = v }
/**
 * lowerRule is a second name for Link.rule, and both hold target.
 */
internal var Link.lowerRule: Rule? get() = target; set(v) { target = v }
/**
 * target goes through getLink and setLink, typed Rule2?, and isLocked keeps resolved.
 */
internal var Binding.target: Rule2? get() = getLink(); set(v) { setLink(v) }
internal var Binding.isLocked: Boolean get() = resolved; set(v) { resolved = v }

/**
 * This jobs is a list of Procedure, the same list as DeviceNode.procedures. Procedure.procedures
 * below is a list of Job instead.
 */
internal val DeviceNode.jobs: MutableList<Procedure> get() = procedures
/**
 * parents reads and writes the children list through childList.
 */
internal var DeviceNode.parents: MutableList<DeviceNode> get() = childList; set(v) { childList = v }
internal val Procedure.procedures: MutableList<Job> get() = jobs
internal val Procedure.node: DeviceNode? get() = parent
internal val RuleSet.node: DeviceNode? get() = parent
internal val Job.links: List<ProcedureLink> get() = events
/**
 * This value is derived, not stored: it is true exactly when inputs has at least one entry. A Job
 * with one RuleRef in ruleRefs reads isOptional = true.
 */
internal val Job.isOptional: Boolean get() = ruleRefs.isNotEmpty()
/**
 * progress is deadline, the same member that secondaryAddress uses.
 */
internal var Job.progress: Int get() = deadline; set(v) { deadline = v }
internal var Job.isUnconditional: Boolean get() = unconditional; set(v) { unconditional = v }
internal var Job.isMerged: Boolean get() = merged; set(v) { merged = v }
internal val ProcedureLink.id: String get() = canonicalName
/**
 * procedure keeps the Job in job.
 */
internal var ProcedureLink.procedure: Job? get() = job; set(v) { job = v }
/**
 * Same rule as Job.isOptional, applied to items.
 */
internal val FieldDefinition.isOptional: Boolean get() = ruleRefs.isNotEmpty()
internal var FieldDefinition.isUnconditional: Boolean get() = unconditional; set(v) { unconditional = v }
internal var FieldDefinition.isMerged: Boolean get() = merged; set(v) { merged = v }
internal var FieldDefinition.role: Tag2? get() = owner; set(v) { owner = v }
/**
 * startWidth, endWidth, byteOffset, bitSpan and bitPrecision are read-only views of position,
 * index, offset, bitCount and bitOffset.
 */
internal val FieldDefinition.startWidth: Int get() = position
internal val FieldDefinition.endWidth: Int get() = index
internal val FieldDefinition.byteOffset: Int get() = offset
internal val FieldDefinition.bitSpan: Int get() = bitCount
internal val FieldDefinition.bitPrecision: Int get() = bitOffset
/**
 * relation and operand read firstRef and secondRef, which have no writable name here.
 */
internal val Rule2.relation: Int get() = firstRef
internal val Rule2.operand: Int get() = secondRef
/**
 * startLine, endLine, version, refLine and nodeId are read-only names for the members that
 * bitOffset, mask, registerType, address and maskShift write.
 */
internal val Rule2.startLine: Int get() = startIndex
internal val Rule2.endLine: Int get() = endIndex
internal val Rule2.version: Int get() = minValue
internal val Rule2.refLine: Int get() = offset
/**
 * path is codes as a read-only List, and values above is its writable name.
 */
internal val Rule2.path: List<Int> get() = codes
/**
 * repeatedRefs reads repeatCount, which no name here writes.
 */
internal val Rule2.repeatedRefs: Int get() = repeatCount
internal val Rule2.nodeId: Int get() = index
/**
 * A Reference's target goes through getTarget and setTarget.
 */
internal var Reference.target: DeviceNode? get() = getTarget(); set(v) { setTarget(v) }
internal var Reference.name: String get() = getName(); set(v) { setName(v) }
/**
 * The id of a Reference or a Binding is its label, read through canonicalName.
 */
internal val Reference.id: String get() = canonicalName
internal val Binding.id: String get() = canonicalName
