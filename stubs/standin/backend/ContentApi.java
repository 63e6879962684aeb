/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the marketing content the
 * platform publishes to every shop: friends-circle materials by category, the article
 * groups and articles of the teaching room, and the campaign templates by tag. Listed, filtered and
 * paged from the request. The campaigns a shop makes from a template are kept in "promotions", the
 * articles it reads or shares in "article_behaviors", the material pictures it uses in "material_uses".
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Instant;
import java.time.ZoneId;

final class ContentApi {

    /** Material categories: id, name. */
    private static final String[][] CATEGORIES = {{"material_category_1", "节日问候"}, {"material_category_2", "洗车养护"}};

    /** Materials: id, category, title, text, picture groups. */
    private static final String[][] MATERIALS = {
            {"material_1", "material_category_1", "春节问候", "新春快乐，爱车焕新，到店洗车送好礼。", "2"},
            {"material_2", "material_category_2", "雨季养护", "雨季行车注意检查雨刮和轮胎。", "1"},
    };

    /** Article groups: id, name; articles: id, group, title. */
    private static final String[][] GROUPS = {{"article_group_1", "经营技巧"}, {"article_group_2", "营销案例"}};
    private static final String[][] ARTICLES = {
            {"article_1", "article_group_1", "如何提高洗车店复购率"},
            {"article_2", "article_group_2", "会员卡营销实例"},
    };

    /** Campaign template tags: id, name, alias, priority, recommended (1). */
    private static final String[][] TAGS = {{"template_tag_1", "节日活动", "festival", "2", "1"}, {"template_tag_2", "门店促销", "shop_sale", "1", "0"}};

    /** Campaign templates: id, tag, name, kind, uses a shop may make, the variable's name, its default. */
    private static final String[][] TEMPLATES = {
            {"template_1", "template_tag_1", "春节洗车特惠", "节日海报", "3", "特惠价", "29元"},
            {"template_2", "template_tag_2", "充值送好礼", "促销海报", "3", "充值金额", "充500送100"},
    };

    private static final long DAY = 24 * 3600;

    private ContentApi() {
    }

    static void register(BackendStandIn backend) {
        backend.on("/api/friends_circle_materials/material_category_lists", (params, shop) -> {
            JSONArray data = new JSONArray();
            for (int i = 0; i < CATEGORIES.length; i++) {
                data.put(new JSONObject().put("_id", CATEGORIES[i][0]).put("name", CATEGORIES[i][1]).put("priority", CATEGORIES.length - i));
            }
            return ShopApi.page(BackendStandIn.ok(), "data", data, params);
        });
        // the materials of a category (none asked: all)
        backend.on("/api/friends_circle_materials/material_lists", (params, shop) -> {
            JSONArray materials = new JSONArray();
            String category = params.get("category_id");
            for (String[] m : MATERIALS) {
                if (category == null || category.isEmpty() || category.equals(m[1])) {
                    materials.put(material(m, backend));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "materials", materials, params);
        });
        backend.on("/api/friends_circle_materials/material_detail", (params, shop) -> {
            for (String[] m : MATERIALS) {
                if (m[0].equals(params.get("material_id"))) {
                    JSONArray groups = new JSONArray();
                    for (int g = 1; g <= Integer.parseInt(m[4]); g++) {
                        groups.put(new JSONArray().put(backend.url() + "/h5/materials/" + m[0] + "_" + g + ".jpg"));
                    }
                    return BackendStandIn.ok().put("data", material(m, backend).put("picture_group", groups));
                }
            }
            return BackendStandIn.error(70001, "素材不存在");
        });
        // the shop used a material's picture (is_group 1: saved the set, 0: one picture): kept in "material_uses"
        backend.on("/api/friends_circle_materials/material_statistic", (params, shop) -> {
            String url = String.valueOf(params.get("picture_url"));
            if (!url.contains("/h5/materials/" + params.get("material_id") + "_") || !picture(url.substring(url.indexOf("/h5/materials/")))) {
                return BackendStandIn.error(70001, "素材不存在");
            }
            shop.put("material_uses", BackendStandIn.list(shop, "material_uses").put(new JSONObject().put("material_id", params.get("material_id"))
                    .put("picture_url", params.get("picture_url")).put("is_group", ShopApi.toInt(params.get("is_group"))).put("created", PlatformOrderApi.now())));
            return BackendStandIn.ok();
        });
        backend.on("/api/promotion_teach_rooms/groups", (params, shop) -> {
            JSONArray groups = new JSONArray();
            for (String[] g : GROUPS) {
                groups.put(new JSONObject().put("_id", g[0]).put("name", g[1]));
            }
            return BackendStandIn.ok().put("groups", groups);
        });
        // the articles of a group (none asked: all, the recommended ones)
        backend.on("/api/promotion_teach_rooms/articles", (params, shop) -> {
            JSONArray articles = new JSONArray();
            String group = params.get("group_id");
            for (String[] a : ARTICLES) {
                if (group == null || group.isEmpty() || group.equals(a[1])) {
                    articles.put(new JSONObject().put("_id", a[0]).put("title", a[2]).put("status", 1)
                            .put("article_url", backend.url() + "/h5/articles/" + a[0] + ".html").put("is_banner", "0")
                            .put("group", new JSONObject().put("_id", a[1]).put("name", name(a[1]))));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "articles", articles, params);
        });
        // the shop read (behavior 1) or shared (2) an article: kept in "article_behaviors"
        backend.on("/api/promotion_teach_rooms/article_behavior_recored", (params, shop) -> {
            boolean known = false;
            for (String[] a : ARTICLES) {
                known |= a[0].equals(params.get("article_id"));
            }
            int behavior = ShopApi.toInt(params.get("behavior"));
            if (!known || behavior < 1 || behavior > 2) {
                return BackendStandIn.error(70004, "文章不存在");
            }
            shop.put("article_behaviors", BackendStandIn.list(shop, "article_behaviors").put(new JSONObject()
                    .put("article_id", params.get("article_id")).put("behavior", behavior).put("created", PlatformOrderApi.now())));
            return BackendStandIn.ok();
        });
        campaigns(backend);
    }

    /** Campaign templates by tag (tag_alias Recommend: those of the recommended tags), and the shop's campaigns made from them. */
    private static void campaigns(BackendStandIn backend) {
        backend.on("/api/promotion_activitie/template_tag_list", (params, shop) -> {
            JSONArray tags = new JSONArray();
            for (String[] t : TAGS) {
                tags.put(new JSONObject().put("_id", t[0]).put("name", t[1]).put("alias", t[2]).put("priority", Integer.parseInt(t[3]))
                        .put("status", 1).put("is_rec", Integer.parseInt(t[4])));
            }
            return BackendStandIn.ok().put("aaData", tags);
        });
        backend.on("/api/promotion_activitie/template_list", (params, shop) -> {
            JSONArray templates = new JSONArray();
            for (String[] t : TEMPLATES) {
                if (t[1].equals(params.get("tag_id")) || ("Recommend".equals(params.get("tag_alias")) && "1".equals(tag(t[1])[4]))) {
                    templates.put(template(t, shop, backend));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "aaData", templates, params);
        });
        // a campaign from template temp_id with the shop's time, text, phone and variables (op 1); op 2: the template's uses are spent
        backend.on("/api/promotion_activitie/shop_create_promotion_by_template", (params, shop) -> {
            String[] t = null;
            for (String[] each : TEMPLATES) {
                t = each[0].equals(params.get("temp_id")) ? each : t;
            }
            if (t == null) {
                return BackendStandIn.error(70002, "模板不存在");
            }
            if (uses(shop, t[0]) >= Integer.parseInt(t[4])) {
                return BackendStandIn.ok().put("op", 2);
            }
            JSONArray promotions = BackendStandIn.list(shop, "promotions");
            JSONObject promotion = new JSONObject().put("_id", "promotion_" + (shop.optInt("promotion_seq") + 1))
                    .put("template", template(t, shop, backend)).put("promotion_type_str", t[3]).put("status", 1);
            if (!promotion(promotion, params)) {
                return BackendStandIn.ok().put("op", 0);
            }
            shop.put("promotion_seq", shop.optInt("promotion_seq") + 1);
            shop.put("promotions", promotions.put(promotion));
            return BackendStandIn.ok().put("op", 1).put("promotion_id", promotion.getString("_id"));
        });
        // the same fields again with the poster the app made and uploaded
        backend.on("/api/promotion_activitie/shop_edit_promotion_by_template", (params, shop) -> {
            JSONObject promotion = ShopApi.find(shop, "promotions", params.get("p_id"));
            if (promotion == null) {
                return BackendStandIn.error(70003, "活动不存在");
            }
            if (!promotion(promotion, params)) {
                return BackendStandIn.ok().put("op", 0);
            }
            return BackendStandIn.ok().put("op", 1).put("promotion", promotion.put("poster_img_url", params.get("poster_img_url")));
        });
        // the shop's campaigns, newest first: status 1 those not ended yet, 0 those ended
        backend.on("/api/promotion_activitie/shop_promotion_list", (params, shop) -> {
            JSONArray promotions = BackendStandIn.list(shop, "promotions");
            JSONArray found = new JSONArray();
            long now = System.currentTimeMillis() / 1000;
            for (int i = promotions.length() - 1; i >= 0; i--) {
                boolean running = promotions.getJSONObject(i).getJSONObject("end_time").getLong("sec") >= now;
                if ((running ? 1 : 0) == ShopApi.toInt(params.get("status"))) {
                    found.put(promotions.get(i));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "promotions", found, params);
        });
    }

    /** Whether path is a picture the content names (a template's preview, background or view; a material's pictures), served as a plain placeholder (H5Pages). */
    static boolean picture(String path) {
        for (String[] t : TEMPLATES) {
            for (String part : new String[]{"preview", "background", "view"}) {
                if (path.equals("/h5/templates/" + t[0] + "_" + part + ".jpg")) {
                    return true;
                }
            }
        }
        for (String[] m : MATERIALS) {
            for (int g = 1; g <= Integer.parseInt(m[4]); g++) {
                if (path.equals("/h5/materials/" + m[0] + "_" + g + ".jpg")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The title of the article whose article_url is path, served as a plain page (H5Pages); null for none. */
    static String article(String path) {
        for (String[] a : ARTICLES) {
            if (path.equals("/h5/articles/" + a[0] + ".html")) {
                return a[2];
            }
        }
        return null;
    }

    private static String[] tag(String id) {
        for (String[] t : TAGS) {
            if (t[0].equals(id)) {
                return t;
            }
        }
        return TAGS[0];
    }

    /** How many campaigns the shop has made from the template. */
    private static int uses(JSONObject shop, String template) throws JSONException {
        JSONArray promotions = BackendStandIn.list(shop, "promotions");
        int uses = 0;
        for (int i = 0; i < promotions.length(); i++) {
            uses += template.equals(promotions.getJSONObject(i).getJSONObject("template").getString("_id")) ? 1 : 0;
        }
        return uses;
    }

    /** A template as the platform gives it: its poster's parts, the time from today for 30 days, the shop's uses so far. */
    private static JSONObject template(String[] t, JSONObject shop, BackendStandIn backend) throws JSONException {
        long today = System.currentTimeMillis() / 1000;
        String pictures = backend.url() + "/h5/templates/" + t[0];
        return new JSONObject().put("_id", t[0]).put("name", t[2]).put("subhead_name", t[3]).put("alias", t[0]).put("type", 1)
                .put("status", 1).put("priority", TEMPLATES.length).put("shop_limit_cnt", Integer.parseInt(t[4])).put("use_cnt", uses(shop, t[0]))
                .put("instructions", "填写活动时间、内容和联系电话，生成活动海报").put("is_supper_edit_time", 1).put("is_supper_edit_info", 1)
                .put("preview_img_url", pictures + "_preview.jpg").put("back_ground_img_url", pictures + "_background.jpg")
                .put("view_img_url", pictures + "_view.jpg")
                .put("explain", new JSONObject().put("value", t[2]).put("text_color", "#E53935").put("back_ground_color", "#E53935"))
                .put("remind", new JSONObject().put("value", "扫码参与活动").put("text_color", "#333333"))
                .put("tel", new JSONObject().put("value", "")).put("service_detail", new JSONObject().put("value", ""))
                .put("time", new JSONObject().put("begin_time", new JSONObject().put("sec", today).put("usec", 0))
                        .put("end_time", new JSONObject().put("sec", today + 30 * DAY).put("usec", 0)))
                .put("price_text", new JSONArray().put(new JSONObject().put("data_type", 2).put("explain", t[5]).put("content", t[6])
                        .put("is_line", 0).put("text_color", "#FFFFFF").put("back_ground_color", "#E53935")));
    }

    /** The last second of the day (the app's time zone) that the second sec falls on. */
    private static long lastSecondOfDay(long sec) {
        ZoneId zone = ZoneId.systemDefault();
        return Instant.ofEpochSecond(sec).atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toEpochSecond() - 1;
    }

    /** Sets a campaign's fields as the edit screen sends them; false without a name or phone, or when it ends before it begins. */
    private static boolean promotion(JSONObject promotion, java.util.Map<String, String> params) throws JSONException {
        long begin = ShopApi.toInt(params.get("begin_time")), end = ShopApi.toInt(params.get("end_time"));
        if (ShopApi.blank(params.get("promotion_name")) || ShopApi.blank(params.get("tel")) || begin <= 0 || end < begin) {
            return false;
        }
        JSONArray texts = new JSONArray();
        for (int i = 0; params.containsKey("price_text[" + i + "][data_type]"); i++) {
            String at = "price_text[" + i + "]";
            texts.put(new JSONObject().put("data_type", ShopApi.toInt(params.get(at + "[data_type]"))).put("content", params.get(at + "[content]"))
                    .put("explain", params.get(at + "[explain]")).put("is_line", ShopApi.toInt(params.get(at + "[is_line]"))));
        }
        promotion.put("name", params.get("promotion_name").trim()).put("tel", params.get("tel").trim())
                .put("service_detail", params.get("service_detail") == null ? "" : params.get("service_detail").trim())
                .put("begin_time", new JSONObject().put("sec", begin).put("usec", 0))
                .put("end_time", new JSONObject().put("sec", lastSecondOfDay(end)).put("usec", 0)).put("price_text", texts);
        return true;
    }

    /** A material; its pictures are on the H5 host (the stand-in). */
    private static JSONObject material(String[] m, BackendStandIn backend) throws JSONException {
        return new JSONObject().put("_id", m[0]).put("title", m[2]).put("text", m[3]).put("picture_group_cnt", m[4])
                .put("picture_url", backend.url() + "/h5/materials/" + m[0] + "_1.jpg");
    }

    private static String name(String group) {
        for (String[] g : GROUPS) {
            if (g[0].equals(group)) {
                return g[1];
            }
        }
        return "";
    }
}
