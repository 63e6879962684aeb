/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: business follow-up (job 26).
 * Follow-up records of the shop's cars ("shop_marketing_logs", newest first), and the follow-up
 * intents they set on the car; the car also holds its records where the car file reads them.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class MarketingApi {

    private MarketingApi() {
    }

    static void register(BackendStandIn backend) {
        // a follow-up record for a car: its text (or voice) and the intents chosen per business
        backend.on("/api/follow_businesses/batch_set_user_auto_intent", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (car == null) {
                return BackendStandIn.error(50001, "车辆不存在", "user_auto_id");
            }
            JSONArray intents = new JSONArray();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().startsWith("shop_follow_businesses[") && e.getKey().endsWith("][intent]")) {
                    String id = e.getKey().substring("shop_follow_businesses[".length(), e.getKey().length() - "][intent]".length());
                    intents.put(new JSONObject().put("_id", id).put("intent", ShopApi.toInt(e.getValue())));
                }
            }
            String content = trim(params.get("content"));
            if (content.isEmpty() && trim(params.get("voice_url")).isEmpty() && intents.length() == 0) {
                return BackendStandIn.error(50002, "请选择意向或输入记录内容", "content");
            }
            JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
            JSONObject log = new JSONObject().put("_id", "marketing_log_" + (shop.optInt("marketing_log_seq") + 1))
                    .put("user_auto_id", car.getString("_id")).put("content", content).put("voice_url", trim(params.get("voice_url")))
                    .put("shop_marketings", intents)
                    .put("marketing_date", new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0));
            shop.put("marketing_log_seq", shop.optInt("marketing_log_seq") + 1);
            shop.put("shop_marketing_logs", logs.put(log));
            JSONArray businesses = car.optJSONArray("shop_follow_businesses");
            for (int i = 0; businesses != null && i < businesses.length(); i++) {
                for (int j = 0; j < intents.length(); j++) {
                    if (businesses.getJSONObject(i).optString("_id").equals(intents.getJSONObject(j).getString("_id"))) {
                        businesses.getJSONObject(i).put("intent", intents.getJSONObject(j).getInt("intent"));
                    }
                }
            }
            held(shop, car);
            return BackendStandIn.ok().put("shop_marketing_log", log);
        });
        backend.on("/api/shop_marketings/edit_marketing_log", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "shop_marketing_logs", params.get("marketing_log_id"));
            if (log == null) {
                return BackendStandIn.error(50003, "记录不存在", "marketing_log_id");
            }
            if (trim(params.get("content")).isEmpty() && trim(params.get("voice_url")).isEmpty()) {
                return BackendStandIn.error(50004, "请输入跟进内容", "content");
            }
            log.put("content", trim(params.get("content"))).put("voice_url", trim(params.get("voice_url")));
            held(shop, ShopApi.find(shop, "user_autos", log.getString("user_auto_id")));
            return BackendStandIn.ok().put("shop_marketing_log", log);
        });
        backend.on("/api/shop_marketings/delete_marketing_log", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
            for (int i = 0; i < logs.length(); i++) {
                if (logs.getJSONObject(i).getString("_id").equals(params.get("marketing_log_id"))) {
                    String car = logs.getJSONObject(i).getString("user_auto_id");
                    logs.remove(i);
                    held(shop, ShopApi.find(shop, "user_autos", car));
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.error(50003, "记录不存在", "marketing_log_id");
        });
        // a car's records (or all the shop's), newest first
        backend.on("/api/shop_marketings/get_marketing_logs", (params, shop) -> {
            String car = params.get("user_auto_id");
            JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
            JSONArray mine = new JSONArray();
            for (int i = logs.length() - 1; i >= 0; i--) {
                if (car == null || car.isEmpty() || car.equals(logs.getJSONObject(i).getString("user_auto_id"))) {
                    mine.put(logs.get(i));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "shop_marketing_logs", mine, params);
        });
        // the shop's customer portraits (a VIP service: the app asks only behind its prompt), by priority
        backend.on("/api/user_auto_portraits/get_user_auto_portraits", (params, shop) ->
                BackendStandIn.ok().put("user_auto_portraits", BackendStandIn.list(shop, "user_auto_portraits")));
        backend.on("/api/user_auto_portraits/create_user_auto_portrait", (params, shop) -> {
            JSONArray portraits = BackendStandIn.list(shop, "user_auto_portraits");
            JSONObject portrait = new JSONObject().put("_id", "portrait_" + (shop.optInt("portrait_seq") + 1)).put("source", 2)
                    .put("is_allow_delete", 1).put("status", 1).put("priority", portraits.length() + 1);
            if (!portrait(portrait, params)) {
                return BackendStandIn.error(50005, "请输入客户画像名称", "title");
            }
            shop.put("portrait_seq", shop.optInt("portrait_seq") + 1);
            shop.put("user_auto_portraits", portraits.put(portrait));
            return BackendStandIn.ok().put("user_auto_portrait", portrait);
        });
        backend.on("/api/user_auto_portraits/edit_user_auto_portrait", (params, shop) -> {
            JSONObject portrait = ShopApi.find(shop, "user_auto_portraits", params.get("portrait_id"));
            if (portrait == null) {
                return BackendStandIn.error(50006, "画像不存在", "portrait_id");
            }
            return portrait(portrait, params) ? BackendStandIn.ok().put("user_auto_portrait", portrait)
                    : BackendStandIn.error(50005, "请输入客户画像名称", "title");
        });
        backend.on("/api/user_auto_portraits/delete_user_auto_portrait", (params, shop) -> {
            JSONArray portraits = BackendStandIn.list(shop, "user_auto_portraits");
            for (int i = 0; i < portraits.length(); i++) {
                if (portraits.getJSONObject(i).getString("_id").equals(params.get("portrait_id"))) {
                    portraits.remove(i);
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.error(50006, "画像不存在", "portrait_id");
        });
    }

    /** Sets a portrait's name and criteria from what PortraitUserEditActivity sends (-1: not set); false without a name. */
    private static boolean portrait(JSONObject portrait, Map<String, String> params) throws JSONException {
        if (trim(params.get("title")).isEmpty()) {
            return false;
        }
        portrait.put("title", trim(params.get("title"))).put("reference_time_type", ShopApi.toInt(params.get("reference_time_type")))
                .put("reference_time", new JSONObject().put("before_days", num(params, "reference_time_before_days"))
                        .put("after_days", num(params, "reference_time_after_days")))
                .put("vehicle_age_range", new JSONObject().put("min_years", num(params, "vehicle_age_range_min_years"))
                        .put("max_years", num(params, "vehicle_age_range_max_years")))
                .put("purchase_price", new JSONObject().put("min_prices", num(params, "purchase_price_min_prices"))
                        .put("max_prices", num(params, "purchase_price_max_prices")))
                .put("entry_frequency", new JSONObject().put("enter_days", num(params, "entry_frequency_enter_days"))
                        .put("judge_condition", num(params, "entry_frequency_judge_condition"))
                        .put("enter_times", num(params, "entry_frequency_enter_times")))
                .put("card_renewal", new JSONObject().put("surplus_price", num(params, "card_renewal_surplus_price"))
                        .put("surplus_times", num(params, "card_renewal_surplus_times")));
        return true;
    }

    private static int num(Map<String, String> params, String key) {
        return params.containsKey(key) ? ShopApi.toInt(params.get(key)) : -1;
    }

    /** Puts the car's records, newest first, on the car where the car file reads them. */
    private static void held(JSONObject shop, JSONObject car) throws JSONException {
        if (car == null) {
            return;
        }
        JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
        JSONArray mine = new JSONArray();
        for (int i = logs.length() - 1; i >= 0; i--) {
            if (car.getString("_id").equals(logs.getJSONObject(i).getString("user_auto_id"))) {
                mine.put(new JSONObject(logs.getJSONObject(i).toString()));
            }
        }
        car.put("shop_marketing_logs", mine);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
