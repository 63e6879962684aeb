/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the backup request
 * (Settings → 数据管理). It keeps the request, with what it would mail: the cars held, and the trades
 * of the month asked for (start_date / end_date as yyyyMMdd); and the screen's data-sharing switch.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;


final class BackupApi {

    private BackupApi() {
    }

    static void register(BackendStandIn backend) {
        backend.on("/api/shops/post_backup_demand", (params, shop) -> {
            String email = TradeApi.text(params, "email");
            boolean users = "1".equals(params.get("is_backup_user_log"));
            boolean trades = "1".equals(params.get("is_backup_trade_log"));
            if (!email.contains("@")) {
                return BackendStandIn.error(20301, "邮箱格式不正确");
            }
            if (!users && !trades) {
                return BackendStandIn.error(20302, "请选择要备份的数据类别");
            }
            JSONObject demand = new JSONObject().put("email", email)
                    .put("is_backup_user_log", users ? 1 : 0).put("is_backup_trade_log", trades ? 1 : 0)
                    .put("user_auto_cnt", users ? BackendStandIn.list(shop, "user_autos").length() : 0);
            if (trades) {
                long from = DataApi.day(params.get("start_date"));
                long to = DataApi.day(params.get("end_date"));
                if (from < 0 || to < from) {
                    return BackendStandIn.error(20303, "备份月份不正确");
                }
                int count = 0;
                JSONArray logs = BackendStandIn.list(shop, "trade_logs");
                for (int i = 0; i < logs.length(); i++) {
                    long sec = logs.getJSONObject(i).getJSONObject("created").getLong("sec");
                    count += sec >= from && sec < to + 24 * 3600 ? 1 : 0;
                }
                demand.put("start_date", params.get("start_date")).put("end_date", params.get("end_date")).put("trade_log_cnt", count);
            }
            shop.put("backup_demands", BackendStandIn.list(shop, "backup_demands").put(demand));
            return BackendStandIn.ok();
        });
        // the share switch (option show_shop_user_data, value 1 or 0): kept on the shop, which basic_info sends again
        backend.on("/api/shops/set_shop_setting", (params, shop) -> {
            if (!"show_shop_user_data".equals(params.get("option")) || !String.valueOf(params.get("value")).matches("[01]")) {
                return BackendStandIn.error(20304, "设置项不正确");
            }
            shop.getJSONObject("shop").put("show_shop_user_data", ShopApi.toInt(params.get("value")));
            return BackendStandIn.ok();
        });
    }
}
