package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as the server sends them: timestamps in seconds (10 digits) or milliseconds.
 */
public class DataConvertUtil {

    /** The timestamp in milliseconds; 0 when it is not a number. */
    public static long timestampToLong(String timestamp) {
        try {
            // A null timestamp throws NullPointerException, which is caught here and gives 0.
            long value = Long.parseLong(timestamp.trim());
            // Up to 10 digits count as seconds: "1700000000" gives 1700000000000, and "5" gives
            // 5000.
            return timestamp.trim().length() <= 10 ? value * 1000 : value;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String timestampToString(long millis, String pattern) {
        // A new format per call keeps this usable from any thread. It uses the device's default
        // time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** A timestamp formatted with the pattern; a text that is no timestamp is returned as it is. */
    public static String formatTime(String timestamp, String pattern) {
        long millis = timestampToLong(timestamp);
        // "0" is a valid timestamp, but it is still returned unformatted.
        return millis == 0 ? timestamp : timestampToString(millis, pattern);
    }

    public static String getNowTime(String pattern) {
        return timestampToString(System.currentTimeMillis(), pattern);
    }

    /** Whether the first time, in the pattern, is later than the second. */
    public static boolean compareTime(String first, String second, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            // A null or unparseable time gives false, the same answer as equal times.
            return format.parse(first).after(format.parse(second));
        } catch (ParseException | RuntimeException e) {
            return false;
        }
    }
}
