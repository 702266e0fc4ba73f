/*
 * Plain holder pairing a list of names with a separate count.
 */
package app.data.field

class CountedNames {
    val names: List<String> = ArrayList()
    var count: Int = 0
}
