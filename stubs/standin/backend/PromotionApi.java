/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: SMS / WeChat mass promotion.
 * Message templates (the platform's, and the shop's own in "promotion_message_templates"),
 * the WeChat mass sends kept in "shop_promotions", and the sends left this month.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

final class PromotionApi {

    /** WeChat mass sends the platform allows a shop each month. */
    static final int MONTHLY_SENDS = 4;

    /** The platform's message templates (source 1), the same for every shop; {{shop_name}} is the shop's. */
    private static final String[][] PLATFORM_TEMPLATES = {
            {"洗车优惠", "【{{shop_name}}】本周洗车享优惠，欢迎到店。", "car_wash"},
            {"保养提醒", "【{{shop_name}}】您的爱车该保养了，到店可享免费检测。", "maintain"},
    };

    private PromotionApi() {
    }

    static void register(BackendStandIn backend) {
        backend.on("/api/promotion_message_templates/promotion_message_template_list", (params, shop) -> {
            JSONArray all = new JSONArray();
            for (int i = 0; i < PLATFORM_TEMPLATES.length; i++) {
                all.put(new JSONObject().put("_id", "platform_template_" + (i + 1)).put("title", PLATFORM_TEMPLATES[i][0])
                        .put("content", PLATFORM_TEMPLATES[i][1]).put("alias", PLATFORM_TEMPLATES[i][2])
                        .put("source", 1).put("status", 1).put("priority", PLATFORM_TEMPLATES.length - i));
            }
            JSONArray own = BackendStandIn.list(shop, "promotion_message_templates");
            for (int i = 0; i < own.length(); i++) {
                all.put(own.get(i));
            }
            return ShopApi.page(BackendStandIn.ok(), "data", all, params);
        });
        backend.on("/api/promotion_message_templates/create_promotion_message_template", (params, shop) -> {
            String title = params.get("title"), content = params.get("content");
            if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
                return BackendStandIn.error(40101, "请输入模板名称和内容");
            }
            JSONArray own = BackendStandIn.list(shop, "promotion_message_templates");
            JSONObject template = new JSONObject().put("_id", "message_template_" + (shop.optInt("message_template_seq") + 1))
                    .put("title", title.trim()).put("content", content.trim()).put("source", 2).put("status", 1).put("priority", 0);
            shop.put("message_template_seq", shop.optInt("message_template_seq") + 1);
            shop.put("promotion_message_templates", own.put(template));
            return BackendStandIn.ok().put("template", template);
        });
        backend.on("/api/promotion_message_templates/edit_promotion_message_template", (params, shop) -> {
            JSONObject template = ShopApi.find(shop, "promotion_message_templates", params.get("template_id"));
            if (template == null) {
                return BackendStandIn.error(40102, "模板不存在");
            }
            template.put("title", params.get("title")).put("content", params.get("content"));
            return BackendStandIn.ok().put("template", template);
        });
        backend.on("/api/promotion_message_templates/delete_promotion_message_template", (params, shop) -> {
            return ShopApi.remove(shop, "promotion_message_templates", params.get("template_id")) != null ? BackendStandIn.ok()
                    : BackendStandIn.error(40102, "模板不存在");
        });
        backend.on("/api/promotions/limit", (params, shop) -> BackendStandIn.ok().put("limit", left(shop)));
        // a WeChat mass message to the chosen cars (is_all_send 1: all the shop's cars) whose owner is bound to WeChat, waiting for review
        backend.on("/api/promotions/send_mass_text_message", (params, shop) -> {
            String content = params.get("content");
            if (content == null || content.trim().isEmpty()) {
                return BackendStandIn.error(40103, "请输入内容");
            }
            if (left(shop) <= 0) {
                return BackendStandIn.error(40104, "本月派发次数已用完");
            }
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            int to = 0;
            for (int i = 0; i < autos.length(); i++) {
                if (AutoApi.bound(autos.getJSONObject(i))
                        && ("1".equals(params.get("is_all_send")) || params.containsValue(autos.getJSONObject(i).getString("_id")))) {
                    to++;
                }
            }
            if (to == 0) {
                return BackendStandIn.error(40105, "请选择客户");
            }
            JSONArray sends = BackendStandIn.list(shop, "shop_promotions");
            JSONObject send = new JSONObject().put("_id", "shop_promotion_" + (sends.length() + 1)).put("promotion_type", 3)
                    .put("message", content.trim()).put("status", 2)
                    .put("statistics", new JSONObject().put("message_sent", to).put("get_card_count", 0))
                    .put("created", new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0));
            shop.put("shop_promotions", sends.put(send));
            return BackendStandIn.ok().put("shop_promotion", send);
        });
        // the shop's sends, newest first (shop_promotion_id: that one)
        backend.on("/api/promotions/shop_promotions", (params, shop) -> {
            JSONArray sends = BackendStandIn.list(shop, "shop_promotions");
            JSONArray records = new JSONArray();
            for (int i = sends.length() - 1; i >= 0; i--) {
                String id = params.get("shop_promotion_id");
                if (id == null || id.equals(sends.getJSONObject(i).getString("_id"))) {
                    records.put(sends.get(i));
                }
            }
            return ShopApi.countedPage("records", records, params);
        });
    }

    /** The WeChat mass sends the shop has left this month. */
    private static int left(JSONObject shop) throws JSONException {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        JSONArray sends = BackendStandIn.list(shop, "shop_promotions");
        int used = 0;
        for (int i = 0; i < sends.length(); i++) {
            JSONObject send = sends.getJSONObject(i);
            if (send.optInt("promotion_type") == 3 && send.getJSONObject("created").getLong("sec") >= month.getTimeInMillis() / 1000) {
                used++;
            }
        }
        return Math.max(0, MONTHLY_SENDS - used);
    }
}
