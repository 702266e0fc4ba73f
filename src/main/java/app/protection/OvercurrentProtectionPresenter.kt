package app.protection

import android.content.Context
import androidx.core.content.ContextCompat
import app.data.field.DeviceNode
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.device.contract.DeviceManager
import app.device.contract.RuleCopier
import app.device.contract.RuleVisitor
import app.device.model.DeviceModel
import app.device3.ChannelInfo
import app.device3.ValueType
import app.di.EntryPointHelper
import app.meter.MeterController
import app.meter.MeterController.LocationSignal
import app.meter.MeterController.MeasureMode
import app.meter.MeterController.MeasurementSnapshot
import ble.device.ProtectionCatalog.ProtectionState
import ble.device.ProtectionCatalog.ProtectionThresholds
import chart.ChartListener
import chart.ChartView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.EntryXComparator
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.OperationResult
import device.config.BlePayloads
import device.config.CurveCalculator
import device.config.DebugLogger
import it.abb.ekipconnect.R
import monitor.DisplayValues
import provider.DataSourceProvider
import java.util.Collections

/**
 * Nearly all state here is filled by loadPage. The refresh methods it calls dereference each
 * snapshot's bound unit with !!, so they need that unit to be bound.
 */
class OvercurrentProtectionPresenter(context: Context) : MeterController {
    /**
     * Receives onProtectionStateChanged and onLineDataUpdated from refreshSavedCurve and
     * writeChanges. While it is null, those notifications are skipped but the series are still
     * rebuilt.
     */
    override var chart: ChartView? = null
    /**
     * Receives activeSeries from refreshChart. With null, the edited series is still rebuilt but
     * nobody is notified.
     */
    override var chartUpdater: ChartListener? = null
    /**
     * Right edge of the curve in x, recomputed by each applyLimits call. Points beyond it are
     * clamped back, and the last series is closed with a point at this x.
     */
    var maxCurrent: Double = 0.0
    /**
     * Recomputed by applyLimits from the L and S time maxima. It is used only to trim repeated
     * leading samples.
     */
    var maxTime: Double = 0.0
    /**
     * Set by selectProtection and cleared to null by discardChanges. Every edit method branches on
     * it to choose which pendingSettings value and which field it changes.
     */
    override var protectionType: ValueType? = null
    /**
     * Passed to chartUpdater on every refreshChart. It is true after selectProtection and false
     * after discardChanges.
     */
    var enabled: Boolean = false
    /**
     * This is a var because writeChanges replaces it with a copy of activeSeries.
     */
    var standbySeries: LineData = LineData()
    /**
     * Edited curve. updateDataSets(context, true) clears it and refills it in place, and
     * refreshChart hands it to chartUpdater.
     */
    val activeSeries: LineData = LineData()
    /**
     * Working samples of applyLimits: filled from CurveCalculator.buildCurveSamples, then clamped,
     * trimmed, turned to log10 time and sorted by x before being split into the three point lists.
     */
    val coordinates: MutableList<LocationSignal> = ArrayList()
    override val overloadProtection: MeasurementSnapshot = MeasurementSnapshot()
    override val timeOvercurrent: MeasurementSnapshot = MeasurementSnapshot()
    override val instantaneousOvercurrent: MeasurementSnapshot =
        MeasurementSnapshot()
    override val earthFault: MeasurementSnapshot = MeasurementSnapshot()
    /**
     * bindAllProtections looks up the same node name for both directional snapshots, so both
     * receive the same first matching node. They differ only in the threshold id that loadPage
     * reads from it.
     */
    val directionalFwd: MeasurementSnapshot = MeasurementSnapshot()
    val directionalBwd: MeasurementSnapshot = MeasurementSnapshot()
    /**
     * Values as read from the device, filled by the update*Settings methods. refreshAndApply
     * builds the curve points from it.
     */
    override val userSettings: ProtectionState = ProtectionState()
    /**
     * Rebuilt by every applyLimits call, with x as current and y as log10 time. updateDataSets
     * adds each list as a data set only when it is not empty.
     */
    val lSeriesPoints: MutableList<Entry> = ArrayList()
    val sSeriesPoints: MutableList<Entry> = ArrayList()
    val iSeriesPoints: MutableList<Entry> = ArrayList()
    /**
     * Texts and flags shown on screen. The update methods and edit methods write to it, and
     * discardChanges resets it through resetMainValues.
     */
    override val protectionView: DisplayValues = DisplayValues()
    /**
     * Option names for a list-based G time, refilled by updateSelectedValues when
     * protectionView.visible is true.
     */
    override val labels: MutableList<String> = ArrayList()
    private val protectionLimits: ProtectionThresholds = ProtectionThresholds()
    /**
     * Holds edited values, and the edited curve is drawn from it. It starts as a fresh
     * ProtectionState, and discardChanges replaces it with another fresh one, so its unedited
     * values are ProtectionState defaults until resetPendingSettings copies userSettings in.
     */
    private var pendingSettings: ProtectionState = ProtectionState()
    /**
     * loadPage checks settings.isAvailable() here to decide whether applyDataRules runs;
     * writeChanges checks it to decide whether packets are built.
     */
    private val parameterReader: DeviceManager
    /**
     * Applies data rules to the bound nodes in loadPage when the settings model is not available.
     */
    private val itemWriter: RuleVisitor
    /**
     * Applies variable rules to the fields collected in loadPage, and in writeChanges builds
     * packets from the edited fields.
     */
    private val itemRules: RuleCopier

    init {
        // configSource backs parameterReader, deviceInfoSource backs itemWriter, and
        // measurementSource backs itemRules.
        val entryPoint = EntryPointHelper.getEntryPoint(context, DataSourceProvider::class.java)
        parameterReader = entryPoint.configSource
        itemWriter = entryPoint.deviceInfoSource
        itemRules = entryPoint.measurementSource
    }

    /**
     * Maps a curve-function display text to a MeasureMode by exact, case-sensitive match. null or
     * any other text, such as "standard inverse si", gives CONSTANT; "t=k/I^4" and "t=k/i^2" each
     * match only in the letter case written here.
     */
    private fun parseCurveType(value: String?): MeasureMode {
        var mode = MeasureMode.CONSTANT
        when (value) {
            "Standard Inverse SI" -> mode = MeasureMode.SI
            "Very Inverse VI" -> mode = MeasureMode.VI
            "Extremely Inverse EI" -> mode = MeasureMode.EI
            "t=k/I^4" -> mode = MeasureMode.K_OVER_I4
            "t=k/i^2" -> mode = MeasureMode.K_OVER_I2
        }
        return mode
    }

    /**
     * Returns the bound nodes of L, S, I, G and the forward directional protection, in that order,
     * skipping unbound ones; directionalBwd is never added. If nothing is bound the list is empty,
     * and loadPage passes it to applyDataRules.
     */
    private fun collectStatusItems(): MutableList<Rule> {
        val statuses: MutableList<Rule> = mutableListOf<Rule>()
        if (overloadProtection.unit != null) {
            statuses.add(overloadProtection.unit!!)
        }
        if (timeOvercurrent.unit != null) {
            statuses.add(timeOvercurrent.unit!!)
        }
        if (instantaneousOvercurrent.unit != null) {
            statuses.add(instantaneousOvercurrent.unit!!)
        }
        if (earthFault.unit != null) {
            statuses.add(earthFault.unit!!)
        }
        if (directionalFwd.unit != null) {
            statuses.add(directionalFwd.unit!!)
        }
        return statuses
    }

    /**
     * Walks device.nodes in order and stores the first node whose name matches ignoring case. When
     * no node matches, unit keeps whatever it held before, which may be a node from an earlier
     * loadPage.
     */
    private fun bindNamedItem(
        snapshot: MeasurementSnapshot,
        name: String,
        device: DeviceNode
    ) {
        val items = device.nodes
        var idx = 0
        val count = items.size
        while (idx < count) {
            if (items[idx].name.equals(name, ignoreCase = true)) {
                snapshot.unit = items[idx]
                break
            }
            idx++
        }
    }

    /**
     * Each text must equal a node name apart from letter case. Changing any of these strings
     * leaves that protection unbound and its fields unread.
     */
    private fun bindAllProtections(device: DeviceNode) {
        bindNamedItem(
            overloadProtection,
            "Overload Protection (L - ANSI 49)", device
        )
        bindNamedItem(
            timeOvercurrent,
            "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)", device
        )
        bindNamedItem(
            instantaneousOvercurrent,
            "Instantaneous overcurrent protection (I - ANSI 50)", device
        )
        bindNamedItem(
            earthFault,
            "Earth fault protection (G - ANSI 50N TD/68/51N)", device
        )
        bindNamedItem(
            directionalFwd,
            "Directional overcurrent protection (D - ANSI 67/68)", device
        )
        bindNamedItem(
            directionalBwd,
            "Directional overcurrent protection (D - ANSI 67/68)", device
        )
    }

    /**
     * Acts only when the device model reports available. It makes the pending edit the field's
     * current value by copying encodedBytes to rawBytes and encodedText to displayValue, then
     * clears the encoded flag; in that case item must be non-null.
     */
    private fun restoreBaseline(device: DeviceModel, item: FieldDefinition?) {
        if (device.isAvailable()) {
            item!!.rawBytes = item.encodedBytes
            item.displayValue = item.encodedText
            item.encoded = false
        }
    }

    // Float.MIN_VALUE and Float.MAX_VALUE mark a missing limit
    private fun updateDisplayValues() {
        if (overloadProtection.power != null) {
            protectionLimits.lThresholdMin = (if (overloadProtection.power!!.rangeMin != Float.MIN_VALUE)
                overloadProtection.power!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.lThresholdStep = overloadProtection.power!!.scale.toDouble()
            protectionLimits.lThresholdMax = (if (overloadProtection.power!!.rangeMax != Float.MAX_VALUE)
                overloadProtection.power!!.rangeMax else Float.NaN).toDouble()
        }

        if (overloadProtection.frequency != null) {
            protectionLimits.lTimeMin = (if (overloadProtection.frequency!!.rangeMin != Float.MIN_VALUE)
                overloadProtection.frequency!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.lTimeStep = overloadProtection.frequency!!.scale.toDouble()
            protectionLimits.lTimeMax = (if (overloadProtection.frequency!!.rangeMax != Float.MAX_VALUE)
                overloadProtection.frequency!!.rangeMax else Float.NaN).toDouble()
        }

        if (timeOvercurrent.power != null) {
            protectionLimits.sThresholdMin = (if (timeOvercurrent.power!!.rangeMin != Float.MIN_VALUE)
                timeOvercurrent.power!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.sThresholdStep = timeOvercurrent.power!!.scale.toDouble()
            protectionLimits.sThresholdMax = (if (timeOvercurrent.power!!.rangeMax != Float.MAX_VALUE)
                timeOvercurrent.power!!.rangeMax else Float.NaN).toDouble()
        }

        if (timeOvercurrent.frequency != null) {
            protectionLimits.sTimeMin = (if (timeOvercurrent.frequency!!.rangeMin != Float.MIN_VALUE)
                timeOvercurrent.frequency!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.sTimeStep = timeOvercurrent.frequency!!.scale.toDouble()
            protectionLimits.sTimeMax = (if (timeOvercurrent.frequency!!.rangeMax != Float.MAX_VALUE)
                timeOvercurrent.frequency!!.rangeMax else Float.NaN).toDouble()
        }

        if (instantaneousOvercurrent.power != null) {
            protectionLimits.iThresholdMin = (if (instantaneousOvercurrent.power!!.rangeMin != Float.MIN_VALUE)
                instantaneousOvercurrent.power!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.iThresholdStep = instantaneousOvercurrent.power!!.scale.toDouble()
            protectionLimits.iThresholdMax = (if (instantaneousOvercurrent.power!!.rangeMax != Float.MAX_VALUE)
                instantaneousOvercurrent.power!!.rangeMax else Float.NaN).toDouble()
        }

        if (earthFault.power != null) {
            protectionLimits.gThresholdMin = (if (earthFault.power!!.rangeMin != Float.MIN_VALUE)
                earthFault.power!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.gThresholdStep = earthFault.power!!.scale.toDouble()
            protectionLimits.gThresholdMax = (if (earthFault.power!!.rangeMax != Float.MAX_VALUE)
                earthFault.power!!.rangeMax else Float.NaN).toDouble()
        }

        if (earthFault.frequency != null) {
            protectionLimits.gTimeMin = (if (earthFault.frequency!!.rangeMin != Float.MIN_VALUE)
                earthFault.frequency!!.rangeMin else Float.NaN).toDouble()
            protectionLimits.gTimeStep = earthFault.frequency!!.scale.toDouble()
            protectionLimits.gTimeMax = (if (earthFault.frequency!!.rangeMax != Float.MAX_VALUE)
                earthFault.frequency!!.rangeMax else Float.NaN).toDouble()
        }
    }

    /**
     * Fills the edit panel for the selected type. cbPositionText and cbTrippedText show the
     * threshold range ends, primaryFlag and alarmText show the time range ends, and fallbackValue
     * and leftValue show the current display texts. primaryValue and rightValue show the pending
     * values only when these differ from userSettings.
     */
    private fun updateSelectedValues() {
        if (protectionType != null) {
            when (protectionType) {
                ValueType.TYPE_L -> {
                    protectionView.cbPositionText = if (overloadProtection.power != null) {
                        CurveCalculator.getFormatter(overloadProtection.power!!)
                            .format(overloadProtection.power!!.rangeMin)
                    } else {
                        "-"
                    }
                    protectionView.primaryFlag = if (overloadProtection.frequency != null) {
                        CurveCalculator.getFormatter(overloadProtection.frequency!!)
                            .format(overloadProtection.frequency!!.rangeMin)
                    } else {
                        "-"
                    }
                    protectionView.fallbackValue = if (overloadProtection.power != null)
                        overloadProtection.power!!.displayValue!! else "-"
                    protectionView.leftValue = if (overloadProtection.frequency != null)
                        overloadProtection.frequency!!.displayValue!! else "-"
                    // For example, pending 0.8 against saved 0.8 gives "-" in primaryValue;
                    // pending 0.9 shows 0.9 through the power field's formatter.
                    val thresholdChanged = pendingSettings.overloadThreshold != userSettings.overloadThreshold
                    val timeChanged = pendingSettings.overloadTime != userSettings.overloadTime
                    protectionView.primaryValue = if (thresholdChanged) {
                        CurveCalculator.getFormatter(overloadProtection.power!!)
                            .format(pendingSettings.overloadThreshold)
                    } else {
                        "-"
                    }
                    protectionView.rightValue = if (timeChanged) {
                        CurveCalculator.getFormatter(overloadProtection.frequency!!)
                            .format(pendingSettings.overloadTime)
                    } else {
                        "-"
                    }
                    protectionView.cbTrippedText = if (overloadProtection.power != null) {
                        CurveCalculator.getFormatter(overloadProtection.power!!)
                            .format(overloadProtection.power!!.rangeMax)
                    } else {
                        "-"
                    }
                    protectionView.alarmText = if (overloadProtection.frequency != null) {
                        CurveCalculator.getFormatter(overloadProtection.frequency!!)
                            .format(overloadProtection.frequency!!.rangeMax)
                    } else {
                        "-"
                    }
                }
                ValueType.TYPE_S -> {
                    protectionView.cbPositionText = if (timeOvercurrent.power != null) {
                        CurveCalculator.getFormatter(timeOvercurrent.power!!)
                            .format(timeOvercurrent.power!!.rangeMin)
                    } else {
                        "-"
                    }
                    protectionView.primaryFlag = if (timeOvercurrent.frequency != null) {
                        CurveCalculator.getFormatter(timeOvercurrent.frequency!!)
                            .format(timeOvercurrent.frequency!!.rangeMin)
                    } else {
                        "-"
                    }
                    protectionView.fallbackValue = if (timeOvercurrent.power != null)
                        timeOvercurrent.power!!.displayValue!! else "-"
                    protectionView.leftValue = if (timeOvercurrent.frequency != null)
                        timeOvercurrent.frequency!!.displayValue!! else "-"
                    val thresholdChanged = pendingSettings.shortDelayThreshold != userSettings.shortDelayThreshold
                    val timeChanged = pendingSettings.shortDelayTime != userSettings.shortDelayTime
                    protectionView.primaryValue = if (thresholdChanged) {
                        CurveCalculator.getFormatter(timeOvercurrent.power!!)
                            .format(pendingSettings.shortDelayThreshold)
                    } else {
                        "-"
                    }
                    protectionView.rightValue = if (timeChanged) {
                        CurveCalculator.getFormatter(timeOvercurrent.frequency!!)
                            .format(pendingSettings.shortDelayTime)
                    } else {
                        "-"
                    }
                    protectionView.cbTrippedText = if (timeOvercurrent.power != null) {
                        CurveCalculator.getFormatter(timeOvercurrent.power!!)
                            .format(timeOvercurrent.power!!.rangeMax)
                    } else {
                        "-"
                    }
                    protectionView.alarmText = if (timeOvercurrent.frequency != null) {
                        CurveCalculator.getFormatter(timeOvercurrent.frequency!!)
                            .format(timeOvercurrent.frequency!!.rangeMax)
                    } else {
                        "-"
                    }
                }
                ValueType.TYPE_I -> {
                    protectionView.cbPositionText = if (instantaneousOvercurrent.power != null) {
                        CurveCalculator.getFormatter(instantaneousOvercurrent.power!!)
                            .format(instantaneousOvercurrent.power!!.rangeMin)
                    } else {
                        "-"
                    }
                    protectionView.primaryFlag = "-"
                    protectionView.fallbackValue = if (instantaneousOvercurrent.power != null)
                        instantaneousOvercurrent.power!!.displayValue!! else "-"
                    protectionView.leftValue = "-"
                    val thresholdChanged = pendingSettings.instantThreshold != userSettings.instantThreshold
                    protectionView.primaryValue = if (thresholdChanged) {
                        CurveCalculator.getFormatter(instantaneousOvercurrent.power!!)
                            .format(pendingSettings.instantThreshold)
                    } else {
                        "-"
                    }
                    protectionView.rightValue = "-"
                    protectionView.cbTrippedText = if (instantaneousOvercurrent.power != null) {
                        CurveCalculator.getFormatter(instantaneousOvercurrent.power!!)
                            .format(instantaneousOvercurrent.power!!.rangeMax)
                    } else {
                        "-"
                    }
                    protectionView.alarmText = "-"
                }
                ValueType.TYPE_G -> {
                    // Both change flags are computed before the branch because both sides of the
                    // visibility test use timeChanged.
                    val thresholdChanged = pendingSettings.earthFaultThreshold != userSettings.earthFaultThreshold
                    val timeChanged = pendingSettings.earthFaultTime != userSettings.earthFaultTime
                    protectionView.cbPositionText = if (earthFault.power != null) {
                        CurveCalculator.getFormatter(earthFault.power!!)
                            .format(earthFault.power!!.rangeMin)
                    } else {
                        "-"
                    }
                    // updateEarthFaultSettings sets visible when the time field's type is 18. The
                    // G time is then chosen from a list, so the numeric time bounds are "-" and
                    // labels gets the option names.
                    if (protectionView.visible) {
                        protectionView.primaryFlag = "-"
                        protectionView.leftValue = if (earthFault.frequency != null)
                            earthFault.frequency!!.displayValue!! else "-"
                        protectionView.rightValue = if (timeChanged) {
                            CurveCalculator.getFormatter(earthFault.frequency!!)
                                .format(pendingSettings.earthFaultTime)
                        } else {
                            "-"
                        }
                        protectionView.alarmText = "-"
                        labels.clear()
                        var index = 0
                        // Reads rangeList entries 0 through options.size - 1, so rangeList needs
                        // at least options.size entries. A single entry may add several names.
                        while (index < earthFault.frequency!!.options.size) {
                            labels.addAll(earthFault.frequency!!.rangeList[index].names)
                            index++
                        }
                    } else {
                        protectionView.primaryFlag = if (earthFault.frequency != null) {
                            CurveCalculator.getFormatter(earthFault.frequency!!)
                                .format(earthFault.frequency!!.rangeMin)
                        } else {
                            "-"
                        }
                        protectionView.leftValue = if (earthFault.frequency != null)
                            earthFault.frequency!!.displayValue!! else "-"
                        protectionView.rightValue = if (timeChanged) {
                            CurveCalculator.getFormatter(earthFault.frequency!!)
                                .format(pendingSettings.earthFaultTime)
                        } else {
                            "-"
                        }
                        protectionView.alarmText = if (earthFault.frequency != null) {
                            CurveCalculator.getFormatter(earthFault.frequency!!)
                                .format(earthFault.frequency!!.rangeMax)
                        } else {
                            "-"
                        }
                    }
                    protectionView.fallbackValue = if (earthFault.power != null)
                        earthFault.power!!.displayValue!! else "-"
                    protectionView.primaryValue = if (thresholdChanged) {
                        CurveCalculator.getFormatter(earthFault.power!!)
                            .format(pendingSettings.earthFaultThreshold)
                    } else {
                        "-"
                    }
                    protectionView.cbTrippedText = if (earthFault.power != null) {
                        CurveCalculator.getFormatter(earthFault.power!!)
                            .format(earthFault.power!!.rangeMax)
                    } else {
                        "-"
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Sets the selected pending threshold by linear interpolation between its limits and returns
     * the threshold field to encode, or null for other types. Example: min 0.4, max 1.0 and
     * percent 50 give 0.4 + 0.6 * 50 / 100 = 0.7. The arithmetic runs in Float and is then
     * widened, and a NaN limit makes the result NaN.
     */
    private fun adjustCurrentByPercent(percent: Float): FieldDefinition? {
        var field: FieldDefinition? = null
        when (protectionType) {
            ValueType.TYPE_L -> {
                val min = protectionLimits.lThresholdMin.toFloat()
                val max = protectionLimits.lThresholdMax.toFloat()
                pendingSettings.overloadThreshold = (min + (max - min) * percent / 100).toDouble()
                field = overloadProtection.power
            }

            ValueType.TYPE_S -> {
                val min = protectionLimits.sThresholdMin.toFloat()
                val max = protectionLimits.sThresholdMax.toFloat()
                pendingSettings.shortDelayThreshold = (min + (max - min) * percent / 100).toDouble()
                field = timeOvercurrent.power
            }

            ValueType.TYPE_I -> {
                val min = protectionLimits.iThresholdMin.toFloat()
                val max = protectionLimits.iThresholdMax.toFloat()
                pendingSettings.instantThreshold = (min + (max - min) * percent / 100).toDouble()
                field = instantaneousOvercurrent.power
            }

            ValueType.TYPE_G -> {
                val min = protectionLimits.gThresholdMin.toFloat()
                val max = protectionLimits.gThresholdMax.toFloat()
                pendingSettings.earthFaultThreshold = (min + (max - min) * percent / 100).toDouble()
                field = earthFault.power
            }

            else -> {
            }
        }

        return field
    }

    /**
     * Acts only when the forward unit is enabled; that same flag also governs the backward
     * threshold. directionalEnabled needs both the unit flag and a STATUS text of Enabled, in any
     * letter case.
     */
    private fun updateDirectionalFwdSettings() {
        if (directionalFwd.unit!!.enabled) {
            protectionView.statusEnabled = true
            if (directionalFwd.current != null && directionalFwd.current!!.displayValue != null) {
                userSettings.directionalEnabled = directionalFwd.unit!!.enabled &&
                    directionalFwd.current!!.displayValue.equals("Enabled", ignoreCase = true)
            }
            if (directionalFwd.power != null && directionalFwd.power!!.displayValue != null) {
                // The parsed number becomes the user value and is then formatted again for
                // display, so the shown text follows the field's formatter rather than the raw
                // display text.
                userSettings.directionalForwardThreshold = CurveCalculator.parseFloatOrZero(directionalFwd.power!!.displayValue).toDouble()
                protectionView.tripStatus = CurveCalculator.getFormatter(directionalFwd.power!!)
                    .format(userSettings.directionalForwardThreshold)
            } else {
                protectionView.tripStatus = "-"
            }
            if (directionalBwd.power != null && directionalBwd.power!!.displayValue != null) {
                userSettings.directionalBackwardThreshold = CurveCalculator.parseFloatOrZero(directionalBwd.power!!.displayValue).toDouble()
                protectionView.tripValue = CurveCalculator.getFormatter(directionalBwd.power!!)
                    .format(userSettings.directionalBackwardThreshold)
                // Returning here keeps the backward text just set. Without a usable backward
                // threshold, execution falls through and tripValue becomes "-".
                return
            }
            protectionView.tripValue = "-"
        } else {
            protectionView.statusEnabled = false
        }
    }

    /**
     * Same pattern as S, applied to G, plus the visibility flag for a list-based time. The time is
     * shown as the raw display text rather than reformatted, unlike the threshold.
     */
    private fun updateEarthFaultSettings() {
        if (earthFault.unit!!.enabled) {
            protectionView.timingEnabled = true
            // This line needs earthFault.frequency to be bound. The result switches
            // updateSelectedValues between the option list and numeric bounds for the G time.
            protectionView.visible = earthFault.frequency!!.type == 18
            if (earthFault.current != null && earthFault.current!!.displayValue != null) {
                userSettings.earthFaultEnabled = earthFault.unit!!.enabled &&
                    earthFault.current!!.displayValue.equals("Enabled", ignoreCase = true)
            }
            if (earthFault.power != null && earthFault.power!!.displayValue != null) {
                userSettings.earthFaultThreshold = CurveCalculator.parseFloatOrZero(earthFault.power!!.displayValue).toDouble()
                protectionView.extraText2 = CurveCalculator.getFormatter(earthFault.power!!)
                    .format(userSettings.earthFaultThreshold)
            } else {
                protectionView.extraText2 = "-"
            }
            if (earthFault.frequency != null && earthFault.frequency!!.displayValue != null) {
                userSettings.earthFaultTime = CurveCalculator.parseFloatOrZero(earthFault.frequency!!.displayValue).toDouble()
                protectionView.displayText = earthFault.frequency!!.displayValue!!
            } else {
                protectionView.displayText = "-"
            }
            if (earthFault.voltage != null && earthFault.voltage!!.displayValue != null) {
                userSettings.earthFaultFunction = parseCurveType(earthFault.voltage!!.displayValue)
            }
        } else {
            protectionView.timingEnabled = false
        }
    }

    private fun updateInstantaneousSettings() {
        if (instantaneousOvercurrent.unit!!.enabled) {
            protectionView.tripEnabled = true
            if (instantaneousOvercurrent.current != null &&
                instantaneousOvercurrent.current!!.displayValue != null
            ) {
                userSettings.instantEnabled = instantaneousOvercurrent.unit!!.enabled &&
                    instantaneousOvercurrent.current!!.displayValue.equals("Enabled", ignoreCase = true)
            }
            if (instantaneousOvercurrent.power != null &&
                instantaneousOvercurrent.power!!.displayValue != null
            ) {
                userSettings.instantThreshold =
                    CurveCalculator.parseFloatOrZero(instantaneousOvercurrent.power!!.displayValue).toDouble()
                protectionView.tripText2 = CurveCalculator.getFormatter(instantaneousOvercurrent.power!!)
                    .format(userSettings.instantThreshold)
            } else {
                protectionView.tripText2 = "-"
            }
            protectionView.extraText = "-"
            userSettings.instantFunction = MeasureMode.CONSTANT
        } else {
            protectionView.tripEnabled = false
        }
    }

    /**
     * Threshold and time are parsed from the display texts and formatted again for warningText and
     * timingText, and the function goes through parseCurveType. A missing field shows "-" and
     * leaves its old userSettings value.
     */
    private fun updateOverloadSettings() {
        // Unlike S, I, G and D, overload has no visibility flag and ignores unit.isEnabled.
        // overloadEnabled follows the Status text alone.
        if (overloadProtection.current != null && overloadProtection.current!!.displayValue != null) {
            userSettings.overloadEnabled =
                overloadProtection.current!!.displayValue.equals("Enabled", ignoreCase = true)
        }
        if (overloadProtection.power != null && overloadProtection.power!!.displayValue != null) {
            userSettings.overloadThreshold = CurveCalculator.parseFloatOrZero(overloadProtection.power!!.displayValue).toDouble()
            protectionView.warningText = CurveCalculator.getFormatter(overloadProtection.power!!)
                .format(userSettings.overloadThreshold)
        } else {
            protectionView.warningText = "-"
        }
        if (overloadProtection.frequency != null && overloadProtection.frequency!!.displayValue != null) {
            userSettings.overloadTime = CurveCalculator.parseFloatOrZero(overloadProtection.frequency!!.displayValue).toDouble()
            protectionView.timingText = CurveCalculator.getFormatter(overloadProtection.frequency!!)
                .format(userSettings.overloadTime)
        } else {
            protectionView.timingText = "-"
        }
        if (overloadProtection.voltage != null && overloadProtection.voltage!!.displayValue != null) {
            userSettings.overloadFunction = parseCurveType(overloadProtection.voltage!!.displayValue)
        }
    }

    /**
     * Like overload, but gated on the S unit's enabled flag. When that flag is off, only
     * warningEnabled is cleared and the S values in userSettings keep their previous contents.
     */
    private fun updateTimeOvercurrentSettings() {
        if (timeOvercurrent.unit!!.enabled) {
            protectionView.warningEnabled = true
            if (timeOvercurrent.current != null && timeOvercurrent.current!!.displayValue != null) {
                userSettings.shortDelayEnabled = timeOvercurrent.unit!!.enabled &&
                    timeOvercurrent.current!!.displayValue.equals("Enabled", ignoreCase = true)
            }
            if (timeOvercurrent.power != null && timeOvercurrent.power!!.displayValue != null) {
                userSettings.shortDelayThreshold = CurveCalculator.parseFloatOrZero(timeOvercurrent.power!!.displayValue).toDouble()
                protectionView.tripText = CurveCalculator.getFormatter(timeOvercurrent.power!!)
                    .format(userSettings.shortDelayThreshold)
            } else {
                protectionView.tripText = "-"
            }
            if (timeOvercurrent.frequency != null && timeOvercurrent.frequency!!.displayValue != null) {
                userSettings.shortDelayTime = CurveCalculator.parseFloatOrZero(timeOvercurrent.frequency!!.displayValue).toDouble()
                protectionView.timingText2 = CurveCalculator.getFormatter(timeOvercurrent.frequency!!)
                    .format(userSettings.shortDelayTime)
            } else {
                protectionView.timingText2 = "-"
            }
            if (timeOvercurrent.voltage != null && timeOvercurrent.voltage!!.displayValue != null) {
                userSettings.shortDelayFunction = parseCurveType(timeOvercurrent.voltage!!.displayValue)
            }
        } else {
            protectionView.warningEnabled = false
        }
    }

    /**
     * Rebuilds userSettings and the summary texts from the bound fields. Every call after the
     * first needs its snapshot's unit to be bound.
     */
    private fun refreshAllSettings() {
        updateOverloadSettings()
        updateTimeOvercurrentSettings()
        updateInstantaneousSettings()
        updateEarthFaultSettings()
        updateDirectionalFwdSettings()
    }

    /**
     * userSettings must be refreshed first because applyLimits builds the curve points from it.
     */
    private fun refreshAndApply() {
        refreshAllSettings()
        applyLimits(userSettings)
    }

    fun updateDataSets(context: Context?, edited: Boolean) {
        if (context == null) {
            return
        }
        val lDataSet = LineDataSet(lSeriesPoints, "L")
        val mode = LineDataSet.Mode.LINEAR
        lDataSet.setMode(mode)
        lDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue60))
        lDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorGrey70))
        lDataSet.setDrawValues(false)
        lDataSet.setDrawCircles(false)
        // Every branch below sets this same 2f width again, so only the colors differ by
        // selection.
        val lineWidth = 2.toFloat()
        lDataSet.setLineWidth(lineWidth)
        val sDataSet = LineDataSet(sSeriesPoints, "S")
        sDataSet.setMode(mode)
        sDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue60))
        sDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorGrey70))
        sDataSet.setDrawValues(false)
        sDataSet.setDrawCircles(false)
        sDataSet.setLineWidth(lineWidth)
        val iDataSet = LineDataSet(iSeriesPoints, "I")
        iDataSet.setMode(mode)
        iDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue60))
        iDataSet.setHighLightColor(ContextCompat.getColor(context, R.color.colorGrey70))
        iDataSet.setDrawValues(false)
        iDataSet.setDrawCircles(false)
        iDataSet.setLineWidth(lineWidth)
        if (edited && protectionType != null) {
            when (protectionType) {
                ValueType.TYPE_L -> {
                    lDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue60))
                    sDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue30))
                    iDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue30))
                    lDataSet.setLineWidth(lineWidth)
                    sDataSet.setLineWidth(lineWidth)
                    iDataSet.setLineWidth(lineWidth)
                }
                ValueType.TYPE_S -> {
                    lDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue30))
                    sDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue60))
                    iDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue30))
                    lDataSet.setLineWidth(lineWidth)
                    sDataSet.setLineWidth(lineWidth)
                    iDataSet.setLineWidth(lineWidth)
                }
                ValueType.TYPE_I -> {
                    lDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue30))
                    sDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue30))
                    iDataSet.setColor(ContextCompat.getColor(context, R.color.colorBlue60))
                    lDataSet.setLineWidth(lineWidth)
                    sDataSet.setLineWidth(lineWidth)
                    iDataSet.setLineWidth(lineWidth)
                }
                ValueType.TYPE_G -> {
                    lDataSet.setLineWidth(lineWidth)
                    sDataSet.setLineWidth(lineWidth)
                    iDataSet.setLineWidth(lineWidth)
                }
                else -> {
                    lDataSet.setLineWidth(lineWidth)
                    sDataSet.setLineWidth(lineWidth)
                    iDataSet.setLineWidth(lineWidth)
                }
            }
        }
        // Edited curves go to activeSeries and saved ones to standbySeries; clearValues() runs on the target
        // before any set is added.
        if (edited) {
            activeSeries.clearValues()
        } else {
            standbySeries.clearValues()
        }
        // Empty lists add no data set, so a protection with no points drops out of the chart
        // instead of showing an empty line.
        if (lSeriesPoints.isNotEmpty()) {
            if (edited) {
                activeSeries.addDataSet(lDataSet)
            } else {
                standbySeries.addDataSet(lDataSet)
            }
        }
        if (sSeriesPoints.isNotEmpty()) {
            if (edited) {
                activeSeries.addDataSet(sDataSet)
            } else {
                standbySeries.addDataSet(sDataSet)
            }
        }
        if (iSeriesPoints.isNotEmpty()) {
            if (edited) {
                activeSeries.addDataSet(iDataSet)
            } else {
                standbySeries.addDataSet(iDataSet)
            }
        }
    }

    /**
     * Rebuilds coordinates and the three point lists from the given settings, either user or
     * pending. The steps are: x bounds from CurveCalculator.adjustBounds, sampling, clamping,
     * trimming, log10 of time, sorting by x, splitting by type with joints, and a closing point.
     * Every early return happens after the lists are cleared, so the chart then has no curve.
     */
    fun applyLimits(userSettings: ProtectionState) {
        val ranges = CurveCalculator.adjustBounds(userSettings)
        maxCurrent = 10.0
        if (userSettings.shortDelayEnabled &&
            (maxCurrent.isNaN() || protectionLimits.sThresholdMax > maxCurrent)
        ) {
            maxCurrent = protectionLimits.sThresholdMax
        }
        if (userSettings.instantEnabled &&
            (maxCurrent.isNaN() || protectionLimits.iThresholdMax > maxCurrent)
        ) {
            maxCurrent = protectionLimits.iThresholdMax
        }
        // A NaN sTimeMax never wins the comparison below, so maxTime then keeps lTimeMax.
        maxTime = protectionLimits.lTimeMax
        if (maxTime.isNaN() || protectionLimits.sTimeMax > maxTime) {
            maxTime = protectionLimits.sTimeMax
        }

        val minimum: Double
        val maximum: Double
        // Null bounds set min to +infinity and max to -infinity, which the checks below catch.
        if (ranges.first != null) {
            minimum = ranges.first!!.min
            maximum = ranges.first!!.max
        } else {
            maximum = Double.NEGATIVE_INFINITY
            minimum = Double.POSITIVE_INFINITY
        }
        // Clearing happens before the infinity checks, so failed bounds also wipe the previous
        // curve.
        coordinates.clear()
        lSeriesPoints.clear()
        sSeriesPoints.clear()
        iSeriesPoints.clear()
        if (minimum == Double.POSITIVE_INFINITY) {
            DebugLogger.e(TAG, "min infinity")
            return
        }
        if (maximum == Double.NEGATIVE_INFINITY) {
            DebugLogger.e(TAG, "max infinity")
            return
        }
        // Sample spacing: the x span divided by CurveCalculator.getMinPoints(), then passed
        // through roundToPowerOfTen.
        val step = CurveCalculator.roundToPowerOfTen((maximum - minimum) / CurveCalculator.getMinPoints())
        coordinates.addAll(
            CurveCalculator.buildCurveSamples(minimum, step, maximum, userSettings, protectionLimits).first
        )
        // An empty sample list is logged and leaves all three series empty.
        if (coordinates.size == 0) {
            DebugLogger.e(TAG, "Protection coordinates size is 0")
            return
        }
        // This clamping must run before the trim below, because the trim compares y values
        // against maxTime.
        for (point in coordinates) {
            // Several samples may end up sharing the x of maxCurrent after this pull-back.
            if (point.x > maxCurrent) {
                point.x = maxCurrent.toFloat()
            }
            val time = point.y
            // Capping at CurveCalculator.maxTimeLimit() can create the equal y values that the
            // trim below looks for.
            if (time > CurveCalculator.maxTimeLimit()) {
                point.y = CurveCalculator.maxTimeLimit()
            }
        }
        // Drop leading points that repeat the same time at or above maxTime
        if (coordinates.size > 1) {
            // Example with maxTime 100 and y values 100, 100, 100, 50: indexes 1 and 2 repeat 100
            // at or above maxTime, so repeated is 2. The first two points are removed, leaving 100
            // and 50, so one point of the run survives as the start.
            var previous = coordinates[0]
            val size = coordinates.size
            var repeated = 0
            var index = 1
            while (index < size) {
                val current = coordinates[index]
                // The loop stops at the first change of y, or at the first y below maxTime.
                if (previous.y != current.y || !(current.y >= maxTime)) {
                    break
                }
                repeated++
                index++
                previous = current
            }
            for (i in 0 until repeated) {
                coordinates.removeAt(0)
            }
        }
        // Trimming above compared linear times; from here on, y is log10 of the time.
        for (point in coordinates) {
            point.y = CurveCalculator.toLog10(point.y)
        }
        // Sorting puts samples of all types in order of current, which the joint logic below
        // relies on.
        Collections.sort(coordinates, EntryXComparator())

        // lastPoint starts at (0, 0), so if the first sorted point is S or I, that origin becomes
        // its joint.
        var lastPoint = Entry(0.0f, 0.0f)
        val count = coordinates.size
        var lastType = ""
        for (index in 0 until count) {
            val point = coordinates[index]
            if (point.type == ValueType.TYPE_L) {
                lastPoint = Entry(point.x, point.y)
                lSeriesPoints.add(lastPoint)
                lastType = "L"
            } else if (point.type == ValueType.TYPE_S) {
                val entry = Entry(point.x, point.y)
                // When S follows another type, the previous point is added first so the S line
                // starts where the last line ended. For example, after L points the S list begins
                // with the last L point, then its own points.
                if (lastType != "S") {
                    sSeriesPoints.add(lastPoint)
                }
                sSeriesPoints.add(entry)
                lastPoint = entry
                lastType = "S"
            } else if (point.type == ValueType.TYPE_I) {
                // Same joint rule for I: its list starts with the last point of whichever type
                // came before it.
                if (lastType != "I") {
                    iSeriesPoints.add(lastPoint)
                }
                lastPoint = Entry(point.x, point.y)
                iSeriesPoints.add(Entry(point.x, point.y))
                lastType = "I"
            }
        }
        // The series that holds the last point is closed with an extra entry at maxCurrent that
        // reuses the last coordinate's y.
        when (lastType) {
            "I" -> iSeriesPoints.add(
                Entry(maxCurrent.toFloat(), coordinates[coordinates.size - 1].y)
            )
            "L" -> if (iSeriesPoints.size == 0 && sSeriesPoints.size == 0) {
                // The closing point uses maxCurrent as x and the last sorted coordinate's y.
                lSeriesPoints.add(Entry(maxCurrent.toFloat(), coordinates[coordinates.size - 1].y))
            } else {
                lSeriesPoints.add(Entry(maxCurrent.toFloat(), coordinates[coordinates.size - 1].y))
            }
            "S" -> if (iSeriesPoints.size == 0) {
                sSeriesPoints.add(Entry(maxCurrent.toFloat(), coordinates[coordinates.size - 1].y))
            } else {
                sSeriesPoints.add(Entry(maxCurrent.toFloat(), coordinates[coordinates.size - 1].y))
            }
        }
    }

    /**
     * Encodes text s into fieldDef, or clears the edit when s equals the field's current display
     * text, then rebuilds the edited curve. fieldDef must be non-null.
     */
    fun applyNewValue(context: Context?, fieldDef: FieldDefinition?, s: String?) {
        if (s == fieldDef!!.displayValue) {
            fieldDef.clearEncoded()
        } else {
            // Example: s "0.5" with multiplier 100 gives raw 50, which BlePayloads.toBytes packs
            // into bitCount bits. toInt truncates, so a product of 50.9 becomes 50.
            val rawValue = (CurveCalculator.parseFloatOrZero(s) * fieldDef.multiplier).toInt()
            fieldDef.encodedBytes = BlePayloads.toBytes(rawValue, fieldDef.bitCount)
            fieldDef.encodedText = s
            fieldDef.encoded = true
        }
        // Callers set pendingSettings before calling here, so the rebuilt curve includes the new
        // value.
        applyLimits(pendingSettings)
        refreshChart(context)
    }

    /**
     * Marks a protection as selected, fills its edit texts and redraws the edited curve.
     */
    override fun selectProtection(context: Context?, type: ValueType?) {
        enabled = true
        protectionType = type
        updateSelectedValues()
        refreshChart(context)
    }

    override fun getChannels(context: Context?): List<ChannelInfo> {
        val channelInfoList = listOf(
            ChannelInfo().apply {
                name = context?.getString(R.string.ekip_protection_name, "L")
                unit = "-"
                description = "-"
                valueType = ValueType.TYPE_L
            },
            ChannelInfo().apply {
                name = context?.getString(R.string.ekip_protection_name, "S")
                unit = "-"
                description = "-"
                valueType = ValueType.TYPE_S
            },
            ChannelInfo().apply {
                name = context?.getString(R.string.ekip_protection_name, "I")
                unit = "-"
                description = "-"
                valueType = ValueType.TYPE_I
            },
            ChannelInfo().apply {
                name = context?.getString(R.string.ekip_protection_name, "G")
                unit = "-"
                description = "-"
                valueType = ValueType.TYPE_G
            }
        )

        return channelInfoList
    }

    /**
     * Encodes Enabled or Disabled into the selected protection's STATUS field. Without a selection
     * or a STATUS field, nothing changes.
     */
    override fun setProtectionEnabled(context: Context?, enable: Boolean) {
        val unit: FieldDefinition? = when (protectionType) {
            ValueType.TYPE_L -> overloadProtection.current
            ValueType.TYPE_S -> timeOvercurrent.current
            ValueType.TYPE_I -> instantaneousOvercurrent.current
            ValueType.TYPE_G -> earthFault.current
            else -> null
        }

        if (unit != null) {
            unit.encodeValue(if (enable) "Enabled" else "Disabled")
            // For L, only the Status text is encoded. pendingSettings.overloadEnabled and the status
            // text shown are left as they were.
            when (protectionType) {
                ValueType.TYPE_S -> {
                    protectionView.statusLabel = if (!enable) "Disabled" else "Enabled"
                    pendingSettings.shortDelayEnabled = enable
                }
                ValueType.TYPE_I -> {
                    protectionView.totalOperationsText = if (!enable) "Disabled" else "Enabled"
                    pendingSettings.instantEnabled = enable
                }
                ValueType.TYPE_G -> {
                    protectionView.contactWearText = if (!enable) "Disabled" else "Enabled"
                    pendingSettings.earthFaultEnabled = enable
                }
                else -> {}
            }
            applyLimits(pendingSettings)
            refreshChart(context)
        }
    }

    /**
     * Entry point for a page. It binds nodes, lets itemWriter apply data rules to them when the
     * settings model is not available, collects each protection's fields into toLoad and applies
     * variable rules to them. It then fills the limits, userSettings and the curve points.
     */
    override fun loadPage(pageActive: DeviceNode) {
        bindAllProtections(pageActive)

        val unitsFound = collectStatusItems()

        val toLoad = mutableListOf<FieldDefinition>()

        // Runs on the bound nodes before any field is looked up in them.
        if (!parameterReader.settings.isAvailable()) {
            itemWriter.applyDataRules(
                unitsFound,
                RuleVisitor.RuleFlags.createEmpty(),
                false
            )
        }

        if (overloadProtection.unit != null) {
            val itemA: FieldDefinition? =
                overloadProtection.unit!!.findVariableByName("STATUS")
            if (itemA != null) {
                overloadProtection.current = itemA
                toLoad.add(itemA)
            }

            overloadProtection.power = overloadProtection.unit!!
                .findActiveThreshold()
            overloadProtection.frequency = overloadProtection.unit!!
                .findActiveTime()
            overloadProtection.voltage = overloadProtection.unit!!
                .findActiveFunction()
            if (overloadProtection.power != null) {
                toLoad.add(overloadProtection.power!!)
            }
            if (overloadProtection.frequency != null) {
                toLoad.add(overloadProtection.frequency!!)
            }
            if (overloadProtection.voltage != null) {
                toLoad.add(overloadProtection.voltage!!)
            }
        }

        if (timeOvercurrent.unit != null) {
            val itemA: FieldDefinition? =
                timeOvercurrent.unit!!.findVariableByName("STATUS")
            if (itemA != null) {
                timeOvercurrent.current = itemA
                toLoad.add(itemA)
            }

            timeOvercurrent.power = timeOvercurrent.unit!!
                .findActiveThreshold()
            timeOvercurrent.frequency = timeOvercurrent.unit!!
                .findActiveTime()
            timeOvercurrent.voltage = timeOvercurrent.unit!!
                .findActiveFunction()
            if (timeOvercurrent.power != null) {
                toLoad.add(timeOvercurrent.power!!)
            }
            if (timeOvercurrent.frequency != null) {
                toLoad.add(timeOvercurrent.frequency!!)
            }
            if (timeOvercurrent.voltage != null) {
                toLoad.add(timeOvercurrent.voltage!!)
            }
        }

        if (instantaneousOvercurrent.unit != null) {
            val itemA: FieldDefinition? =
                instantaneousOvercurrent.unit!!
                    .findVariableByName("STATUS")
            if (itemA != null) {
                instantaneousOvercurrent.current = itemA
                toLoad.add(itemA)
            }

            instantaneousOvercurrent.power = instantaneousOvercurrent
                .unit!!.findActiveThreshold()
            if (instantaneousOvercurrent.power != null) {
                toLoad.add(instantaneousOvercurrent.power!!)
            }
        }

        if (earthFault.unit != null) {
            val itemA: FieldDefinition? =
                earthFault.unit!!.findVariableByName("STATUS")
            if (itemA != null) {
                earthFault.current = itemA
                toLoad.add(itemA)
            }

            earthFault.power = earthFault.unit!!.findActiveThreshold()
            earthFault.frequency = earthFault.unit!!.findActiveTime()
            earthFault.voltage = earthFault.unit!!.findActiveFunction()
            if (earthFault.power != null) {
                toLoad.add(earthFault.power!!)
            }
            if (earthFault.frequency != null) {
                toLoad.add(earthFault.frequency!!)
            }
            if (earthFault.voltage != null) {
                toLoad.add(earthFault.voltage!!)
            }
        }

        if (directionalFwd.unit != null) {
            val itemA: FieldDefinition? =
                directionalFwd.unit!!.findVariableByName("STATUS")
            if (itemA != null) {
                directionalFwd.current = itemA
                toLoad.add(itemA)
            }

            // The directional thresholds are fetched by fixed id and used only when visible.
            // Otherwise power keeps any value it held before.
            val item: FieldDefinition? = directionalFwd.unit!!
                .findVariableById("ThresholdI7FWD")
            if (item != null && item.visible) {
                directionalFwd.power = item
                if (directionalFwd.power != null) {
                    toLoad.add(directionalFwd.power!!)
                }
            }
        }

        if (directionalBwd.unit != null) {
            val currentRef: FieldDefinition? =
                directionalBwd.unit!!.findVariableByName("STATUS")
            if (currentRef != null) {
                directionalBwd.current = currentRef
                toLoad.add(currentRef)
            }

            val powerRef: FieldDefinition? = directionalBwd.unit!!
                .findVariableById("ThresholdI7BWD")
            if (powerRef != null && powerRef.visible) {
                directionalBwd.power = powerRef
                if (directionalBwd.power != null) {
                    toLoad.add(directionalBwd.power!!)
                }
            }
        }

        // Every STATUS, threshold, time and function field found above goes through one
        // applyVariableRules call.
        itemRules.applyVariableRules(
            toLoad,
            RuleCopier.RuleState.createEmpty(),
            false
        )

        // Limits must come first because applyLimits inside refreshAndApply reads
        // protectionLimits.
        updateDisplayValues()

        refreshAndApply()
    }

    override fun discardChanges() {
        if (overloadProtection.current != null) {
            overloadProtection.current!!.clearEncoded()
        }
        if (timeOvercurrent.current != null) {
            timeOvercurrent.current!!.clearEncoded()
        }
        if (instantaneousOvercurrent.current != null) {
            instantaneousOvercurrent.current!!.clearEncoded()
        }
        if (earthFault.current != null) {
            earthFault.current!!.clearEncoded()
        }

        if (overloadProtection.power != null) {
            overloadProtection.power!!.clearEncoded()
        }
        if (overloadProtection.frequency != null) {
            overloadProtection.frequency!!.clearEncoded()
        }
        if (timeOvercurrent.power != null) {
            timeOvercurrent.power!!.clearEncoded()
        }
        if (timeOvercurrent.frequency != null) {
            timeOvercurrent.frequency!!.clearEncoded()
        }
        if (instantaneousOvercurrent.power != null) {
            instantaneousOvercurrent.power!!.clearEncoded()
        }
        if (earthFault.power != null) {
            earthFault.power!!.clearEncoded()
        }
        if (earthFault.frequency != null) {
            earthFault.frequency!!.clearEncoded()
        }

        protectionView.resetMainValues()
        // A fresh ProtectionState holds defaults, not the device values, until
        // resetPendingSettings runs.
        pendingSettings = ProtectionState()
        enabled = false
        protectionType = null
    }

    /**
     * Maps a slider percent to a time between the numbers in primaryFlag and alarmText. Example: 3
     * and 144 at 25 percent give 3 + 141 * 25 / 100 = 38.25. The formatted text becomes rightValue
     * and is encoded through applyNewValue.
     */
    override fun onTimeSliderChanged(context: Context?, percent: Float): String {
        val minimum = protectionView.primaryFlag.toFloat()
        var newValue: Float = minimum + (protectionView.alarmText.toFloat() - minimum) * percent / 100
        var unit: FieldDefinition? = null
        when (protectionType) {
            ValueType.TYPE_L -> {
                pendingSettings.overloadTime = newValue.toDouble()
                unit = overloadProtection.frequency
            }
            ValueType.TYPE_S -> {
                pendingSettings.shortDelayTime = newValue.toDouble()
                unit = timeOvercurrent.frequency
            }
            ValueType.TYPE_G -> {
                // G snaps to a multiple of the field's scale: 0.437 with scale 0.1 rounds to 4
                // steps, giving 0.4.
                val steps = Math.round(newValue / earthFault.frequency!!.scale).toFloat()
                newValue = earthFault.frequency!!.scale * steps
                pendingSettings.earthFaultTime = newValue.toDouble()
                unit = earthFault.frequency
            }
            else -> {}
        }

        protectionView.rightValue = CurveCalculator.getFormatter(unit!!).format(newValue.toDouble())
        applyNewValue(context, unit, protectionView.rightValue)

        return protectionView.rightValue
    }

    /**
     * Redraws the curve into standbySeries and hands it to the chart. With recalculate,
     * userSettings and the point lists are first rebuilt from the fields. Without it, the point
     * lists are used as they stand and may hold the last edited curve.
     */
    override fun refreshSavedCurve(context: Context?, recalculate: Boolean) {
        if (recalculate) {
            refreshAndApply()
        }
        updateDataSets(context, false)
        if (recalculate && chart != null) {
            chart!!.onProtectionStateChanged(false, false)
        }
        if (chart != null) {
            chart!!.onLineDataUpdated(protectionView, standbySeries)
        }
    }

    override fun stepValue(context: Context?, increment: Boolean, isThreshold: Boolean) {
        var unit: FieldDefinition? = null
        var currentVal: CurveCalculator.Settings = CurveCalculator.Settings()
        when (protectionType) {
            ValueType.TYPE_L -> if (isThreshold) {
                unit = overloadProtection.power
                currentVal = unit!!.buildStepRange(increment)
                // The step result's scale is the new value itself. Its label is what applyNewValue
                // compares with the field's display text.
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.overloadThreshold = currentVal.scale.toDouble()
            } else {
                unit = overloadProtection.frequency
                currentVal = unit!!.buildStepRange(increment)
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.overloadTime = currentVal.scale.toDouble()
            }
            ValueType.TYPE_S -> if (isThreshold) {
                unit = timeOvercurrent.power
                currentVal = unit!!.buildStepRange(increment)
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.shortDelayThreshold = currentVal.scale.toDouble()
            } else {
                unit = timeOvercurrent.frequency
                currentVal = unit!!.buildStepRange(increment)
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.shortDelayTime = currentVal.scale.toDouble()
            }
            ValueType.TYPE_I -> if (isThreshold) {
                unit = instantaneousOvercurrent.power
                currentVal = unit!!.buildStepRange(increment)
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.instantThreshold = currentVal.scale.toDouble()
            }
            ValueType.TYPE_G -> if (isThreshold) {
                unit = earthFault.power
                currentVal = unit!!.buildStepRange(increment)
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.earthFaultThreshold = currentVal.scale.toDouble()
            } else {
                unit = earthFault.frequency
                currentVal = unit!!.buildStepRange(increment)
                currentVal.label = CurveCalculator.getFormatter(unit).format(currentVal.scale)
                pendingSettings.earthFaultTime = currentVal.scale.toDouble()
            }
            else -> {}
        }

        if (isThreshold) {
            protectionView.primaryValue = currentVal.label!!
        } else {
            protectionView.rightValue = currentVal.label!!
        }
        if (unit != null) {
            applyNewValue(context, unit, currentVal.label)
        }
    }

    override fun writeChanges(): OperationResult {
        val device: DeviceModel = parameterReader.settings
        val encodedItems = mutableListOf<FieldDefinition>()

        val candidates = listOf<FieldDefinition?>(
            overloadProtection.power,
            overloadProtection.frequency,
            overloadProtection.current,
            timeOvercurrent.power,
            timeOvercurrent.frequency,
            timeOvercurrent.current,
            instantaneousOvercurrent.power,
            instantaneousOvercurrent.current,
            earthFault.power,
            earthFault.frequency,
            earthFault.current
        )

        for (item in candidates) {
            if (item != null && item.encoded) {
                encodedItems.add(item)
                // restoreBaseline acts only when the model is available, so in the other case the
                // fields are still encoded when passed to toPackets.
                restoreBaseline(device, item)
            }
        }

        val writeResult: OperationResult?
        if (device.isAvailable()) {
            writeResult = OperationResult(3)
        } else {
            writeResult = itemRules.toPackets(encodedItems, false, true)
            itemRules.applyVariableRules(
                encodedItems, RuleCopier.RuleState.createEmpty(), false
            )
        }
        // Only code 3 promotes the edited curve. Any other code leaves standbySeries and the chart
        // state as they were.
        if (writeResult!!.code == 3) {
            // The saved slot gets its own LineData holding the current edited sets, so later
            // calls to updateDataSets on one of the two do not clear or refill the other.
            standbySeries = LineData(ArrayList(activeSeries.dataSets))
            if (chart != null) {
                chart!!.onProtectionStateChanged(false, true)
            }
        }

        return writeResult
    }

    /**
     * Sets the selected threshold from a percent of its range, reads it back from pendingSettings,
     * formats it and encodes it. For types without a threshold field, it returns primaryValue
     * unchanged.
     */
    override fun onThresholdSliderChanged(context: Context?, step: Float): String {
        val itemB: FieldDefinition? = adjustCurrentByPercent(step)
        if (itemB != null) {
            var value = 0.0f
            when (protectionType) {
                ValueType.TYPE_L -> value = pendingSettings.overloadThreshold.toFloat()
                ValueType.TYPE_S -> value = pendingSettings.shortDelayThreshold.toFloat()
                ValueType.TYPE_I -> value = pendingSettings.instantThreshold.toFloat()
                ValueType.TYPE_G -> value = pendingSettings.earthFaultThreshold.toFloat()
                else -> {}
            }
            protectionView.primaryValue = CurveCalculator.getFormatter(itemB).format(value.toDouble())
            applyNewValue(context, itemB, protectionView.primaryValue)
        }
        return protectionView.primaryValue
    }

    /**
     * Rebuilds activeSeries from the current point lists on every call, then notifies chartUpdater
     * if one is set.
     */
    override fun refreshChart(context: Context?) {
        updateDataSets(context, true)
        chartUpdater?.onDataUpdated(protectionView, activeSeries, false, enabled)
    }

    /**
     * Handles a list-based G time. The time field's bytes get the count of rangeList[index], and
     * its text gets newValueString. earthFaultTime gets that text parsed as a Double, or 0.0 when
     * parsing fails. Neither applyLimits nor refreshChart runs here, so the curve shows the choice
     * only after a later rebuild.
     */
    override fun selectTimeOption(newValueString: String, index: Int) {
        // index must be a valid rangeList position. The value packed for the device is that
        // entry's count, not the text.
        val code = earthFault.frequency!!.rangeList[index].count
        try {
            pendingSettings.earthFaultTime = newValueString.toDouble()
        } catch (e: Exception) {
            pendingSettings.earthFaultTime = 0.0
        }
        val bytes = BlePayloads.toBytes(code, earthFault.frequency!!.bitCount)
        earthFault.frequency!!.encodedBytes = bytes
        earthFault.frequency!!.encodedText = newValueString
        earthFault.frequency!!.encoded = true
    }

    /**
     * Copies each saved value, field by field, into the existing pendingSettings object, so later
     * edits and the edited curve start from the device values.
     */
    override fun resetPendingSettings() {
        this.pendingSettings.overloadTime = this.userSettings.overloadTime
        this.pendingSettings.overloadThreshold = this.userSettings.overloadThreshold
        this.pendingSettings.overloadEnabled = this.userSettings.overloadEnabled
        this.pendingSettings.overloadFunction = this.userSettings.overloadFunction
        this.pendingSettings.shortDelayTime = this.userSettings.shortDelayTime
        this.pendingSettings.shortDelayThreshold = this.userSettings.shortDelayThreshold
        this.pendingSettings.shortDelayEnabled = this.userSettings.shortDelayEnabled
        this.pendingSettings.shortDelayFunction = this.userSettings.shortDelayFunction
        this.pendingSettings.instantThreshold = this.userSettings.instantThreshold
        this.pendingSettings.instantEnabled = this.userSettings.instantEnabled
        this.pendingSettings.instantFunction = this.userSettings.instantFunction
        this.pendingSettings.earthFaultTime = this.userSettings.earthFaultTime
        this.pendingSettings.earthFaultThreshold = this.userSettings.earthFaultThreshold
        this.pendingSettings.earthFaultEnabled = this.userSettings.earthFaultEnabled
        this.pendingSettings.earthFaultFunction = this.userSettings.earthFaultFunction
        this.pendingSettings.directionalForwardThreshold = this.userSettings.directionalForwardThreshold
        this.pendingSettings.directionalBackwardThreshold = this.userSettings.directionalBackwardThreshold
        this.pendingSettings.directionalEnabled = this.userSettings.directionalEnabled
    }

    companion object {
        /**
         * Tag for the DebugLogger messages written by applyLimits.
         */
        private val TAG: String? = OvercurrentProtectionPresenter::class.java.canonicalName
    }
}
