/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's insurance
 * programmes (its insurer marketing accounts, its customers' discount of each insurer), its quotes
 * and the insurer rights (rebate coupons) it writes off.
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
        discounts(backend);
        quotes(backend);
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

    /**
     * The insurers' commercial-insurance discounts: the platform's rate for the shop (insurance_shop_discount_N,
     * N = 0 平安, 1 太平洋, 2 人保) and the shop's rate for its customers (insurance_user_discount_N, at least the
     * platform's and at most 100). The shop's info keeps each rate both as a field (优惠折扣) and as its policy
     * entry in set_discount (车险政策); both screens' saves change both.
     */
    private static void discounts(BackendStandIn backend) throws JSONException {
        backend.shop().getJSONObject("system_settings").put("insurance_companies",
                new JSONObject().put("company_0", 1).put("company_1", 1).put("company_2", 1));
        JSONObject info = backend.shop().getJSONObject("shop");
        JSONObject shopDiscount = new JSONObject();
        JSONObject userDiscount = new JSONObject();
        float[] rates = {68, 75, 75};
        for (int n = 0; n < rates.length; n++) {
            // 人保's policies are grouped under its parent alias; the others have one alias each
            String shopAlias = n == 2 ? "PICC_COMMERCIAL_DISCOUNT" : "INSURANCE_SHOP_DISCOUNT_" + n;
            String userAlias = n == 2 ? shopAlias : "INSURANCE_USER_DISCOUNT_" + n;
            String parent = n == 2 ? "INSURANCE_SHOP_DISCOUNT_2" : "";
            shopDiscount.put("shop_discount_" + n, new JSONArray().put(new JSONObject().put("alias", shopAlias)
                    .put("parent_alias", parent).put("name", "商业险").put("value", String.valueOf(rates[n]))));
            userDiscount.put("user_discount_" + n, new JSONArray().put(new JSONObject().put("alias", userAlias)
                    .put("parent_alias", parent).put("name", "商业险").put("value", String.valueOf(rates[n]))));
            info.put("insurance_shop_discount_" + n, rates[n]).put("insurance_user_discount_" + n, rates[n]);
        }
        info.put("set_discount", new JSONObject().put("shop_discount", shopDiscount).put("user_discount", userDiscount));
        // 优惠折扣 (and the app's own push after loading the shop): the three rates at once
        backend.on("/api/shops/user_discount", (params, shop) -> {
            JSONObject held = shop.getJSONObject("shop");
            for (int n = 0; n < 3; n++) {
                if (!userDiscountFits(held, n, params.get("insurance_user_discount_" + n))) {
                    return BackendStandIn.error(20110, "折扣不能低于平台折扣", "insurance_user_discount_" + n);
                }
            }
            for (int n = 0; n < 3; n++) {
                setUserDiscount(held, n, Float.parseFloat(params.get("insurance_user_discount_" + n)));
            }
            if ("1".equals(params.get("ignore_force_refresh"))) {
                held.put("ignore_force_refresh", 1);
            }
            return BackendStandIn.ok();
        });
        // 车险政策: user_discount[user_discount_N][alias] = the rate of that policy
        backend.on("/api/products/edit_insurance_strategy", (params, shop) -> {
            JSONObject held = shop.getJSONObject("shop");
            java.util.Map<Integer, String> edited = new java.util.HashMap<>();
            for (java.util.Map.Entry<String, String> param : params.entrySet()) {
                java.util.regex.Matcher key = java.util.regex.Pattern.compile("user_discount\\[user_discount_([012])\\]\\[(.+)\\]").matcher(param.getKey());
                if (key.matches()) {
                    int n = Integer.parseInt(key.group(1));
                    if (!key.group(2).equals(userEntry(held, n).getString("alias")) || !userDiscountFits(held, n, param.getValue())) {
                        return BackendStandIn.error(20111, "政策不存在或折扣超出范围", param.getKey());
                    }
                    edited.put(n, param.getValue());
                }
            }
            if (edited.isEmpty()) {
                return BackendStandIn.error(20112, "没有修改的政策", "user_discount");
            }
            for (java.util.Map.Entry<Integer, String> rate : edited.entrySet()) {
                setUserDiscount(held, rate.getKey(), Float.parseFloat(rate.getValue()));
            }
            return BackendStandIn.ok();
        });
    }

    /**
     * The shop's quotes: the system quotes the H5 quote page makes (none through the stand-in's plain page) and the
     * artificial ones the app asks for (人工报价: the plate, the insurer, the coverage and the driving licence photo),
     * kept to be priced by the platform's staff (status 3, 待核价). Both listed newest first.
     */
    private static void quotes(BackendStandIn backend) {
        backend.on("/api/insurances/price_list", (params, shop) -> newestFirst(shop, "insurance_prices", params));
        backend.on("/api/insurances/artificial_price_list", (params, shop) -> newestFirst(shop, "artificial_prices", params));
        backend.on("/api/insurances/artificial_request_price", (params, shop) -> {
            if (ShopApi.blank(params.get("auto_license_number")) || ShopApi.blank(params.get("driving_license_url"))
                    || !params.getOrDefault("company", "").matches("[012]")) {
                return BackendStandIn.error(20120, "参数错误", "driving_license_url");
            }
            JSONArray quotes = BackendStandIn.list(shop, "artificial_prices");
            JSONObject request = PlatformOrderApi.fields(params, new JSONObject().put("_id", "price_request_" + (quotes.length() + 1))
                    .put("status", 3).put("created", PlatformOrderApi.now()));
            request.put("company", Integer.parseInt(params.get("company")));
            JSONObject quote = new JSONObject().put("_id", "artificial_price_" + (quotes.length() + 1)).put("request", request)
                    .put("auto", new JSONObject().put("auto_license", PlatformOrderApi.license(params.get("auto_license_province"), params.get("auto_license_number"))));
            shop.put("artificial_prices", quotes.put(quote));
            return BackendStandIn.ok().put("price_request_id", request.getString("_id"));
        });
    }

    private static JSONObject newestFirst(JSONObject shop, String key, java.util.Map<String, String> params) throws JSONException {
        JSONArray held = BackendStandIn.list(shop, key);
        JSONArray newest = new JSONArray();
        for (int i = held.length() - 1; i >= 0; i--) {
            newest.put(held.get(i));
        }
        return ShopApi.page(BackendStandIn.ok(), "price_list", newest, params);
    }

    /** Whether rate is a number from the platform's discount for insurer n up to 100. */
    private static boolean userDiscountFits(JSONObject info, int n, String rate) {
        try {
            float value = Float.parseFloat(rate);
            return value >= info.getDouble("insurance_shop_discount_" + n) && value <= 100;
        } catch (NumberFormatException | NullPointerException | JSONException e) {
            return false;
        }
    }

    private static JSONObject userEntry(JSONObject info, int n) throws JSONException {
        return info.getJSONObject("set_discount").getJSONObject("user_discount").getJSONArray("user_discount_" + n).getJSONObject(0);
    }

    private static void setUserDiscount(JSONObject info, int n, float rate) throws JSONException {
        info.put("insurance_user_discount_" + n, rate);
        userEntry(info, n).put("value", String.valueOf(rate));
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
