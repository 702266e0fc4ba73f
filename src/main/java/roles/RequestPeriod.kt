/*
 * Lists the request durations offered, each pairing an amount with a Calendar field and a
 * string-resource label, and converts a chosen duration into a day count.
 */
package roles

import labeling.LabelProvider
import it.abb.ekipconnect.R
import java.util.Calendar

enum class RequestPeriod(
    private val value: Int,
    private val timeUnit: Int,
    override val label: Int
) : LabelProvider {
    DAYS_1(1, Calendar.DAY_OF_YEAR, R.string.role_request_period_days_1),
    WEEKS_1(1, Calendar.WEEK_OF_YEAR, R.string.role_request_period_weeks_1),
    WEEKS_2(2, Calendar.WEEK_OF_YEAR, R.string.role_request_period_weeks_2),
    MONTHS_1(1, Calendar.MONTH, R.string.role_request_period_months_1),
    MONTHS_2(2, Calendar.MONTH, R.string.role_request_period_months_2),
    MONTHS_3(3, Calendar.MONTH, R.string.role_request_period_months_3),
    MONTHS_6(6, Calendar.MONTH, R.string.role_request_period_months_6),
    YEARS_1(1, Calendar.YEAR, R.string.role_request_period_years_1);

    /** Number of days between today's midnight and the midnight at the end of the period. */
    fun computePeriodDays(): Int {
        // Both calendars are truncated to today's midnight so their difference covers whole days
        // only.
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val validUntilDate = Calendar.getInstance()
        validUntilDate[Calendar.HOUR_OF_DAY] = 0
        validUntilDate[Calendar.MINUTE] = 0
        validUntilDate[Calendar.SECOND] = 0
        validUntilDate[Calendar.MILLISECOND] = 0
        // Calendar.add carries into months and years and clamps to the month's end, so MONTHS_1
        // from January 31 lands on the last day of February.
        validUntilDate.add(timeUnit, value)
        // Dividing by one day in milliseconds and rounding absorbs an hour gained or lost to
        // daylight saving; WEEKS_2 yields 14.
        return Math.round((validUntilDate.timeInMillis - calendar.timeInMillis) / 86400000.0).toInt()
    }

}
