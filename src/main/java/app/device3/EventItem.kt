/*
 * One event row; equality and copy cover all four fields.
 */
package app.device3

data class EventItem(
    var icon: String?,
    var dateTime: String,
    var value: String,
    var type: String
)
