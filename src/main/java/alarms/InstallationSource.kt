/*
 * Exposes the variables of the ratio and network-type rules as editable DeviceProfile entries and
 * writes edited values back. The constructor collects the rules whose titles are in
 * ConfigStrings.ratioLabels and, when settings report available, fills default register values
 * locally. getDevices turns each variable of those rules into a profile and lists its choices when
 * it has any. removeDevices matches profiles back to variables by description, turns the chosen
 * model into an integer, encodes it and builds a packet, and runs the whole batch once more if any
 * write fails.
 */
package alarms

import android.content.Context
import app.data.field.Rule
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device3.DeviceProfile
import app.di.EntryPointHelper
import app.services3.DeviceStore
import device.config.BlePayloads
import labels2.ConfigStrings
import provider.DataSourceProvider

class InstallationSource(context: Context) : DeviceStore {
    private val controller: DeviceManager
    private val communicator: RuleCopier
    /**
     * Rules found by title in the constructor; titles with no rule are skipped, so this list can
     * hold fewer entries than ratioLabels.
     */
    private val rules: MutableList<Rule> = ArrayList()
    /**
     * True until a pass of removeDevices fails; that pass clears it to allow exactly one retry,
     * and the retry restores it.
     */
    private var retrying = true

    init {
        val entry = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        controller = entry.getConfigSource()
        communicator = entry.getMeasurementSource()

        val state = controller.settings
        for (label in ConfigStrings.ratioLabels) {
            val rule = state.telemetry.findRuleByTitle(label)
            if (rule != null) {
                rules.add(rule)
            }
        }

        if (state.isAvailable()) {
            initDefaultRegisters()
        }
    }

    // Writes default ratio and network type values into the local registers
    private fun initDefaultRegisters() {
        val state = controller.settings
        run {
            // The ctRatioL123, vtRatio and networkType rules and their variables are asserted
            // non-null and throw if absent; only the ctRatioN rule may be missing.
            val rule = state.telemetry.findRuleByTitle(ConfigStrings.ctRatioL123)!!
            val numerator = rule.findVariableByName(ConfigStrings.ctRatioL123Numerator)!!
            // Each ratio part gets the four raw bytes 00 00 00 01 with display text "1", and each
            // variable is marked validated after both values are set.
            numerator.rawBytes = byteArrayOf(0x00, 0x00, 0x00, 0x01)
            numerator.displayValue = "1"
            numerator.markValidated()
            val denominator = rule.findVariableByName(ConfigStrings.ctRatioL123Denominator)!!
            denominator.rawBytes = byteArrayOf(0x00, 0x00, 0x00, 0x01)
            denominator.displayValue = "1"
            denominator.markValidated()
        }
        run {
            val rule = state.telemetry.findRuleByTitle(ConfigStrings.vtRatio)!!
            val numerator = rule.findVariableByName(ConfigStrings.vtRatioNumerator)!!
            numerator.rawBytes = byteArrayOf(0x00, 0x00, 0x00, 0x01)
            numerator.displayValue = "1"
            numerator.markValidated()
            val denominator = rule.findVariableByName(ConfigStrings.vtRatioDenominator)!!
            denominator.rawBytes = byteArrayOf(0x00, 0x00, 0x00, 0x01)
            denominator.displayValue = "1"
            denominator.markValidated()
        }
        run {
            val rule = state.telemetry.findRuleByTitle(ConfigStrings.ctRatioN)
            if (rule != null) {
                val numerator = rule.findVariableByName(ConfigStrings.ctRatioNNumerator)!!
                numerator.rawBytes = byteArrayOf(0x00, 0x00, 0x00, 0x01)
                numerator.displayValue = "1"
                numerator.markValidated()
                val denominator = rule.findVariableByName(ConfigStrings.ctRatioNDenominator)!!
                denominator.rawBytes = byteArrayOf(0x00, 0x00, 0x00, 0x01)
                denominator.displayValue = "1"
                denominator.markValidated()
            }
        }
        run {
            val rule = state.telemetry.findRuleByTitle(ConfigStrings.networkType)!!
            val variable = rule.findVariableByName(ConfigStrings.typeOfNetwork)!!
            variable.rawBytes = byteArrayOf(0x00, 0x01)
            variable.displayValue = "3 phase-4 wires network+3CTs"
            variable.markValidated()
        }
    }

    /**
     * When settings report not available, the rules are first passed to communicator.applyToAll;
     * each variable then becomes one profile.
     */
    override fun getDevices(): List<DeviceProfile> {
        val values = ArrayList<DeviceProfile>()
        if (!controller.settings.isAvailable()) {
            communicator.applyToAll(rules, RuleCopier.RuleState.createEmpty(), false)
        }
        for (rule in rules) {
            for (variable in rule.variables) {
                val choices = ArrayList<String>()

                // Range names take precedence over choices, so two ranges with names [a, b] and
                // [c] give choices a, b, c; a variable with neither gets an empty list and version
                // 3, otherwise version 2.
                if (variable.rangeList.size > 0) {
                    for (i in variable.rangeList.indices) {
                        val v = variable.rangeList[i]
                        choices.addAll(v.names)
                    }
                } else if (variable.choices.size > 0) {
                    choices.addAll(variable.choices)
                }

                val v = DeviceProfile()
                v.title = variable.description
                v.firmware = variable.name
                v.version = if (choices.isNotEmpty()) 2 else 3
                v.channels = choices
                // displayValue is asserted non-null, so a variable without a display value throws
                // here.
                v.model = variable.displayValue!!
                v.vendor = "1"
                v.label = if (variable.name.equals(ConfigStrings.vtRatioDenominatorLabel, true)) "999" else "20000"
                v.enabled = controller.settings.isStandard()
                values.add(v)
            }
        }
        return values
    }

    /**
     * Returns true only when every matched variable produced a packet with code 3, possibly after
     * one retry; a profile with no variable of the same description is ignored.
     */
    override fun removeDevices(installations: List<DeviceProfile>): Boolean {
        var failed = false
        for (rule in rules) {
            for (v in installations) {
                val variable = rule.variables.find { it.description == v.title }
                if (variable != null) {
                    val target: Int
                    var index: Int

                    // Version 2 profiles map the chosen model name to an index; other profiles
                    // must hold a plain integer.
                    if (v.version == 2) {
                        if (variable.choices.size > 0) {
                            // With a choice list, the index is the model's position, or -1 if the
                            // model is absent.
                            index = variable.choices.indexOf(v.model)
                        } else if (variable.rangeList.size == 1) {
                            // A single range gives a one-based position: for names [x, y], model y
                            // yields 2, and an absent model yields 0.
                            index = variable.rangeList[0].names.indexOf(v.model)
                            index++
                        } else if (variable.rangeList.size > 1) {
                            // With several ranges, the index is the count of the last range
                            // containing the model, or 0 if no range does.
                            index = 0
                            for (k in variable.rangeList.indices) {
                                val s = variable.rangeList[k]
                                for (name in s.names) {
                                    if (name == v.model) {
                                        index = s.count
                                        break
                                    }
                                }
                            }
                        } else {
                            // Without choices or ranges, the model is parsed as an integer; a
                            // parse failure leaves -1 and is not counted as a failure.
                            index = -1
                            try {
                                index = v.model!!.toInt()
                            } catch (e: NumberFormatException) {
                            }
                        }
                        target = index
                    } else {
                        index = -1
                        try {
                            // A non-numeric model marks the batch failed and skips this variable
                            // without changing it.
                            index = v.model!!.toInt()
                        } catch (e: NumberFormatException) {
                            failed = true
                            continue
                        }
                        target = index
                    }

                    // The target is encoded into variable.bitCount bits; an unparsable model in a
                    // version 2 entry gives -1.
                    val bytes = BlePayloads.encodeValue(target, variable.bitCount)
                    // The model string is stored as both the display value and the encoded text
                    // before the packet is built.
                    variable.displayValue = v.model
                    variable.encodedBytes = bytes
                    variable.encodedText = v.model
                    variable.encoded = true

                    val packet = communicator.toVariablePacket(variable, false, false)
                    // A null packet or any code other than 3 marks the batch failed, but the
                    // remaining variables are still sent.
                    if (packet == null || packet.code != 3) {
                        failed = true
                    }
                }
            }
        }
        // A failed write is retried once before reporting failure
        if (failed && retrying) {
            // The retry runs the whole list again, including variables that already succeeded.
            retrying = false
            return removeDevices(installations)
        } else {
            // Reset so the next call again gets one retry.
            retrying = true
            return !failed
        }
    }
}
