/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's insurance
 * programmes (its insurer marketing accounts, its customers' discount of each insurer), its quotes (and their SMS to the car owner),
 * the policy orders made on them and the insurer rights (rebate coupons) it writes off, lists and cancels.
 * What the app sets is kept in the held shop and listed back. The insurer's own check of a right's
 * code is an outside service: here a right is written off once per car and kind.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InsuranceApi {

    private InsuranceApi() {
    }

    /**
     * For tests only (the paid state): the platform opens the insurer-rights write-off to the held
     * shop (its insurance_business module with rebate-coupon posting). No start or handler calls it.
     */
    public static void openRebateWriteOff(BackendStandIn backend) throws JSONException {
        backend.shop().getJSONObject("shop").getJSONArray("models").put(new JSONObject().put("_id", "model_insurance_business")
                .put("alias", "insurance_business").put("is_support", 1).put("model_configs", new JSONArray()
                        .put(new JSONObject().put("alias", "is_support_post_rebate_coupon").put("type", "int").put("value", 1))));
    }

    static void register(BackendStandIn backend) throws JSONException {
        // the kinds of insurer rights, each with the shop's 返点 per write-off (platform data)
        JSONArray kinds = new JSONArray();
        String[][] rights = {{"maintenance", "保养", "30"}, {"tire_alignment", "四轮定位", "20"}, {"wax", "打蜡", "10"}};
        for (int i = 0; i < rights.length; i++) {
            kinds.put(new JSONObject().put("_id", "rebate_coupon_template_" + (i + 1)).put("status", 1)
                    .put("alias", rights[i][0]).put("name", rights[i][1]).put("shop_commision", Integer.parseInt(rights[i][2])));
        }
        backend.shop().put("platform_rebate_coupon_templates", kinds);
        backend.on("/api/coupons/get_rebate_coupon_template", (params, shop) -> BackendStandIn.ok()
                .put("rebate_coupon_tempaltes", BackendStandIn.list(shop, "platform_rebate_coupon_templates")));
        backend.on("/api/coupons/check_rebate_coupon", (params, shop) -> {
            String used = usedBy(shop, params.get("auto_license"), params.get("rebate_coupon_tempalte_id"));
            return used == null ? BackendStandIn.ok() : BackendStandIn.error(20201, "该车此项权益已于" + used + "核销");
        });
        // the shop's write-offs (but the cancelled) as its consume records, newest first
        backend.on("/api/shop_consume_statistics/get_consume_records", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
            JSONArray records = new JSONArray();
            for (int i = logs.length() - 1; i >= 0; i--) {
                JSONObject log = logs.getJSONObject(i);
                if (log.getInt("status") == 100) {
                    continue;
                }
                records.put(new JSONObject().put("_id", log.getString("_id")).put("auto_license", log.getString("auto_license"))
                        .put("contract_number", log.getString("rebate_coupon_code"))
                        .put("business_type", log.getJSONObject("rebate_coupon_template").getString("name")).put("status", "待结算")
                        .put("price", log.getJSONObject("rebate_coupon_template").optDouble("shop_commision", 0)).put("settle_date", ""));
            }
            return ShopApi.page(BackendStandIn.ok(), "data", records, params);
        });
        // a write-off: the car's right of that kind, its code, the owner's mobile and the car photo
        backend.on("/api/coupons/post_rebate_coupon", (params, shop) -> {
            JSONObject kind = ShopApi.find(shop, "platform_rebate_coupon_templates", params.get("rebate_coupon_tempalte_id"));
            if (kind == null || ShopApi.blank(params.get("auto_license")) || ShopApi.blank(params.get("rebate_coupon_code"))
                    || ShopApi.blank(params.get("verify_car_url"))) {
                return BackendStandIn.error(20202, "参数错误");
            }
            String used = usedBy(shop, params.get("auto_license"), kind.getString("_id"));
            if (used != null) {
                return BackendStandIn.error(20201, "该车此项权益已于" + used + "核销");
            }
            JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
            JSONObject log = new JSONObject().put("_id", "rebate_coupon_log_" + (logs.length() + 1))
                    .put("auto_license", params.get("auto_license")).put("mobile", params.get("mobile"))
                    .put("rebate_coupon_code", params.get("rebate_coupon_code")).put("rebate_coupon_template", kind)
                    .put("verify_car_url", params.get("verify_car_url")).put("created", PlatformOrderApi.now())
                    .put("status", 1).put("delivery_status", 1); // submitted, for the insurer to confirm; no reward delivered
            shop.put("rebate_coupon_logs", logs.put(log));
            return BackendStandIn.ok().put("rebate_coupon_log", log);
        });
        // 核销记录 (EquityWriteOffRecordActivity): the write-offs newest first, of the plates holding keyword, and the
        // commissions the platform has delivered and has yet to deliver (of those the insurer confirmed, status 10)
        backend.on("/api/coupons/rebate_coupon_logs", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
            JSONArray found = new JSONArray();
            double delivered = 0;
            double waiting = 0;
            for (int i = logs.length() - 1; i >= 0; i--) {
                JSONObject log = logs.getJSONObject(i);
                String plate = log.getString("auto_license");
                double commision = log.getJSONObject("rebate_coupon_template").optDouble("shop_commision", 0);
                delivered += log.getInt("delivery_status") == 10 ? commision : 0;
                waiting += log.getInt("delivery_status") == 1 && log.getInt("status") == 10 ? commision : 0;
                if (ShopApi.blank(params.get("keyword")) || plate.contains(params.get("keyword"))) {
                    found.put(new JSONObject(log.toString()).put("auto_license", PlatformOrderApi.license(plate.substring(0, 1), plate.substring(1))));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "rebate_coupon_logs", found, params).put("rebate_coupon_award",
                    new JSONObject().put("has_delivery_award_sum", TradeApi.cents(delivered)).put("wait_delivery_award_sum", TradeApi.cents(waiting)));
        });
        // a submitted write-off is cancelled (status 100), and the car's right is free again
        backend.on("/api/coupons/cancel_rebate_coupon_log", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "rebate_coupon_logs", params.get("rebate_coupon_log_id"));
            if (log == null || log.getInt("status") != 1) {
                return BackendStandIn.error(20203, "核销记录不存在或不可取消");
            }
            log.put("status", 100);
            return BackendStandIn.ok();
        });
        // the platform's display settings that show the insurance quote tile (list_style 3), T3's insurance marketing card,
        // and the car file's insurance expiry dates, last insurer and strategy label
        ShopApi.model(backend, new JSONObject().put("_id", "model_shop_show")
                .put("alias", "shop_show").put("is_support", 1).put("model_configs", new JSONArray()
                        .put(new JSONObject().put("alias", "auto_insurance_quote").put("type", "int").put("value", 1))
                        .put(new JSONObject().put("alias", "auto_insurance_marketing").put("type", "int").put("value", 1))
                        .put(new JSONObject().put("alias", "style_of_insurance_expiration").put("type", "int").put("value", 1))
                        .put(new JSONObject().put("alias", "insurance_information_display").put("type", "int").put("value", 1))
                        .put(new JSONObject().put("alias", "insurance_company_strategy_label").put("type", "int").put("value", 1))));
        discounts(backend);
        quotes(backend);
        // the insurer accounts the shop made (营销账号), newest last
        backend.on("/api/insurance_company_accounts/list_account", (params, shop) ->
                ShopApi.page(BackendStandIn.ok(), "account_list", BackendStandIn.list(shop, "insurance_company_accounts"), params));
        // one account per founding shop; the password is kept only as its digest
        backend.on("/api/insurance_company_accounts/post_account", (params, shop) -> {
            if (ShopApi.blank(params.get("info_user")) || ShopApi.blank(params.get("info_pass"))) {
                return BackendStandIn.error(20101, "账号或密码不能为空");
            }
            String shopId = shop.getJSONObject("shop").getString("_id");
            JSONArray accounts = BackendStandIn.list(shop, "insurance_company_accounts");
            for (int i = 0; i < accounts.length(); i++) {
                if (shopId.equals(accounts.getJSONObject(i).getJSONObject("founder").optString("_id"))) {
                    return BackendStandIn.error(20102, "本店已创建账号");
                }
            }
            JSONObject account = new JSONObject().put("_id", "insurance_company_account_" + (accounts.length() + 1))
                    .put("info_user", params.get("info_user")).put("info_pass_sha1", BackendStandIn.sha1(params.get("info_pass")))
                    .put("status", 1).put("comment", "").put("created", PlatformOrderApi.now())
                    .put("founder", new JSONObject().put("_id", shopId).put("name", shop.getJSONObject("shop").optString("name")));
            shop.put("insurance_company_accounts", accounts.put(account));
            return BackendStandIn.ok().put("account_id", account.getString("_id"));
        });
    }

    /**
     * The insurers' commercial-insurance discounts: the platform's rate for the shop (insurance_shop_discount_N,
     * N = 0 平安, 1 太平洋, 2 人保) and the shop's rate for its customers (insurance_user_discount_N, at least the
     * platform's and at most 100). The shop's info keeps each rate both as a field (优惠折扣) and as its policy
     * entry in set_discount (车险政策); both screens' saves change both.
     */
    private static void discounts(BackendStandIn backend) throws JSONException {
        backend.shop().getJSONObject("system_settings").put("insurance_companies",
                new JSONObject().put("company_0", 1).put("company_1", 1).put("company_2", 1));
        JSONObject info = backend.shop().getJSONObject("shop");
        JSONObject shopDiscount = new JSONObject();
        JSONObject userDiscount = new JSONObject();
        float[] rates = {68, 75, 75};
        for (int n = 0; n < rates.length; n++) {
            // 人保's policies are grouped under its parent alias; the others have one alias each
            String shopAlias = n == 2 ? "PICC_COMMERCIAL_DISCOUNT" : "INSURANCE_SHOP_DISCOUNT_" + n;
            String userAlias = n == 2 ? shopAlias : "INSURANCE_USER_DISCOUNT_" + n;
            String parent = n == 2 ? "INSURANCE_SHOP_DISCOUNT_2" : "";
            shopDiscount.put("shop_discount_" + n, new JSONArray().put(new JSONObject().put("alias", shopAlias)
                    .put("parent_alias", parent).put("name", "商业险").put("value", String.valueOf(rates[n]))));
            userDiscount.put("user_discount_" + n, new JSONArray().put(new JSONObject().put("alias", userAlias)
                    .put("parent_alias", parent).put("name", "商业险").put("value", String.valueOf(rates[n]))));
            info.put("insurance_shop_discount_" + n, rates[n]).put("insurance_user_discount_" + n, rates[n]);
        }
        info.put("set_discount", new JSONObject().put("shop_discount", shopDiscount).put("user_discount", userDiscount));
        // 优惠折扣 (and the app's own push after loading the shop): the three rates at once
        backend.on("/api/shops/user_discount", (params, shop) -> {
            JSONObject held = shop.getJSONObject("shop");
            for (int n = 0; n < 3; n++) {
                if (!userDiscountFits(held, n, params.get("insurance_user_discount_" + n))) {
                    return BackendStandIn.error(20110, "折扣不能低于平台折扣");
                }
            }
            for (int n = 0; n < 3; n++) {
                setUserDiscount(held, n, Float.parseFloat(params.get("insurance_user_discount_" + n)));
            }
            if ("1".equals(params.get("ignore_force_refresh"))) {
                held.put("ignore_force_refresh", 1);
            }
            return BackendStandIn.ok();
        });
        // 车险政策: user_discount[user_discount_N][alias] = the rate of that policy
        backend.on("/api/products/edit_insurance_strategy", (params, shop) -> {
            JSONObject held = shop.getJSONObject("shop");
            java.util.Map<Integer, String> edited = new java.util.HashMap<>();
            for (java.util.Map.Entry<String, String> param : params.entrySet()) {
                java.util.regex.Matcher key = java.util.regex.Pattern.compile("user_discount\\[user_discount_([012])\\]\\[(.+)\\]").matcher(param.getKey());
                if (key.matches()) {
                    int n = Integer.parseInt(key.group(1));
                    if (!key.group(2).equals(userEntry(held, n).getString("alias")) || !userDiscountFits(held, n, param.getValue())) {
                        return BackendStandIn.error(20111, "政策不存在或折扣超出范围");
                    }
                    edited.put(n, param.getValue());
                }
            }
            if (edited.isEmpty()) {
                return BackendStandIn.error(20112, "没有修改的政策");
            }
            for (java.util.Map.Entry<Integer, String> rate : edited.entrySet()) {
                setUserDiscount(held, rate.getKey(), Float.parseFloat(rate.getValue()));
            }
            return BackendStandIn.ok();
        });
    }

    /**
     * The shop's quotes: the system quotes the H5 quote page asks for (systemQuotes) and the
     * artificial ones the app asks for (人工报价: the plate, the insurer, the coverage and the driving licence photo),
     * kept to be priced by the platform's staff (status 3, 待核价; priced once listed). Both listed newest first.
     */
    private static void quotes(BackendStandIn backend) {
        backend.on("/api/insurances/price_list", (params, shop) -> newestFirst(shop, "insurance_prices", params));
        systemQuotes(backend);
        // a quote is priced (status 1, 已核价) from its own insurer and covers, as a system quote is, once a read has shown it 待核价
        backend.on("/api/insurances/artificial_price_list", (params, shop) -> {
            JSONObject answer = new JSONObject(newestFirst(shop, "artificial_prices", params).toString());
            JSONArray listed = answer.getJSONArray("price_list");
            for (int i = 0; i < listed.length(); i++) {
                JSONObject quote = ShopApi.find(shop, "artificial_prices", listed.getJSONObject(i).getString("_id"));
                JSONObject request = quote.getJSONObject("request");
                if (request.getInt("status") == 3) {
                    java.util.Map<String, String> asked = new java.util.HashMap<>();
                    for (java.util.Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        asked.put(key, String.valueOf(request.get(key)));
                    }
                    request.put("status", 1);
                    quote.put("price", new JSONArray().put(priced(shop, asked, asked.get("company"), ShopApi.toInt(asked.get("force_tax")))
                            .put("_id", quote.getString("_id") + "_1").put("price_request_id", request.getString("_id")).put("auto", quote.getJSONObject("auto"))));
                }
            }
            return answer;
        });
        backend.on("/api/insurances/artificial_request_price", (params, shop) -> {
            if (ShopApi.blank(params.get("auto_license_number")) || ShopApi.blank(params.get("driving_license_url"))
                    || !params.getOrDefault("company", "").matches("[012]")) {
                return BackendStandIn.error(20120, "参数错误");
            }
            JSONArray quotes = BackendStandIn.list(shop, "artificial_prices");
            JSONObject request = PlatformOrderApi.fields(params, new JSONObject().put("_id", "price_request_" + (quotes.length() + 1))
                    .put("status", 3).put("created", PlatformOrderApi.now()));
            request.put("company", Integer.parseInt(params.get("company")));
            JSONObject quote = new JSONObject().put("_id", "artificial_price_" + (quotes.length() + 1)).put("request", request)
                    .put("auto", new JSONObject().put("auto_license", PlatformOrderApi.license(params.get("auto_license_province"), params.get("auto_license_number"))));
            shop.put("artificial_prices", quotes.put(quote));
            return BackendStandIn.ok().put("price_request_id", request.getString("_id"));
        });
    }

    /** Each coverage a quote asks for, with its list premium (sanzhe: per 10000 of its amount) before the discount. */
    private static final Object[][] COVERAGES = {{"chesun", 1800f}, {"sanzhe", 10f}, {"siji", 50f}, {"chengke", 100f},
            {"daoqiang", 300f}, {"boli", 150f}, {"huahen", 200f}, {"ziran", 80f}, {"jiejiarifanbei", 60f},
            {"jingshensanzhe", 40f}, {"jingshensiji", 20f}, {"jingshenchengke", 40f}};

    /**
     * The system quote the H5 quote page asks for (request_price, then get_price_result) and the native order form
     * the page hands on to (price_result, post_insurance). The insurer's commercial price is its list premium of the
     * asked coverages (不计免赔 adds 15% of 车损 and 三者) at the shop's discount for its customers of that insurer
     * (优惠折扣); force_tax 1 or 2 adds the compulsory insurance (950) and the vehicle tax (300).
     */
    private static void systemQuotes(BackendStandIn backend) {
        backend.on("/api/insurances/request_price", (params, shop) -> {
            String company = PlatformOrderApi.value(params, "submit_company");
            int forceTax = ShopApi.toInt(params.get("force_tax"));
            if (ShopApi.blank(params.get("auto_license_number")) || ShopApi.blank(params.get("name")) || ShopApi.blank(params.get("cert_no"))
                    || !company.matches("[012]") || forceTax < 0 || forceTax > 2) {
                return BackendStandIn.error(20121, "参数错误");
            }
            JSONObject price = priced(shop, params, company, forceTax);
            JSONArray quotes = BackendStandIn.list(shop, "insurance_prices");
            String id = "price_request_" + (quotes.length() + 1);
            JSONObject plate = PlatformOrderApi.license(params.get("auto_license_province"), params.get("auto_license_number"));
            int certType = ShopApi.toInt(params.get("cert_type"));
            JSONObject auto = new JSONObject().put("auto_license", plate).put("insurance_model_name", PlatformOrderApi.value(params, "insurance_model_name"))
                    .put("name", params.get("name")).put("cert_type", certType).put("cert_no", params.get("cert_no"))
                    .put("owner_name", params.get("name")).put("owner_cert_type", certType).put("owner_cert_no", params.get("cert_no"))
                    .put("holder_name", params.get("name")).put("holder_cert_type", certType).put("holder_cert_no", params.get("cert_no"));
            price.put("_id", "insurance_price_" + (quotes.length() + 1)).put("price_request_id", id).put("auto", auto);
            shop.put("insurance_prices", quotes.put(new JSONObject().put("_id", id).put("price_request_id", id).put("status", 1).put("auto", auto)
                    .put("request", PlatformOrderApi.fields(params, new JSONObject())).put("price", new JSONArray().put(price)).put("created", PlatformOrderApi.now())));
            return BackendStandIn.ok().put("request_id", id);
        });
        // an insurer's price of a request (of a plate's latest request when none is named); status 0: none
        backend.on("/api/insurances/get_price_result", (params, shop) -> {
            JSONObject price = price(shop, params, params.get("auto_license"));
            return price == null ? BackendStandIn.ok().put("status", 0).put("trade_sum", 0).put("estimated_quotation", false)
                    : PlatformOrderApi.merged(price).put("estimated_quotation", false);
        });
        backend.on("/api/insurances/price_result", (params, shop) -> {
            JSONObject price = price(shop, params, null);
            return price == null ? BackendStandIn.error(20122, "暂无报价") : BackendStandIn.ok().put("price", price);
        });
        // a quote sent to its car owner (分享报价 → 短信): the text is kept in the shop's "sms" list, as the phone would receive it
        backend.on("/api/insurances/sms", (params, shop) -> {
            JSONObject quote = ShopApi.find(shop, "insurance_prices", params.get("id"));
            if (quote == null || !PlatformOrderApi.value(params, "mobile").matches("1\\d{10}")) {
                return BackendStandIn.error(20124, "报价不存在或手机号有误");
            }
            JSONObject price = quote.getJSONArray("price").getJSONObject(0);
            shop.put("sms", BackendStandIn.list(shop, "sms").put(new JSONObject().put("mobile", params.get("mobile")).put("price_request_id", params.get("id"))
                    .put("content", quote.getJSONObject("auto").getJSONObject("auto_license").getString("string") + "车险报价：合计¥"
                            + Math.round(price.getDouble("trade_sum")) + "，详见 " + backend.url() + "/wx/shop_pages/share_insurance?price_id=" + price.getString("_id"))));
            return BackendStandIn.ok();
        });
        // the latest policy order of a plate, whose holders the order form offers again
        backend.on("/api/orders/get_order_by_license", (params, shop) -> {
            JSONArray orders = BackendStandIn.list(shop, "platform_orders");
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject order = orders.getJSONObject(i);
                if (order.has("insurance_precise_price") && order.getJSONObject("auto_license").getString("string").equals(params.get("auto_license"))) {
                    return BackendStandIn.ok().put("order", order);
                }
            }
            return BackendStandIn.ok();
        });
        // the policy order of a quoted price (购买保险's platform order, unpaid), noted on its quote
        backend.on("/api/orders/post_insurance", (params, shop) -> {
            JSONObject price = null;
            JSONObject quote = null;
            JSONArray quotes = BackendStandIn.list(shop, "insurance_prices");
            JSONArray artificial = BackendStandIn.list(shop, "artificial_prices"); // a manual quote's price, once priced
            for (int i = 0; i < quotes.length() + artificial.length() && price == null; i++) {
                quote = i < quotes.length() ? quotes.getJSONObject(i) : artificial.getJSONObject(i - quotes.length());
                price = ShopApi.find(quote, "price", params.get("insurance_precise_price_id"));
            }
            if (price == null || ShopApi.blank(params.get("owner_name")) || ShopApi.blank(params.get("owner_cert_no"))
                    || ShopApi.blank(params.get("insurance_name")) || ShopApi.blank(params.get("insurance_mobile"))) {
                return BackendStandIn.error(20123, "参数错误");
            }
            // of the 购买保险 tile (list_style 3), and of service_category 4, as the app's order screens take a policy order
            JSONObject order = PlatformOrderApi.fields(params, PlatformOrderApi.newOrder(shop, 3, (float) price.getDouble("trade_sum")))
                    .put("service_category", 4).put("insurance_precise_price", price).put("auto_license", price.getJSONObject("auto").get("auto_license"))
                    .put("product_items", covers(price));
            // its people, as the order's readers take them: the car owner, the insured (with the mobile and the email sent: the insured's,
            // or on a car-owner's order the applicant's) and the applicant
            order.put("modified_owner_name", params.get("owner_name")).put("modified_owner_cert_no", params.get("owner_cert_no"))
                    .put("modified_owner_cert_type", ShopApi.toInt(params.get("owner_cert_type")))
                    .put("modified_insurance_name", params.get("insurance_name")).put("modified_insurance_cert_no", params.get("insurance_cert_no"))
                    .put("modified_insurance_cert_type", ShopApi.toInt(params.get("insurance_cert_type")))
                    .put("modified_insurance_mobile", params.get("insurance_mobile"))
                    .put("modified_insurance_email", ShopApi.blank(params.get("insurance_email")) ? params.get("holder_email") : params.get("insurance_email"))
                    .put("modified_holder_name", params.get("holder_name")).put("modified_holder_cert_no", params.get("holder_id_card"))
                    .put("modified_holder_cert_type", ShopApi.toInt(params.get("holder_id_type")));
            quote.put("order", new JSONObject().put("_id", order.getString("_id")).put("barcode", order.getString("barcode"))
                    .put("status", order.getInt("status")).put("service_category", 4));
            return PlatformOrderApi.merged(order);
        });
        // 差异化保单: the policies issued on the shop's policy orders (once paid), newest first, of the plates holding
        // auto_license, ordered from start_date to end_date (yyyyMMdd), with the shop's car of the plate; none issued: an empty page
        backend.on("/api/return_rate_analyses/insurance_auto_details", (params, shop) -> {
            JSONArray orders = BackendStandIn.list(shop, "platform_orders");
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            JSONArray policies = new JSONArray();
            for (int i = orders.length() - 1; i >= 0; i--) {
                JSONObject order = orders.getJSONObject(i);
                if (!order.has("insurance_precise_price") || order.getInt("payment_status") != 2) {
                    continue;
                }
                String plate = order.getJSONObject("auto_license").optString("string");
                String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(order.getLong("created") * 1000));
                String until = PlatformOrderApi.value(params, "end_date");
                if (!plate.contains(PlatformOrderApi.value(params, "auto_license")) || day.compareTo(PlatformOrderApi.value(params, "start_date")) < 0
                        || (!until.isEmpty() && day.compareTo(until) > 0)) {
                    continue;
                }
                JSONObject policy = new JSONObject().put("_id", order.getString("_id")).put("auto_license", plate)
                        .put("issued_date", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6));
                for (int k = 0; k < autos.length(); k++) {
                    if (plate.equals(autos.getJSONObject(k).getJSONObject("auto_license").optString("string"))) {
                        policy.put("user_auto_id", autos.getJSONObject(k).getString("_id"));
                    }
                }
                policies.put(policy);
            }
            return ShopApi.countedPage("insurance_auto_details", policies, params);
        });
    }

    /** The insurer's price (of company, 0-2) of the coverages params asks for, as systemQuotes tells. */
    private static JSONObject priced(JSONObject shop, java.util.Map<String, String> params, String company, int forceTax) throws JSONException {
        JSONObject price = new JSONObject().put("company", Integer.parseInt(company)).put("force_tax", forceTax).put("status", 1);
        float business = 0;
        for (Object[] coverage : COVERAGES) {
            int asked = ShopApi.toInt(params.get((String) coverage[0]));
            float premium = asked <= 0 ? 0 : "sanzhe".equals(coverage[0]) ? asked / 10000f * (Float) coverage[1] : (Float) coverage[1];
            price.put((String) coverage[0], asked).put(coverage[0] + "_price", TradeApi.cents(premium));
            business += premium;
        }
        int noDeductible = ShopApi.toInt(params.get("bujimianpei"));
        float extra = noDeductible > 0 ? 0.15f * ((float) price.getDouble("chesun_price") + (float) price.getDouble("sanzhe_price")) : 0;
        float discount = (float) shop.getJSONObject("shop").getDouble("insurance_user_discount_" + company);
        business = forceTax == 2 ? 0 : business + extra; // the list premium; the customer pays it at discount percent
        float discounted = Math.round(business * discount) / 100f;
        float force = forceTax == 0 ? 0 : 950;
        float tax = forceTax == 0 ? 0 : 300;
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        return price.put("bujimianpei", noDeductible)
                .put("bujimianpei_price", TradeApi.cents(extra)).put("user_discount", discount).put("business_insurance_price", TradeApi.cents(business))
                .put("shop_discount", shop.getJSONObject("shop").getDouble("insurance_shop_discount_" + company))
                .put("shop_force_discount", 100) // 交强险 at its list price to the shop as to the customer (user_force_discount 100): no commission on it
                .put("force_insurance_price", force).put("tax_price", tax).put("total_price", TradeApi.cents(business + force + tax))
                .put("trade_sum", TradeApi.cents(discounted + force + tax)).put("created", PlatformOrderApi.now())
                .put("next_force_start_date", new JSONObject().put("sec", tomorrow)).put("next_business_start_date", new JSONObject().put("sec", tomorrow));
    }

    /** The held price of a request (named, else the plate's latest), of the given id and insurer where given; null if none. */
    private static JSONObject price(JSONObject shop, java.util.Map<String, String> params, String plate) throws JSONException {
        String requestId = params.get("price_request_id");
        JSONArray quotes = BackendStandIn.list(shop, "insurance_prices");
        for (int i = quotes.length() - 1; i >= 0; i--) {
            JSONObject quote = quotes.getJSONObject(i);
            if (ShopApi.blank(requestId) ? plate != null && plate.equals(quote.getJSONObject("auto").getJSONObject("auto_license").getString("string"))
                    : requestId.equals(quote.getString("price_request_id"))) {
                JSONArray prices = quote.getJSONArray("price");
                for (int k = 0; k < prices.length(); k++) {
                    JSONObject price = prices.getJSONObject(k);
                    if ((ShopApi.blank(params.get("price_id")) || price.getString("_id").equals(params.get("price_id")))
                            && (ShopApi.blank(params.get("company")) || params.get("company").equals(price.getString("company")))) {
                        return price;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /** A policy order's lines, as its price was made: each cover priced above 0 (商业险, 交强险, 车船税, 驾意险), once, at its price. */
    private static JSONArray covers(JSONObject price) throws JSONException {
        JSONArray lines = new JSONArray();
        String[][] covers = {{"商业险", "business_insurance_price"}, {"交强险", "force_insurance_price"}, {"车船税", "tax_price"}, {"驾意险", "jia_yi_xian_price"}};
        for (String[] cover : covers) {
            if (price.optDouble(cover[1], 0) > 0) { // 商业险 at the customer's discount
                double paid = price.getDouble(cover[1]) * (cover[0].equals("商业险") ? price.getDouble("user_discount") / 100 : 1);
                lines.put(new JSONObject().put("product", new JSONObject().put("name", cover[0])).put("metadata_value", cover[0])
                        .put("quantity", 1).put("price", TradeApi.cents(paid)));
            }
        }
        return lines;
    }

    private static JSONObject newestFirst(JSONObject shop, String key, java.util.Map<String, String> params) throws JSONException {
        JSONArray held = BackendStandIn.list(shop, key);
        JSONArray newest = new JSONArray();
        for (int i = held.length() - 1; i >= 0; i--) {
            newest.put(held.get(i));
        }
        return ShopApi.page(BackendStandIn.ok(), "price_list", newest, params);
    }

    /** Whether rate is a number from the platform's discount for insurer n up to 100. */
    private static boolean userDiscountFits(JSONObject info, int n, String rate) {
        try {
            float value = Float.parseFloat(rate);
            return value >= info.getDouble("insurance_shop_discount_" + n) && value <= 100;
        } catch (NumberFormatException | NullPointerException | JSONException e) {
            return false;
        }
    }

    private static JSONObject userEntry(JSONObject info, int n) throws JSONException {
        return info.getJSONObject("set_discount").getJSONObject("user_discount").getJSONArray("user_discount_" + n).getJSONObject(0);
    }

    private static void setUserDiscount(JSONObject info, int n, float rate) throws JSONException {
        info.put("insurance_user_discount_" + n, rate);
        userEntry(info, n).put("value", String.valueOf(rate));
    }

    /** When (yyyy-MM-dd) the car's right of that kind was written off, or null. */
    private static String usedBy(JSONObject shop, String license, String kindId) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "rebate_coupon_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject log = logs.getJSONObject(i);
            if (log.getString("auto_license").equals(license) && log.getJSONObject("rebate_coupon_template").getString("_id").equals(kindId)
                    && log.getInt("status") != 100) {
                return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(log.getJSONObject("created").getLong("sec") * 1000));
            }
        }
        return null;
    }
}
