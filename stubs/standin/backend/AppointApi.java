/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: return-visit plans.
 * The shop's plans ("shop_appoint_logs") are made, moved, completed and cancelled from the request (a marketing
 * record that books a return visit sets its car's plan too: MarketingApi); a car's open plan is also marked on the
 * car (card_voucher), as the car file reads it.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

final class AppointApi {

    private AppointApi() {
    }

    static void register(BackendStandIn backend) {
        // the car's open plan, if any
        backend.on("/api/shop_appoint_logs/user_auto_visit_appoint", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                if (log.getString("user_auto_id").equals(params.get("user_auto_id")) && log.getInt("status") == 0) {
                    return BackendStandIn.ok().put("detail", log);
                }
            }
            return BackendStandIn.ok();
        });
        // a plan for one of the shop's cars, at a time still to come
        backend.on("/api/shop_appoint_logs/create_appoint", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (car == null) {
                return BackendStandIn.error(20101, "车辆不存在");
            }
            long time = seconds(params.get("appoint_time"));
            if (time <= System.currentTimeMillis() / 1000) {
                return BackendStandIn.error(20102, "回访时间不正确");
            }
            return BackendStandIn.ok().put("detail", newPlan(shop, car, time));
        });
        backend.on("/api/shop_appoint_logs/edit_appoint", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "shop_appoint_logs", params.get("log_id"));
            if (log == null || log.getInt("status") != 0) {
                return BackendStandIn.error(20103, "回访计划不存在");
            }
            long time = seconds(params.get("appoint_time"));
            if (time <= System.currentTimeMillis() / 1000) {
                return BackendStandIn.error(20102, "回访时间不正确");
            }
            log.put("appoint_time", time);
            mark(ShopApi.find(shop, "user_autos", log.getString("user_auto_id")), log);
            return BackendStandIn.ok().put("detail", log);
        });
        backend.on("/api/shop_appoint_logs/appoint_cancel", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "shop_appoint_logs", params.get("log_id"));
            if (log == null || log.getInt("status") != 0) {
                return BackendStandIn.error(20103, "回访计划不存在");
            }
            log.put("status", 2);
            mark(ShopApi.find(shop, "user_autos", log.getString("user_auto_id")), null);
            return BackendStandIn.ok();
        });
        // completes the listed plans (check_type 1), or all of the tab's plans but the listed ones
        // (check_type 2), or all of the tab's plans (is_check_all 1)
        backend.on("/api/shop_appoint_logs/appoint_success", (params, shop) -> {
            int type = ShopApi.toInt(params.get("type"));
            boolean all = "1".equals(params.get("is_check_all"));
            boolean invert = "2".equals(params.get("check_type"));
            JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
            int done = 0;
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                boolean listed = params.containsKey("log_ids[" + log.getString("_id") + "]");
                boolean pick = all ? typeOf(log) == type : invert ? !listed && typeOf(log) == type : listed;
                if (pick && log.getInt("status") == 0) {
                    log.put("status", 1).put("finish_time", System.currentTimeMillis() / 1000);
                    mark(ShopApi.find(shop, "user_autos", log.getString("user_auto_id")), null);
                    done++;
                }
            }
            return done == 0 ? BackendStandIn.error(20104, "请先选择客户") : BackendStandIn.ok().put("count", done);
        });
        // the plans of a tab: 1 the date has come, 2 the date is still to come, 3 completed; each with the words of
        // its car's latest follow-up record (the records the car holds, newest first: MarketingApi)
        backend.on("/api/shop_appoint_logs/log_list", (params, shop) -> {
            int type = ShopApi.toInt(params.get("type"));
            JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
            JSONArray tab = new JSONArray();
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                if (typeOf(log) == type) {
                    JSONObject car = ShopApi.find(shop, "user_autos", log.getString("user_auto_id"));
                    JSONArray notes = car == null ? null : car.optJSONArray("shop_marketing_logs");
                    tab.put(new JSONObject(log.toString()).put("user_auto", car == null ? JSONObject.NULL : car)
                            .putOpt("shop_marketing_log_content", notes == null || notes.length() == 0 ? null : notes.getJSONObject(0).optString("content")));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "list", tab, params).put("from", ShopApi.toInt(params.get("from")));
        });
    }

    /** A new open plan for the car at time (seconds), marked on the car. */
    private static JSONObject newPlan(JSONObject shop, JSONObject car, long time) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
        JSONObject log = new JSONObject().put("_id", "appoint_log_" + (logs.length() + 1)).put("status", 0)
                .put("user_auto_id", car.getString("_id")).put("appoint_time", time);
        shop.put("shop_appoint_logs", logs.put(log));
        mark(car, log);
        return log;
    }

    /** The car's return visit at time (seconds), as 回访's form sets it: its open plan moved there, or a new plan. */
    static JSONObject plan(JSONObject shop, JSONObject car, long time) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("user_auto_id").equals(car.getString("_id")) && log.getInt("status") == 0) {
                log.put("appoint_time", time);
                mark(car, log);
                return log;
            }
        }
        return newPlan(shop, car, time);
    }

    private static long seconds(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** 1: open and due by the end of today, 2: open and due after today, 3: completed, 0: cancelled. */
    private static int typeOf(JSONObject log) throws JSONException {
        switch (log.getInt("status")) {
            case 0:
                Calendar end = Calendar.getInstance();
                end.set(Calendar.HOUR_OF_DAY, 23);
                end.set(Calendar.MINUTE, 59);
                end.set(Calendar.SECOND, 59);
                return log.getLong("appoint_time") <= end.getTimeInMillis() / 1000 ? 1 : 2;
            case 1:
                return 3;
            default:
                return 0;
        }
    }

    /** Marks the car's open plan (or none) where the car file reads it. */
    private static void mark(JSONObject car, JSONObject log) throws JSONException {
        if (car == null) {
            return;
        }
        JSONObject voucher = car.optJSONObject("card_voucher");
        if (voucher == null) {
            car.put("card_voucher", voucher = new JSONObject());
        }
        voucher.put("is_have_appoint", log == null ? 0 : 1).put("shop_appoint_log_id", log == null ? "" : log.getString("_id"));
        voucher.put("appoint_time", log == null ? JSONObject.NULL : new JSONObject().put("sec", log.getLong("appoint_time")).put("usec", 0));
    }
}
