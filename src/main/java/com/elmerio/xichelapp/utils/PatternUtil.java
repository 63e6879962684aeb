package com.elmerio.xichelapp.utils;

import com.elmerio.xichelapp.utils.regex.Matcher;

import java.util.regex.Pattern;

/**
 * Checks of typed values: mobile numbers, digits, e-mail, ID card numbers, plates, Chinese text,
 * symbols.
 */
public class PatternUtil {
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern SYMBOL = Pattern.compile("[^\\u4e00-\\u9fa5A-Za-z0-9·\\s]");
    private static final Pattern AUTO_LICENSE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]$");
    private static final Pattern NEW_ENERGY = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z](([DF][A-HJ-NP-Z0-9][0-9]{4})|([0-9]{5}[DF]))$");

    public static boolean verifyMobile(String mobile) {
        return Matcher.verifyPhoneNumber(mobile);
    }

    public static boolean verifyEmail(String email) {
        return Matcher.verifyEmail(email);
    }

    public static boolean isDigitStr(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).matches();
    }

    /** True when the text holds anything but Chinese, letters, digits, spaces and "·". */
    public static boolean containsSymbol(String text) {
        return text != null && SYMBOL.matcher(text).find();
    }

    /** A petrol car's plate, e.g. 粤B12345. */
    public static boolean isAutoLicense(String license) {
        return license != null && AUTO_LICENSE.matcher(license.trim().toUpperCase()).matches();
    }

    /** A new-energy car's plate, e.g. 粤BD12345. */
    public static boolean isNewEnergyAuto(String license) {
        return license != null && NEW_ENERGY.matcher(license.trim().toUpperCase()).matches();
    }

    /** An 18-digit ID card number with a valid check digit (or a 15-digit old one). */
    public static boolean verifyIdentityCard(String id) {
        return IdCardUtils.isValidatedAllIdcard(id);
    }
}
