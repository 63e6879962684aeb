/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's book (我的账本:
 * AccountRecordActivity, AccountingManageActivity; income and expense categories and entries) and its
 * credit units (挂帐: AccountingUnitActivity, AddEditUnitActivity, an order paid on a unit, the unit's
 * bills in UnitRecordAndBillActivity and their settling in AccountUnitPayActivity). Computed from the
 * request and the shop data it holds.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class AccountingApi {

    private AccountingApi() {
    }

    static void register(BackendStandIn backend) {
        registerBook(backend);
        registerUnits(backend);
    }

    private static void registerBook(BackendStandIn backend) {
        // categories of one type (1 income, 2 expense), those not deleted
        backend.on("/api/tallies/categories", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "tally_categories");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.optInt("is_delete") == 0 && (ShopApi.blank(params.get("type")) || params.get("type").equals(c.optString("type")))) {
                    found.put(c);
                }
            }
            return BackendStandIn.ok().put("shop_categories", found);
        });
        backend.on("/api/tallies/add_category", (params, shop) -> {
            int type = ShopApi.toInt(params.get("type"));
            if (ShopApi.blank(params.get("name")) || (type != 1 && type != 2)) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray all = BackendStandIn.list(shop, "tally_categories");
            JSONObject category = new JSONObject().put("_id", "tally_category_" + (all.length() + 1)).put("type", type)
                    .put("name", params.get("name")).put("remark", params.get("remark")).put("is_edit", 1).put("is_delete", 0);
            shop.put("tally_categories", all.put(category));
            return BackendStandIn.ok().put("tally_category", category);
        });
        backend.on("/api/tallies/edit_category", (params, shop) -> {
            JSONObject category = ShopApi.find(shop, "tally_categories", params.get("_id"));
            if (category == null || ShopApi.blank(params.get("name"))) {
                return BackendStandIn.error(20102, "分类不存在");
            }
            return BackendStandIn.ok().put("tally_category", category.put("name", params.get("name")).put("remark", params.get("remark")));
        });
        backend.on("/api/tallies/delete_category", (params, shop) -> {
            JSONObject category = ShopApi.find(shop, "tally_categories", params.get("_id"));
            if (category == null) {
                return BackendStandIn.error(20102, "分类不存在");
            }
            return BackendStandIn.ok().put("tally_category", category.put("is_delete", 1));
        });
        backend.on("/api/tallies/add_log", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "tally_logs");
            JSONObject log = new JSONObject().put("_id", "tally_log_" + (all.length() + 1)).put("is_delete", 0);
            String error = fillLog(shop, log, params);
            if (error != null) {
                return BackendStandIn.error(20103, error);
            }
            shop.put("tally_logs", all.put(log));
            return BackendStandIn.ok().put("tally_log", log);
        });
        backend.on("/api/tallies/edit_log", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "tally_logs", params.get("_id"));
            String error = log == null ? "记录不存在" : fillLog(shop, log, params);
            return error == null ? BackendStandIn.ok().put("tally_log", log) : BackendStandIn.error(20103, error);
        });
        backend.on("/api/tallies/delete_log", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "tally_logs", params.get("_id"));
            return log == null ? BackendStandIn.error(20103, "记录不存在") : BackendStandIn.ok().put("tally_log", log.put("is_delete", 1));
        });
        // the entries of [from_sec, to_sec], newest first, with the period's income and spending
        backend.on("/api/tallies/logs", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "tally_logs");
            double income = 0;
            double spending = 0;
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject log = all.getJSONObject(i);
                long at = log.getLong("time");
                if (log.optInt("is_delete") == 0 && ShopApi.within(params, at)) {
                    found.put(log);
                    income += log.getInt("type") == 1 ? log.getDouble("amount") : 0;
                    spending += log.getInt("type") == 2 ? log.getDouble("amount") : 0;
                }
            }
            return ShopApi.page(BackendStandIn.ok().put("total_income", TradeApi.cents(income)).put("total_spending", TradeApi.cents(spending)), "tally_logs", found, params);
        });
    }

    private static String fillLog(JSONObject shop, JSONObject log, Map<String, String> params) throws JSONException {
        JSONObject category = ShopApi.find(shop, "tally_categories", params.get("category_id"));
        double amount = TradeApi.cents(ProductApi.number(params.get("amount")));
        if (category == null || category.optInt("is_delete") == 1) {
            return "请选择类别";
        }
        if (amount <= 0) {
            return "请输入记账金额";
        }
        long time = ShopApi.toInt(params.get("time"));
        log.put("type", category.getInt("type")).put("amount", amount).put("remark", params.get("remark"))
                .put("time", time == 0 ? System.currentTimeMillis() / 1000 : time).put("tally_category", category);
        return null;
    }

    private static void registerUnits(BackendStandIn backend) {
        // the units not deleted (is_delete 0), or the one a car plate belongs to
        backend.on("/api/debtor_units/debtor_units", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "debtor_units");
            for (int i = 0; i < all.length(); i++) {
                JSONObject unit = all.getJSONObject(i);
                if (("0".equals(params.get("is_delete")) && unit.optInt("is_delete") == 1)
                        || (!ShopApi.blank(params.get("auto_license")) && !hasPlate(unit, params.get("auto_license")))) {
                    continue;
                }
                found.put(unit);
            }
            return BackendStandIn.ok().put("debtor_units", found);
        });
        backend.on("/api/debtor_units/add_debtor_unit", (params, shop) -> {
            if (ShopApi.blank(params.get("unit_name"))) {
                return BackendStandIn.error(20101, "请输入挂帐单位名称");
            }
            JSONArray all = BackendStandIn.list(shop, "debtor_units");
            // total_amount is what the unit owes: it starts at the opening amount
            JSONObject unit = fillUnit(new JSONObject().put("_id", "debtor_unit_" + (all.length() + 1)).put("is_delete", 0)
                    .put("total_amount", ProductApi.number(params.get("total_amount"))), params);
            shop.put("debtor_units", all.put(unit));
            return BackendStandIn.ok().put("debtor_unit", unit);
        });
        backend.on("/api/debtor_units/edit_debtor_unit", (params, shop) -> {
            JSONObject unit = ShopApi.find(shop, "debtor_units", params.get("_id"));
            if (unit == null || ShopApi.blank(params.get("unit_name"))) {
                return BackendStandIn.error(20102, "挂帐单位不存在");
            }
            return BackendStandIn.ok().put("debtor_unit", fillUnit(unit, params));
        });
        backend.on("/api/debtor_units/delete_debtor_unit", (params, shop) -> {
            JSONObject unit = ShopApi.find(shop, "debtor_units", params.get("_id"));
            return unit == null ? BackendStandIn.error(20102, "挂帐单位不存在") : BackendStandIn.ok().put("debtor_unit", unit.put("is_delete", 1));
        });
        // an order put on a unit: the unit owes it (a bill, type 1), the order is paid
        backend.on("/api/trades/order_debtor_pay", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "orders", params.get("order_id"));
            JSONObject unit = ShopApi.find(shop, "debtor_units", params.get("debtor_unit_id"));
            double amount = TradeApi.cents(ProductApi.number(params.get("amount")));
            if (order == null || unit == null || unit.optInt("status") == 2) {
                return BackendStandIn.error(20104, "挂账失败");
            }
            if (amount <= 0 || order.getDouble("paid_amount") + amount > order.getDouble("pay_sum") + 0.001) {
                return BackendStandIn.error(20105, "挂账金额有误");
            }
            OrderApi.pay(order, amount, 5, null, null);
            JSONArray logs = BackendStandIn.list(shop, "debtor_logs");
            JSONObject plate = order.optJSONObject("user_auto") == null ? null : order.getJSONObject("user_auto").optJSONObject("auto_license");
            JSONObject bill = new JSONObject().put("_id", "debtor_log_" + (logs.length() + 1)).put("type", 1).put("is_paid", 0).put("promotion_sum", 0)
                    .put("amount", amount).put("created", System.currentTimeMillis() / 1000).put("debtor_unit", brief(unit))
                    .put("order", new JSONObject().put("_id", order.getString("_id")).put("barcode", order.getString("barcode")))
                    .put("template", new JSONObject().put("_id", order.getJSONObject("shop_product_template").optString("_id"))
                            .put("name", order.getJSONObject("shop_product_template").optString("name")));
            if (plate != null) {
                bill.put("auto_license", plate);
            }
            shop.put("debtor_logs", logs.put(bill));
            unit.put("total_amount", TradeApi.cents(unit.getDouble("total_amount") + amount));
            return BackendStandIn.ok().put("order", order);
        });
        // a unit's bills: type 1 the ones on account (is_paid 0: not settled yet), 2 the settlements; of an order
        // template, of an amount from trade_sum_min to trade_sum_max yuan (a bound not sent, or a max of 0, leaves it open)
        backend.on("/api/debtor_units/debtor_logs", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray ids = new JSONArray();
            double total = 0;
            double min = ShopApi.toDouble(params.get("trade_sum_min")), max = ShopApi.toDouble(params.get("trade_sum_max"));
            JSONArray all = BackendStandIn.list(shop, "debtor_logs");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject log = all.getJSONObject(i);
                long at = log.getLong("created");
                if ((ShopApi.blank(params.get("debtor_unit_id")) || params.get("debtor_unit_id").equals(log.getJSONObject("debtor_unit").getString("_id")))
                        && (ShopApi.blank(params.get("type")) || ShopApi.toInt(params.get("type")) == log.getInt("type"))
                        && (ShopApi.blank(params.get("is_paid")) || ShopApi.toInt(params.get("is_paid")) == log.getInt("is_paid"))
                        && (ShopApi.blank(params.get("template_id")) || log.has("template") && params.get("template_id").equals(log.getJSONObject("template").optString("_id")))
                        && !(log.getDouble("amount") < min) && !(max > 0 && log.getDouble("amount") > max)
                        && ShopApi.within(params, at)) {
                    found.put(log);
                    ids.put(log.getString("_id"));
                    total += log.getDouble("amount");
                }
            }
            return ShopApi.page(BackendStandIn.ok().put("log_ids", ids).put("total_amount", TradeApi.cents(total)), "debtor_logs", found, params);
        });
    }

    /**
     * A unit settles bills (trade_type 6 of /api/trades/trade, sent by AccountUnitPayActivity: trade_sum paid, promotion_sum
     * let off): each named bill is paid, the unit owes that much less, and a settlement (a bill of type 2) is kept, and
     * its payment as a trade (trade_type 6, 挂帐结账) of the bills' sum less what was let off. The answer's trade_log is that trade.
     */
    static JSONObject settle(Map<String, String> params, JSONObject shop) throws JSONException {
        JSONObject unit = ShopApi.find(shop, "debtor_units", params.get("debtor_unit_id"));
        if (unit == null) {
            return BackendStandIn.error(20102, "挂帐单位不存在");
        }
        JSONArray settled = new JSONArray();
        double owed = 0;
        for (int i = 0; params.containsKey("debtor_log_ids[" + i + "]"); i++) {
            JSONObject bill = ShopApi.find(shop, "debtor_logs", params.get("debtor_log_ids[" + i + "]"));
            if (bill == null || bill.getInt("is_paid") == 1 || !bill.getJSONObject("debtor_unit").getString("_id").equals(unit.getString("_id"))) {
                return BackendStandIn.error(20106, "账单不存在或已结账");
            }
            settled.put(bill);
            owed += bill.getDouble("amount");
        }
        double paid = TradeApi.cents(ProductApi.number(params.get("trade_sum")));
        double promotion = TradeApi.cents(ProductApi.number(params.get("promotion_sum")));
        if (settled.length() == 0 || Math.abs(paid + promotion - owed) > 0.01) {
            return BackendStandIn.error(20107, "结账金额有误");
        }
        JSONArray logIds = new JSONArray();
        for (int i = 0; i < settled.length(); i++) {
            settled.getJSONObject(i).put("is_paid", 1);
            logIds.put(settled.getJSONObject(i).getString("_id"));
        }
        unit.put("total_amount", TradeApi.cents(unit.getDouble("total_amount") - owed));
        JSONArray logs = BackendStandIn.list(shop, "debtor_logs");
        long now = System.currentTimeMillis() / 1000;
        JSONObject settlement = new JSONObject().put("_id", "debtor_log_" + (logs.length() + 1)).put("type", 2).put("is_paid", 1)
                .put("amount", paid).put("promotion_sum", promotion).put("created", now).put("debtor_unit", brief(unit))
                .put("log_ids", logIds).put("remark", params.get("remark"));
        shop.put("debtor_logs", logs.put(settlement));
        JSONObject trade = TradeApi.newLog(shop, TradeApi.SETTLED, paid + promotion, promotion, unit.getString("unit_name"), null, params);
        TradeApi.held(shop, trade);
        return BackendStandIn.ok().put("trade_log", trade);
    }

    private static JSONObject fillUnit(JSONObject unit, Map<String, String> params) throws JSONException {
        JSONArray plates = new JSONArray();
        for (int i = 0; params.containsKey("auto_licenses[" + i + "][string]"); i++) {
            plates.put(new JSONObject().put("string", params.get("auto_licenses[" + i + "][string]")));
        }
        unit.put("unit_name", params.get("unit_name").trim()).put("name", params.get("name")).put("mobile", params.get("mobile"))
                .put("remark", params.get("remark")).put("status", ShopApi.toInt(params.get("status")) == 2 ? 2 : 1)
                .put("auto_licenses", plates);
        return unit.put("remind_amount", ProductApi.number(params.get("remind_amount")));
    }

    private static boolean hasPlate(JSONObject unit, String plate) {
        JSONArray plates = unit.optJSONArray("auto_licenses");
        for (int i = 0; plates != null && i < plates.length(); i++) {
            if (plate.equals(plates.optJSONObject(i).optString("string"))) {
                return true;
            }
        }
        return false;
    }

    /** The unit as its bills name it: its name under "name", where their rows and details read it. */
    private static JSONObject brief(JSONObject unit) throws JSONException {
        return new JSONObject().put("_id", unit.getString("_id")).put("name", unit.getString("unit_name"));
    }
}
