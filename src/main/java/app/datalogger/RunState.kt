/*
 * Lists datalogger run states with their display text and raw numeric value, and maps display text
 * back to a state.
 */
package app.datalogger

import labeling.LabelProvider

enum class RunState(
    val labelText: String,
    val rawValue: Int
) : LabelProvider {
    UNKNOWN("---", 0),
    RUNNING("Running", 1),
    TRIGGERED("Triggered", 2),
    STOPPED("Stopped", 3);

    companion object {
        /**
         * Null or unrecognised text, including text in a different letter case, yields UNKNOWN.
         */
        fun fromLabel(label: String?): RunState =
            when(label) {
                UNKNOWN.labelText -> UNKNOWN
                RUNNING.labelText -> RUNNING
                TRIGGERED.labelText -> TRIGGERED
                STOPPED.labelText -> STOPPED
                else -> UNKNOWN
            }
    }

    override val label: Int
        get() = rawValue
}
