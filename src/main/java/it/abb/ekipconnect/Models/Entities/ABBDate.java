/*
 * Holds a calendar date and time of day as plain integer fields, and converts between that and
 * second counts in GMT. addOffset shifts a date by a number of seconds through a GMT
 * GregorianCalendar and returns a new object, leaving the original unchanged. getDateToWrite
 * measures the seconds from a variable's start date to a given Calendar and packs them into four
 * bytes. Months go straight into Calendar.set, so they follow Calendar's zero-based convention,
 * with January as 0.
 */
package it.abb.ekipconnect.Models.Entities;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ABBDate {
    public int day = 0;
    public int month = 0;
    public int year = 0;

    public int hour = 0;
    public int minute = 0;
    public int second = 0;
    public int millisec = 0;

    public ABBDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public ABBDate(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * The calendar runs in GMT, so no daylight-saving jump applies, and milliseconds are not
     * carried into the result. Example: 2020, month 11, day 31, 23:59:30 plus 45 seconds gives
     * 2021, month 0, day 1, 00:00:15.
     */
    public ABBDate addOffset(int offsetSec) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.set(this.year, this.month, this.day, this.hour, this.minute, this.second);
        calendar.add(Calendar.SECOND, offsetSec);

        return new ABBDate(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );
    }

    public static byte[] getDateToWrite(Variable millisThreshold, Calendar givenDate) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        calendar.set(
                millisThreshold.startDate.year,
                millisThreshold.startDate.month,
                millisThreshold.startDate.day,
                millisThreshold.startDate.hour,
                millisThreshold.startDate.minute,
                millisThreshold.startDate.second
        );

        long startTime = calendar.getTimeInMillis();
        long endTime = givenDate.getTimeInMillis();
        long diffTime = endTime - startTime;
        // Rounds the millisecond difference to the nearest whole second.
        long diffSeconds = Math.round(diffTime / 1000.0);

        // The low 16 bits come first, high byte before low byte, followed by the high 16 bits in
        // the same order. For example, 0x00012345 seconds gives 0x23, 0x45, 0x00, 0x01, and bits
        // above 32 are dropped.
        byte[] result = new byte[4];
        result[0] = (byte) ((0xff00L & diffSeconds) >> 8);
        result[1] = (byte) ((0xffL & diffSeconds) >> 0);
        result[2] = (byte) ((0xff000000L & diffSeconds) >> 24);
        result[3] = (byte) ((0xff0000L & diffSeconds) >> 16);
        return result;
    }
}
