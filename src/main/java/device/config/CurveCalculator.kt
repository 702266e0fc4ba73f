package device.config

import android.text.TextUtils
import ble.device.ProtectionCatalog
import app.device3.ValueType
import app.data.field.FieldDefinition
import app.data.field.Rule
import app.data.field.Tristate
import app.meter.MeterController
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

object CurveCalculator {

    /**
     * MIN_POINTS and MAX_POINTS are exposed only through getMinPoints and getMaxPoints; the
     * sampling in this object does not read them.
     */
    private const val MIN_POINTS = 500
    private const val MAX_POINTS = 1000
    /**
     * Returned by maxTimeLimit as a Float; computeOperatingTime does not clamp its results to it.
     */
    private const val MAX_TIME = 10000f

    /**
     * The SI, VI and EI pairs feed time = BETA / (current^ALPHA − 1) in the L branch of
     * computeOperatingTime, e.g. VI at current 2 gives 13.5 / (2 − 1) = 13.5.
     */
    private const val SI_ALPHA = 0.02
    private const val SI_BETA = 0.14

    private const val VI_ALPHA = 1.0
    private const val VI_BETA = 13.5

    private const val EI_ALPHA = 2.0
    private const val EI_BETA = 80.0

    /**
     * Squared into a factor of 9 for the L K_OVER_I2 and K_OVER_I4 formulas.
     */
    private const val K_OVER_I4_M = 3.0

    /**
     * L spans 1.05 to 12 times overloadThreshold, both as the computeRange span and as break
     * points in collectPointsFor; threshold 2 gives 2.1 to 24.
     */
    private const val LONG_START_MUL = 1.05
    private const val LONG_END_MUL = 12.0

    /**
     * Used as an absolute current, not a multiple of the threshold: it caps the S span, adds an S
     * break point when shortDelayThreshold is below 3, and its square 9 scales the S K_OVER_I2
     * time, so 9·t/I² meets the floor t exactly at current 3.
     */
    private const val SHORT_MIN_MUL = 3.0

    private const val INSTANT_TRIP_TIME = 0.03

    /**
     * Plays the same role for G that SHORT_MIN_MUL plays for S.
     */
    private const val EARTH_FAULT_MIN_MUL = 3.0

    /**
     * Returns the currents to evaluate for the L/S/I curve (first) and the G curve (second). Each
     * side walks grid points n·step, starting at the grid point at or below the larger of start
     * and its widened range minimum, and ends on the first grid point at or past the smaller of
     * end and the range maximum. A side whose range is null yields an empty list. Break points are
     * merged in from the head of a sorted copy as the grid passes them.
     */
    private fun computeSamplePoints(start: Double,
                                    step: Double,
                                    end: Double,
                                    curves: ProtectionCatalog.ProtectionState): Pair<List<Double>, List<Double>> {
        // The step is also clamped to 1e-12 after the check, so a zero or negative step still lets
        // the loops advance.
        Assert.checker.ensureTrue(step >= 1e-12)
        var step = step
        if (step < 1e-12) {
            step = 1e-12
        }

        val range = adjustBounds(curves)

        val rangeL = range.first
        val rangeG = range.second

        // collectSamplePoints returns (L/S/I points, G points) already sorted; mutable copies are
        // taken because points are removed from the front as they are consumed.
        val definedPointsL = collectSamplePoints(curves)
        val definedPointsG = definedPointsL.second
        val definedPointsLL = definedPointsL.first

        val definedPointsLM: MutableList<Double> = definedPointsLL.toMutableList()
        val definedPointsGM: MutableList<Double> = definedPointsG.toMutableList()

        val pointsL: MutableList<Double> = ArrayList()

        // A point 1e-12 below a defined point keeps the step of the curve vertical
        if (rangeL != null) {
            // Break points below startL are not dropped: on the first pass every one below the
            // first grid point is emitted ahead of it.
            val startL = max(start, rangeL!!.min)
            val endL = min(end, rangeL!!.max)

            // Example: startL 1.0 and step 0.5 give n = 2, so grid points run 1.0, 1.5, 2.0, …,
            // and a break point at 1.05 lands between 1.0 and 1.5.
            var n = floor(startL / step).toInt()
            while (true) {
                val regPoint = n * step
                while (definedPointsLM.isNotEmpty()) {
                    val definedPt = definedPointsLM.get(0)
                    if (definedPt < regPoint) {
                        pointsL.add(definedPt)
                        definedPointsLM.removeAt(0)
                    } else if (definedPt == regPoint) {
                        // On an exact match only the point 1e-12 below is added here; the grid
                        // point itself is added right after the inner loop, which completes the
                        // pair. The match uses exact double equality with n·step.
                        pointsL.add(definedPt - 1e-12)
                        definedPointsLM.removeAt(0)
                    } else {
                        break
                    }
                }
                pointsL.add(regPoint)
                // Stops on the first grid point at or past endL, so the last grid point may
                // overshoot the span by up to one step.
                if (regPoint >= endL) {
                    for (definedPt in definedPointsLM) {
                        val smallerPt = definedPt - 1e-12
                        // Past the end, a leftover break point is kept only when the point just
                        // below it is at least 0.1; the G loop appends its leftovers with no such
                        // limit.
                        if (smallerPt >= 0.1) {
                            pointsL.add(smallerPt)
                            pointsL.add(definedPt)
                        }
                    }
                    break
                }
                n++
            }
        }

        val pointsG: MutableList<Double> = ArrayList()

        if (rangeG != null) {
            val startG = max(start, rangeG.min)
            val endG = min(end, rangeG.max)

            // Same grid walk as for L, using the G bounds and the G break points.
            var n = floor(startG / step).toInt()
            while (true) {
                val regPoint = n * step
                while (definedPointsGM.isNotEmpty()) {
                    val definedPt = definedPointsGM.get(0)
                    // Every G defined point at or below the grid point adds definedPt − 1e-12. The
                    // defined point itself follows only when it differs from the grid point, so an
                    // exact hit is not emitted twice.
                    if (definedPt <= regPoint) {
                        val smallerPt = definedPt - 1e-12
                        pointsG.add(smallerPt)
                        if (definedPt != regPoint) {
                            pointsG.add(definedPt)
                        }
                        definedPointsGM.removeAt(0)
                    } else {
                        break
                    }
                }
                pointsG.add(regPoint)
                if (regPoint >= endG) {
                    for (definedPt in definedPointsGM) {
                        pointsG.add(definedPt - 1e-12)
                        pointsG.add(definedPt)
                    }
                    break
                }
                n++
            }
        }

        return Pair(pointsL, pointsG)
    }

    /**
     * A current span whose bounds default to NaN; the fields are mutable because adjustBounds
     * widens a span in place.
     */
    class Interval(var min: Double = Double.NaN,
                   var max: Double = Double.NaN)

    /**
     * Widens each span from computeRanges by a factor of 1.1 on both sides: min 2 and max 12
     * become about 1.818 and 13.2. Those spans are new objects, so the settings themselves are not
     * touched.
     */
    fun adjustBounds(sets: ProtectionCatalog.ProtectionState): Pair<Interval?, Interval?> {
        val range = computeRanges(sets)

        val rangeL = range.first
        val rangeG = range.second

        if (rangeL != null) {
            rangeL.min /= 1.1
            rangeL.max *= 1.1
            // For an equal positive pair the scaling already separates the bounds (10 becomes 9.09
            // to 11), so this only applies to cases such as both zero; the 1e-12 keeps the span
            // from being empty.
            if (rangeL.min == rangeL.max) {
                rangeL.max += 1e-12
            }
        }

        if (rangeG != null) {
            rangeG.min /= 1.1
            rangeG.max *= 1.1
            if (rangeG.min == rangeG.max) {
                rangeG.max += 1e-12
            }
        }

        return range
    }

    /**
     * Builds a formatter with exactly getDecimalPlaces(sVar) fraction digits and '.' as the
     * decimal separator whatever the locale; the other symbols stay those of the default locale.
     */
    fun getFormatter(sVar: FieldDefinition): NumberFormat {
        val nrFractionDigits = getDecimalPlaces(sVar)
        val nf = NumberFormat.getInstance() as DecimalFormat
        val dfs = DecimalFormatSymbols()
        dfs.decimalSeparator = '.'
        nf.decimalFormatSymbols = dfs
        nf.minimumFractionDigits = nrFractionDigits
        nf.maximumFractionDigits = nrFractionDigits

        return nf
    }

    /**
     * Counts the characters after the first '.' of the field's displayValue when type is 18, or of
     * its scale as text otherwise: "0.05" gives 2, "1" gives 0, and a lone "0" as in "2.0" also
     * gives 0. A null displayValue gives 0.
     */
    fun getDecimalPlaces(sVar: FieldDefinition): Int {
        var nrFractionDigits = 0
        val fractionPart: String?
        if (sVar.type == 18) {
            fractionPart = sVar.displayValue
        } else {
            fractionPart = sVar.scale.toString()
        }

        if (fractionPart != null) {
            val strStep = fractionPart.split(".").toTypedArray()

            if (strStep.size >= 2) {
                if (strStep[1].length == 1 && strStep[1] == "0")
                    nrFractionDigits = 0
                else
                    nrFractionDigits = strStep[1].length
            }
        }
        return nrFractionDigits
    }

    fun buildCurveSamples(start: Double,
                          step: Double,
                          end: Double,
                          sets: ProtectionCatalog.ProtectionState,
                          pars: ProtectionCatalog.ProtectionThresholds): Pair<List<MeterController.LocationSignal>, List<MeterController.LocationSignal>> {
        val samplePoints = computeSamplePoints(start, step, end, sets)

        val overloadEnabled = sets.overloadEnabled
        val shortDelayEnabled = sets.shortDelayEnabled
        val instantEnabled = sets.instantEnabled

        val curveL: MutableList<MeterController.LocationSignal> = ArrayList()
        val definedPoints = samplePoints.first

        for (ampere in definedPoints) {
            var _timeL: Double
            var _timeS: Double
            var _timeI: Double

            if (sets.overloadFunction != MeterController.MeasureMode.UNKNOWN && overloadEnabled) {
                _timeL = computeOperatingTime(ampere, ValueType.TYPE_L, sets.overloadFunction, sets, pars)
            } else {
                _timeL = Double.POSITIVE_INFINITY
            }
            if (sets.shortDelayFunction != MeterController.MeasureMode.UNKNOWN && shortDelayEnabled) {
                _timeS = computeOperatingTime(ampere, ValueType.TYPE_S, sets.shortDelayFunction, sets, pars)
            } else {
                _timeS = Double.POSITIVE_INFINITY
            }
            if (sets.instantFunction != MeterController.MeasureMode.UNKNOWN && instantEnabled) {
                _timeI = computeOperatingTime(ampere, ValueType.TYPE_I, sets.instantFunction, sets, pars)
            } else {
                _timeI = Double.POSITIVE_INFINITY
            }

            when {
                // The comparisons use <=, so on equal times L wins over S and S wins over I.
                _timeL <= _timeS && _timeL <= _timeI -> {
                    val sp = MeterController.LocationSignal(ampere, _timeL, ValueType.TYPE_L)
                    curveL.add(sp)
                }
                _timeS <= _timeI -> {
                    val sp = MeterController.LocationSignal(ampere, _timeS, ValueType.TYPE_S)
                    curveL.add(sp)
                }
                else -> {
                    val sp = MeterController.LocationSignal(ampere, _timeI, ValueType.TYPE_I)
                    curveL.add(sp)
                }
            }
        }

        val curveG: MutableList<MeterController.LocationSignal> = ArrayList()
        val definedPoints1 = samplePoints.second

        // Only a known earth-fault function gates the G curve here; earthFaultEnabled is not read
        // in this method.
        if (sets.earthFaultFunction != MeterController.MeasureMode.UNKNOWN) {
            for (current in definedPoints1) {
                val time = computeOperatingTime(current, ValueType.TYPE_G, sets.earthFaultFunction, sets, pars)
                val sp = MeterController.LocationSignal(current, time, ValueType.TYPE_G)
                curveG.add(sp)
            }
        }
        return Pair(curveL, curveG)
    }

    /**
     * Maps a protection group, by its exact name, to the field holding its pickup threshold. With
     * useDefault, FUNCTION is not read and the k·i² variant (IEC255 for L) is chosen. Otherwise
     * FUNCTION's encodedText or displayValue, depending on its encoded flag, picks the variant,
     * and any text other than the one compared selects the default variant. An unknown name
     * returns null, and for L, S and G a missing FUNCTION field throws when useDefault is false.
     */
    fun getThresholdVariable(sVarGroup: Rule, useDefault: Boolean): FieldDefinition? {
        val functionV = sVarGroup.findVariableByName("FUNCTION")
        var thresholdV: FieldDefinition? = null

        when (sVarGroup.name) {
            "Overload Protection (L - ANSI 49)" -> if (useDefault) {
                thresholdV = sVarGroup.findVariableById("ThresholdI1IEC255")
            } else {
                if (functionV!!.encoded) {
                    if (functionV.encodedText.equals("t=k/i^2"))
                        thresholdV = sVarGroup.findVariableById("ThresholdI1")
                    else
                        thresholdV = sVarGroup.findVariableById("ThresholdI1IEC255")
                } else {
                    if (functionV.displayValue.equals("t=k/i^2"))
                        thresholdV = sVarGroup.findVariableById("ThresholdI1")
                    else
                        thresholdV = sVarGroup.findVariableById("ThresholdI1IEC255")
                }
            }
            "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)" -> if (useDefault) {
                thresholdV = sVarGroup.findVariableById("ThresholdI2T=ki^2")
            } else {
                if (functionV!!.encoded) {
                    if (functionV.encodedText.equals("t=k"))
                        thresholdV = sVarGroup.findVariableById("ThresholdI2T=k")
                    else
                        thresholdV = sVarGroup.findVariableById("ThresholdI2T=ki^2")
                } else {
                    if (functionV.displayValue.equals("t=k"))
                        thresholdV = sVarGroup.findVariableById("ThresholdI2T=k")
                    else
                        thresholdV = sVarGroup.findVariableById("ThresholdI2T=ki^2")
                }
            }
            "Instantaneous overcurrent protection (I - ANSI 50)" -> thresholdV = sVarGroup.findVariableById("ThresholdI3")
            "Earth fault protection (G - ANSI 50N TD/68/51N)" -> if (useDefault) {
                thresholdV = sVarGroup.findVariableById("ThresholdI4T=ki^2")
            } else {
                if (functionV!!.encoded) {
                    if (functionV.encodedText.equals("t=k"))
                        thresholdV = sVarGroup.findVariableById("ThresholdI4T=k")
                    else
                        thresholdV = sVarGroup.findVariableById("ThresholdI4T=ki^2")
                } else {
                    if (functionV.displayValue.equals("t=k"))
                        thresholdV = sVarGroup.findVariableById("ThresholdI4T=k")
                    else
                        thresholdV = sVarGroup.findVariableById("ThresholdI4T=ki^2")
                }
            }
        }

        return thresholdV
    }

    /**
     * Same lookup as getThresholdVariable, but for the time field; the instantaneous group has no
     * branch and returns null. For S the IEC field is tried first and replaced by the UL field
     * when hasTrueStandardReference() is false. That fallback is skipped with useDefault, and a
     * missing IEC field throws.
     */
    fun getTimeVariable(varGroup: Rule, useDefault: Boolean): FieldDefinition? {
        val functionV = varGroup.findVariableByName("FUNCTION")
        var timeV: FieldDefinition? = null

        when (varGroup.name) {
            "Overload Protection (L - ANSI 49)" -> if (useDefault) {
                timeV = varGroup.findVariableById("TimeT1IEC")
            } else {
                if (functionV!!.encoded) {
                    if (functionV.encodedText.equals("t=k/i^2"))
                        timeV = varGroup.findVariableById("TimeT1Std")
                    else
                        timeV = varGroup.findVariableById("TimeT1IEC")
                } else {
                    if (functionV.displayValue.equals("t=k/i^2"))
                        timeV = varGroup.findVariableById("TimeT1Std")
                    else
                        timeV = varGroup.findVariableById("TimeT1IEC")
                }
            }
            "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)" -> if (useDefault) {
                timeV = varGroup.findVariableById("TimeT2T=ki^2IEC")
            } else {
                if (functionV!!.encoded) {
                    if (functionV.encodedText.equals("t=k")) {
                        timeV = varGroup.findVariableById("TimeT2T=kIEC")
                        if (!timeV!!.hasTrueStandardReference())
                            timeV = varGroup.findVariableById("TimeT2T=kUL")
                    } else {
                        timeV = varGroup.findVariableById("TimeT2T=ki^2IEC")
                        if (!timeV!!.hasTrueStandardReference())
                            timeV = varGroup.findVariableById("TimeT2T=ki^2UL")
                    }
                } else {
                    if (functionV.displayValue.equals("t=k")) {
                        timeV = varGroup.findVariableById("TimeT2T=kIEC")
                        if (!timeV!!.hasTrueStandardReference())
                            timeV = varGroup.findVariableById("TimeT2T=kUL")
                    } else {
                        timeV = varGroup.findVariableById("TimeT2T=ki^2IEC")
                        if (!timeV!!.hasTrueStandardReference())
                            timeV = varGroup.findVariableById("TimeT2T=ki^2UL")
                    }
                }
            }
            "Earth fault protection (G - ANSI 50N TD/68/51N)" -> if (useDefault) {
                timeV = varGroup.findVariableById("TimeT4T=ki^2IEC")
            } else {
                if (functionV!!.encoded) {
                    if (functionV.encodedText.equals("t=k"))
                        timeV = varGroup.findVariableById("TimeT4T=kIEC")
                    else
                        timeV = varGroup.findVariableById("TimeT4T=ki^2IEC")
                } else {
                    if (functionV.displayValue.equals("t=k"))
                        timeV = varGroup.findVariableById("TimeT4T=kIEC")
                    else
                        timeV = varGroup.findVariableById("TimeT4T=ki^2IEC")
                }
            }
        }

        return timeV
    }

    fun computeRanges(sets: ProtectionCatalog.ProtectionState): Pair<Interval?, Interval?> {
        // =====================================================================
        // Calcolo dei range L, S, I, G
        // =====================================================================
        val rangeL = if (sets.overloadFunction != MeterController.MeasureMode.UNKNOWN) {
            computeRange(ValueType.TYPE_L, sets.overloadFunction, sets)
        } else null

        val rangeS = if (sets.shortDelayFunction != MeterController.MeasureMode.UNKNOWN) {
            computeRange(ValueType.TYPE_S, sets.shortDelayFunction, sets)
        } else null

        val rangeI = if (sets.instantFunction != MeterController.MeasureMode.UNKNOWN) {
            computeRange(ValueType.TYPE_I, sets.instantFunction, sets)
        } else null

        val rangeG =  if (sets.earthFaultFunction != MeterController.MeasureMode.UNKNOWN) {
            computeRange(ValueType.TYPE_G, sets.earthFaultFunction, sets)
        } else null

        if (rangeL != null && rangeS != null && rangeI != null) {
            // Tutti e tre c'erano: restituiamo un nuovo intervallo unito
            val merged = Interval(
                min = min(rangeL.min, min(rangeS.min, rangeI.min)),
                max = max(rangeL.max, max(rangeS.max, rangeI.max))
            )
            return Pair(merged, rangeG)
        }
        if (rangeL != null && rangeS != null) {
            val merged = Interval(
                min = min(rangeL.min, rangeS.min),
                max = max(rangeL.max, rangeS.max)
            )
            return Pair(merged, rangeG)
        }
        if (rangeL != null && rangeI != null) {
            val merged = Interval(
                min = min(rangeL.min, rangeI.min),
                max = max(rangeL.max, rangeI.max)
            )
            return Pair(merged, rangeG)
        }
        if (rangeS != null && rangeI != null) {
            val merged = Interval(
                min = min(rangeS.min, rangeI.min),
                max = max(rangeS.max, rangeI.max)
            )
            return Pair(merged, rangeG)
        }
        if (rangeL != null) {
            // Solo L
            return Pair(Interval(rangeL.min, rangeL.max), rangeG)
        }
        if (rangeS != null) {
            return Pair(Interval(rangeS.min, rangeS.max), rangeG)
        }
        if (rangeI != null) {
            return Pair(Interval(rangeI.min, rangeI.max), rangeG)
        }

        return Pair(null, rangeG)
    }

    fun computeRange(
        valueType: ValueType?,
        measureMode: MeterController.MeasureMode?,
        sets: ProtectionCatalog.ProtectionState
    ): Interval {

        when (valueType) {
            // -----------------------------------------------------------------
            // L (Overload Protection)
            // -----------------------------------------------------------------
            ValueType.TYPE_L -> {
                val start = sets.overloadThreshold * LONG_START_MUL
                val end   = sets.overloadThreshold * LONG_END_MUL
                return Interval(start, end)
            }

            // -----------------------------------------------------------------
            // S (Time-Delayed Overcurrent)
            // -----------------------------------------------------------------
            ValueType.TYPE_S -> {
                when (measureMode) {
                    MeterController.MeasureMode.CONSTANT -> {
                        // min=max=soglia S
                        return Interval(sets.shortDelayThreshold, sets.shortDelayThreshold)
                    }
                    MeterController.MeasureMode.K_OVER_I2 -> {
                        // min=soglia S, max almeno SHORT_MIN_MUL
                        val minVal = sets.shortDelayThreshold
                        val maxVal = max(sets.shortDelayThreshold, SHORT_MIN_MUL)
                        return Interval(minVal, maxVal)
                    }
                    else -> {
                        Assert.checker.fail()
                    }
                }
            }

            // -----------------------------------------------------------------
            // I (Instantaneous Overcurrent)
            // -----------------------------------------------------------------
            ValueType.TYPE_I -> {
                val pickup = sets.instantThreshold
                return Interval(pickup, pickup)
            }

            // -----------------------------------------------------------------
            // G (Ground Faults)
            // -----------------------------------------------------------------
            ValueType.TYPE_G -> {
                val minVal = sets.earthFaultThreshold
                val maxVal = max(sets.earthFaultThreshold, EARTH_FAULT_MIN_MUL)
                return Interval(minVal, maxVal)
            }

            else -> {
                Assert.checker.fail()
            }
        }

        Assert.checker.fail()
        return Interval()
    }

    /**
     * Start, end and step are held privately from the constructor; only scale and label can be
     * read or changed from outside.
     */
    class Settings(private var start: Float = 0F,
                   private var end: Float = 0F,
                   private var step: Float = 0F) {
        var scale : Float = 0.0f
        var label: String? = null
    }

    /**
     * Null, empty text and the exact word "instantaneous" map to 0. Any other text goes to
     * String.toFloat, so "0.5" gives 0.5f and non-numeric text throws NumberFormatException.
     */
    fun parseFloatOrZero(value: String?): Float {
        return if (TextUtils.isEmpty(value) ||
            value == "instantaneous") 0.0f else value!!.toFloat()
    }

    /**
     * Sets all of a field's state flags from one boolean, with error as its inverse, so a hidden
     * field is also marked invalid and in error; initialState is TRUE either way. A null field is
     * ignored.
     */
    fun applyStandardFlags(variable: FieldDefinition?,
                           isVisible: Boolean) {
        if (variable == null)
            return
        variable.valid       = isVisible
        variable.error       = !isVisible
        variable.evaluated   = isVisible
        variable.editable    = isVisible
        variable.visible     = isVisible
        variable.initialState = Tristate.TRUE
    }

    /**
     * The group counterpart: active, enabled and valid follow isVisible, optional is its inverse,
     * and value is TRUE either way. A null group is ignored.
     */
    fun applyGroupFlags(group: Rule?,
                        isVisible: Boolean) {
        if (group == null)
            return
        group.active   = isVisible
        group.value    = Tristate.TRUE
        group.enabled  = isVisible
        group.valid    = isVisible
        group.optional = !isVisible
    }

    fun getMaxPoints(): Int {
        return MAX_POINTS
    }

    fun getMinPoints(): Int {
        return MIN_POINTS
    }

    /** Longest trip time drawn, in seconds: below its threshold a protection never trips (infinite time). */
    fun maxTimeLimit(): Float {
        return MAX_TIME
    }

    /**
     * toLog10 and fromLog10 invert each other: toLog10(100) is 2 and fromLog10(2) is 100. Zero
     * gives −∞ and a negative value gives NaN, as with log10.
     */
    fun toLog10(value: Float): Float {
        return log10(value.toDouble()).toFloat()
    }

    fun fromLog10(logValue: Float): Float {
        return 10.0.pow(logValue.toDouble()).toFloat()
    }

    fun computeOperatingTime(
        current: Double, valueType: ValueType?,
        function: MeterController.MeasureMode, sets: ProtectionCatalog.ProtectionState,
        pars: ProtectionCatalog.ProtectionThresholds
    ): Double {
        val res = Double.NaN
        var time = Double.POSITIVE_INFINITY
        val ires: Double
        val denom: Double

        when (valueType) {
            ValueType.TYPE_L -> {
                if (current < sets.overloadThreshold) {
                    return time // sotto soglia: nessun intervento
                }
                when (function) {
                    MeterController.MeasureMode.K_OVER_I2, MeterController.MeasureMode.K_OVER_I4 -> {
                        val iterm = sets.overloadThreshold * sets.overloadThreshold
                        val iterm4 = if (function === MeterController.MeasureMode.K_OVER_I4) iterm * iterm else iterm
                        // Example: threshold 1, overloadTime 10 and current 2 in K_OVER_I2 give
                        // 9·10·1/2 = 45. K_OVER_I4 uses the threshold to the fourth power in place
                        // of the square, so at threshold 1 both modes match. The current appears
                        // here to the first power.
                        time = K_OVER_I4_M * K_OVER_I4_M * 1.0 * sets.overloadTime * iterm4 / (current)
                    }
                    MeterController.MeasureMode.CONSTANT -> time = sets.overloadTime
                    // SI, VI and EI use the raw current, not a multiple of the threshold; EI at 2
                    // gives 80/(4 − 1) ≈ 26.7. At current 1 the denominator is 0 and the time is
                    // +∞, and below 1 it turns negative.
                    MeterController.MeasureMode.SI -> {
                        val i0 = SI_BETA * 1.0
                        denom = current.pow(SI_ALPHA) - 1.0
                        time = i0 / denom
                    }
                    MeterController.MeasureMode.VI -> {
                        val i0 = VI_BETA * 1.0
                        denom = current.pow(VI_ALPHA) - 1.0
                        time = i0 / denom
                    }
                    MeterController.MeasureMode.EI -> {
                        val i0 = EI_BETA * 1.0
                        denom = current.pow(EI_ALPHA) - 1.0
                        time = i0 / denom
                    }
                    else -> {
                        Assert.checker.fail()
                        return Double.NaN
                    }
                }
                // A negative time from a current below 1 in SI, VI or EI becomes +∞, which the
                // lTimeMin bound below cannot lower.
                if (time < 0.0) {
                    time = Double.POSITIVE_INFINITY
                }

                // pars.lTimeMin is a lower bound for every L time, including CONSTANT.
                time = max(time, pars.lTimeMin)
            }
            ValueType.TYPE_S -> {
                if (current < sets.shortDelayThreshold) {
                    return time // sotto soglia: nessun intervento
                }
                when (function) {
                    MeterController.MeasureMode.K_OVER_I2 -> {
                        // Inverse-square S time held at or above shortDelayTime: with
                        // shortDelayTime 0.1, current 2 gives 9·0.1/4 = 0.225, while any current
                        // of 3 or more gives 0.1.
                        ires = max((SHORT_MIN_MUL * SHORT_MIN_MUL * sets.shortDelayTime / (current * current)), sets.shortDelayTime)
                        time = ires
                    }
                    MeterController.MeasureMode.CONSTANT -> time = sets.shortDelayTime
                    else -> {
                        Assert.checker.fail()
                        return Double.NaN
                    }
                }
            }
            ValueType.TYPE_I -> {
                when (function) {
                    MeterController.MeasureMode.CONSTANT -> {
                        // Because the threshold check sits inside CONSTANT, an unsupported mode
                        // reaches the failure branch at any current.
                        if (current < sets.instantThreshold) {
                            return time
                        }
                        time = INSTANT_TRIP_TIME
                    }
                    else -> {
                        Assert.checker.fail()
                        return Double.NaN
                    }
                }
            }
            ValueType.TYPE_G -> {
                if (current < sets.earthFaultThreshold) {
                    return time
                }
                when (function) {
                    MeterController.MeasureMode.K_OVER_I2 -> {
                        // Same rule as S, using earthFaultTime: with earthFaultTime 0.2, current
                        // 1.5 gives 9·0.2/2.25 = 0.8.
                        ires = max(EARTH_FAULT_MIN_MUL * EARTH_FAULT_MIN_MUL * sets.earthFaultTime / (current * current), sets.earthFaultTime)
                        time = ires
                    }
                    MeterController.MeasureMode.CONSTANT -> time = sets.earthFaultTime
                    else -> {
                        Assert.checker.fail()
                        return Double.NaN
                    }
                }
            }
            else -> {
                // An unknown or null value type returns res, which is NaN.
                Assert.checker.fail()
                return res
            }
        }
        return time
    }

    fun collectSamplePoints(sets: ProtectionCatalog.ProtectionState): Pair<List<Double>, List<Double>> {
        val pointsL: MutableList<Double> = ArrayList()
        val pointsG: MutableList<Double> = ArrayList()

        if (sets.overloadFunction !== MeterController.MeasureMode.UNKNOWN &&
            sets.overloadEnabled) {
            pointsL.addAll(
                collectPointsFor(
                    ValueType.TYPE_L, sets.overloadFunction, sets))
        }
        if (sets.shortDelayFunction !== MeterController.MeasureMode.UNKNOWN &&
            sets.shortDelayEnabled) {
            pointsL.addAll(
                collectPointsFor(
                    ValueType.TYPE_S, sets.shortDelayFunction, sets))
        }
        if (sets.instantFunction !== MeterController.MeasureMode.UNKNOWN &&
            sets.instantEnabled) {
            pointsL.addAll(
                collectPointsFor(
                    ValueType.TYPE_I, sets.instantFunction, sets))
        }
        if (sets.earthFaultFunction !== MeterController.MeasureMode.UNKNOWN &&
            sets.earthFaultEnabled) {
            pointsG.addAll(
                collectPointsFor(
                    ValueType.TYPE_G, sets.earthFaultFunction, sets))
        }

        // Pulisce i NaN eventualmente aggiunti
        val indicesToRemove = mutableListOf<Int>()
        // NaN points are dropped from the L/S/I list only. Indices are collected in ascending
        // order and removed from the last one back, so each removal leaves the earlier indices
        // valid: [1, 4] removes 4 first, then 1.
        for (i in pointsL.indices) {
            if (pointsL[i].isNaN()) {
                indicesToRemove.add(i)
            }
        }
        for (i in indicesToRemove.indices) {
            val idx = indicesToRemove[indicesToRemove.size - 1 - i]
            pointsL.removeAt(idx)
        }

        // Ordina i punti
        pointsL.sort()
        pointsG.sort()

        return Pair(pointsL, pointsG)
    }

    fun collectPointsFor(
        valueType: ValueType?,
        measure: MeterController.MeasureMode?,
        sets: ProtectionCatalog.ProtectionState
    ): MutableList<Double> {
        val localPoints: MutableList<Double> = ArrayList()

        when (valueType) {
            ValueType.TYPE_L -> {
                // Overload (L)
                localPoints.add(LONG_START_MUL * sets.overloadThreshold)
                localPoints.add(LONG_END_MUL   * sets.overloadThreshold)
            }
            ValueType.TYPE_S -> {
                // Time-delayed overcurrent (S)
                when (measure) {
                    MeterController.MeasureMode.CONSTANT -> {
                        localPoints.add(sets.shortDelayThreshold)
                    }
                    MeterController.MeasureMode.K_OVER_I2 -> {
                        localPoints.add(sets.shortDelayThreshold)
                        if (sets.shortDelayThreshold < SHORT_MIN_MUL) {
                            localPoints.add(SHORT_MIN_MUL)
                        }
                    }
                    else -> {
                        Assert.checker.fail()
                        Assert.checker.fail()
                    }
                }
            }
            ValueType.TYPE_I -> {
                // Instantaneous overcurrent (I)
                localPoints.add(sets.instantThreshold)
            }
            ValueType.TYPE_G -> {
                // Ground Faults (G)
                localPoints.add(sets.earthFaultThreshold)
                if (sets.earthFaultThreshold < EARTH_FAULT_MIN_MUL) {
                    localPoints.add(EARTH_FAULT_MIN_MUL)
                }
            }
            else -> {
                Assert.checker.fail()
                Assert.checker.fail()
            }
        }

        return localPoints
    }

    /**
     * Rounds a positive value to the nearest power of ten on a log scale: 350 has log10 ≈ 2.54 and
     * gives 1000, and 200 has ≈ 2.30 and gives 100, so the split between 100 and 1000 lies near
     * 316.
     */
    fun roundToPowerOfTen(value: Double): Double {
        return 10.0.pow(Math.round(log10(value)).toDouble())
    }
}
