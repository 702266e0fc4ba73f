package app.data.field

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * A date and time as a description gives it (month zero-based, as in Calendar), read in GMT.
 */
class DateTimeValue(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int = 0,
    val minute: Int = 0,
    val second: Int = 0
) {
    /** The date `seconds` seconds after this one. */
    fun toDateTime(seconds: Int): DateTimeValue {
        val calendar = GregorianCalendar(TimeZone.getTimeZone("GMT"))
        calendar.clear()
        calendar.set(year, month, day, hour, minute, second)
        calendar.add(Calendar.SECOND, seconds)
        return DateTimeValue(
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND)
        )
    }
}
