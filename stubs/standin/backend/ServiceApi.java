/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the platform's paid shop
 * services on offer (ShopVipSubscriptionCenterActivity) and what the shop bought of them
 * (ShopSubscriptionLogActivity). None is subscribed: the shop is unpaid, and
 * only the pay flow of a test's own call could change that.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServiceApi {

    /** The platform's services: type, name, its plans (name, price), and its product's alias. */
    private static final Object[][] SERVICES = {
            {1, "商户端VIP", new Object[][]{{"月度", 99}, {"年度", 999}}, "shop_vip"},
            {2, "语音播报VIP", new Object[][]{{"年度", 199}}, "voice_vip"},
    };

    private ServiceApi() {
    }

    static void register(BackendStandIn backend) {
        // each service with the shop's status: 1 (not activated) unless the shop holds it
        backend.on("/api/products/get_service_product_list", (params, shop) -> {
            JSONArray services = new JSONArray();
            for (Object[] service : SERVICES) {
                int type = (Integer) service[0];
                services.put(new JSONObject().put("_id", "service_" + type).put("type", type).put("name", service[1])
                        .put("status", held(shop, "service_" + type) ? 200 : 1).put("product", product(service)));
            }
            return BackendStandIn.ok().put("shopServices", services);
        });
        // the devices the platform has on record for the shop, counted by kind
        backend.on("/api/devices/shop_devices", (params, shop) -> BackendStandIn.ok().put("device_cnt", new JSONArray()
                .put(new JSONObject().put("type", 1).put("name", "自助机").put("count", BackendStandIn.list(shop, "mimi_devices").length()))
                .put(new JSONObject().put("type", 2).put("name", "摄像头").put("count", BackendStandIn.list(shop, "cameras").length()))));
        // devices waiting for the shop's payment, and device products on sale: none
        backend.on("/api/devices/get_devices", (params, shop) -> BackendStandIn.ok().put("devices", new JSONArray()));
        backend.on("/api/products/service_products", (params, shop) -> BackendStandIn.ok().put("products", new JSONArray()));
        // what the shop has bought of a service (开通记录): nothing is held unless paid
        backend.on("/api/products/get_product_shop_packages", (params, shop) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(shop, "product_shop_packages");
            for (int i = 0; i < all.length(); i++) {
                if (ShopApi.blank(params.get("shop_service_id")) || params.get("shop_service_id").equals(all.getJSONObject(i).optString("shop_service_id"))) {
                    found.put(all.get(i));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "product_shop_packages", found, params);
        });
        // an unpaid order the shop has for the product, if any (the mall's post_order holds a service's order unpaid)
        backend.on("/api/products/get_not_payment_order", (params, shop) -> {
            JSONArray orders = BackendStandIn.list(shop, "platform_orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (order.optInt("payment_status") == 1 && order.optInt("status") != 100
                        && String.valueOf(order.opt("product_items")).contains("\"product_id\":\"" + params.get("product_id") + "\"")) {
                    return BackendStandIn.ok().put("barcode", order.getString("barcode"));
                }
            }
            return BackendStandIn.ok().put("barcode", "");
        });
    }

    /** The service's product as the platform offers it: its category, alias and plans (items). */
    private static JSONObject product(Object[] service) throws JSONException {
        int type = (Integer) service[0];
        JSONArray items = new JSONArray();
        for (Object[] plan : (Object[][]) service[2]) {
            items.put(new JSONObject().put("_id", "item_" + type + "_" + plan[1]).put("metadata_value", plan[0]).put("quantity", 1)
                    .put("price", plan[1]).put("channel_price", plan[1]));
        }
        return new JSONObject().put("_id", "product_service_" + type).put("name", service[1]).put("alias", service[3]).put("min_sells", 1)
                .put("category", new JSONObject().put("_id", "category_service").put("level", 1).put("name", "米米服务"))
                .put("product_items", items);
    }

    /** The service product and its plan of item id itemId ({product, item}), or null when itemId is no service's plan. */
    static JSONObject[] plan(String itemId) throws JSONException {
        for (Object[] service : SERVICES) {
            JSONObject product = product(service);
            JSONArray items = product.getJSONArray("product_items");
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("_id").equals(itemId)) {
                    return new JSONObject[]{product, items.getJSONObject(i)};
                }
            }
        }
        return null;
    }

    private static boolean held(JSONObject shop, String id) throws JSONException {
        JSONArray services = BackendStandIn.list(shop, "shop_services");
        for (int i = 0; i < services.length(); i++) {
            if (services.getJSONObject(i).optString("_id").equals(id)) {
                return true;
            }
        }
        return false;
    }
}
