/*
 * Builds lists of protection entries for overcurrent, residual current, frequency, power and
 * voltage, each entry pairing a full name with a short label. Every builder call returns a new
 * list, and the type and setting of each entry start null for the caller to fill in. The object
 * also holds the setting tab titles and upper-cased labels. Two plain holder classes carry
 * protection state and min/step/max ranges, and every number in them starts as NaN until it is
 * assigned.
 */
package ble.device

import app.data.field.FieldDefinition
import app.data.field.Rule
import app.meter.MeterController
import device.config.TextCase

object ProtectionCatalog {
    
    /**
     * Being a mutable list on a singleton, any change made through it is seen by every other user
     * of the catalog.
     */
    val settingTabs = mutableListOf("Settings A", "Other Settings A", "Settings B", "Other Settings B")
    /**
     * These labels go through TextCase.toUpperCase2 once, when the object is first accessed.
     */
    val unitConfigLabel = TextCase.toUpperCase2("Unit configuration")
    val dualSetLabel = TextCase.toUpperCase2("Dual Set")
    val enableDualSetLabel = TextCase.toUpperCase2("Enable Dual Set")
    val selectionLabel = TextCase.toUpperCase2("Selection")
    val setInUseLabel = TextCase.toUpperCase2("Set in Use")
    
    /**
     * Names and labels are parallel lists, paired by index, with 12 entries each. For example,
     * index 3 joins "Instantaneous overcurrent protection (I - ANSI 50)" with "I 50". The loop
     * runs over names.size, so if labels is shorter, labels[i] throws IndexOutOfBoundsException.
     */
    fun overcurrentProtections():List<ProtectionItem> {
        val names = mutableListOf("Overload Protection (L - ANSI 49)",
                                  "Time-delayed overcurrent protection (S - ANSI 50 TD/68/51)",
                                  "Second time-delayed overcurrent protection (S2 - ANSI 50 TD)",
                                  "Instantaneous overcurrent protection (I - ANSI 50)",
                                  "Second I",
                                  "Earth fault protection (G - ANSI 50N TD/68/51N)",
                                  "Current unbalance protection (IU - ANSI 46)",
                                  "Directional overcurrent protection (D - ANSI 67/68)",
                                  "Earth fault on toroid protection (Gext - ANSI 50G TD/51G)",
                                  "Closing on short-circuit protection (MCR)",
                                  "Voltage controlled overcurrent protection (SV - ANSI 51V)",
                                  "Second voltage controlled overcurrent protection (SV2 - ANSI 51V)")
        val labels = mutableListOf("L 49", "S 50", "S2 50", "I 50", "2I 50", "G 50", "IU 46", "D 67", "Gext 50G",
                                   "MCR", "S(V) 51V", "S(V)2 51V")
        val items = mutableListOf<ProtectionItem>()
        for (i in 0 until names.size) {
            // Type and setting are left null here. They are vars on ProtectionItem, so they can be
            // set later on the returned items.
            items.add(ProtectionItem(names[i], labels[i], null, null))
        }
        return items
    }
    
    /**
     * A single entry, built directly rather than through parallel lists. The result is a fresh
     * mutable list exposed as a read-only List.
     */
    fun residualCurrentProtections():List<ProtectionItem> = mutableListOf(
        ProtectionItem(
            "Residual current protection. Differential ground fault protection (Rc - ANSI 64/50N TD/87N)",
            "Rc 64/50N", null, null)
    )
    
    /**
     * Five names and five labels, paired by index as in overcurrentProtections; index 4 gives the
     * ROCOF entry with label "ROCOF 81R".
     */
    fun frequencyProtections():List<ProtectionItem> {
        val names = mutableListOf("Overfrequency protection (OF - ANSI 81H)",
                                  "Second overfrequency protection (OF2 - ANSI 81H)",
                                  "Underfrequency protection (UF - ANSI 81L)",
                                  "Second underfrequency protection (UF2 - ANSI 81L)",
                                  "Rate of change of frequency protection (ROCOF - ANSI 81R)")
        val labels = mutableListOf("OF 81H", "OF2 81H", "UF 81L", "UF2 81L", "ROCOF 81R")
        val items = mutableListOf<ProtectionItem>()
        for (i in 0 until names.size) {
            items.add(ProtectionItem(names[i], labels[i], null, null))
        }
        return items
    }
    
    fun powerProtections():List<ProtectionItem> {
        val names = mutableListOf("Active overpower protection (OP - ANSI 32OF)",
                                  "Reactive overpower protection (OQ - ANSI 32OF)",
                                  "Reverse active power protection (RP - ANSI 32R)",
                                  "Loss of field or reverse reactive power protection (RQ - ANSI 40/32R)",
                                  "Active underpower protection (UP - ANSI 32LF)")
        val labels = mutableListOf("OP 32OF", "OQ 32OF", "RP 32R", "RQ 40/32R", "UP 32LF")
        val items = mutableListOf<ProtectionItem>()
        for (i in 0 until names.size) {
            items.add(ProtectionItem(names[i], labels[i], null, null))
        }
        return items
    }
    
    /**
     * Nine names and nine labels paired by index. Index 6 uses "59.S1" as both name and label, so
     * that entry's full name and short label are identical.
     */
    fun voltageProtections():List<ProtectionItem> {
        val names = mutableListOf("Overvoltage protection (OV - ANSI 59)",
                                  "Second overvoltage protection (OV2 - ANSI 59)",
                                  "Undervoltage Protection (UV - ANSI 27)",
                                  "Second undervoltage protection (UV2 - ANSI 27)",
                                  "Voltage unbalance protection (VU - ANSI 47)",
                                  "Min Positive Sequence (ANSI 27 Vd)",
                                  "59.S1",
                                  "Max Negative Sequence (ANSI 59 Vi)",
                                  "Residual overvoltage protection (RV - ANSI 59N)")
        val labels = mutableListOf("OV 59", "OV2 59", "UV 27", "UV2 27", "VU 47", "27 Vd", "59.S1", "59 Vi",
                                   "RV 59N")
        val items = mutableListOf<ProtectionItem>()
        for (i in 0 until names.size) {
            items.add(ProtectionItem(names[i], labels[i], null, null))
        }
        return items
    }
    
    /**
     * Name and label are fixed at construction. Type and setting are nullable vars, and every
     * catalog builder creates them as null.
     */
    class ProtectionItem(
        val name:String,
        val label:String,
        var type:Rule?,
        var setting:FieldDefinition?
    )
    /**
     * Flags start false, functions start as UNKNOWN, and numbers start as NaN. Because NaN never
     * equals anything, including itself, an unset value must be tested with isNaN() and not with
     * ==. Instantaneous has no time field, and directional keeps forward and backward thresholds
     * but no function.
     */
    class ProtectionState{
        var overloadEnabled :Boolean =false
        var overloadFunction:MeterController.MeasureMode = MeterController.MeasureMode.UNKNOWN
        var overloadThreshold :Double = Double.NaN
        var overloadTime :Double = Double.NaN
        var shortDelayEnabled :Boolean = false
        var shortDelayFunction:MeterController.MeasureMode = MeterController.MeasureMode.UNKNOWN
        var shortDelayThreshold:Double = Double.NaN
        var shortDelayTime:Double = Double.NaN
        var instantEnabled:Boolean = false
        var instantFunction:MeterController.MeasureMode = MeterController.MeasureMode.UNKNOWN
        var instantThreshold:Double = Double.NaN
        var earthFaultEnabled:Boolean = false
        var earthFaultFunction:MeterController.MeasureMode = MeterController.MeasureMode.UNKNOWN
        var earthFaultThreshold:Double = Double.NaN
        var earthFaultTime:Double = Double.NaN
        var directionalEnabled:Boolean = false
        var directionalForwardThreshold:Double = Double.NaN
        var directionalBackwardThreshold:Double = Double.NaN
    }
    /**
     * Min, step and max for the threshold and time of l, s and g, and for the threshold only of i.
     * All start as NaN, and any <, > or == comparison against NaN is false, so a range check
     * against an unset bound never passes.
     */
    class ProtectionThresholds{
        var lThresholdMin = Double.NaN
        var lThresholdStep = Double.NaN
        var lThresholdMax = Double.NaN
        var lTimeMin = Double.NaN
        var lTimeStep = Double.NaN
        var lTimeMax = Double.NaN
        var sThresholdMin = Double.NaN
        var sThresholdStep = Double.NaN
        var sThresholdMax = Double.NaN
        var sTimeMin = Double.NaN
        var sTimeStep = Double.NaN
        var sTimeMax = Double.NaN
        var iThresholdMin = Double.NaN
        var iThresholdStep = Double.NaN
        var iThresholdMax = Double.NaN
        var gThresholdMin = Double.NaN
        var gThresholdStep = Double.NaN
        var gThresholdMax = Double.NaN
        var gTimeMin = Double.NaN
        var gTimeStep = Double.NaN
        var gTimeMax = Double.NaN
    }
}
