/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's staff
 * (employees made through AddEditActivity) and the operation-password rules (PorControlActivity,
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
                return BackendStandIn.error(20001, "参数错误", "name or mobile");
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
                return BackendStandIn.error(20002, "员工不存在", "_id");
            }
            return BackendStandIn.ok().put("shop_employee", fill(employee, params));
        });
        backend.on("/api/employees/delete_employee", (params, shop) -> {
            JSONObject employee = find(shop, params.get("_id"));
            if (employee == null) {
                return BackendStandIn.error(20002, "员工不存在", "_id");
            }
            employee.put("is_delete", 1);
            return BackendStandIn.ok();
        });

        backend.on("/api/shops/get_rules", (params, shop) -> BackendStandIn.ok().put("rules", new JSONArray().put(rules(shop))));
        // with controller/action it turns one screen's check on or off; otherwise it sets (or, empty, deletes) the password
        backend.on("/api/shops/set_rule", (params, shop) -> {
            JSONObject rules = rules(shop);
            if (!String.valueOf(rules.getInt("type")).equals(params.get("app_type"))) {
                return BackendStandIn.error(20001, "参数错误", "app_type");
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
                return BackendStandIn.error(20002, "权限不存在", "controller");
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
