package com.elmerio.xichelapp.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.elmerio.xichelapp.entity.UserAuto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Random;

/**
 * Number and text conversions: money rounding and display, discounts, insurance amounts in 千/万,
 * hex for the card readers, URL values.
 */
public class DataUtil {

    private static String plain(BigDecimal value) {
        BigDecimal stripped = value.stripTrailingZeros();
        if (stripped.scale() < 0) {
            stripped = stripped.setScale(0);
        }
        return stripped.toPlainString();
    }

    /** a / b with the given number of decimals, rounded half up. */
    public static BigDecimal divide(double a, double b, int scale) {
        return new BigDecimal(String.valueOf(a)).divide(new BigDecimal(String.valueOf(b)), scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal divide(int a, int b, int scale) {
        return divide((double) a, (double) b, scale);
    }

    public static float floatPlus(float a, float b) {
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float floatSubtract(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float floatMinusFloat(float a, float b) {
        return floatSubtract(a, b);
    }

    /** Two decimals, half up: 12.345 gives 12.35. */
    public static float getRoundFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /** Two decimals, always up (an amount to pay): 12.341 gives 12.35. */
    public static float getRoundUpFloat(float value) {
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.UP).floatValue();
    }

    public static double getRoundDouble(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value with exactly scale decimals, half up: (12.5, 2) gives "12.50". */
    public static String roundHalfUp(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String getDoublePrice(double value, int scale) {
        return roundHalfUp(value, scale);
    }

    /** A whole amount without decimals ("12"), else with two ("12.50"). */
    public static String getIntFloat(float value) {
        BigDecimal rounded = new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP);
        if (rounded.compareTo(rounded.setScale(0, RoundingMode.DOWN)) == 0) {
            return rounded.setScale(0, RoundingMode.DOWN).toPlainString();
        }
        return rounded.toPlainString();
    }

    /** Up to two decimals, without trailing zeros: 12.0 gives "12", 2.50 gives "2.5". */
    public static String getIntFloatWithoutPoint(float value) {
        return plain(new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP));
    }

    /** A discount kept as a percentage of the price in 折: 85 gives "8.5", 80 gives "8". */
    public static String transformDiscount(float discount) {
        return plain(new BigDecimal(Float.toString(discount)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
    }

    /** A discount typed in 折 for a coupon title: 8.50 gives "8.5". */
    public static String getCoupongetDiscount(float discount) {
        return plain(new BigDecimal(Float.toString(discount)).setScale(2, RoundingMode.HALF_UP));
    }

    /** An insurance amount as shown: 500000 gives "50万", 2000 gives "2千", 500 gives "500". */
    public static String intToString(int value) {
        if (value >= 10000) {
            return plain(divide(value, 10000, 2)) + "万";
        }
        if (value >= 1000) {
            return plain(divide(value, 1000, 2)) + "千";
        }
        return String.valueOf(value);
    }

    /** The reverse of intToString: "10万" gives 100000, "1千" 1000, "2000" 2000, anything else 0. */
    public static int stringToInt(String text) {
        if (text == null) {
            return 0;
        }
        String t = text.trim();
        int unit = 1;
        if (t.endsWith("万")) {
            unit = 10000;
            t = t.substring(0, t.length() - 1);
        } else if (t.endsWith("千")) {
            unit = 1000;
            t = t.substring(0, t.length() - 1);
        }
        try {
            return new BigDecimal(t).multiply(new BigDecimal(unit)).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A car's age in years from its registration date, e.g. "6.4年"; "-" without a date. */
    public static String getAutoYear(String registerDate) {
        if (StringUtils.isBlank(registerDate)) {
            return "-";
        }
        return new UserAuto()._getAutoYear(registerDate) + "年";
    }

    public static String getRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A value as it goes into a URL query. */
    public static String urlChange(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static void copySimpleText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtil.showShort(context, "已复制");
        }
    }

    /** A card password as the reader's 6-byte key: the hex of its characters, "123456" gives "313233343536". */
    public static String encode(String password) {
        if (password == null) {
            return "";
        }
        return toHexString(password.getBytes());
    }

    /** Hex text to bytes: "FF0A" gives {0xFF, 0x0A}. */
    public static byte[] toByteArray(String hex) {
        String h = hex == null ? "" : hex.replace(" ", "");
        if (h.length() % 2 != 0) {
            h = "0" + h;
        }
        byte[] bytes = new byte[h.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(h.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static byte[] convertStringToByteArray(String hex) {
        return toByteArray(hex);
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return sb.toString();
    }
}
