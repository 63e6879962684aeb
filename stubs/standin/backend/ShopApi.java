/*
 * Part of the backend stand-in (see BackendStandIn): the answers for the API paths that the app's
 * start path asks, computed from the request and the shop data the stand-in holds. Not the real
 * server's code.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopApi {

    private ShopApi() {
    }

    static void register(BackendStandIn backend) {
        // the running build is the newest: nothing to update
        backend.on("/api/basic/check_for_update", (params, shop) -> BackendStandIn.ok()
                .put("has_update", 0).put("build", toInt(params.get("build"))).put("type", toInt(params.get("type"))));
        backend.on("/api/basic/system_settings", (params, shop) -> {
            JSONObject answer = BackendStandIn.ok();
            JSONObject settings = shop.optJSONObject("system_settings");
            if (settings != null) {
                for (java.util.Iterator<String> it = settings.keys(); it.hasNext(); ) {
                    String key = it.next();
                    answer.put(key, settings.get(key));
                }
            }
            return answer;
        });
        backend.on("/api/shops/basic_info", (params, shop) -> BackendStandIn.ok()
                .put("shop", BalanceApi.settled(shop)).put("shop_total", 1).put("platform_award_ratio", "0"));
        // paid shop services: none is subscribed (unpaid)
        backend.on("/api/products/get_shop_services", (params, shop) -> BackendStandIn.ok()
                .put("shop_services", new JSONArray()));

        // lists the workbench loads first: each answers the shop's list under the key its caller reads
        String[][] lists = {
                {"/api/autos/get_auto_labels", "auto_labels"},
                {"/api/autos/get_shop_labels", "shop_labels"},
                {"/api/products/categories", "categories"},
                {"/api/insurances/get_jiayixian_set", "set"},
                {"/api/shops/get_promotion_activities", "promotion_activities"},
                {"/api/shops/get_questionnaires", "formData"},
                {"/api/promotion_activitie/shop_user_card_award_info", "aaData"},
                {"/api/user_auto_portraits/count_user_auto_portraits", "user_auto_portraits"},
                {"/api/coupons/rebate_coupon_autos", "user_autos"},
        };
        for (String[] list : lists) {
            final String key = list[1];
            backend.on(list[0], (params, shop) -> page(BackendStandIn.ok(), key, BackendStandIn.list(shop, key), params));
        }
        // the shop's stores (the platform gives each shop one)
        backend.on("/api/shop_products/get_shop_stores", (params, shop) -> BackendStandIn.ok()
                .put("stores", BackendStandIn.list(shop, "stores")));
        // today's cars, those that entered since midnight: sent all again whenever the caller's last modify time is not the list's
        backend.on("/api/shops/get_today_user_autos", (params, shop) -> {
            long modify = shop.optLong("user_autos_modify");
            long since = toInt(params.get("modify"));
            JSONObject answer = BackendStandIn.ok().put("modify", modify).put("is_update", since != modify ? 1 : 0)
                    .put("is_rebate_coupons", 0);
            long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            JSONArray held = BackendStandIn.list(shop, "user_autos");
            JSONArray autos = new JSONArray();
            for (int i = 0; i < held.length(); i++) {
                JSONObject enter = held.getJSONObject(i).optJSONObject("enter_date");
                if (enter != null && enter.optLong("sec") >= midnight) {
                    autos.put(held.get(i));
                }
            }
            return page(answer.put("total", autos.length()), "user_autos", autos, params);
        });
        // the workbench's counts, from the cars the shop holds
        backend.on("/api/basic/first_statistic", (params, shop) -> BackendStandIn.ok().put("is_need_retry", 0)
                .put("statistic_data", new JSONObject().put("all_auto_cnt", BackendStandIn.list(shop, "user_autos").length())
                        .put("insurance_expired_all", 0).put("rebate_coupon_users_cnt", 0)));
        backend.on("/api/follow_businesses/shop_follow_business_detail", (params, shop) -> BackendStandIn.ok()
                .put("shop_follow_business", new JSONObject().put("type", params.get("type")).put("status", 0).put("is_show", 0)));
        backend.on("/api/basic/update_device_mac", (params, shop) -> BackendStandIn.ok());
        backend.on("/api/module_click_statistic_records/add_click_record", (params, shop) -> {
            shop.put("click_records", shop.optInt("click_records") + 1);
            return BackendStandIn.ok();
        });
    }

    /** Puts list[from, from + count) under key (without from/count the whole list), and the list's total. */
    static JSONObject page(JSONObject answer, String key, JSONArray list, java.util.Map<String, String> params) throws JSONException {
        int from = Math.max(0, toInt(params.get("from")));
        int count = params.containsKey("count") ? toInt(params.get("count")) : Integer.MAX_VALUE;
        JSONArray page = new JSONArray();
        for (int i = from; i < list.length() && page.length() < count; i++) {
            page.put(list.get(i));
        }
        if (!answer.has("total")) {
            answer.put("total", list.length());
        }
        return answer.put(key, page);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /** The asked page of list under key, with where it starts (from) and how many it holds (count), as the paged lists are read. */
    static JSONObject countedPage(String key, JSONArray list, java.util.Map<String, String> params) throws JSONException {
        JSONObject answer = page(BackendStandIn.ok(), key, list, params);
        return answer.put("from", toInt(params.get("from"))).put("count", answer.getJSONArray(key).length());
    }

    /** The shop's list under key, newest (last kept) first. */
    static JSONArray newestFirst(JSONObject shop, String key) throws JSONException {
        JSONArray list = BackendStandIn.list(shop, key);
        JSONArray newest = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            newest.put(list.get(i));
        }
        return newest;
    }

    /** Takes the record with the id out of the shop's list under key; answers it, or null if there is none. */
    static JSONObject remove(JSONObject shop, String key, String id) throws JSONException {
        JSONArray list = BackendStandIn.list(shop, key);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("_id").equals(id)) {
                return (JSONObject) list.remove(i);
            }
        }
        return null;
    }

    static JSONObject find(JSONObject shop, String key, String id) throws JSONException {
        JSONArray list = BackendStandIn.list(shop, key);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("_id").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Whether the time at (seconds) lies in the request's from_sec..to_sec; a blank or 0 end leaves that side open. */
    static boolean within(java.util.Map<String, String> params, long at) {
        long from = toInt(params.get("from_sec"));
        long to = toInt(params.get("to_sec"));
        return (from == 0 || at >= from) && (to == 0 || at <= to);
    }

    /**
     * A new shop as the platform gives it: its name and region, a service for each business type the
     * app switches on, one store, the category tiles, the follow-up businesses, and the two cars it holds now (with their entries today). Nothing the user
     * makes through the app (goods, staff, cards, customers) is in it yet.
     */
    static JSONObject newShop(String name) throws JSONException {
        JSONObject shop = new JSONObject();
        shop.put("shop", new JSONObject().put("_id", "shop-1").put("name", name).put("status", 1)
                .put("region", new JSONObject().put("province", 110000).put("province_name", "北京市")
                        .put("city", 110100).put("city_name", "北京市").put("district", 110105).put("district_name", "朝阳区")
                        .put("brief", "北京市朝阳区").put("address", "建国路88号")));
        // the platform's basic business types, each with the shop's service of that type
        String[][] businesses = {
                {"business_1", "普通洗车", "30", "wash_normal_car", "标准快洗"},
                {"business_2", "精洗", "60", "wash_heavy_car", "标准精洗"},
                {"business_others_card", "其他刷卡业务", "0", "others_with_card", "其他刷卡业务"},
                {"business_others", "其他收款", "0", "others_without_card", "其他收款"},
        };
        JSONArray held = new JSONArray();
        for (String[] b : businesses) {
            held.put(new JSONObject().put("_id", b[0]).put("name", b[1]).put("price", Double.parseDouble(b[2])).put("status", 1)
                    .put("type", new JSONObject().put("_id", "type_" + b[3]).put("alias", b[3]).put("name", b[4])));
        }
        shop.put("businesses", held);
        shop.put("stores", new JSONArray().put(new JSONObject().put("_id", "store_1").put("name", "主仓库")));
        // the platform's fuel-rebate card, sold on line only (not at the counter), its services and remark set by the shop
        shop.put("shop_cards", new JSONArray().put(new JSONObject().put("_id", "shop_card_0").put("name", "加油返利卡").put("status", 1)
                .put("type_alias", "RebateCard").put("businesses", new JSONArray()).put("remark", "")
                .put("options", new JSONObject().put("is_offline_rechargeable", false).put("is_online_rechargeable", true))));
        shop.put("system_settings", new JSONObject());
        long now = System.currentTimeMillis() / 1000;
        JSONArray autos = new JSONArray();
        JSONArray logs = new JSONArray();
        String[][] cars = {{"京", "A12345"}, {"沪", "B67890"}};
        for (int i = 0; i < cars.length; i++) {
            autos.put(new JSONObject().put("_id", "user_auto_" + (i + 1)).put("status", 1)
                    .put("auto_license", new JSONObject().put("province", cars[i][0]).put("number", cars[i][1])
                            .put("string", cars[i][0] + cars[i][1]))
                    .put("enter_date", new JSONObject().put("sec", now).put("usec", 0))
                    .put("created", new JSONObject().put("sec", now).put("usec", 0)));
            // each car's entry into the shop today, as AutoApi keeps one for a car at the door
            logs.put(new JSONObject().put("_id", "auto_log_" + (i + 1)).put("user_auto_id", "user_auto_" + (i + 1))
                    .put("enter_date", new JSONObject().put("sec", now).put("usec", 0)));
        }
        shop.put("user_autos", autos);
        shop.put("auto_logs", logs);
        shop.put("user_autos_modify", now);
        // the platform's follow-up businesses, which each car holds with its intent
        shop.put("shop_follow_businesses", MarketingApi.platformBusinesses());
        MarketingApi.followed(shop);
        // the platform's level-1 categories: the shop's own 洗车 and the platform-service tiles (list_style) T1 opens
        JSONArray categories = new JSONArray();
        Object[][] tiles = {{"洗车", 1}, {"购买保险", 3}, {"定损理赔", 4}, {"办理年检", 6}, {"违章代缴", 7}, {"抵押贷款", 11},
                {"办理信用卡", 13}, {"高价卖车", 14}, {"4S团购", 18}, {"权益核销", 19}, {"车险政策", 101}, {"优惠折扣", 102},
                {"营销账号", 108}, {"差异化保单", 199}};
        for (int i = 0; i < tiles.length; i++) {
            categories.put(new JSONObject().put("_id", "category_" + (i + 1)).put("level", 1).put("name", tiles[i][0])
                    .put("priority", i + 1).put("list_style", tiles[i][1]));
        }
        shop.put("categories", categories);
        return shop;
    }
}
