package app.codec;

import java.util.Date;

/**
 * Calendar fields of a date in the phone's time zone, as the watch packets carry them (month
 * 1-12), and parsing of the date strings built from packet bytes.
 */
public final class DateUtils {
    private DateUtils() {
    }

    public static int getYear(Date date) {
        return app.util.DateUtils.getYear(date);
    }

    public static int getMonth(Date date) {
        return app.util.DateUtils.getMonth(date);
    }

    public static int getDay(Date date) {
        return app.util.DateUtils.getDayOfMonth(date);
    }

    /** The calendar day as yyyyMMdd (20240507), equal for two times of the same day. */
    public static int dayKey(Date date) {
        // Example: 7 May 2024 gives 2024*10000 + 5*100 + 7 = 20240507.
        return getYear(date) * 10000 + getMonth(date) * 100 + getDay(date);
    }

    /** 1 = Sunday … 7 = Saturday. */
    public static int getDayOfWeek(Date date) {
        // The helper counts from 0, so one is added to get the watch's 1-based day.
        return app.util.DateUtils.getDayOfWeek(date) + 1;
    }

    public static int getHour(Date date) {
        return app.util.DateUtils.getHourOfDay(date);
    }

    public static int getMinute(Date date) {
        return app.util.DateUtils.getMinute(date);
    }

    public static int getSecond(Date date) {
        return app.util.DateUtils.getSecond(date);
    }

    /** Parses leniently, so unpadded fields such as "2024-5-7 8:3" are read; null when unreadable. */
    public static Date parseDate(String text, String pattern) {
        return app.util.DateUtils.parseDate(text, pattern);
    }
}
