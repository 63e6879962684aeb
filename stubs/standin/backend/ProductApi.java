/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's goods
 * (GoodsManageActivity, GoodsActivity), its services (ServiceManageActivity, ServiceActivity), its
 * stock moves and their records (StockInAndOutActivity, the stock record screens, returns from an
 * order, each goods' 库存明细), its suppliers, its purchases and their settling. Computed from the request and the shop data it holds.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class ProductApi {

    private ProductApi() {
    }

    static void register(BackendStandIn backend) {
        registerGoods(backend);
        registerServices(backend);
        registerStock(backend);
        registerSuppliers(backend);
    }

    private static void registerGoods(BackendStandIn backend) {
        // the goods list: by keyword (name, barcode, brand), only those under their warning level when asked (库存提醒), with their costs and worth as 库存查询 gives them
        backend.on("/api/shop_products/get_shop_products", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "products");
            String keyword = params.get("keyword");
            boolean warned = "1".equals(params.get("is_warning"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                boolean match = keyword == null || (p.optString("name") + p.optString("barcode") + p.optString("brand")).contains(keyword);
                if (match && (!warned || p.optInt("stock") < p.optInt("stock_warning"))) {
                    found.put(warned ? costed(new JSONObject(p.toString()), shop) : p);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "shop_product_items", found, params);
        });
        // the highest barcode the shop holds (a new shop starts its numbers at P0000)
        backend.on("/api/shop_products/get_max_barcode", (params, shop) -> {
            String max = "P0000";
            JSONArray all = BackendStandIn.list(shop, "products");
            for (int i = 0; i < all.length(); i++) {
                String code = all.getJSONObject(i).optString("barcode");
                if (digits(code) > digits(max)) {
                    max = code;
                }
            }
            return BackendStandIn.ok().put("barcode", max);
        });
        backend.on("/api/shop_products/add_shop_product", (params, shop) -> {
            if (store(shop, params.get("store_id")) == null) {
                return BackendStandIn.error(20101, "仓库不存在");
            }
            if (ShopApi.blank(params.get("name")) || ShopApi.blank(params.get("barcode"))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray all = BackendStandIn.list(shop, "products");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("barcode").equals(params.get("barcode"))) {
                    return BackendStandIn.error(20102, "商品编号已存在");
                }
            }
            JSONObject product = fill(new JSONObject().put("_id", "product_" + (all.length() + 1)).put("barcode", params.get("barcode"))
                    .put("stock", ShopApi.toInt(params.get("stock"))).put("cost", number(params.get("cost")))
                    .put("last_cost", number(params.get("cost"))), params);
            shop.put("products", all.put(product));
            return BackendStandIn.ok().put("product", product);
        });
        // an edit keeps the barcode, stock and cost; is_deleted takes the goods off the list
        backend.on("/api/shop_products/edit_shop_product", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "products");
            for (int i = 0; i < all.length(); i++) {
                JSONObject product = all.getJSONObject(i);
                if (product.getString("_id").equals(params.get("shop_product_item_id"))) {
                    if ("1".equals(params.get("is_deleted"))) {
                        all.remove(i);
                        return BackendStandIn.ok().put("product", product);
                    }
                    return BackendStandIn.ok().put("product", fill(product, params));
                }
            }
            return BackendStandIn.error(20103, "商品不存在");
        });
    }

    private static JSONObject fill(JSONObject product, Map<String, String> params) throws JSONException {
        product.put("name", params.get("name")).put("brand", params.get("brand")).put("unit", params.get("unit"))
                .put("price", number(params.get("price"))).put("stock_warning", ShopApi.toInt(params.get("stock_warning")))
                .put("commission_type", ShopApi.toInt(params.get("commission_type")))
                .put("commission_value", number(params.get("commission_value")))
                .put("is_forbidden", ShopApi.toInt(params.get("is_forbidden")));
        if (params.containsKey("metadata[0][value]")) {
            product.put("metadata", new JSONArray().put(new JSONObject().put("hash", params.get("metadata[0][hash]"))
                    .put("value", params.get("metadata[0][value]"))));
        }
        return product;
    }

    private static void registerServices(BackendStandIn backend) {
        // the services of one business type (by its alias), or all of them
        backend.on("/api/shops/businesses", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "businesses");
            String alias = params.get("basic_business_type_alias");
            for (int i = 0; i < all.length(); i++) {
                JSONObject type = all.getJSONObject(i).optJSONObject("type");
                if (ShopApi.blank(alias) || (type != null && alias.equals(type.optString("alias")))) {
                    found.put(DeviceApi.withUnreadClues(shop, all.getJSONObject(i)));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "businesses", found, params);
        });
        // the main business types: the platform's, but the "others" (收款) types
        backend.on("/api/shops/basic_business_types", (params, shop) -> {
            JSONArray types = new JSONArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            JSONArray all = platformTypes(shop);
            for (int i = 0; i < all.length(); i++) {
                JSONObject type = all.getJSONObject(i);
                if (type.optString("alias").startsWith("others") || !seen.add(type.optString("alias"))) {
                    continue;
                }
                types.put(basicType(type));
            }
            return BackendStandIn.ok().put("basic_business_types", types);
        });
        // the next free service number after the highest one held (S0000 for the first)
        backend.on("/api/shops/get_max_service_number", (params, shop) -> {
            int max = 0;
            JSONArray all = BackendStandIn.list(shop, "businesses");
            for (int i = 0; i < all.length(); i++) {
                max = Math.max(max, digits(all.getJSONObject(i).optString("service_number")));
            }
            return BackendStandIn.ok().put("service_number", String.format("FW%04d", max + 1));
        });
        backend.on("/api/shops/add_shop_business", (params, shop) -> {
            JSONObject type = typeById(shop, params.get("basic_business_type_id"));
            if (type == null || ShopApi.blank(params.get("name"))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray all = BackendStandIn.list(shop, "businesses");
            JSONObject business = fillService(new JSONObject().put("_id", "business_" + (all.length() + 1)).put("status", 1)
                    .put("type", basicType(type).put("is_deletable", true)), params);
            business.put("has_gallery", "1".equals(params.get("has_business_gallery")));
            if (params.containsKey("business_gallery[status]")) {
                business.put("business_gallery", gallery(business.getString("_id"), params));
            }
            shop.put("businesses", all.put(business));
            return answer(business);
        });
        backend.on("/api/shops/edit_shop_business", (params, shop) -> {
            JSONObject business = ShopApi.find(shop, "businesses", params.get("shop_business_id"));
            if (business == null) {
                return BackendStandIn.error(20104, "服务不存在");
            }
            JSONObject type = typeById(shop, params.get("basic_business_type_id"));
            if (type != null) {
                business.put("type", basicType(type).put("is_deletable", business.getJSONObject("type").optBoolean("is_deletable")));
            }
            // 添加业务 saving a service that is already held (or its edit) sends the gallery as add_shop_business does
            if (params.containsKey("business_gallery[status]")) {
                JSONObject held = business.optJSONObject("business_gallery");
                JSONObject gallery = gallery(business.getString("_id"), params);
                business.put("has_gallery", true).put("business_gallery", held == null ? gallery : gallery.put("created", held.get("created")));
            }
            return answer(fillService(business, params));
        });
        backend.on("/api/shops/delete_shop_business", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "businesses");
            for (int i = 0; i < all.length(); i++) {
                JSONObject business = all.getJSONObject(i);
                if (business.getString("_id").equals(params.get("shop_business_id"))) {
                    if (!business.getJSONObject("type").optBoolean("is_deletable")) {
                        return BackendStandIn.error(20105, "系统服务不可删除");
                    }
                    all.remove(i);
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.error(20104, "服务不存在");
        });
        // 业务排序 / 店铺展示: each gallery sent (business_gallery_ids[i], or one as business_gallery_ids[]) takes its priority
        // (business_gallery_priorities), by which 业务营销 lists them, and its status (business_gallery_status) where sent
        backend.on("/api/shops/edit_shop_business_galleries_priority", (params, shop) -> {
            for (int i = 0; item(params, "business_gallery_ids", i) != null; i++) {
                JSONObject owner = owner(shop, item(params, "business_gallery_ids", i));
                if (owner != null) {
                    JSONObject gallery = owner.getJSONObject("business_gallery");
                    gallery.put("priority", ShopApi.toInt(item(params, "business_gallery_priorities", i)));
                    if (item(params, "business_gallery_status", i) != null) {
                        gallery.put("status", ShopApi.toInt(item(params, "business_gallery_status", i)));
                    }
                }
            }
            return BackendStandIn.ok();
        });
    }

    /** The business whose gallery (business_gallery) has the id, or null. */
    static JSONObject owner(JSONObject shop, String galleryId) throws JSONException {
        JSONArray all = BackendStandIn.list(shop, "businesses");
        for (int b = 0; b < all.length(); b++) {
            JSONObject gallery = all.getJSONObject(b).optJSONObject("business_gallery");
            if (gallery != null && gallery.getString("_id").equals(galleryId)) {
                return all.getJSONObject(b);
            }
        }
        return null;
    }

    /** The i-th value of an array parameter, sent indexed (name[i]) or, the first only, as name[]. */
    private static String item(Map<String, String> params, String name, int i) {
        String value = params.get(name + "[" + i + "]");
        return value == null && i == 0 ? params.get(name + "[]") : value;
    }

    /** ServiceActivity reads the saved service from the answer's top level. */
    private static JSONObject answer(JSONObject business) throws JSONException {
        JSONObject answer = new JSONObject(business.toString());
        return answer.put("rt", 1);
    }

    private static JSONObject fillService(JSONObject business, Map<String, String> params) throws JSONException {
        if (!ShopApi.blank(params.get("name"))) {
            business.put("name", params.get("name"));
        }
        return business.put("service_number", params.get("service_number")).put("price", number(params.get("price")))
                .put("commission_type", ShopApi.toInt(params.get("commission_type")))
                .put("commission_value", number(params.get("commission_value"))).put("disabled", ShopApi.toInt(params.get("disabled")));
    }

    /** The business's gallery as 添加业务 sends it (business_gallery[...]), kept as 业务营销 reads it: shown when its status is 1 (上架), with its cover, album and sale options (their list only when some are sent). */
    private static JSONObject gallery(String businessId, Map<String, String> params) throws JSONException {
        String at = "business_gallery";
        JSONObject gallery = new JSONObject().put("_id", "gallery_" + businessId).put("status", ShopApi.toInt(params.get(at + "[status]")))
                .put("is_show_on_advertisement", ShopApi.toInt(params.get(at + "[is_show_on_advertisement]"))).put("name", params.get(at + "[name]"))
                .put("description", params.get(at + "[description]")).put("priority", ShopApi.toInt(params.get(at + "[priority]")))
                .put("created", PlatformOrderApi.now());
        if (params.containsKey(at + "[image_cover][url]")) {
            gallery.put("image_cover", image(params, at + "[image_cover]"));
        }
        JSONArray images = new JSONArray();
        for (int i = 0; params.containsKey(at + "[images][" + i + "][url]"); i++) {
            images.put(image(params, at + "[images][" + i + "]").put("priority", ShopApi.toInt(params.get(at + "[images][" + i + "][priority]"))));
        }
        JSONArray sales = new JSONArray();
        for (int i = 0; params.containsKey(at + "[sale_categorys][" + i + "][name]"); i++) {
            sales.put(new JSONObject().put("name", params.get(at + "[sale_categorys][" + i + "][name]"))
                    .put("price", number(params.get(at + "[sale_categorys][" + i + "][price]"))));
        }
        gallery.put("images", images);
        return sales.length() == 0 ? gallery : gallery.put("sale_categorys", sales);
    }

    private static JSONObject image(Map<String, String> params, String at) throws JSONException {
        return new JSONObject().put("url", params.get(at + "[url]")).put("type", ShopApi.toInt(params.get(at + "[type]")))
                .put("brief", params.get(at + "[brief]")).put("first_frame_url", params.get(at + "[first_frame_url]"));
    }

    private static JSONObject typeById(JSONObject shop, String id) throws JSONException {
        JSONArray all = platformTypes(shop);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString("_id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The platform's business types: those of the shop's services, and the kinds the service screens tell from the washes (美容 2, 保养 3, 其他 10, numbered as the app reads them), which the shop may have no service of yet. */
    private static JSONArray platformTypes(JSONObject shop) throws JSONException {
        JSONArray types = new JSONArray();
        JSONArray all = BackendStandIn.list(shop, "businesses");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optJSONObject("type") != null) {
                types.put(all.getJSONObject(i).getJSONObject("type"));
            }
        }
        String[][] kinds = {{"car_beauty", "美容", "2"}, {"car_maintain", "保养", "3"}, {"car_other", "其他", "10"}};
        for (String[] kind : kinds) {
            types.put(new JSONObject().put("_id", "type_" + kind[0]).put("alias", kind[0]).put("name", kind[1])
                    .put("basic_type", Integer.parseInt(kind[2])).put("is_deletable", true));
        }
        return types;
    }

    /** A business type as the service screens read it, with the basic type the platform numbers it by (ShopApi.newShop, platformTypes). */
    private static JSONObject basicType(JSONObject type) throws JSONException {
        return new JSONObject().put("_id", type.optString("_id")).put("alias", type.optString("alias")).put("name", type.optString("name"))
                .put("basic_name", type.optString("name")).put("basic_type", type.optInt("basic_type"))
                .put("is_name_editable", true).put("is_price_editable", true).put("is_deletable", type.optBoolean("is_deletable"));
    }

    private static void registerStock(BackendStandIn backend) {
        // a stock move: in (1 purchase, 101 other), out (2, 201-204), a count (3), goods back from an order (4, into stock only
        // the lines whose 入库 need_entry is 1)
        backend.on("/api/shop_products/append_shop_products", (params, shop) -> {
            JSONObject store = store(shop, params.get("store_id"));
            int type = ShopApi.toInt(params.get("type"));
            JSONObject order = type == 4 ? ShopApi.find(shop, "orders", params.get("order_id")) : null;
            if (store == null || (type == 4 && order == null)) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray lines = new JSONArray();
            for (int i = 0; i < 200; i++) {
                String id = params.get("product_items[" + i + "][_id]");
                if (id == null) {
                    continue;
                }
                JSONObject product = ShopApi.find(shop, "products", id);
                int n = ShopApi.toInt(params.get("product_items[" + i + "][stock]"));
                if (product == null || n <= 0 && type != 3 || n < 0) {
                    return BackendStandIn.error(20106, "商品数量有误");
                }
                int before = product.optInt("stock");
                int entry = type == 4 && "1".equals(params.get("product_items[" + i + "][need_entry]")) ? 1 : 0;
                int after = type == 3 ? n : type == 4 ? before + n * entry : type == 1 || type == 101 ? before + n : before - n;
                if (after < product.optInt("lock_stock")) {
                    return BackendStandIn.error(20107, product.optString("name") + "库存不足");
                }
                if (type == 4 && sold(order, id) < n) {
                    return BackendStandIn.error(20108, "退货数量不能大于购买数量");
                }
                double cost = number(params.get("product_items[" + i + "][cost]"));
                // the record's lines name the goods with their spec and the unit cost of the move (the record detail reads them);
                // a count's quantity is the figure counted
                lines.put(new JSONObject().put("product", product).put("line", new JSONObject().put("_id", id)
                        .put("product_item", new JSONObject().put("_id", id).put("name", product.optString("name"))
                                .put("barcode", product.optString("barcode")).put("unit", product.optString("unit"))
                                .put("metadata", product.optJSONArray("metadata")).put("cost", cost))
                        .put("quantity", n).put("original_quantity", before).put("final_quantity", after)
                        .put("cost", cost).put("need_entry", entry)));
            }
            if (lines.length() == 0) {
                return BackendStandIn.error(20106, "无商品");
            }
            double refund = type == 4 ? refund(order, params) : 0;
            if (refund < 0) {
                return BackendStandIn.error(20109, "退款金额有误");
            }
            JSONArray items = new JSONArray();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject product = lines.getJSONObject(i).getJSONObject("product");
                JSONObject line = lines.getJSONObject(i).getJSONObject("line");
                product.put("stock", line.getInt("final_quantity"));
                if (type != 4 || line.getInt("need_entry") == 1) { // a return not taken into stock moves none
                    moved(shop, type, product, line.getInt("original_quantity"), params).put("cost", line.getDouble("cost"));
                }
                if (type == 1 || type == 101) {
                    product.put("last_cost", line.getDouble("cost"));
                }
                if (type == 4) {
                    sale(order, line);
                    giveBack(order, line.getString("_id"), line.getInt("quantity"));
                }
                items.put(line);
            }
            JSONObject purchase = ShopApi.find(shop, "shop_purchases", params.get("purchase_id"));
            if (purchase != null) { // a purchase's goods taken into stock (立即入库)
                purchase.put("entry_store", 1);
            }
            JSONObject done = record(shop, type, store, items, params).put("has_refund", refund > 0 ? 1 : 0)
                    .put("auto_license", order == null ? null : order.optJSONObject("user_auto") == null ? null
                            : order.getJSONObject("user_auto").optJSONObject("auto_license"));
            if (order != null) { // the order a return took its goods back from, held for its 撤销 (not answered)
                shop.put("return_orders", (shop.has("return_orders") ? shop.getJSONObject("return_orders") : new JSONObject()).put(done.getString("_id"), order.getString("_id")));
            }
            return BackendStandIn.ok();
        });
        // 库存查询: the goods of the store with their stock, its cost range (it came in at) and worth; the totals
        backend.on("/api/shop_products/get_shop_store_products", (params, shop) -> {
            if (store(shop, params.get("store_id")) == null) {
                return BackendStandIn.error(20101, "仓库不存在");
            }
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "products");
            int stock = 0;
            double worth = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = new JSONObject(all.getJSONObject(i).toString());
                if (!ShopApi.blank(params.get("keyword")) && !(p.optString("name") + p.optString("barcode")).contains(params.get("keyword"))) {
                    continue;
                }
                int n = p.optInt("stock");
                found.put(costed(p, shop));
                stock += n;
                worth += n * p.optDouble("price", 0);
            }
            return ShopApi.page(BackendStandIn.ok().put("total_stock", stock).put("total_price", TradeApi.cents(worth)), "shop_product_items", found, params);
        });
        // a stock record undone (撤销): its goods' stock set back as before the move; a return's order counts its goods as not returned again
        backend.on("/api/shop_products/cancel_record", (params, shop) -> {
            JSONObject record = ShopApi.find(shop, "store_records", params.get("record_id"));
            if (record == null || record.getInt("is_canceled") == 1) {
                return BackendStandIn.error(20110, "记录不存在或已撤销");
            }
            JSONArray items = record.getJSONArray("product_items");
            int[] back = new int[items.length()];
            for (int i = 0; i < items.length(); i++) {
                JSONObject line = items.getJSONObject(i);
                JSONObject product = ShopApi.find(shop, "products", line.getString("_id"));
                back[i] = record.getInt("type") == 3 ? line.getInt("original_quantity")
                        : (product == null ? 0 : product.optInt("stock")) - (line.getInt("final_quantity") - line.getInt("original_quantity"));
                if (product == null || back[i] < product.optInt("lock_stock")) {
                    return BackendStandIn.error(20107, line.getJSONObject("product_item").optString("name") + "库存不足，不可撤销");
                }
            }
            JSONObject order = ShopApi.find(shop, "orders", shop.has("return_orders") ? shop.getJSONObject("return_orders").optString(record.getString("_id")) : null);
            for (int i = 0; i < items.length(); i++) {
                if (order != null) {
                    giveBack(order, items.getJSONObject(i).getString("_id"), -items.getJSONObject(i).getInt("quantity"));
                }
                if (record.getInt("type") == 4 && items.getJSONObject(i).optInt("need_entry") == 0) {
                    continue; // a return not taken into stock has no move to undo
                }
                JSONObject product = ShopApi.find(shop, "products", items.getJSONObject(i).getString("_id"));
                int before = product.optInt("stock");
                moved(shop, 10, product.put("stock", back[i]), before, params).put("related_record_log", new JSONObject().put("type", record.getInt("type")));
            }
            return BackendStandIn.ok().put("record", record.put("is_canceled", 1));
        });
        // the stock records: by kind (append = in, delivery = out), type, and log date
        backend.on("/api/shop_products/shop_store_record_list", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "store_records");
            int in = 0;
            int out = 0;
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject record = all.getJSONObject(i);
                long at = record.getJSONObject("log_date").getLong("sec");
                if ((ShopApi.blank(params.get("type_alias")) || params.get("type_alias").equals(record.getString("type_alias")))
                        && (ShopApi.blank(params.get("type")) || ShopApi.toInt(params.get("type")) == record.getInt("type"))
                        && ShopApi.within(params, at)) {
                    found.put(record);
                    JSONArray items = record.getJSONArray("product_items");
                    for (int j = 0; j < items.length(); j++) { // what each line moved in or out of stock
                        int n = items.getJSONObject(j).getInt("final_quantity") - items.getJSONObject(j).getInt("original_quantity");
                        if (n < 0) {
                            out -= n;
                        } else {
                            in += n;
                        }
                    }
                }
            }
            return ShopApi.page(BackendStandIn.ok().put("total_ent_num", in).put("total_out_num", out), "records", found, params);
        });
        // 库存明细: the moves of a goods' stock (of all goods when none is named), newest first; by in (record_type 1), out (2)
        // or count (3), by type, staff and time
        backend.on("/api/shop_products/get_shop_store_logs", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = ShopApi.newestFirst(shop, "store_logs");
            for (int i = 0; i < all.length(); i++) {
                JSONObject log = all.getJSONObject(i);
                int kind = log.getInt("type") == 3 ? 3 : log.getInt("quantity") >= 0 ? 1 : 2;
                JSONObject operator = log.optJSONObject("operater");
                if ((ShopApi.blank(params.get("shop_product_item_id")) || params.get("shop_product_item_id").equals(log.getJSONObject("product_item").getString("_id")))
                        && (ShopApi.blank(params.get("record_type")) || ShopApi.toInt(params.get("record_type")) == kind)
                        && (ShopApi.blank(params.get("type")) || ShopApi.toInt(params.get("type")) == log.getInt("type"))
                        && (ShopApi.blank(params.get("operater_id")) || operator != null && params.get("operater_id").equals(operator.optString("_id")))
                        && ShopApi.within(params, log.getJSONObject("created").getLong("sec"))) {
                    found.put(log);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "records", found, params);
        });
    }

    /** The goods p (callers hand a copy) with the cost range it came in at (its own and its standing 入库 lines'), what its stock cost and is worth. */
    private static JSONObject costed(JSONObject p, JSONObject shop) throws JSONException {
        JSONArray records = BackendStandIn.list(shop, "store_records");
        double min = p.optDouble("cost", 0);
        double max = min;
        for (int r = 0; r < records.length(); r++) {
            JSONObject record = records.getJSONObject(r);
            JSONArray lines = record.getJSONArray("product_items");
            for (int j = 0; j < lines.length() && record.getString("type_alias").equals("append") && record.getInt("is_canceled") == 0; j++) {
                if (lines.getJSONObject(j).getString("_id").equals(p.getString("_id"))) {
                    min = Math.min(min, lines.getJSONObject(j).optDouble("cost", min));
                    max = Math.max(max, lines.getJSONObject(j).optDouble("cost", max));
                }
            }
        }
        int n = p.optInt("stock");
        return p.put("min_cost", min).put("max_cost", max).put("total_cost", TradeApi.cents(n * p.optDouble("last_cost", 0)))
                .put("total_price", TradeApi.cents(n * p.optDouble("price", 0)));
    }

    /**
     * Books a move of the goods' stock, from before to what it holds now, for its 库存明细: the move's type (as its record's;
     * 2 a sale, 10 a move undone), and when params are sent the staff of operater_id and the remark.
     */
    static JSONObject moved(JSONObject shop, int type, JSONObject product, int before, Map<String, String> params) throws JSONException {
        JSONArray all = BackendStandIn.list(shop, "store_logs");
        int after = product.optInt("stock");
        JSONObject log = new JSONObject().put("_id", "store_log_" + (all.length() + 1)).put("type", type)
                .put("product_item", new JSONObject().put("_id", product.getString("_id")).put("name", product.optString("name"))
                        .put("metadata", product.optJSONArray("metadata")))
                .put("quantity", after - before).put("original_quantity", before).put("final_quantity", after)
                .put("created", new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0));
        if (params != null) {
            log.put("remark", params.get("remark")).put("operater", ShopApi.find(shop, "shop_employees", params.get("operater_id")));
        }
        shop.put("store_logs", all.put(log));
        return log;
    }

    /** Holds a stock record of the move and answers it. */
    private static JSONObject record(JSONObject shop, int type, JSONObject store, JSONArray items, Map<String, String> params) throws JSONException {
        JSONArray all = BackendStandIn.list(shop, "store_records");
        long now = System.currentTimeMillis() / 1000;
        long day = now;
        if (!ShopApi.blank(params.get("log_date"))) {
            try {
                day = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(params.get("log_date")).getTime() / 1000 + now % 86400;
            } catch (java.text.ParseException e) {
                day = now;
            }
        }
        String alias = type == 3 ? "check" : type == 4 || type == 1 || type == 101 ? "append" : "delivery";
        JSONObject record = new JSONObject().put("_id", "record_" + (all.length() + 1)).put("type", type).put("type_alias", alias)
                .put("barcode", String.format("R%06d", all.length() + 1)).put("product_items", items).put("shop_store", store)
                .put("remark", params.get("remark")).put("is_canceled", 0)
                .put("log_date", new JSONObject().put("sec", day).put("usec", 0)).put("created", new JSONObject().put("sec", now).put("usec", 0));
        JSONObject operator = ShopApi.find(shop, "shop_employees", params.get("operater_id"));
        if (operator != null) {
            record.put("operater", operator);
        }
        JSONObject supplier = ShopApi.find(shop, "suppliers", params.get("shop_supplier_id"));
        if (supplier != null) {
            record.put("shop_supplier", supplier);
        }
        shop.put("store_records", all.put(record));
        return record;
    }

    /** How many of the goods id the order sold and has not taken back yet. */
    private static int sold(JSONObject order, String id) throws JSONException {
        JSONArray items = order.getJSONObject("shop_product_template").optJSONArray("product_items");
        int n = 0;
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).optString("_id").equals(id)) {
                n += items.getJSONObject(i).optInt("quantity") - items.getJSONObject(i).optInt("returned");
            }
        }
        return n;
    }

    /** The order's sale of the line's goods, as 退货详情 reads it: the price it sold at and how many it sold. */
    private static void sale(JSONObject order, JSONObject line) throws JSONException {
        JSONArray items = order.getJSONObject("shop_product_template").getJSONArray("product_items");
        int n = 0;
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString("_id").equals(line.getString("_id"))) {
                n += items.getJSONObject(i).optInt("quantity", 1);
                line.put("price", items.getJSONObject(i).optDouble("price", 0));
            }
        }
        line.put("order_quantity", n);
    }

    /** Counts n of the goods id as returned to the order's lines (a negative n: a return undone, counted as sold again). */
    private static void giveBack(JSONObject order, String id, int n) throws JSONException {
        JSONArray items = order.getJSONObject("shop_product_template").getJSONArray("product_items");
        for (int i = 0; i < items.length() && n != 0; i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.optString("_id").equals(id)) {
                int back = n > 0 ? Math.min(n, item.optInt("quantity") - item.optInt("returned")) : Math.max(n, -item.optInt("returned"));
                item.put("returned", item.optInt("returned") + back);
                n -= back;
            }
        }
    }

    /** Pays back refund_items from the order's payments; the sum, or -1 when one is more than its payment still holds. */
    private static double refund(JSONObject order, Map<String, String> params) throws JSONException {
        JSONArray log = order.getJSONArray("payment_log");
        double sum = 0;
        for (int i = 0; i < 50; i++) {
            String uuid = params.get("refund_items[" + i + "][trade_log_uuid]");
            if (uuid == null) {
                continue;
            }
            double back = number(params.get("refund_items[" + i + "][refund_sum]"));
            for (int j = 0; j < log.length(); j++) {
                JSONObject payment = log.getJSONObject(j);
                if (payment.getString("trade_log_uuid").equals(uuid)) {
                    if (back <= 0 || payment.optDouble("refunded", 0) + back > payment.getDouble("single_payment_amount") + 0.001) {
                        return -1;
                    }
                    payment.put("refunded", TradeApi.cents(payment.optDouble("refunded", 0) + back));
                    sum += back;
                }
            }
        }
        order.put("refund_sum", TradeApi.cents(order.optDouble("refund_sum", 0) + sum)).put("paid_amount", TradeApi.cents(order.getDouble("paid_amount") - sum));
        return sum;
    }

    private static void registerSuppliers(BackendStandIn backend) {
        // the suppliers not deleted, the default one first
        backend.on("/api/suppliers/suppliers", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "suppliers");
            for (int pass = 1; pass >= 0; pass--) {
                for (int i = 0; i < all.length(); i++) {
                    JSONObject s = all.getJSONObject(i);
                    if (s.optInt("is_delete") == 0 && s.optInt("is_default") == pass) {
                        found.put(s);
                    }
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "shop_suppliers", found, params);
        });
        backend.on("/api/suppliers/add_supplier", (params, shop) -> {
            if (ShopApi.blank(params.get("supplier_name"))) {
                return BackendStandIn.error(20101, "请输入供货商名称");
            }
            JSONArray all = BackendStandIn.list(shop, "suppliers");
            JSONObject supplier = fillSupplier(shop, new JSONObject().put("_id", "supplier_" + (all.length() + 1)).put("is_delete", 0)
                    .put("status", 1).put("amount", number(params.get("ori_amount"))), params);
            shop.put("suppliers", all.put(supplier));
            return BackendStandIn.ok().put("shop_supplier", supplier);
        });
        backend.on("/api/suppliers/edit_supplier", (params, shop) -> {
            JSONObject supplier = ShopApi.find(shop, "suppliers", params.get("_id"));
            if (supplier == null || ShopApi.blank(params.get("supplier_name"))) {
                return BackendStandIn.error(20102, "供货商不存在");
            }
            return BackendStandIn.ok().put("shop_supplier", fillSupplier(shop, supplier, params));
        });
        backend.on("/api/suppliers/delete_supplier", (params, shop) -> {
            JSONObject supplier = ShopApi.find(shop, "suppliers", params.get("_id"));
            return supplier == null ? BackendStandIn.error(20102, "供货商不存在")
                    : BackendStandIn.ok().put("shop_supplier", supplier.put("is_delete", 1));
        });
        // 采购: the goods bought from a supplier at the given costs, owed to it until settled, not yet in stock
        backend.on("/api/shop_products/add_shop_purchase", (params, shop) -> {
            JSONObject supplier = ShopApi.find(shop, "suppliers", params.get("shop_supplier_id"));
            JSONObject operator = ShopApi.find(shop, "shop_employees", params.get("operater_id"));
            if (store(shop, params.get("store_id")) == null || supplier == null || operator == null) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray all = BackendStandIn.list(shop, "shop_purchases");
            String id = "purchase_" + (all.length() + 1);
            JSONArray items = new JSONArray();
            double amount = 0;
            for (int i = 0; params.containsKey("product_items[" + i + "][_id]"); i++) {
                JSONObject product = ShopApi.find(shop, "products", params.get("product_items[" + i + "][_id]"));
                int n = ShopApi.toInt(params.get("product_items[" + i + "][stock]"));
                double cost = number(params.get("product_items[" + i + "][cost]"));
                if (product == null || n <= 0 || cost < 0) {
                    return BackendStandIn.error(20106, "商品数量有误");
                }
                amount = TradeApi.cents(amount + n * cost);
                items.put(new JSONObject().put("_id", id + "_" + i).put("name", product.optString("name")).put("quantity", n).put("cost", cost)
                        .put("addNum", n).put("product_item", new JSONObject().put("_id", product.getString("_id")).put("name", product.optString("name"))
                                .put("barcode", product.optString("barcode")).put("unit", product.optString("unit")).put("metadata", product.optJSONArray("metadata"))));
            }
            if (items.length() == 0) {
                return BackendStandIn.error(20106, "无商品");
            }
            long now = System.currentTimeMillis() / 1000;
            JSONObject purchase = new JSONObject().put("_id", id).put("barcode", String.format("C%06d", all.length() + 1))
                    .put("amount", amount).put("shop_supplier", supplier).put("operater", operator).put("product_items", items)
                    .put("remark", params.get("remark")).put("is_canceled", 0).put("has_paid", 0).put("entry_store", 0)
                    .put("log_time", new JSONObject().put("sec", now).put("usec", 0)).put("created", new JSONObject().put("sec", now).put("usec", 0));
            owe(supplier, amount);
            shop.put("shop_purchases", all.put(purchase));
            return BackendStandIn.ok().put("shop_purchase", purchase);
        });
        // 采购记录: newest first; of a supplier, unpaid ones (payment_status 1), not yet stocked (entry_store 0), by barcode, supplier's name or goods
        backend.on("/api/suppliers/get_shop_purchases", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "shop_purchases");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject p = all.getJSONObject(i);
                long at = p.getJSONObject("log_time").getLong("sec");
                if ((ShopApi.blank(params.get("shop_supplier_id")) || params.get("shop_supplier_id").equals(p.getJSONObject("shop_supplier").getString("_id")))
                        && (!"1".equals(params.get("payment_status")) || p.getInt("has_paid") == 0 && p.getInt("is_canceled") == 0)
                        && (!"0".equals(params.get("entry_store")) || p.getInt("entry_store") == 0 && p.getInt("is_canceled") == 0)
                        && ShopApi.within(params, at)
                        && (ShopApi.blank(params.get("keyword")) || (p.getString("barcode") + p.getJSONObject("shop_supplier").optString("supplier_name") + p.getJSONArray("product_items")).contains(params.get("keyword")))) {
                    found.put(p);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "shop_purchases", found, params);
        });
        // a purchase undone: only while neither stocked nor paid; the supplier is owed that much less
        backend.on("/api/suppliers/cancel_shop_purchase", (params, shop) -> {
            JSONObject purchase = ShopApi.find(shop, "shop_purchases", params.get("purchase_id"));
            if (purchase == null || purchase.getInt("is_canceled") == 1 || purchase.getInt("entry_store") != 0 || purchase.getInt("has_paid") != 0) {
                return BackendStandIn.error(20111, "该单不可撤销");
            }
            JSONObject supplier = purchase.getJSONObject("shop_supplier");
            JSONObject held = ShopApi.find(shop, "suppliers", supplier.getString("_id"));
            owe(held, -purchase.getDouble("amount"));
            return BackendStandIn.ok().put("shop_purchase", purchase.put("is_canceled", 1));
        });
        // 结账 (AccountUnitPayActivity): the supplier's purchases named (shop_purchases[i]), or all it is owed (is_pay_all), paid in
        // full (trade_sum, promotion_sum the discount of it); owed that much less, settled that much more (累计结账), kept for 结账记录
        backend.on("/api/suppliers/pay_shop_purchases", (params, shop) -> {
            JSONObject supplier = ShopApi.find(shop, "suppliers", params.get("shop_supplier_id"));
            if (supplier == null) {
                return BackendStandIn.error(20102, "供货商不存在");
            }
            boolean all = "1".equals(params.get("is_pay_all"));
            java.util.Set<String> named = new java.util.HashSet<>();
            for (int i = 0; params.containsKey("shop_purchases[" + i + "]"); i++) {
                named.add(params.get("shop_purchases[" + i + "]"));
            }
            JSONArray paid = new JSONArray();
            JSONArray held = BackendStandIn.list(shop, "shop_purchases");
            for (int i = 0; i < held.length(); i++) {
                JSONObject p = held.getJSONObject(i);
                if (p.getJSONObject("shop_supplier").getString("_id").equals(supplier.getString("_id")) && p.getInt("is_canceled") == 0
                        && p.getInt("has_paid") == 0 && (all || named.contains(p.getString("_id")))) {
                    paid.put(p);
                }
            }
            double owed = all ? supplier.optDouble("amount", 0) : 0;
            for (int i = 0; !all && i < paid.length(); i++) {
                owed += paid.getJSONObject(i).getDouble("amount");
            }
            double sum = number(params.get("trade_sum"));
            double promotion = number(params.get("promotion_sum"));
            if (owed <= 0 || Math.abs(sum - owed) > 0.01 || promotion < 0 || promotion > sum) {
                return BackendStandIn.error(20112, "结账金额有误");
            }
            for (int i = 0; i < paid.length(); i++) {
                paid.getJSONObject(i).put("has_paid", 1);
            }
            supplier.put("amount", TradeApi.cents(supplier.optDouble("amount", 0) - owed))
                    .put("account_amount", TradeApi.cents(supplier.optDouble("account_amount", 0) + owed));
            JSONArray logs = BackendStandIn.list(shop, "settle_logs");
            long now = System.currentTimeMillis() / 1000;
            shop.put("settle_logs", logs.put(new JSONObject().put("_id", "settle_log_" + (logs.length() + 1))
                    .put("barcode", String.format("J%06d", logs.length() + 1)).put("shop_supplier", supplier).put("trade_sum", sum)
                    .put("promotion_sum", promotion).put("pay_time", new JSONObject().put("sec", now).put("usec", 0))
                    .put("remark", params.get("remark")).put("shop_supplier_purchases", paid)));
            return BackendStandIn.ok();
        });
        // 结账记录: a supplier's settlements, newest first, by the time they were paid
        backend.on("/api/suppliers/get_shop_settle_logs", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = ShopApi.newestFirst(shop, "settle_logs");
            for (int i = 0; i < all.length(); i++) {
                JSONObject log = all.getJSONObject(i);
                if ((ShopApi.blank(params.get("shop_supplier_id")) || params.get("shop_supplier_id").equals(log.getJSONObject("shop_supplier").getString("_id")))
                        && ShopApi.within(params, log.getJSONObject("pay_time").getLong("sec"))) {
                    found.put(log);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "settle_logs", found, params);
        });
    }

    /** A purchase of amount from the supplier (undone: -amount): owed that much more, and bought that much more in all (累计采购). */
    private static void owe(JSONObject supplier, double amount) throws JSONException {
        supplier.put("amount", TradeApi.cents(supplier.optDouble("amount", 0) + amount))
                .put("purchase_amount", TradeApi.cents(supplier.optDouble("purchase_amount", 0) + amount));
    }

    /** A supplier as the form sends it; one made the default takes that from the others. */
    private static JSONObject fillSupplier(JSONObject shop, JSONObject supplier, Map<String, String> params) throws JSONException {
        int isDefault = ShopApi.toInt(params.get("is_default"));
        if (isDefault == 1) {
            JSONArray all = BackendStandIn.list(shop, "suppliers");
            for (int i = 0; i < all.length(); i++) {
                all.getJSONObject(i).put("is_default", 0);
            }
        }
        return supplier.put("supplier_name", params.get("supplier_name")).put("name", params.get("name")).put("mobile", params.get("mobile"))
                .put("address", params.get("address")).put("remark", params.get("remark")).put("is_default", isDefault)
                .put("ori_amount", number(params.get("ori_amount")));
    }

    static JSONObject store(JSONObject shop, String id) throws JSONException {
        JSONArray stores = BackendStandIn.list(shop, "stores");
        for (int i = 0; i < stores.length(); i++) {
            if (stores.getJSONObject(i).optString("_id").equals(id)) {
                return stores.getJSONObject(i);
            }
        }
        return null;
    }

    /** The element of the held list key whose _id is id, or null. */
    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static int digits(String code) {
        String d = code == null ? "" : code.replaceAll("[^0-9]", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
