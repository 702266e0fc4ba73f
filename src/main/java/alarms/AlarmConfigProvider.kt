/*
 * Reads and writes the settings of numbered alarm channels through a device gateway. When the
 * device settings report isAvailable, findMatching and checkSession work on fixed local values and
 * never contact the device. Otherwise each read or write path first puts the channel index into
 * the channel variable of the alarms node (or the complex alarms node) and sends it. Only after
 * that does it read or write the channel's fields, so this channel select must come before the
 * other transfers. Values to be written are staged on the node's own variables by filling
 * encodedBytes and encodedText and setting encoded. disconnect clears that staging, after which
 * findMatching reads rawBytes again.
 */
package alarms

import android.content.Context
import app.data.field.CountedNames
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.data.field.ValueAlias
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device3.AlarmItemData
import app.device3.DeviceProfile
import app.device3.ParameterItem
import app.services3.BleGateway
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.AlarmCatalog
import device.config.ByteConverter
import device.config.NumberClamp
import it.abb.ekipconnect.R
import labels2.ConfigStrings
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.round
import kotlin.random.Random

/**
 * Holds no fields of its own: all state it changes lives in the variables of the settings tree
 * reached through the DeviceManager passed to each call.
 */
class AlarmConfigProvider(context: Context) : BleGateway {

    /**
     * Builds one entry per alarm, numbered 1 to 25; the count is fixed here and does not come from
     * the device. With no context the title falls back to plain text such as "Alarm 7"; otherwise
     * the localized pattern is formatted with the number.
     */
    override fun loadDevices(context: Context?): List<ParameterItem<AlarmItemData>> {
        return (1..25).map {
            ParameterItem<AlarmItemData>().apply {
                sortKey = R.drawable.ic_alarm_bell
                title = context?.getString(R.string.m4m_configuration_alarm_num)?.format(it) ?: "Alarm $it"
            }
        }
    }

    /**
     * Builds five items for alarm channel index in the fixed order parameter, threshold, type of
     * threshold, hysteresis, delay. checkSession relies on this order through dataset[1]. Version
     * 2 items carry a choice list in channels, and version 3 items carry a value in model with
     * bounds in vendor and label. An empty list comes back when the channel send or the read
     * fails.
     */
    override fun findMatching(
        context: Context?,
        deviceService: DeviceManager,
        variableFetcherService: RuleCopier,
        index: Int
    ): List<DeviceProfile> {

        val items: MutableList<DeviceProfile> = mutableListOf()

        // When settings report isAvailable, fixed values are returned and no device call is made.
        if (deviceService.settings.isAvailable()) {
            val item1 = DeviceProfile().apply {
                // The title is the resource id turned into text, not the localized string, which
                // goes in firmware. checkSession finds items by comparing against this same id
                // text, so both sides must keep using it.
                title = R.string.m4m_configuration_alarm_parameter.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_parameter)
                version = 2
                channels = mutableListOf("Voltage L1-N", "Voltage L2-N", "Voltage L3-N")
            }

            items.add(item1)

            val item2 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_threshold.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_threshold)
                version = 3
                model = 500.toString() //initial value
                vendor = 0.toString() // minimum
                label = 1000.toString() // Max
            }

            items.add(item2)

            val item3 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_type_of_threshold.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_type_of_threshold)
                version = 2
                channels = mutableListOf("Upper", "Lower")
            }

            items.add(item3)

            val item4 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_hysteresis.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_hysteresis)
                version = 3
                model = 40.toString() //initial value
                vendor = 0.toString() // minimum
                label = 100.toString() // Max
                hardware = "%"
            }

            items.add(item4)

            val item5 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_delay.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_delay)
                version = 3
                model = 90.toString() //initial value
                vendor = 0.toString() // minimum
                label = 100.toString() // Max
                hardware = "s"
            }

            items.add(item5)

            return items
        } else {
            // Both lookups use !!, so a configuration without these pages throws instead of
            // returning an empty list.
            val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
            val alarmsNode = configNode.findNodeByName(AlarmCatalog.alarmsTitle)!!

            val channelNumber = alarmsNode.findVariableByName(AlarmCatalog.channelAlarmNumberLabel)!!
            // The index goes in the second byte after a zero byte, and toByte keeps only the low
            // eight bits. The index must therefore stay within 0..255: 200 is sent as the byte
            // -56, which has the same bits, while 256 would be sent as 0.
            channelNumber.encodedBytes = byteArrayOf(0, index.toByte())
            channelNumber.encodedText = index.toString()
            channelNumber.encoded = true

            // Sends only the channel select; any code other than 3 ends with an empty list before
            // anything is read.
            val res = variableFetcherService.toVariablePacket(channelNumber, false, false)!!
            if (res.code != 3) {
                return items
            }

            // applyDataRule reads the node's variables for the selected channel; a true result
            // counts as an error and also yields an empty list.
            val hasError = variableFetcherService.applyDataRule(alarmsNode, RuleCopier.RuleState.createEmpty(), false)
            if (hasError) {
                return items
            }

            val quantityVariable = alarmsNode.findVariableByName(AlarmCatalog.quantityLabel)!!
            val typeVariable = alarmsNode.findVariableByName(AlarmCatalog.typeLabel)!!
            val thresholdVariable = alarmsNode.findVariableByName(AlarmCatalog.thresholdLabel)!!
            // Staged encodedBytes are used instead of rawBytes while encoded is set, and the same
            // rule applies to max and min below. A quantity staged by storeAddress and not yet
            // cleared by disconnect therefore decides the step and the bounds.
            val step: Float = if (quantityVariable.encoded) {
                AlarmCatalog.getStep(quantityVariable.encodedBytes!!)
            } else {
                AlarmCatalog.getStep(quantityVariable.rawBytes!!)
            }
            val threshValue = thresholdVariable.displayValue!!
            val alias = thresholdVariable.options[0] as ValueAlias
            // The threshold's first option is an alias: when the shown value equals its name, the
            // name is passed through unchanged. Otherwise the shown count of steps is scaled to a
            // real value. Example: shown 1234 with step 0.1 gives the float 123.4, which as a
            // double is about 123.40000153; setScale to the step's one decimal with HALF_EVEN
            // turns it back into "123.4".
            val thresholdValue = if (threshValue != alias.name) {
                val decimals = NumberClamp.countFloatDecimals(step)
                BigDecimal((thresholdVariable.displayValue!!.toFloat() * step).toDouble())
                    .setScale(decimals, RoundingMode.HALF_EVEN)
                    .toFloat()
                    .toString()
            } else {
                alias.name
            }

            val dynamicRangeNames = mutableListOf<String>()
            // The type choices come from the first range entry the device reports, unlike the
            // fixed Upper/Lower list of the offline branch.
            val names = (typeVariable.rangeList[0] as CountedNames).names
            names.forEach {
                dynamicRangeNames.add(it)
            }

            val max: Float =
                if (quantityVariable.encoded) {
                    AlarmCatalog.getMaximum(quantityVariable.encodedBytes!!)
                } else {
                    AlarmCatalog.getMaximum(quantityVariable.rawBytes!!)
                }

            val min: Float = if (quantityVariable.encoded) {
                AlarmCatalog.getMinimum(quantityVariable.encodedBytes!!)
            } else {
                AlarmCatalog.getMinimum(quantityVariable.rawBytes!!)
            }

            val item1 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_parameter.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_parameter)
                version = 2
                // Shows the staged text while encoded is set, otherwise the value read from the
                // device.
                model = if (quantityVariable.encoded) {
                    quantityVariable.encodedText
                } else {
                    quantityVariable.displayValue!!
                }
                // The choices are catalog names; checkSession maps the chosen name back to bytes
                // with findObisCode, so both must use the same names.
                channels = AlarmCatalog.listAlarmNames().toMutableList()
            }

            items.add(item1)

            val item2 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_threshold.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_threshold)
                version = 3
                model = thresholdValue //initial threshold
                vendor = min.toString() // minimum
                label = max.toString() // Max
                // Only the threshold item carries a step in ratio; the other items leave it unset.
                ratio = step // step
            }

            items.add(item2)

            val item3 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_type_of_threshold.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_type_of_threshold)
                version = 2
                model = typeVariable.displayValue!!
                channels = dynamicRangeNames
            }

            items.add(item3)

            val item4 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_hysteresis.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_hysteresis)
                version = 3
                // Hysteresis and delay show the device values but use fixed bounds here: 0..40 for
                // hysteresis and 0..999 for delay, whereas the offline branch uses 0..100 for
                // both.
                val h: FieldDefinition = alarmsNode.findVariableByName(AlarmCatalog.hysteresisLabel)!!
                model = h.displayValue!!
                vendor = 0.toString() // minimum
                label = 40.toString() // Max
                hardware = "%"
            }

            items.add(item4)

            val item5 = DeviceProfile().apply {
                title = R.string.m4m_configuration_alarm_delay.toString()
                firmware = context?.getString(R.string.m4m_configuration_alarm_delay)
                version = 3
                val d: FieldDefinition = alarmsNode.findVariableByName(AlarmCatalog.delayLabel)!!
                model = d.displayValue!!
                vendor = 0.toString() // minimum
                label = 999.toString() // Max
                hardware = "s"
            }

            items.add(item5)

            return items
        }
    }

    /**
     * Writes the edited dataset back to alarm channel index and returns whether every step
     * succeeded. Items are found by their id-text titles, except that the threshold text is read
     * from dataset[1], so the list must keep findMatching's order. It returns false when the
     * parameter name has no code in findObisCode, when a number does not parse, or when a send
     * returns a code other than 3. A missing item still throws through the !! checks.
     */
    override fun checkSession(
        deviceService: DeviceManager,
        variableFetcherService: RuleCopier,
        dataset: MutableList<DeviceProfile>,
        index: Int
    ): Boolean {
        if (deviceService.settings.isAvailable()) {
            val ofvIndex = 1
            // Only the threshold item's vendor and ratio change, each to a random whole number
            // from 0 to 99; nothing is sent.
            dataset[ofvIndex].vendor = Random.nextInt(0, 100).toString()
            dataset[ofvIndex].ratio = Random.nextInt(0, 100).toFloat()
            return true
        } else {
            val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
            val alarmNode = configNode.findNodeByName(AlarmCatalog.alarmsTitle)!!

            val channelNumber = alarmNode.findVariableByName(AlarmCatalog.channelAlarmNumberLabel)!!
            channelNumber.encodedBytes = byteArrayOf(0, index.toByte())
            channelNumber.encodedText = index.toString()
            channelNumber.encoded = true

            val param = R.string.m4m_configuration_alarm_parameter.toString()

            // find returns the first item with this title; if none matches, the !! on the next
            // line throws.
            val quantity = dataset.find { it.title!! == param }

            val quantityCode = AlarmCatalog.findObisCode(quantity!!.model!!)
                ?: return false
            val quantityVar = alarmNode.findVariableByName(AlarmCatalog.quantityLabel)!!
            quantityVar.encodedBytes = quantityCode
            quantityVar.encodedText = AlarmCatalog.findAlarmName(quantityCode)
            quantityVar.encoded = true

            // Everything below runs inside the try, so a NumberFormatException from toFloat or
            // toInt becomes false instead of escaping. Other exceptions are not caught here.
            val threshold: Float
            try {
                val maximum = AlarmCatalog.getMaximum(quantityVar.encodedBytes!!)
                val minimum = AlarmCatalog.getMinimum(quantityVar.encodedBytes!!)
                // The bounds for the chosen quantity are written before clampFloatItem runs, so
                // that call receives the item with this quantity's range rather than the range
                // findMatching stored.
                val max = dataset.find { it.title!! == R.string.m4m_configuration_alarm_threshold.toString() }!!
                max.vendor = minimum.toString()
                max.label = maximum.toString()

                NumberClamp.clampFloatItem(max)

                val dTh = max.model!!.toFloat()
                val step = AlarmCatalog.getStep(quantityCode)
                // Thresholds travel as a count of steps. With a step of 0.1, an entered 123.4
                // becomes 1234. The quotient is rounded to the nearest whole step, so a quotient
                // like 1233.99 is sent as 1234.
                threshold = round(dTh / step.toFloat())

                val thresholdVar = alarmNode.findVariableByName(AlarmCatalog.thresholdLabel)
                thresholdVar!!.encodedBytes = ByteConverter.reverseBytes(ByteConverter.longToBytes(threshold.toLong())!!)
                // While findMatching's order holds, dataset[1] is the same item as max, so this is
                // the model text read after the clamp.
                thresholdVar.encodedText = dataset[1].model!!
                thresholdVar.encoded = true

                val typeModelTitle = R.string.m4m_configuration_alarm_type_of_threshold.toString()
                val typeOfThresholdModel = dataset.find { it.title!! == typeModelTitle }!!.model!!

                val typeVar = alarmNode.findVariableByName(AlarmCatalog.typeLabel)!!
                // The buffer is bitCount*2 bytes and only byte 1 is set, to the chosen name's
                // position plus the range's count. For example, a count of 1 with the second name
                // matching (idx 1) gives 2. If no name matches, every byte stays 0, and a bitCount
                // of 0 would make byte 1 out of range once a name matches.
                val typeBytes = ByteArray(typeVar.bitCount * 2)
                var idx = 0
                (typeVar.rangeList[0] as CountedNames).names.forEach {
                    if (it == typeOfThresholdModel) {
                        typeBytes[1] = (idx + (typeVar.rangeList[0] as CountedNames).count.toByte()).toByte()
                    }
                    idx++
                }

                typeVar.encodedBytes = typeBytes
                typeVar.encodedText = typeOfThresholdModel
                typeVar.encoded = true

                val hysteresisModelTitle = R.string.m4m_configuration_alarm_hysteresis.toString()

                val hysteresisModel = dataset.find { it.title!! == hysteresisModelTitle }!!
                // Clamped before its model text is read, so the text taken on the next lines comes
                // after the clamp.
                NumberClamp.clampFloatItem(hysteresisModel)

                val hysteresisModelText = hysteresisModel.model!!
                val hysteresisVar = alarmNode.findVariableByName(AlarmCatalog.hysteresisLabel)!!
                // toInt rejects decimal text such as "12.5" with a NumberFormatException, which
                // the catch turns into false. The bytes are sized to bitCount*2 and their order is
                // reversed before staging, as for the threshold.
                val hysteresisBytes = ByteConverter.intToBytesClamped(hysteresisModelText.toInt(), hysteresisVar.bitCount * 2)!!

                hysteresisVar.encodedBytes = ByteConverter.reverseBytes(hysteresisBytes)
                hysteresisVar.encodedText = hysteresisModelText
                hysteresisVar.encoded =  true

                val delayModelTitle = R.string.m4m_configuration_alarm_delay.toString()

                val delayModel = dataset.find { it.title!! == delayModelTitle }!!
                NumberClamp.clampFloatItem(delayModel)

                val delayModelText = delayModel.model!!
                val delayVar = alarmNode.findVariableByName(AlarmCatalog.delayLabel)!!
                // The delay is parsed from its text into bitCount*2 bytes and reversed like the
                // hysteresis; the !! throws if the parse returns null.
                val delayBytes = ByteConverter.parseBytesOrEmpty(delayModelText, delayVar.bitCount * 2)!!

                delayVar.encodedBytes = ByteConverter.reverseBytes(delayBytes)
                delayVar.encodedText = delayModelText
                delayVar.encoded = true

                // The channel select is sent again after all five variables are staged. The batch
                // then passes the node's whole variable list in a single toPackets call, and any
                // code other than 3 from either send gives false.
                val res = variableFetcherService.toVariablePacket(channelNumber, false, false)!!
                if (res.code != 3) {
                    return false
                }

                val reply = variableFetcherService.toPackets(alarmNode.variables, false, false)!!
                if (reply.code != 3) {
                    return false
                }

                return true
            } catch (nfe: NumberFormatException) {
                return false
            }
        }

    }

    /**
     * Writes the alarm fields held in importedVarGroup to one channel. Each source variable is
     * looked up by name, so the order of importedVarGroup does not matter, but a missing name
     * throws. The channel byte sent is index + 1, so index 0 selects byte 1, while encodedText
     * keeps index itself.
     */
    override fun connectDevice(
        deviceService: DeviceManager,
        variableFetcherService: RuleCopier,
        importedVarGroup: Rule,
        index: Int
    ): OperationResult {
        val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
        val alarmBaseNode = configNode.findNodeByName(AlarmCatalog.alarmsTitle)!!

        val channelVariable = alarmBaseNode.findVariableByName(AlarmCatalog.channelAlarmNumberLabel)!!
        channelVariable.encodedBytes = byteArrayOf(0, (index + 1).toByte())
        channelVariable.encodedText = index.toString()
        channelVariable.encoded = true

        val quantityVariable = alarmBaseNode.findVariableByName(AlarmCatalog.quantityLabel)
        // Only the raw bytes are copied from the imported variable; no scaling or clamping is
        // applied.
        quantityVariable!!.encodedBytes = importedVarGroup.findVariableByName(AlarmCatalog.quantityLabel)!!.encodedBytes
        // encodedText gets the fixed text newValue for every field here; only encodedBytes carry
        // the imported data.
        quantityVariable.encodedText = "newValue"
        quantityVariable.encoded = true


        val thresholdVariable = alarmBaseNode.findVariableByName(AlarmCatalog.thresholdLabel)
        thresholdVariable!!.encodedBytes = importedVarGroup.findVariableByName(AlarmCatalog.thresholdLabel)!!.encodedBytes
        thresholdVariable.encodedText = "newValue"
        thresholdVariable.encoded = true

        val typeVariable = alarmBaseNode.findVariableByName(AlarmCatalog.typeLabel)
        typeVariable!!.encodedBytes = importedVarGroup.findVariableByName(AlarmCatalog.typeLabel)!!.encodedBytes
        typeVariable.encodedText = "newValue"
        typeVariable.encoded = true

        val hysteresisVariable = alarmBaseNode.findVariableByName(AlarmCatalog.hysteresisLabel)
        hysteresisVariable!!.encodedBytes = importedVarGroup.findVariableByName(AlarmCatalog.hysteresisLabel)!!.encodedBytes
        hysteresisVariable.encodedText = "newValue"
        hysteresisVariable.encoded = true

        val delayVariable = alarmBaseNode.findVariableByName(AlarmCatalog.delayLabel)
        delayVariable!!.encodedBytes = importedVarGroup.findVariableByName(AlarmCatalog.delayLabel)!!.encodedBytes
        delayVariable.encodedText = "newValue"
        delayVariable.encoded = true

        // The channel send is checked first. A failing write below returns its own result;
        // otherwise the channel result is what the caller gets.
        val res = variableFetcherService.toVariablePacket(channelVariable, false, false)!!
        if (res.code != 3) {
            return res
        }

        // Each field goes in its own packet, in this order. The first code other than 3 is
        // returned at once and the later fields are not sent, while a null reply is passed over
        // without a check.
        variableFetcherService.toVariablePacket(quantityVariable, false, false)?.let { if (it.code != 3) return it }
        variableFetcherService.toVariablePacket(thresholdVariable, false, false)?.let { if (it.code != 3) return it }
        variableFetcherService.toVariablePacket(typeVariable, false, false)?.let { if (it.code != 3) return it }
        variableFetcherService.toVariablePacket(hysteresisVariable, false, false)?.let { if (it.code != 3) return it }
        variableFetcherService.toVariablePacket(delayVariable, false, false)?.let { if (it.code != 3) return it }

        return res
    }

    /**
     * Reads complex alarm index and returns a Rule holding the channel variable, then the four
     * components, then the operators variable. If the configuration has no complex alarms node, an
     * empty Rule comes back without any device call.
     */
    override fun readValue(deviceService: DeviceManager, variableFetcherService: RuleCopier, index: Int): Rule {
        val outRule = Rule()

        val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
        val compoundAlarmNode = configNode.findNodeByName(AlarmCatalog.complexAlarmsTitle)
            ?: return outRule

        // Here the channel byte is index itself, with the same 0..255 limit as the alarm channel.
        val channelVariable = compoundAlarmNode.findVariableByName(AlarmCatalog.channelComplexAlarmNumberLabel)!!
        channelVariable.encodedBytes = byteArrayOf(0, index.toByte())
        channelVariable.encodedText = index.toString()
        channelVariable.encoded = true

        // A failed channel send or read throws, so no earlier channel's values are exported as
        // this one's.
        if (variableFetcherService.toVariablePacket(channelVariable, false, false)?.code != 3 ||
            variableFetcherService.applyDataRule(
            compoundAlarmNode,
            RuleCopier.RuleState.createEmpty(), false
        )) throw IOException("Complex alarm $index not read")

        // The channel variable is included first, unlike readStatus, which leaves it out.
        outRule.variables.add(channelVariable)

        val component1Var = compoundAlarmNode.findVariableByName(AlarmCatalog.component1Label)!!
        val component2Var = compoundAlarmNode.findVariableByName(AlarmCatalog.component2Label)!!
        val component3Var = compoundAlarmNode.findVariableByName(AlarmCatalog.component3Label)!!
        val component4Var = compoundAlarmNode.findVariableByName(AlarmCatalog.component4Label)!!
        val operatorVar = compoundAlarmNode.findVariableByName(AlarmCatalog.operatorsLabel)!!

        outRule.variables.add(component1Var)
        outRule.variables.add(component2Var)
        outRule.variables.add(component3Var)
        outRule.variables.add(component4Var)
        outRule.variables.add(operatorVar)

        return outRule
    }

    /**
     * Reads alarm channel index and returns its quantity, threshold, type, hysteresis and delay in
     * that order, without the channel variable. Unlike readValue, a missing alarms node throws
     * through !! instead of giving an empty Rule.
     */
    override fun readStatus(deviceService: DeviceManager, variableFetcherService: RuleCopier, index: Int): Rule {
        val outRule = Rule()

        val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
        val baseNode = configNode.findNodeByName(AlarmCatalog.alarmsTitle)!!

        val channelNumberVariable = baseNode.findVariableByName(AlarmCatalog.channelAlarmNumberLabel)!!
        channelNumberVariable.encodedBytes = byteArrayOf(0, index.toByte())
        channelNumberVariable.encodedText = index.toString()
        channelNumberVariable.encoded = true

        // A failed send or read throws, so no earlier channel's values are exported as this one's.
        if (variableFetcherService.toVariablePacket(channelNumberVariable, false, false)?.code != 3 ||
            variableFetcherService.applyDataRule(
            baseNode,
            RuleCopier.RuleState.createEmpty(), false
        )) throw IOException("Alarm $index not read")

        val quantityVar = baseNode.findVariableByName(AlarmCatalog.quantityLabel)!!
        val typeVar = baseNode.findVariableByName(AlarmCatalog.typeLabel)!!
        val thresholdVar = baseNode.findVariableByName(AlarmCatalog.thresholdLabel)!!

        outRule.variables.add(quantityVar)
        outRule.variables.add(thresholdVar)
        outRule.variables.add(typeVar)

        val hysteresisVar = baseNode.findVariableByName(AlarmCatalog.hysteresisLabel)!!
        outRule.variables.add(hysteresisVar)

        val delayVar = baseNode.findVariableByName(AlarmCatalog.delayLabel)!!
        outRule.variables.add(delayVar)

        return outRule
    }

    /**
     * Writes the complex alarm fields held in importedVarGroup to complex alarm index. Sources are
     * found by name in importedVarGroup.variables, so their order does not matter, but a missing
     * name throws. The channel byte is index itself, not index + 1 as in connectDevice.
     */
    override fun connectWithRetry(
        deviceService: DeviceManager,
        variableFetcherService: RuleCopier,
        importedVarGroup: Rule,
        index: Int
    ): OperationResult {
        val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
        val compoundAlarmNode = configNode.findNodeByName(AlarmCatalog.complexAlarmsTitle)!!
        val rule = Rule()

        val channelNumberVariable = compoundAlarmNode.findVariableByName(AlarmCatalog.channelComplexAlarmNumberLabel)
        channelNumberVariable!!.encodedBytes = byteArrayOf(0, index.toByte())
        channelNumberVariable.encodedText = index.toString()
        channelNumberVariable.encoded = true

        val firstComponentVariable = compoundAlarmNode.findVariableByName(AlarmCatalog.component1Label)
        firstComponentVariable!!.encodedBytes = importedVarGroup.variables.find { it.name == AlarmCatalog.component1Label }!!.encodedBytes
        firstComponentVariable.encodedText = "newValue"
        firstComponentVariable.encoded = true

        val secondComponentVariable = compoundAlarmNode.findVariableByName(AlarmCatalog.component2Label)
        secondComponentVariable!!.encodedBytes = importedVarGroup.variables.find { it.name == AlarmCatalog.component2Label }!!.encodedBytes
        secondComponentVariable.encodedText = "newValue"
        secondComponentVariable.encoded = true

        val thirdComponentVariable = compoundAlarmNode.findVariableByName(AlarmCatalog.component3Label)
        thirdComponentVariable!!.encodedBytes = importedVarGroup.variables.find { it.name == AlarmCatalog.component3Label }!!.encodedBytes
        thirdComponentVariable.encodedText = "newValue"
        thirdComponentVariable.encoded = true

        val fourComponentVariable = compoundAlarmNode.findVariableByName(AlarmCatalog.component4Label)
        fourComponentVariable!!.encodedBytes = importedVarGroup.variables.find { it.name == AlarmCatalog.component4Label }!!.encodedBytes
        fourComponentVariable.encodedText = "newValue"
        fourComponentVariable.encoded = true

        val operatorV= compoundAlarmNode.findVariableByName(AlarmCatalog.operatorsLabel)
        operatorV!!.encodedBytes = importedVarGroup.variables.find { it.name == AlarmCatalog.operatorsLabel }!!.encodedBytes
        operatorV.encodedText = "newValue"
        operatorV.encoded = true

        // A failed channel select is returned before any component is sent.
        val res = variableFetcherService.toVariablePacket(channelNumberVariable, false, false)!!
        if (res.code != 3) {
            return res
        }

        // The list is replaced with one holding only the five fields, so the channel variable is
        // not sent again in the batch.
        rule.variables = mutableListOf()
        rule.variables.add(firstComponentVariable)
        rule.variables.add(secondComponentVariable)
        rule.variables.add(thirdComponentVariable)
        rule.variables.add(fourComponentVariable)
        rule.variables.add(operatorV)

        // The batch result is returned as it is, whatever its code; a null reply throws through
        // !!.
        val reply = variableFetcherService.toPackets(rule.variables, false, false)!!


        return reply

    }

    /**
     * Stages the alarms node's quantity from a display label without sending anything, and does
     * nothing when settings report isAvailable. A label unknown to findObisCode throws through !!,
     * whereas checkSession returns false for the same case. findMatching uses the staged bytes
     * while encoded stays set, until disconnect clears them.
     */
    override fun storeAddress(deviceService: DeviceManager, variableFetcherService: RuleCopier, obisCodeLabel: String) {

        if (deviceService.settings.isAvailable()) {
            return
        }

        val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
        val alarmsNode = configNode.findNodeByName(AlarmCatalog.alarmsTitle)!!

        val address = AlarmCatalog.findObisCode(obisCodeLabel)!!
        val quantityVar = alarmsNode.findVariableByName(AlarmCatalog.quantityLabel)!!
        quantityVar.encodedBytes = address
        quantityVar.encodedText = AlarmCatalog.findAlarmName(address)
        quantityVar.encoded = true

    }

    /**
     * Does nothing when settings report isAvailable, and makes no device call in any case.
     */
    override fun disconnect(deviceService: DeviceManager, variableFetcherService: RuleCopier) {
        if (deviceService.settings.isAvailable()) {
            return
        }
        val configNode = deviceService.settings.telemetry.findPageByName(ConfigStrings.configuration)!!
        val alarmsNode = configNode.findNodeByName(AlarmCatalog.alarmsTitle)!!

        // Only variables with encoded set are touched, and only in the alarms node; staging on the
        // complex alarms node is left as it is. Afterwards findMatching reads rawBytes again.
        alarmsNode.variables.forEach { variable ->
            if (variable.encoded) {
                variable.encodedBytes = null
                variable.encodedText = null
                variable.encoded = false
            }
        }

    }

}
