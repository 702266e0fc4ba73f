/*
 * Groups four values of independent generic types as code, label, value and unit, with equality
 * over all four. code 1, label Voltage, value 230 and unit V print as ObisItem{1 Voltage 230 V}.
 */
package app.device3

class ObisItem<F, S, T, Q>(
    val code: F,
    val label: S,
    val value: T,
    val unit: Q
) {
    override fun equals(other: Any?): Boolean {
        if (!(other is ObisItem<*, *, *, *>)) {
            return false
        }
        val item = other
        return item.code == code && item.label == label && item.value == value && item.unit == unit
    }

    override fun hashCode(): Int {
        return (code.hashCode()
                xor label.hashCode()
                xor value.hashCode()
                xor unit.hashCode())
    }

    override fun toString(): String {
        return "ObisItem{$code $label $value $unit}"
    }

    companion object
}
