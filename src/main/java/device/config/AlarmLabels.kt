/*
 * Maps combinations of module type, PT sensor type and threshold type to text from AlarmTexts,
 * using nested when expressions and holding no state. The sensor and threshold switches name PT1
 * to PT3 and THR_A to THR_C with no else, and their results are non-null. The module-dependent
 * functions handle only _3T1 and _3T2 and return null for any other ModuleType, so their callers
 * must handle null.
 */
package device.config

import app.device3.ModuleType
import app.device3.ModuleType._3T1
import app.device3.ModuleType._3T2
import labels2.AlarmTexts
import labels2.AlarmTexts.PtSensorType
import labels2.AlarmTexts.PtSensorType.PT1
import labels2.AlarmTexts.PtSensorType.PT2
import labels2.AlarmTexts.PtSensorType.PT3
import labels2.AlarmTexts.ThresholdType
import labels2.AlarmTexts.ThresholdType.THR_A
import labels2.AlarmTexts.ThresholdType.THR_B
import labels2.AlarmTexts.ThresholdType.THR_C

object AlarmLabels {
    /**
     * The when names PT1, PT2 and PT3 with no else. Adding a sensor constant therefore stops this
     * and every other sensor switch here from compiling until each gets a branch.
     */
    fun getSensorTypeNames(ptTtype: PtSensorType): List<String> = when (ptTtype) {
        PT1 -> AlarmTexts.pt1SensorTypeNames()
        PT2 -> AlarmTexts.pt2SensorTypeNames()
        PT3 -> AlarmTexts.pt3SensorTypeNames()
    }

    /**
     * Selects by sensor first, then by threshold, giving nine distinct AlarmTexts calls. For
     * example, PT2 with THR_C calls pt2ThresholdCNames.
     */
    fun getThresholdNames(ptSensorType: PtSensorType, ptThresholdType: ThresholdType): List<String> = when (ptSensorType) {
        PT1 -> when (ptThresholdType) {
            THR_A -> AlarmTexts.pt1ThresholdANames()
            THR_B -> AlarmTexts.pt1ThresholdBNames()
            THR_C -> AlarmTexts.pt1ThresholdCNames()
        }
        PT2 -> when (ptThresholdType) {
            THR_A -> AlarmTexts.pt2ThresholdANames()
            THR_B -> AlarmTexts.pt2ThresholdBNames()
            THR_C -> AlarmTexts.pt2ThresholdCNames()
        }
        PT3 -> when (ptThresholdType) {
            THR_A -> AlarmTexts.pt3ThresholdANames()
            THR_B -> AlarmTexts.pt3ThresholdBNames()
            THR_C -> AlarmTexts.pt3ThresholdCNames()
        }
    }

    /**
     * Only _3T1 and _3T2 have names; every other module type falls to else and yields null.
     */
    fun getModuleName(moduleType: ModuleType): String? = when (moduleType) {
        _3T1 -> AlarmTexts.module3T1Name()
        _3T2 -> AlarmTexts.module3T2Name()
        else -> null
    }

    /**
     * Only the module level has an else, returning null; the sensor and threshold levels are
     * exhaustive. That gives 2 × 3 × 3 = 18 captions; for example, _3T2, PT1 and THR_B select
     * caption3T2Pt1B.
     */
    fun getThresholdCaption(moduleType: ModuleType, ptSensorType: PtSensorType, ptThresholdType: ThresholdType): String? =
        when (moduleType) {
            _3T1 -> when (ptSensorType) {
                PT1 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.caption3T1Pt1A()
                    THR_B -> AlarmTexts.caption3T1Pt1B()
                    THR_C -> AlarmTexts.caption3T1Pt1C()
                }
                PT2 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.caption3T1Pt2A()
                    THR_B -> AlarmTexts.caption3T1Pt2B()
                    THR_C -> AlarmTexts.caption3T1Pt2C()
                }
                PT3 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.caption3T1Pt3A()
                    THR_B -> AlarmTexts.caption3T1Pt3B()
                    THR_C -> AlarmTexts.caption3T1Pt3C()
                }
            }
            _3T2 -> when (ptSensorType) {
                PT1 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.caption3T2Pt1A()
                    THR_B -> AlarmTexts.caption3T2Pt1B()
                    THR_C -> AlarmTexts.caption3T2Pt1C()
                }
                PT2 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.caption3T2Pt2A()
                    THR_B -> AlarmTexts.caption3T2Pt2B()
                    THR_C -> AlarmTexts.caption3T2Pt2C()
                }
                PT3 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.caption3T2Pt3A()
                    THR_B -> AlarmTexts.caption3T2Pt3B()
                    THR_C -> AlarmTexts.caption3T2Pt3C()
                }
            }
            else -> null
        }

    /**
     * Uses the same branching as getThresholdCaption, so a module or type added to one needs the
     * matching branch in the other. Other modules return null.
     */
    fun getThresholdDescription(moduleType: ModuleType, ptSensorType: PtSensorType, ptThresholdType: ThresholdType): String? =
        when (moduleType) {
            _3T1 -> when (ptSensorType) {
                PT1 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.description3T1Pt1A()
                    THR_B -> AlarmTexts.description3T1Pt1B()
                    THR_C -> AlarmTexts.description3T1Pt1C()
                }
                PT2 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.description3T1Pt2A()
                    THR_B -> AlarmTexts.description3T1Pt2B()
                    THR_C -> AlarmTexts.description3T1Pt2C()
                }
                PT3 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.description3T1Pt3A()
                    THR_B -> AlarmTexts.description3T1Pt3B()
                    THR_C -> AlarmTexts.description3T1Pt3C()
                }
            }
            _3T2 -> when (ptSensorType) {
                PT1 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.description3T2Pt1A()
                    THR_B -> AlarmTexts.description3T2Pt1B()
                    THR_C -> AlarmTexts.description3T2Pt1C()
                }
                PT2 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.description3T2Pt2A()
                    THR_B -> AlarmTexts.description3T2Pt2B()
                    THR_C -> AlarmTexts.description3T2Pt2C()
                }
                PT3 -> when (ptThresholdType) {
                    THR_A -> AlarmTexts.description3T2Pt3A()
                    THR_B -> AlarmTexts.description3T2Pt3B()
                    THR_C -> AlarmTexts.description3T2Pt3C()
                }
            }
            else -> null
        }

    /**
     * Takes no module type, unlike the caption and description functions, so a given sensor and
     * threshold pair always yields the same unit list. For example, PT3 with THR_A calls
     * pt3ThresholdAUnits.
     */
    fun getThresholdUnits(ptSensorType: PtSensorType, ptThresholdType: ThresholdType): List<String> =
        when (ptSensorType) {
            PT1 -> when (ptThresholdType) {
                THR_A -> AlarmTexts.pt1ThresholdAUnits()
                THR_B -> AlarmTexts.pt1ThresholdBUnits()
                THR_C -> AlarmTexts.pt1ThresholdCUnits()
            }
            PT2 -> when (ptThresholdType) {
                THR_A -> AlarmTexts.pt2ThresholdAUnits()
                THR_B -> AlarmTexts.pt2ThresholdBUnits()
                THR_C -> AlarmTexts.pt2ThresholdCUnits()
            }
            PT3 -> when (ptThresholdType) {
                THR_A -> AlarmTexts.pt3ThresholdAUnits()
                THR_B -> AlarmTexts.pt3ThresholdBUnits()
                THR_C -> AlarmTexts.pt3ThresholdCUnits()
            }
        }
}
