/*
 * Reports facts about the running device from Build fields and network interfaces. The MAC and
 * serial readers swallow every exception and fall back to an empty string, so callers get ""
 * instead of an error when a value cannot be read.
 */
package com.elmerio.xichelapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the device the app runs on: Sunmi terminals (with a built-in printer), MAC, serial.
 */
public class DeviceUtil {

    /** True on a Sunmi terminal. */
    public static boolean isSunMi() {
        // A match on either the manufacturer or the brand field is enough, ignoring case.
        return "SUNMI".equalsIgnoreCase(Build.MANUFACTURER) || "SUNMI".equalsIgnoreCase(Build.BRAND);
    }

    /** The Wi-Fi MAC address as "aa:bb:cc:dd:ee:ff", or "" when it can't be read. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMac(Context context) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is considered; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 without a readable hardware address ends the interface scan and falls
                // through to the Wi-Fi service route below.
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two lower-case hex digits, e.g. 0x0A gives "0a", joined by
                    // colons.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        try {
            // Second route: the Wi-Fi service's connection info. Any failure here also ends in "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The device serial number, or "" when it can't be read. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSN() {
        try {
            // From API 26 (O) the serial comes from Build.getSerial(), which throws without the
            // phone-state permission; that exception gives "". Older versions read the
            // Build.SERIAL field.
            String sn = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // Null and Build.UNKNOWN are both reported as "".
            return sn == null || Build.UNKNOWN.equals(sn) ? "" : sn;
        } catch (Exception e) {
            return "";
        }
    }
}
