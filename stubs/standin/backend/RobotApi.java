/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the marketing robot.
 * The platform's automated campaigns, the same for every shop, and each shop's own settings of them
 * (switched on or off, channels, conditions, coupons) kept in "shop_marketing_activities". A campaign
 * switched on with SMS makes each day one send record ("shop_marketing_send_records") of the cars it
 * reaches: the cars whose owner has a mobile (the stand-in holds no policy dates, so each is due).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RobotApi {

    /** The platform's campaigns: id, classification (1 global), name, alias, remark, least coupons, SMS text. */
    private static final String[][] PLATFORM_CAMPAIGNS = {
            {"robot_insurance", "1", "保险到期提醒", "insurance_auto_notice", "车险到期前自动提醒车主续保", "0", "【{shopname}】尊敬的车主，您的车险即将到期，欢迎到店咨询续保。"},
            {"robot_maintain", "1", "客户关怀", "maintain_auto_notice", "久未到店的客户自动送券关怀", "1", "【{shopname}】好久不见，送您一张优惠券，欢迎到店。"},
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
                return BackendStandIn.error(60101, "活动不存在");
            }
            return BackendStandIn.ok().put("shop_marketing_activity", activity(shop, campaign))
                    .put("user_auto_count", BackendStandIn.list(shop, "user_autos").length());
        });
        // the shop's settings of a campaign, sent as the JSON body: status, channels, conditions, coupons
        backend.on("/api/shop_marketing_activities/edit_shop_marketing_activity", (params, shop) -> {
            String[] campaign = campaign(params.get("_id"));
            if (campaign == null) {
                return BackendStandIn.error(60101, "活动不存在");
            }
            JSONObject body = new JSONObject(params.containsKey("json") ? params.get("json") : "{}");
            JSONArray coupons = body.optJSONArray("coupons");
            if (body.optInt("status") == 1 && (coupons == null ? 0 : coupons.length()) < Integer.parseInt(campaign[5])) {
                return BackendStandIn.error(60102, "本活动需先设置礼包，添加优惠券后再开启。");
            }
            // the coupons as the shop's templates they name (the detail shows them back)
            for (int i = 0; coupons != null && i < coupons.length(); i++) {
                JSONObject template = ShopApi.find(shop, "coupon_templates", coupons.getJSONObject(i).optString("_id"));
                if (template == null) {
                    return BackendStandIn.error(30101, "优惠券不存在");
                }
                coupons.put(i, template);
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
        // the robot's sends, newest first: type 1 those waiting (status 1), 2 those done
        backend.on("/api/shop_marketing_activities/send_record_list", (params, shop) -> {
            JSONArray records = records(shop);
            JSONArray found = new JSONArray();
            for (int i = records.length() - 1; i >= 0; i--) {
                if ((records.getJSONObject(i).getInt("status") == 1) == (ShopApi.toInt(params.get("type")) == 1)) {
                    found.put(records.get(i));
                }
            }
            return ShopApi.countedPage("shop_marketing_send_records", found, params);
        });
        // a record sent (status 2: to its cars but user_auto_ids) or reported failed (1), with the text sent
        backend.on("/api/shop_marketing_activities/edit_send_record", (params, shop) -> {
            JSONObject record = ShopApi.find(shop, "shop_marketing_send_records", params.get("record_id"));
            if (record == null) {
                return BackendStandIn.error(60103, "记录不存在");
            }
            int status = ShopApi.toInt(params.get("status"));
            JSONArray autos = record.getJSONArray("user_autos");
            int sent = 0;
            for (int i = 0; i < autos.length(); i++) {
                boolean send = status == 2 && !params.containsValue(autos.getJSONObject(i).getString("_id"));
                autos.getJSONObject(i).put("is_send", send ? 1 : 0);
                sent += send ? 1 : 0;
            }
            record.put("status", status).put("success_cnt", sent).put("modified", now());
            if (!ShopApi.blank(params.get("sms_copy"))) {
                record.getJSONObject("shop_marketing_activity").put("sms_copy", params.get("sms_copy"));
            }
            return BackendStandIn.ok();
        });
    }

    /** The send records, with today's made for each campaign switched on with SMS, to the cars whose owner has a mobile. */
    private static JSONArray records(JSONObject shop) throws JSONException {
        JSONArray autos = new JSONArray();
        JSONArray held = BackendStandIn.list(shop, "user_autos");
        for (int i = 0; i < held.length(); i++) {
            JSONObject car = held.getJSONObject(i);
            String mobile = car.optJSONObject("userinfo") == null ? "" : car.getJSONObject("userinfo").optString("mobile");
            if (!mobile.isEmpty()) {
                autos.put(new JSONObject().put("_id", car.getString("_id")).put("auto_lisence", car.getJSONObject("auto_license"))
                        .put("mobile", mobile).put("is_send", 0).put("is_received", "0").put("openid", "").put("user_id", ""));
            }
        }
        JSONArray records = BackendStandIn.list(shop, "shop_marketing_send_records");
        long today = System.currentTimeMillis() / 1000 / (24 * 3600);
        for (String[] campaign : PLATFORM_CAMPAIGNS) {
            JSONObject activity = activity(shop, campaign);
            boolean made = false;
            for (int i = 0; i < records.length(); i++) {
                made |= records.getJSONObject(i).getString("unique_id").equals(campaign[0] + "_" + today);
            }
            if (made || activity.getInt("status") != 1 || activity.optInt("is_open_sms") != 1 || autos.length() == 0) {
                continue;
            }
            records.put(new JSONObject().put("_id", "send_record_" + (records.length() + 1)).put("unique_id", campaign[0] + "_" + today)
                    .put("status", 1).put("send_type", 2).put("batch_code", "").put("batch_num", 1).put("all_cnt", autos.length())
                    .put("success_cnt", 0).put("failed_cnt", 0).put("received_cnt", 0).put("created", now()).put("send_date", now())
                    .put("modified", now()).put("shop", new JSONObject().put("_id", shop.getJSONObject("shop").getString("_id")))
                    .put("shop_marketing_activity", activity).put("user_autos", new JSONArray(autos.toString())));
        }
        shop.put("shop_marketing_send_records", records);
        return records;
    }

    private static JSONObject now() throws JSONException {
        return new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0);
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

    /** The campaign as the shop has it: off, both channels, no conditions or coupons until set, reminding 30 and 7 days ahead. */
    private static JSONObject activity(JSONObject shop, String[] campaign) throws JSONException {
        JSONObject set = settings(shop).optJSONObject(campaign[0]);
        JSONObject basic = new JSONObject().put("_id", campaign[0]).put("name", campaign[2]).put("alias", campaign[3])
                .put("remark", campaign[4]).put("status", 1).put("is_support_sms", 1).put("is_open_sms", 1).put("is_open_wx", 1)
                .put("coupon_limit", new JSONObject().put("min", Integer.parseInt(campaign[5])).put("max", 3))
                .put("since_last_enter_num", 90).put("is_limit_shop_vip", 0).put("sms_copy", campaign[6]);
        JSONObject activity = new JSONObject().put("_id", campaign[0]).put("name", campaign[2]).put("remark", campaign[4])
                .put("source", 1).put("status", 0).put("is_support_sms", 1).put("is_support_wx", 1)
                .put("is_open_sms", 1).put("is_open_wx", 1).put("is_limit_shop_vip", 0).put("min_interval", 0)
                .put("coupons", new JSONArray()).put("basic_shop_marketing_activity", basic)
                .put("user_features", new JSONObject().put("since_last_enter_num", 90).put("has_user_card", 0).put("energy_type", 0)
                        .put("remind_days", new JSONArray().put(30).put(7))); // the platform's reminder days before the due date
        if (set != null) {
            for (java.util.Iterator<String> it = set.keys(); it.hasNext(); ) {
                String key = it.next();
                activity.put(key, set.get(key));
            }
        }
        return activity;
    }
}
