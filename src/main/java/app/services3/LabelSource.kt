package app.services3

import app.common.ValuePair

/**
 * Each group is a list of String pairs held in ValuePair.
 */
interface LabelSource {
    val statusLabels: List<ValuePair<String, String>>

    val alarmLabels: List<ValuePair<String, String>>

    val infoLabels: List<ValuePair<String, String>>

    val errorLabels: List<ValuePair<String, String>>

    val helpLabels: List<ValuePair<String, String>>

    val unitLabels: List<ValuePair<String, String>>

    val timerLabels: List<ValuePair<String, String>>

    val primaryLabels: List<ValuePair<String, String>>

    val secondaryLabels: List<ValuePair<String, String>>

    val extraLabels: List<ValuePair<String, String>>
}
