/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the platform's mall (米米商城),
 * where a shop buys supplies. The catalogue is what the platform gives every shop (its categories and
 * goods, with stock and prices; its 洗车 category's goods too); the delivery addresses and the orders are made through the app and
 * held in the shop ("product_shop_addresses", "platform_orders"): goods bought through the cart
 * (post_order; a service centre plan is ordered there too, with no address) and an ordinary goods item bought
 * at once for a customer (purchase). Payment is never
 * made here: the pay page's code is shown, and the order stays unpaid (a 对公转款 proof, for a transfer into the
 * platform's account the shop holds as public_transfer_info, is kept on the order until the platform confirms the
 * transfer). The platform grants the shop oil to start with: one 机油池 ("product_stores") of the mall's oil goods item,
 * its litres taken off by an order that uses them and given back when that unpaid order is cancelled, each change logged
 * ("product_store_logs"). It grants a mall coupon too ("platform_coupons"), for the oil's kind, used up by the order that
 * takes it off and given back with the litres; the goods such an order took are given back to the stock too.
 * Its 钣喷 goods (service_category 2) are booked for a customer's car of the platform's catalogue and taken to one of the
 * platform's 钣喷厂 ("platform_garages"), its parts chosen on the car's picture (sheetMetal); a car's privileges held by the
 * platform ("user_privileges", none unless held) are answered by its plate.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MallApi {

    private static final Pattern QUANTITY = Pattern.compile("categories\\[([^\\]]+)\\]\\[product_items\\]\\[([^\\]]+)\\]\\[quantity\\]");
    private static final Pattern ITEM_QUANTITY = Pattern.compile("product_items\\[([^\\]]+)\\]\\[quantity\\]");
    private static final String[] LEVELS = {"province", "city", "district"};
    /** The mall's oil goods item, which the granted 机油池 covers. */
    private static final String OIL_ITEM = "mall_item_6";

    private MallApi() {
    }

    static void register(BackendStandIn backend) throws JSONException {
        catalogue(backend.shop());
        grant(backend.shop());
        coupon(backend.shop());
        // the platform's account that a shop pays an order into by 对公转款 (户名, 开户行, 账号: Shop._getAccountName and its siblings)
        ShopApi.model(backend, new JSONObject().put("_id", "model_public_transfer_info")
                .put("alias", "public_transfer_info").put("is_support", 1).put("model_configs", new JSONArray()
                        .put(new JSONObject().put("alias", "account_name").put("type", "string").put("value", "平台收款账户"))
                        .put(new JSONObject().put("alias", "bank_name").put("type", "string").put("value", "招商银行北京分行"))
                        .put(new JSONObject().put("alias", "account_num").put("type", "string").put("value", "110912345610201"))));
        // the goods of the asked categories that have sold, most sold first
        backend.on("/api/products/best_seller", (params, shop) -> {
            String wanted = "," + PlatformOrderApi.value(params, "category_list") + ",";
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            JSONArray all = BackendStandIn.list(shop, "platform_products");
            for (int i = 0; i < all.length(); i++) {
                JSONObject product = all.getJSONObject(i);
                if (product.optInt("sale") > 0 && wanted.contains("," + product.getJSONObject("category").getString("_id") + ",")) {
                    found.add(product);
                }
            }
            found.sort((a, b) -> b.optInt("sale") - a.optInt("sale"));
            JSONArray sold = new JSONArray(found);
            return ShopApi.countedPage("products", sold, params);
        });
        backend.on("/api/products/product_detail", (params, shop) -> {
            JSONObject product = ShopApi.find(shop, "platform_products", params.get("product_id"));
            return product == null ? BackendStandIn.error(20031, "商品不存在") : BackendStandIn.ok().put("product", product);
        });

        // the platform's 钣喷厂 a 钣喷 order takes the car to: each one's name and its address (its region's names)
        JSONArray garages = new JSONArray();
        String[][] workshops = {{"朝阳钣喷中心", "朝阳区", "东三环北路12号"}, {"东城钣喷中心", "东城区", "东直门外大街8号"}};
        for (int i = 0; i < workshops.length; i++) {
            garages.put(new JSONObject().put("_id", "garage_" + (i + 1)).put("name", workshops[i][0]).put("region", new JSONObject()
                    .put("province_name", "北京市").put("city_name", "北京市").put("district_name", workshops[i][1]).put("address", workshops[i][2])));
        }
        backend.shop().put("platform_garages", garages);
        backend.on("/api/shops/get_garages", (params, shop) -> BackendStandIn.ok().put("garages", BackendStandIn.list(shop, "platform_garages")));
        // a car's privilege (e.g. 刮蹭宝) the platform holds for its plate (key_id), if any
        backend.on("/api/user_privileges/privileges", (params, shop) -> {
            JSONArray held = PlatformOrderApi.matching(shop, "user_privileges", "key_id", PlatformOrderApi.value(params, "auto_license"));
            return BackendStandIn.ok().put("user_privileges", held.length() == 0 ? null : held.get(0));
        });

        // the shop's delivery addresses (only the default one when asked so)
        backend.on("/api/products/get_product_shop_addresses", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "product_shop_addresses");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (ShopApi.toInt(params.get("is_only_default")) != 1 || all.getJSONObject(i).getInt("is_default") == 1) {
                    found.put(all.get(i));
                }
            }
            return BackendStandIn.ok().put("product_shop_addresses", found);
        });
        // a new address (or the one of address_id changed), its regions named from the platform's regions
        backend.on("/api/products/edit_product_shop_address", (params, shop) -> {
            JSONObject address = region(shop, params);
            if (address == null) {
                return BackendStandIn.error(20032, "请选择所在区域");
            }
            if (ShopApi.blank(params.get("consignee")) || ShopApi.blank(params.get("mobile")) || ShopApi.blank(params.get("address"))) {
                return BackendStandIn.error(20033, "请填写收货人、电话和地址");
            }
            JSONArray all = BackendStandIn.list(shop, "product_shop_addresses");
            JSONObject held = ShopApi.find(shop, "product_shop_addresses", params.get("address_id"));
            if (held == null) {
                held = new JSONObject().put("_id", "product_shop_address_" + (all.length() + 1));
                shop.put("product_shop_addresses", all.put(held));
            }
            int isDefault = ShopApi.toInt(params.get("is_default"));
            for (int i = 0; isDefault == 1 && i < all.length(); i++) {
                all.getJSONObject(i).put("is_default", 0);
            }
            for (String key : new String[]{"consignee", "mobile", "address", "postcode"}) {
                held.put(key, PlatformOrderApi.value(params, key));
            }
            for (String l : LEVELS) {
                held.put(l, address.get(l));
            }
            return BackendStandIn.ok().put("product_shop_address", held.put("is_default", isDefault));
        });
        backend.on("/api/products/delete_product_shop_address", (params, shop) -> {
            return ShopApi.remove(shop, "product_shop_addresses", params.get("address_id")) != null ? BackendStandIn.ok()
                    : BackendStandIn.error(20034, "收货地址不存在");
        });
        // the oil the shop keeps at the platform (its 机油池)
        backend.on("/api/product_stores/get_product_stores", (params, shop) -> BackendStandIn.ok()
                .put("product_stores", BackendStandIn.list(shop, "product_stores")));
        // 变动记录: the changes of what the shop keeps at the platform (of one kept goods when asked), newest first
        backend.on("/api/product_stores/get_product_store_logs", (params, shop) -> {
            JSONArray logs = ShopApi.newestFirst(shop, "product_store_logs");
            JSONArray found = new JSONArray();
            for (int i = 0; i < logs.length(); i++) {
                JSONObject store = logs.getJSONObject(i).optJSONObject("product_store");
                if (ShopApi.blank(params.get("product_store_id")) || store != null && store.optString("_id").equals(params.get("product_store_id"))) {
                    found.put(logs.get(i));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "product_store_logs", found, params);
        });
        // the shop's mall coupons (of the asked status: 1 not used yet, 10 used)
        backend.on("/api/coupons/coupons_new", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "platform_coupons");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (ShopApi.blank(params.get("status")) || all.getJSONObject(i).optInt("status") == ShopApi.toInt(params.get("status"))) {
                    found.put(all.get(i));
                }
            }
            return ShopApi.countedPage("coupons", found, params);
        });

        // the order: each asked goods item at the platform's price to shops, taken from its stock, or a service's plan
        // (ServiceApi: nothing to deliver, it stays inactive until paid), less the litres an item takes off a 机油池 it is
        // covered by (store_id, store_count), valued as OrderMsg values them, and less a kind's mall coupon (coupon_id), which
        // is used up; unpaid, or paid from 米米余额 where paymethod 3 is sent (refused before anything is taken where the
        // balance is short of the sum due). The order keeps each part of its price (the goods, the litres and their value, the coupon and
        // its title, the amount due) and its delivery's region
        backend.on("/api/products/post_order", (params, shop) -> {
            JSONObject region = "2".equals(params.get("delivery_type")) ? region(shop, params) : null;
            boolean delivered = region != null && !ShopApi.blank(params.get("consignee")) && !ShopApi.blank(params.get("address"));
            JSONObject category = ShopApi.find(shop, "categories", "category_mall");
            JSONArray items = new JSONArray();
            double sum = 0;
            double goodsSum = 0;
            double storeSum = 0;
            int storeCnt = 0;
            double couponSum = 0;
            Map<String, Integer> litresTaken = new java.util.HashMap<>();
            Map<String, Double> kindSums = new java.util.HashMap<>(); // each kind's amount before its coupon
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Matcher m = QUANTITY.matcher(entry.getKey());
                if (!m.matches()) {
                    continue;
                }
                int quantity = ShopApi.toInt(entry.getValue());
                JSONObject[] found = item(shop, m.group(2));
                JSONObject[] plan = found == null ? ServiceApi.plan(m.group(2)) : null;
                if (plan != null && quantity > 0) {
                    found = plan;
                    category = plan[0].getJSONObject("category");
                } else if (!delivered) {
                    return BackendStandIn.error(20035, "请完善收货信息");
                } else if (found == null || quantity <= 0 || quantity > found[1].getInt("inventory")) {
                    return BackendStandIn.error(20036, "库存不足");
                }
                JSONObject item = new JSONObject().put("_id", m.group(2)).put("product_id", found[0].getString("_id")).put("name", found[0].getString("name"))
                        .put("product", product(found[0])).put("metadata_value", found[1].get("metadata_value"))
                        .put("quantity", quantity).put("sale", quantity).put("channel_price", found[1].getDouble("channel_price")).put("category", found[0].get("category"));
                double itemSum = quantity * found[1].getDouble("channel_price");
                goodsSum += itemSum;
                String storeKey = "categories[" + m.group(1) + "][product_items][" + m.group(2) + "]";
                if (!ShopApi.blank(params.get(storeKey + "[store_id]"))) {
                    JSONObject store = ShopApi.find(shop, "product_stores", params.get(storeKey + "[store_id]"));
                    int litres = ShopApi.toInt(params.get(storeKey + "[store_count]"));
                    int perItem = found[1].optInt("calculate_cnt", 1);
                    if (store == null || !covers(store, m.group(2)) || litres <= 0 || litres > quantity * perItem
                            || litres + litresTaken.getOrDefault(store.getString("_id"), 0) > store.getInt("count")) {
                        return BackendStandIn.error(20045, "机油池余量不足");
                    }
                    litresTaken.merge(store.getString("_id"), litres, Integer::sum);
                    // as OrderMsg._selectStore values them: the litres × the item's price ÷ its litres per item (no shop discount held)
                    double litresSum = litres * found[1].getDouble("price") / perItem;
                    itemSum -= litresSum;
                    storeSum += litresSum;
                    storeCnt += litres;
                    item.put("store_id", store.getString("_id")).put("store_count", litres);
                }
                kindSums.merge(m.group(1), itemSum, Double::sum);
                items.put(item);
            }
            if (items.length() == 0) {
                return BackendStandIn.error(20037, "请选择商品");
            }
            java.util.List<JSONObject> coupons = new java.util.ArrayList<>();
            for (Map.Entry<String, Double> kind : kindSums.entrySet()) {
                double kindSum = kind.getValue();
                String couponId = params.get("categories[" + kind.getKey() + "][coupon_id]");
                if (!ShopApi.blank(couponId)) {
                    JSONObject coupon = ShopApi.find(shop, "platform_coupons", couponId);
                    if (coupon == null || !usable(coupon, kind.getKey(), kindSum)) {
                        return BackendStandIn.error(20046, "优惠券不可用");
                    }
                    coupons.add(coupon);
                    // as OrderMsg._selectCoupon takes it: its value, at most the kind's amount
                    double off = Math.min(coupon.getDouble("value"), kindSum);
                    kindSum -= off;
                    couponSum += off;
                }
                sum += kindSum;
            }
            sum = TradeApi.cents(sum);
            boolean fromBalance = "3".equals(params.get("paymethod"));
            if (fromBalance && BalanceApi.settled(shop).getJSONObject("online_account").optDouble("balance", 0) < sum) {
                return BackendStandIn.error(40002, "余额不足");
            }
            take(shop, items, 1);
            for (JSONObject coupon : coupons) {
                coupon.put("status", 10).put("limit", coupon.getInt("limit") - 1).put("used_time", PlatformOrderApi.now());
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.has("store_id")) {
                    change(shop, ShopApi.find(shop, "product_stores", item.getString("store_id")), -item.getInt("store_count"), 2);
                }
            }
            JSONObject order = PlatformOrderApi.newOrder(shop, -1, sum).put("service_category", 1).put("product_items", items)
                    .put("main_product_category", category)
                    .put("delivery_type", delivered ? 2 : 0).put("paymethod", ShopApi.toInt(params.get("paymethod")))
                    .put("remark", PlatformOrderApi.value(params, "remark"))
                    .put("delivery", delivered ? delivery(params, "", region) : null)
                    .put("product_sum", TradeApi.cents(goodsSum)).put("store_sum", TradeApi.cents(storeSum)).put("store_cnt", storeCnt)
                    .put("coupon_sum", TradeApi.cents(couponSum)).put("coupon", coupons.isEmpty() ? null : new JSONObject()
                            .put("_id", coupons.get(0).getString("_id")).put("title", coupons.get(0).getString("title")));
            if (fromBalance) {
                PlatformOrderApi.paidFromBalance(shop, order);
            }
            return BackendStandIn.ok().put("order", order);
        });
        // the code to pay an unpaid order by: a page of the stand-in naming it (nothing pays it here)
        backend.on("/api/orders/pay_consum_trade_url", (params, shop) -> {
            JSONObject order = ShopApi.find(shop, "platform_orders", params.get("order_id"));
            if (order == null || order.getInt("payment_status") != 1 || order.getInt("status") == 100) {
                return BackendStandIn.error(20038, "订单不存在或无需支付");
            }
            return BackendStandIn.ok().put("url", backend.url() + "/pay?order=" + order.getString("barcode"));
        });
        // 对公转款: the shop's proof of its transfer for an unpaid order (a JSON body: order_id, payment_vouchers), kept on the
        // order, which stays unpaid until the platform confirms the transfer
        backend.on("/api/products/post_order_payment_vouchers", (params, shop) -> {
            JSONObject body = new JSONObject(params.containsKey("json") ? params.get("json") : "{}");
            JSONObject order = ShopApi.find(shop, "platform_orders", body.optString("order_id"));
            if (order == null || order.getInt("payment_status") != 1 || order.getInt("status") == 100) {
                return BackendStandIn.error(20038, "订单不存在或无需支付");
            }
            JSONArray vouchers = body.optJSONArray("payment_vouchers");
            if (vouchers == null || vouchers.length() == 0) {
                return BackendStandIn.error(20041, "请先选择转账凭证");
            }
            order.put("payment_vouchers", vouchers);
            return BackendStandIn.ok();
        });
        // a platform order, by its id or barcode
        backend.on("/api/products/order_detail", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "platform_orders");
            for (int i = 0; i < all.length(); i++) {
                JSONObject order = all.getJSONObject(i);
                if (order.getString("_id").equals(params.get("order_id")) || order.getString("barcode").equals(params.get("barcode"))) {
                    return BackendStandIn.ok().put("order", order);
                }
            }
            return BackendStandIn.error(20039, "订单不存在");
        });
    }

    /**
     * An ordinary goods item (service_category 3) bought at once for a customer (OrderDetails3Activity, through
     * /api/products/purchase): at a price to the customer between the platform's price to shops and the list price,
     * delivered to the shop (delivery_type 1, the customer's mobile) or to the customer (2, a region of the shop's).
     * Taken from the platform's stock; unpaid.
     */
    static JSONObject purchase(Map<String, String> params, JSONObject shop) throws JSONException {
        JSONArray items = new JSONArray();
        double least = 0;
        double most = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Matcher m = ITEM_QUANTITY.matcher(entry.getKey());
            if (!m.matches()) {
                continue;
            }
            int quantity = ShopApi.toInt(entry.getValue());
            JSONObject[] found = item(shop, m.group(1));
            if (found == null || found[0].getInt("service_category") != 3 || quantity <= 0 || quantity > found[1].getInt("inventory")) {
                return BackendStandIn.error(20036, "库存不足");
            }
            least += quantity * found[1].getDouble("channel_price");
            most += quantity * found[1].getDouble("price");
            items.put(new JSONObject().put("_id", m.group(1)).put("name", found[0].getString("name")).put("quantity", quantity).put("sale", quantity)
                    .put("product", product(found[0])).put("metadata_value", found[1].get("metadata_value"))
                    .put("price", found[1].getDouble("price")).put("channel_price", found[1].getDouble("channel_price")));
        }
        if (items.length() == 0) {
            return BackendStandIn.error(20037, "请选择商品");
        }
        double sum = ShopApi.toDouble(params.get("trade_sum"));
        if (!(sum >= least - 0.005 && sum <= most + 0.005)) {
            return BackendStandIn.error(20040, "订单价格不正确");
        }
        int delivery = ShopApi.toInt(params.get("delivery_type"));
        JSONObject region = delivery == 2 ? region(shop, params) : null;
        if (delivery == 1 ? ShopApi.blank(params.get("contact_mobile")) : region == null || ShopApi.blank(params.get("consignee"))
                || ShopApi.blank(params.get("mobile")) || ShopApi.blank(params.get("address"))) {
            return BackendStandIn.error(20035, "请完善收货信息");
        }
        take(shop, items, 1);
        JSONObject order = PlatformOrderApi.newOrder(shop, -1, (float) sum).put("service_category", 3).put("product_items", items)
                .put("main_product_category", ShopApi.find(shop, "categories", "category_mall")).put("delivery_type", delivery)
                .put("remark", PlatformOrderApi.value(params, "remark"));
        if (delivery == 1) {
            order.put("contact_mobile", params.get("contact_mobile"));
        } else {
            order.put("delivery", delivery(params, "", region));
        }
        return PlatformOrderApi.merged(order);
    }

    /**
     * A 钣喷 order (service_category 2, OrderDetails2Activity) for a customer's car of the platform's catalogue (model_id, its
     * plate): the chosen parts of the 钣喷 goods, each at its prices, at a price to the customer between their prices to shops
     * and their list prices; the car fetched (collect_type 2) and brought back (delivery_type 3) at a region of the shop's, and
     * unless both, taken to and from a 钣喷厂 (garage_id); on the chosen day (collect_time) and section. Unpaid.
     */
    static JSONObject sheetMetal(Map<String, String> params, JSONObject shop) throws JSONException {
        JSONArray items = new JSONArray();
        JSONObject product = null;
        double least = 0;
        double most = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Matcher m = ITEM_QUANTITY.matcher(entry.getKey());
            if (!m.matches()) {
                continue;
            }
            JSONObject[] found = item(shop, m.group(1));
            if (found == null || found[0].getInt("service_category") != 2 || product != null && product != found[0]) {
                return BackendStandIn.error(20037, "请选择维修部位");
            }
            product = found[0];
        }
        if (product == null) {
            return BackendStandIn.error(20037, "请选择维修部位");
        }
        JSONArray parts = product.getJSONArray("product_items"); // the sent parts, in the car's order
        for (int i = 0; i < parts.length(); i++) {
            JSONObject part = parts.getJSONObject(i);
            if (params.containsKey("product_items[" + part.getString("_id") + "][quantity]")) {
                least += part.getDouble("channel_price");
                most += part.getDouble("price");
                items.put(new JSONObject(part.toString()).put("quantity", 1).put("product", product(product)));
            }
        }
        double sum = ShopApi.toDouble(params.get("trade_sum"));
        if (!(sum >= least - 0.005 && sum <= most + 0.005)) {
            return BackendStandIn.error(20040, "订单价格不正确");
        }
        JSONObject model = ShopApi.find(shop, "platform_auto_models", params.get("model_id"));
        if (model == null || ShopApi.blank(params.get("collect_number"))) {
            return BackendStandIn.error(20106, "请选择车型并输入车牌号");
        }
        boolean collected = "2".equals(params.get("collect_type"));
        boolean delivered = "3".equals(params.get("delivery_type"));
        JSONObject garage = ShopApi.find(shop, "platform_garages", params.get("garage_id"));
        if (garage == null && !(collected && delivered)) {
            return BackendStandIn.error(20042, "请选择钣喷厂");
        }
        JSONObject from = region(shop, params, "collect_");
        JSONObject to = region(shop, params, "");
        if (ShopApi.blank(params.get("consignee")) || ShopApi.blank(params.get("mobile"))
                || collected && (from == null || ShopApi.blank(params.get("collect_address"))) || delivered && (to == null || ShopApi.blank(params.get("address")))) {
            return BackendStandIn.error(20035, "请完善接还车信息");
        }
        JSONObject section = ShopApi.find(shop, "platform_service_time_sections", params.get("service_time_section"));
        long day = (long) ShopApi.toDouble(params.get("collect_time"));
        if (section == null || day <= 0) {
            return BackendStandIn.error(20032, "请选择接车时间");
        }
        JSONObject car = PlatformOrderApi.license(params.get("collect_province"), params.get("collect_number"));
        JSONObject order = PlatformOrderApi.newOrder(shop, -1, sum).put("service_category", 2).put("product_items", items).put("orig_trade_sum", least)
                .put("main_product_category", product.get("category")).put("auto_model", PlatformOrderApi.orderedModel(shop, model))
                .put("auto_license", car).put("collect_license", car)
                .put("garage", garage == null ? null : new JSONObject().put("_id", garage.getString("_id")).put("name", garage.getString("name")))
                .put("collect_type", collected ? 2 : 10).put("delivery_type", delivered ? 3 : 10)
                .put("collect_address", delivery(params, "collect_", collected ? from : null)).put("delivery", delivery(params, "", delivered ? to : null))
                .put("collect_time", time(day)).put("service_time_section", section).put("remark", PlatformOrderApi.value(params, "remark"));
        return PlatformOrderApi.merged(order);
    }

    /**
     * An order's delivery (or, prefix collect_, its pickup) to the sent consignee and mobile, and to the address in the named region
     * (its province, city and district names) unless that is null.
     */
    private static JSONObject delivery(Map<String, String> params, String prefix, JSONObject region) throws JSONException {
        JSONObject delivery = new JSONObject().put("consignee", params.get(prefix + "consignee")).put("mobile", params.get(prefix + "mobile"));
        return region == null ? delivery : delivery.put("region", new JSONObject().put("province", region.getJSONObject("province").get("name"))
                .put("city", region.getJSONObject("city").get("name")).put("district", region.getJSONObject("district").get("name"))
                .put("address", params.get(prefix + "address")));
    }

    /** The sent province_id, city_id and district_id named as the shop's region, or null when they are not the shop's. */
    private static JSONObject region(JSONObject shop, Map<String, String> params) throws JSONException {
        return region(shop, params, "");
    }

    /** As region(shop, params), of the ids sent under the prefix (collect_: the pickup's region). */
    private static JSONObject region(JSONObject shop, Map<String, String> params, String prefix) throws JSONException {
        JSONObject region = shop.getJSONObject("shop").getJSONObject("region");
        JSONObject named = new JSONObject();
        for (String l : LEVELS) {
            if (!String.valueOf(region.get(l)).equals(params.get(prefix + l + "_id"))) {
                return null;
            }
            named.put(l, new JSONObject().put("_id", params.get(prefix + l + "_id")).put("name", region.getString(l + "_name")));
        }
        return named;
    }

    /**
     * An unpaid order cancelled: the litres its items took off a 机油池 are given back to it (取消订单), the mall coupon it used,
     * and the goods it took to the platform's stock, no longer counted sold.
     */
    static void giveBack(JSONObject shop, JSONObject order) throws JSONException {
        JSONObject used = order.optJSONObject("coupon");
        JSONObject coupon = used == null ? null : ShopApi.find(shop, "platform_coupons", used.getString("_id"));
        if (coupon != null) {
            coupon.put("status", 1).put("limit", coupon.getInt("limit") + 1).remove("used_time");
        }
        JSONArray items = order.optJSONArray("product_items");
        take(shop, items == null ? new JSONArray() : items, -1);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject store = item.has("store_id") ? ShopApi.find(shop, "product_stores", item.getString("store_id")) : null;
            if (store != null) {
                change(shop, store, item.getInt("store_count"), 4);
            }
        }
    }

    /**
     * The platform's grant to the shop: a 机油池 of the mall's oil goods item, its litres (count, total, used) to be used
     * within a year of the grant, and the grant's log (系统派发).
     */
    private static void grant(JSONObject shop) throws JSONException {
        JSONObject[] oil = item(shop, OIL_ITEM);
        long now = System.currentTimeMillis() / 1000;
        int litres = 12;
        JSONObject covered = new JSONObject().put("_id", OIL_ITEM).put("product", product(oil[0]))
                .put("metadata_value", oil[1].get("metadata_value")).put("price", oil[1].get("price"))
                .put("channel_price", oil[1].get("channel_price")).put("calculate_cnt", oil[1].get("calculate_cnt"));
        JSONObject template = new JSONObject().put("_id", "product_store_template_1").put("name", "全合成机油池")
                .put("expires_in_unit", new JSONObject().put("unit", "year").put("value", 1))
                .put("product_items", new JSONArray().put(covered));
        JSONObject store = new JSONObject().put("_id", "product_store_1").put("product_store_template", template)
                .put("count", 0).put("total_cnt", 0).put("used_cnt", 0).put("count_logs", new JSONArray().put(new JSONObject()
                        .put("grant_cnt", litres).put("usable_cnt", 0).put("expire_time", time(now + 365L * 24 * 3600))));
        shop.put("product_stores", BackendStandIn.list(shop, "product_stores").put(store));
        change(shop, store, litres, 1);
    }

    /** The platform's mall coupon for the oil's kind (满200减30, for 90 days), in the keys its rows and OrderMsg read. */
    private static void coupon(JSONObject shop) throws JSONException {
        JSONObject kind = item(shop, OIL_ITEM)[0].getJSONObject("category");
        JSONObject coupon = new JSONObject().put("_id", "platform_coupon_1").put("status", 1).put("promotion_type", 5)
                .put("title", kind.getString("name") + "满减").put("value", 30).put("least_price", 200).put("limit", 1)
                .put("is_first_order", 0).put("is_category", 1)
                .put("category", new JSONObject().put("_id", kind.getString("_id")).put("name", kind.getString("name")))
                .put("expires", time(System.currentTimeMillis() / 1000 + 90L * 24 * 3600))
                .put("guide", new JSONArray().put("米米商城下单时使用，每单限用一张"));
        shop.put("platform_coupons", BackendStandIn.list(shop, "platform_coupons").put(coupon));
    }

    /** Whether the mall coupon takes off an order's kind of that amount, by Coupon._canUse's rules. */
    private static boolean usable(JSONObject coupon, String kindId, double amount) throws JSONException {
        return coupon.getInt("status") == 1 && coupon.getInt("promotion_type") == 5 && (coupon.getInt("is_category") == 0
                || coupon.getInt("is_category") == 1 && coupon.getJSONObject("category").getString("_id").equals(kindId))
                && coupon.getDouble("least_price") <= amount
                && coupon.getInt("limit") > 0 && coupon.getJSONObject("expires").getLong("sec") >= System.currentTimeMillis() / 1000;
    }

    /** Whether the 机油池 covers the goods item. */
    private static boolean covers(JSONObject store, String itemId) throws JSONException {
        JSONArray covered = store.getJSONObject("product_store_template").getJSONArray("product_items");
        for (int i = 0; i < covered.length(); i++) {
            if (covered.getJSONObject(i).getString("_id").equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Litres added to (or, negative, taken off) a 机油池, and the change logged as type (1 系统派发, 2 订单消费, 4 取消订单):
     * taken off the grants that expire first, given back to the last; a grant adds to the total, the rest to the used.
     */
    private static void change(JSONObject shop, JSONObject store, int litres, int type) throws JSONException {
        store.put("count", store.getInt("count") + litres);
        if (type == 1) {
            store.put("total_cnt", store.getInt("total_cnt") + litres);
        } else {
            store.put("used_cnt", store.getInt("used_cnt") - litres);
        }
        JSONArray grants = store.getJSONArray("count_logs");
        int left = Math.abs(litres);
        for (int i = 0; i < grants.length() && left > 0; i++) {
            JSONObject grant = grants.getJSONObject(litres < 0 ? i : grants.length() - 1 - i);
            int moved = Math.min(left, litres < 0 ? grant.getInt("usable_cnt") : grant.getInt("grant_cnt") - grant.getInt("usable_cnt"));
            grant.put("usable_cnt", grant.getInt("usable_cnt") + (litres < 0 ? -moved : moved));
            left -= moved;
        }
        JSONArray logs = BackendStandIn.list(shop, "product_store_logs");
        shop.put("product_store_logs", logs.put(new JSONObject().put("_id", "product_store_log_" + (logs.length() + 1))
                .put("product_store", store).put("type", type).put("count", litres).put("created", PlatformOrderApi.now())));
    }

    /** A time as the app's Created reads it. */
    private static JSONObject time(long sec) throws JSONException {
        return new JSONObject().put("sec", sec).put("usec", 0);
    }

    /**
     * Takes the ordered goods items (_id, quantity) from the platform's stock and counts them sold (sign 1), or gives them back
     * (-1); an item without stock (a service's plan, a 钣喷 part, a platform service's item) is passed over.
     */
    private static void take(JSONObject shop, JSONArray items, int sign) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject[] found = item(shop, items.getJSONObject(i).optString("_id"));
            if (found == null || !found[1].has("inventory")) {
                continue;
            }
            int quantity = sign * items.getJSONObject(i).getInt("quantity");
            found[1].put("inventory", found[1].getInt("inventory") - quantity);
            found[0].put("inventory", found[1].getInt("inventory")).put("sale", found[0].getInt("sale") + quantity);
        }
    }

    /** The product an order's item names: its name and alias. */
    private static JSONObject product(JSONObject product) throws JSONException {
        return new JSONObject().put("_id", product.getString("_id")).put("name", product.getString("name")).put("alias", product.opt("alias"));
    }

    /** The platform's goods product and its item of id itemId, or null. */
    private static JSONObject[] item(JSONObject shop, String itemId) throws JSONException {
        JSONArray products = BackendStandIn.list(shop, "platform_products");
        for (int i = 0; i < products.length(); i++) {
            JSONArray items = products.getJSONObject(i).optJSONArray("product_items");
            for (int j = 0; items != null && j < items.length(); j++) {
                if (items.getJSONObject(j).getString("_id").equals(itemId)) {
                    return new JSONObject[]{products.getJSONObject(i), items.getJSONObject(j)};
                }
            }
        }
        return null;
    }

    /**
     * The mall's categories (米米商城 and its kinds of supplies) and goods, as the platform gives every
     * shop: each goods has one item (标准装) with the platform's stock, its list price and its price to shops.
     * The platform's 洗车 category (the level-1 tile of list_style 1) holds its car-wash supplies too.
     */
    private static void catalogue(JSONObject shop) throws JSONException {
        JSONArray categories = BackendStandIn.list(shop, "categories");
        JSONObject wash = null;
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).optInt("level") == 1 && categories.getJSONObject(i).optInt("list_style") == 1) {
                wash = new JSONObject(categories.getJSONObject(i).toString());
            }
        }
        JSONObject mall = new JSONObject().put("_id", "category_mall").put("level", 1).put("name", "米米商城")
                .put("priority", categories.length() + 1).put("list_style", 0);
        categories.put(mall);
        // kind, name, list price, price to shops, stock, service category (1 bought through the cart, 3 an ordinary goods item bought at once),
        // litres per item (calculate_cnt; the oil's litres are what a 机油池 of it counts)
        String[][] goods = {{"洗车用品", "泡沫洗车液 20L", "260", "198", "50", "1", "1"}, {"美容养护", "镀晶蜡 500ml", "120", "85", "30", "1", "1"},
                {"汽车用品", "车载香薰 100ml", "68", "45", "20", "3", "1"}, {null, "洗车海绵 10只装", "30", "22", "100", "1", "1"},
                {null, "超细纤维洗车毛巾 10条装", "50", "36", "80", "1", "1"}, {"润滑油", "全合成机油 4L", "240", "240", "60", "1", "4"}};
        JSONArray products = BackendStandIn.list(shop, "platform_products");
        for (int i = 0; i < goods.length; i++) {
            JSONObject kind = wash;
            if (goods[i][0] != null) {
                kind = new JSONObject().put("_id", "category_mall_" + (i + 1)).put("level", 2)
                        .put("p_id", "category_mall").put("name", goods[i][0]).put("priority", i + 1).put("list_style", 0);
                categories.put(kind);
            } else if (wash == null) {
                continue; // no 洗车 category to hold it
            }
            float list = Float.parseFloat(goods[i][2]);
            float channel = Float.parseFloat(goods[i][3]);
            int stock = Integer.parseInt(goods[i][4]);
            products.put(new JSONObject().put("_id", "mall_product_" + (i + 1)).put("status", 1).put("name", goods[i][1])
                    .put("service_category", Integer.parseInt(goods[i][5])).put("min_sells", 1).put("sale", 0).put("inventory", stock)
                    .put("list_price", list).put("min_price", channel).put("max_price", list)
                    .put("category", kind).put("metadatas", new JSONArray())
                    .put("product_items", new JSONArray().put(new JSONObject().put("_id", "mall_item_" + (i + 1)).put("status", 1)
                            .put("metadata_value", "标准装").put("price", list).put("channel_price", channel)
                            .put("inventory", stock).put("calculate_cnt", Integer.parseInt(goods[i][6])))));
        }
        // the 钣喷 goods (service_category 2), of a kind of its own: an item for each of the 17 parts AutoPartsActivity lays out
        // on the car's picture, then the last for the whole car, each at its list price and its price to shops (no stock: a service)
        String[] parts = {"前保险杠", "后保险杠", "引擎盖", "后备箱盖", "车顶", "左前翼子板", "右前翼子板", "左前门", "右前门",
                "左后门", "右后门", "左后翼子板", "右后翼子板", "左侧裙", "右侧裙", "左后视镜", "右后视镜"};
        JSONObject paint = new JSONObject().put("_id", "category_mall_" + (goods.length + 1)).put("level", 2).put("p_id", "category_mall")
                .put("name", "钣金喷漆").put("priority", goods.length + 1).put("list_style", 0);
        categories.put(paint);
        JSONArray partItems = new JSONArray();
        for (int i = 0; i <= parts.length; i++) {
            int price = i == parts.length ? 4800 : i >= 15 ? 150 : 400;
            partItems.put(new JSONObject().put("_id", "mall_item_part_" + (i + 1)).put("status", 1)
                    .put("metadata_value", i == parts.length ? "全车喷漆" : parts[i]).put("price", price).put("channel_price", price * 4 / 5));
        }
        products.put(new JSONObject().put("_id", "mall_product_" + (goods.length + 1)).put("status", 1).put("name", "钣金喷漆")
                .put("service_category", 2).put("sale", 0).put("list_price", 150).put("min_price", 120).put("max_price", 4800)
                .put("category", paint).put("metadatas", new JSONArray()).put("product_items", partItems));
        shop.put("categories", categories).put("platform_products", products);
    }
}
