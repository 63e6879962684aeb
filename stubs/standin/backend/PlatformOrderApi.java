/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the platform services a shop
 * refers its customers to from T1's category tiles (claims, loans, used cars, credit cards, violations,
 * annual inspection, 4S group buying) and the platform orders they make. Each request is stored in the
 * held shop ("service_demands", "platform_orders", "auto_loan_logs", "promotion_scenes") and listed
 * back; a car's bind scene, scanned, binds its owner, and a 领取优惠券 scene, scanned, hands out one coupon of its
 * template, once. An order is paid here only from the shop's platform balance (米米余额); others stay unpaid.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class PlatformOrderApi {

    private PlatformOrderApi() {
    }

    static void register(BackendStandIn backend) throws JSONException {
        // the insurers the platform works with (platform data, as the categories are)
        JSONArray companies = new JSONArray();
        String[] names = {"中国人保", "平安保险", "太平洋保险"};
        int[] discounts = {2, 0, 1}; // each one's N in the shop's insurance_shop_discount_N (InsuranceApi)
        for (int i = 0; i < names.length; i++) {
            companies.put(new JSONObject().put("_id", "insurance_company_" + (i + 1)).put("id", i + 1).put("name", names[i]));
        }
        backend.shop().put("platform_insurance_companies", companies);
        backend.on("/api/services/claim_insurance_companies", (params, shop) -> BackendStandIn.ok()
                .put("companies", BackendStandIn.list(shop, "platform_insurance_companies")));

        // the platform's service products, one for each service tile's category (platform data)
        JSONArray products = new JSONArray();
        JSONArray categories = BackendStandIn.list(backend.shop(), "categories");
        String[][] services = {{"6", "6", "年检代办"}, {"7", "7", "违章代缴"}, {"13", "13", "办理信用卡"}};
        for (String[] service : services) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                if (category.getInt("list_style") == Integer.parseInt(service[0])) {
                    products.put(new JSONObject().put("_id", "product_" + category.getString("_id")).put("status", 1)
                            .put("name", service[2]).put("service_category", Integer.parseInt(service[1]))
                            .put("category", new JSONObject().put("_id", category.getString("_id")).put("name", category.getString("name"))
                                    .put("list_style", category.getInt("list_style"))));
                }
            }
        }
        // 年检代办's services: the inspection itself (provider 2) and, for a car inside the six-year exemption, collecting its label by post (provider 4)
        Object[][] annual = {{"上门代办年检", 2, 150f, 120f, 30f}, {"代领车标", 4, 60f, 60f, 20f}};
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getInt("service_category") == 6) {
                JSONArray annualItems = new JSONArray();
                for (Object[] item : annual) {
                    annualItems.put(new JSONObject().put("_id", "product_item_annual_" + item[1]).put("name", item[0]).put("provider", item[1])
                            .put("price", item[2]).put("channel_price", item[3]).put("service_fee", item[4])
                            .put("papers", "行驶证、交强险保单").put("note", item[0] + "，办结后寄回"));
                }
                products.getJSONObject(i).put("product_items", annualItems);
            }
        }
        // the banks' credit-card offers the platform refers customers to (办理信用卡): a card an item
        String[][] cards = {{"招商银行车主信用卡", "加油满100返10", "首年免年费"}, {"平安银行汽车卡", "洗车每月一次免费", "积分抵车险"}};
        JSONArray items = new JSONArray();
        for (int i = 0; i < cards.length; i++) {
            items.put(new JSONObject().put("_id", "credit_card_" + (i + 1)).put("name", cards[i][0]).put("sort_num", i + 1)
                    .put("is_recommend", i == 0 ? 1 : 0).put("benefits", new JSONArray().put(cards[i][1]).put(cards[i][2]))
                    .put("information", "<p>" + cards[i][0] + "</p>"));
        }
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getInt("service_category") == 13) {
                products.getJSONObject(i).put("product_items", items);
            }
        }
        backend.shop().put("platform_products", products);
        // the platform's products of a service (service_category)
        backend.on("/api/products/products_list", (params, shop) ->
                BackendStandIn.ok().put("products", matching(shop, "platform_products", "service_category", value(params, "service_category"))));
        // a promotion scene the shop registers (e.g. a customer's credit-card application): kept, and its QR code's address
        backend.on("/api/promotions/register_promotion_scene", (params, shop) -> {
            JSONArray scenes = BackendStandIn.list(shop, "promotion_scenes");
            JSONObject scene = fields(params, new JSONObject().put("scene_id", "promotion_scene_" + (scenes.length() + 1)).put("created", now()));
            shop.put("promotion_scenes", scenes.put(scene));
            return BackendStandIn.ok().put("scene_id", scene.getString("scene_id"))
                    .put("url", backend.url() + "/scene/" + scene.getString("scene_id"));
        });
        // a scene's address opened as the customer's WeChat opens it on scanning its code: a car's bind scene (bind_user_auto)
        // binds the car's owner to that WeChat; a coupon's scene (api_revice_coupon, 领取优惠券) hands that WeChat a coupon of
        // the template it names, once (the code is spent then)
        backend.onOpen("/scene/", (params, shop) -> {
            JSONArray scenes = matching(shop, "promotion_scenes", "scene_id", value(params, "id"));
            JSONObject scene = scenes.length() == 0 ? null : scenes.getJSONObject(0);
            if (scene != null && "api_revice_coupon".equals(scene.optString("promotion"))) {
                JSONObject coupon = scene.has("claimed") ? null : CouponApi.claim(shop, scene.optString("coupon_template_id"));
                if (coupon == null) {
                    return BackendStandIn.error(30104, "二维码已失效");
                }
                scene.put("claimed", now());
                return BackendStandIn.ok();
            }
            JSONObject auto = scene == null || !"bind_user_auto".equals(scene.optString("promotion")) ? null
                    : ShopApi.find(shop, "user_autos", scene.optString("user_auto_id"));
            if (auto == null) {
                return BackendStandIn.error(404, "接口不存在");
            }
            AutoApi.bind(shop, auto);
            return BackendStandIn.ok();
        });
        // the platform's products of the asked categories (category_list: ids, comma separated)
        backend.on("/api/products/products", (params, shop) -> {
            String wanted = "," + value(params, "category_list") + ",";
            JSONArray all = BackendStandIn.list(shop, "platform_products");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (ShopApi.blank(params.get("category_list")) || wanted.contains("," + all.getJSONObject(i).getJSONObject("category").getString("_id") + ",")) {
                    found.put(all.get(i));
                }
            }
            return ShopApi.countedPage("products", found, params);
        });
        // the traffic registry's records (an outside service): two violations of the first held car, none of any other plate
        String heldPlate = BackendStandIn.list(backend.shop(), "user_autos").getJSONObject(0).getJSONObject("auto_license").getString("string");
        Object[][] recorded = {{10, "北京市朝阳区建国路与东三环中路路口", "机动车不按交通信号灯规定通行的", 6, 200},
                {40, "北京市东城区长安街王府井路段", "机动车违反禁止标线指示的", 3, 100}};
        JSONArray autoViolations = new JSONArray();
        for (int i = 0; i < recorded.length; i++) {
            autoViolations.put(new JSONObject().put("_id", "violation_" + (i + 1)).put("auto_license", heldPlate)
                    .put("time", new JSONObject().put("sec", System.currentTimeMillis() / 1000 - (Integer) recorded[i][0] * 86400L).put("usec", 0))
                    .put("address", recorded[i][1]).put("action", recorded[i][2]).put("points", recorded[i][3]).put("fine", recorded[i][4]));
        }
        backend.shop().put("auto_violations", autoViolations);
        // a car's traffic violations, as the stand-in holds them per plate (none unless recorded)
        backend.on("/api/autos/get_auto_violation", (params, shop) -> {
            if (ShopApi.blank(params.get("auto_license_number"))) {
                return BackendStandIn.error(20104, "车牌号不能为空");
            }
            JSONObject plate = license(params.get("auto_license_province"), params.get("auto_license_number"));
            JSONArray all = BackendStandIn.list(shop, "auto_violations");
            JSONArray violations = new JSONArray();
            int fine = 0;
            int points = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject violation = all.getJSONObject(i);
                if (plate.getString("string").equals(violation.optString("auto_license"))) {
                    violations.put(violation);
                    fine += violation.optInt("fine");
                    points += violation.optInt("points");
                }
            }
            return BackendStandIn.ok().put("auto_violation", new JSONObject().put("_id", "auto_violation_" + plate.getString("string"))
                    .put("auto", new JSONObject().put("auto_license", plate)).put("violations", violations)
                    .put("total", new JSONObject().put("count", violations.length()).put("fine", fine).put("points", points)));
        });
        // a violation order (ViolationFillOrderActivity): the car's held violations sent, each its fine and the platform's
        // service fee, for the contact to pay (unpaid)
        backend.on("/api/orders/purchase", (params, shop) -> {
            JSONArray chosen = new JSONArray();
            double sum = 0;
            String plate = "";
            for (int i = 0; params.containsKey("violations[" + i + "][_id]"); i++) {
                JSONObject violation = ShopApi.find(shop, "auto_violations", params.get("violations[" + i + "][_id]"));
                if (violation == null || !("auto_violation_" + violation.optString("auto_license")).equals(params.get("auto_violation_id"))) {
                    return BackendStandIn.error(20105, "违章记录不存在");
                }
                plate = violation.optString("auto_license");
                chosen.put(new JSONObject(violation.toString()).put("driver_license_name", params.get("violations[" + i + "][driver_license_name]")));
                sum += violation.optDouble("fine", 0) + violation.optDouble("service_fee", 0);
            }
            if (chosen.length() == 0) {
                return BackendStandIn.error(20105, "违章记录不存在");
            }
            return BackendStandIn.ok().put("order", newOrder(shop, 7, sum).put("violations", chosen)
                    .put("collect_license", new JSONObject().put("string", plate)).put("mobiles", params.get("mobile[0]")));
        });

        groupBuying(backend);
        loans(backend);
        packages(backend);

        // the vehicle registry (an outside service) knows a car only as far as the shop holds its VIN and engine number
        backend.on("/api/autos/insurance_auto_info", (params, shop) -> {
            String plate = license(params.get("auto_license_province"), params.get("auto_license_number")).getString("string");
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            for (int i = 0; i < autos.length(); i++) {
                JSONObject auto = autos.getJSONObject(i);
                if (plate.equals(auto.getJSONObject("auto_license").optString("string")) && auto.has("car_vin") && auto.has("engine_no")) {
                    return BackendStandIn.ok().put("auto_license", auto.get("auto_license")).put("car_vin", auto.get("car_vin"))
                            .put("engine_no", auto.get("engine_no")).put("register_date", auto.optString("register_date"));
                }
            }
            return BackendStandIn.error(10013, "未查询到车辆信息");
        });
        // the platform's service time sections (platform data) and the days ahead, from today, that a visit is booked on (年检代办's
        // 预约时间, the 4S order's and the claim's time): a section that has begun, or a day without a section left, can no longer be booked (status 0)
        JSONArray sections = new JSONArray();
        String[] halves = {"上午", "下午"};
        int[][] hours = {{9, 12}, {13, 17}};
        for (int i = 0; i < hours.length; i++) {
            sections.put(new JSONObject().put("_id", "service_time_section_" + (i + 1))
                    .put("section_name", String.format("%s %02d:00-%02d:00", halves[i], hours[i][0], hours[i][1]))
                    .put("section_start_hour", hours[i][0]).put("section_start_minute", 0).put("section_end_hour", hours[i][1]).put("section_end_minute", 0));
        }
        backend.shop().put("platform_service_time_sections", sections);
        backend.on("/api/services/get_service_times", (params, shop) -> {
            java.util.Calendar now = java.util.Calendar.getInstance();
            java.util.Calendar day = (java.util.Calendar) now.clone();
            day.set(java.util.Calendar.HOUR_OF_DAY, 0);
            day.set(java.util.Calendar.MINUTE, 0);
            day.set(java.util.Calendar.SECOND, 0);
            day.set(java.util.Calendar.MILLISECOND, 0);
            JSONArray held = BackendStandIn.list(shop, "platform_service_time_sections");
            JSONArray times = new JSONArray();
            for (int d = 0; d < 7; d++, day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                JSONArray daySections = new JSONArray();
                int open = 0;
                for (int i = 0; i < held.length(); i++) {
                    boolean begun = d == 0 && now.get(java.util.Calendar.HOUR_OF_DAY) >= held.getJSONObject(i).getInt("section_start_hour");
                    daySections.put(new JSONObject(held.getJSONObject(i).toString()).put("status", begun ? 0 : 1));
                    open += begun ? 0 : 1;
                }
                times.put(new JSONObject().put("date", day.getTimeInMillis() / 1000).put("status", open > 0 ? 1 : 0).put("sections", daySections));
            }
            return BackendStandIn.ok().put("service_times", times);
        });
        // an annual-inspection order: the chosen service of 年检代办 at no less than its channel price, unpaid; but for collecting
        // the label by post (provider 4), on the chosen day (collect_time, yyyy-MM-dd) and section
        backend.on("/api/orders/post_annual_check", (params, shop) -> {
            JSONObject item = null;
            JSONArray inspections = matching(shop, "platform_products", "service_category", "6");
            for (int i = 0; i < inspections.length(); i++) {
                JSONArray offered = inspections.getJSONObject(i).getJSONArray("product_items");
                for (int j = 0; j < offered.length(); j++) {
                    item = offered.getJSONObject(j).getString("_id").equals(params.get("product_item_id")) ? offered.getJSONObject(j) : item;
                }
            }
            float sum = (float) ShopApi.toDouble(params.get("trade_sum"));
            if (item == null || ShopApi.blank(params.get("license")) || ShopApi.blank(params.get("name")) || ShopApi.blank(params.get("mobile"))
                    || sum < item.getDouble("channel_price") + item.getDouble("service_fee")) {
                return BackendStandIn.error(20031, "参数错误");
            }
            JSONObject section = ShopApi.find(shop, "platform_service_time_sections", params.get("service_time_section"));
            long day = DataApi.day(value(params, "collect_time").replace("-", ""));
            if (item.getInt("provider") != 4 && (section == null || day < 0)) {
                return BackendStandIn.error(20032, "请选择预约时间");
            }
            String plate = params.get("license");
            JSONObject car = license(plate.substring(0, 1), plate.substring(1));
            JSONObject order = newOrder(shop, 6, sum).put("service_provider", item.getInt("provider"))
                    .put("product_items", new JSONArray().put(new JSONObject(item.toString()).put("quantity", 1).put("metadata", option(item.getString("name")))))
                    .put("auto_license", car).put("collect_license", car).put("contact_mobile", params.get("mobile"))
                    .put("register_date", value(params, "register_date")).put("next_force_start_date", value(params, "next_force_start_date"))
                    .put("collect_address", new JSONObject().put("consignee", params.get("name")).put("mobile", params.get("mobile"))
                            .put("region", new JSONObject().put("province_id", value(params, "province_id")).put("city_id", value(params, "city_id"))
                                    .put("district_id", value(params, "district_id")).put("address", value(params, "address"))));
            if (section != null && day >= 0) { // the section with the service's category, as a recheck reads it
                order.put("collect_time", new JSONObject().put("sec", day))
                        .put("service_time_section", new JSONObject(section.toString()).put("category", order.get("main_product_category")));
            }
            return BackendStandIn.ok().put("order", order);
        });

        // the platform orders of the shop, newest first: of a category (tab), by plate or barcode, in progress (status_type 1:
        // not closed, status under 100), by payment_status (1 unpaid, 2 paid; 0 any) and created in from_sec..to_sec
        backend.on("/api/products/orders", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "platform_orders");
            JSONArray found = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject order = all.getJSONObject(i);
                JSONObject category = order.optJSONObject("main_product_category");
                String plate = order.has("auto_license") ? order.getJSONObject("auto_license").optString("string") : "";
                if ((ShopApi.blank(params.get("category_id")) || (category != null && category.optString("_id").equals(params.get("category_id"))))
                        && (ShopApi.blank(params.get("keywords")) || plate.contains(params.get("keywords")) || order.optString("barcode").equals(params.get("keywords")))
                        && (!"1".equals(params.get("status_type")) || order.getInt("status") < 100)
                        && (ShopApi.toInt(params.get("payment_status")) == 0 || ShopApi.toInt(params.get("payment_status")) == order.getInt("payment_status"))
                        && ShopApi.within(params, order.optLong("created"))) {
                    found.put(order);
                }
            }
            return ShopApi.countedPage("orders", found, params);
        });
        // an unpaid order is cancelled (status 100), the 机油池 litres, the mall coupon and the goods it took given back; a paid one is put up for refund
        backend.on("/api/products/cancel_order", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "platform_orders", params.get("order_id"));
            if (order == null || order.getInt("status") == 100) {
                return BackendStandIn.error(20021, "订单不存在或已取消");
            }
            if (order.getInt("payment_status") == 1) {
                status(order, 100);
                MallApi.giveBack(shop, order);
            } else {
                order.put("refund_status", 1).put("refund_reason", value(params, "refund_reason"));
            }
            return BackendStandIn.ok();
        });
        // an unpaid order of the shop's paid from its platform balance (米米余额, paymethod 3), answered as purchase answers it
        backend.on("/api/products/pay", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "platform_orders", params.get("order_id"));
            if (order == null || order.getInt("payment_status") != 1 || order.getInt("status") == 100) {
                return BackendStandIn.error(20038, "订单不存在或无需支付");
            }
            return paidFromBalance(shop, order) ? merged(order) : BackendStandIn.error(40002, "余额不足");
        });
        backend.on("/api/orders/set_order_express_number", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "platform_orders", params.get("order_id"));
            if (order == null || ShopApi.blank(params.get("express_number"))) {
                return BackendStandIn.error(20022, "订单不存在或快递单号为空");
            }
            order.put("express_number", params.get("express_number"));
            return BackendStandIn.ok();
        });

        // T1's header (and its tiles' rebuild), T4's header: the shop's open orders, and the asked period's record (DataApi.record)
        backend.on("/api/shops/shop_data_record_list", (params, shop) -> {
            long from = DataApi.day(params.get("start_index")), to = DataApi.day(params.get("end_index"));
            if (from < 0 || to < from) {
                return BackendStandIn.error(20401, "日期不正确");
            }
            JSONArray orders = BackendStandIn.list(shop, "orders");
            int open = 0;
            for (int i = 0; i < orders.length(); i++) {
                int status = orders.getJSONObject(i).optInt("status");
                open += status != 100 && status != 200 ? 1 : 0;
            }
            JSONObject record = DataApi.record(shop, from, to).put("period_index", value(params, "start_index"));
            record.getJSONObject("home_business_data").put("opening_order_cnt", open);
            return BackendStandIn.ok().put("records", new JSONArray().put(record));
        });

        // a claim referral: kept as a service demand of the shop
        backend.on("/api/services/post_demand", (params, shop) -> {
            JSONObject company = ShopApi.find(shop, "platform_insurance_companies", params.get("insurance_company"));
            if (ShopApi.blank(params.get("auto_license_number")) || company == null) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray demands = BackendStandIn.list(shop, "service_demands");
            JSONObject demand = new JSONObject().put("_id", "service_demand_" + (demands.length() + 1))
                    .put("category", params.get("category")).put("alias", params.get("alias"))
                    .put("collect_type", ShopApi.toInt(params.get("collect_type")))
                    .put("name", params.get("name")).put("mobile", params.get("mobile")).put("status", 0)
                    .put("insurance_company", params.get("insurance_company"))
                    .put("auto_license", license(params.get("auto_license_province"), params.get("auto_license_number")))
                    .put("created", now());
            shop.put("service_demands", demands.put(demand));
            // the shop's discount with the claim's insurer, as the fraction its success screen shows as a percentage
            double ratio = shop.getJSONObject("shop").optDouble("insurance_shop_discount_" + discounts[company.getInt("id") - 1], 0) / 100;
            return BackendStandIn.ok().put("service_demand_id", demand.getString("_id")).put("ratio", ratio);
        });
        backend.on("/api/services/list_demands", (params, shop) -> {
            return ShopApi.countedPage("service_demands", ShopApi.newestFirst(shop, "service_demands"), params);
        });
        // a demand not yet taken up can be cancelled (status 100)
        backend.on("/api/services/cancel_demand", (params, shop) -> {
            JSONObject demand = ShopApi.find(shop, "service_demands", params.get("_id"));
            if (demand == null) {
                return BackendStandIn.error(20102, "需求不存在");
            }
            if (demand.getInt("status") == 100 || demand.getInt("status") == 10) {
                return BackendStandIn.error(20103, "需求不可取消");
            }
            demand.put("status", 100);
            return BackendStandIn.ok();
        });
    }

    /**
     * 4S group buying: the platform's car catalogue (brands the 4S dealers serve, their series and
     * models), each model's dealer service products, and the group purchase order a shop posts, with its code.
     */
    private static void groupBuying(BackendStandIn backend) throws JSONException {
        JSONArray brands = new JSONArray();
        JSONArray series = new JSONArray();
        JSONArray models = new JSONArray();
        JSONArray dealerProducts = new JSONArray();
        String[][] catalogue = {{"丰田", "卡罗拉", "凯美瑞"}, {"马自达", "阿特兹"}};
        String letters = "FM"; // each brand's index letter (the pinyin initial of its name)
        String[] principals = {"王经理", "李经理"}; // each brand's dealer's principal
        for (int b = 0; b < catalogue.length; b++) {
            String brandId = "auto_brand_" + (b + 1);
            brands.put(new JSONObject().put("_id", brandId).put("brand_name", catalogue[b][0]).put("brand_logo", "")
                    .put("brand_letter", letters.substring(b, b + 1)));
            JSONObject dealer = new JSONObject().put("name", catalogue[b][0] + "4S店").put("address", "北京市朝阳区汽车城" + (b + 1) + "号")
                    .put("mobile", "010-6500100" + (b + 1)).put("principal", principals[b]).put("work_time", "08:30-18:00");
            for (int s = 1; s < catalogue[b].length; s++) {
                String seriesId = "auto_series_" + (series.length() + 1);
                series.put(new JSONObject().put("_id", seriesId).put("series_name", catalogue[b][s]).put("sort", s)
                        .put("auto_brand_id", brandId));
                for (int year = 2021; year <= 2022; year++) {
                    String modelId = "auto_model_" + (models.length() + 1);
                    models.put(new JSONObject().put("_id", modelId).put("model_name", year + "款 舒适版").put("exhaust_volume_str", "1.8L")
                            .put("list_price", 100000 + 20000 * s + 5000 * (year - 2021))
                            .put("brand_id", brandId).put("series_id", seriesId).put("manufacture_year", year).put("sort", year));
                    String[][] services = {{"机油保养", "398", "498"}, {"四轮定位", "99", "150"}};
                    for (String[] service : services) {
                        dealerProducts.put(new JSONObject().put("_id", "dealer_product_" + (dealerProducts.length() + 1))
                                .put("auto_model_id", modelId).put("parameter", year + "款 1.8L 自动")
                                .put("sale_price", Float.parseFloat(service[1])).put("orig_price", Float.parseFloat(service[2]))
                                .put("dealer", dealer).put("product", new JSONObject().put("name", service[0]).put("brand", service[0])));
                    }
                }
            }
        }
        JSONObject shop = backend.shop();
        shop.getJSONObject("system_settings").put("auto_brands_support_4s_group", brands);
        shop.put("platform_auto_series", series).put("platform_auto_models", models).put("platform_dealer_products", dealerProducts);
        backend.on("/api/dicts/auto_series", (params, held) ->
                BackendStandIn.ok().put("cache_expires_in", 86400).put("auto_series", matching(held, "platform_auto_series", "auto_brand_id", params.get("auto_brand_id"))));
        backend.on("/api/dicts/auto_models", (params, held) ->
                BackendStandIn.ok().put("cache_expires_in", 86400).put("auto_models", matching(held, "platform_auto_models", "series_id", params.get("auto_series_id"))));
        // a model's dealer products and the model styles (parameters) they are for
        backend.on("/api/products/get_authorized_dealer_products", (params, held) -> {
            JSONArray products = matching(held, "platform_dealer_products", "auto_model_id", params.get("auto_model_id"));
            JSONArray styles = new JSONArray();
            for (int i = 0; i < products.length(); i++) {
                String style = products.getJSONObject(i).getString("parameter");
                if (!styles.toString().contains("\"" + style + "\"")) {
                    styles.put(style);
                }
            }
            return BackendStandIn.ok().put("parameters", styles).put("authorized_dealer_products", products);
        });
        // the order: the chosen dealer products of the model, priced by the platform, unpaid
        backend.on("/api/orders/post_4s_group_purchase", (params, held) -> {
            if (ShopApi.blank(params.get("auto_license_number")) || ShopApi.blank(params.get("mobile"))) {
                return BackendStandIn.error(20111, "车牌号和手机号不能为空");
            }
            JSONArray chosen = new JSONArray();
            JSONObject dealer = null;
            float sum = 0;
            float orig = 0;
            JSONArray products = matching(held, "platform_dealer_products", "auto_model_id", params.get("auto_model_id"));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (params.containsKey("authorized_dealer_product[" + product.getString("_id") + "][_id]")) {
                    // an item of the order: the dealer's service at its list price and its group price, named as the chosen option (metadata)
                    chosen.put(new JSONObject().put("_id", product.getString("_id")).put("product", product.get("product"))
                            .put("price", product.get("orig_price")).put("channel_price", product.get("sale_price")).put("quantity", 1)
                            .put("metadata", option(product.getJSONObject("product").getString("name"))));
                    dealer = product.getJSONObject("dealer");
                    sum += (float) product.getDouble("sale_price");
                    orig += (float) product.getDouble("orig_price");
                }
            }
            if (chosen.length() == 0) {
                return BackendStandIn.error(20112, "请选择服务项目");
            }
            // the car's model: its brand, series and name, and its style (the products' parameter) as its brief
            JSONObject model = ShopApi.find(held, "platform_auto_models", params.get("auto_model_id"));
            JSONObject auto = orderedModel(held, model).put("brief", products.getJSONObject(0).getString("parameter"));
            JSONObject order = newOrder(held, 18, sum).put("orig_trade_sum", orig).put("contact_mobile", params.get("mobile"))
                    .put("auto_license", license(params.get("auto_license_province"), params.get("auto_license_number")))
                    .put("auto_model", auto).put("product_items", chosen)
                    .put("authorized_dealer", dealer);
            // the order's own 服务识别码, which the dealer checks when the car comes in, good for a year
            int n = BackendStandIn.list(held, "platform_orders").length();
            order.put("consume_code", new JSONObject().put("code", String.format("%08d", n * 7927 % 100000000))
                    .put("expires", new JSONObject().put("sec", order.getLong("created") + 365 * 86400L).put("usec", 0)));
            return BackendStandIn.ok().put("order", order);
        });
    }

    /**
     * The platform's query packages the shop buys for its violation lookups (违章查询套餐, ShopPackageActivity), and its
     * purchase: an unpaid platform order of the chosen plan, refused when paid from the shop's platform balance (米米余额)
     * that does not cover it.
     */
    private static void packages(BackendStandIn backend) throws JSONException {
        JSONArray plans = new JSONArray();
        Object[][] offered = {{"月度套餐", 30, "month"}, {"年度套餐", 300, "year"}};
        for (Object[] plan : offered) {
            plans.put(new JSONObject().put("_id", "product_item_violation_" + plan[2]).put("name", plan[0]).put("price", plan[1])
                    .put("product_packages", new JSONArray().put(new JSONObject().put("title", "违章查询").put("service_category", 7)
                            .put("description", "有效期内不限次查询违章").put("expires", new JSONObject().put("unit", plan[2]).put("value", 1)))));
        }
        backend.shop().put("platform_package_products", new JSONArray().put(new JSONObject().put("_id", "product_package_violation")
                .put("name", "违章查询套餐").put("service_category", 7).put("product_items", plans)));
        backend.on("/api/products/product_package_products", (params, shop) -> BackendStandIn.ok()
                .put("products", matching(shop, "platform_package_products", "service_category", value(params, "service_category"))));
        backend.on("/api/products/purchase", (params, shop) -> {
            if ("3".equals(params.get("service_category"))) { // the mall's ordinary goods item, bought at once (MallApi)
                return MallApi.purchase(params, shop);
            } else if ("2".equals(params.get("service_category"))) { // the mall's 钣喷, booked for a car (MallApi)
                return MallApi.sheetMetal(params, shop);
            }
            JSONArray chosen = new JSONArray();
            float sum = 0;
            JSONArray products = BackendStandIn.list(shop, "platform_package_products");
            for (int i = 0; i < products.length(); i++) {
                JSONArray items = products.getJSONObject(i).getJSONArray("product_items");
                for (int j = 0; j < items.length(); j++) {
                    int quantity = ShopApi.toInt(params.get("product_items[" + items.getJSONObject(j).getString("_id") + "][quantity]"));
                    if (quantity > 0) {
                        chosen.put(new JSONObject(items.getJSONObject(j).toString()).put("quantity", quantity)
                                .put("metadata", option(items.getJSONObject(j).getString("name"))));
                        sum += quantity * (float) items.getJSONObject(j).getDouble("price");
                    }
                }
            }
            if (chosen.length() == 0) {
                return BackendStandIn.error(20051, "请选择套餐");
            }
            boolean fromBalance = "3".equals(params.get("paymethod"));
            JSONObject account = fromBalance ? BalanceApi.settled(shop).getJSONObject("online_account") : null;
            if (fromBalance && account.optDouble("balance", 0) < sum) {
                return BackendStandIn.error(40002, "余额不足");
            }
            JSONObject order = newOrder(shop, 7, sum).put("product_items", chosen).put("paymethod", ShopApi.toInt(params.get("paymethod")))
                    .put("mobiles", backend.username()) // the buying account's mobile (its login name)
                    .put("device_request_id", value(params, "device_request_id"));
            if (fromBalance) { // taken from the balance: paid, and the plan held from now for its term times the quantity
                paidFromBalance(shop, order);
                JSONObject plan = chosen.getJSONObject(0);
                JSONObject term = plan.getJSONArray("product_packages").getJSONObject(0).getJSONObject("expires");
                java.util.Calendar end = java.util.Calendar.getInstance();
                end.add("year".equals(term.getString("unit")) ? java.util.Calendar.YEAR : java.util.Calendar.MONTH, plan.getInt("quantity"));
                shop.put("product_shop_packages", BackendStandIn.list(shop, "product_shop_packages").put(new JSONObject()
                        .put("_id", "product_shop_package_" + order.getString("_id")).put("title", "违章查询").put("service_category", 7)
                        .put("status", 1).put("effect_time", now()).put("expires_time", new JSONObject().put("sec", end.getTimeInMillis() / 1000))));
            }
            return merged(order);
        });
    }

    /**
     * Car loans and used-car sales: the valuation service values a car of the platform's catalogue (the 4S one) from
     * its model's list price, its age and mileage; the shop's customer then asks for a loan on it.
     */
    private static void loans(BackendStandIn backend) throws JSONException {
        backend.on("/api/auto_loan_logs/auto_brand", (params, shop) ->
                BackendStandIn.ok().put("auto_brands", shop.getJSONObject("system_settings").getJSONArray("auto_brands_support_4s_group")));
        backend.on("/api/auto_loan_logs/auto_series", (params, shop) ->
                BackendStandIn.ok().put("auto_series", matching(shop, "platform_auto_series", "auto_brand_id", params.get("auto_brand_id"))));
        backend.on("/api/auto_loan_logs/auto_models", (params, shop) ->
                BackendStandIn.ok().put("auto_models", matching(shop, "platform_auto_models", "series_id", params.get("auto_series_id"))));
        // a valuation (kept as the shop's loan log): 100 valued, 101 the car's model is not known to the service
        backend.on("/api/auto_loan_logs/request_price", (params, shop) -> {
            String date = value(params, "register_date");
            if (ShopApi.blank(params.get("auto_license_number")) || !date.matches("\\d{8}")) {
                return BackendStandIn.error(20041, "参数错误");
            }
            JSONObject plate = license(params.get("auto_license_province"), params.get("auto_license_number"));
            JSONArray logs = BackendStandIn.list(shop, "auto_loan_logs");
            JSONObject model = ShopApi.find(shop, "platform_auto_models", params.get("model_id"));
            for (int i = logs.length() - 1; i >= 0 && model == null; i--) { // the service knows the model of a car it valued before
                JSONObject earlier = logs.getJSONObject(i);
                model = plate.getString("string").equals(earlier.getJSONObject("auto").getJSONObject("auto_license").getString("string"))
                        ? earlier.optJSONObject("loan_model") : null;
            }
            int mileage = (int) ShopApi.toDouble(params.get("mileage"));
            JSONObject log = new JSONObject().put("_id", "auto_loan_log_" + (logs.length() + 1)).put("status", model == null ? 101 : 100)
                    .put("auto", new JSONObject().put("auto_license", plate))
                    .put("reg_date", date).put("mileage", mileage);
            if (model != null) {
                java.util.Calendar now = java.util.Calendar.getInstance();
                int age = Math.max(0, now.get(java.util.Calendar.YEAR) - Integer.parseInt(date.substring(0, 4)));
                double value = model.getDouble("list_price") * Math.pow(0.85, age) * Math.max(0.5, 1 - mileage / 1000000.0);
                log.put("loan_model", model).put("loan_series", ShopApi.find(shop, "platform_auto_series", model.getString("series_id")))
                        .put("loan_brand", ShopApi.find(shop.getJSONObject("system_settings"), "auto_brands_support_4s_group", model.getString("brand_id")))
                        .put("loan_sum", Math.round(value / 100) / 100.0); // in 万, two decimals
            }
            shop.put("auto_loan_logs", logs.put(log));
            return BackendStandIn.ok().put("auto_loan_log_id", log.getString("_id"));
        });
        backend.on("/api/auto_loan_logs/get_request_price", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "auto_loan_logs", params.get("auto_loan_log_id"));
            return log == null ? BackendStandIn.error(20042, "估价不存在") : BackendStandIn.ok().put("auto_loan_log", log);
        });
        // the used-car channels the platform sells through, by city
        JSONArray channels = new JSONArray();
        String[] names = {"二手车拍卖", "二手车寄售"};
        for (int i = 0; i < names.length; i++) {
            channels.put(new JSONObject().put("_id", "service_platform_" + (i + 1)).put("city_id", 55).put("alias_name", names[i])
                    .put("channel_desc", names[i] + "，成交后返现").put("cash_return", 100 * (i + 1)));
        }
        backend.shop().put("platform_used_car_channels", channels);
        backend.on("/api/auto_loan_logs/get_support_service_platforms", (params, shop) -> BackendStandIn.ok()
                .put("support_service_platforms", matching(shop, "platform_used_car_channels", "city_id", params.get("city"))));
        // the customer's sale of a valued car through the chosen channels: a platform order of 高价卖车 (tile 14)
        backend.on("/api/orders/post_used_car", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "auto_loan_logs", params.get("auto_loan_log_id"));
            JSONArray chosen = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "platform_used_car_channels");
            for (int i = 0; i < all.length(); i++) {
                if (params.containsKey("service_platforms[" + all.getJSONObject(i).getString("_id") + "]._id")) {
                    chosen.put(all.get(i));
                }
            }
            if (log == null || log.getInt("status") != 100 || chosen.length() == 0 || ShopApi.blank(params.get("name")) || ShopApi.blank(params.get("mobile"))) {
                return BackendStandIn.error(20044, "参数错误");
            }
            JSONObject order = newOrder(shop, 14, 0).put("auto_loan_log", log).put("auto_license", log.getJSONObject("auto").get("auto_license"))
                    .put("collect_address", contact(params)).put("service_platforms", chosen).put("sell_sum", Math.round(log.getDouble("loan_sum") * 10000)); // in yuan
            return BackendStandIn.ok().put("order", order);
        });
        // the customer's loan request on a valued car: a platform order of 抵押贷款 (tile 11), nothing to pay
        backend.on("/api/orders/post_auto_loan", (params, shop) -> {
            JSONObject log = ShopApi.find(shop, "auto_loan_logs", params.get("auto_loan_log_id"));
            if (log == null || log.getInt("status") != 100 || ShopApi.blank(params.get("name")) || ShopApi.blank(params.get("mobile"))) {
                return BackendStandIn.error(20043, "参数错误");
            }
            JSONObject order = newOrder(shop, 11, 0).put("auto_loan_log", log).put("auto_license", log.getJSONObject("auto").get("auto_license"))
                    .put("collect_address", contact(params)).put("loan_sum", Math.round(log.getDouble("loan_sum") * 10000)); // in yuan
            return BackendStandIn.ok().put("order", order);
        });
    }

    /** The customer a loan or sale order is for (its sent name and mobile), where its readers look: the collect address. */
    private static JSONObject contact(Map<String, String> params) throws JSONException {
        return new JSONObject().put("consignee", params.get("name")).put("mobile", params.get("mobile"));
    }

    /** A model of the platform's catalogue as an order holds it (auto_model): its _id and name, its brand's and its series' names. */
    static JSONObject orderedModel(JSONObject shop, JSONObject model) throws JSONException {
        return new JSONObject().put("_id", model.getString("_id")).put("model_name", model.getString("model_name"))
                .put("brand_name", ShopApi.find(shop.getJSONObject("system_settings"), "auto_brands_support_4s_group", model.getString("brand_id")).getString("brand_name"))
                .put("series_name", ShopApi.find(shop, "platform_auto_series", model.getString("series_id")).getString("series_name"));
    }

    /** A new unpaid (payment_status 1) platform order of the service tile list_style, held in "platform_orders". */
    static JSONObject newOrder(JSONObject shop, int listStyle, double total) throws JSONException {
        double sum = TradeApi.cents(total);
        JSONArray orders = BackendStandIn.list(shop, "platform_orders");
        JSONObject category = null;
        JSONArray categories = BackendStandIn.list(shop, "categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("list_style") == listStyle) {
                category = categories.getJSONObject(i);
            }
        }
        JSONObject order = new JSONObject().put("_id", "platform_order_" + (orders.length() + 1))
                .put("barcode", String.format("P%06d", orders.length() + 1)).put("payment_status", 1)
                .put("service_category", listStyle)
                .put("trade_sum", sum).put("product_sum", sum).put("pay_sum", sum).put("paid_amount", 0).put("is_allow_cancel", 1)
                .put("created", System.currentTimeMillis() / 1000).put("main_product_category", category);
        shop.put("platform_orders", orders.put(order));
        return status(order, 1);
    }

    /** Sets the order's status and adds it, with its time, to the order's status_logs (订单状态); answers the order. */
    static JSONObject status(JSONObject order, int status) throws JSONException {
        JSONArray logs = order.optJSONArray("status_logs");
        order.put("status_logs", (logs == null ? new JSONArray() : logs).put(new JSONObject().put("status", status).put("log_time", now())));
        return order.put("status", status);
    }

    /** Pays the order from the shop's platform balance (米米余额, paymethod 3); false, left unpaid, where the balance is short of its sum. */
    static boolean paidFromBalance(JSONObject shop, JSONObject order) throws JSONException {
        double sum = order.getDouble("trade_sum");
        if (!BalanceApi.spent(shop, sum, "支付订单" + order.getString("barcode"))) {
            return false;
        }
        status(order, 2).put("payment_status", 2).put("paymethod", 3).put("paid_amount", sum);
        return true;
    }

    /** An order item's chosen option (its metadata), named value. */
    static JSONArray option(String value) throws JSONException {
        return new JSONArray().put(new JSONObject().put("value", value));
    }

    /** The elements of the held list key whose field equals value. */
    static JSONArray matching(JSONObject shop, String key, String field, String value) throws JSONException {
        JSONArray all = BackendStandIn.list(shop, key);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(field).equals(value)) {
                found.put(all.get(i));
            }
        }
        return found;
    }

    /** The held element of list key whose _id is id, or null. */
    static JSONObject license(String province, String number) throws JSONException {
        String p = province == null ? "" : province;
        String n = number == null ? "" : number;
        return new JSONObject().put("province", p).put("number", n).put("string", p + n);
    }

    /** Puts into record each sent parameter but the request's own (appid, token, signature), and answers record. */
    static JSONObject fields(Map<String, String> params, JSONObject record) throws JSONException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!java.util.Arrays.asList("appid", "access_token", "timestamp", "signature", "ver", "is_need_decode").contains(param.getKey())) {
                record.put(param.getKey(), param.getValue());
            }
        }
        return record;
    }

    /** The answer envelope with the record's fields at its top level, where the app reads them. */
    static JSONObject merged(JSONObject record) throws JSONException {
        JSONObject answer = BackendStandIn.ok();
        for (java.util.Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(key, record.get(key));
        }
        return answer;
    }

    static JSONObject now() throws JSONException {
        return new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0);
    }

    static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }
}
