/*
 * Holds the text and flags shown for one monitored device, with "-" meaning no value. Copies are
 * made with the copy constructor or copyFrom and compared with equals, which resetStatusFields
 * uses to tell whether an adjusted display still matches this one. The format methods parse the
 * stored strings as floats and pass them to a formatter that CurveCalculator picks from the given
 * field definition.
 */
package monitor

import android.text.TextUtils
import app.data.field.FieldDefinition
import device.config.CurveCalculator

/**
 * Every text field starts as "-", the placeholder that hasValue and isEmpty treat as no value; the
 * Boolean flags start false.
 */
class DisplayValues {
    // ─── Values ──────────────────────────────────────────────────
    var statusLabel: String = "-"
    var totalOperationsText: String = "-"
    var contactWearText: String = "-"
    var cbPositionText: String = "-"
    var cbTrippedText: String = "-"
    var fallbackValue: String = "-"
    var primaryValue: String = "-"
    var primaryFlag: String = "-"
    var alarmText: String = "-"
    var leftValue: String = "-"
    var rightValue: String = "-"
    var warningText: String = "-"
    var timingText: String = "-"
    var timingText2: String = "-"
    var tripText: String = "-"
    var tripText2: String = "-"
    var extraText: String = "-"
    var extraText2: String = "-"
    var displayText: String = "-"
    var tripStatus: String = "-"
    var tripValue: String = "-"

    // ─── Flags ───────────────────────────────────────────────────
    var warningEnabled: Boolean = false
    var tripEnabled: Boolean = false
    var timingEnabled: Boolean = false
    var statusEnabled: Boolean = false
    var visible: Boolean = false

    constructor()

    /**
     * Copies field by field; since every field is a String or Boolean, later assignments on either
     * object do not reach the other.
     */
    constructor(other: DisplayValues) {
        copyFrom(other)
    }

    /**
     * Reset the three main status text fields to "-".
     */
    fun resetMainValues() {
        // Only these three are cleared; the other text fields and all flags keep their values.
        statusLabel = "-"
        totalOperationsText = "-"
        contactWearText = "-"
    }

    /**
     * Copy the fields from another instance; tripStatus and tripValue
     * both take the other's tripValue.
     */
    fun copyFrom(other: DisplayValues) {
        this.statusLabel = other.statusLabel
        this.totalOperationsText = other.totalOperationsText
        this.contactWearText = other.contactWearText
        this.cbPositionText = other.cbPositionText
        this.cbTrippedText = other.cbTrippedText
        this.fallbackValue = other.fallbackValue
        this.primaryValue = other.primaryValue
        this.primaryFlag = other.primaryFlag
        this.alarmText = other.alarmText
        this.leftValue = other.leftValue
        this.rightValue = other.rightValue
        this.warningText = other.warningText
        this.timingText = other.timingText
        this.timingText2 = other.timingText2
        this.tripText = other.tripText
        this.tripText2 = other.tripText2
        this.extraText = other.extraText
        this.extraText2 = other.extraText2
        this.displayText = other.displayText
        // tripStatus is taken from other.tripValue rather than other.tripStatus, so after a copy
        // both trip fields hold the same text.
        this.tripStatus = other.tripValue
        this.tripValue = other.tripValue
        this.warningEnabled = other.warningEnabled
        this.tripEnabled = other.tripEnabled
        this.timingEnabled = other.timingEnabled
        this.statusEnabled = other.statusEnabled
        this.visible = other.visible
    }

    /**
     * Reset fields that are "Enabled"/"Disabled" based on the enable flags.
     * Returns whether this instance equals the adjusted display.
     */
    fun resetStatusFields(
        display: DisplayValues,
        flags: Triple<Boolean, Boolean, Boolean>,
    ): Boolean {
        // Each check edits the passed display, not this instance: a field becomes "-" when it
        // reads "Enabled" while its flag is true, or "Disabled" while its flag is false. Example:
        // flags (true, false, true) with statusLabel "Enabled", contactWearText "Enabled" and
        // totalOperationsText "Disabled" changes only statusLabel to "-".
        if ((flags.first && display.statusLabel == "Enabled")
            || (!flags.first && display.statusLabel == "Disabled")
        ) {
            display.statusLabel = "-"
        }
        if ((flags.second && display.contactWearText == "Enabled")
            || (!flags.second && display.contactWearText == "Disabled")
        ) {
            display.contactWearText = "-"
        }
        if ((flags.third && display.totalOperationsText == "Enabled")
            || (!flags.third && display.totalOperationsText == "Disabled")
        ) {
            display.totalOperationsText = "-"
        }
        // Compares after the edits, so a display that differed from this only in labels cleared
        // above can now count as equal.
        return this == display
    }

    /**
     * Compares all text fields and flags; the tripStatus term is checked against the other's
     * tripValue, the same pairing copyFrom uses.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is DisplayValues) return false
        return this.statusLabel == other.statusLabel
                && this.totalOperationsText == other.totalOperationsText
                && this.contactWearText == other.contactWearText
                && this.cbPositionText == other.cbPositionText
                && this.cbTrippedText == other.cbTrippedText
                && this.fallbackValue == other.fallbackValue
                && this.primaryValue == other.primaryValue
                && this.primaryFlag == other.primaryFlag
                && this.alarmText == other.alarmText
                && this.leftValue == other.leftValue
                && this.rightValue == other.rightValue
                && this.warningText == other.warningText
                && this.timingText == other.timingText
                && this.timingText2 == other.timingText2
                && this.tripText == other.tripText
                && this.tripText2 == other.tripText2
                && this.extraText == other.extraText
                && this.extraText2 == other.extraText2
                && this.displayText == other.displayText
                && this.tripStatus == other.tripValue
                && this.tripValue == other.tripValue
                && this.warningEnabled == other.warningEnabled
                && this.tripEnabled == other.tripEnabled
                && this.timingEnabled == other.timingEnabled
                && this.statusEnabled == other.statusEnabled
                && this.visible == other.visible
    }

    /**
     * Format the primary value, falling back to the fallback value or "0".
     */
    fun formatPrimaryValue(variable: FieldDefinition?): String {
        // Takes the first of primaryValue and fallbackValue that is neither empty nor "-", else
        // "0"; e.g. primaryValue "-" and fallbackValue "12.5" formats 12.5. The chosen string must
        // parse as a float.
        val value = if (hasValue(primaryValue)) primaryValue
        else if (hasValue(fallbackValue)) fallbackValue
        else "0"
        // variable must be non-null here; the !! throws otherwise.
        val formatter = CurveCalculator.getFormatter(variable!!)
        return formatter.format(value.toFloat().toDouble())
    }

    /** Format the display value; type 18 variables return the raw right or left value. */
    fun formatDisplayValue(variable: FieldDefinition?): String {
        // A null variable also takes this branch, so it avoids the !! below only when primaryFlag
        // holds no value and "-" is returned.
        if (variable == null || variable.type != 18) {
            if (hasValue(primaryFlag)) {
                val formatter = CurveCalculator.getFormatter(variable!!)
                // The formatted leftValue is the default result whenever primaryFlag holds a
                // value, so leftValue must parse as a float.
                var result = formatter.format(leftValue.toFloat().toDouble())
                if (hasValue(rightValue)) {
                    // A rightValue that does not parse raises NumberFormatException, a subclass of
                    // IllegalArgumentException, so the catch keeps the left result; e.g. left "3"
                    // and right "abc" return the formatted 3.
                    try {
                        result = CurveCalculator.getFormatter(variable).format(rightValue.toFloat().toDouble())
                    } catch (ignored: IllegalArgumentException) {
                        // keeps the formatted left value
                    }
                }
                return result
            }
            return "-"
        }
        // Type 18 values skip formatting and are returned as stored, right before left.
        return if (hasValue(rightValue)) rightValue else leftValue
    }

    /** @return true when the fields from cbPositionText through displayText are all "-" */
    val isEmpty: Boolean
        get() = cbPositionText == "-"
                && cbTrippedText == "-"
                && fallbackValue == "-"
                && primaryValue == "-"
                && primaryFlag == "-"
                && alarmText == "-"
                && leftValue == "-"
                && rightValue == "-"
                && warningText == "-"
                && timingText == "-"
                && timingText2 == "-"
                && tripText == "-"
                && tripText2 == "-"
                && extraText == "-"
                && extraText2 == "-"
                && displayText == "-"

    /**
     * Treats both the empty string and the "-" placeholder as absent.
     */
    private fun hasValue(value: String): Boolean =
        !TextUtils.isEmpty(value) && value != "-"
}
