/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's messages. The
 * stand-in writes one when something happens in the shop (post, e.g. a car entering); the message
 * centre reads them per display category (1 经营日报, 2 车险业务, 3 本店业务, 4 米米通知, 5 设备情况).
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class MessageApi {

    private MessageApi() {
    }

    /** Adds an unread message of displayCategory to the shop. */
    static void post(JSONObject shop, int displayCategory, String title, String content) throws JSONException {
        JSONArray messages = BackendStandIn.list(shop, "messages");
        long now = System.currentTimeMillis() / 1000;
        shop.put("messages", messages.put(new JSONObject().put("_id", "message_" + (messages.length() + 1))
                .put("display_category", displayCategory).put("category", "1").put("is_read", 0)
                .put("title", title).put("content", content).put("created", new JSONObject().put("sec", now).put("usec", 0))));
    }

    static void register(BackendStandIn backend) {
        // the workbench's badge and its current messages: the unread ones, oldest first (none asks to pop up or shows a page tip)
        backend.on("/api/messages/get_current_messages", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            JSONArray current = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getInt("is_read") == 0) {
                    current.put(all.getJSONObject(i));
                }
            }
            return BackendStandIn.ok().put("unread_cnt", unread(shop, 0)).put("messages", current);
        });
        // per category 1..5 (in that order): its unread count and its newest message
        backend.on("/api/messages/message_info", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            JSONArray info = new JSONArray();
            for (int category = 1; category <= 5; category++) {
                JSONObject row = new JSONObject().put("display_category", category).put("total", unread(shop, category));
                for (int i = all.length() - 1; i >= 0; i--) {
                    JSONObject m = all.getJSONObject(i);
                    if (m.getInt("display_category") == category) {
                        row.put("message", new JSONObject().put("title", m.getString("title"))
                                .put("content", m.getString("content")).put("created", m.getJSONObject("created").getLong("sec")));
                        break;
                    }
                }
                info.put(row);
            }
            return BackendStandIn.ok().put("message_info", info);
        });
        // one category's messages, newest first, optionally only read or unread ones
        backend.on("/api/messages/list", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            JSONArray found = new JSONArray();
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject m = all.getJSONObject(i);
                if (inCategory(m, params) && (!params.containsKey("is_read")
                        || String.valueOf(m.getInt("is_read")).equals(params.get("is_read")))) {
                    found.put(m);
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "messages", found, params);
        });
        backend.on("/api/messages/read_all", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            for (int i = 0; i < all.length(); i++) {
                if (inCategory(all.getJSONObject(i), params)) {
                    all.getJSONObject(i).put("is_read", 1);
                }
            }
            return BackendStandIn.ok();
        });
        backend.on("/api/messages/read", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("_id").equals(params.get("message_id"))) {
                    all.getJSONObject(i).put("is_read", 1);
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.error(20102, "消息不存在");
        });
    }

    private static boolean inCategory(JSONObject message, Map<String, String> params) throws JSONException {
        return String.valueOf(message.getInt("display_category")).equals(params.get("display_category"));
    }

    /** Unread messages of category (0: of all categories). */
    private static int unread(JSONObject shop, int category) throws JSONException {
        JSONArray all = BackendStandIn.list(shop, "messages");
        int unread = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getInt("is_read") == 0 && (category == 0 || m.getInt("display_category") == category)) {
                unread++;
            }
        }
        return unread;
    }
}
