package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

/**
 * Texts with a coloured part.
 */
public class SpannableStringUtil {

    /** The text with the characters from start to end (exclusive) in the colour. */
    public static SpannableString addColor(Context context, String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text);
        // start must not pass end, and end must not pass the text's length, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
