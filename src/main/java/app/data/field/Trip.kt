/*
 * Immutable record of one trip event: its name, colour, date and time fields, per-line values,
 * contact wear, notes and parameters; it implements java.io.Serializable.
 */
package app.data.field

data class Trip(
    val name: String,
    val color: Int,
    val dateTime: String,
    val l1: String,
    val l2: String,
    val l3: String,
    val lne: String,
    val contactWear: String,
    val notes: List<String>,
    val parameter_1: String,
    val parameter_2: String,
    val parameter_3: String,
    val nOfTrip: Int,
    val time: String,
    val date: String
) : java.io.Serializable
