/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the marketing content the
 * platform publishes to every shop (job 24): friends-circle materials by category, and the article
 * groups and articles of the teaching room. Listed, filtered and paged from the request.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
            return BackendStandIn.error(70001, "素材不存在", "material_id");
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
