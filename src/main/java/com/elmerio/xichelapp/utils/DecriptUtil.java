package com.elmerio.xichelapp.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests used by the API protocol: SHA_1 gives the lower-case hex SHA-1 of a text's UTF-8 bytes,
 * the form in which request signatures are sent.
 */
public class DecriptUtil {

    public static String SHA_1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
