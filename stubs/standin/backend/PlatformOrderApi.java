/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the platform services a shop
 * refers its customers to from T1's category tiles (claims, loans, used cars, violations, annual
 * inspection, 4S group buying) and the platform orders they make. Each request is stored in the held
 * shop ("service_demands", "orders") and listed back. Payment is never made here: orders stay unpaid.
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
        for (int i = 0; i < names.length; i++) {
            companies.put(new JSONObject().put("_id", "insurance_company_" + (i + 1)).put("id", i + 1).put("name", names[i]));
        }
        backend.shop().put("platform_insurance_companies", companies);
        backend.on("/api/services/claim_insurance_companies", (params, shop) -> BackendStandIn.ok()
                .put("companies", BackendStandIn.list(shop, "platform_insurance_companies")));

        // the platform's service products, one for each service tile's category (platform data)
        JSONArray products = new JSONArray();
        JSONArray categories = BackendStandIn.list(backend.shop(), "categories");
        String[][] services = {{"6", "6", "年检代办"}, {"7", "7", "违章代缴"}};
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
        backend.shop().put("platform_products", products);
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
            JSONObject answer = ShopApi.page(BackendStandIn.ok(), "products", found, params);
            return answer.put("from", ShopApi.toInt(params.get("from"))).put("count", answer.getJSONArray("products").length());
        });
        // a car's traffic violations, as the stand-in holds them per plate (none unless recorded)
        backend.on("/api/autos/get_auto_violation", (params, shop) -> {
            if (ShopApi.blank(params.get("auto_license_number"))) {
                return BackendStandIn.error(20004, "车牌号不能为空", "auto_license_number");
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

        groupBuying(backend);

        // the platform orders of the shop, newest first: of a category (tab), by plate or barcode
        backend.on("/api/products/orders", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "platform_orders");
            JSONArray found = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject order = all.getJSONObject(i);
                JSONObject category = order.optJSONObject("main_product_category");
                String plate = order.has("auto_license") ? order.getJSONObject("auto_license").optString("string") : "";
                if ((ShopApi.blank(params.get("category_id")) || (category != null && category.optString("_id").equals(params.get("category_id"))))
                        && (ShopApi.blank(params.get("keywords")) || plate.contains(params.get("keywords")) || order.optString("barcode").equals(params.get("keywords")))) {
                    found.put(order);
                }
            }
            JSONObject answer = ShopApi.page(BackendStandIn.ok(), "orders", found, params);
            return answer.put("from", ShopApi.toInt(params.get("from"))).put("count", answer.getJSONArray("orders").length());
        });
        // an unpaid order is cancelled (status 100); a paid one is put up for refund
        backend.on("/api/products/cancel_order", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "platform_orders", params.get("order_id"));
            if (order == null || order.getInt("status") == 100) {
                return BackendStandIn.error(20021, "订单不存在或已取消", "order_id");
            }
            if (order.getInt("payment_status") == 1) {
                order.put("status", 100);
            } else {
                order.put("refund_status", 1).put("refund_reason", value(params, "refund_reason"));
            }
            return BackendStandIn.ok();
        });
        backend.on("/api/orders/set_order_express_number", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "platform_orders", params.get("order_id"));
            if (order == null || ShopApi.blank(params.get("express_number"))) {
                return BackendStandIn.error(20022, "订单不存在或快递单号为空", "express_number");
            }
            order.put("express_number", params.get("express_number"));
            return BackendStandIn.ok();
        });

        // T1's header (and its tiles' rebuild): the asked period's record of the shop's open orders and trades
        backend.on("/api/shops/shop_data_record_list", (params, shop) -> {
            JSONArray orders = BackendStandIn.list(shop, "orders");
            int open = 0;
            for (int i = 0; i < orders.length(); i++) {
                int status = orders.getJSONObject(i).optInt("status");
                open += status != 100 && status != 200 ? 1 : 0;
            }
            JSONObject record = new JSONObject().put("period_index", value(params, "start_index"))
                    .put("home_business_data", new JSONObject().put("opening_order_cnt", open)
                            .put("trade_log_cnt", BackendStandIn.list(shop, "trade_logs").length()));
            return BackendStandIn.ok().put("records", new JSONArray().put(record));
        });

        // a claim referral: kept as a service demand of the shop
        backend.on("/api/services/post_demand", (params, shop) -> {
            if (ShopApi.blank(params.get("auto_license_number")) || ShopApi.blank(params.get("insurance_company"))) {
                return BackendStandIn.error(20001, "参数错误", "auto_license_number");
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
            return BackendStandIn.ok().put("service_demand_id", demand.getString("_id")).put("ratio", 0);
        });
        backend.on("/api/services/list_demands", (params, shop) -> {
            JSONArray demands = BackendStandIn.list(shop, "service_demands");
            JSONArray newestFirst = new JSONArray();
            for (int i = demands.length() - 1; i >= 0; i--) {
                newestFirst.put(demands.get(i));
            }
            JSONObject answer = ShopApi.page(BackendStandIn.ok(), "service_demands", newestFirst, params);
            return answer.put("from", ShopApi.toInt(params.get("from"))).put("count", answer.getJSONArray("service_demands").length());
        });
        // a demand not yet taken up can be cancelled (status 100)
        backend.on("/api/services/cancel_demand", (params, shop) -> {
            JSONObject demand = ShopApi.find(shop, "service_demands", params.get("_id"));
            if (demand == null) {
                return BackendStandIn.error(20002, "需求不存在", "_id");
            }
            if (demand.getInt("status") == 100 || demand.getInt("status") == 10) {
                return BackendStandIn.error(20003, "需求不可取消", "status");
            }
            demand.put("status", 100);
            return BackendStandIn.ok();
        });
    }

    /**
     * 4S group buying: the platform's car catalogue (brands the 4S dealers serve, their series and
     * models), each model's dealer service products, and the group purchase order a shop posts.
     */
    private static void groupBuying(BackendStandIn backend) throws JSONException {
        JSONArray brands = new JSONArray();
        JSONArray series = new JSONArray();
        JSONArray models = new JSONArray();
        JSONArray dealerProducts = new JSONArray();
        String[][] catalogue = {{"丰田", "卡罗拉", "凯美瑞"}, {"马自达", "阿特兹"}};
        for (int b = 0; b < catalogue.length; b++) {
            String brandId = "auto_brand_" + (b + 1);
            brands.put(new JSONObject().put("_id", brandId).put("brand_name", catalogue[b][0]).put("brand_logo", ""));
            JSONObject dealer = new JSONObject().put("name", catalogue[b][0] + "4S店").put("address", "").put("mobile", "");
            for (int s = 1; s < catalogue[b].length; s++) {
                String seriesId = "auto_series_" + (series.length() + 1);
                series.put(new JSONObject().put("_id", seriesId).put("series_name", catalogue[b][s]).put("sort", s)
                        .put("auto_brand_id", brandId));
                for (int year = 2021; year <= 2022; year++) {
                    String modelId = "auto_model_" + (models.length() + 1);
                    models.put(new JSONObject().put("_id", modelId).put("model_name", year + "款 " + catalogue[b][s] + " 1.8L")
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
                return BackendStandIn.error(20011, "车牌号和手机号不能为空", "auto_license_number");
            }
            JSONArray chosen = new JSONArray();
            float sum = 0;
            float orig = 0;
            JSONArray products = matching(held, "platform_dealer_products", "auto_model_id", params.get("auto_model_id"));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (params.containsKey("authorized_dealer_product[" + product.getString("_id") + "][_id]")) {
                    chosen.put(product);
                    sum += (float) product.getDouble("sale_price");
                    orig += (float) product.getDouble("orig_price");
                }
            }
            if (chosen.length() == 0) {
                return BackendStandIn.error(20012, "请选择服务项目", "authorized_dealer_product");
            }
            JSONObject order = newOrder(held, 18, sum).put("orig_trade_sum", orig).put("contact_mobile", params.get("mobile"))
                    .put("auto_license", license(params.get("auto_license_province"), params.get("auto_license_number")))
                    .put("auto_model_id", params.get("auto_model_id")).put("authorized_dealer_products", chosen);
            return BackendStandIn.ok().put("order", order);
        });
    }

    /** A new unpaid (payment_status 1) platform order of the service tile list_style, held in "platform_orders". */
    static JSONObject newOrder(JSONObject shop, int listStyle, float sum) throws JSONException {
        JSONArray orders = BackendStandIn.list(shop, "platform_orders");
        JSONObject category = null;
        JSONArray categories = BackendStandIn.list(shop, "categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getInt("list_style") == listStyle) {
                category = categories.getJSONObject(i);
            }
        }
        JSONObject order = new JSONObject().put("_id", "platform_order_" + (orders.length() + 1))
                .put("barcode", String.format("P%06d", orders.length() + 1)).put("status", 1).put("payment_status", 1)
                .put("service_category", listStyle)
                .put("trade_sum", sum).put("product_sum", sum).put("paid_amount", 0).put("is_allow_cancel", 1)
                .put("created", System.currentTimeMillis() / 1000).put("main_product_category", category);
        shop.put("platform_orders", orders.put(order));
        return order;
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

    static JSONObject now() throws JSONException {
        return new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0);
    }

    static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }
}
