package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date helpers, in the phone's time zone: calendar fields (month 1-12, weekday 0-6 from
 * Sunday), day steps, the week start (Sunday), and the formats the screens and the stored records
 * use ("yyyy-MM-dd" days, "HH:mm" times, durations as "mm:ss" or "h:mm:ss").
 */
public final class DateUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    private static Calendar calendar(Date date) {
        // Calendar.getInstance uses the default time zone and locale, so results follow the
        // phone's settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** 1 = January … 12 = December. */
    public static int getMonth(Date date) {
        // Calendar months run 0-11; adding 1 gives 1-12, so MAY (4) gives 5.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /** 0 = Sunday … 6 = Saturday. */
    public static int getDayOfWeek(Date date) {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives 0..6.
        return calendar(date).get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getHourOfDay(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        return calendar(date).get(Calendar.SECOND);
    }

    /** Minutes since midnight. */
    public static int getMinuteOfDay(Date date) {
        Calendar calendar = calendar(date);
        // For example, 08:30 gives 8 * 60 + 30 = 510; the range is 0..1439.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** The hour of the day as a chart x value. */
    public static float getXValue(Date date) {
        // Minutes are dropped, so 08:59 gives 8.0.
        return getHourOfDay(date);
    }

    /** Week number in the year, weeks starting on Sunday. */
    public static int getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Set explicitly, so the week number does not depend on the locale's first day of the
        // week.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /** Midnight of the Sunday that starts the date's week. */
    public static Date getWeekStart(Date date) {
        Calendar calendar = calendar(date);
        // The time fields are cleared first, so the result is midnight after the day shift.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // SUNDAY (1) minus today's DAY_OF_WEEK steps back 0..6 days; a Wednesday (4) steps back 3.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        return calendar.getTime();
    }

    /** The last millisecond of the Saturday that ends the date's week (see getWeekStart). */
    public static Date getWeekEnd(Date date) {
        Calendar calendar = calendar(getWeekStart(date));
        // Next Sunday's midnight minus 1 ms gives Saturday 23:59:59.999.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    /** Days in the month (month 1-12) of the year. */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only year, month and day 1 decide the result; for
        // example, (2024, 2) gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static Date tomorrow(Date date) {
        Calendar calendar = calendar(date);
        // Adds one calendar day and keeps the wall-clock time, even across a daylight-saving
        // change.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date yesterday(Date date) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    public static Date nextMonth(Date date) {
        Calendar calendar = calendar(date);
        // A day past the end of a shorter month is clamped, so Jan 31 gives Feb 28 or 29.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatWithPattern(Date date, String pattern) {
        // A new formatter per call, so concurrent callers never share one. Locale.US keeps digits
        // ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** "HH:mm". */
    public static String formatHourMinute(Date date) {
        return formatWithPattern(date, "HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(Date date) {
        return formatWithPattern(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** A timestamp in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String format(long timeMillis) {
        return formatDateTime(new Date(timeMillis));
    }

    /** Today as "yyyy-MM-dd", the day key of the stored records. */
    public static String formatToday() {
        return formatWithPattern(new Date(), DAY_PATTERN);
    }

    /** The day of a date as "yyyy-MM-dd"; equal keys mean the same calendar day. */
    public static String toDayKey(Date date) {
        return formatWithPattern(date, DAY_PATTERN);
    }

    /** Parses text with the pattern; null when it does not match. */
    public static Date parseDate(String text, String pattern) {
        try {
            // Lenient by default, so fields roll over ("2023-02-30" gives March 2), and trailing
            // text after a match is ignored.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Zero-pads the numeric fields of a date string built from unpadded numbers, so
     * "2023-5-7 8:3:9" becomes "2023-05-07 08:03:09"; separators are kept as they are.
     */
    public static String normalizeDate(String text) {
        StringBuilder result = new StringBuilder(text.length() + 6);
        StringBuilder field = new StringBuilder();
        // Runs one step past the end (i == length) to flush the last field.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\0';
            if (i < text.length() && Character.isDigit(c)) {
                field.append(c);
                continue;
            }
            // Only one-digit fields are padded; longer ones, like the year, are copied as they
            // are.
            if (field.length() == 1) {
                result.append('0');
            }
            result.append(field);
            field.setLength(0);
            // The extra final step has no character to copy.
            if (i < text.length()) {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** A number of seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        // Negative input shows as zero.
        int safe = Math.max(0, seconds);
        int hours = safe / 3600;
        // For example, 3725 s is 1 h, 2 min and 5 s, giving "1:02:05"; 125 s gives "02:05".
        int minutes = safe % 3600 / 60;
        int secs = safe % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** A pace or lap time in seconds as minutes'seconds'' (for example 5'07''). */
    public static String formatSeconds(int seconds) {
        int safe = Math.max(0, seconds);
        // For example, 307 s gives 5'07''. Minutes are not capped, so 3700 s gives 61'40''.
        return String.format(Locale.US, "%d'%02d''", safe / 60, safe % 60);
    }
}
