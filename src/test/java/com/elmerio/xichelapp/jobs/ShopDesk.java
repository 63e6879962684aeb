package com.elmerio.xichelapp.jobs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import standin.backend.BackendStandIn;

/** Goods answers and data that jobs 10 and 11 still register themselves: they move into the stand-in (issue 15), then this class goes. */
final class ShopDesk {

    private ShopDesk() {
    }

    /** The shop's one store, and the goods list and stores that the goods and stock screens load. */
    static void goodsHandlers(BackendStandIn backend) throws Exception {
        backend.shop().put("stores", new JSONArray().put(new JSONObject().put("_id", "store_1").put("name", "主仓库")));
        backend.on("/api/shop_products/get_shop_stores", (params, s) -> BackendStandIn.ok().put("stores", BackendStandIn.list(s, "stores")));
        backend.on("/api/shop_products/get_shop_products", (params, s) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(s, "products");
            String keyword = params.get("keyword");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = all.getJSONObject(i);
                boolean match = keyword == null || (p.optString("name") + p.optString("barcode") + p.optString("brand")).contains(keyword);
                if (match && (!"1".equals(params.get("is_warning")) || p.optInt("stock") < p.optInt("stock_warning"))) {
                    found.put(p);
                }
            }
            int from = toInt(params.get("from"));
            int count = params.containsKey("count") ? toInt(params.get("count")) : found.length();
            JSONArray page = new JSONArray();
            for (int i = from; i < found.length() && page.length() < count; i++) page.put(found.get(i));
            return BackendStandIn.ok().put("shop_product_items", page).put("total", found.length());
        });
    }

    static JSONObject product(String id, String name, String barcode, int stock, double cost, double price) throws org.json.JSONException {
        return new JSONObject().put("_id", id).put("name", name).put("barcode", barcode).put("brand", "壳牌").put("unit", "瓶")
                .put("stock", stock).put("cost", cost).put("last_cost", cost).put("price", price).put("stock_warning", 0)
                .put("metadata", new JSONArray().put(new JSONObject().put("hash", "规格").put("value", "1L")));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static String text(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

}
