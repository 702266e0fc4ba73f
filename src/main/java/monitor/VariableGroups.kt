/*
 * Keeps five separate mutable lists of ParameterItem<AlarmItemData>, one per group; the class only
 * exposes them and leaves filling and clearing to callers.
 */
package monitor

import app.device3.AlarmItemData
import app.device3.ParameterItem

/**
 * Variable groups (alarm, warning, timing, trip, status).
 */
class VariableGroups {
    val variablesInAlarm: MutableList<ParameterItem<AlarmItemData>> = ArrayList()
    val variablesInWarning: MutableList<ParameterItem<AlarmItemData>> = ArrayList()
    val variablesInTiming: MutableList<ParameterItem<AlarmItemData>> = ArrayList()
    val variablesInTrip: MutableList<ParameterItem<AlarmItemData>> = ArrayList()
    val variablesInStatus: MutableList<ParameterItem<AlarmItemData>> = ArrayList()
}
