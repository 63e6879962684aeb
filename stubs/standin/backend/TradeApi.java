/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the trade answers (single
 * payment, the pay service's code payment, selling and using member cards, the trade records and
 * their refund), computed from the request and kept in the shop data the stand-in holds.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TradeApi {

    /**
     * Trade types as the app reads them: 1 card sold, 4 single payment (a type no filter of the app offers), 6 a credit unit's
     * settlement, 7 an order paid, 10 card used, 11 single payment, in cash or by code (the trade list's filter, labels and pay
     * marks, the detail and 数据 read it as 单笔收款).
     */
    static final int SOLD = 1, CASH = 4, SETTLED = 6, ORDER = 7, CARD = 10, CODE = 11;
    /** The status of a trade that was refunded (the records list marks it). */
    static final int REFUNDED = 10;

    private TradeApi() {
    }

    static void register(BackendStandIn backend) {
        // a payment on a service of the shop: cash, or from a member card when one is named
        backend.on("/api/trades/trade_others", TradeApi::trade);
        backend.on("/api/trades/trade", TradeApi::trade);
        // the pay service takes the customer's code: it has no payment for it (unpaid) unless the shop's
        // "micropay_paid" is set, which only a test's own call may do
        backend.on("/api/trades/wxpay_trade_micropay", (params, shop) -> paid(params, shop, "wxpay", false));
        backend.on("/api/trades/alipay_trade_micropay", (params, shop) -> paid(params, shop, "alipay", false));
        backend.on("/api/trades/wxpay_recharge_micropay", (params, shop) -> paid(params, shop, "wxpay", true));
        backend.on("/api/trades/alipay_recharge_micropay", (params, shop) -> paid(params, shop, "alipay", true));
        backend.on("/api/trades/recharge", TradeApi::recharge);
        // the car's coupons not used yet, that a card sale may take off (the sale screen offers them)
        backend.on("/api/coupons/choice_coupon_by_recharge_car", (params, shop) -> {
            JSONArray mine = new JSONArray();
            JSONArray coupons = BackendStandIn.list(shop, "coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.optString("user_auto_id").equals(params.get("user_auto_id")) && coupon.optInt("status") == 1) {
                    mine.put(coupon);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "coupons", mine, params).put("from", 0).put("count", mine.length());
        });
        // the car a trade was for, as the result screen loads it again
        backend.on("/api/autos/present_vehicle_list", (params, shop) -> {
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            return BackendStandIn.ok().put("vehicle_lists", auto == null ? new JSONArray() : new JSONArray().put(ShopApi.today(shop, auto)));
        });
        // the shop's trades created in [from_sec, to_sec], newest first, by the filters sent (an amount from trade_sum_min to trade_sum_max yuan)
        backend.on("/api/trades/trade_logs", (params, shop) -> {
            List<String> types = params.containsKey("trade_type") ? Arrays.asList(params.get("trade_type").split("\\|")) : null;
            long from = toLong(params.get("from_sec"));
            long to = params.containsKey("to_sec") ? toLong(params.get("to_sec")) : Long.MAX_VALUE;
            String words = text(params, "keywords");
            JSONArray logs = BackendStandIn.list(shop, "trade_logs");
            JSONArray found = new JSONArray();
            for (int i = logs.length() - 1; i >= 0; i--) {
                JSONObject log = logs.getJSONObject(i);
                long sec = log.getJSONObject("created").getLong("sec");
                JSONObject auto = log.optJSONObject("user_auto");
                JSONObject card = log.optJSONObject("user_card");
                String plate = auto == null ? "" : auto.getJSONObject("auto_license").optString("string");
                JSONObject owner = auto == null ? null : ShopApi.find(shop, "user_autos", auto.optString("_id"));
                String mobile = owner == null || owner.optJSONObject("userinfo") == null ? "" : owner.getJSONObject("userinfo").optString("mobile");
                if (sec < from || sec > to
                        || (types != null && !types.contains(String.valueOf(log.getInt("trade_type"))))
                        || (params.containsKey("trade_sum_min") && log.getDouble("trade_sum") < ShopApi.toDouble(params.get("trade_sum_min")))
                        || (params.containsKey("trade_sum_max") && log.getDouble("trade_sum") > ShopApi.toDouble(params.get("trade_sum_max")))
                        || (params.containsKey("is_online") && ShopApi.toInt(params.get("is_online")) != log.optInt("is_online"))
                        || (params.containsKey("user_auto_id") && (auto == null || !params.get("user_auto_id").equals(auto.optString("_id"))))
                        || (params.containsKey("user_card_id") && (card == null || !params.get("user_card_id").equals(card.optString("_id"))))
                        || (!words.isEmpty() && !(plate + mobile + log.optString("summary")).contains(words))) {
                    continue;
                }
                found.put(log);
            }
            return ShopApi.page(BackendStandIn.ok(), "trade_logs", found, params);
        });
        // a trade's detail is the held trade's own fields
        backend.on("/api/trades/trade_log_detail", (params, shop) -> {
            JSONObject log = log(shop, params.get("uuid"));
            if (log == null) {
                return BackendStandIn.error(20020, "交易不存在");
            }
            JSONObject answer = BackendStandIn.ok();
            for (java.util.Iterator<String> it = log.keys(); it.hasNext(); ) {
                String key = it.next();
                answer.put(key, log.get(key));
            }
            return answer;
        });
        // refunding a standing trade: it is marked refunded, and what it took off a card goes back on
        backend.on("/api/trades/refund_trade", (params, shop) -> {
            JSONObject log = log(shop, params.get("uuid"));
            if (log == null || log.getInt("status") != 1) {
                return BackendStandIn.error(20021, "该交易不能撤销");
            }
            JSONObject used = log.optJSONObject("user_card");
            JSONObject card = used == null ? null : ShopApi.find(shop, "user_cards", used.optString("_id"));
            if (card != null && log.getInt("trade_type") == CARD) {
                card.put("balance", cents(card.optDouble("balance", 0) + used.optDouble("balance", 0) - used.optDouble("balance_after", 0)));
                card.put("balance_quantity", card.optInt("balance_quantity") + used.optInt("balance_quantity") - used.optInt("balance_quantity_after"));
            } else if (card != null && log.getInt("trade_type") == SOLD) {
                card.put("status", 100);
            }
            log.put("status", REFUNDED);
            touchAutos(shop);
            return BackendStandIn.ok();
        });
        // the remark, the service and the staff a single payment was for, told after it was booked
        backend.on("/api/trades/edit_trade_log_summary", (params, shop) -> {
            JSONObject log = remarked(shop, params);
            if (log == null) {
                return BackendStandIn.error(20020, "交易不存在");
            }
            JSONObject business = ShopApi.find(shop, "businesses", params.get("shop_bussiness_id"));
            if (business != null) {
                log.put("shop_business", business(business, log.getDouble("trade_sum"))).put("summary", business.getString("name"));
            }
            JSONObject refused = params.containsKey("shop_employees[0]._id") ? credit(shop, params, log) : null;
            return refused != null ? refused : BackendStandIn.ok().put("trade_log", log);
        });
        // a trade's details edited on its detail screen: its remark, or else the staff it credits (shop_employees[i]._id)
        backend.on("/api/trades/edit", (params, shop) -> {
            JSONObject log = remarked(shop, params);
            if (log == null || params.containsKey("remark")) {
                return log == null ? BackendStandIn.error(20020, "交易不存在") : BackendStandIn.ok();
            }
            JSONObject refused = credit(shop, params, log);
            return refused != null ? refused : BackendStandIn.ok();
        });
    }

    /** Credits the trade to the staff sent as shop_employees[i]._id; the error when one is not held, else null. */
    private static JSONObject credit(JSONObject shop, Map<String, String> params, JSONObject log) throws JSONException {
        JSONArray staff = new JSONArray();
        for (int i = 0; params.containsKey("shop_employees[" + i + "]._id"); i++) {
            JSONObject employee = ShopApi.find(shop, "shop_employees", params.get("shop_employees[" + i + "]._id"));
            if (employee == null) {
                return BackendStandIn.error(20102, "员工不存在");
            }
            staff.put(new JSONObject().put("_id", employee.getString("_id")).put("name", employee.optString("name")));
        }
        log.put("shop_employees", staff);
        return null;
    }

    /** handler's answer for a payment by the customer's code (operator): unpaid until the pay service has it (unpaid); the trade it books is online, by operator. */
    static BackendStandIn.Handler byCode(String operator, BackendStandIn.Handler handler) {
        return (params, shop) -> {
            JSONObject unpaid = unpaid(params, shop, operator);
            JSONObject answer = unpaid != null ? unpaid : handler.handle(params, shop);
            JSONObject log = answer.optJSONObject("trade_log");
            for (JSONObject l : log == null ? new JSONObject[0] : new JSONObject[]{log, log(shop, log.getString("uuid"))}) {
                l.put("is_online", 1).put("trade_operator", operator);
            }
            return answer;
        };
    }

    private static JSONObject paid(Map<String, String> params, JSONObject shop, String operator, boolean recharge) throws JSONException {
        JSONObject answer = byCode(operator, (p, s) -> recharge ? recharge(p, s) : trade(p, s)).handle(params, shop);
        JSONObject log = answer.optJSONObject("trade_log");
        if (log != null) {
            int type = recharge ? SOLD : log.getInt("trade_type") == SETTLED ? SETTLED : CODE;
            log.put("trade_type", type);
            log(shop, log.getString("uuid")).put("trade_type", type);
        }
        return answer;
    }

    /** A payment for a service of the shop, from a member card when user_card_id is sent, else cash; credited to the staff sent. */
    private static JSONObject trade(Map<String, String> params, JSONObject shop) throws JSONException {
        if ("6".equals(params.get("trade_type"))) {
            // a credit unit settling its bills (AccountUnitPayActivity)
            return AccountingApi.settle(params, shop);
        }
        JSONObject business = ShopApi.find(shop, "businesses", params.get("business_id"));
        if (business == null) {
            return BackendStandIn.error(20101, "业务不存在");
        }
        JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
        if (params.containsKey("user_auto_id") && auto == null) {
            return BackendStandIn.error(20102, "车辆不存在");
        }
        double sum = ShopApi.toDouble(params.get("trade_sum"));
        if (!(sum >= 0) || sum > 99999) {
            return BackendStandIn.error(20103, "交易金额不正确");
        }
        String name = params.containsKey("business_name") ? params.get("business_name") : business.getString("name");
        JSONObject log = newLog(shop, CODE, sum, 0, name, auto, params);
        log.put("shop_business", business(business, sum));
        JSONObject refused = credit(shop, params, log);
        if (refused == null && params.containsKey("user_card_id")) {
            refused = charge(shop, log, params.get("user_card_id"), sum);
        }
        if (refused != null) {
            return refused;
        }
        held(shop, log);
        return BackendStandIn.ok().put("trade_log", log);
    }

    /** The service a trade was for as its detail reads it: its type (业务类型) and the price the app sent for it (原价). */
    private static JSONObject business(JSONObject business, double price) throws JSONException {
        return new JSONObject().put("_id", business.getString("_id")).put("name", business.getString("name"))
                .put("type", business.getJSONObject("type")).put("price", cents(price));
    }

    /** The pay service's answer to a scanned code that it has no payment for, or null once the customer paid (the shop's "micropay_paid"). */
    static JSONObject unpaid(Map<String, String> params, JSONObject shop, String operator) throws JSONException {
        if (!shop.optBoolean("micropay_paid") || text(params, "auth_code").isEmpty()) {
            // the app's own words for it: 40034 微信支付失败, 40000 交易失败（不确定原因）
            return BackendStandIn.error("wxpay".equals(operator) ? 40034 : 40000, "用户未支付");
        }
        return null;
    }

    /** Takes sum off the shop's card of the id (one use off a counted card) and makes log its card use; the error when the card can't pay, else null. */
    static JSONObject charge(JSONObject shop, JSONObject log, String id, double sum) throws JSONException {
        JSONObject card = ShopApi.find(shop, "user_cards", id);
        if (card == null || card.optInt("status") != 1) {
            return BackendStandIn.error(20111, "会员卡不存在或已作废");
        }
        boolean counted = card.getJSONObject("shop_card").optInt("is_rechargeable", 1) == 0;
        int quantity = card.optInt("balance_quantity");
        double balance = card.optDouble("balance", 0);
        if (counted ? quantity < 1 : balance < sum) {
            return BackendStandIn.error(20112, "会员卡余额不足");
        }
        card.put("balance_quantity", counted ? quantity - 1 : quantity).put("balance", counted ? balance : cents(balance - sum))
                .put("total_consume", cents(card.optDouble("total_consume", 0) + sum));
        log.put("trade_type", CARD).put("source", "saas").put("user_card", used(card, balance, quantity)); // used at the counter, from the shop's app
        touchAutos(shop);
        return null;
    }

    /** Sells (recharge_type 0), replaces (1) or renews (99) a member card of the shop for a car, credited to the staff sent. */
    private static JSONObject recharge(Map<String, String> params, JSONObject shop) throws JSONException {
        JSONObject plan = ShopApi.find(shop, "shop_cards", params.get("shop_card_id"));
        if (plan == null || plan.optInt("status") != 1) {
            return BackendStandIn.error(20111, "会员卡不存在或已下架");
        }
        JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
        if (auto == null) {
            return BackendStandIn.error(20102, "车辆不存在");
        }
        double sum = ShopApi.toDouble(params.get("trade_sum"));
        double gift = params.containsKey("promotion_sum") ? ShopApi.toDouble(params.get("promotion_sum")) : 0;
        int giftCount = ShopApi.toInt(params.get("promotion_quantity"));
        if (!(sum >= 0) || !(gift >= 0) || sum < gift) {
            return BackendStandIn.error(20103, "交易金额不正确");
        }
        JSONObject credited = new JSONObject();
        JSONObject refused = credit(shop, params, credited);
        if (refused != null) {
            return refused;
        }
        boolean counted = plan.optInt("is_rechargeable", 1) == 0;
        JSONArray services = plan.optJSONArray("businesses");
        int count = giftCount + (counted && services != null && services.length() > 0 ? services.getJSONObject(0).optInt("quantity") : 0);
        JSONObject card;
        double balance = 0;
        int quantity = 0;
        if ("99".equals(params.get("recharge_type"))) {
            card = ShopApi.find(shop, "user_cards", params.get("user_card_id"));
            if (card == null) {
                return BackendStandIn.error(20113, "会员卡不存在");
            }
            balance = card.optDouble("balance", 0);
            quantity = card.optInt("balance_quantity");
        } else {
            JSONArray cards = BackendStandIn.list(shop, "user_cards");
            card = new JSONObject().put("_id", "user_card_" + (cards.length() + 1)).put("status", 1).put("name", plan.getString("name"))
                    .put("shop_card_id", plan.getString("_id")).put("shop_card", new JSONObject(plan.toString()))
                    .put("is_online", 0).put("belongs", new JSONArray().put(stub(auto)));
            shop.put("user_cards", cards.put(card));
            JSONArray ownCards = auto.optJSONArray("user_card");
            auto.put("user_card", (ownCards == null ? new JSONArray() : ownCards).put(card));
        }
        card.put("balance", counted ? balance : cents(balance + sum)).put("balance_quantity", quantity + (counted ? count : 0))
                .put("total_recharge", cents(card.optDouble("total_recharge", 0) + sum - gift))
                .put("expires", params.containsKey("expires") ? toLong(params.get("expires")) : card.optLong("expires"))
                .put("remark", text(params, "remark").isEmpty() ? card.optString("remark") : params.get("remark"));
        if (params.containsKey("mobile")) {
            card.put("user", new JSONObject().put("mobile", params.get("mobile")));
        }
        JSONObject coupon = ShopApi.find(shop, "coupons", params.get("coupon_id"));
        if (coupon != null) {
            coupon.put("status", 10);
        }
        JSONObject log = newLog(shop, SOLD, sum, gift, plan.getString("name"), auto, params).put("user_card", used(card, balance, quantity))
                .put("shop_employees", credited.get("shop_employees"));
        held(shop, log);
        touchAutos(shop);
        return BackendStandIn.ok().put("trade_log", log).put("user_card", card).put("user_auto", auto);
    }

    static JSONObject newLog(JSONObject shop, int type, double sum, double gift, String name, JSONObject auto,
                                     Map<String, String> params) throws JSONException {
        long now = System.currentTimeMillis();
        int number = BackendStandIn.list(shop, "trade_logs").length() + 1;
        // each trade is booked as an order of its own, numbered by the shop's trades (the detail shows its number)
        JSONObject log = new JSONObject().put("uuid", "trade_" + number).put("order", new JSONObject().put("barcode", String.format("K%06d", number)))
                .put("trade_type", type).put("status", 1).put("is_online", 0).put("name", name).put("summary", name)
                .put("trade_sum", cents(sum)).put("promotion_sum", cents(gift)).put("pay_sum", cents(sum - gift)) // to the fen: the app sends floats (42.8 + 9.9 as 52.699997)
                .put("remark", text(params, "remark")).put("operator", text(params, "operator"))
                .put("device_data_id", text(params, "device_data_id"))
                .put("created", new JSONObject().put("sec", now / 1000).put("usec", now % 1000 * 1000));
        if (auto != null) {
            log.put("user_auto", stub(auto));
        }
        return log;
    }

    /** The card as a trade leaves it, with its balance and count before and after. */
    private static JSONObject used(JSONObject card, double balance, int quantity) throws JSONException {
        return new JSONObject().put("_id", card.getString("_id")).put("name", card.getString("name"))
                .put("shop_card", card.getJSONObject("shop_card")).put("status", card.getInt("status"))
                .put("balance", balance).put("balance_after", card.getDouble("balance"))
                .put("balance_quantity", quantity).put("balance_quantity_after", card.getInt("balance_quantity"));
    }

    static void held(JSONObject shop, JSONObject log) throws JSONException {
        shop.put("trade_logs", BackendStandIn.list(shop, "trade_logs").put(new JSONObject(log.toString())));
    }

    /** The cars' cards changed: the workbench's next load of today's cars sends them again. */
    static void touchAutos(JSONObject shop) throws JSONException {
        shop.put("user_autos_modify", Math.max(shop.optLong("user_autos_modify") + 1, System.currentTimeMillis() / 1000));
    }

    /** A car as a card or a trade names it. */
    static JSONObject stub(JSONObject auto) throws JSONException {
        return new JSONObject().put("_id", auto.getString("_id")).put("auto_license", auto.getJSONObject("auto_license"));
    }

    private static JSONObject log(JSONObject shop, String uuid) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "trade_logs");
        for (int i = 0; uuid != null && i < logs.length(); i++) {
            if (uuid.equals(logs.getJSONObject(i).optString("uuid"))) {
                return logs.getJSONObject(i);
            }
        }
        return null;
    }

    /** The held trade of the sent uuid (null if none), its remark set when one is sent. */
    private static JSONObject remarked(JSONObject shop, Map<String, String> params) throws JSONException {
        JSONObject log = log(shop, params.get("uuid"));
        if (log != null && params.containsKey("remark")) {
            log.put("remark", params.get("remark"));
        }
        return log;
    }

    static String text(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** An amount of money in whole cents (分), as the app shows it: sums of doubles such as 187 - 42.8 - 9.9 keep no binary remainder. */
    static double cents(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
