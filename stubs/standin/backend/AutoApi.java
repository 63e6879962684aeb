/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's cars (the held
 * "user_autos", which today's list also shows), their entries into the shop ("auto_logs"), the car
 * file's search, detail, edit (with the model from the platform's catalogue and the papers' photos),
 * labels (the shop's own added and deleted), its owner's WeChat (bound by a scan of its bind code,
 * unbound) and delete; each car handed out with its card and coupon marks and visits (sent). A change moves
 * "user_autos_modify" on, so the next load of today's cars sends them again.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

final class AutoApi {

    private static long listTimestamp;

    private AutoApi() {
    }

    static void register(BackendStandIn backend) {
        // the plate typed or scanned at the door: the shop's car with that plate, or a new one; it enters now
        backend.on("/api/autos/distinguish_vehicle", (params, shop) -> {
            String license = value(params, "license").toUpperCase();
            if (!license.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
                return BackendStandIn.error(20105, "车牌号不正确");
            }
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            JSONObject auto = null;
            for (int i = 0; i < autos.length() && auto == null; i++) {
                if (license.equals(autos.getJSONObject(i).getJSONObject("auto_license").optString("string"))) {
                    auto = autos.getJSONObject(i);
                }
            }
            JSONObject now = created();
            if (auto == null) {
                auto = new JSONObject().put("_id", "user_auto_" + (autos.length() + 1 + shop.optInt("deleted_autos")))
                        .put("status", 1).put("created", now).put("labels", new JSONArray())
                        .put("auto_license", new JSONObject().put("province", license.substring(0, 1))
                                .put("number", license.substring(1)).put("string", license));
                shop.put("user_autos", autos.put(auto));
                MarketingApi.followed(shop, auto);
            }
            auto.put("enter_date", now);
            JSONArray logs = BackendStandIn.list(shop, "auto_logs");
            shop.put("auto_logs", logs.put(new JSONObject().put("_id", "auto_log_" + (logs.length() + 1))
                    .put("user_auto_id", auto.getString("_id")).put("enter_date", now)));
            MessageApi.post(shop, 3, "车辆进店", license + " 已进店");
            modified(shop);
            return BackendStandIn.ok().put("user_auto", sent(shop, auto));
        });
        // 进店记录: the entries in [start_time, end_time], newest first, with the car as it is now
        backend.on("/api/autos/departure_vehicle_list", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "auto_logs");
            long start = toLong(params.get("start_time"));
            long end = params.containsKey("end_time") ? toLong(params.get("end_time")) : Long.MAX_VALUE;
            String keyword = value(params, "keyword");
            JSONArray found = new JSONArray();
            for (int i = logs.length() - 1; i >= 0; i--) {
                JSONObject log = logs.getJSONObject(i);
                JSONObject auto = ShopApi.find(shop, "user_autos", log.getString("user_auto_id"));
                long sec = log.getJSONObject("enter_date").getLong("sec");
                if (auto != null && sec >= start && sec <= end && plate(auto).contains(keyword)
                        && (!params.containsKey("user_auto_id") || log.getString("user_auto_id").equals(params.get("user_auto_id")))) {
                    found.put(new JSONObject().put("_id", log.getString("_id")).put("enter_date", log.get("enter_date"))
                            .put("user_auto", auto));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "departure_lists", found, params);
        });
        // all the shop's customers, or those whose plate or mobile holds the keywords, in the segment asked (MarketingApi.matches)
        // and of the portrait asked (ShopApi.inPortrait, by which its count is made)
        backend.on("/api/user_autos/list", (params, shop) -> {
            JSONArray found = search(shop, params);
            listTimestamp = Math.max(System.currentTimeMillis(), listTimestamp + 1);
            return ShopApi.page(BackendStandIn.ok().put("timestamp", listTimestamp), "user_autos", found, params);
        });
        // the cars that came in within [enter_date_from, enter_date_to] (UserAutoSearchActivity, from 客流量), the latest car first,
        // whose plate or mobile holds index, with the label and of the portrait asked
        backend.on("/api/shops/user_autos", (params, shop) -> {
            long from = params.containsKey("enter_date_from") ? toLong(params.get("enter_date_from")) : 0;
            long to = params.containsKey("enter_date_to") ? toLong(params.get("enter_date_to")) : Long.MAX_VALUE;
            Map<String, Integer> entered = DataApi.entries(shop, from, to);
            Map<String, String> asked = new HashMap<>(params);
            asked.put("keywords", value(params, "index"));
            if (!value(params, "label_id").isEmpty()) {
                asked.put("labels[0]", params.get("label_id")); // the label, as MarketingApi.matches takes it
            }
            JSONArray cars = search(shop, asked);
            JSONArray found = new JSONArray();
            for (int i = cars.length() - 1; i >= 0; i--) {
                if (entered.containsKey(cars.getJSONObject(i).getString("_id"))) {
                    found.put(cars.getJSONObject(i));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "user_autos", found, params);
        });
        backend.on("/api/shops/count_user_autos", (params, shop) -> {
            JSONArray found = search(shop, params);
            JSONArray assists = new JSONArray();
            int mobiles = 0, wechat = 0;
            for (int i = 0; i < found.length(); i++) {
                wechat += bound(found.getJSONObject(i)) ? 1 : 0;
                String mobile = mobile(found.getJSONObject(i));
                if (!mobile.isEmpty()) { // the cars an SMS reaches: the callers take each one's mobile
                    mobiles++;
                    assists.put(new JSONObject().put("_id", found.getJSONObject(i).getString("_id")).put("mobile", mobile));
                }
            }
            return BackendStandIn.ok().put("mobile_total", mobiles).put("wechat_total", wechat).put("user_autos", assists);
        });
        BackendStandIn.Handler detail = (params, shop) -> {
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            return auto == null ? BackendStandIn.error(20102, "车辆不存在") : BackendStandIn.ok().put("user_auto", sent(shop, auto));
        };
        backend.on("/api/user_autos/detail", detail);
        backend.on("/api/autos/get_user_auto", detail);
        // the owner and the car as the edit screens send them
        backend.on("/api/autos/edit_user_auto", (params, shop) -> {
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (auto == null) {
                return BackendStandIn.error(20102, "车辆不存在");
            }
            String mobile = params.get("mobile");
            if (mobile != null && !mobile.contains("*") && !mobile.matches("1[3-9]\\d{9}")) {
                return BackendStandIn.error(20104, "手机号格式错误");
            }
            JSONObject user = auto.optJSONObject("userinfo") == null ? new JSONObject() : auto.getJSONObject("userinfo");
            for (String key : new String[]{"name", "mobile", "remark"}) {
                if (params.containsKey(key) && !(key.equals("mobile") && mobile.contains("*"))) {
                    user.put(key, params.get(key));
                }
            }
            auto.put("userinfo", user);
            if (params.containsKey("cert_no")) {
                auto.put("cert_no", params.get("cert_no"));
            }
            if (params.containsKey("energy_type")) {
                auto.put("energy_type", ShopApi.toInt(params.get("energy_type")));
            }
            // the car's model as picked from the platform's catalogue (brand, series, model)
            String[][] picks = {{"auto_brand", "brand_name"}, {"auto_series", "series_name"}, {"auto_model", "model_name"}};
            for (String[] pick : picks) {
                if (params.containsKey(pick[0] + "_id")) {
                    JSONObject item = catalogued(shop, pick[0], params.get(pick[0] + "_id"));
                    if (item == null) {
                        return BackendStandIn.error(20106, "车型不存在");
                    }
                    auto.put(pick[0], new JSONObject().put("_id", item.getString("_id")).put("name", item.getString(pick[1]))
                            .put("brand_logo", item.optString("brand_logo")));
                }
            }
            if (params.containsKey("auto_license_province") && params.containsKey("auto_license_number")) {
                String province = params.get("auto_license_province");
                String number = params.get("auto_license_number").toUpperCase();
                auto.put("auto_license", new JSONObject().put("province", province).put("number", number).put("string", province + number));
            }
            modified(shop);
            return BackendStandIn.ok().put("user_auto", auto);
        });
        // the car's WeChat user unbound (UserAutoBindCancleActivity)
        backend.on("/api/autos/unbind_wx", (params, shop) -> {
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (auto == null || ShopApi.remove(auto, "users", params.get("user_id")) == null) {
                return BackendStandIn.error(20109, "微信用户不存在");
            }
            modified(shop);
            return BackendStandIn.ok().put("user_auto", sent(shop, auto));
        });
        backend.on("/api/autos/delete_user_auto", (params, shop) -> {
            if (ShopApi.remove(shop, "user_autos", params.get("user_auto_id")) == null) {
                return BackendStandIn.error(20102, "车辆不存在");
            }
            shop.put("deleted_autos", shop.optInt("deleted_autos") + 1);
            modified(shop);
            return BackendStandIn.ok();
        });
        // a photo of the owner's or the car's papers (server type 1 ID card, 2 driving licence, 3 vehicle licence; side 1 front,
        // 2 back), kept under a cache id until save_client_info. There is no recogniser here: nothing is read from it, and
        // the fronts that are read for their fields (ID card, vehicle licence) get the recogniser's refusal (403)
        backend.on("/api/autos/distinguish_driving_license", (params, shop) -> {
            if (ShopApi.find(shop, "user_autos", params.get("user_auto_id")) == null) {
                return BackendStandIn.error(20102, "车辆不存在");
            }
            JSONArray photos = BackendStandIn.list(shop, "client_photos");
            JSONObject photo = new JSONObject().put("_id", "client_photo_" + (photos.length() + 1)).put("user_auto_id", params.get("user_auto_id"))
                    .put("type", value(params, "type")).put("side", value(params, "side"));
            shop.put("client_photos", photos.put(photo.put("url", backend.url() + "/uploads/" + photo.getString("_id") + ".jpg")));
            boolean read = photo.getString("side").equals("1") && !photo.getString("type").equals("2");
            return BackendStandIn.ok().put("cache_id", photo.getString("_id"))
                    .put("distinguishDrivingInfo", (read ? new JSONObject().put("http_error_code", 403) : new JSONObject()).toString());
        });
        // the photo kept under cache_id becomes the car's paper of its type and side
        backend.on("/api/autos/save_client_info", (params, shop) -> {
            JSONObject photo = ShopApi.find(shop, "client_photos", params.get("cache_id"));
            JSONObject auto = photo == null ? null : ShopApi.find(shop, "user_autos", photo.getString("user_auto_id"));
            String[] papers = {"", "identity_card", "driving_certificate", "driving_permit"};
            int type = ShopApi.toInt(photo == null ? null : photo.getString("type"));
            if (auto == null || type < 1 || type >= papers.length) {
                return BackendStandIn.error(20107, "图片不存在，请重新上传");
            }
            JSONObject infos = auto.optJSONObject("client_license_infos");
            if (infos == null) {
                infos = new JSONObject();
                for (int i = 1; i < papers.length; i++) {
                    infos.put(papers[i], new JSONObject().put("img_obverse", "").put("img_reverse", ""));
                }
                auto.put("client_license_infos", infos);
            }
            infos.getJSONObject(papers[type]).put("1".equals(photo.getString("side")) ? "img_obverse" : "img_reverse", photo.getString("url"));
            modified(shop);
            return BackendStandIn.ok();
        });
        // the platform's car brands (the car model pickers list them; their series and models follow)
        backend.on("/api/dicts/auto_brand", (params, shop) -> {
            JSONArray brands = new JSONArray();
            JSONArray held = shop.getJSONObject("system_settings").getJSONArray("auto_brands_support_4s_group");
            for (int i = 0; i < held.length(); i++) {
                brands.put(new JSONObject(held.getJSONObject(i).toString()).put("sort", i));
            }
            return BackendStandIn.ok().put("auto_brands", brands);
        });
        // a custom label of the shop's own, which its cars can then carry
        backend.on("/api/autos/add_shop_label", (params, shop) -> {
            String name = value(params, "name").trim();
            if (name.isEmpty()) {
                return BackendStandIn.error(20103, "标签名称不能为空");
            }
            JSONArray labels = BackendStandIn.list(shop, "shop_labels");
            int seq = shop.optInt("shop_label_seq", labels.length()) + 1; // a deleted label's id is not given again
            shop.put("shop_label_seq", seq);
            JSONObject label = new JSONObject().put("_id", "shop_label_" + seq).put("name", name)
                    .put("status", 1).put("valid_status", ShopApi.toInt(params.get("valid_status"))).put("valid_start_time", created());
            shop.put("shop_labels", labels.put(label));
            return BackendStandIn.ok().put("shop_label", label);
        });
        // a label of the shop's own deleted (客户标签's edit mode): the cars carrying it lose it
        backend.on("/api/autos/remove_shop_label", (params, shop) -> {
            if (ShopApi.remove(shop, "shop_labels", params.get("shop_label_id")) == null) {
                return BackendStandIn.error(20108, "标签不存在");
            }
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            for (int i = 0; i < autos.length(); i++) {
                ShopApi.remove(autos.getJSONObject(i), "labels", params.get("shop_label_id"));
            }
            modified(shop);
            return BackendStandIn.ok();
        });
        // the car's custom labels, in the order sent: shop_labels[i][_id|valid_status|valid_start_time|continue_day]
        backend.on("/api/autos/set_shop_labels", (params, shop) -> {
            JSONObject auto = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (auto == null) {
                return BackendStandIn.error(20102, "车辆不存在");
            }
            JSONArray labels = new JSONArray();
            for (int i = 0; params.containsKey("shop_labels[" + i + "][_id]"); i++) {
                String prefix = "shop_labels[" + i + "]";
                JSONObject label = ShopApi.find(shop, "shop_labels", params.get(prefix + "[_id]"));
                labels.put(new JSONObject().put("_id", params.get(prefix + "[_id]"))
                        .put("name", label == null ? "" : label.optString("name")).put("status", 1)
                        .put("valid_status", ShopApi.toInt(params.get(prefix + "[valid_status]")))
                        .put("valid_start_time", new JSONObject().put("sec", toLong(params.get(prefix + "[valid_start_time]"))).put("usec", 0))
                        .put("continue_day", ShopApi.toInt(params.get(prefix + "[continue_day]"))));
            }
            auto.put("labels", labels);
            modified(shop);
            return BackendStandIn.ok();
        });
    }

    /** The brand, series or model (kind auto_brand / auto_series / auto_model) with that _id in the platform's catalogue, or null. */
    private static JSONObject catalogued(JSONObject shop, String kind, String id) throws JSONException {
        if (!kind.equals("auto_brand")) {
            return ShopApi.find(shop, kind.equals("auto_series") ? "platform_auto_series" : "platform_auto_models", id);
        }
        return ShopApi.find(shop.getJSONObject("system_settings"), "auto_brands_support_4s_group", id);
    }

    /**
     * The shop's cars by plate or mobile (keywords), segment (MarketingApi.matches) and portrait, and by MimiAutoListActivity's
     * filters: 车龄 (register_date_min/max, years) and 购置价 (purchase_price_min/max, 万) as a portrait's criteria, which no car
     * holds here (nothing sets its register date or price); an entry within enter_date_start..end (yyyyMMdd); WeChat
     * (is_wechat) and a card (is_user_card) held or not; the time of day it mostly comes in (enter_prefer, see prefers);
     * its business's due date within follow_date_start..end (see due).
     */
    private static JSONArray search(JSONObject shop, Map<String, String> params) throws JSONException {
        JSONArray autos = BackendStandIn.list(shop, "user_autos");
        JSONArray found = new JSONArray();
        String keywords = value(params, "keywords");
        String portraitId = value(params, "portrait_id");
        JSONObject portrait = ShopApi.find(shop, "user_auto_portraits", portraitId);
        JSONObject features = new JSONObject()
                .put("vehicle_age_range", new JSONObject().put("min_years", ShopApi.toInt(params.get("register_date_min"))).put("max_years", ShopApi.toInt(params.get("register_date_max"))))
                .put("purchase_price", new JSONObject().put("min_prices", ShopApi.toInt(params.get("purchase_price_min")) * 10000).put("max_prices", ShopApi.toInt(params.get("purchase_price_max")) * 10000)); // 万 to a portrait's yuan
        long to = day(params.get("enter_date_end"), "yyyyMMdd");
        Map<String, Integer> entered = DataApi.entries(shop, day(params.get("enter_date_start"), "yyyyMMdd"), to == 0 ? Long.MAX_VALUE : to + 86400);
        for (int i = 0; i < autos.length(); i++) {
            JSONObject auto = autos.getJSONObject(i);
            String id = auto.getString("_id");
            if ((plate(auto).contains(keywords.toUpperCase()) || (!keywords.isEmpty() && mobile(auto).contains(keywords)))
                    && MarketingApi.matches(shop, auto, params)
                    && (portraitId.isEmpty() || portrait != null && ShopApi.inPortrait(shop, auto, portrait)) && ShopApi.inPortrait(shop, auto, features)
                    && (!params.containsKey("enter_date_start") || entered.containsKey(id)) && MarketingApi.flag(params, "is_wechat", bound(auto))
                    && MarketingApi.flag(params, "is_user_card", !CardApi.held(shop, id).isEmpty()) && prefers(shop, id, value(params, "enter_prefer"))
                    && due(shop, auto, params)) {
                found.put(sent(shop, auto));
            }
        }
        return found;
    }

    /** The start (seconds) of the day date in the pattern, or 0 where none is given. */
    private static long day(String date, String pattern) {
        java.util.Date at = date == null ? null : new java.text.SimpleDateFormat(pattern).parse(date, new java.text.ParsePosition(0));
        return at == null ? 0 : at.getTime() / 1000;
    }

    /**
     * Whether the time of day the car mostly comes in is one asked (enter_prefer "0,2": 1 凌晨 before 6, 2 上午 before noon,
     * 3 下午 before 18, 4 晚上; 0 不定, no time most often; blank any), by its entries.
     */
    private static boolean prefers(JSONObject shop, String car, String asked) throws JSONException {
        int[] times = new int[4];
        JSONArray logs = BackendStandIn.list(shop, "auto_logs");
        for (int i = 0; i < logs.length(); i++) {
            if (car.equals(logs.getJSONObject(i).getString("user_auto_id"))) {
                times[java.time.Instant.ofEpochSecond(logs.getJSONObject(i).getJSONObject("enter_date").getLong("sec"))
                        .atZone(java.time.ZoneId.systemDefault()).getHour() / 6]++;
            }
        }
        int most = 0, top = 0;
        for (int time = 0; time < times.length; time++) {
            most = times[time] > top ? time + 1 : times[time] == top ? 0 : most;
            top = Math.max(top, times[time]);
        }
        return asked.isEmpty() || ("," + asked + ",").contains("," + most + ",");
    }

    /**
     * Whether a due date of the car in the business asked (shop_follow_business_id; else any) lies in follow_date_start..end
     * (yyyy-MM-dd; none, any car): its next follow-up time there, and for 车险续保 its policies' expiry.
     */
    private static boolean due(JSONObject shop, JSONObject auto, Map<String, String> params) throws JSONException {
        long from = day(params.get("follow_date_start"), "yyyy-MM-dd");
        long to = day(params.get("follow_date_end"), "yyyy-MM-dd");
        JSONArray businesses = auto.optJSONArray("shop_follow_businesses");
        JSONObject policy = auto.optJSONObject("related_auto") == null ? null : auto.getJSONObject("related_auto").optJSONObject("insurance");
        boolean in = from == 0 && to == 0;
        for (int i = 0; businesses != null && i < businesses.length(); i++) {
            JSONObject business = businesses.getJSONObject(i);
            if (value(params, "shop_follow_business_id").isEmpty() || business.getString("_id").equals(params.get("shop_follow_business_id"))) {
                JSONObject insured = "renewal_vehicle".equals(business.optString("alias")) && policy != null ? policy : new JSONObject();
                for (JSONObject date : new JSONObject[]{business.optJSONObject("next_business_time"), insured.optJSONObject("business_expire_date"),
                        insured.optJSONObject("force_expire_date")}) {
                    in |= date != null && date.getLong("sec") >= from && (to == 0 || date.getLong("sec") < to + 86400);
                }
            }
        }
        return in;
    }

    /**
     * The car as it is handed out (a copy): marked with the cards it holds (CardApi.mark) and whether it holds a coupon not
     * used yet (is_have_coupon, as 本车优惠券 lists them: CouponApi.held), its entries of the last 90 days
     * (enter_count) and, where it has one, its entry before the latest (last_leave_date: the day it last left before this visit).
     */
    static JSONObject sent(JSONObject shop, JSONObject car) throws JSONException {
        JSONObject copy = new JSONObject(car.toString());
        String id = car.getString("_id");
        copy.put("enter_count", DataApi.entries(shop, System.currentTimeMillis() / 1000 - 90 * 86400L, Long.MAX_VALUE).getOrDefault(id, 0));
        JSONObject enter = car.optJSONObject("enter_date");
        long before = DataApi.lastEntry(shop, id, enter == null ? 0 : enter.optLong("sec"));
        if (before > 0) {
            copy.put("last_leave_date", new JSONObject().put("sec", before).put("usec", 0));
        }
        CardApi.mark(shop, copy);
        copy.getJSONObject("card_voucher").put("is_have_coupon", CouponApi.held(shop, id, 1).length() > 0 ? 1 : 0);
        return copy;
    }


    /** The car's owner bound to the WeChat that scanned the car's bind code: the car's user, following the shop (User._isWxUser, UserAuto._hasBindWx). */
    static void bind(JSONObject shop, JSONObject auto) throws JSONException {
        JSONObject owner = auto.optJSONObject("userinfo") == null ? new JSONObject() : auto.getJSONObject("userinfo");
        auto.put("users", new JSONArray().put(new JSONObject().put("_id", auto.getString("_id").replace("user_auto_", "user_"))
                .put("name", owner.optString("name")).put("mobile", owner.optString("mobile"))
                .put("wechat_login", new JSONObject().put("nickname", owner.optString("name")).put("subscribe", 1))));
        modified(shop);
    }

    /** Whether the car's owner is bound to WeChat (bind). */
    static boolean bound(JSONObject auto) {
        JSONArray users = auto.optJSONArray("users");
        return users != null && users.length() > 0;
    }

    private static String plate(JSONObject auto) throws JSONException {
        JSONObject license = auto.optJSONObject("auto_license");
        return license == null ? "" : license.optString("string");
    }

    private static String mobile(JSONObject auto) {
        JSONObject user = auto.optJSONObject("userinfo");
        return user == null ? "" : user.optString("mobile");
    }

    /** Today's cars changed: the next load after the caller's last modify time sends them again. */
    private static void modified(JSONObject shop) throws JSONException {
        shop.put("user_autos_modify", Math.max(System.currentTimeMillis() / 1000, shop.optLong("user_autos_modify") + 1));
    }

    private static JSONObject created() throws JSONException {
        return new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0);
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
