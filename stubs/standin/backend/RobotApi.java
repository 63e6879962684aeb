/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the marketing robot (job 25).
 * The platform's automated campaigns, the same for every shop, and each shop's own settings of them
 * (switched on or off, channels, conditions, coupons) kept in "shop_marketing_activities".
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RobotApi {

    /** The platform's campaigns: id, classification (1 global), name, alias, remark, least coupons. */
    private static final String[][] PLATFORM_CAMPAIGNS = {
            {"robot_insurance", "1", "保险到期提醒", "insurance_auto_notice", "车险到期前自动提醒车主续保", "0"},
            {"robot_maintain", "1", "客户关怀", "maintain_auto_notice", "久未到店的客户自动送券关怀", "1"},
    };

    private RobotApi() {
    }

    static void register(BackendStandIn backend) {
        // the campaigns of a classification (1 global, 2 the shop's business ones, 11 official account)
        backend.on("/api/shop_marketing_activities/shop_marketing_list", (params, shop) -> {
            JSONArray list = new JSONArray();
            for (String[] campaign : PLATFORM_CAMPAIGNS) {
                if (campaign[1].equals(params.get("classification"))) {
                    list.put(activity(shop, campaign));
                }
            }
            return BackendStandIn.ok().put("data", list);
        });
        // one campaign as the shop has set it, and how many of its cars it reaches
        backend.on("/api/shop_marketing_activities/shop_marketing_detail", (params, shop) -> {
            String[] campaign = campaign(params.get("_id"));
            if (campaign == null) {
                return BackendStandIn.error(60001, "活动不存在", "_id");
            }
            return BackendStandIn.ok().put("shop_marketing_activity", activity(shop, campaign))
                    .put("user_auto_count", BackendStandIn.list(shop, "user_autos").length());
        });
        // the shop's settings of a campaign, sent as the JSON body: status, channels, conditions, coupons
        backend.on("/api/shop_marketing_activities/edit_shop_marketing_activity", (params, shop) -> {
            String[] campaign = campaign(params.get("_id"));
            if (campaign == null) {
                return BackendStandIn.error(60001, "活动不存在", "_id");
            }
            JSONObject body = new JSONObject(params.containsKey("json") ? params.get("json") : "{}");
            JSONArray coupons = body.optJSONArray("coupons");
            if (body.optInt("status") == 1 && (coupons == null ? 0 : coupons.length()) < Integer.parseInt(campaign[5])) {
                return BackendStandIn.error(60002, "本活动需先设置礼包，添加优惠券后再开启。", "coupons");
            }
            JSONObject settings = settings(shop).optJSONObject(campaign[0]);
            if (settings == null) {
                settings(shop).put(campaign[0], settings = new JSONObject());
            }
            for (String key : new String[]{"status", "is_open_sms", "is_open_wx", "user_features", "coupons", "min_interval"}) {
                if (body.has(key) && !body.isNull(key)) {
                    settings.put(key, body.get(key));
                }
            }
            return BackendStandIn.ok();
        });
        // the robot's sends waiting or done: none is made until a campaign reaches a car
        backend.on("/api/shop_marketing_activities/send_record_list", (params, shop) ->
                ShopApi.page(BackendStandIn.ok(), "shop_marketing_send_records",
                        BackendStandIn.list(shop, "shop_marketing_send_records"), params).put("from", ShopApi.toInt(params.get("from"))));
    }

    private static String[] campaign(String id) {
        for (String[] campaign : PLATFORM_CAMPAIGNS) {
            if (campaign[0].equals(id)) {
                return campaign;
            }
        }
        return null;
    }

    private static JSONObject settings(JSONObject shop) throws JSONException {
        JSONObject all = shop.optJSONObject("shop_marketing_activities");
        if (all == null) {
            shop.put("shop_marketing_activities", all = new JSONObject());
        }
        return all;
    }

    /** The campaign as the shop has it: off, both channels, no conditions or coupons until set. */
    private static JSONObject activity(JSONObject shop, String[] campaign) throws JSONException {
        JSONObject set = settings(shop).optJSONObject(campaign[0]);
        JSONObject basic = new JSONObject().put("_id", campaign[0]).put("name", campaign[2]).put("alias", campaign[3])
                .put("remark", campaign[4]).put("status", 1).put("is_support_sms", 1).put("is_open_sms", 1).put("is_open_wx", 1)
                .put("coupon_limit", new JSONObject().put("min", Integer.parseInt(campaign[5])).put("max", 3))
                .put("since_last_enter_num", 90).put("is_limit_shop_vip", 0);
        JSONObject activity = new JSONObject().put("_id", campaign[0]).put("name", campaign[2]).put("remark", campaign[4])
                .put("source", 1).put("status", 0).put("is_support_sms", 1).put("is_support_wx", 1)
                .put("is_open_sms", 1).put("is_open_wx", 1).put("is_limit_shop_vip", 0).put("min_interval", 0)
                .put("coupons", new JSONArray()).put("basic_shop_marketing_activity", basic);
        if (set != null) {
            for (java.util.Iterator<String> it = set.keys(); it.hasNext(); ) {
                String key = it.next();
                activity.put(key, set.get(key));
            }
        }
        return activity;
    }
}
