package com.zenbefen.android.util;

/**
 * Checks of what users type: mobile numbers and ID card numbers.
 */
public class CheckUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean checkPHONE(String phone) {
        // matches() must cover the whole text, so "13800138000" passes and " 13800138000" fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** An ID card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean checkIDCard(String idCard) {
        // A lower-case x is accepted too. Only the length and the characters are checked.
        return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }
}
