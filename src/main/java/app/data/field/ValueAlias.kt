/*
 * Holds a name and a mutable list of string values.
 */
package app.data.field

class ValueAlias {
    var name: String = ""
    val values: MutableList<String> = arrayListOf<String>()
}
