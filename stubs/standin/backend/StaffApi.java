/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's staff
 * (employees made through AddEditActivity), their commission on the work orders and card trades that name them
 * (MeritsActivity, MeritsDetailActivity) and the operation-password rules (PorControlActivity,
 * PwdSetActivity, SeleActivity; the shop's check_rules that DialogView.inputPwd reads).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class StaffApi {

    /** The screens the platform lets a shop guard with its operation password (controller = the screen's class name). */
    private static final String[][] GUARDED = {
            {"TradeLogsActivity", "交易记录"},
            {"StaffManageActivity", "员工管理"},
            {"OnlineAccountActivity", "米米余额"},
    };

    private StaffApi() {
    }

    static void register(BackendStandIn backend) {
        backend.on("/api/employees/employees", (params, shop) -> {
            JSONArray kept = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "shop_employees");
            for (int i = 0; i < all.length(); i++) {
                if (!"0".equals(params.get("is_delete")) || all.getJSONObject(i).optInt("is_delete") == 0) {
                    kept.put(all.getJSONObject(i));
                }
            }
            return BackendStandIn.ok().put("shop_employees", kept);
        });
        backend.on("/api/employees/add_employee", (params, shop) -> {
            if (ShopApi.blank(params.get("name")) || ShopApi.blank(params.get("mobile"))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray all = BackendStandIn.list(shop, "shop_employees");
            long now = System.currentTimeMillis() / 1000;
            JSONObject employee = fill(new JSONObject().put("_id", "employee_" + (all.length() + 1)).put("is_delete", 0)
                    .put("created", new JSONObject().put("sec", now).put("usec", 0)), params);
            shop.put("shop_employees", all.put(employee));
            return BackendStandIn.ok().put("shop_employee", employee);
        });
        backend.on("/api/employees/edit_employee", (params, shop) -> {
            JSONObject employee = find(shop, params.get("_id"));
            if (employee == null) {
                return BackendStandIn.error(20102, "员工不存在");
            }
            return BackendStandIn.ok().put("shop_employee", fill(employee, params));
        });
        backend.on("/api/employees/delete_employee", (params, shop) -> {
            JSONObject employee = find(shop, params.get("_id"));
            if (employee == null) {
                return BackendStandIn.error(20102, "员工不存在");
            }
            employee.put("is_delete", 1);
            return BackendStandIn.ok();
        });

        // 员工绩效: each employee's commission on the work orders, card sales and card uses of the period that credit them (a cancelled order or refunded trade drops out)
        backend.on("/api/shop_products/statistics_order_rewards", (params, shop) -> {
            JSONArray employees = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "shop_employees");
            for (int i = 0; i < all.length(); i++) {
                JSONArray rewards = rewards(shop, all.getJSONObject(i).getString("_id"), params);
                double total = 0;
                for (int r = 0; r < rewards.length(); r++) {
                    total += rewards.getJSONObject(r).getDouble("amount");
                }
                if (rewards.length() > 0) {
                    employees.put(new JSONObject(all.getJSONObject(i).toString()).put("total_reward", TradeApi.cents(total)));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "shop_employees", employees, params);
        });
        backend.on("/api/shop_products/get_order_rewards", (params, shop) -> ShopApi.page(BackendStandIn.ok(), "rewards",
                rewards(shop, params.get("shop_employee_id"), params), params));

        backend.on("/api/shops/get_rules", (params, shop) -> BackendStandIn.ok().put("rules", new JSONArray().put(rules(shop))));
        // with controller/action it turns one screen's check on or off; otherwise it sets (or, empty, deletes) the password
        backend.on("/api/shops/set_rule", (params, shop) -> {
            JSONObject rules = rules(shop);
            if (!String.valueOf(rules.getInt("type")).equals(params.get("app_type"))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            if (params.containsKey("controller")) {
                JSONArray list = rules.getJSONArray("rules");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject rule = list.getJSONObject(i);
                    if (rule.getString("controller").equals(params.get("controller"))
                            && rule.getString("action").equals(params.get("action"))) {
                        rule.put("need_check", ShopApi.toInt(params.get("need_check")));
                        return BackendStandIn.ok();
                    }
                }
                return BackendStandIn.error(20102, "权限不存在");
            }
            rules.put("password", params.get("password") == null ? "" : params.get("password"));
            return BackendStandIn.ok();
        });
    }

    /** The shop's rules for the app (type 2), made from the platform's list on first use and held in shop.check_rules. */
    private static JSONObject rules(JSONObject shop) throws JSONException {
        JSONObject held = shop.getJSONObject("shop");
        if (!held.has("check_rules")) {
            JSONArray list = new JSONArray();
            for (String[] screen : GUARDED) {
                list.put(new JSONObject().put("controller", screen[0]).put("action", "action")
                        .put("name_display", screen[1]).put("need_check", 0));
            }
            held.put("check_rules", new JSONObject().put("type", 2).put("name", "门店App操作密码").put("password", "")
                    .put("rules", list));
        }
        return held.getJSONObject("check_rules");
    }

    /**
     * The employee's commission on each service or goods line of the orders opened in from_sec..to_sec that name them:
     * the line's commission (type 1 a percentage of the line, type 2 a sum per order) shared by the line's staff; then on
     * each standing card sale and card use of the period that credits them: the plan's or the service's commission on what was paid.
     */
    private static JSONArray rewards(JSONObject shop, String employee, Map<String, String> params) throws JSONException {
        JSONArray rewards = new JSONArray();
        JSONArray orders = BackendStandIn.list(shop, "orders");
        long from = ShopApi.toInt(params.get("from_sec"));
        long to = ShopApi.toInt(params.get("to_sec"));
        for (int o = orders.length() - 1; o >= 0; o--) {
            JSONObject order = orders.getJSONObject(o);
            if (order.getInt("status") == 100 || order.getLong("created") < from || (to > 0 && order.getLong("created") > to)) {
                continue;
            }
            for (String key : new String[]{"businesses", "product_items"}) {
                JSONArray lines = order.getJSONObject("shop_product_template").optJSONArray(key);
                for (int l = 0; lines != null && l < lines.length(); l++) {
                    JSONObject line = lines.getJSONObject(l);
                    JSONArray staff = line.optJSONArray("shop_employees");
                    if (staff == null || !names(staff, employee)) {
                        continue;
                    }
                    rewards.put(reward(line, line.optDouble("price", 0) * line.optDouble("quantity", 1), staff.length(), line.optString("name"),
                            order.getString("barcode"), order.getLong("created")));
                }
            }
        }
        JSONArray trades = BackendStandIn.list(shop, "trade_logs");
        for (int t = trades.length() - 1; t >= 0; t--) {
            JSONObject trade = trades.getJSONObject(t);
            int type = trade.getInt("trade_type");
            JSONObject carrier = type == TradeApi.SOLD ? ShopApi.find(shop, "shop_cards", trade.getJSONObject("user_card").getJSONObject("shop_card").optString("_id"))
                    : type == TradeApi.CARD && trade.has("shop_business") ? ShopApi.find(shop, "businesses", trade.getJSONObject("shop_business").optString("_id")) : null;
            JSONArray staff = trade.optJSONArray("shop_employees");
            long created = trade.getJSONObject("created").getLong("sec");
            if (carrier == null || trade.getInt("status") != 1 || staff == null || !names(staff, employee) || created < from || (to > 0 && created > to)) {
                continue;
            }
            rewards.put(reward(carrier, trade.getDouble("pay_sum"), staff.length(), trade.getString("name"), trade.getJSONObject("order").getString("barcode"), created));
        }
        return rewards;
    }

    /** One staff member's share of the commission that carrier (a line, a card plan or a service) sets on sum (type 1 a percentage, type 2 a sum each time). */
    private static JSONObject reward(JSONObject carrier, double sum, int shared, String name, String barcode, long created) throws JSONException {
        double value = carrier.optDouble("commission_value", 0);
        int type = carrier.optInt("commission_type");
        double commission = type == 1 ? sum * value / 100 : type == 2 ? value : 0;
        return new JSONObject().put("reward_name", name).put("amount", TradeApi.cents(commission / shared))
                .put("barcode", barcode).put("created", new JSONObject().put("sec", created).put("usec", 0));
    }

    private static boolean names(JSONArray staff, String employee) throws JSONException {
        for (int i = 0; i < staff.length(); i++) {
            if (staff.getJSONObject(i).optString("_id").equals(employee)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject fill(JSONObject employee, Map<String, String> params) throws JSONException {
        for (String key : new String[]{"name", "jobs", "mobile", "address", "remark"}) {
            if (params.containsKey(key)) {
                employee.put(key, params.get(key));
            }
        }
        return employee.put("status", params.containsKey("status") ? ShopApi.toInt(params.get("status")) : 1);
    }

    private static JSONObject find(JSONObject shop, String id) throws JSONException {
        JSONArray all = BackendStandIn.list(shop, "shop_employees");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("_id").equals(id) && all.getJSONObject(i).optInt("is_delete") == 0) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }
}
