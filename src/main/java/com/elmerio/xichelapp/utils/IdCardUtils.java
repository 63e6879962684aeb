/*
 * Validates mainland ID numbers. An 18-character number needs 17 digits, a valid, not-future birth
 * date at positions 6 to 13 and a matching check character. A 15-digit number needs only digits
 * and a valid, not-future birth date at positions 6 to 11, read as 19yyMMdd.
 */
package com.elmerio.xichelapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland ID card numbers: the 18-digit form with its ISO 7064 check character, and the older
 * 15-digit form.
 */
public class IdCardUtils {
    /**
     * Position i of the first 17 digits is multiplied by WEIGHTS[i].
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: a sum of 189 gives 189 % 11 = 2, so the last character
     * must be 'X'.
     */
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidatedAllIdcard(String id) {
        if (id == null) {
            return false;
        }
        // Whitespace is trimmed only on this path. Any length other than 15 goes to the
        // 18-character check, which rejects it.
        String s = id.trim();
        if (s.length() == 15) {
            return s.matches("\\d{15}") && validDate("19" + s.substring(6, 12));
        }
        return validate18Idcard(s);
    }

    public static boolean validate18Idcard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (!validDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // A lower-case x is accepted as 'X'.
        return CHECK[sum % 11] == Character.toUpperCase(id.charAt(17));
    }

    private static boolean validDate(String yyyyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            // Non-lenient parsing rejects impossible days, such as day 30 of month 02, instead of
            // rolling them over.
            format.setLenient(false);
            Date date = format.parse(yyyyMMdd);
            // Birth dates later than the current moment are rejected.
            return date != null && !date.after(new Date());
        } catch (Exception e) {
            return false;
        }
    }
}
