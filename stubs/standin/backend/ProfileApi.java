/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's profile and
 * settings (SetShopMesActivity, SetpwdActivity, FeedbackActivity, log out).
 */
package standin.backend;

import org.json.JSONObject;

final class ProfileApi {

    private ProfileApi() {
    }

    static void register(BackendStandIn backend) throws org.json.JSONException {
        // the shop's account as the platform holds it: the login name the stand-in signs in
        JSONObject held = backend.shop().getJSONObject("shop");
        if (!held.has("user")) {
            held.put("user", new JSONObject().put("_id", "user_1").put("username", backend.username()));
        }
        // the platform's account manager for the shop (联系我们 dials this number)
        if (!held.has("staff")) {
            held.put("staff", new JSONObject().put("name", "米米业务员小王").put("username", "13912345678"));
        }
        // log out: the device's push id is dropped, then the session ends
        backend.on("/api/basic/cancel_push_cid", (params, shop) -> {
            shop.remove("push_cid");
            return BackendStandIn.ok();
        });
        backend.on("/api/basic/logout", (params, shop) -> {
            shop.put("logouts", shop.optInt("logouts") + 1);
            return BackendStandIn.ok();
        });
        // the shop's contact name, email and service phone, each required
        backend.on("/api/shops/edit_basic_info", (params, shop) -> {
            for (String key : new String[]{"user_name", "user_email", "customer_tel_1"}) {
                if (params.get(key) == null || params.get(key).isEmpty()) {
                    return BackendStandIn.error(20001, "参数错误", key);
                }
            }
            JSONObject edited = shop.getJSONObject("shop").put("customer_tel_1", params.get("customer_tel_1"));
            edited.getJSONObject("user").put("name", params.get("user_name")).put("email", params.get("user_email"));
            return BackendStandIn.ok();
        });
        // the next sign-in takes the new password, once the old one is given right
        backend.on("/api/shops/update_login_password", (params, shop) -> {
            if (!backend.password().equals(params.get("orig_password"))) {
                return BackendStandIn.error(20003, "原密码错误", "orig_password");
            }
            String password = params.get("password");
            if (password == null || password.length() < 6) {
                return BackendStandIn.error(20001, "参数错误", "password");
            }
            backend.password(password);
            return BackendStandIn.ok();
        });
        backend.on("/api/shops/apply_opinion", (params, shop) -> {
            if (params.get("content") == null || params.get("content").trim().isEmpty()) {
                return BackendStandIn.error(20001, "参数错误", "content");
            }
            shop.put("opinions", BackendStandIn.list(shop, "opinions").put(new JSONObject()
                    .put("title", params.get("title")).put("content", params.get("content"))));
            return BackendStandIn.ok();
        });
    }
}
