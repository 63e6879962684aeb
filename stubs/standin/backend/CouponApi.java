/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the coupon answers.
 * The shop's coupon templates, the coupons given out from them to its cars, and their use, computed
 * from the request and kept in the held shop ("coupon_templates", "coupons", "coupon_promotions"; a coupon a customer
 * claims by scanning a template's 领取优惠券 code has no car of the shop's); a
 * coupon with a price paid in cash is booked in "trade_logs" as TradeApi books the shop's payments.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Map;

final class CouponApi {

    private CouponApi() {
    }

    static void register(BackendStandIn backend) {
        // the shop's templates of the asked promotion_type (0: all), a page from/count
        backend.on("/api/coupons/coupon_templates", (params, shop) -> {
            int type = ShopApi.toInt(params.get("promotion_type"));
            JSONArray all = BackendStandIn.list(shop, "coupon_templates");
            JSONArray matching = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (type == 0 || all.getJSONObject(i).optInt("promotion_type") == type) {
                    matching.put(all.getJSONObject(i));
                }
            }
            return ShopApi.countedPage("coupon_templates", matching, params);
        });
        backend.on("/api/coupons/add_template", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "coupon_templates");
            JSONObject template = fill(new JSONObject().put("_id", "coupon_template_" + (shop.optInt("coupon_template_seq") + 1))
                    .put("status", 1).put("source", 0), params, shop);
            shop.put("coupon_template_seq", shop.optInt("coupon_template_seq") + 1);
            shop.put("coupon_templates", all.put(template));
            return BackendStandIn.ok().put("coupon_template", template);
        });
        backend.on("/api/coupons/edit_template", (params, shop) -> {
            JSONObject template = ShopApi.find(shop, "coupon_templates", params.get("coupon_template_id"));
            if (template == null) {
                return BackendStandIn.error(30101, "优惠券不存在");
            }
            return BackendStandIn.ok().put("coupon_template", fill(template, params, shop));
        });
        // the shop cards that give the template away, when any
        backend.on("/api/coupons/check_coupon_template_by_shop_card", (params, shop) -> {
            JSONArray cards = BackendStandIn.list(shop, "shop_cards");
            JSONArray giving = new JSONArray();
            for (int i = 0; i < cards.length(); i++) {
                if (cards.getJSONObject(i).toString().contains("\"" + params.get("coupon_template_id") + "\"")) {
                    giving.put(cards.get(i));
                }
            }
            JSONObject answer = BackendStandIn.ok();
            return giving.length() == 0 ? answer : answer.put("shop_cards", giving);
        });
        backend.on("/api/coupons/delete_template", (params, shop) -> {
            return ShopApi.remove(shop, "coupon_templates", params.get("coupon_template_id")) != null ? BackendStandIn.ok()
                    : BackendStandIn.error(30101, "优惠券不存在");
        });
        // gives a coupon of the template to each chosen car (user_selection_type 1: all the shop's cars)
        backend.on("/api/coupons/create_coupon_by_template", (params, shop) -> distribute(params, shop, "user_selection_type"));
        // the same with the WeChat notice (select_all 1: all the shop's cars)
        backend.on("/api/promotions/send_mass_card_message", (params, shop) -> distribute(params, shop, "select_all"));
        // 派发新券 from the car file: each chosen template (coupon_template_ids[i][id]) given to the car, as many as its quantity
        backend.on("/api/coupons/create_many_coupons_by_template", (params, shop) -> {
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (auto == null) {
                return BackendStandIn.error(20102, "车辆不存在");
            }
            java.util.List<JSONObject> templates = new java.util.ArrayList<>();
            for (int i = 0; params.containsKey("coupon_template_ids[" + i + "][id]"); i++) {
                JSONObject template = ShopApi.find(shop, "coupon_templates", params.get("coupon_template_ids[" + i + "][id]"));
                if (template == null) {
                    return BackendStandIn.error(30101, "优惠券不存在");
                }
                templates.add(template);
            }
            if (templates.isEmpty()) {
                return BackendStandIn.error(30103, "请选择优惠券");
            }
            int given = 0;
            for (int i = 0; i < templates.size(); i++) {
                given += give(shop, templates.get(i), new JSONArray().put(auto),
                        ShopApi.toInt(params.get("coupon_template_ids[" + i + "][quantity]"))).optInt("coupon_cnt");
            }
            return BackendStandIn.ok().put("coupon_cnt", given);
        });
        // the template's distributions, newest first, and its coupons' use
        backend.on("/api/promotions/coupon_template_shop_promotions", (params, shop) -> {
            String id = params.get("coupon_template_id");
            JSONArray records = new JSONArray();
            JSONArray sends = BackendStandIn.list(shop, "coupon_promotions");
            for (int i = sends.length() - 1; i >= 0; i--) {
                if (id.equals(sends.getJSONObject(i).optString("coupon_template_id"))) {
                    records.put(sends.getJSONObject(i).put("consume_coupon_cnt", 0));
                }
            }
            int total = 0, used = 0;
            JSONArray coupons = BackendStandIn.list(shop, "coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (id.equals(coupon.getJSONObject("coupon_template").optString("_id"))) {
                    total++;
                    used += coupon.optInt("status") == 10 ? 1 : 0;
                    JSONObject send = ShopApi.find(shop, "coupon_promotions", coupon.optString("shop_promotion_id"));
                    if (send != null && coupon.optInt("status") == 10) {
                        send.put("consume_coupon_cnt", send.getInt("consume_coupon_cnt") + 1);
                    }
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "records", records, params).put("statistics", new JSONObject()
                    .put("total_coupon_cnt", total).put("used_coupon_cnt", used).put("expires_unused_cnt", 0));
        });
        // a distribution's coupons of the asked status (派发详情: 10 used, 1 not used yet), each with its car
        backend.on("/api/promotions/coupons_by_shop_promotion", (params, shop) -> {
            JSONArray records = new JSONArray();
            JSONArray coupons = BackendStandIn.list(shop, "coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.optString("shop_promotion_id").equals(params.get("shop_promotion_id"))
                        && coupon.optInt("status") == ShopApi.toInt(params.get("status"))) {
                    records.put(new JSONObject().put("_id", coupon.getString("_id")).put("coupon", coupon)
                            .put("user_auto", ShopApi.find(shop, "user_autos", coupon.optString("user_auto_id"))));
                }
            }
            return ShopApi.countedPage("records", records, params);
        });
        // a car's coupons of the asked status (1: not used yet, 10: used, 0: invalidated)
        backend.on("/api/coupons/user_auto_coupons", (params, shop) -> {
            JSONArray mine = held(shop, params.get("user_auto_id"), ShopApi.toInt(params.get("status")));
            return ShopApi.page(BackendStandIn.ok(), "coupons", mine, params).put("from", 0).put("count", mine.length());
        });
        // whether the coupon can be used now: held and not used yet
        backend.on("/api/trades/check_use_insurance_coupon", (params, shop) -> {
            JSONObject coupon = ShopApi.find(shop, "coupons", params.get("coupon_id"));
            return coupon == null ? BackendStandIn.error(10201, "优惠券不存在")
                    : coupon.optInt("status") != 1 ? BackendStandIn.error(10202, "优惠券已使用") : BackendStandIn.ok();
        });
        // the car's insurance-order gift packages of the asked kind (alias): those the shop holds for it
        backend.on("/api/packages/get_gift_packages", (params, shop) -> {
            if (ShopApi.find(shop, "user_autos", params.get("user_auto_id")) == null) {
                return BackendStandIn.error(20102, "车辆不存在");
            }
            JSONArray mine = new JSONArray();
            JSONArray packages = BackendStandIn.list(shop, "insurance_order_gift_packages");
            for (int i = 0; i < packages.length(); i++) {
                JSONObject gift = packages.getJSONObject(i);
                if (gift.optString("user_auto_id").equals(params.get("user_auto_id")) && gift.optString("alias").equals(params.get("alias"))) {
                    mine.put(gift);
                }
            }
            return BackendStandIn.ok().put("insurance_order_gift_packages", mine);
        });
        // invalidates (作废) a coupon not used yet: kept as invalidated (status 0) with the time
        backend.on("/api/coupons/invalid_coupon", (params, shop) -> {
            JSONObject coupon = ShopApi.find(shop, "coupons", params.get("coupon_id"));
            if (coupon == null) {
                return BackendStandIn.error(10201, "优惠券不存在");
            }
            if (coupon.optInt("status") != 1) {
                return BackendStandIn.error(10202, "优惠券不可用");
            }
            long now = System.currentTimeMillis() / 1000;
            return BackendStandIn.ok().put("coupon", coupon.put("status", 0).put("invalid_time", new JSONObject().put("sec", now).put("usec", 0)));
        });
        // redeems a coupon: its consume code must match, once
        backend.on("/api/coupons/use_coupon", (params, shop) -> {
            JSONObject coupon = used(params, shop);
            return coupon.has("rt") ? coupon : BackendStandIn.ok().put("coupon", coupon);
        });
        // redeems a coupon with a price, paid in cash: booked as a payment of the shop like the others
        BackendStandIn.Handler byCash = (params, shop) -> {
            double sum = ShopApi.toDouble(params.get("trade_sum"));
            JSONObject coupon = ShopApi.find(shop, "coupons", params.get("coupon_id"));
            if (coupon != null && !(sum >= coupon.optDouble("sale_price", 0) && sum > 0)) {
                return BackendStandIn.error(20103, "交易金额不正确");
            }
            coupon = used(params, shop);
            if (coupon.has("rt")) {
                return coupon;
            }
            JSONObject log = TradeApi.newLog(shop, TradeApi.CASH, sum, 0, coupon.optString("title"),
                    ShopApi.find(shop, "user_autos", coupon.optString("user_auto_id")), params)
                    .put("coupon", new JSONObject().put("_id", coupon.getString("_id")).put("title", coupon.optString("title")));
            shop.put("trade_logs", BackendStandIn.list(shop, "trade_logs").put(new JSONObject(log.toString())));
            return BackendStandIn.ok().put("coupon", coupon).put("trade_log", log);
        };
        backend.on("/api/trades/trade_others_by_consum_coupon", byCash);
        // the same paid by the customer's scanned code: unpaid until the pay service has the payment (TradeApi.byCode)
        for (String operator : new String[]{"wxpay", "alipay"}) {
            backend.on("/api/trades/" + operator + "_trade_micropay_by_consum_coupon", TradeApi.byCode(operator, byCash));
        }
    }

    /** The car's coupons of the status (1: not used yet, 10: used, 0: invalidated), as 本车优惠券 lists them. */
    static JSONArray held(JSONObject shop, String autoId, int status) throws JSONException {
        JSONArray mine = new JSONArray();
        JSONArray coupons = BackendStandIn.list(shop, "coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (coupon.optString("user_auto_id").equals(autoId) && coupon.optInt("status") == status) {
                mine.put(coupon);
            }
        }
        return mine;
    }

    /** Marks the sent coupon used when its consume code matches and it is not used yet; the coupon, or the error answer. */
    private static JSONObject used(Map<String, String> params, JSONObject shop) throws JSONException {
        JSONObject coupon = ShopApi.find(shop, "coupons", params.get("coupon_id"));
        if (coupon == null || !coupon.optString("consume_code").equals(params.get("consume_code"))) {
            return BackendStandIn.error(10201, "优惠券不存在");
        }
        if (coupon.optInt("status") != 1) {
            return BackendStandIn.error(10202, "优惠券已使用");
        }
        long now = System.currentTimeMillis() / 1000;
        return coupon.put("status", 10).put("used_time", new JSONObject().put("sec", now).put("usec", 0));
    }

    private static JSONObject distribute(Map<String, String> params, JSONObject shop, String allKey) throws JSONException {
        JSONObject template = ShopApi.find(shop, "coupon_templates", params.get("coupon_template_id"));
        if (template == null) {
            return BackendStandIn.error(30101, "优惠券不存在");
        }
        boolean all = "1".equals(params.get(allKey));
        JSONArray autos = BackendStandIn.list(shop, "user_autos");
        JSONArray chosen = new JSONArray();
        for (int i = 0; i < autos.length(); i++) {
            if (all || params.containsValue(autos.getJSONObject(i).getString("_id"))) {
                chosen.put(autos.getJSONObject(i));
            }
        }
        return give(shop, template, chosen, 1);
    }

    /** Gives quantity coupons of the template to each of the cars, as one distribution of the shop; the answer with how many. */
    private static JSONObject give(JSONObject shop, JSONObject template, JSONArray autos, int quantity) throws JSONException {
        JSONArray coupons = BackendStandIn.list(shop, "coupons");
        long now = System.currentTimeMillis() / 1000;
        JSONArray sends = BackendStandIn.list(shop, "coupon_promotions");
        String sendId = "coupon_promotion_" + (sends.length() + 1);
        JSONArray plates = new JSONArray();
        for (int i = 0; i < autos.length(); i++) {
            JSONObject auto = autos.getJSONObject(i);
            for (int q = 0; q < quantity; q++) {
                coupons.put(coupon(template, auto, coupons.length() + 1, now).put("shop_promotion_id", sendId));
            }
            plates.put(auto.getJSONObject("auto_license").optString("string"));
        }
        int given = plates.length() * Math.max(quantity, 0);
        if (given == 0) {
            return BackendStandIn.error(30102, "请选择派发客户");
        }
        shop.put("coupons", coupons);
        // a distribution record as the 派发记录 rows read it: done (status 4), its first car and how many cars and coupons
        JSONObject time = new JSONObject().put("sec", now).put("usec", 0);
        JSONObject send = new JSONObject().put("_id", sendId).put("coupon_template_id", template.getString("_id"))
                .put("coupon_template", template).put("status", 4).put("issue_coupon_cnt", given)
                .put("distribute_auto_license", plates.getString(0)).put("distribute_auto_license_count", plates.length())
                .put("distribute_time", time).put("created", time);
        shop.put("coupon_promotions", sends.put(send));
        template.put("coupon_cnt", template.optInt("coupon_cnt") + given);
        return BackendStandIn.ok().put("coupon_cnt", given);
    }

    /** A coupon of the template numbered n, given at now to the car (null: to a customer's WeChat, no car of the shop's). */
    private static JSONObject coupon(JSONObject template, JSONObject auto, int n, long now) throws JSONException {
        return new JSONObject().put("_id", "coupon_" + n).put("status", 1).put("consume_code", String.format("%08d", n * 7919))
                .putOpt("user_auto_id", auto == null ? null : auto.getString("_id")).putOpt("auto_license", auto == null ? null : auto.opt("auto_license"))
                .put("title", template.optString("title")).put("description", template.optString("description"))
                .put("promotion_type", template.optInt("promotion_type")).put("value", template.optDouble("value", 0))
                .put("least_price", template.optDouble("least_price", 0)).put("discount", template.optDouble("discount", 0))
                .put("sale_price", template.optDouble("sale_price", 0)).put("coupon_template", template)
                .put("created", new JSONObject().put("sec", now).put("usec", 0)).put("expires", expires(template, now));
    }

    /** A customer claims a coupon of the template by scanning its 领取优惠券 code (PlatformOrderApi's scene): the coupon, or null without the template. */
    static JSONObject claim(JSONObject shop, String templateId) throws JSONException {
        JSONObject template = ShopApi.find(shop, "coupon_templates", templateId);
        if (template == null) {
            return null;
        }
        JSONArray coupons = BackendStandIn.list(shop, "coupons");
        JSONObject coupon = coupon(template, null, coupons.length() + 1, System.currentTimeMillis() / 1000);
        shop.put("coupons", coupons.put(coupon));
        template.put("coupon_cnt", template.optInt("coupon_cnt") + 1);
        return coupon;
    }

    /** When a coupon given at now expires: its template's validity (expires_in_unit, value units) from now; null without one. */
    private static JSONObject expires(JSONObject template, long now) throws JSONException {
        JSONObject validity = template.optJSONObject("expires_in_unit");
        int value = validity == null ? 0 : validity.optInt("value");
        if (value <= 0) {
            return null;
        }
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now * 1000);
        switch (validity.optString("unit")) {
            case "year": end.add(Calendar.YEAR, value); break;
            case "season": end.add(Calendar.MONTH, 3 * value); break;
            case "month": end.add(Calendar.MONTH, value); break;
            case "week": end.add(Calendar.WEEK_OF_YEAR, value); break;
            default: end.add(Calendar.DAY_OF_MONTH, value); break;
        }
        return new JSONObject().put("sec", end.getTimeInMillis() / 1000).put("usec", 0);
    }

    /** Sets the template's fields from what the coupon screen sends. */
    private static JSONObject fill(JSONObject template, Map<String, String> params, JSONObject shop) throws JSONException {
        for (String key : new String[]{"title", "description", "guide"}) {
            if (params.containsKey(key)) {
                template.put(key, params.get(key));
            }
        }
        for (String key : new String[]{"value", "least_price", "discount", "max_value", "sale_price"}) {
            if (params.containsKey(key)) {
                template.put(key, Double.parseDouble(params.get(key).isEmpty() ? "0" : params.get(key)));
            }
        }
        template.put("promotion_type", ShopApi.toInt(params.get("promotion_type")));
        template.put("is_exchangeable", ShopApi.toInt(params.get("is_exchangeable")));
        template.put("expires_in_unit", new JSONObject().put("unit", params.get("expires_unit"))
                .put("value", ShopApi.toInt(params.get("expires_value"))));
        if (params.containsKey("shop_business_id")) {
            JSONObject business = ShopApi.find(shop, "businesses", params.get("shop_business_id"));
            template.put("shop_business", business == null ? JSONObject.NULL : business);
        }
        if (template.optInt("promotion_type") == 2 && !params.containsKey("title")) {
            template.put("title", String.format("%s折券", stripZero(template.getDouble("discount") / 10)));
        }
        return template;
    }

    private static String stripZero(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
