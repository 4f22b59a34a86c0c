package com.zenbefen.android.util;

import java.math.BigDecimal;

/**
 * Conversions of the texts the server sends; a value that does not convert gives the default.
 */
public class ConvertUtils {

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        try {
            // Parsing as double and casting gives "3.9" → 3 and "-3.9" → -3. Values past int range
            // clamp to Integer.MAX_VALUE or MIN_VALUE. "NaN" gives 0, and null becomes "null",
            // which gives the default.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0);
    }

    public static float toFloat(Object value, float defaultValue) {
        try {
            // null becomes "null" and gives the default; "NaN" parses to NaN.
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "1" and "true" (in any case) are true. */
    public static boolean toBoolean(Object value) {
        // null becomes "null" and so reads false.
        String text = String.valueOf(value).trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /** The number with the given count of decimals, rounded half up: round(2.345f, 2) is "2.35". */
    public static String round(float value, int scale) {
        // String.valueOf(float) gives the short decimal text, so 2.345f rounds from "2.345" and
        // not from its binary value. NaN and infinity throw NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String toString(long value) {
        return String.valueOf(value);
    }
}
