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
                .put("shop", new JSONObject(BalanceApi.settled(shop).toString()).put("offline_summary", cardsSold(shop)))
                .put("shop_total", 1).put("platform_award_ratio", "0"));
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
                {"/api/coupons/rebate_coupon_autos", "user_autos"},
        };
        for (String[] list : lists) {
            final String key = list[1];
            backend.on(list[0], (params, shop) -> page(BackendStandIn.ok(), key, BackendStandIn.list(shop, key), params));
        }
        // each of the shop's portraits with the number of its cars (count) and of those with a mobile (mobile_count)
        backend.on("/api/user_auto_portraits/count_user_auto_portraits", (params, shop) -> {
            JSONArray portraits = BackendStandIn.list(shop, "user_auto_portraits");
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            JSONArray counted = new JSONArray();
            for (int i = 0; i < portraits.length(); i++) {
                int count = 0;
                int mobiles = 0;
                for (int j = 0; j < autos.length(); j++) {
                    if (inPortrait(shop, autos.getJSONObject(j), portraits.getJSONObject(i))) {
                        JSONObject user = autos.getJSONObject(j).optJSONObject("userinfo");
                        count++;
                        mobiles += user == null || user.optString("mobile").isEmpty() ? 0 : 1;
                    }
                }
                counted.put(new JSONObject(portraits.getJSONObject(i).toString()).put("count", count).put("mobile_count", mobiles));
            }
            return BackendStandIn.ok().put("user_auto_portraits", counted);
        });
        // the shop's stores (the platform gives each shop one)
        backend.on("/api/shop_products/get_shop_stores", (params, shop) -> BackendStandIn.ok()
                .put("stores", BackendStandIn.list(shop, "stores")));
        // today's cars, those that entered since midnight, each with its trades of today (today): sent all again whenever the
        // caller's last modify time is not the list's, which a car's change or a new trade moves on
        backend.on("/api/shops/get_today_user_autos", (params, shop) -> {
            long midnight = midnight();
            long modify = shop.optLong("user_autos_modify");
            JSONArray trades = BackendStandIn.list(shop, "trade_logs");
            for (int i = 0; i < trades.length(); i++) {
                modify = Math.max(modify, trades.getJSONObject(i).getJSONObject("created").getLong("sec"));
            }
            long since = toInt(params.get("modify"));
            JSONObject answer = BackendStandIn.ok().put("modify", modify).put("is_update", since != modify ? 1 : 0)
                    .put("is_rebate_coupons", 0);
            JSONArray held = BackendStandIn.list(shop, "user_autos");
            JSONArray autos = new JSONArray();
            for (int i = 0; i < held.length(); i++) {
                JSONObject enter = held.getJSONObject(i).optJSONObject("enter_date");
                if (enter != null && enter.optLong("sec") >= midnight) {
                    autos.put(today(shop, held.getJSONObject(i)));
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
        // 我的礼包: the card-sale task's awards, one for each tier (item) that a month's card sales reached, newest first, each
        // unclaimed (status 0) and dated by the sale that reached it; its remark, what the tier gives; its url, its 礼包详情 page
        // on the WX host (H5Pages), naming the month and the tier
        backend.on("/api/promotion_activitie/shop_user_card_award_list", (params, shop) -> {
            JSONArray tiers = new JSONArray();
            JSONArray activities = BackendStandIn.list(shop, "promotion_activities");
            for (int i = 0; i < activities.length(); i++) {
                if ("shop_user_card_promotion".equals(activities.getJSONObject(i).optString("alias"))) {
                    tiers = activities.getJSONObject(i).getJSONArray("item");
                }
            }
            java.util.List<JSONObject> awards = new java.util.ArrayList<>();
            for (java.util.Map.Entry<String, java.util.List<Long>> month : monthSales(shop).entrySet()) {
                java.util.List<Long> sales = month.getValue();
                for (int i = 0; i < tiers.length(); i++) {
                    JSONObject tier = tiers.getJSONObject(i);
                    if (sales.size() >= tier.getInt("user_card_min_cnt")) {
                        StringBuilder gives = new StringBuilder();
                        JSONArray contents = tier.getJSONArray("award_contents");
                        for (int j = 0; j < contents.length(); j++) {
                            gives.append(j > 0 ? "、" : "").append(contents.getJSONObject(j).getString("describe"));
                        }
                        awards.add(0, new JSONObject().put("award_name", tier.getString("item_name")).put("remark", gives.toString()).put("status", 0)
                                .put("url", "/wx/shop_pages/shop_card_award?month=" + month.getKey() + "&level=" + tier.getInt("item_index"))
                                .put("created", new JSONObject().put("sec", sales.get(tier.getInt("user_card_min_cnt") - 1))));
                    }
                }
            }
            return BackendStandIn.ok().put("aaData", new JSONArray(awards));
        });
        backend.on("/api/basic/update_device_mac", (params, shop) -> BackendStandIn.ok());
        backend.on("/api/module_click_statistic_records/add_click_record", (params, shop) -> {
            shop.put("click_records", shop.optInt("click_records") + 1);
            return BackendStandIn.ok();
        });
        // a new token for the speech recogniser (按住说话), valid for a day: its end in seconds since the epoch
        backend.on("/api/shops/ali_intelligent_speech_get_token", (params, shop) -> BackendStandIn.ok()
                .put("token", java.util.UUID.randomUUID().toString().replace("-", ""))
                .put("expire_time", System.currentTimeMillis() / 1000 + 24 * 3600));
    }

    /**
     * The car as today's list sends it (AutoApi.sent) with its standing trades of today (trade_logs: uuid, trade_type, created),
     * from which the workbench tells the cars traded today (UserAuto.getLatestTradeDate).
     */
    static JSONObject today(JSONObject shop, JSONObject car) throws JSONException {
        JSONArray trades = BackendStandIn.list(shop, "trade_logs");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < trades.length(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            JSONObject auto = trade.optJSONObject("user_auto");
            if (auto != null && auto.optString("_id").equals(car.getString("_id")) && trade.optInt("status") != TradeApi.REFUNDED
                    && trade.getJSONObject("created").getLong("sec") >= midnight()) {
                mine.put(new JSONObject().put("uuid", trade.optString("uuid")).put("trade_type", trade.getInt("trade_type"))
                        .put("created", trade.get("created")));
            }
        }
        return AutoApi.sent(shop, car).put("trade_logs", mine);
    }

    /** The shop's card sales at the counter (standing 办卡 / 充值 trades) by month: month.{yyyyMM}.recharge_cnt, as 办卡任务 reads them. */
    private static JSONObject cardsSold(JSONObject shop) throws JSONException {
        JSONObject months = new JSONObject();
        for (java.util.Map.Entry<String, java.util.List<Long>> month : monthSales(shop).entrySet()) {
            months.put(month.getKey(), new JSONObject().put("recharge_cnt", month.getValue().size()));
        }
        return new JSONObject().put("month", months);
    }

    /** Those card sales' times (seconds), in order, by month (yyyyMM), oldest month first. */
    private static java.util.TreeMap<String, java.util.List<Long>> monthSales(JSONObject shop) throws JSONException {
        java.util.TreeMap<String, java.util.List<Long>> months = new java.util.TreeMap<>();
        JSONArray trades = BackendStandIn.list(shop, "trade_logs");
        for (int i = 0; i < trades.length(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            if (trade.getInt("trade_type") == TradeApi.SOLD && trade.optInt("status") == 1 && trade.optInt("is_online") == 0) {
                long sec = trade.getJSONObject("created").getLong("sec");
                months.computeIfAbsent(new java.text.SimpleDateFormat("yyyyMM").format(new java.util.Date(sec * 1000)), m -> new java.util.ArrayList<>()).add(sec);
            }
        }
        months.values().forEach(java.util.Collections::sort);
        return months;
    }

    private static long midnight() {
        return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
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

    /**
     * Whether the car is of the portrait, by the rule PortraitUserEditActivity sets (a criterion it leaves unset, -1 or 0,
     * holds for every car): its reference date (1 insurance expiry, 2 annual check: the register date's anniversary as
     * UserAuto.getRegistDate reckons it, 3 a card's expiry) from before_days before to after_days after today; its age in
     * years and purchase price (yuan) within their ranges; more (judge_condition 1) or fewer (2) than enter_times entries in
     * the last enter_days days; a standing card with a balance under surplus_price or fewer uses left than surplus_times.
     */
    static boolean inPortrait(JSONObject shop, JSONObject car, JSONObject portrait) throws JSONException {
        JSONObject auto = car.optJSONObject("related_auto") == null ? new JSONObject() : car.getJSONObject("related_auto");
        long now = System.currentTimeMillis() / 1000;
        long day = 86400;
        java.time.LocalDate today = java.time.LocalDate.now();
        String registered = auto.optString("register_date");
        java.time.LocalDate register = registered.matches("\\d{8}") ? java.time.LocalDate.parse(registered, java.time.format.DateTimeFormatter.BASIC_ISO_DATE) : null;
        int type = portrait.optInt("reference_time_type");
        java.util.List<Long> dates = new java.util.ArrayList<>(); // the car's reference dates (seconds)
        boolean cardLow = false;
        JSONObject renewal = portrait.optJSONObject("card_renewal") == null ? new JSONObject() : portrait.getJSONObject("card_renewal");
        for (JSONObject card : CardApi.held(shop, car.getString("_id"))) {
            if (type == 3 && card.optLong("expires") > 0) {
                dates.add(card.optLong("expires"));
            }
            cardLow |= renewal.optInt("surplus_price", -1) > 0 && card.optDouble("balance", 0) < renewal.optInt("surplus_price")
                    || renewal.optInt("surplus_times", -1) > 0 && card.optInt("balance_quantity") < renewal.optInt("surplus_times");
        }
        JSONObject insurance = auto.optJSONObject("insurance");
        for (String kind : new String[]{"business_expire_date", "force_expire_date"}) {
            JSONObject date = insurance == null ? null : insurance.optJSONObject(kind);
            if (type == 1 && date != null) {
                dates.add(date.getLong("sec"));
            }
        }
        if (type == 2 && register != null) {
            java.time.LocalDate annual = register.withYear(today.getYear());
            annual = annual.isBefore(today.minusDays(7)) ? annual.plusYears(1) : annual;
            dates.add(annual.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        }
        JSONObject time = portrait.optJSONObject("reference_time") == null ? new JSONObject() : portrait.getJSONObject("reference_time");
        boolean dated = type <= 0;
        for (long date : dates) {
            dated |= now >= date - Math.max(0, time.optInt("before_days")) * day
                    && now <= date + Math.max(0, time.optInt("after_days")) * day;
        }
        JSONObject frequency = portrait.optJSONObject("entry_frequency") == null ? new JSONObject() : portrait.getJSONObject("entry_frequency");
        int entries = DataApi.entries(shop, now - frequency.optInt("enter_days") * day, Long.MAX_VALUE).getOrDefault(car.getString("_id"), 0);
        int condition = frequency.optInt("judge_condition");
        boolean entered = condition <= 0 || frequency.optInt("enter_days") <= 0
                || (condition == 1 ? entries > frequency.optInt("enter_times") : entries < frequency.optInt("enter_times"));
        double age = register == null ? -1 : java.time.temporal.ChronoUnit.DAYS.between(register, today) / 365.0;
        return dated && entered && (cardLow || renewal.optInt("surplus_price", -1) <= 0 && renewal.optInt("surplus_times", -1) <= 0)
                && inRange(portrait.optJSONObject("vehicle_age_range"), "years", age)
                && inRange(portrait.optJSONObject("purchase_price"), "prices", auto.optDouble("purchase_price", -1));
    }

    /** Whether value lies in range's min_{unit}..max_{unit} (a bound of 0 or less is open; both open, any value, else a known one). */
    private static boolean inRange(JSONObject range, String unit, double value) {
        int min = range == null ? -1 : range.optInt("min_" + unit, -1);
        int max = range == null ? -1 : range.optInt("max_" + unit, -1);
        return min <= 0 && max <= 0 || value >= 0 && (min <= 0 || value >= min) && (max <= 0 || value <= max);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Gives the held shop one of the platform's models (its info's "models", which Shop's _getIsSupport… checks read). */
    static void model(BackendStandIn backend, JSONObject model) throws JSONException {
        JSONObject info = backend.shop().getJSONObject("shop");
        JSONArray models = info.optJSONArray("models");
        info.put("models", (models == null ? new JSONArray() : models).put(model));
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
        // the platform's basic business types (washes basic type 1, the others 10 其他), each with the shop's service of that type
        String[][] businesses = {
                {"business_1", "普通洗车", "30", "wash_normal_car", "标准快洗"},
                {"business_2", "精洗", "60", "wash_heavy_car", "标准精洗"},
                {"business_others_card", "其他刷卡业务", "0", "others_with_card", "其他刷卡业务"},
                {"business_others", "其他收款", "0", "others_without_card", "其他收款"},
        };
        JSONArray held = new JSONArray();
        for (String[] b : businesses) {
            held.put(new JSONObject().put("_id", b[0]).put("name", b[1]).put("price", Double.parseDouble(b[2])).put("status", 1).put("service_number", "")
                    .put("type", new JSONObject().put("_id", "type_" + b[3]).put("alias", b[3]).put("name", b[4])
                            .put("basic_type", b[3].startsWith("wash") ? 1 : 10)));
        }
        shop.put("businesses", held);
        shop.put("stores", new JSONArray().put(new JSONObject().put("_id", "store_1").put("name", "主仓库")));
        // the platform's fuel-rebate card, sold on line only (not at the counter), its services and remark set by the shop
        shop.put("shop_cards", new JSONArray().put(new JSONObject().put("_id", "shop_card_0").put("name", "加油返利卡").put("status", 1)
                .put("type_alias", "RebateCard").put("businesses", new JSONArray()).put("remark", "")
                .put("options", new JSONObject().put("is_offline_rechargeable", false).put("is_online_rechargeable", true))));
        // the platform's settings: the fuel-rebate card's rules (gas_recharge_policy, the lines its manager lists)
        shop.put("system_settings", new JSONObject().put("gas_recharge_policy", new JSONArray()
                .put("车主在线充值加油返利卡，平台按充值金额的比例返利到卡内。")
                .put("返利金额可在本店消费卡上所选的业务时抵扣，每次按业务设定的价格扣除。")
                .put("卡内金额不可提现、不可转让，退卡按平台规则办理。")));
        long now = System.currentTimeMillis() / 1000;
        JSONArray autos = new JSONArray();
        JSONArray logs = new JSONArray();
        String[][] cars = {{"京", "A12345"}, {"沪", "B67890"}};
        for (int i = 0; i < cars.length; i++) {
            autos.put(new JSONObject().put("_id", "user_auto_" + (i + 1)).put("status", 1).put("labels", new JSONArray())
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
        // the platform's level-1 categories: 洗车 (the platform's goods for it: MallApi) and the platform-service tiles (list_style) T1 opens
        JSONArray categories = new JSONArray();
        Object[][] tiles = {{"洗车", 1}, {"购买保险", 3}, {"定损理赔", 4}, {"办理年检", 6}, {"违章代缴", 7}, {"抵押贷款", 11},
                {"办理信用卡", 13}, {"高价卖车", 14}, {"4S团购", 18}, {"权益核销", 19}, {"车险政策", 101}, {"优惠折扣", 102},
                {"营销账号", 108}, {"差异化保单", 199}};
        for (int i = 0; i < tiles.length; i++) {
            categories.put(new JSONObject().put("_id", "category_" + (i + 1)).put("level", 1).put("name", tiles[i][0])
                    .put("priority", i + 1).put("list_style", tiles[i][1]));
        }
        shop.put("categories", categories);
        // the platform's card-sale task (T4's 奖励任务, 办卡任务), running this month: its tiers by the month's cards sold, each with its awards
        java.time.LocalDate first = java.time.LocalDate.now().withDayOfMonth(1);
        JSONArray tiers = new JSONArray();
        Object[][] gifts = {{"铜牌礼包", 5, new String[]{"洗车液1桶"}}, {"银牌礼包", 10, new String[]{"洗车液2桶", "短信100条"}},
                {"金牌礼包", 20, new String[]{"洗车液5桶", "短信300条"}}};
        for (int i = 0; i < gifts.length; i++) {
            JSONArray awards = new JSONArray();
            for (String award : (String[]) gifts[i][2]) {
                awards.put(new JSONObject().put("describe", award));
            }
            tiers.put(new JSONObject().put("item_name", gifts[i][0]).put("item_index", i + 1).put("user_card_min_cnt", gifts[i][1])
                    .put("describe", "本月办卡满" + gifts[i][1] + "张").put("award_contents", awards));
        }
        shop.put("promotion_activities", new JSONArray().put(new JSONObject().put("name", "办卡任务").put("describe", "本月办卡达标，领取平台礼包")
                .put("alias", "shop_user_card_promotion").put("status", 1).put("is_show_bs", 1).put("item", tiers)
                .put("activity_period", new JSONObject()
                        .put("start_time", new JSONObject().put("sec", first.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()))
                        .put("end_time", new JSONObject().put("sec", first.plusMonths(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond())))));
        return shop;
    }
}
