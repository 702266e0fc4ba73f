package monitor

import app.data.field.FieldDefinition

/**
 * Alarm, warning, timing and trip variables plus the collected
 * alarm/warning items.
 *
 * The `seen` and `changed` flags carry the dedup state between calls
 * to [advance].
 */
class AlarmState {
    val variablesInAlarm: MutableList<FieldDefinition> = ArrayList()
    val variablesInWarning: MutableList<FieldDefinition> = ArrayList()
    val variablesInTiming: MutableList<FieldDefinition> = ArrayList()
    val variablesInTrip: MutableList<FieldDefinition> = ArrayList()

    val alarmWarningItems: MutableList<Triple<String, String, String>> = ArrayList()

    var suppressNext: Boolean = false
        private set

    var seen: Boolean = false
        private set

    var changed: Boolean = false
        private set

    /**
     * Clears the lists and seen but leaves changed as it was; passing true makes the next advance
     * only clear suppressNext.
     */
    fun reset(suppressNext: Boolean) {
        variablesInAlarm.clear()
        variablesInWarning.clear()
        variablesInTiming.clear()
        variablesInTrip.clear()
        alarmWarningItems.clear()
        seen = false
        this.suppressNext = suppressNext
    }

    /** Consumes a pending suppression; otherwise sets `changed` only on the first pass since the last reset. */
    fun advance() {
        if (suppressNext) {
            suppressNext = false
        } else {
            // Example: after reset(false), the first advance sets changed true and the second sets
            // it false; after reset(true), three advances give unchanged, true, false.
            changed = !seen
            seen = true
        }
    }

    override fun toString(): String =
        "variablesInAlarm$variablesInAlarm\n" +
            " variablesInWarning $variablesInWarning\n" +
            " variablesInTiming$variablesInTiming\n" +
            " variablesInTrip$variablesInTrip\n" +
            " alarmWarningItems$alarmWarningItems"

    /** Sets the changed flag. */
    fun markChanged() { this.changed = true }

    /** Clears the changed flag. */
    fun clearChanged() { this.changed = false }
}
