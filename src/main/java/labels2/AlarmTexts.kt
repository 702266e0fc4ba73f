/*
 * Keeps the fixed names and texts for the Ekip module screens. Page and group names are built once
 * through TextCase.toUpperCase2, and maps give each ModuleType its module page and in/out page
 * names. Functions return fresh lists of option names and units for the three PT sensors of the 3T
 * modules, plus a caption and description for each of their A, B and C thresholds. The signalling
 * and communication page lists are read from modulePageNames, so that map must be built first, as
 * its declaration order ensures.
 */
package labels2

import app.device3.ModuleType
import device.config.TextCase

/**
 * Page, group and variable names of the Ekip modules (signalling, communication, 3T temperature
 * modules, synchrocheck) and the texts of the 3T sensor thresholds.
 */
object AlarmTexts {
    /**
     * Three sensors and three thresholds, matching the pt1..pt3 and A..C names of the functions
     * below.
     */
    enum class PtSensorType { PT1, PT2, PT3 }

    enum class ThresholdType { THR_A, THR_B, THR_C }

    val ekipPageName = TextCase.toUpperCase2("Ekip")
    val informationsGroupName = TextCase.toUpperCase2("Informations")
    val threeT1PageName = TextCase.toUpperCase2("Module 3T-1")
    val threeT2PageName = TextCase.toUpperCase2("Module 3T-2")
    val threeTMainGroupName = TextCase.toUpperCase2("Temperatures")
    val threeTSynchroGroupName = TextCase.toUpperCase2("3T informations")
    /**
     * Reuses the two 3T page names, so the group list and the page names are the same strings.
     */
    val threeTGroupNames = listOf(threeT1PageName, threeT2PageName)
    val synchroPageName = TextCase.toUpperCase2("Synchrocheck")
    val synchroGroupName = TextCase.toUpperCase2("Synchrocheck informations")
    val synchroGroupNames = listOf(TextCase.toUpperCase2("Synchrocheck settings"))
    val ekipSignallingCiPageName = TextCase.toUpperCase2("Ekip Signalling CI")
    val ekipSignallingCiGroupName = TextCase.toUpperCase2("Contact")
    val ekipSignallingCiVarName = TextCase.toUpperCase2("Contact state")

    /** Page of each module type, named after the module. */
    val modulePageNames: Map<ModuleType, String> = ModuleType.values().associateWith { TextCase.toUpperCase2("Module " + it.stringValue) }
    /**
     * Every module type gets a one-element list holding informationsGroupName; likewise every
     * type's in/out group below is the one "Inputs outputs" text.
     */
    val moduleGroupNames: Map<ModuleType, List<String>> = ModuleType.values().associateWith { listOf(informationsGroupName) }
    val inOutPageNames: Map<ModuleType, String> = ModuleType.values().associateWith { TextCase.toUpperCase2("Inputs outputs " + it.stringValue) }
    val inOutGroupNames: Map<ModuleType, String> = ModuleType.values().associateWith { TextCase.toUpperCase2("Inputs outputs") }
    /**
     * getValue cannot miss here, because modulePageNames has a key for every ModuleType; the
     * result keeps the order of signallingModules.
     */
    val signallingPageNames = ModuleType.signallingModules.map { modulePageNames.getValue(it) }
    val communicationPageNames = ModuleType.getCommunicationModules().map { modulePageNames.getValue(it) }

    fun module3T1Name() = TextCase.toUpperCase2("Ekip 3T-1")
    fun module3T2Name() = TextCase.toUpperCase2("Ekip 3T-2")

    /**
     * Index 0 of each sensor list is "None"; the lists are rebuilt on each call and are the same
     * for PT1, PT2 and PT3.
     */
    fun pt1SensorTypeNames() = listOf("None", "PT100", "PT1000", "4-20 mA")
    /**
     * Each names list runs parallel to its units list: index 0 is "Off" with no unit, and index 1
     * is the threshold with "degC".
     */
    fun pt1ThresholdANames() = listOf("Off", "Threshold A")
    fun pt1ThresholdAUnits() = listOf("", "degC")
    fun pt1ThresholdBNames() = listOf("Off", "Threshold B")
    fun pt1ThresholdBUnits() = listOf("", "degC")
    fun pt1ThresholdCNames() = listOf("Off", "Threshold C")
    fun pt1ThresholdCUnits() = listOf("", "degC")
    fun pt2SensorTypeNames() = listOf("None", "PT100", "PT1000", "4-20 mA")
    fun pt2ThresholdANames() = listOf("Off", "Threshold A")
    fun pt2ThresholdAUnits() = listOf("", "degC")
    fun pt2ThresholdBNames() = listOf("Off", "Threshold B")
    fun pt2ThresholdBUnits() = listOf("", "degC")
    fun pt2ThresholdCNames() = listOf("Off", "Threshold C")
    fun pt2ThresholdCUnits() = listOf("", "degC")
    fun pt3SensorTypeNames() = listOf("None", "PT100", "PT1000", "4-20 mA")
    fun pt3ThresholdANames() = listOf("Off", "Threshold A")
    fun pt3ThresholdAUnits() = listOf("", "degC")
    fun pt3ThresholdBNames() = listOf("Off", "Threshold B")
    fun pt3ThresholdBUnits() = listOf("", "degC")
    fun pt3ThresholdCNames() = listOf("Off", "Threshold C")
    fun pt3ThresholdCUnits() = listOf("", "degC")

    /**
     * Captions, unlike page names, are plain text not passed through TextCase. They name only the
     * sensor and threshold, so 3T-1 and 3T-2 share them (caption3T1Pt1A equals caption3T2Pt1A),
     * and only the description tells the module apart.
     */
    fun caption3T1Pt1A() = "PT1 threshold A"
    fun description3T1Pt1A() = "3T-1 sensor PT1, threshold A"
    fun caption3T1Pt1B() = "PT1 threshold B"
    fun description3T1Pt1B() = "3T-1 sensor PT1, threshold B"
    fun caption3T1Pt1C() = "PT1 threshold C"
    fun description3T1Pt1C() = "3T-1 sensor PT1, threshold C"
    fun caption3T1Pt2A() = "PT2 threshold A"
    fun description3T1Pt2A() = "3T-1 sensor PT2, threshold A"
    fun caption3T1Pt2B() = "PT2 threshold B"
    fun description3T1Pt2B() = "3T-1 sensor PT2, threshold B"
    fun caption3T1Pt2C() = "PT2 threshold C"
    fun description3T1Pt2C() = "3T-1 sensor PT2, threshold C"
    fun caption3T1Pt3A() = "PT3 threshold A"
    fun description3T1Pt3A() = "3T-1 sensor PT3, threshold A"
    fun caption3T1Pt3B() = "PT3 threshold B"
    fun description3T1Pt3B() = "3T-1 sensor PT3, threshold B"
    fun caption3T1Pt3C() = "PT3 threshold C"
    fun description3T1Pt3C() = "3T-1 sensor PT3, threshold C"
    fun caption3T2Pt1A() = "PT1 threshold A"
    fun description3T2Pt1A() = "3T-2 sensor PT1, threshold A"
    fun caption3T2Pt1B() = "PT1 threshold B"
    fun description3T2Pt1B() = "3T-2 sensor PT1, threshold B"
    fun caption3T2Pt1C() = "PT1 threshold C"
    fun description3T2Pt1C() = "3T-2 sensor PT1, threshold C"
    fun caption3T2Pt2A() = "PT2 threshold A"
    fun description3T2Pt2A() = "3T-2 sensor PT2, threshold A"
    fun caption3T2Pt2B() = "PT2 threshold B"
    fun description3T2Pt2B() = "3T-2 sensor PT2, threshold B"
    fun caption3T2Pt2C() = "PT2 threshold C"
    fun description3T2Pt2C() = "3T-2 sensor PT2, threshold C"
    fun caption3T2Pt3A() = "PT3 threshold A"
    fun description3T2Pt3A() = "3T-2 sensor PT3, threshold A"
    fun caption3T2Pt3B() = "PT3 threshold B"
    fun description3T2Pt3B() = "3T-2 sensor PT3, threshold B"
    fun caption3T2Pt3C() = "PT3 threshold C"
    fun description3T2Pt3C() = "3T-2 sensor PT3, threshold C"
}
