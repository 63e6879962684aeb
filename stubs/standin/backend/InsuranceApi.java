/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's insurance
 * programmes (its insurer marketing accounts) and the insurer rights (rebate coupons) it writes off.
 * What the app sets is kept in the held shop and listed back. The insurer's own check of a right's
 * code is an outside service: here a right is written off once per car and kind.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InsuranceApi {

    private InsuranceApi() {
    }

    /**
     * For tests only (the paid state): the platform opens the insurer-rights write-off to the held
     * shop (its insurance_business module with rebate-coupon posting). No start or handler calls it.
     */
    public static void openRebateWriteOff(BackendStandIn backend) throws JSONException {
        backend.shop().getJSONObject("shop").getJSONArray("models").put(new JSONObject().put("_id", "model_insurance_business")
                .put("alias", "insurance_business").put("is_support", 1).put("model_configs", new JSONArray()
                        .put(new JSONObject().put("alias", "is_support_post_rebate_coupon").put("type", "int").put("value", 1))));
    }

    static void register(BackendStandIn backend) throws JSONException {
        // the kinds of insurer rights (platform data)
        JSONArray kinds = new JSONArray();
        String[][] rights = {{"maintenance", "保养"}, {"tire_alignment", "四轮定位"}, {"wax", "打蜡"}};
        for (int i = 0; i < rights.length; i++) {
            kinds.put(new JSONObject().put("_id", "rebate_coupon_template_" + (i + 1)).put("status", 1)
                    .put("alias", rights[i][0]).put("name", rights[i][1]));
        }
        backend.shop().put("platform_rebate_coupon_templates", kinds);
        backend.on("/api/coupons/get_rebate_coupon_template", (params, shop) -> BackendStandIn.ok()
                .put("rebate_coupon_tempaltes", BackendStandIn.list(shop, "platform_rebate_coupon_templates")));
        backend.on("/api/coupons/check_rebate_coupon", (params, shop) -> {
            String used = usedBy(shop, params.get("auto_license"), params.get("rebate_coupon_tempalte_id"));
            return used == null ? BackendStandIn.ok() : BackendStandIn.error(20201, "该车此项权益已于" + used + "核销", "auto_license");
        });
        // the shop's write-offs as its consume records, newest first
        backend.on("/api/shop_consume_statistics/get_consume_records", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
            JSONArray records = new JSONArray();
            for (int i = logs.length() - 1; i >= 0; i--) {
                JSONObject log = logs.getJSONObject(i);
                records.put(new JSONObject().put("_id", log.getString("_id")).put("auto_license", log.getString("auto_license"))
                        .put("business_type", log.getJSONObject("rebate_coupon_template").getString("name")).put("status", "待结算")
                        .put("price", log.getJSONObject("rebate_coupon_template").optDouble("shop_commision", 0)).put("settle_date", ""));
            }
            return ShopApi.page(BackendStandIn.ok(), "data", records, params);
        });
        // a write-off: the car's right of that kind, its code, the owner's mobile and the car photo
        backend.on("/api/coupons/post_rebate_coupon", (params, shop) -> {
            JSONObject kind = ShopApi.find(shop, "platform_rebate_coupon_templates", params.get("rebate_coupon_tempalte_id"));
            if (kind == null || ShopApi.blank(params.get("auto_license")) || ShopApi.blank(params.get("rebate_coupon_code"))
                    || ShopApi.blank(params.get("verify_car_url"))) {
                return BackendStandIn.error(20202, "参数错误", "rebate_coupon_code");
            }
            String used = usedBy(shop, params.get("auto_license"), kind.getString("_id"));
            if (used != null) {
                return BackendStandIn.error(20201, "该车此项权益已于" + used + "核销", "auto_license");
            }
            JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
            JSONObject log = new JSONObject().put("_id", "rebate_coupon_log_" + (logs.length() + 1))
                    .put("auto_license", params.get("auto_license")).put("mobile", params.get("mobile"))
                    .put("rebate_coupon_code", params.get("rebate_coupon_code")).put("rebate_coupon_template", kind)
                    .put("verify_car_url", params.get("verify_car_url")).put("created", PlatformOrderApi.now());
            shop.put("rebate_coupon_logs", logs.put(log));
            return BackendStandIn.ok().put("rebate_coupon_log", log);
        });
        // the platform's display setting that shows the insurance quote tile (list_style 3) to the shop
        JSONObject info = backend.shop().getJSONObject("shop");
        JSONArray models = info.optJSONArray("models");
        info.put("models", (models == null ? new JSONArray() : models).put(new JSONObject().put("_id", "model_shop_show")
                .put("alias", "shop_show").put("is_support", 1).put("model_configs", new JSONArray()
                        .put(new JSONObject().put("alias", "auto_insurance_quote").put("type", "int").put("value", 1)))));
        // the insurer accounts the shop made (营销账号), newest last
        backend.on("/api/insurance_company_accounts/list_account", (params, shop) ->
                ShopApi.page(BackendStandIn.ok(), "account_list", BackendStandIn.list(shop, "insurance_company_accounts"), params));
        // one account per founding shop; the password is kept only as its digest
        backend.on("/api/insurance_company_accounts/post_account", (params, shop) -> {
            if (ShopApi.blank(params.get("info_user")) || ShopApi.blank(params.get("info_pass"))) {
                return BackendStandIn.error(20101, "账号或密码不能为空", "info_user");
            }
            String shopId = shop.getJSONObject("shop").getString("_id");
            JSONArray accounts = BackendStandIn.list(shop, "insurance_company_accounts");
            for (int i = 0; i < accounts.length(); i++) {
                if (shopId.equals(accounts.getJSONObject(i).getJSONObject("founder").optString("_id"))) {
                    return BackendStandIn.error(20102, "本店已创建账号", "info_user");
                }
            }
            JSONObject account = new JSONObject().put("_id", "insurance_company_account_" + (accounts.length() + 1))
                    .put("info_user", params.get("info_user")).put("info_pass_sha1", BackendStandIn.sha1(params.get("info_pass")))
                    .put("status", 1).put("comment", "").put("created", PlatformOrderApi.now())
                    .put("founder", new JSONObject().put("_id", shopId).put("name", shop.getJSONObject("shop").optString("name")));
            shop.put("insurance_company_accounts", accounts.put(account));
            return BackendStandIn.ok().put("account_id", account.getString("_id"));
        });
    }

    /** When (yyyy-MM-dd) the car's right of that kind was written off, or null. */
    private static String usedBy(JSONObject shop, String license, String kindId) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("auto_license").equals(license) && log.getJSONObject("rebate_coupon_template").getString("_id").equals(kindId)) {
                return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(log.getJSONObject("created").getLong("sec") * 1000));
            }
        }
        return null;
    }
}
