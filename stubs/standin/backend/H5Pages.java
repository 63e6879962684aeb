/*
 * Part of the backend stand-in (see BackendStandIn), not the real H5 site: the plain pages it serves
 * where the app loads a page from its H5 host (Common.WEB_HTTP, pointed at the stand-in). The app's
 * H5 routes (e.g. /#/home?... for the insurance quote) are client-side, so the host answers "/"; the
 * agreement and policy pages the sign-in and the settings open, and 我的礼包's 礼包详情, are served from the WX host (pointed here too).
 * The pictures the marketing content and the gallery templates name (ContentApi.picture, DeviceApi.picture) are served as plain placeholders.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class H5Pages {

    private H5Pages() {
    }

    /** The pages it serves, by path, with their titles: the H5 root and the agreements on the WX host (Constants.WX_HOST). */
    private static final Map<String, String> PAGES = new HashMap<>();

    static {
        PAGES.put("/", "车险报价");
        PAGES.put("/wx/shop_pages/use_agreement", "商家使用协议");
        PAGES.put("/wx/shop_pages/use_agreement_2", "隐私政策");
        PAGES.put("/wx/shop_pages/use_help", "使用帮助"); // ProfileApi's help pages
        PAGES.put("/wx/shop_pages/service_agreement", "平台服务协议");
        PAGES.put("/pages/app_service_agreement", "服务协议");
        PAGES.put("/wx/shop_pages/share_insurance", "车险报价单"); // a quote shared with its car owner (InsuranceDetailShareActivity)
        PAGES.put("/wx/shop_pages/shop_card_award", "礼包详情"); // a card-sale task's award (ShopApi's shop_user_card_award_list)
        PAGES.put("/wx/shop_pages/card_use_agreement", "免预付会员卡商户使用协议"); // 免预付会员卡's 使用协议 (MimiSenselessPaymentCardProtocolActivity)
        PAGES.put("/wx/shop_pages/limit_intro", "额度说明"); // 免预付会员卡's 额度说明 (ShopCardUnPayActivity.operator)
        PAGES.put("/wx/shop_pages/vehicle_service", "车务咨询"); // 违章查询's results (ViolationResultsNewActivity)
        PAGES.put("/wx/shop_pages/instruction_catalogue", "使用帮助"); // 设置's 使用帮助 (SettingActivity.toUsingHelp)
        PAGES.put("/wx/shop_pages/app_device_price", "会员服务"); // the VIP centre's price page (ShopVipSubscriptionCenterActivity)
        PAGES.put("/wx/shop_pages/shop_credits_exchange_webview", "积分商城"); // 积分's 预览 (CreditPointFragment)
    }

    /** Serves the plain page at the exchange's path, if there is one there; answers whether it did. */
    static boolean serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && (ContentApi.picture(path) || DeviceApi.picture(path))) {
            // a light colour for each kind: a template's preview, background and view, a material's picture
            return picture(exchange, path.endsWith("_background.jpg") ? 0xFFF3E0 : path.endsWith("_view.jpg") ? 0xFFCCBC
                    : path.startsWith("/h5/templates/") ? 0xFFE0B2 : 0xBBDEFB);
        }
        // the shop's month report (MonthReportActivity): /wx/shop_pages/month_report/<shop id>/<yyyyMM>, one page for all; an article by its title
        String title = path.startsWith("/wx/shop_pages/month_report/") ? "数据月报" : PAGES.getOrDefault(path, ContentApi.article(path));
        if (!"GET".equals(exchange.getRequestMethod()) || title == null) {
            return false;
        }
        String query = exchange.getRequestURI().getQuery(); // e.g. shop_name=... for the shop's service agreement
        // the quote page's button to the app's quote records, through the bridge QuoteActivity gives it ("quote")
        String records = "/".equals(exchange.getRequestURI().getPath()) ? "<button onclick=\"quote.jsAndroid(1, '')\">报价记录</button>" : "";
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + (query == null ? "" : query.replace("<", "&lt;")) + "</p>" + records + "<p>stand-in H5 page</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
        return true;
    }

    /** A picture the content names, drawn by no one: a small plain JPEG of one light colour (rgb). */
    private static boolean picture(HttpExchange exchange, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.size());
        try (OutputStream os = exchange.getResponseBody()) {
            jpeg.writeTo(os);
        }
        return true;
    }
}
