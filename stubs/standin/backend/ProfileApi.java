/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's profile and
 * settings (SetShopMesActivity, SetpwdActivity, FeedbackActivity, log out), the platform's help
 * pages and release notes (HelpActivity, UpdateVersionLogsActivity), the shop's WeChat accounts
 * (WxManagerActivity), its no-prepay card with its agreement and its 实名认证 (ShopCardUnPayActivity).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileApi {

    /** The platform's help pages: show_place (1 使用帮助, 2 公众号, 3 小程序), type (1 document), chapter, title. */
    private static final Object[][] HELPS = {
            {1, 1, "开单收银", "快速开单"}, {1, 1, "开单收银", "会员卡办理"}, {1, 1, "店铺设置", "修改登录密码"},
            {2, 1, null, "如何授权公众号"}, {3, 1, null, "如何注册小程序"},
    };

    /** The merchant app's types, as MimiApplication.APP_TYPE sends them (11 on a Sunmi till). */
    private static final java.util.List<String> MERCHANT_APP = java.util.Arrays.asList("2", "11");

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
        // the platform shows every shop its WeChat manager (T4 微信管理)
        if (!held.has("is_show_wx_manager_button")) {
            held.put("is_show_wx_manager_button", 1);
        }
        // the no-prepay card as the platform opens it to every shop (T4 免预付会员卡): a quota, none used, its agreement
        // unsigned and the card not opened (status 0) until the agreement is signed and the shop's 实名认证 passed
        if (!held.has("shop_senseless_payment_card")) {
            held.put("shop_senseless_payment_card", new JSONObject().put("status", 0).put("protocol_status", 0)
                    .put("total_amount", 10000).put("used_amount", 0));
        }
        // the platform's help pages for a place (and type), a chapter holding its pages; each page is served by H5Pages
        backend.on("/api/basic/get_use_helps", (params, shop) -> {
            JSONArray helps = new JSONArray();
            JSONObject chapter = null;
            for (int i = 0; i < HELPS.length; i++) {
                Object[] help = HELPS[i];
                if (!String.valueOf(help[0]).equals(params.get("show_place"))
                        || (params.containsKey("type") && !String.valueOf(help[1]).equals(params.get("type")))) {
                    continue;
                }
                JSONObject page = new JSONObject().put("_id", "help_" + (i + 1)).put("title", help[3]).put("type", help[1])
                        .put("level", help[2] == null ? 1 : 2).put("content", backend.url() + "/wx/shop_pages/use_help?id=help_" + (i + 1));
                if (help[2] == null) {
                    helps.put(page);
                    continue;
                }
                if (chapter == null || !chapter.getString("title").equals(help[2])) {
                    helps.put(chapter = new JSONObject().put("_id", "chapter_" + (i + 1)).put("title", help[2]).put("level", 1)
                            .put("type", help[1]).put("subdirectory", new JSONArray()));
                }
                chapter.getJSONArray("subdirectory").put(page.put("pid", chapter.getString("_id")));
            }
            return BackendStandIn.ok().put("use_helps", helps);
        });
        // the platform's release notes of the app type asked: the release this build is (the manifest's 1.0, build 1)
        long released = System.currentTimeMillis() / 1000;
        backend.on("/api/basic/update_log", (params, shop) -> {
            JSONArray logs = new JSONArray();
            if (MERCHANT_APP.contains(params.get("type"))) {
                logs.put(new JSONObject().put("type", ShopApi.toInt(params.get("type"))).put("version", "1.0").put("build", 1)
                        .put("logs", "开单收银、会员卡、员工与权限").put("created", new JSONObject().put("sec", released).put("usec", 0)));
            }
            return ShopApi.page(BackendStandIn.ok(), "logs", logs, params);
        });
        // the shop's WeChat official account and mini program: bound only by the admin's authorization in WeChat, none yet (null)
        backend.on("/api/wechat/get_bind_info", (params, shop) -> BackendStandIn.ok()
                .put("data", new JSONObject().put("official_account", JSONObject.NULL).put("mini_program", JSONObject.NULL)));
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
                    return BackendStandIn.error(20101, "参数错误");
                }
            }
            JSONObject edited = shop.getJSONObject("shop").put("customer_tel_1", params.get("customer_tel_1"));
            edited.getJSONObject("user").put("name", params.get("user_name")).put("email", params.get("user_email"));
            return BackendStandIn.ok();
        });
        // the next sign-in takes the new password, once the old one is given right
        backend.on("/api/shops/update_login_password", (params, shop) -> {
            if (!backend.password().equals(params.get("orig_password"))) {
                return BackendStandIn.error(10015, "用户密码不正确");
            }
            String password = params.get("password");
            if (password == null || password.length() < 6) {
                return BackendStandIn.error(20101, "参数错误");
            }
            backend.password(password);
            return BackendStandIn.ok();
        });
        backend.on("/api/shops/apply_opinion", (params, shop) -> {
            if (params.get("content") == null || params.get("content").trim().isEmpty()) {
                return BackendStandIn.error(20101, "参数错误");
            }
            shop.put("opinions", BackendStandIn.list(shop, "opinions").put(new JSONObject()
                    .put("title", params.get("title")).put("content", params.get("content"))));
            return BackendStandIn.ok();
        });
        // 实名认证: a face check's token for the alias asked, a fresh request id each time; its result is the shop's
        // authentication status as held, which no face check changes here (the SDK stand-in verifies none)
        backend.on("/api/shops/ali_face_detect_get_token", (params, shop) -> {
            shop.put("face_detects", shop.optInt("face_detects") + 1);
            String id = "face_detect_" + shop.getInt("face_detects");
            return BackendStandIn.ok().put("RequestId", id).put("VerifyToken", BackendStandIn.sha1(params.get("alias") + id));
        });
        // 同意 on the no-prepay card's agreement: signed (protocol_status 1); the card stays as held until 实名认证 passes
        backend.on("/api/shops/agree_protocol", (params, shop) -> {
            if (!"shop_senseless_payment_card".equals(params.get("alias"))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            shop.getJSONObject("shop").getJSONObject("shop_senseless_payment_card").put("protocol_status", 1);
            return BackendStandIn.ok();
        });
        backend.on("/api/shops/ali_face_detect_verify_result", (params, shop) -> BackendStandIn.ok()
                .put("status", shop.getJSONObject("shop").optInt("authentication_status")));
    }
}
