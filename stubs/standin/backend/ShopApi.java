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
                .put("shop", shop.getJSONObject("shop")).put("shop_total", 1).put("platform_award_ratio", "0"));
        // paid shop services: none is subscribed (unpaid)
        backend.on("/api/products/get_shop_services", (params, shop) -> BackendStandIn.ok()
                .put("shop_services", new JSONArray()));
        backend.on("/api/shops/get_ali_user", (params, shop) -> BackendStandIn.ok()
                .put("ali_user", shop.opt("ali_user") == null ? JSONObject.NULL : shop.get("ali_user")));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** A shop with nothing in it yet but its name. */
    static JSONObject newShop(String name) throws JSONException {
        JSONObject shop = new JSONObject();
        shop.put("shop", new JSONObject().put("_id", "shop-1").put("name", name).put("status", 1));
        shop.put("system_settings", new JSONObject());
        return shop;
    }
}
