/*
 * Pairs a nullable name with any value. Equality and hash use both, while toString shows only the
 * name, or an empty string when the name is null.
 */
package app.device3

class NamedValue(
    val name: String?,
    val value: Any?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NamedValue) {
            return false
        }
        val item = other
        return if (name != item.name) {
            false
        } else value == item.value
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return name ?: ""
    }
}
