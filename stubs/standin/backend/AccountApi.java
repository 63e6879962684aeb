/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: password recovery for the
 * held account, asked before sign-in (RetrieveActivity signs these requests itself), and the code that
 * lets the signed-in account set its operation password anew (RetrievePorActivity). The code "sent"
 * by SMS is kept in the shop's "sms" list, the way a phone would receive it.
 */
package standin.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;

final class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register(BackendStandIn backend) {
        // a new 6-digit code for the account whose login name is mobile
        backend.onOpen("/api/shops/send_mobile_verifycode", (params, shop) -> {
            String mobile = value(params, "mobile");
            if (!BackendStandIn.sha1(mobile + value(params, "timestamp")).equalsIgnoreCase(value(params, "signature"))) {
                return BackendStandIn.error(10001, "signature不正确");
            }
            if (!backend.username().equals(mobile)) {
                return BackendStandIn.error(10010, "用户不存在");
            }
            return send(shop, mobile);
        });
        // the same, asked by the signed-in account (RetrievePorActivity, the operation password's 忘记密码)
        backend.on("/api/shops/send_mobile_verifycode", (params, shop) -> backend.username().equals(params.get("mobile"))
                ? send(shop, params.get("mobile")) : BackendStandIn.error(10010, "用户不存在"));
        // the code sent last to the account's phone, once: it lets the operation password be set anew
        backend.on("/api/shops/verify_code", (params, shop) -> {
            JSONObject sent = shop.optJSONObject("login_verifycode");
            if (sent == null || !sent.optString("mobile").equals(params.get("mobile")) || !sent.optString("code").equals(params.get("verifycode"))) {
                return BackendStandIn.error(10027, "验证码不正确");
            }
            shop.remove("login_verifycode");
            return BackendStandIn.ok();
        });
        // the code sent last, once: afterwards sign-in takes only the new password
        backend.onOpen("/api/shops/reset_login_password", (params, shop) -> {
            String mobile = value(params, "mobile");
            String password = value(params, "password");
            String code = value(params, "verifycode");
            if (!BackendStandIn.sha1(mobile + password + value(params, "timestamp") + code).equalsIgnoreCase(value(params, "signature"))) {
                return BackendStandIn.error(10001, "signature不正确");
            }
            if (!backend.username().equals(mobile)) {
                return BackendStandIn.error(10010, "用户不存在");
            }
            JSONObject sent = shop.optJSONObject("login_verifycode");
            if (sent == null || !mobile.equals(sent.optString("mobile")) || !code.equals(sent.optString("code"))) {
                return BackendStandIn.error(10027, "验证码错误");
            }
            shop.remove("login_verifycode");
            backend.password(password);
            return BackendStandIn.ok();
        });
    }

    static JSONObject send(JSONObject shop, String mobile) throws JSONException {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        shop.put("login_verifycode", new JSONObject().put("mobile", mobile).put("code", code));
        shop.put("sms", BackendStandIn.list(shop, "sms").put(new JSONObject().put("mobile", mobile).put("code", code)
                .put("content", "您的验证码是" + code)));
        return BackendStandIn.ok();
    }

    private static String value(Map<String, String> params, String key) throws JSONException {
        String v = params.get(key);
        return v == null ? "" : v;
    }
}
