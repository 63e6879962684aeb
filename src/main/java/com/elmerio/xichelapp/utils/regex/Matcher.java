package com.elmerio.xichelapp.utils.regex;

import java.util.regex.Pattern;

/**
 * Format checks of what the user types: mobile numbers, e-mail addresses, licence plates.
 */
public class Matcher {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** A province character, a letter, then five (petrol) or six (new energy) letters or digits. */
    private static final Pattern AUTO_LICENSE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$");

    public static boolean verifyPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean verifyEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean verifyAutoLicense(String license) {
        return license != null && AUTO_LICENSE.matcher(license.trim().toUpperCase()).matches();
    }
}
