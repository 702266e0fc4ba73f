package app.services3

/**
 * Each group is a list of String pairs held in a Pair.
 */
interface LabelSource {
    fun getStatusLabels(): List<Pair<String, String>>

    fun getAlarmLabels(): List<Pair<String, String>>

    fun getInfoLabels(): List<Pair<String, String>>

    fun getErrorLabels(): List<Pair<String, String>>

    fun getHelpLabels(): List<Pair<String, String>>

    fun getUnitLabels(): List<Pair<String, String>>

    fun getTimerLabels(): List<Pair<String, String>>

    fun getPrimaryLabels(): List<Pair<String, String>>

    fun getSecondaryLabels(): List<Pair<String, String>>

    fun getExtraLabels(): List<Pair<String, String>>
}
