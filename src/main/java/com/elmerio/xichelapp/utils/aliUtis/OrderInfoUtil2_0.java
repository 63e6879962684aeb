/*
 * Builds the parameters of an Alipay account-authorisation request and signs them.
 * buildAuthInfoMap fills in fixed values plus the caller's pid, appId and targetId.
 * buildOrderParam and getSign both walk the keys through sortedKeys, so the request text and the
 * signed text list parameters in the same order. The signed text carries raw values, while the
 * request text carries URL-encoded ones.
 */
package com.elmerio.xichelapp.utils.aliUtis;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the signed parameter text of an Alipay account authorisation (app fast login):
 * the parameters, their "k=v&..." form, and the RSA (SHA1) or RSA2 (SHA256) signature.
 */
public class OrderInfoUtil2_0 {

    public static Map<String, String> buildAuthInfoMap(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> map = new HashMap<>();
        map.put("app_id", appId);
        map.put("pid", pid);
        map.put("apiname", "com.alipay.account.auth");
        map.put("methodname", "alipay.open.auth.sdk.code.get");
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", targetId);
        map.put("auth_type", "AUTHACCOUNT");
        // sign_type names the algorithm; passing the same rsa2 flag to getSign makes the signature
        // agree with it.
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /**
     * Natural String order (by char code, case-sensitive), e.g. apiname, then app_id, then
     * app_name, then auth_type.
     */
    private static List<String> sortedKeys(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        return keys;
    }

    /** "k=v&..." with URL-encoded values, in key order. */
    public static String buildOrderParam(Map<String, String> map) {
        // Example: {b="x y", a="1"} gives a=1&b=x+y, since URLEncoder writes a space as '+'. A
        // null value is written as empty.
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /** "sign=..." : the signature of the plain "k=v&..." text, base64 and URL-encoded. */
    public static String getSign(Map<String, String> map, String privateKey, boolean rsa2) {
        StringBuilder sb = new StringBuilder();
        for (String key : sortedKeys(map)) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(map.get(key));
        }
        // Base64 output may contain '+', '/' and '=', so it is URL-encoded before being joined as
        // a parameter.
        return "sign=" + encode(sign(sb.toString(), privateKey, rsa2));
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            // privateKey is the base64 text of a PKCS#8 key. Any failure (bad key, unknown
            // algorithm) is printed and an empty signature is returned.
            PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the base64 on one line, with no newlines inside the parameter.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
