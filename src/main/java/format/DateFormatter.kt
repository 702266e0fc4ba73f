/*
 * Converts between Calendar and text using the shared ISO offset format from DateUtils, and
 * returns null for null input.
 */
package format

import app.util2.DateUtils
import java.util.Calendar

class DateFormatter {
    fun toCalendar(value: String?): Calendar? {
        value?.let {
            // Locks the shared formatter so that concurrent callers never use it at once.
            // fromCalendar takes the same lock.
            val date = synchronized(DateUtils.isoOffsetFormat) { DateUtils.isoOffsetFormat.parse(value) }
            date?.let {
                val cal = Calendar.getInstance()
                cal.time = date
                return cal
            }
        }
        return null
    }

    fun fromCalendar(value: Calendar?): String? {
        return value?.time?.let { date ->
            synchronized(DateUtils.isoOffsetFormat) { DateUtils.isoOffsetFormat.format(date) }
        }
    }
}
