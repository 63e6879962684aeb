/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's work orders.
 * The platform's order templates (T1's 开单 tiles), a car looked up by its plate, an order opened
 * from a template (InventestActivity), its payment in cash or card or on a credit unit
 * (InventoryPayActivity), its status and cancelling (the order lists and detail), and goods taken
 * back from it (InventoryRefundActivity, RefundMoneyAndGoodsActivity). Computed from the request and
 * the shop data it holds.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class OrderApi {

    /** status, name: an order goes 待施工 → 施工中 → 已完工; 100 cancels it (as the order lists read it). */
    private static final Object[][] STATUS = {{1, "待施工"}, {2, "施工中"}, {200, "已完工"}, {100, "已取消"}};

    private OrderApi() {
    }

    static void register(BackendStandIn backend) throws JSONException {
        JSONObject held = backend.shop();
        if (!held.has("shop_templates")) {
            held.put("shop_templates", templates());
        }
        // every shop's platform balance account: a refund of goods checks it before paying back
        if (!held.getJSONObject("shop").has("online_account")) {
            held.getJSONObject("shop").put("online_account", new JSONObject().put("balance", 0).put("frozen_balance", 0));
        }
        backend.on("/api/shop_products/get_shop_templates", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "shop_templates");
            for (int i = 0; i < all.length(); i++) {
                if (ShopApi.blank(params.get("alias")) || params.get("alias").equals(all.getJSONObject(i).optString("alias"))) {
                    found.put(all.get(i));
                }
            }
            return BackendStandIn.ok().put("templates", found);
        });
        backend.on("/api/autos/get_user_auto_by_license", (params, shop) -> {
            JSONObject auto = autoByLicense(shop, params.get("auto_license_province") + params.get("auto_license_number"));
            return auto == null ? BackendStandIn.error(20030, "车辆不存在") : BackendStandIn.ok().put("user_auto", auto);
        });
        backend.on("/api/orders/post_shop_order", (params, shop) -> {
            JSONObject template = new JSONObject(params.get("templates"));
            if (ShopApi.find(shop, "shop_templates", params.get("shop_product_template_id")) == null) {
                return BackendStandIn.error(20031, "开单模板不存在");
            }
            JSONArray orders = BackendStandIn.list(shop, "orders");
            long now = System.currentTimeMillis() / 1000;
            JSONObject order = new JSONObject().put("_id", "order_" + (orders.length() + 1))
                    .put("barcode", String.format("D%06d", orders.length() + 1)).put("trade_type", 13).put("created", now)
                    .put("paid_amount", 0).put("payment_log", new JSONArray());
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (auto != null) {
                order.put("user_auto", auto).put("collect_license", auto.getJSONObject("auto_license"))
                        .put("license", auto.getJSONObject("auto_license").optString("string"));
            }
            String error = price(order, template);
            if (error == null) {
                error = goods(shop, template, -1);
            }
            if (error != null) {
                return BackendStandIn.error(20032, error);
            }
            shop.put("orders", orders.put(status(order, 1)));
            return BackendStandIn.ok().put("order", order);
        });
        // a changed order: priced again, never below what is paid
        backend.on("/api/orders/edit_shop_order", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "orders", params.get("order_id"));
            if (order == null) {
                return BackendStandIn.error(20033, "订单不存在");
            }
            JSONObject was = order.getJSONObject("shop_product_template");
            JSONObject template = new JSONObject(params.get("templates"));
            goods(shop, was, 1);
            String error = goods(shop, template, -1);
            if (error == null) {
                error = price(order, template);
                if (error != null) {
                    goods(shop, template, 1);
                }
            }
            if (error != null) {
                goods(shop, was, -1);
                return BackendStandIn.error(20032, error);
            }
            return BackendStandIn.ok().put("order", status(order, order.getInt("status")));
        });
        // the shop's orders: by car plate, keyword (a plate or the order number), template, in progress (status_type 1), unpaid, and date
        backend.on("/api/orders/get_shop_orders", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "orders");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject order = all.getJSONObject(i);
                int status = order.getInt("status");
                if ((ShopApi.blank(params.get("license")) || order.optString("license").equals(params.get("license")))
                        && (ShopApi.blank(params.get("keyword")) || order.optString("license").contains(params.get("keyword"))
                        || order.optString("barcode").equals(params.get("keyword")))
                        && (ShopApi.blank(params.get("shop_product_template_id"))
                        || params.get("shop_product_template_id").equals(order.getJSONObject("shop_product_template").optString("_id")))
                        && (!"1".equals(params.get("status_type")) || (status != 100 && status != 200))
                        && (ShopApi.toInt(params.get("payment_status")) == 0 || ShopApi.toInt(params.get("payment_status")) == order.getInt("payment_status"))
                        && ShopApi.within(params, order.getLong("created"))) {
                    found.put(order);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "orders", found, params);
        });
        backend.on("/api/orders/edit_shop_order_status", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "orders", params.get("order_id"));
            if (order == null) {
                return BackendStandIn.error(20033, "订单不存在");
            }
            int next = ShopApi.toInt(params.get("status"));
            JSONArray allowed = order.getJSONObject("shop_product_template").getJSONArray("next_status");
            for (int i = 0; i < allowed.length(); i++) {
                if (allowed.getJSONObject(i).getInt("status") == next) {
                    if (next == 100) {
                        goods(shop, order.getJSONObject("shop_product_template"), 1);
                    }
                    return BackendStandIn.ok().put("order", status(order, next));
                }
            }
            return BackendStandIn.error(20034, "订单状态不可修改");
        });
        backend.on("/api/trades/jxc_trade_others", (params, shop) -> settle(params, shop, null));
        // the same paid by the customer's scanned code: unpaid until the pay service has the payment (TradeApi.unpaid)
        for (String operator : new String[]{"wxpay", "alipay"}) {
            backend.on("/api/trades/jxc_" + operator + "_trade_micropay", (params, shop) -> {
                JSONObject unpaid = TradeApi.unpaid(params, shop, operator);
                return unpaid != null ? unpaid : settle(params, shop, operator);
            });
        }
    }

    /**
     * Cash (pay_sum, what the card leaves) and a member card's part taken for an order, never more than it still owes;
     * the card pays as a card use does, or nothing is taken. The cash part paid by a scanned code is booked online, by
     * its operator (wxpay, alipay), as a single payment by code is (TradeApi.paid), and is the order's online payment (method 1).
     */
    private static JSONObject settle(Map<String, String> params, JSONObject shop, String online) throws JSONException {
        JSONObject order = ShopApi.find(shop, "orders", params.get("order_id"));
        if (order == null) {
            return BackendStandIn.error(20033, "订单不存在");
        }
        double cash = ProductApi.number(params.get("pay_sum"));
        double card = ProductApi.number(params.get("user_card_pay_sum"));
        if (cash + card <= 0 || order.getDouble("paid_amount") + cash + card > order.getDouble("pay_sum") + 0.001) {
            return BackendStandIn.error(20035, "收款金额有误");
        }
        JSONObject cardUse = card > 0 ? trade(shop, order, TradeApi.CARD, card, params) : null;
        JSONObject refused = cardUse != null ? TradeApi.charge(shop, cardUse, params.get("user_card_id"), card) : null;
        if (refused != null) {
            return refused;
        }
        if (cash > 0) {
            JSONObject paid = trade(shop, order, TradeApi.ORDER, cash, params);
            String operator = online == null ? null : "wxpay".equals(online) ? "wechat" : online; // as the order's rows name the pay service
            book(shop, pay(order, cash, online == null ? 2 : 1, null, operator), online == null ? paid : paid.put("is_online", 1).put("trade_operator", online));
        }
        if (card > 0) {
            book(shop, pay(order, card, 2, params.get("user_card_id"), null), cardUse);
        }
        return BackendStandIn.ok().put("order", order.put("one_pay_trade_sum", TradeApi.cents(cash + card)));
    }

    /** Adds a payment of amount (method 2 cash or card, 1 a scanned code by its operator, 5 on a credit unit) to the order's log and paid amount. */
    static JSONObject pay(JSONObject order, double amount, int method, String card, String operator) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONArray log = order.getJSONArray("payment_log");
        JSONObject payment = new JSONObject().put("trade_log_uuid", order.getString("_id") + "_pay_" + (log.length() + 1))
                .put("single_payment_amount", amount).put("payment_method", method)
                .put("payment_time", new JSONObject().put("sec", now).put("usec", 0));
        if (card != null) {
            payment.put("user_card_id", card);
        }
        if (operator != null) {
            payment.put("payment_operator", operator);
        }
        log.put(payment);
        double paid = TradeApi.cents(order.getDouble("paid_amount") + amount);
        return order.put("paid_amount", paid).put("payment_status", paid + 0.001 >= order.getDouble("pay_sum") ? 2 : 10);
    }

    /** A trade of the shop for amount taken for the order: type 7 its cash (开单收款), 10 a card's use. */
    private static JSONObject trade(JSONObject shop, JSONObject order, int type, double amount, Map<String, String> params) throws JSONException {
        return TradeApi.newLog(shop, type, amount, 0, "订单" + order.getString("barcode"), order.optJSONObject("user_auto"), params)
                .put("order", new JSONObject().put("_id", order.getString("_id")).put("barcode", order.getString("barcode")))
                .put("order_type", order.getJSONObject("shop_product_template").optString("name"));
    }

    /** Holds log as the shop's trade for the order's last payment, under that payment's uuid (the trade records list it). */
    private static void book(JSONObject shop, JSONObject order, JSONObject log) throws JSONException {
        JSONArray payments = order.getJSONArray("payment_log");
        TradeApi.held(shop, log.put("uuid", payments.getJSONObject(payments.length() - 1).getString("trade_log_uuid")));
    }

    /** Takes (sign -1) the template's goods out of stock (a sale), or puts (1) those not taken back yet in again (the sale undone). Null, or what is short. */
    private static String goods(JSONObject shop, JSONObject template, int sign) throws JSONException {
        JSONArray items = template.optJSONArray("product_items");
        for (int pass = sign < 0 ? 0 : 1; pass < 2; pass++) {
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject product = ShopApi.find(shop, "products", item.optString("_id"));
                int n = item.optInt("quantity", 1) - item.optInt("returned");
                if (product == null) {
                    return "商品不存在";
                }
                if (pass == 0 && product.optInt("stock") - product.optInt("lock_stock") < n) {
                    return product.optString("name") + "库存不足";
                }
                if (pass == 1 && n != 0) {
                    int before = product.optInt("stock");
                    JSONObject moved = ProductApi.moved(shop, sign < 0 ? 2 : 10, product.put("stock", before + sign * n), before, null);
                    if (sign > 0) {
                        moved.put("related_record_log", new JSONObject().put("type", 2));
                    }
                }
            }
        }
        return null;
    }

    /** Prices the order from the sent template: its services and goods, less the discount, which each goods line bears by its share. Null, or what is wrong. */
    private static String price(JSONObject order, JSONObject template) throws JSONException {
        double sum = 0;
        double goods = 0;
        for (String key : new String[]{"businesses", "product_items"}) {
            JSONArray items = template.optJSONArray(key);
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                double line = item.optDouble("price", 0) * item.optDouble("quantity", 1);
                sum += line;
                goods += key.equals("product_items") ? line : 0;
            }
        }
        double promotion = template.optDouble("promotion_sum", 0);
        if (sum <= 0 || promotion > sum) {
            return "订单金额有误";
        }
        if (order.getDouble("paid_amount") > sum - promotion + 0.001) {
            return "订单金额不能小于已支付的金额";
        }
        JSONArray goodsItems = template.optJSONArray("product_items");
        for (int i = 0; goodsItems != null && i < goodsItems.length(); i++) {
            JSONObject item = goodsItems.getJSONObject(i);
            double line = item.optDouble("price", 0) * item.optDouble("quantity", 1) * (sum - promotion) / sum;
            item.put("total_price", Math.round(line * 100) / 100.0);
        }
        double paid = order.getDouble("paid_amount");
        order.put("shop_product_template", template).put("trade_sum", TradeApi.cents(sum)).put("promotion_sum", promotion)
                .put("pay_sum", TradeApi.cents(sum - promotion)).put("product_sum", TradeApi.cents(goods))
                .put("payment_status", paid <= 0 ? 1 : paid + 0.001 >= sum - promotion ? 2 : 10);
        return null;
    }

    /** Sets the order's status, its name and the statuses it may go on to. */
    private static JSONObject status(JSONObject order, int status) throws JSONException {
        JSONArray next = new JSONArray();
        String name = "";
        for (int i = 0; i < STATUS.length; i++) {
            if ((int) STATUS[i][0] == status) {
                name = (String) STATUS[i][1];
                if (i < 2) {
                    next.put(new JSONObject().put("status", STATUS[i + 1][0]).put("name", STATUS[i + 1][1]));
                    next.put(new JSONObject().put("status", 100).put("name", "取消订单"));
                }
            }
        }
        order.getJSONObject("shop_product_template").put("next_status", next);
        return order.put("status", status).put("status_name", name);
    }

    static JSONObject autoByLicense(JSONObject shop, String license) throws JSONException {
        JSONArray autos = BackendStandIn.list(shop, "user_autos");
        for (int i = 0; i < autos.length(); i++) {
            JSONObject plate = autos.getJSONObject(i).optJSONObject("auto_license");
            if (plate != null && (plate.optString("province") + plate.optString("number")).equals(license)) {
                return autos.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * The order templates the platform gives every shop (T1's 开单 tiles and its 单笔收款 tile, and the one 单笔收款's
     * 选择交易模板 asks for by its alias, which is no tile): none holds goods or services yet.
     */
    private static JSONArray templates() throws JSONException {
        Object[][] made = {{"快速开单", "fast", 1, 1}, {"美容开单", "beauty", 2, 1}, {"维修开单", "repair", 2, 1}, {"单笔收款", "single", 1, 1},
                {"收银开单", "basic_cash_order_template", 1, 0}};
        JSONArray templates = new JSONArray();
        for (int i = 0; i < made.length; i++) {
            templates.put(new JSONObject().put("_id", "template_" + (i + 1)).put("name", made[i][0]).put("alias", made[i][1])
                    .put("payment_method", made[i][2]).put("can_post_order", 1).put("can_debtor_pay", 1).put("can_use_user_card", 1)
                    .put("can_edit_promotion_sum", 1).put("show_in_board", made[i][3]).put("need_businesses", 0).put("need_product_items", 0)
                    .put("params", new JSONArray()).put("businesses", new JSONArray()).put("product_items", new JSONArray())
                    .put("next_status", new JSONArray()));
        }
        return templates;
    }
}
