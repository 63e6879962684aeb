/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: business follow-up.
 * Follow-up records of the shop's cars ("shop_marketing_logs", newest first), and the follow-up
 * intents they set on the car; the car also holds its records where the car file reads them.
 * The platform's follow-up businesses (each car holds its intent in each), their T3 statistic, the
 * segment filters of MimiAutoListActivity, and which cars a segment holds (matches, for the lists).
 * A car's insurance expiry dates are those the shop gives in its renewal dialog (set_expire_date).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class MarketingApi {

    /** The platform's segment filters: alias, title, and the follow-up intents (1 待定, 2 重点, 3 成单, 4 放弃; 0 none) a car's is in. */
    private static final String[][] FILTERS = {
            {"follow_customer", "跟进客户", "1234"}, {"key_customer", "重点客户", "2"}, {"be_pending", "待处理客户", "1"},
            {"potential_customer", "潜力客户", "12"}, {"success_customer", "已成单", "3"}, {"no_follow", "无跟进", "0"},
            {"end_follow", "结束跟进", "34"}, {"annual_check", "待年检", ""}, {"annual_receive", "领取年检权益", ""}};

    /** The insurance segments a car is in by its policy dates (see insured): 续保期内, 即将进入续保期, 续保期首日, 即将到期. */
    private static final java.util.List<String> DATED = java.util.Arrays.asList("insurance_expired_all", "about_to_insurance_renewal",
            "insurance_expired_first_day", "about_to_insurance_expired");

    private MarketingApi() {
    }

    /**
     * The follow-up businesses the platform gives every shop: renewal and annual check, and two service lines, each with its
     * reminder days (remind_start_day before the next follow-up time, remind_end_day after it) and its criteria unset (-1 bounds,
     * 0 frequency), as the settings screen writes them.
     */
    static JSONArray platformBusinesses() throws JSONException {
        String[][] businesses = {{"renewal_vehicle", "车险续保", "90", "0"}, {"annual_check", "年检", "30", "0"},
                {"maintain_business", "保养", "7", "7"}, {"tyre_business", "轮胎", "7", "7"}};
        JSONArray list = new JSONArray();
        for (int i = 0; i < businesses.length; i++) {
            list.put(new JSONObject().put("_id", "follow_business_" + (i + 1)).put("alias", businesses[i][0]).put("name", businesses[i][1])
                    .put("status", 1).put("is_show", 1).put("source", 1).put("priority", 100 + i)
                    .put("remind_start_day", Integer.parseInt(businesses[i][2])).put("remind_end_day", Integer.parseInt(businesses[i][3]))
                    .put("vehicle_age_range", new JSONObject().put("min_years", -1).put("max_years", -1))
                    .put("purchase_price", new JSONObject().put("min_prices", -1).put("max_prices", -1))
                    .put("entry_frequency", new JSONObject().put("enter_days", 0).put("enter_times", 0).put("judge_condition", 0)));
        }
        return list;
    }

    /** Gives each car of the shop its follow-up businesses (see followed(shop, car)). */
    static void followed(JSONObject shop) throws JSONException {
        JSONArray autos = BackendStandIn.list(shop, "user_autos");
        for (int i = 0; i < autos.length(); i++) {
            followed(shop, autos.getJSONObject(i));
        }
    }

    /**
     * Gives the car each of the shop's follow-up businesses (where the record screen reads them), keeping its intents and
     * next follow-up times; no insurer has sent the car's policy, so its expiry dates are the shop's to give (edit_*_date).
     */
    static void followed(JSONObject shop, JSONObject car) throws JSONException {
        JSONArray businesses = BackendStandIn.list(shop, "shop_follow_businesses");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < businesses.length(); i++) {
            JSONObject business = new JSONObject(businesses.getJSONObject(i).toString());
            JSONObject held = ShopApi.find(car, "shop_follow_businesses", business.getString("_id"));
            mine.put(business.put("intent", held == null ? 0 : held.optInt("intent")).putOpt("next_business_time", held == null ? null : held.opt("next_business_time")));
        }
        car.put("shop_follow_businesses", mine).put("edit_force_date", "1").put("edit_business_date", "1");
    }

    /** The car's follow-up intent in the business (0: none). */
    private static int intent(JSONObject car, String business) throws JSONException {
        JSONObject held = ShopApi.find(car, "shop_follow_businesses", business);
        return held == null ? 0 : held.optInt("intent");
    }

    /**
     * Whether the car is in the segment the list request names: the follow-up business and its filter (filter_alias,
     * or the filter of filter_factor_id), the intents (intent "1-2"), mobile or not (is_mobile 2 / 1), imported or not
     * (is_import), the labels (labels[i], each), the businesses its records are about (marketing_businesses[i], any), its
     * return visit (appoint, see visits); an insurance segment (DATED) by the car's policy dates. The insurance lists of insurance orders, strategy
     * hits and PICC rights need an insurer's data (orders placed in its H5 page, its labels and rights), which nothing here makes.
     */
    static boolean matches(JSONObject shop, JSONObject car, Map<String, String> params) throws JSONException {
        if ("1".equals(params.get("is_insurance_order")) || "1".equals(params.get("is_strategy_hit")) || "1".equals(params.get("is_picc_promotion"))) {
            return false;
        }
        String alias = trim(params.get("filter_alias"));
        String factor = trim(params.get("filter_factor_id")); // a factor's _id is "filter_" and its alias (FILTERS, DATED)
        alias = alias.isEmpty() && factor.startsWith("filter_") ? factor.substring("filter_".length()) : alias;
        String business = trim(params.get("shop_follow_business_id"));
        JSONArray businesses = BackendStandIn.list(shop, "shop_follow_businesses");
        boolean in = alias.isEmpty() && trim(params.get("intent")).isEmpty();
        for (int i = 0; i < businesses.length() && !in; i++) {
            String id = businesses.getJSONObject(i).getString("_id");
            if (business.isEmpty() || business.equals(id)) {
                String intent = String.valueOf(intent(car, id));
                in = (alias.isEmpty() || DATED.contains(alias) || inFilter(alias, intent)) && (trim(params.get("intent")).isEmpty()
                        || ("-" + params.get("intent") + "-").contains("-" + intent + "-"));
            }
        }
        in = in && (!DATED.contains(alias) || insured(shop, car, DATED.indexOf(alias)));
        JSONObject user = car.optJSONObject("userinfo");
        boolean mobile = user != null && !user.optString("mobile").isEmpty();
        in = in && flag(params, "is_mobile", mobile) && flag(params, "is_import", false); // no car here was imported: each came in through the app
        java.util.Set<String> recorded = new java.util.HashSet<>();
        for (Map.Entry<String, String> e : params.entrySet()) { // labels[i] and marketing_businesses[i] numbered by their place in the whole list
            in = in && (!e.getKey().startsWith("labels[") || ShopApi.find(car, "labels", e.getValue()) != null);
            if (e.getKey().startsWith("marketing_businesses[")) {
                recorded.add(e.getValue());
            }
        }
        return in && (recorded.isEmpty() || recorded(shop, car, recorded)) && visits(car, params.get("appoint"));
    }

    /** Whether the request's yes/no filter key (1 no, 2 yes; else either) holds for a car that has (true) or lacks the thing. */
    static boolean flag(Map<String, String> params, String key, boolean has) {
        int asked = ShopApi.toInt(params.get(key));
        return asked != 1 && asked != 2 || (asked == 2) == has;
    }

    /** Whether a follow-up record of the car is about one of the businesses (its shop_marketings). */
    private static boolean recorded(JSONObject shop, JSONObject car, java.util.Set<String> businesses) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONArray about = logs.getJSONObject(i).optJSONArray("shop_marketings");
            for (int j = 0; about != null && car.getString("_id").equals(logs.getJSONObject(i).optString("user_auto_id")) && j < about.length(); j++) {
                if (businesses.contains(about.getJSONObject(j).optString("_id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the car's return visit is of a kind asked (appoint "1-3": 1 its open plan's date has come, by today's end; 2 that
     * date is still to come; 3 no open plan; blank or 0 any), by the plan marked on the car (AppointApi).
     */
    private static boolean visits(JSONObject car, String appoint) throws JSONException {
        JSONObject voucher = car.optJSONObject("card_voucher");
        JSONObject at = voucher == null || voucher.optInt("is_have_appoint") == 0 ? null : voucher.optJSONObject("appoint_time");
        int kind = at == null ? 3 : java.time.Instant.ofEpochSecond(at.getLong("sec")).atZone(java.time.ZoneId.systemDefault())
                .toLocalDate().isAfter(java.time.LocalDate.now()) ? 2 : 1;
        return trim(appoint).isEmpty() || "0".equals(trim(appoint)) || ("-" + trim(appoint) + "-").contains("-" + kind + "-");
    }

    /**
     * Whether the car falls in the request's start_time..end_time (seconds, either open; neither, any car): for insurance
     * (type 1) by a policy's expiry, else (the business list's 进场时间) by an entry into the shop.
     */
    private static boolean timed(JSONObject shop, JSONObject car, Map<String, String> params) throws JSONException {
        long from = ShopApi.toInt(params.get("start_time"));
        long to = params.containsKey("end_time") ? ShopApi.toInt(params.get("end_time")) : Long.MAX_VALUE;
        if (!"1".equals(params.get("type"))) {
            return !params.containsKey("start_time") && !params.containsKey("end_time") || DataApi.entries(shop, from, to).containsKey(car.getString("_id"));
        }
        JSONObject policy = car.optJSONObject("related_auto") == null ? null : car.getJSONObject("related_auto").optJSONObject("insurance");
        boolean in = !params.containsKey("start_time") && !params.containsKey("end_time");
        for (String kind : new String[]{"business_expire_date", "force_expire_date"}) {
            JSONObject date = policy == null ? null : policy.optJSONObject(kind);
            in |= date != null && date.getLong("sec") >= from && date.getLong("sec") <= to;
        }
        return in;
    }

    /**
     * Whether a policy date of the car (business or force insurance expiry) puts it in the DATED segment at index, as the app
     * reckons the renewal period: the platform's days_of_renewal (90 unless set) before the expiry, the 15 days before that
     * period, its first day, and the last 15 days; past its expiry (4, 脱保); any date held (5).
     */
    private static boolean insured(JSONObject shop, JSONObject car, int segment) throws JSONException {
        JSONObject policy = car.optJSONObject("related_auto") == null ? null : car.getJSONObject("related_auto").optJSONObject("insurance");
        long day = 86400;
        long renewal = shop.getJSONObject("system_settings").optInt("days_of_renewal", 90) * day;
        for (String kind : new String[]{"business_expire_date", "force_expire_date"}) {
            JSONObject date = policy == null ? null : policy.optJSONObject(kind);
            long left = date == null ? 0 : date.getLong("sec") - System.currentTimeMillis() / 1000; // until it expires
            boolean[] in = {left > 0 && left <= renewal, left > renewal && left <= renewal + 15 * day,
                    left > renewal - day && left <= renewal, left > 0 && left <= 15 * day, date != null && left <= 0, date != null};
            if (in[segment]) {
                return true;
            }
        }
        return false;
    }

    /** Whether the intent a record set on the car (its shop_marketings: 1 无意向, 2 犹豫中, 4 意向明确, 8 已成单, 16 未设置) is in the mask (0: any). */
    private static boolean marked(JSONObject car, int mask) throws JSONException {
        JSONArray marketings = car.optJSONArray("shop_marketings");
        boolean in = mask == 0;
        for (int i = 0; marketings != null && i < marketings.length(); i++) {
            in |= (marketings.getJSONObject(i).optInt("intent") & mask) != 0;
        }
        return in;
    }

    private static boolean inFilter(String alias, String intent) {
        for (String[] filter : FILTERS) {
            if (filter[0].equals(alias)) {
                return filter[2].contains(intent);
            }
        }
        return false;
    }

    /** The number of the business's cars in the filter alias (and, for the rows that show it, of those with a mobile) put in statistic. */
    private static void count(JSONObject shop, JSONObject statistic, String business, String alias, boolean mobiles) throws JSONException {
        Map<String, String> segment = new java.util.HashMap<>();
        segment.put("shop_follow_business_id", business);
        segment.put("filter_alias", alias);
        statistic.put(alias, cars(shop, segment));
        if (mobiles) {
            segment.put("is_mobile", "2");
            statistic.put(alias + "_mobile", cars(shop, segment));
        }
    }

    private static int cars(JSONObject shop, Map<String, String> segment) throws JSONException {
        JSONArray autos = BackendStandIn.list(shop, "user_autos");
        int n = 0;
        for (int i = 0; i < autos.length(); i++) {
            n += matches(shop, autos.getJSONObject(i), segment) ? 1 : 0;
        }
        return n;
    }

    static void register(BackendStandIn backend) {
        // T3's follow-up rows and insurance card: each business of the shop with its segments counted from the held cars
        // (the card reads the renewal business's: key customers, and the policy-date segments; an insurer's rows stay 0)
        backend.on("/api/follow_businesses/shop_follow_business_statistic", (params, shop) -> {
            JSONArray businesses = new JSONArray(BackendStandIn.list(shop, "shop_follow_businesses").toString());
            for (int i = 0; i < businesses.length(); i++) {
                String id = businesses.getJSONObject(i).getString("_id");
                JSONObject statistic = new JSONObject();
                String[] segments = {"potential_customer", "success_customer", "annual_check", "annual_receive", "follow_customer",
                        "key_customer", "about_to_insurance_expired", "insurance_expired_first_day", "insurance_expired_all",
                        "about_to_insurance_renewal", "insurance_order", "strategy_hit", "insurance_rights"};
                for (int j = 0; j < segments.length; j++) {
                    count(shop, statistic, id, segments[j], j < 4);
                }
                businesses.getJSONObject(i).put("statistic", statistic);
            }
            return BackendStandIn.ok().put("shop_follow_businesses", businesses);
        });
        // 业务跟进设置 (BusinessSettingListFragment): the shop's follow-up businesses, by priority
        backend.on("/api/follow_businesses/shop_follow_business_list", (params, shop) ->
                BackendStandIn.ok().put("shop_follow_businesses", BackendStandIn.list(shop, "shop_follow_businesses")));
        // a business of the shop's own (at most three), with its reminder days and criteria; each car then holds it
        backend.on("/api/follow_businesses/create_shop_follow_business", (params, shop) -> {
            JSONArray businesses = BackendStandIn.list(shop, "shop_follow_businesses");
            int own = 0;
            for (int i = 0; i < businesses.length(); i++) {
                own += businesses.getJSONObject(i).optInt("source") == 2 ? 1 : 0;
            }
            if (trim(params.get("name")).isEmpty()) {
                return BackendStandIn.error(50107, "请输入业务名称");
            }
            if (own >= 3) {
                return BackendStandIn.error(50108, "最多自定义三个业务");
            }
            JSONObject business = new JSONObject().put("_id", "follow_business_" + (businesses.length() + 1)).put("alias", "")
                    .put("status", 1).put("is_show", 1).put("source", 2).put("priority", 100 + businesses.length());
            shop.put("shop_follow_businesses", businesses.put(business(business, params, "")));
            followed(shop);
            return BackendStandIn.ok().put("shop_follow_business", business);
        });
        // the businesses sent (shop_follow_businesses[id][...]): name, reminder days, order and whether T3 shows them
        backend.on("/api/follow_businesses/edit_shop_follow_business", (params, shop) -> {
            java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
            JSONArray businesses = BackendStandIn.list(shop, "shop_follow_businesses");
            for (int i = 0; i < businesses.length(); i++) {
                JSONObject business = businesses.getJSONObject(i);
                String prefix = "shop_follow_businesses[" + business.getString("_id") + "]";
                if (params.containsKey(prefix + "[_id]")) {
                    business(business, params, prefix).put("priority", ShopApi.toInt(params.get(prefix + "[priority]")))
                            .put("is_show", ShopApi.toInt(params.get(prefix + "[is_show]")));
                }
                sorted.add(business);
            }
            sorted.sort((a, b) -> Integer.compare(a.optInt("priority"), b.optInt("priority")));
            shop.put("shop_follow_businesses", new JSONArray(sorted));
            followed(shop);
            return BackendStandIn.ok();
        });
        // the segment filters (MimiAutoListActivity's tabs)
        backend.on("/api/shop_marketings/get_shop_marketing_filters", (params, shop) -> {
            JSONArray filters = new JSONArray();
            for (String[] filter : FILTERS) {
                filters.put(new JSONObject().put("_id", "filter_" + filter[0]).put("alias", filter[0]).put("title", filter[1]).put("status", 1));
            }
            return BackendStandIn.ok().put("shop_marketing_filters", filters);
        });
        // the insurance marketing figures (订单's insurance banner, the insurance screen's shortcut cars): the cars in
        // 续保期内 by their policy dates, and the cars insured by the shop's paid policy orders; other lines have no factor
        backend.on("/api/shop_marketings/get_marketing_filter_statistic", (params, shop) -> {
            JSONArray factors = new JSONArray();
            if ("insurance_marketing_sale".equals(params.get("marketing_sale"))) {
                Map<String, String> segment = new java.util.HashMap<>();
                segment.put("filter_alias", "insurance_expired_all");
                factors.put(new JSONObject().put("_id", "filter_insurance_expired_all").put("alias", "insurance_expired_all")
                        .put("title", "续保期内").put("value", cars(shop, segment)));
            }
            return BackendStandIn.ok().put("marketing_filter_statistic", factors)
                    .put("insurance_marketing_filter_statistic", new JSONObject().put("insurance_order_auto_cnt", policyOrders(shop).size()));
        });
        // the insurance marketing cars (InsuranceActivity's shortcut cars; MarketingAutoListActivity, its search), in the
        // segment asked (matches: filter_factor_id, e.g. 续保期内 by the policy dates, and its 筛选 dialog's keys) and the
        // days' range (timed) and 意向 (marked), paged
        backend.on("/api/shop_marketings/userauto_marketing", (params, shop) -> {
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            JSONArray found = new JSONArray();
            Map<String, String> asked = new java.util.HashMap<>(params); // its 回访 as matches takes it: 1 今日, 2 全部, 3 不需, 4 今日+不需
            asked.put("appoint", new String[]{"", "1", "1-2", "3", "1-3", ""}[Math.max(0, Math.min(5, ShopApi.toInt(params.get("appoint"))))]);
            asked.remove("intent"); // its 意向 a mask of the records' intents (marked), not matches' follow-up intents
            for (int i = 0; i < autos.length(); i++) {
                JSONObject car = autos.getJSONObject(i);
                if (car.getJSONObject("auto_license").optString("string").contains(trim(params.get("keywords")).toUpperCase())
                        && matches(shop, car, asked) && timed(shop, car, params) && marked(car, ShopApi.toInt(params.get("intent")))) {
                    found.put(car);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "user_autos", found, params);
        });
        // 礼包核销 (MarketingAutoListForOrderActivity) and its search: the cars with a policy date (the renewal dialog's) or
        // insured by the shop's paid policy order, whose order the row shows (投保时间 start_time..end_time by it); renewal
        // 1 续保期内, 2 即将到期, 3 脱保 by the policy dates; is_mobile 1 with a mobile, 2 without; the plate holding keywords.
        // No gift package or entry award is held, so no car is in a state of award_send or coupon_write_off. Paged.
        backend.on("/api/shop_marketings/userauto_marketing_insurance", (params, shop) -> {
            Map<String, JSONObject> orders = policyOrders(shop);
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            JSONArray found = new JSONArray();
            int renewal = ShopApi.toInt(params.get("renewal"));
            int mobiles = ShopApi.toInt(params.get("is_mobile"));
            for (int i = 0; i < autos.length(); i++) {
                JSONObject car = new JSONObject(autos.getJSONObject(i).toString());
                String plate = car.getJSONObject("auto_license").optString("string");
                JSONObject order = orders.get(plate);
                long issued = order == null ? 0 : order.getLong("created");
                JSONObject user = car.optJSONObject("userinfo");
                boolean mobile = user != null && !user.optString("mobile").isEmpty();
                if ((order != null || insured(shop, car, 5)) && (renewal < 1 || renewal > 3 || insured(shop, car, new int[]{0, 3, 4}[renewal - 1]))
                        && (mobiles == 0 || (mobiles == 1) == mobile) && ShopApi.toInt(params.get("award_send")) == 0
                        && ShopApi.toInt(params.get("coupon_write_off")) == 0 && plate.contains(trim(params.get("keywords")).toUpperCase())
                        && (!params.containsKey("start_time") || issued >= ShopApi.toInt(params.get("start_time")))
                        && (!params.containsKey("end_time") || (issued > 0 && issued <= ShopApi.toInt(params.get("end_time"))))) {
                    found.put(order == null ? car : car.put("card_voucher", new JSONObject().put("insurance_order_simple", new JSONObject()
                            .put("order_id", order.getString("_id")).put("trade_sum", order.getDouble("trade_sum"))
                            .put("issued_time", new JSONObject().put("sec", issued).put("usec", 0)))));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "user_autos", found, params);
        });
        // 礼包核销's totals: the entry awards given and to give, the gift coupons used and unused; no gift package or entry
        // award is held (as above), so each sum is 0
        backend.on("/api/shop_marketings/get_insurance_award_and_gift_summary", (params, shop) -> BackendStandIn.ok().put("data",
                new JSONObject().put("send_award_sum", 0).put("not_send_award_sum", 0).put("used_gift_coupon_sum", 0).put("not_used_gift_coupon_sum", 0)));
        // the car's policy expiry dates (yyyy-MM-dd) and last insurer as the renewal dialog (车险续保) sends them
        backend.on("/api/shop_marketings/set_expire_date", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (car == null) {
                return BackendStandIn.error(50101, "车辆不存在");
            }
            JSONObject related = car.optJSONObject("related_auto") == null ? new JSONObject() : car.getJSONObject("related_auto");
            JSONObject policy = related.optJSONObject("insurance") == null ? new JSONObject() : related.getJSONObject("insurance");
            for (String kind : new String[]{"business_expire_date", "force_expire_date"}) {
                String date = trim(params.get("expire_data[" + kind + "]"));
                java.util.Date at = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date, new java.text.ParsePosition(0));
                if (!date.isEmpty() && at == null) {
                    return BackendStandIn.error(50009, "日期格式错误");
                }
                policy.putOpt(kind, at == null ? null : new JSONObject().put("sec", at.getTime() / 1000).put("usec", 0));
            }
            String company = trim(params.get("expire_data[last_company]"));
            int code = ShopApi.toInt(company); // -1 未知, 0 平安, 1 太平洋, 2 人保 (本市 when is_city_cumstom is 1)
            if (!company.isEmpty() && code >= -1 && code <= 2) {
                car.put("last_company_name", "1".equals(params.get("expire_data[is_city_cumstom]")) ? "本市人保"
                        : "非本市人保（" + new String[]{"未知保司", "平安", "太平洋", "异地人保"}[code + 1] + "）");
            }
            car.put("related_auto", related.put("insurance", policy));
            return BackendStandIn.ok();
        });
        // one business's intent for the car from its dialog (营销意向), with the next follow-up time and the mileage read
        backend.on("/api/follow_businesses/set_user_auto_intent", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            JSONObject business = car == null ? null : ShopApi.find(car, "shop_follow_businesses", params.get("shop_follow_business_id"));
            if (business == null) {
                return BackendStandIn.error(50101, "车辆不存在");
            }
            business.put("intent", ShopApi.toInt(params.get("intent")));
            if (params.containsKey("next_business_time")) {
                business.put("next_business_time", new JSONObject().put("sec", ShopApi.toInt(params.get("next_business_time"))).put("usec", 0));
            }
            if (params.containsKey("mileage")) {
                car.put("mileage", ShopApi.toInt(params.get("mileage")))
                        .put("mileage_time", new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0));
            }
            return BackendStandIn.ok();
        });
        // a follow-up record for a car: its text (or voice) and the intents chosen per business
        backend.on("/api/follow_businesses/batch_set_user_auto_intent", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (car == null) {
                return BackendStandIn.error(50101, "车辆不存在");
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
                return BackendStandIn.error(50102, "请选择意向或输入记录内容");
            }
            JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
            JSONObject log = new JSONObject().put("_id", "marketing_log_" + (shop.optInt("marketing_log_seq") + 1))
                    .put("user_auto_id", car.getString("_id")).put("content", content).put("voice_url", trim(params.get("voice_url")))
                    .put("shop_marketings", intents)
                    .put("marketing_date", new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0));
            shop.put("marketing_log_seq", shop.optInt("marketing_log_seq") + 1);
            shop.put("shop_marketing_logs", logs.put(log));
            followed(shop, car);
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
                return BackendStandIn.error(50103, "记录不存在");
            }
            if (trim(params.get("content")).isEmpty() && trim(params.get("voice_url")).isEmpty()) {
                return BackendStandIn.error(50104, "请输入跟进内容");
            }
            log.put("content", trim(params.get("content"))).put("voice_url", trim(params.get("voice_url")));
            held(shop, ShopApi.find(shop, "user_autos", log.getString("user_auto_id")));
            return BackendStandIn.ok().put("shop_marketing_log", log);
        });
        backend.on("/api/shop_marketings/delete_marketing_log", (params, shop) -> {
            JSONObject log = ShopApi.remove(shop, "shop_marketing_logs", params.get("marketing_log_id"));
            if (log == null) {
                return BackendStandIn.error(50103, "记录不存在");
            }
            held(shop, ShopApi.find(shop, "user_autos", log.getString("user_auto_id")));
            return BackendStandIn.ok();
        });
        // the services a record of the older editor (MarketingRecordEditActivity) is about: the shop's follow-up businesses,
        // 车险续保 as the insurance one
        backend.on("/api/shop_marketings/marketing_businesses", (params, shop) -> {
            JSONArray businesses = new JSONArray();
            JSONArray follow = BackendStandIn.list(shop, "shop_follow_businesses");
            for (int i = 0; i < follow.length(); i++) {
                JSONObject business = follow.getJSONObject(i);
                businesses.put(new JSONObject().put("_id", business.getString("_id")).put("name", business.optString("name"))
                        .put("alias", alias(business)));
            }
            return BackendStandIn.ok().put("marketing_businesses", businesses);
        });
        // a record from that editor: its text (or voice), the service (its name and alias), its intent and a return visit if one
        // is booked (the car's plan in 回访); the car then holds it among its records, and the service's last intent and visit
        // where the editor reads them next time
        backend.on("/api/shop_marketings/create_marketing_log", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            String id = trim(params.get("marketing_business_id"));
            JSONObject business = ShopApi.find(shop, "shop_follow_businesses", id);
            if (car == null || business == null) {
                return car == null ? BackendStandIn.error(50101, "车辆不存在") : BackendStandIn.error(50109, "请选择服务");
            }
            JSONObject marketing = new JSONObject().put("_id", id).put("intent", ShopApi.toInt(params.get("intent")))
                    .put("marketing_businesses", service(business)).put("is_appoint", ShopApi.toInt(params.get("is_appoint")))
                    .putOpt("appoint_time", params.containsKey("appoint_time") ? new JSONObject().put("sec", ShopApi.toInt(params.get("appoint_time"))) : null);
            JSONObject log = new JSONObject().put("_id", "marketing_log_" + (shop.optInt("marketing_log_seq") + 1))
                    .put("user_auto_id", car.getString("_id")).put("content", trim(params.get("content"))).put("voice_url", trim(params.get("voice_url")))
                    .put("shop_marketings", new JSONArray().put(marketing))
                    .put("marketing_date", new JSONObject().put("sec", ShopApi.toInt(params.get("marketing_date"))).put("usec", 0));
            shop.put("marketing_log_seq", shop.optInt("marketing_log_seq") + 1);
            shop.put("shop_marketing_logs", BackendStandIn.list(shop, "shop_marketing_logs").put(log));
            JSONArray marketings = BackendStandIn.list(car, "shop_marketings");
            for (int i = marketings.length() - 1; i >= 0; i--) {
                if (id.equals(marketings.getJSONObject(i).optString("_id"))) {
                    marketings.remove(i);
                }
            }
            car.put("shop_marketings", marketings.put(marketing));
            if (marketing.getInt("is_appoint") == 1 && marketing.has("appoint_time")) { // 预约回访: the car's plan in 回访
                AppointApi.plan(shop, car, marketing.getJSONObject("appoint_time").getLong("sec"));
            }
            held(shop, car);
            return BackendStandIn.ok();
        });
        // 营销详情's 预约回访 (type 1 车险, 2 本店服务): each service sent (marketing_businesses[id][_id|is_appoint|appoint_time],
        // seconds) keeps the car's return visit where the detail reads it next time; a visit booked is the car's plan in 回访
        backend.on("/api/shop_marketings/set_appoint", (params, shop) -> {
            JSONObject car = ShopApi.find(shop, "user_autos", params.get("user_auto_id"));
            if (car == null) {
                return BackendStandIn.error(50101, "车辆不存在");
            }
            JSONArray follow = BackendStandIn.list(shop, "shop_follow_businesses");
            for (int i = 0; i < follow.length(); i++) {
                String key = "marketing_businesses[" + follow.getJSONObject(i).getString("_id") + "]";
                if (params.containsKey(key + "[_id]")) {
                    JSONObject marketing = ShopApi.find(car, "shop_marketings", follow.getJSONObject(i).getString("_id"));
                    if (marketing == null) {
                        car.put("shop_marketings", BackendStandIn.list(car, "shop_marketings").put(marketing = new JSONObject()
                                .put("_id", follow.getJSONObject(i).getString("_id")).put("intent", 0)));
                    }
                    long time = ShopApi.toInt(params.get(key + "[appoint_time]"));
                    marketing.put("marketing_businesses", service(follow.getJSONObject(i))).put("is_appoint", ShopApi.toInt(params.get(key + "[is_appoint]")))
                            .put("appoint_time", new JSONObject().put("sec", time).put("usec", 0));
                    if (marketing.getInt("is_appoint") == 1 && time > 0) {
                        AppointApi.plan(shop, car, time);
                    }
                }
            }
            return BackendStandIn.ok();
        });
        // a voice note for a record (multipart audio_file): kept as a record of the upload, as pictures are, with its address
        backend.on("/api/shops/upload_audio", (params, shop) -> {
            JSONArray uploads = BackendStandIn.list(shop, "uploads");
            String url = backend.url() + "/uploads/" + params.get("category") + "_" + (uploads.length() + 1) + ".wav";
            shop.put("uploads", uploads.put(new JSONObject().put("url", url).put("category", params.get("category"))));
            return BackendStandIn.ok().put("url", url);
        });
        // a car's records (or all the shop's), newest first
        backend.on("/api/shop_marketings/get_marketing_logs", (params, shop) -> {
            String car = params.get("user_auto_id");
            String type = params.get("type"); // 1 车险, 6 本店服务; none (or 7) all
            JSONArray logs = BackendStandIn.list(shop, "shop_marketing_logs");
            JSONArray mine = new JSONArray();
            for (int i = logs.length() - 1; i >= 0; i--) {
                boolean insurance = insurance(shop, logs.getJSONObject(i));
                if ("1".equals(type) && !insurance || "6".equals(type) && insurance) {
                    continue;
                }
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
                return BackendStandIn.error(50105, "请输入客户画像名称");
            }
            shop.put("portrait_seq", shop.optInt("portrait_seq") + 1);
            shop.put("user_auto_portraits", portraits.put(portrait));
            return BackendStandIn.ok().put("user_auto_portrait", portrait);
        });
        backend.on("/api/user_auto_portraits/edit_user_auto_portrait", (params, shop) -> {
            JSONObject portrait = ShopApi.find(shop, "user_auto_portraits", params.get("portrait_id"));
            if (portrait == null) {
                return BackendStandIn.error(50106, "画像不存在");
            }
            return portrait(portrait, params) ? BackendStandIn.ok().put("user_auto_portrait", portrait)
                    : BackendStandIn.error(50105, "请输入客户画像名称");
        });
        backend.on("/api/user_auto_portraits/delete_user_auto_portrait", (params, shop) -> {
            return ShopApi.remove(shop, "user_auto_portraits", params.get("portrait_id")) != null ? BackendStandIn.ok()
                    : BackendStandIn.error(50106, "画像不存在");
        });
    }

    /** Sets a business's name, reminder days and criteria from the keys under prefix (prefix[key]; "": key) that the settings send. */
    private static JSONObject business(JSONObject business, Map<String, String> params, String prefix) throws JSONException {
        java.util.function.Function<String, String> key = k -> prefix.isEmpty() ? k : prefix + "[" + k + "]";
        if (!trim(params.get(key.apply("name"))).isEmpty()) {
            business.put("name", trim(params.get(key.apply("name"))));
        }
        return business.put("remind_start_day", num(params, key.apply("remind_start_day"))).put("remind_end_day", num(params, key.apply("remind_end_day")))
                .put("vehicle_age_range", new JSONObject().put("min_years", num(params, key.apply("vehicle_age_range_min_years")))
                        .put("max_years", num(params, key.apply("vehicle_age_range_max_years"))))
                .put("purchase_price", new JSONObject().put("min_prices", num(params, key.apply("purchase_price_min_prices")))
                        .put("max_prices", num(params, key.apply("purchase_price_max_prices"))))
                .put("entry_frequency", new JSONObject().put("enter_days", num(params, key.apply("entry_frequency_enter_days")))
                        .put("enter_times", num(params, key.apply("entry_frequency_enter_times")))
                        .put("judge_condition", num(params, key.apply("entry_frequency_judge_condition"))));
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

    /** Whether a record follows up the car's insurance (车险续保) among its businesses. */
    private static boolean insurance(JSONObject shop, JSONObject log) throws JSONException {
        JSONArray marketings = log.getJSONArray("shop_marketings");
        for (int i = 0; i < marketings.length(); i++) {
            JSONObject business = ShopApi.find(shop, "shop_follow_businesses", marketings.getJSONObject(i).optString("_id"));
            if (business != null && "insurance_alias".equals(alias(business))) {
                return true;
            }
        }
        return false;
    }

    /** The service as a car's entry names it (its shop_marketings' marketing_businesses): type 1 the insurance one, 2 the shop's. */
    private static JSONObject service(JSONObject business) throws JSONException {
        return new JSONObject().put("_id", business.getString("_id")).put("name", business.optString("name")).put("alias", alias(business))
                .put("type", "insurance_alias".equals(alias(business)) ? 1 : 2);
    }

    /** A follow-up business's alias as the older editor's services name it (marketing_businesses): 车险续保 as insurance_alias. */
    private static String alias(JSONObject business) {
        return "renewal_vehicle".equals(business.optString("alias")) ? "insurance_alias" : business.optString("alias");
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

    /** The shop's paid policy orders (platform orders of a quoted price), by the plate insured; the latest of a plate. */
    private static Map<String, JSONObject> policyOrders(JSONObject shop) throws JSONException {
        Map<String, JSONObject> insured = new java.util.HashMap<>();
        JSONArray orders = BackendStandIn.list(shop, "platform_orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.has("insurance_precise_price") && order.optInt("payment_status") == 2) {
                insured.put(order.getJSONObject("auto_license").optString("string"), order);
            }
        }
        return insured;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
