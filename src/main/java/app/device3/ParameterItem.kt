/*
 * Describes one editable parameter row: a title and text value, an integer default with optional
 * bounds and step, an optional module and a typed role, plus a sort key. Fields not set by the
 * chosen constructor start null and can be assigned in any order afterwards. equals compares every
 * field, including sortKey, so two rows that differ only in position are not equal.
 */
package app.device3

/**
 * T is the kind of the role: a PortDirection makes it INPUT or OUTPUT; module rows carry Any.
 */
open class ParameterItem<T> {

    var sortKey: Int? = null
    var title: String? = null
    var value: String? = null
    var unit: String? = null
    var defaultValue: Int? = null
    var minimum: Int? = null
    var maximum: Int? = null
    var step: Int? = null
    var module: ModuleType? = null
    var role: T? = null

    constructor()
    constructor(title: String, value: String) {
        this.title = title
        this.value = value
    }

    constructor(title: String, value: String, defaultValue: Int?) {
        this.title = title
        this.value = value
        this.defaultValue = defaultValue
    }

    override fun equals(other: Any?): Boolean {
        return other is ParameterItem<*> &&
                sortKey == other.sortKey &&
                unit == other.unit &&
                title == other.title &&
                value == other.value &&
                defaultValue == other.defaultValue &&
                minimum == other.minimum &&
                maximum == other.maximum &&
                step == other.step &&
                module == other.module &&
                role == other.role
    }
}
