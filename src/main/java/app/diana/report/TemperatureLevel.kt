/*
 * Temperature level with a Gson-mapped title and value. matchesValue, equals and hashCode use
 * value, which keeps equal objects at equal hashes.
 */
package app.diana.report

import com.google.gson.annotations.SerializedName

class TemperatureLevel : ValueMatcher {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("value")
    var value: String? = null

    override fun matchesValue(value: String?): Boolean{
        return this.value == value
    }

    /**
     * Two objects with value "20" are equal whatever their titles. A VoltageLevel with the same
     * value is still unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (javaClass == other?.javaClass) value == (other as TemperatureLevel).value
        else false
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return title ?: "---"
    }
}
