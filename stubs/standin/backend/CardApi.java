/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the member-card answers
 * (the shop's card plans, added, edited, taken off sale and put back; the customers' cards, voided,
 * edited and shared with another car), computed from the request and kept in the shop data it holds; and
 * the mark of the cards a car holds, wherever a car is handed out.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class CardApi {

    private CardApi() {
    }

    static void register(BackendStandIn backend) {
        // every plan of the shop, on sale (status 1) or not (100): the app keeps them and lists them by status
        backend.on("/api/shops/shop_cards", (params, shop) -> ShopApi.page(BackendStandIn.ok(), "shop_cards",
                BackendStandIn.list(shop, "shop_cards"), params));
        backend.on("/api/shops/add_shop_card", (params, shop) -> {
            JSONArray plans = BackendStandIn.list(shop, "shop_cards");
            JSONObject plan = new JSONObject().put("_id", "shop_card_" + plans.length()).put("status", 1); // after the platform's rebate card
            JSONObject wrong = plan(shop, plan, params);
            if (wrong != null) {
                return wrong;
            }
            shop.put("shop_cards", plans.put(plan));
            return BackendStandIn.ok().put("shop_cards", new JSONArray().put(plan));
        });
        backend.on("/api/shops/edit_shop_card", (params, shop) -> {
            JSONObject plan = ShopApi.find(shop, "shop_cards", params.get("shop_card_id"));
            if (plan == null) {
                return BackendStandIn.error(20111, "会员卡不存在");
            }
            JSONObject edited = new JSONObject(plan.toString());
            JSONObject wrong = plan(shop, edited, params);
            if (wrong != null) {
                return wrong;
            }
            for (java.util.Iterator<String> it = edited.keys(); it.hasNext(); ) {
                String key = it.next();
                plan.put(key, edited.get(key));
            }
            return BackendStandIn.ok().put("shop_cards", new JSONArray().put(plan));
        });
        // up_down 0 takes a plan off sale (status 100), 1 puts it back on sale
        backend.on("/api/shops/up_down_shop_card", (params, shop) -> {
            JSONObject plan = ShopApi.find(shop, "shop_cards", params.get("shop_card_id"));
            if (plan == null) {
                return BackendStandIn.error(20111, "会员卡不存在");
            }
            plan.put("status", "1".equals(params.get("up_down")) ? 1 : 100);
            return BackendStandIn.ok().put("shop_card", plan);
        });
        // a customer's card voided (status 100)
        backend.on("/api/trades/suspend_user_card", (params, shop) -> {
            JSONObject card = ShopApi.find(shop, "user_cards", params.get("user_card_id"));
            if (card == null) {
                return BackendStandIn.error(20113, "会员卡不存在");
            }
            card.put("status", 100);
            TradeApi.touchAutos(shop);
            return BackendStandIn.ok().put("user_card", card);
        });
        // a customer's card, as a trade's detail looks it up (查看会员卡)
        backend.on("/api/shops/user_card_details", (params, shop) -> {
            JSONObject card = ShopApi.find(shop, "user_cards", params.get("user_card_id"));
            return card == null ? BackendStandIn.error(20113, "会员卡不存在") : BackendStandIn.ok().put("user_card", card);
        });
        // a customer's card's status, expiry and remark as the edit screen leaves them
        backend.on("/api/shops/edit_user_card", (params, shop) -> {
            JSONObject card = ShopApi.find(shop, "user_cards", params.get("user_card_id"));
            if (card == null) {
                return BackendStandIn.error(20113, "会员卡不存在");
            }
            int status = ShopApi.toInt(params.get("status"));
            if (status != 1 && status != 100) {
                return BackendStandIn.error(20114, "会员卡状态不正确");
            }
            card.put("status", status).put("remark", TradeApi.text(params, "remark"));
            if (TradeApi.toLong(params.get("expires")) > 0) {
                card.put("expires", TradeApi.toLong(params.get("expires")));
            }
            TradeApi.touchAutos(shop);
            return BackendStandIn.ok().put("user_card", card);
        });
        // a card shared with another car of the shop, found by its plate
        backend.on("/api/user_cards/add_user_auto", (params, shop) -> {
            JSONObject card = ShopApi.find(shop, "user_cards", params.get("user_card_id"));
            if (card == null) {
                return BackendStandIn.error(20113, "会员卡不存在");
            }
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            for (int i = 0; i < autos.length(); i++) {
                JSONObject auto = autos.getJSONObject(i);
                if (auto.getJSONObject("auto_license").optString("string").equals(params.get("auto_license"))) {
                    if (ShopApi.find(new JSONObject().put("c", auto.optJSONArray("user_card")), "c", card.getString("_id")) == null) {
                        card.put("belongs", BackendStandIn.list(card, "belongs").put(TradeApi.stub(auto)));
                        auto.put("user_card", BackendStandIn.list(auto, "user_card").put(card));
                        TradeApi.touchAutos(shop);
                    }
                    return BackendStandIn.ok().put("user_auto", TradeApi.stub(auto));
                }
            }
            return BackendStandIn.error(20102, "车辆不存在");
        });
    }

    /** The cards in force (status 1) that the car holds: sold to it, or shared with it (belongs). */
    static java.util.List<JSONObject> held(JSONObject shop, String carId) throws JSONException {
        java.util.List<JSONObject> held = new java.util.ArrayList<>();
        JSONArray cards = BackendStandIn.list(shop, "user_cards");
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).optInt("status") == 1 && ShopApi.find(cards.getJSONObject(i), "belongs", carId) != null) {
                held.add(cards.getJSONObject(i));
            }
        }
        return held;
    }

    /** Marks the car (card_voucher, UserAutoSimple) with the cards it holds: whether any, how many, their balance and uses left. */
    static void mark(JSONObject shop, JSONObject car) throws JSONException {
        java.util.List<JSONObject> cards = held(shop, car.getString("_id"));
        double balance = 0;
        int quantity = 0;
        for (JSONObject card : cards) {
            balance += card.optDouble("balance", 0);
            quantity += card.optInt("balance_quantity");
        }
        JSONObject voucher = car.optJSONObject("card_voucher") == null ? new JSONObject() : car.getJSONObject("card_voucher");
        car.put("card_voucher", voucher.put("is_have_user_card", cards.isEmpty() ? 0 : 1).put("user_card_simple", new JSONObject()
                .put("count", cards.size()).put("balance", TradeApi.cents(balance)).put("balance_quantity", quantity)));
    }

    /** Fills plan from the editor's form; answers the error, or null when the form is right. */
    private static JSONObject plan(JSONObject shop, JSONObject plan, Map<String, String> params) throws JSONException {
        String name = TradeApi.text(params, "name").trim();
        double recharge = ShopApi.toDouble(params.get("default_recharge"));
        if (name.isEmpty()) {
            return BackendStandIn.error(20110, "请输入会员卡名称");
        }
        if (!(recharge > 0)) {
            return BackendStandIn.error(20110, "请输入会员卡默认充值金额");
        }
        JSONArray services = new JSONArray();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().startsWith("shop_businesses[") && e.getKey().endsWith("][_id]")) {
                JSONObject business = ShopApi.find(shop, "businesses", e.getValue());
                if (business == null) {
                    return BackendStandIn.error(20101, "业务不存在");
                }
                String at = "shop_businesses[" + e.getValue() + "]";
                services.put(new JSONObject(business.toString()).put("price", ShopApi.toDouble(params.get(at + "[price]")))
                        .put("quantity", ShopApi.toInt(params.get(at + "[quantity]"))));
            }
        }
        JSONArray coupons = new JSONArray();
        for (int i = 0; params.containsKey("coupon_templates[" + i + "][_id]"); i++) {
            coupons.put(new JSONObject().put("_id", params.get("coupon_templates[" + i + "][_id]"))
                    .put("quantity", ShopApi.toInt(params.get("coupon_templates[" + i + "][quantity]"))));
        }
        plan.put("name", name).put("is_rechargeable", ShopApi.toInt(params.get("is_rechargeable")))
                .put("default_recharge", recharge)
                .put("default_promotion", number(params, "default_promotion"))
                .put("default_promotion_quantity", ShopApi.toInt(params.get("default_promotion_quantity")))
                .put("min_recharge_amount", number(params, "min_recharge_amount"))
                .put("max_recharge_amount", number(params, "max_recharge_amount"))
                .put("max_promotion_amount", number(params, "max_promotion_amount"))
                .put("expires_in_unit", new JSONObject().put("value", ShopApi.toInt(params.get("expires_value")))
                        .put("unit", TradeApi.text(params, "expires_unit")))
                // sold in the shop: the app's editor has no setting for it
                .put("options", new JSONObject().put("is_offline_rechargeable", true)
                        .put("is_need_password", "1".equals(params.get("option_is_need_password")))
                        .put("is_need_license", "1".equals(params.get("option_is_need_license")))
                        .put("is_permit_other_businesses", "1".equals(params.get("option_is_permit_other_businesses")))
                        .put("is_online_rechargeable", "1".equals(params.get("option_is_online_rechargeable")))
                        .put("is_senseless_payment", "1".equals(params.get("is_senseless_payment")))
                        .put("is_automatic_pay", "1".equals(params.get("is_automatic_pay"))))
                .put("businesses", services).put("coupon_templates", coupons)
                .put("commission_type", ShopApi.toInt(params.get("commission_type")))
                .put("commission_value", number(params, "commission_value"));
        return null;
    }

    private static double number(Map<String, String> params, String key) {
        double v = ShopApi.toDouble(params.get(key));
        return Double.isNaN(v) ? 0 : v;
    }
}
