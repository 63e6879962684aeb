/*
 * Part of the backend stand-in (see BackendStandIn), not the real server: the shop's platform
 * balance (OnlineAccountActivity; its awards, AccumulatedIncomeActivity, and charges not yet deducted, PlatformChargeSurplusActivity), its recharge code (TradeWithQrcode), its withdrawals (WithdrawActivity, WithdrawLogListActivity),
 * its payout accounts (PasswordVerificationActivity, PhoneActivity,
 * BindBankCardActivity, BindBankCardVerifyActivity, BindAliPayOtherActivity), the withdrawal SMS reminder (CollectionPaymentSettings)
 * and the platform's region dictionary that the bank form's region picker reads.
 * The platform's own bookkeeping for the shop starts it with one award (a day's rebate, paid into the balance) and one
 * charge not yet taken from the balance.
 */
package standin.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BalanceApi {

    private BalanceApi() {
    }

    /**
     * The shop's record with its platform account brought up to date: the app refunds an online (WeChat / Alipay)
     * payment "从米米余额扣款", so each paid online trade is credited there once, and taken back once refunded; each
     * change is kept as a balance log (the trade with the account before and after it).
     */
    static JSONObject settled(JSONObject shop) throws JSONException {
        // 待扣金额 (the shop info's nudeducted): what the platform's charges have not yet taken
        JSONArray charges = BackendStandIn.list(shop, "nudeducted_logs");
        double pending = 0;
        for (int i = 0; i < charges.length(); i++) {
            pending += charges.getJSONObject(i).optDouble("nudeducted_sum", 0);
        }
        shop.getJSONObject("shop").put("nudeducted", TradeApi.cents(pending));
        JSONObject account = shop.getJSONObject("shop").getJSONObject("online_account");
        JSONObject credited = shop.optJSONObject("balance_credited");
        if (credited == null) {
            shop.put("balance_credited", credited = new JSONObject());
        }
        JSONArray trades = BackendStandIn.list(shop, "trade_logs");
        for (int i = 0; i < trades.length(); i++) {
            JSONObject trade = trades.getJSONObject(i);
            boolean standing = trade.optInt("is_online") == 1 && trade.optInt("status") == 1;
            if (standing != credited.has(trade.getString("uuid"))) {
                double before = account.optDouble("balance", 0);
                double change = standing ? trade.getDouble("trade_sum") : -credited.getDouble(trade.getString("uuid"));
                account.put("balance", TradeApi.cents(before + change));
                credited.put(trade.getString("uuid"), standing ? (Object) change : null);
                shop.put("balance_logs", BackendStandIn.list(shop, "balance_logs").put(new JSONObject(trade.toString())
                        .put("trade_user_online_account", new JSONObject().put("balance", before).put("balance_after", account.getDouble("balance")))));
            }
        }
        return shop.getJSONObject("shop");
    }

    /** Takes sum from the shop's platform balance, kept as a balance log named summary; false, nothing taken, where the balance is short of it. */
    static boolean spent(JSONObject shop, double sum, String summary) throws JSONException {
        JSONObject account = settled(shop).getJSONObject("online_account");
        double before = account.optDouble("balance", 0);
        if (before < sum) {
            return false;
        }
        account.put("balance", TradeApi.cents(before - sum));
        shop.put("balance_logs", BackendStandIn.list(shop, "balance_logs").put(new JSONObject().put("summary", summary).put("created", PlatformOrderApi.now())
                .put("trade_user_online_account", new JSONObject().put("balance", before).put("balance_after", account.getDouble("balance")))));
        return true;
    }

    /** The sum of the platform's awards held for the shop (profit_logs), those of the day index names, or all of them (null). */
    private static double awardSum(JSONObject shop, String index) throws JSONException {
        JSONArray logs = BackendStandIn.list(shop, "profit_logs");
        double sum = 0;
        for (int i = 0; i < logs.length(); i++) {
            if (index == null || index.equals(logs.getJSONObject(i).optString("index"))) {
                sum += logs.getJSONObject(i).optDouble("award", 0);
            }
        }
        return TradeApi.cents(sum);
    }

    /** Yesterday as an award's index names its day. */
    private static String yesterday() {
        return java.time.LocalDate.now().minusDays(1).toString();
    }

    static void register(BackendStandIn backend) throws JSONException {
        // the platform's bookkeeping: yesterday's rebate to the shop, paid into its balance (余额录入), and a charge
        // booked when the balance was empty, still to be taken from it
        JSONObject books = backend.shop();
        books.put("profit_logs", new JSONArray().put(new JSONObject().put("index", yesterday()).put("award", 8)));
        books.getJSONObject("shop").getJSONObject("online_account").put("balance", awardSum(books, null));
        books.put("nudeducted_logs", new JSONArray().put(new JSONObject().put("summary", "平台服务费")
                .put("deducted_sum", 0).put("nudeducted_sum", 3)));
        // the platform asks a payout account's holder for an ID number and a phone (申请提现's rows, Shop._getIsSupportBankIdentify)
        ShopApi.model(backend, new JSONObject().put("_id", "model_bank_account_identify_info")
                .put("alias", "bank_account_identify_info").put("is_support", 1));
        // what the platform holds for the shop: its customers' paid online trades (paid services answer unpaid)
        backend.on("/api/profits/shop_balance_profit", (params, shop) -> BackendStandIn.ok().put("data", new JSONObject()
                .put("balance", settled(shop).getJSONObject("online_account").optDouble("balance", 0))
                .put("sum_award", awardSum(shop, null)).put("yesterday_award", awardSum(shop, yesterday()))));
        // 累计奖励: the platform's awards to the shop (index names the day), held as the platform books them
        backend.on("/api/profits/shop_balance_profit_log", (params, shop) -> BackendStandIn.ok().put("data", new JSONObject()
                .put("award_sum", awardSum(shop, null)).put("log", ShopApi.newestFirst(shop, "profit_logs"))));
        // 待扣金额: the platform's charges not yet taken from the balance, newest first
        backend.on("/api/shops/get_nudeducted_logs", (params, shop) ->
                ShopApi.page(BackendStandIn.ok(), "nudeducted_logs", ShopApi.newestFirst(shop, "nudeducted_logs"), params));
        // the account's changes, newest first: limit of them after the first form
        backend.on("/api/profits/shop_balance_log", (params, shop) -> {
            settled(shop);
            JSONArray logs = BackendStandIn.list(shop, "balance_logs");
            JSONArray newest = new JSONArray();
            int limit = params.containsKey("limit") ? ShopApi.toInt(params.get("limit")) : logs.length();
            for (int i = logs.length() - 1 - ShopApi.toInt(params.get("form")); i >= 0 && newest.length() < limit; i--) {
                newest.put(logs.get(i));
            }
            return BackendStandIn.ok().put("trade_logs", newest);
        });
        // the platform reviews a card it has had (status 2): it passes (1) once a read has shown it under review
        backend.on("/api/shops/get_ali_user", (params, shop) -> {
            JSONObject answer = new JSONObject(BackendStandIn.ok().put("data", new JSONObject()
                    .put("ali_user", shop.has("ali_user") ? shop.get("ali_user") : JSONObject.NULL)
                    .put("bank_account", shop.has("bank_account") ? shop.get("bank_account") : JSONObject.NULL)).toString());
            if (shop.has("bank_account") && shop.getJSONObject("bank_account").getInt("status") == 2) {
                shop.getJSONObject("bank_account").put("status", 1);
            }
            return answer;
        });
        backend.on("/api/shops/verify_login_password", (params, shop) -> backend.password().equals(params.get("password"))
                ? BackendStandIn.ok() : BackendStandIn.error(10015, "用户密码不正确"));
        // a bound card waits for the platform's review (status 2, passed as get_ali_user tells)
        backend.on("/api/shops/edit_bank_account", (params, shop) -> {
            for (String key : new String[]{"account", "name", "bank_name", "bank_branch"}) {
                String value = params.get("data[" + key + "]");
                if (value == null || value.trim().isEmpty()) {
                    return BackendStandIn.error(10008, "有参数非法");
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
        // the payout account's phone (PhoneActivity): a code "sent" to the number typed, then the number set with that code
        // typed back; its holder's ID card (IdentifyCardActivity) is set the same way, without a code
        backend.on("/api/shops/send_mobile_verifycode_by_bank_account", (params, shop) -> AccountApi.send(shop, params.get("mobile")));
        backend.on("/api/shops/edit_bank_account_id_card", (params, shop) -> {
            JSONObject account = shop.optJSONObject("bank_account");
            JSONObject sent = shop.optJSONObject("login_verifycode");
            if (account == null) {
                return BackendStandIn.error(20102, "未绑定银行卡");
            }
            if (params.containsKey("mobile") && (sent == null || !sent.optString("mobile").equals(params.get("mobile")) || !sent.optString("code").equals(params.get("verifycode")))) {
                return BackendStandIn.error(10027, "验证码不正确");
            }
            for (String key : new String[]{"mobile", "name", "id_card", "face_url", "back_url"}) {
                if (params.containsKey(key)) {
                    account.put(key, params.get(key));
                }
            }
            if (params.containsKey("mobile")) { // the code counts once
                shop.remove("login_verifycode");
            }
            return BackendStandIn.ok();
        });
        // status 100 withdraws the card from review
        backend.on("/api/shops/edit_bank_account_status", (params, shop) -> {
            JSONObject account = shop.optJSONObject("bank_account");
            if (account == null) {
                return BackendStandIn.error(20102, "未绑定银行卡");
            }
            if ("100".equals(params.get("status"))) {
                shop.remove("bank_account");
            } else {
                account.put("status", ShopApi.toInt(params.get("status")));
            }
            return BackendStandIn.ok();
        });
        // the platform's Alipay app that authorizes a shop's Alipay account (Alipay's own login): none is held here
        backend.on("/api/shops/get_ali_authorization_config", (params, shop) -> BackendStandIn.ok().put("config", new JSONObject()));
        // an Alipay account typed in: the platform transfers it a small amount, which only the account's owner sees in
        // Alipay; the account is the shop's payout account once that amount is typed back (verify_ali_user)
        backend.on("/api/orders/create_ali_user", (params, shop) -> {
            JSONObject payee = new JSONObject();
            for (String key : new String[]{"identity_type", "identity", "name"}) {
                if (ShopApi.blank(params.get("payee_info[" + key + "]"))) {
                    return BackendStandIn.error(10008, "有参数非法");
                }
                payee.put(key, params.get("payee_info[" + key + "]"));
            }
            JSONArray transfers = BackendStandIn.list(shop, "ali_transfers");
            String id = "ali_transfer_" + (transfers.length() + 1);
            shop.put("ali_transfers", transfers.put(new JSONObject().put("_id", id).put("payee_info", payee)
                    .put("amount", (1 + new java.security.SecureRandom().nextInt(99)) / 100.0)));
            return BackendStandIn.ok().put("ali_transfer_order_id", id);
        });
        backend.on("/api/orders/verify_ali_user", (params, shop) -> {
            JSONObject transfer = ShopApi.find(shop, "ali_transfers", params.get("ali_transfer_order_id"));
            if (transfer == null) {
                return BackendStandIn.error(10080, "支付订单不存在");
            }
            if (!(Math.abs(ShopApi.toDouble(params.get("trans_amount")) - transfer.getDouble("amount")) < 0.005)) {
                return BackendStandIn.error(40040, "验证金额不正确");
            }
            shop.put("ali_user", new JSONObject().put("payee_info", transfer.getJSONObject("payee_info")).put("is_open_fast_pay", 0));
            return BackendStandIn.ok();
        });
        // a withdrawal to the passed card (trade_sum negative), 手动 (type 1), applied (status 1): the platform holds the amount back from the usable balance
        backend.on("/api/shops/apply_withdraw", (params, shop) -> {
            JSONObject card = shop.optJSONObject("bank_account");
            JSONObject account = settled(shop).getJSONObject("online_account");
            double sum = -ShopApi.toDouble(params.get("trade_sum"));
            if (card == null || card.getInt("status") != 1) {
                return BackendStandIn.error(20102, "未绑定银行卡");
            }
            double usable = account.optDouble("balance", 0) - account.optDouble("frozen_balance", 0);
            if (!(sum > 0 && sum <= usable + 0.005)) {
                return BackendStandIn.error(20101, "提现金额不正确");
            }
            account.put("frozen_balance", TradeApi.cents(account.optDouble("frozen_balance", 0) + sum));
            JSONArray applies = BackendStandIn.list(shop, "withdraw_applies");
            shop.put("withdraw_applies", applies.put(new JSONObject().put("_id", "withdraw_apply_" + (applies.length() + 1)).put("trade_sum", -sum)
                    .put("type", 1).put("status", 1).put("created", PlatformOrderApi.now()).put("after_balance", TradeApi.cents(usable - sum))));
            return BackendStandIn.ok();
        });
        backend.on("/api/shops/withdraw_applies", (params, shop) -> {
            return ShopApi.countedPage("withdraw_applies", ShopApi.newestFirst(shop, "withdraw_applies"), params);
        });
        // an applied withdrawal is cancelled (101): what it held back is usable again
        backend.on("/api/shops/cancel_withdraw_apply", (params, shop) -> {
            JSONObject apply = ShopApi.find(shop, "withdraw_applies", params.get("withdraw_apply_id"));
            if (apply == null || apply.getInt("status") != 1) {
                return BackendStandIn.error(20102, "提现申请不存在或已处理");
            }
            JSONObject account = shop.getJSONObject("shop").getJSONObject("online_account");
            account.put("frozen_balance", TradeApi.cents(account.optDouble("frozen_balance", 0) + apply.getDouble("trade_sum")));
            apply.put("status", 101);
            return BackendStandIn.ok();
        });
        // a balance recharge by WeChat or Alipay: the code to pay it by, which stays unpaid (paid services answer unpaid)
        backend.on("/api/trades/balance_recharge_url", (params, shop) -> {
            double sum = ShopApi.toDouble(params.get("trade_sum"));
            if (!(sum > 0) || ShopApi.blank(params.get("qrcode_id"))) {
                return BackendStandIn.error(20101, "参数错误");
            }
            String service = "alipay".equals(params.get("payment_service")) ? "alipay" : "wxpay";
            shop.put("balance_recharges", BackendStandIn.list(shop, "balance_recharges").put(new JSONObject()
                    .put("qrcode_id", params.get("qrcode_id")).put("trade_sum", sum).put("payment_service", service).put("status", 0)));
            return BackendStandIn.ok().put("url", backend.url() + "/pay?qrcode_id=" + params.get("qrcode_id")).put("qrcode_id", params.get("qrcode_id"));
        });
        // the QR payment screen asks after its code's trade: a recharge's code has none, as nothing pays it here
        backend.on("/api/trades/trade_log_by_qrcode_id", (params, shop) -> {
            JSONArray recharges = BackendStandIn.list(shop, "balance_recharges");
            for (int i = 0; i < recharges.length(); i++) {
                if (recharges.getJSONObject(i).getString("qrcode_id").equals(params.get("qrcode_id"))) {
                    return BackendStandIn.error(10013, "未支付");
                }
            }
            return BackendStandIn.error(20102, "二维码不存在");
        });
        // 收付款设置: the phone that gets an SMS on each withdrawal (is_notice 1), or none (0)
        backend.on("/api/shops/set_withdraw_notice_mobile", (params, shop) -> {
            boolean notice = "1".equals(params.get("is_notice"));
            if (notice && (params.get("mobile") == null || !params.get("mobile").matches("1[3-9]\\d{9}"))) {
                return BackendStandIn.error(10029, "手机号码不正确");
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
