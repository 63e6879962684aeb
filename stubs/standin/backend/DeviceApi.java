/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the devices the platform
 * has on record for the shop (one self-service machine, one in-store camera), the camera's stream
 * address, the machine's ads, the platform's gallery templates for the businesses it shows, sales clues and their follow-ups, recommended cards and services, the fuel-rebate card, member-mall awards and game (its prizes, the codes won), and the shop's voice-broadcast switches.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DeviceApi {

    /** What each switch of BroadCastActivity is called (voice_switch_alias). */
    static final String[] VOICE_SWITCHES = {"vehicle_enter", "auto_brand", "user_card", "marketing_log", "key_customer",
            "renewal_vehicle", "strategy_hit", "insurance_rights", "insurance_activity", "auto_portrait", "annual_check",
            "maintain_business", "tyre_business", "other_business", "cash_trade", "user_card_trade", "user_card_recharge"};

    /** The machine's ad slots (ShopAdvertisementActivity), the platform's template for each, and what an ad of it lists: its details' key and a row's fields (texts are plain lines). */
    private static final String[][] AD_SLOTS = {{"shop_business", "主推业务", "texts"}, {"shop_business_price", "业务价格", "businesses", "name", "price"},
            {"shop_staff", "明星员工", "staffs", "name", "remark", "avatar"}, {"shop_product", "热销商品", "products", "thumb", "name", "list_price", "promotion_title"}};

    /** The platform's gallery templates for a business shown on the machine (添加业务): id, name, description, and its sale options as name / price pairs. */
    private static final String[][] GALLERY_TEMPLATES = {
            {"gallery_template_1", "精致洗车", "泡沫预洗、手工擦洗、内饰吸尘，全程约40分钟。", "标准洗车", "30", "精致洗车", "60"},
            {"gallery_template_2", "漆面镀晶", "镀晶层硬而亮，长效保护漆面。", "轿车", "800", "SUV", "1000"}};

    private DeviceApi() {
    }

    /** Whether path is a picture a gallery template names (its cover, its album's two), served as a plain placeholder (H5Pages). */
    static boolean picture(String path) {
        for (String[] t : GALLERY_TEMPLATES) {
            for (String part : new String[]{"cover", "1", "2"}) {
                if (path.equals("/h5/galleries/" + t[0] + "_" + part + ".jpg")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The business as 业务营销 lists it: its gallery (if it has one) with the gallery's clues not followed up yet (待首拨, status 1) as saas_unread_sale_clues_cnt. */
    static JSONObject withUnreadClues(JSONObject shop, JSONObject business) throws JSONException {
        JSONObject gallery = business.optJSONObject("business_gallery");
        if (gallery == null) {
            return business;
        }
        int unread = 0;
        JSONArray clues = BackendStandIn.list(shop, "business_sales_clues");
        for (int i = 0; i < clues.length(); i++) {
            if (gallery.getString("_id").equals(clues.getJSONObject(i).optString("business_gallery_id")) && clues.getJSONObject(i).getInt("status") == 1) {
                unread++;
            }
        }
        JSONObject listed = new JSONObject(business.toString());
        listed.getJSONObject("business_gallery").put("saas_unread_sale_clues_cnt", unread);
        return listed;
    }

    static void register(BackendStandIn backend) throws JSONException {
        JSONObject shop = backend.shop();
        // the platform's records: the self-service machine bound to the shop, and its camera
        if (!shop.has("mimi_devices")) {
            shop.put("mimi_devices", new JSONArray().put(new JSONObject().put("_id", "device_1").put("alias", "saas_device")
                    .put("name", "米米自助机").put("unique_id", "SAAS0001").put("type", 1).put("is_support", 1)));
            shop.put("cameras", new JSONArray().put(new JSONObject().put("_id", "camera_1").put("alias", "camera")
                    .put("name", "门店摄像头").put("unique_id", "CAM0001").put("type", 2).put("is_support", 1)));
        }
        // the merchant app's voice switches (device type 3), all on as the platform sets them up
        JSONObject held = shop.getJSONObject("shop");
        if (!held.has("voice_switchs")) {
            JSONObject merchant = new JSONObject().put("device_type", 3);
            for (String alias : VOICE_SWITCHES) {
                merchant.put(alias, 1);
            }
            held.put("voice_switchs", new JSONArray().put(merchant));
        }

        backend.on("/api/devices/mimi_devices", (params, s) -> BackendStandIn.ok().put("devices", BackendStandIn.list(s, "mimi_devices")));
        // the devices the shop holds that came with the asked order (order_id): its machines and cameras of that order
        backend.on("/api/devices/get_related_order_devices", (params, s) -> {
            JSONArray related = new JSONArray();
            for (String kind : new String[]{"mimi_devices", "cameras"}) {
                JSONArray devices = BackendStandIn.list(s, kind);
                for (int i = 0; i < devices.length(); i++) {
                    if (devices.getJSONObject(i).optString("order_id").equals(params.get("order_id"))) {
                        related.put(devices.get(i));
                    }
                }
            }
            return BackendStandIn.ok().put("devices", related);
        });
        // the cameras, each with the heartbeat it last sent (a minute ago: online)
        backend.on("/api/insurance_companies/get_device_list", (params, s) -> {
            JSONArray cameras = new JSONArray(BackendStandIn.list(s, "cameras").toString());
            long beat = System.currentTimeMillis() / 1000 - 60;
            for (int i = 0; i < cameras.length(); i++) {
                cameras.getJSONObject(i).put("device_last_heart_beat_time", new JSONObject().put("sec", beat).put("usec", 0));
            }
            return BackendStandIn.ok().put("devices", cameras).put("control_type", 1);
        });
        // a camera's live stream: the vendor's web player for that camera
        backend.on("/api/devices/get_device_rtsp", (params, s) -> {
            JSONArray cameras = BackendStandIn.list(s, "cameras");
            for (int i = 0; i < cameras.length(); i++) {
                if (cameras.getJSONObject(i).getString("unique_id").equals(params.get("unique_id"))) {
                    return BackendStandIn.ok().put("url", "http://video-vendor.example/api/config/video?device=" + params.get("unique_id"));
                }
            }
            return BackendStandIn.error(20102, "设备不存在");
        });
        // the self-service machine's ad slots the shop has filled (alias "shop"), and the platform's templates for each slot
        backend.on("/api/shops/get_advertisements", (params, s) -> BackendStandIn.ok()
                .put("advertisements", BackendStandIn.list(s, "advertisements")));
        backend.on("/api/shops/get_advertisement_templates", (params, s) -> {
            JSONArray templates = new JSONArray();
            String alias = params.get("alias");
            for (int i = 0; i < AD_SLOTS.length; i++) {
                if (AD_SLOTS[i][0].equals(alias)) {
                    templates.put(new JSONObject().put("_id", "template_" + alias).put("type", i + 1).put("content", AD_SLOTS[i][1])
                            .put("dubbings", new JSONArray()));
                }
            }
            return BackendStandIn.ok().put("advertisement_templates", templates);
        });
        // an ad the shop fills from a template (add), or changes (edit, by _id): its slot's rows, banner line, dubbing and picture
        BackendStandIn.Handler saveAd = (params, s) -> {
            JSONObject template = null;
            String[] slot = null;
            for (int i = 0; i < AD_SLOTS.length; i++) {
                if (("template_" + AD_SLOTS[i][0]).equals(params.get("template_id"))) {
                    template = new JSONObject().put("_id", params.get("template_id")).put("type", i + 1).put("content", AD_SLOTS[i][1]);
                    slot = AD_SLOTS[i];
                }
            }
            JSONArray rows = new JSONArray();
            for (int i = 0; slot != null && params.containsKey(slot[2] + "[" + i + "]" + (slot.length > 3 ? "[" + slot[3] + "]" : "")); i++) {
                JSONObject row = new JSONObject();
                for (int f = 3; f < slot.length; f++) {
                    row.put(slot[f], params.get(slot[2] + "[" + i + "][" + slot[f] + "]"));
                }
                rows.put(slot.length > 3 ? row : params.get(slot[2] + "[" + i + "]"));
            }
            if (rows.length() == 0) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray ads = BackendStandIn.list(s, "advertisements");
            JSONObject ad = null;
            for (int i = 0; params.containsKey("_id") && i < ads.length(); i++) {
                if (ads.getJSONObject(i).getString("_id").equals(params.get("_id"))) {
                    ad = ads.getJSONObject(i);
                }
            }
            if (ad == null) {
                if (params.containsKey("_id")) {
                    return BackendStandIn.error(20102, "广告不存在");
                }
                s.put("advertisements", ads.put(ad = new JSONObject().put("_id", "advertisement_" + (ads.length() + 1))));
            }
            ad.put("alias", slot[0]).put("status", 1).put("show", ShopApi.toInt(params.get("show")))
                    .put("image_url", params.get("image_url")).put("advertisement_template", template)
                    .put("details", new JSONObject().put(slot[2], rows))
                    .put("advertisement_extra", new JSONObject().put("content", params.get("extra_content")));
            if (params.containsKey("dubbing_type")) {
                ad.put("dubbing", new JSONObject().put("content", params.get("dubbing_content"))
                        .put("type", ShopApi.toInt(params.get("dubbing_type"))).put("timbre", ShopApi.toInt(params.get("dubbing_timbre"))));
            }
            return BackendStandIn.ok().put("advertisement", ad);
        };
        backend.on("/api/shops/add_advertisement", saveAd);
        backend.on("/api/shops/edit_advertisement", saveAd);
        // a saved ad's show switch (广告位管理): kept, so the list's next load reads it back
        backend.on("/api/shops/show_advertisement", (params, s) -> {
            JSONObject ad = ShopApi.find(s, "advertisements", params.get("_id"));
            if (ad == null) {
                return BackendStandIn.error(20102, "广告不存在");
            }
            ad.put("show", ShopApi.toInt(params.get("show")));
            return BackendStandIn.ok();
        });
        // an uploaded picture (multipart; the stand-in keeps a record of it and hands back its address)
        backend.on("/api/shops/upload_image", (params, s) -> {
            JSONArray uploads = BackendStandIn.list(s, "uploads");
            String url = backend.url() + "/uploads/" + params.get("category") + "_" + (uploads.length() + 1) + ".jpg";
            s.put("uploads", uploads.put(new JSONObject().put("url", url).put("category", params.get("category"))));
            return BackendStandIn.ok().put("url", url);
        });
        // the platform's gallery templates: each one's cover, album and sale options, which 添加业务 copies into the business it adds
        backend.on("/api/shops/business_gallery_templates", (params, s) -> {
            JSONArray templates = new JSONArray();
            for (String[] t : GALLERY_TEMPLATES) {
                String pictures = backend.url() + "/h5/galleries/" + t[0] + "_";
                JSONArray images = new JSONArray();
                JSONArray sales = new JSONArray();
                for (int i = 1; i <= 2; i++) {
                    images.put(new JSONObject().put("url", pictures + i + ".jpg").put("type", 0).put("priority", 3 - i));
                    sales.put(new JSONObject().put("name", t[2 * i + 1]).put("price", Double.parseDouble(t[2 * i + 2])));
                }
                templates.put(new JSONObject().put("_id", t[0]).put("name", t[1]).put("description", t[2])
                        .put("image_cover", new JSONObject().put("url", pictures + "cover.jpg").put("type", 0))
                        .put("images", images).put("sale_categorys", sales));
            }
            return BackendStandIn.ok().put("business_gallery_templates", templates);
        });
        // a prize code a customer won on the machine: none is held until a game is played there
        backend.on("/api/games/get_game_award_log_by_code", (params, s) -> {
            JSONArray logs = BackendStandIn.list(s, "game_award_logs");
            for (int i = 0; i < logs.length(); i++) {
                if (logs.getJSONObject(i).optString("redeem_code").equals(params.get("redeem_code"))) {
                    return BackendStandIn.ok().put("game_award_log", logs.getJSONObject(i));
                }
            }
            return BackendStandIn.error(20102, "领奖码不存在");
        });
        // 业务营销's sales clues: a customer the shop notes down (name, phone, plate) for a business it promotes, 待首拨 (1) at first
        backend.on("/api/shops/add_edit_business_gallery_sale_clue", (params, s) -> {
            for (String key : new String[]{"name", "mobile", "auto_license_number"}) {
                if (ShopApi.blank(params.get(key))) {
                    return BackendStandIn.error(10008, "有参数非法");
                }
            }
            JSONArray clues = BackendStandIn.list(s, "business_sales_clues");
            JSONObject clue = ShopApi.find(s, "business_sales_clues", params.get("business_gallery_sale_clue_id"));
            if (clue == null) {
                s.put("business_sales_clues", clues.put(clue = new JSONObject().put("_id", "sale_clue_" + (clues.length() + 1 + s.optInt("deleted_sales_clues"))).put("status", 1)
                        .put("source", "saas").put("created", new JSONObject().put("sec", System.currentTimeMillis() / 1000).put("usec", 0))));
            }
            String province = params.get("auto_license_province") == null ? "" : params.get("auto_license_province");
            clue.put("name", params.get("name")).put("mobile", params.get("mobile")).put("business_gallery_id", params.get("business_gallery_id"))
                    .put("user_auto", new JSONObject().put("auto_license", new JSONObject().put("province", province)
                            .put("number", params.get("auto_license_number")).put("string", province + params.get("auto_license_number"))));
            return BackendStandIn.ok().put("business_gallery_sale_clue", clue);
        });
        // a clue deleted by a long press on its row
        backend.on("/api/shops/delete_business_sales_clue", (params, s) -> {
            if (ShopApi.remove(s, "business_sales_clues", params.get("business_sales_clue_id")) == null) {
                return BackendStandIn.error(20102, "线索不存在");
            }
            s.put("deleted_sales_clues", s.optInt("deleted_sales_clues") + 1);
            return BackendStandIn.ok();
        });
        // a clue followed up (跟进, 打电话, 发短信): it takes the status sent and keeps a promotion log of the channel
        // (promotion_type), the remark and the time, which 线索详情 lists
        backend.on("/api/shops/edit_business_sales_clue", (params, s) -> {
            JSONObject clue = ShopApi.find(s, "business_sales_clues", params.get("business_sales_clue_id"));
            if (clue == null) {
                return BackendStandIn.error(20102, "线索不存在");
            }
            JSONArray logs = clue.has("promotion_logs") ? clue.getJSONArray("promotion_logs") : new JSONArray();
            clue.put("status", ShopApi.toInt(params.get("status"))).put("promotion_logs", logs.put(new JSONObject()
                    .put("_id", clue.getString("_id") + "_log_" + (logs.length() + 1)).put("type", ShopApi.toInt(params.get("promotion_type")))
                    .put("description", params.get("description")).put("created", PlatformOrderApi.now())));
            return BackendStandIn.ok();
        });
        // the clues newest first, by gallery, by business (the clues of its gallery), status (0: all) and a search over name, phone and plate;
        // each with its gallery's business (shop_business_gallery), as its row reads it
        backend.on("/api/shops/business_sales_clues", (params, s) -> {
            JSONArray clues = BackendStandIn.list(s, "business_sales_clues");
            JSONObject business = ShopApi.find(s, "businesses", params.get("business_id"));
            String ofBusiness = business == null || !business.has("business_gallery") ? "" : business.getJSONObject("business_gallery").getString("_id");
            JSONArray found = new JSONArray();
            String index = "null".equals(params.get("index")) || params.get("index") == null ? "" : params.get("index");
            for (int i = clues.length() - 1; i >= 0; i--) {
                JSONObject clue = clues.getJSONObject(i);
                String text = clue.getString("name") + clue.getString("mobile") + clue.getJSONObject("user_auto").getJSONObject("auto_license").getString("string");
                if ((ShopApi.toInt(params.get("status")) == 0 || clue.getInt("status") == ShopApi.toInt(params.get("status"))) && text.contains(index)
                        && (params.get("business_gallery_id") == null || params.get("business_gallery_id").equals(clue.optString("business_gallery_id")))
                        && (ShopApi.blank(params.get("business_id")) || ofBusiness.equals(clue.optString("business_gallery_id")))) {
                    found.put(clue = new JSONObject(clue.toString()));
                    JSONObject owner = ProductApi.owner(s, clue.optString("business_gallery_id"));
                    if (owner != null) {
                        clue.put("shop_business_gallery", new JSONObject().put("shop_business", new JSONObject().put("name", owner.getString("name"))));
                    }
                }
            }
            return ShopApi.page(BackendStandIn.ok().put("from", ShopApi.toInt(params.get("from"))).put("count", ShopApi.toInt(params.get("count"))),
                    "business_sales_clues", found, params);
        });
        // 业务营销's figures for a time range (of a gallery, when one is sent): the clues taken in it, in all and (is_show_detail 1) each day of it
        // (date_index: yyyyMMdd); views and sales come from customers' WeChat visits (none here)
        backend.on("/api/shops/business_gallery_accounts", (params, s) -> {
            JSONArray clues = BackendStandIn.list(s, "business_sales_clues");
            long start = (long) ShopApi.toDouble(params.get("start_time")), end = (long) ShopApi.toDouble(params.get("end_time"));
            java.text.SimpleDateFormat dayOf = new java.text.SimpleDateFormat("yyyyMMdd");
            java.util.Map<String, Integer> days = new java.util.TreeMap<>();
            for (long day = start; ShopApi.toInt(params.get("is_show_detail")) == 1 && day < end + 86400; day += 86400) {
                days.put(dayOf.format(new java.util.Date(Math.min(day, end) * 1000)), 0);
            }
            int taken = 0;
            for (int i = 0; i < clues.length(); i++) {
                long at = clues.getJSONObject(i).getJSONObject("created").getLong("sec");
                if (at >= start && at <= end
                        && (ShopApi.blank(params.get("business_gallery_id")) || params.get("business_gallery_id").equals(clues.getJSONObject(i).optString("business_gallery_id")))) {
                    taken++;
                    days.computeIfPresent(dayOf.format(new java.util.Date(at * 1000)), (day, n) -> n + 1);
                }
            }
            JSONArray details = new JSONArray();
            for (java.util.Map.Entry<String, Integer> day : days.entrySet()) {
                details.put(new JSONObject().put("date_index", day.getKey()).put("saas_sale_clues_cnt", day.getValue()));
            }
            JSONObject sum = new JSONObject().put("saas_sale_clues_cnt", taken).put("wx_sale_clues_cnt", 0).put("saas_view_cnt", 0)
                    .put("wx_view_cnt", 0).put("saas_sale_cnt", 0).put("wx_sale_cnt", 0).put("saas_sale_price", 0).put("wx_sale_price", 0);
            return BackendStandIn.ok().put("aaData", sum).put("details", details);
        });
        // what the machine recommends: the member cards (推荐会员卡, shop_cards[id][is_recommend]) and the services (推荐业务,
        // shop_businesses[id][is_recommend]), for each one sent
        String[][] recommended = {{"/api/shops/set_card_is_recommend", "shop_cards", "shop_cards"},
                {"/api/shops/set_business_is_recommend", "businesses", "shop_businesses"}};
        for (String[] kind : recommended) {
            backend.on(kind[0], (params, s) -> {
                JSONArray listed = BackendStandIn.list(s, kind[1]);
                for (int i = 0; i < listed.length(); i++) {
                    String recommend = params.get(kind[2] + "[" + listed.getJSONObject(i).getString("_id") + "][is_recommend]");
                    if (recommend != null) {
                        listed.getJSONObject(i).put("is_recommend", ShopApi.toInt(recommend));
                    }
                }
                return BackendStandIn.ok();
            });
        }
        // the platform's fuel-rebate card (加油返利卡): its services at the shop's prices (shop_businesses[id][...]) and its remark
        backend.on("/api/shops/edit_shop_rebate_card", (params, s) -> {
            JSONObject card = ShopApi.find(s, "shop_cards", params.get("shop_card_id"));
            if (card == null || !"RebateCard".equals(card.optString("type_alias"))) {
                return BackendStandIn.error(20111, "会员卡不存在");
            }
            JSONArray services = BackendStandIn.list(s, "businesses");
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < services.length(); i++) {
                String key = "shop_businesses[" + services.getJSONObject(i).getString("_id") + "]";
                if (params.containsKey(key + "[_id]")) {
                    chosen.put(new JSONObject().put("_id", params.get(key + "[_id]")).put("name", params.get(key + "[name]"))
                            .put("price", ShopApi.toDouble(params.get(key + "[price]"))).put("quantity", ShopApi.toInt(params.get(key + "[quantity]"))));
                }
            }
            card.put("businesses", chosen).put("remark", params.get("remark"));
            return BackendStandIn.ok().put("shop_cards", new JSONArray().put(card));
        });
        // 会员商城's awards for points, on sale (status 1) or taken off (2): none until the shop puts one up
        backend.on("/api/credit_points/list_credit_awards", (params, s) -> {
            JSONArray found = new JSONArray();
            JSONArray awards = BackendStandIn.list(s, "credit_awards");
            for (int i = 0; i < awards.length(); i++) {
                if (String.valueOf(awards.getJSONObject(i).optInt("status")).equals(params.get("status"))) {
                    found.put(awards.getJSONObject(i));
                }
            }
            return BackendStandIn.ok().put("credit_awards", found);
        });
        // an award the shop puts up (add; by credits_award_id: edit): one of its coupon templates for points, from begin to end
        backend.on("/api/credit_points/edit_credit_award", (params, s) -> {
            JSONObject template = ShopApi.find(s, "coupon_templates", params.get("coupon_template_id"));
            if (template == null) {
                return BackendStandIn.error(30101, "优惠券不存在");
            }
            JSONArray awards = BackendStandIn.list(s, "credit_awards");
            JSONObject award = ShopApi.find(s, "credit_awards", params.get("credits_award_id"));
            if (award == null && params.containsKey("credits_award_id")) {
                return BackendStandIn.error(20101, "积分商品不存在");
            }
            if (award == null) {
                s.put("credit_awards", awards.put(award = new JSONObject().put("_id", "credit_award_" + (awards.length() + 1))
                        .put("status", 1).put("priority", awards.length())));
            }
            if (ShopApi.toInt(params.get("priority")) >= 0) {
                award.put("priority", ShopApi.toInt(params.get("priority")));
            }
            award.put("coupon_template", template).put("points", ShopApi.toInt(params.get("points")))
                    .put("quantity", ShopApi.toInt(params.get("quantity"))).put("limit", ShopApi.toInt(params.get("limit")))
                    .put("limit_type", params.get("limit_type"))
                    .put("begin_time", new JSONObject().put("sec", Long.parseLong(params.get("begin_time"))))
                    .put("end_time", new JSONObject().put("sec", Long.parseLong(params.get("end_time"))));
            return BackendStandIn.ok();
        });
        // an award's new status (删除 sends 0): kept, so the lists by status leave it out
        backend.on("/api/credit_points/edit_credit_award_status", (params, s) -> {
            JSONObject award = ShopApi.find(s, "credit_awards", params.get("credit_award_id"));
            if (award == null) {
                return BackendStandIn.error(20101, "积分商品不存在");
            }
            award.put("status", ShopApi.toInt(params.get("status")));
            return BackendStandIn.ok();
        });
        // the machine's game (type 2): the platform's 米米游戏, with the prizes the shop sets for each mode
        if (!held.has("promotion_activities")) {
            held.put("promotion_activities", new JSONObject().put("game_mimi", 0).put("shop_rebate_card", 0));
        }
        if (!shop.has("games")) {
            JSONArray schema = new JSONArray().put(new JSONObject().put("alias", "ordinary").put("title", "普通模式").put("awards", new JSONArray()))
                    .put(new JSONObject().put("alias", "senior").put("title", "土豪模式").put("awards", new JSONArray()));
            shop.put("games", new JSONArray().put(new JSONObject().put("_id", "game_1").put("name", "米米游戏").put("alias", "game_mimi")
                    .put("type", 2).put("status", 1).put("schema", schema)));
        }
        backend.on("/api/games/list_games", (params, s) -> {
            JSONArray games = new JSONArray();
            JSONArray all = BackendStandIn.list(s, "games");
            for (int i = 0; i < all.length(); i++) {
                if (params.get("type") == null || String.valueOf(all.getJSONObject(i).getInt("type")).equals(params.get("type"))) {
                    games.put(all.getJSONObject(i));
                }
            }
            return BackendStandIn.ok().put("games", games);
        });
        // a mode's prizes, sent as awards[alias][index][text|source]: each mode keeps the ones sent
        backend.on("/api/games/edit_game", (params, s) -> {
            JSONObject game = ShopApi.find(s, "games", params.get("game_id"));
            if (game == null) {
                return BackendStandIn.error(20102, "游戏不存在");
            }
            JSONArray schema = game.getJSONArray("schema");
            for (int m = 0; m < schema.length(); m++) {
                JSONObject mode = schema.getJSONObject(m);
                JSONArray awards = new JSONArray();
                for (int i = 0; i < 8; i++) {
                    String text = params.get("awards[" + mode.getString("alias") + "][" + i + "][text]");
                    if (!ShopApi.blank(text)) {
                        awards.put(new JSONObject().put("alias", mode.getString("alias")).put("text", text)
                                .put("source", params.get("awards[" + mode.getString("alias") + "][" + i + "][source]")));
                    }
                }
                mode.put("awards", awards);
            }
            return BackendStandIn.ok().put("game", game);
        });
        // the shop joins (1) or leaves (0) one of the platform's activities (the machine's game, the fuel rebate card)
        backend.on("/api/promotions/attend_promotion_activity", (params, s) -> {
            JSONObject attended = s.getJSONObject("shop").getJSONObject("promotion_activities");
            if (!attended.has(String.valueOf(params.get("promotion_activity")))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            attended.put(params.get("promotion_activity"), ShopApi.toInt(params.get("is_attend")) == 1 ? 1 : 0);
            return BackendStandIn.ok().put("is_attend", attended.getInt(params.get("promotion_activity")));
        });
        // the prizes handed over (status 2): none until a customer wins one on the machine
        backend.on("/api/games/get_game_award_logs", (params, s) -> {
            JSONArray handed = new JSONArray();
            JSONArray logs = BackendStandIn.list(s, "game_award_logs");
            for (int i = 0; i < logs.length(); i++) {
                if (String.valueOf(logs.getJSONObject(i).optInt("status")).equals(params.get("status"))) {
                    handed.put(logs.getJSONObject(i));
                }
            }
            return ShopApi.page(BackendStandIn.ok(), "game_award_logs", handed, params);
        });
        backend.on("/api/shops/edit_voice_switch", (params, s) -> {
            String alias = params.get("voice_switch_alias");
            if (!java.util.Arrays.asList(VOICE_SWITCHES).contains(alias)) {
                return BackendStandIn.error(20101, "参数错误");
            }
            JSONArray switches = s.getJSONObject("shop").getJSONArray("voice_switchs");
            int type = ShopApi.toInt(params.get("device_type"));
            JSONObject device = null;
            for (int i = 0; i < switches.length(); i++) {
                if (switches.getJSONObject(i).getInt("device_type") == type) {
                    device = switches.getJSONObject(i);
                }
            }
            if (device == null) {
                switches.put(device = new JSONObject().put("device_type", type));
            }
            device.put(alias, ShopApi.toInt(params.get("voice_switch_value")));
            return BackendStandIn.ok();
        });
    }
}
