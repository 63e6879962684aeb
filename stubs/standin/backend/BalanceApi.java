/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's platform
 * balance (OnlineAccountActivity), its payout accounts (PasswordVerificationActivity,
 * BindBankCardActivity, BindBankCardVerifyActivity), the withdrawal SMS reminder (CollectionPaymentSettings)
 * and the platform's region dictionary that the bank form's region picker reads.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONObject;

final class BalanceApi {

    private BalanceApi() {
    }

    static void register(BackendStandIn backend) {
        // what the platform owes the shop: nothing until it earns (paid services answer unpaid)
        backend.on("/api/profits/shop_balance_profit", (params, shop) -> {
            JSONObject account = shop.getJSONObject("shop").optJSONObject("online_account");
            return BackendStandIn.ok().put("data", new JSONObject()
                    .put("balance", account == null ? 0 : account.optDouble("balance", 0))
                    .put("sum_award", shop.optDouble("sum_award", 0)).put("yesterday_award", 0));
        });
        backend.on("/api/profits/shop_balance_log", (params, shop) -> BackendStandIn.ok()
                .put("trade_logs", BackendStandIn.list(shop, "balance_logs")));
        backend.on("/api/shops/get_ali_user", (params, shop) -> BackendStandIn.ok().put("data", new JSONObject()
                .put("ali_user", shop.has("ali_user") ? shop.get("ali_user") : JSONObject.NULL)
                .put("bank_account", shop.has("bank_account") ? shop.get("bank_account") : JSONObject.NULL)));
        backend.on("/api/shops/verify_login_password", (params, shop) -> backend.password().equals(params.get("password"))
                ? BackendStandIn.ok() : BackendStandIn.error(20003, "密码错误", "password"));
        // a bound card waits for the platform's review (status 2)
        backend.on("/api/shops/edit_bank_account", (params, shop) -> {
            for (String key : new String[]{"account", "name", "bank_name", "bank_branch"}) {
                String value = params.get("data[" + key + "]");
                if (value == null || value.trim().isEmpty()) {
                    return BackendStandIn.error(20001, "参数错误", key);
                }
            }
            JSONObject region = new JSONObject();
            for (String key : new String[]{"province", "city", "district"}) {
                region.put(key, params.get("data[region][" + key + "]"));
            }
            shop.put("bank_account", new JSONObject().put("account", params.get("data[account]"))
                    .put("name", params.get("data[name]")).put("bank_name", params.get("data[bank_name]"))
                    .put("bank", params.get("data[bank_name]")).put("bank_branch", params.get("data[bank_branch]"))
                    .put("region", region).put("status", 2));
            return BackendStandIn.ok();
        });
        // status 100 withdraws the card from review
        backend.on("/api/shops/edit_bank_account_status", (params, shop) -> {
            JSONObject account = shop.optJSONObject("bank_account");
            if (account == null) {
                return BackendStandIn.error(20002, "未绑定银行卡", "bank_account");
            }
            if ("100".equals(params.get("status"))) {
                shop.remove("bank_account");
            } else {
                account.put("status", ShopApi.toInt(params.get("status")));
            }
            return BackendStandIn.ok();
        });
        // 收付款设置: the phone that gets an SMS on each withdrawal (is_notice 1), or none (0)
        backend.on("/api/shops/set_withdraw_notice_mobile", (params, shop) -> {
            boolean notice = "1".equals(params.get("is_notice"));
            if (notice && (params.get("mobile") == null || !params.get("mobile").matches("1[3-9]\\d{9}"))) {
                return BackendStandIn.error(20001, "参数错误", "mobile");
            }
            JSONObject held = shop.getJSONObject("shop").put("is_withdraw_sms_notice", notice ? 1 : 0);
            if (notice) {
                held.put("withdraw_notice_mobile", params.get("mobile"));
            }
            return BackendStandIn.ok();
        });
        // the platform's regions: the shop's own province, city and district
        backend.on("/api/dicts/address", (params, shop) -> {
            JSONObject at = shop.getJSONObject("shop").getJSONObject("region");
            JSONArray regions = new JSONArray();
            String[] level = {"province", "city", "district"};
            String parent = "0";
            for (int i = 0; i < level.length; i++) {
                String id = String.valueOf(at.get(level[i]));
                regions.put(new JSONObject().put("_id", id).put("p_id", parent).put("name", at.getString(level[i] + "_name"))
                        .put("level", i + 1).put("priority", 1));
                parent = id;
            }
            return BackendStandIn.ok().put("cache_expires_in", 86400).put("regions", regions);
        });
    }
}
