/*
 * Holds shared date formatters, plus helpers that convert between epoch milliseconds, Calendar and
 * duration text. Formatters without an explicit zone use the default zone, and the DateFormat ones
 * also use the default locale; the Utc variants fix GMT. Fraction formats take any number of
 * fractional digits by trimming them to milliseconds.
 */
package app.util2

import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    private val gmtZone = TimeZone.getTimeZone("GMT")

    /**
     * 1988-01-02
     */
    val dateOnlyFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * 1988-01-02T15:01:02+0100
     */
    val isoOffsetFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
    /**
     * Parsing takes the offset from the text in either case, so GMT here mainly changes
     * formatting: the same instant is written with +0000.
     */
    val isoOffsetUtcFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").apply { timeZone = gmtZone }

    /**
     * 1988-01-02T15:01:02.123456+0100
     */
    val isoMicrosOffsetFormat: SimpleDateFormat = FractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    /**
     * 1988-01-02T15:01:02.1234567+01:00
     */
    val isoNanosZoneFormat: SimpleDateFormat = FractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")

    /**
     * 1988-01-02T15:01:02.1234567+0000
     */
    val isoNanosOffsetUtcFormat: SimpleDateFormat =
        FractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").apply { timeZone = gmtZone }

    /**
     * 1988-01-02T15:01:02
     */
    val isoSecondsFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * The text carries no offset, so the zone decides the instant: 1988-01-02T15:01:02 is read as
     * 15:01 GMT here but as local time by isoSecondsFormat.
     */
    val isoSecondsUtcFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply { timeZone = gmtZone }

    /**
     * 1988-01-02T15:01:02.1234567
     */
    private val isoNanosFormat = FractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
    val isoNanosUtcFormat: SimpleDateFormat =
        FractionFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").apply { timeZone = gmtZone }

    /**
     * 02-01-1988_15:01:02
     */
    val fileStampFormat = SimpleDateFormat("dd-MM-yyyy_HH:mm:ss", Locale.ROOT)

    /**
     * 2 gen 1988
     */
    val dateMediumFormat: DateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
    /**
     * 2/1/88
     */
    val dateShortFormat: DateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    /**
     * 2 gen 1988, 15:01:02
     */
    val dateTimeMediumFormat: DateFormat =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)

    /**
     * 1988
     */
    val yearFormat = SimpleDateFormat("yyyy")

    /**
     * 15:01:02
     */
    val timeFormat = SimpleDateFormat("HH:mm:ss")

    /**
     * 15:01
     */
    val timeShortFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    private val MILLIS_PER_DAY = 24 * 60 * 60 * 1000

    fun toCalendar(ts: Long?) =
        if (ts != null && ts >= 0)
            /**
             * Zero is kept and gives the epoch, while null and negative timestamps both give null.
             */
            Calendar.getInstance().also { it.timeInMillis = ts }
        else
            null

    /**
     * Formats a number of seconds as e.g. "1h2m3s", leaving out zero parts.
     */
    fun formatDuration(ts: Long?, unknown: String) =
        if (ts != null) {
            // For 3723 seconds, h = 1, m = 2 and s = 3, which gives 1h2m3s, and 3600 gives 1h.
            // Zero or any negative count gives an empty string, since no part is above zero.
            val h = ts / 3600
            val m = (ts % 3600) / 60
            val s = ts % 60
            val hS = if (h > 0) "${h}h" else ""
            val mS = if (m > 0) "${m}m" else ""
            val sS = if (s > 0) "${s}s" else ""
            "$hS$mS$sS"
        }
        else
            unknown

    /**
     * Null gives -1, a value that toCalendar treats as absent.
     */
    fun toMillis(calendar: Calendar?) =
        calendar?.timeInMillis ?: -1

    /**
     * S reads a number of milliseconds, so the fraction of a second, of any length, is cut or
     * padded to its three millisecond digits before it is parsed: .1234567 as .123, .5 as .500.
     * Formatting writes the three.
     */
    private class FractionFormat(pattern: String) : SimpleDateFormat(pattern) {
        /**
         * pos indexes the rewritten text, so after parsing, its index can differ from the matching
         * position in source whenever the fraction had other than three digits.
         */
        override fun parse(source: String, pos: ParsePosition): Date? =
            super.parse(Regex("\\.\\d+").replace(source) { it.value.padEnd(4, '0').take(4) }, pos)
    }
}
