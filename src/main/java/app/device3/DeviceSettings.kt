/*
 * Carries one setting row: its name, value and unit, display texts, a numeric range and step,
 * choice lists and flags. Identity depends only on code, name and value, and name and value are
 * compared ignoring case. Two rows with different labels, ranges or flags therefore still count as
 * equal.
 */
package app.device3

open class DeviceSettings() {

    var label: String? = null
    var name: String? = null
    var value: String? = null
    var subtitle: String? = null
    var unit: String? = null
    var summary: String? = null
    var options: List<String> = ArrayList()
    var entries: List<Triple<String, String, String>> = ArrayList()
    var minValue: Float = 0f
    var maxValue: Float = 0f
    var stepValue: Float = 0f
    var count: Int = 0
    var visible: Boolean = true
    var enabled: Boolean = false
    var editable: Boolean = true
    var selected: Boolean = false
    var code: Int = 0
    var scale: Float = 0f

    constructor(name: String?, value: String?) : this() {
        this.name = name
        this.value = value
    }

    constructor(name: String?, code: Int) : this() {
        this.name = name
        this.code = code
    }

    constructor(name: String?, value: String?, unit: String?, code: Int) : this() {
        this.name = name
        this.value = value
        this.unit = unit
        this.code = code
    }

    override fun equals(other: Any?): Boolean {
        // String?.equals with ignoreCase treats two nulls as equal, so rows with null name and
        // value match whenever their codes match.
        return this === other || other is DeviceSettings &&
                code == other.code &&
                name.equals(other.name, ignoreCase = true) &&
                value.equals(other.value, ignoreCase = true)
    }

    /**
     * code is left out of the hash, which still keeps equal objects hashing alike; a null name or
     * value adds 0.
     */
    override fun hashCode(): Int {
        // Lower-cased to match the case-insensitive equals
        return name?.lowercase().hashCode() * 31 + value?.lowercase().hashCode()
    }

    companion object
}
