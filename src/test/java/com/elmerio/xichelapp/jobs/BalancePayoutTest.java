/*
 * Drives the shop's balance and payout screens end to end in one Robolectric test, checking what
 * each screen shows and what the backend has stored, which it reads through JobSupport.shop. Each
 * screen is built from the intent the previous screen started. Later steps therefore depend on the
 * card, phone, ID and balance that earlier steps leave behind. The looper is paused, so each tap
 * is followed by a settle, or by a settleUntil that waits for a condition within a time limit.
 * Activity results, such as the album's photo, are handed back with receiveResult.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.TradeWithQrcode;
import com.elmerio.xichelapp.activity3.BalanceRechargeActivity;
import com.elmerio.xichelapp.activity3.BindAliPayActivity;
import com.elmerio.xichelapp.activity3.BindAliPayOtherActivity;
import com.elmerio.xichelapp.activity3.BindAliPayOtherPriceVerActivity;
import com.elmerio.xichelapp.activity3.BindBankCardActivity;
import com.elmerio.xichelapp.activity3.BindBankCardVerifyActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.CollectionPaymentSettings;
import com.elmerio.xichelapp.activity3.IdentifyAndPhoneActivity;
import com.elmerio.xichelapp.activity3.IdentifyCardActivity;
import com.elmerio.xichelapp.activity3.OnlineAccountActivity;
import com.elmerio.xichelapp.activity3.PasswordVerificationActivity;
import com.elmerio.xichelapp.activity3.PhoneActivity;
import com.elmerio.xichelapp.activity3.SettingActivity;
import com.elmerio.xichelapp.activity3.WithdrawActivity;
import com.elmerio.xichelapp.activity3.WithdrawLogListActivity;
import com.elmerio.xichelapp.entity.ImageFolder;
import com.elmerio.xichelapp.entity.ImageItem;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Balance and payouts: T4 米米余额 shows the balance, the platform's award and its charge not yet taken, which 累计奖励 and 待扣金额 list; 申请提现 without a card leads through the login password to binding a bank card, held for review, then passed; 提现 waits for the holder's phone (by its SMS code) and ID card, set from its rows; a recharge's code stays unpaid; a paid online trade is credited to the balance, and a withdrawal of it is applied, listed and cancelled; 收付款设置 sets the withdrawal SMS phone and leads to the card and to binding an Alipay account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BalancePayoutTest {

    /**
     * Set by setUp for each test and stopped in tearDown; its recorded requests and shop record
     * are what most assertions read.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Every later step assumes a signed-in shop, because the screens load its account from the
        // backend.
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        // The album's selection is a static list on MultiImageSelActivity, so photos picked in the
        // ID step would otherwise carry over into the next test.
        MultiImageSelActivity.mSelectedImage.clear();
        // Stopped after the static selection is cleared, once per test.
        backend.stop();
    }

    /**
     * Written as one long sequence because later steps need what earlier ones set up: the bound
     * card, the holder's phone and ID, and the balance of 38.
     */
    @Test
    public void aBankCardIsBoundBehindTheLoginPassword() throws Exception {
        OnlineAccountActivity account = Robolectric.buildActivity(OnlineAccountActivity.class).setup().get();
        while (shadowOf(account).getNextStartedActivity() != null) ; // the sign-in's start of the workbench
        // The loop above drains intents queued while the screen set itself up, so later reads of
        // started activities see only those that taps cause. The wait then lasts until the balance
        // has arrived from the backend.
        JobSupport.settleUntil(() -> ((TextView) account.findViewById(R.id.tv_mimi_balance)).length() > 0, 8000);
        // the platform's bookkeeping for the shop: yesterday's award of 8, paid into the balance, and a charge of 3 not yet
        // taken; each figure stands beside its word
        assertEquals("米米余额 ¥\n8.00\n", JobSupport.texts((android.view.View) account.findViewById(R.id.tv_mimi_balance).getParent()));
        // The usable figure is written without decimals, while 米米余额 shows two.
        assertEquals("可用余额 ¥8", ((TextView) account.findViewById(R.id.tv_useable_balance)).getText().toString());
        assertEquals("待扣金额 \n¥3\n", JobSupport.texts((android.view.View) account.findViewById(R.id.tv_nudeducted_price).getParent()));
        assertEquals("昨日奖励 \n¥8.00\n", JobSupport.texts((android.view.View) account.findViewById(R.id.tv_yesterday_profit).getParent()));
        // Each expected string lists a label and then its figure, with every line ending in a
        // newline.
        assertEquals("累计奖励 \n¥8.00\n", JobSupport.texts(account.findViewById(R.id.ll_profit_sum)));
        // 累计奖励 lays out the award's row (its day and amount) and their sum; 待扣金额, the charge's row
        JobSupport.fingerTap(account.findViewById(R.id.ll_profit_sum));
        // Built from the intent that account started for this class, so it gets whatever extras
        // the tap put on it.
        Activity income = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.AccumulatedIncomeActivity.class,
                JobSupport.started(account, com.elmerio.xichelapp.activity3.AccumulatedIncomeActivity.class)).setup().get();
        ListView awards = income.findViewById(R.id.lv_income);
        JobSupport.settleUntil(() -> awards.getChildCount() > 0, 5000);
        // The award row is dated the day before the test runs, in LocalDate's yyyy-MM-dd form, and
        // is followed by the signed amount +8.00.
        assertEquals(java.time.LocalDate.now().minusDays(1) + "\n+8.00\n", JobSupport.laidOutRows(awards));
        assertEquals("累计奖励 ¥\n8.00\n", JobSupport.texts((android.view.View) income.findViewById(R.id.tv_income_all).getParent()));
        // A pause before the next tap on account; the same pause comes before each later tap.
        JobSupport.settle(400);
        JobSupport.fingerTap(account.findViewById(R.id.tv_nudeducted_price));
        Activity charges = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.PlatformChargeSurplusActivity.class,
                JobSupport.started(account, com.elmerio.xichelapp.activity3.PlatformChargeSurplusActivity.class)).setup().get();
        ListView pending = charges.findViewById(R.id.lv_platform_charge_surplus);
        JobSupport.settleUntil(() -> pending.getChildCount() > 0, 5000);
        // The single pending charge row gives its name, the 3 still owed, and 0 already taken.
        assertEquals("平台服务费\n待扣金额 \n¥3\n已扣款￥0\n", JobSupport.laidOutRows(pending));
        // The charge list reuses 待扣金额 as its title.
        assertEquals("待扣金额", ((TextView) charges.findViewById(R.id.tv_title)).getText().toString());

        JobSupport.settle(400);
        account.findViewById(R.id.apply_withdraw).performClick();
        JobSupport.settle(1000);
        // With no card bound, 申请提现 opens a dialog, and its 去绑定 leads to password verification
        // rather than to the withdrawal screen.
        Dialog hint = ShadowDialog.getLatestDialog();
        JobSupport.withText(hint.getWindow().getDecorView(), "去绑定").performClick();
        Intent verify = shadowOf(account).getNextStartedActivity();
        // The verification screen is built from the intent the dialog's button started from
        // account.
        PasswordVerificationActivity password = Robolectric.buildActivity(PasswordVerificationActivity.class, verify).setup().get();
        ((EditText) password.findViewById(R.id.et_pwd)).setText("wrong1");
        JobSupport.settle(400);
        password.findViewById(R.id.btn_next).performClick();
        JobSupport.settle(1000);
        // A wrong password starts nothing and shows the toast; only the right one moves on.
        assertNull(shadowOf(password).getNextStartedActivity());
        assertEquals("用户密码不正确", JobSupport.toast());
        ((EditText) password.findViewById(R.id.et_pwd)).setText(JobSupport.PASSWORD);
        JobSupport.settle(400);
        password.findViewById(R.id.btn_next).performClick();
        // The next intent is read only after the screen finishes, so the password check has come
        // back before the assertion runs.
        JobSupport.settleUntil(password::isFinishing, 8000);
        Intent bind = shadowOf(password).getNextStartedActivity();
        assertEquals(BindBankCardActivity.class.getName(), bind.getComponent().getClassName());

        BindBankCardActivity form = Robolectric.buildActivity(BindBankCardActivity.class, bind).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText("王店长");
        ((EditText) form.findViewById(R.id.et_account)).setText("6222021234567890127");
        // Lets the form see the new text before the tap.
        JobSupport.settle(400);
        form.findViewById(R.id.tv_bind).performClick();
        // The form refuses this account number before sending anything. The next number differs
        // only in its last digit and is accepted.
        assertEquals("请输入正确的银行卡账号", JobSupport.toast());
        ((EditText) form.findViewById(R.id.et_account)).setText("6222021234567890128");
        JobSupport.settle(400);
        form.findViewById(R.id.tv_open_bank_hint).performClick();
        JobSupport.settle(300);
        // The bank list is a dialog. Its RecyclerView row at index 1 is the bank the backend later
        // records as 招商银行.
        RecyclerView banks = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        banks.getChildAt(1).performClick();
        JobSupport.settle(400);
        form.findViewById(R.id.tv_open_bank_city).performClick();
        JobSupport.settle(1000);
        // The city dialog is accepted as it opens, and the region it gives is the one whose
        // district is checked below.
        JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ((EditText) form.findViewById(R.id.et_other_bank)).setText("朝阳支行");
        ((CheckBox) form.findViewById(R.id.checkBox)).setChecked(true);
        JobSupport.settle(400);
        form.findViewById(R.id.tv_bind).performClick();
        // Binding counts as done once the backend's shop record holds bank_account; the settle
        // after it lets the form handle the response.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("bank_account"), 8000);
        JobSupport.settle(300);

        // The whole card record as the backend stored it, with bank, branch and region from the
        // pickers and the typed fields.
        JSONObject card = JobSupport.shop(backend).getJSONObject("bank_account");
        assertEquals("6222021234567890128", card.getString("account"));
        assertEquals("招商银行", card.getString("bank_name"));
        assertEquals("朝阳支行", card.getString("bank_branch"));
        assertEquals("110105", card.getJSONObject("region").getString("district"));
        // After binding, the form moves on to the verify screen rather than back to the account.
        assertEquals(BindBankCardVerifyActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        // 申请提现 again: the card is under review
        JobSupport.settle(400);
        account.findViewById(R.id.apply_withdraw).performClick();
        JobSupport.settle(1000);
        // Passes when the dialog contains the review text, meaning the card is still under review
        // on this press.
        assertFalse(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).indexOf("您的银行卡正在审核") < 0);
        // once more: the card has passed the platform's review, and a withdrawal from a balance of 0 is refused
        JobSupport.settle(400);
        // By this press the card counts as passed, so 申请提现 opens WithdrawActivity. Its intent is
        // kept so the screen can be reopened after the holder's details are set.
        account.findViewById(R.id.apply_withdraw).performClick();
        JobSupport.settle(1000);
        Intent toWithdraw = JobSupport.started(account, WithdrawActivity.class);
        WithdrawActivity unset = Robolectric.buildActivity(WithdrawActivity.class, toWithdraw).setup().get();
        JobSupport.settle(500);
        // The hint names a minimum of 10, while the balance here is only 8.
        assertEquals("请输入提现金额（最低10元）", ((EditText) unset.findViewById(R.id.et_withdeaw_deposit)).getHint().toString());
        // the platform asks the holder's ID number and phone: 提现 waits for both, and a finger on a row that shows 无 leads to 补全信息
        assertEquals("无 无", ((TextView) unset.findViewById(R.id.tv_identify_num)).getText() + " " + ((TextView) unset.findViewById(R.id.tv_mobile_num)).getText());
        // 提现 stays disabled while either the ID number or the phone reads 无.
        assertFalse(unset.findViewById(R.id.btn_award).isEnabled());
        JobSupport.fingerTap(JobSupport.withText(unset.getWindow().getDecorView(), "设置手机号"));
        // The screen that fills in whichever detail is missing, opened by tapping the phone row.
        Activity missing = Robolectric.buildActivity(IdentifyAndPhoneActivity.class, JobSupport.started(unset, IdentifyAndPhoneActivity.class)).setup().get();
        JobSupport.settle(500);
        // 手机号: 获取验证码 sends a code to the number typed, and 保存 with that code sets it
        JobSupport.fingerTap(JobSupport.withText(missing.getWindow().getDecorView(), "手机号"));
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, JobSupport.started(missing, PhoneActivity.class)).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13900139000");
        JobSupport.fingerTap(phone.findViewById(R.id.btn_getcode));
        // The backend records the code it sent together with the number. The test waits until that
        // record names 13900139000, then types the code it holds.
        JobSupport.settleUntil(() -> String.valueOf(JobSupport.shop(backend).optJSONObject("login_verifycode")).contains("13900139000"), 8000);
        ((EditText) phone.findViewById(R.id.et_code)).setText(JobSupport.shop(backend).getJSONObject("login_verifycode").getString("code"));
        JobSupport.fingerTap(phone.findViewById(R.id.save_phone));
        // Saving with the right code finishes PhoneActivity and returns to
        // IdentifyAndPhoneActivity for the ID step.
        JobSupport.settleUntil(phone::isFinishing, 8000);
        // 身份认证: the card's two photos are needed; the album's photo of each side is uploaded, then name and number typed
        JobSupport.settle(400);
        JobSupport.fingerTap(JobSupport.withText(missing.getWindow().getDecorView(), "身份认证"));
        // The ID screen is built from the intent the missing-details screen started.
        IdentifyCardActivity id = Robolectric.buildActivity(IdentifyCardActivity.class, JobSupport.started(missing, IdentifyCardActivity.class)).setup().get();
        JobSupport.settle(400);
        JobSupport.fingerTap(id.findViewById(R.id.save_identify));
        // Saving with nothing filled in stops at the first check, the missing name.
        assertEquals("请输入姓名", JobSupport.toast());
        // For each side, its button opens the album for a result. The album is given one folder
        // with one photo, the photo is tapped, and the album's result is handed back to id.
        for (int side : new int[]{R.id.identify_z, R.id.identify_f}) {
            JobSupport.settle(400);
            JobSupport.fingerTap(id.findViewById(side));
            ShadowActivity.IntentForResult pick = JobSupport.startedForResult(id, MultiImageSelActivity.class);
            MultiImageSelActivity album = Robolectric.buildActivity(MultiImageSelActivity.class, pick.intent).setup().get();
            // The folder's cover and its single image are the same ImageItem.
            ImageFolder photos = new ImageFolder(); // what the phone's picture store lists
            photos.name = "相机";
            photos.images = new java.util.ArrayList<>();
            photos.images.add(photos.cover = new ImageItem());
            photos.cover.path = JobSupport.photo("idcard").getAbsolutePath();
            // The folder list is handed to the album directly, so its grid lays out just this one
            // photo.
            album.onImagesLoaded(java.util.Collections.singletonList(photos));
            JobSupport.settle(300);
            // The folder's photo is expected at grid index 1; tapping it makes the album return
            // its choice and finish.
            JobSupport.fingerTap(((android.widget.GridView) album.findViewById(R.id.id_gridView)).getChildAt(1));
            JobSupport.settleUntil(album::isFinishing, 8000);
            // Robolectric does not pass results between activities built on their own, so the
            // album's result code and intent are delivered to id here.
            shadowOf(id).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
            // That side's photo is handled during this pause, before the next side is picked.
            JobSupport.settle(1500);
        }
        ((EditText) id.findViewById(R.id.et_name)).setText("王店长");
        ((EditText) id.findViewById(R.id.et_account)).setText("11010519491231002X");
        JobSupport.settle(400);
        JobSupport.fingerTap(id.findViewById(R.id.save_identify));
        // Saving with both photos, the name and the number finishes the ID screen.
        JobSupport.settleUntil(id::isFinishing, 8000);
        JSONObject holder = JobSupport.shop(backend).getJSONObject("bank_account");
        // All three holder fields are stored on bank_account, the same record as the card.
        assertEquals("13900139000 11010519491231002X 王店长", holder.getString("mobile") + " " + holder.getString("id_card") + " " + holder.getString("name"));
        // Both photos must have been uploaded under the backend's /uploads/ path; on failure the
        // message shows the whole record.
        assertTrue(holder.toString(), holder.getString("face_url").startsWith(backend.url() + "/uploads/") && holder.getString("back_url").startsWith(backend.url() + "/uploads/"));
        // the next load shows both (hidden in part), and 提现 takes taps
        WithdrawActivity none = Robolectric.buildActivity(WithdrawActivity.class, toWithdraw).setup().get();
        JobSupport.settle(500);
        // Worked masking: 11010519491231002X keeps its first six and last two characters with ten
        // stars between them, and 13900139000 keeps 139 and 9000.
        assertEquals("110105**********2X 139****9000", ((TextView) none.findViewById(R.id.tv_identify_num)).getText() + " " + ((TextView) none.findViewById(R.id.tv_mobile_num)).getText());
        // With both details set, 提现 now takes taps.
        assertTrue(none.findViewById(R.id.btn_award).isEnabled());
        JobSupport.settle(400);
        JobSupport.fingerTap(JobSupport.withText(none.getWindow().getDecorView(), "身份证号设置"));
        IdentifyCardActivity bound = Robolectric.buildActivity(IdentifyCardActivity.class, JobSupport.started(none, IdentifyCardActivity.class)).setup().get();
        // Reopened with an ID already bound, the screen fills in the name and masked number, and
        // its button reads 替换.
        assertEquals("王店长 110105**********2X 替换", ((TextView) bound.findViewById(R.id.et_name)).getText() + " "
                + ((TextView) bound.findViewById(R.id.et_account)).getText() + " " + ((TextView) bound.findViewById(R.id.save_identify)).getText());
        ((EditText) none.findViewById(R.id.et_withdeaw_deposit)).setText("20");
        none.findViewById(R.id.btn_award).performClick();
        // Worked limit: 20 is asked for but the balance is 8, so the toast names 8.0 and no
        // withdraw_applies entry is made.
        assertEquals("最高提现金额为8.0元", JobSupport.toast());
        assertFalse(JobSupport.shop(backend).has("withdraw_applies"));

        // 充值: too much is refused; 100 by Alipay goes to the QR payment screen, and nothing is paid
        JobSupport.tapText(account.getWindow().getDecorView(), "充值");
        // The recharge screen comes from account's 充值 tap.
        BalanceRechargeActivity recharge = Robolectric.buildActivity(BalanceRechargeActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        ((EditText) recharge.findViewById(R.id.et_trade_sum)).setText("20000");
        JobSupport.tapText(recharge.getWindow().getDecorView(), "充值");
        // 20000 is above the 10000 cap and is refused before any payment method is offered.
        assertEquals("最大充值金额为10000元", JobSupport.toast());
        ((EditText) recharge.findViewById(R.id.et_trade_sum)).setText("100");
        JobSupport.tapText(recharge.getWindow().getDecorView(), "充值");
        // Picking 支付宝 in the payment method dialog starts the QR screen.
        JobSupport.fingerTap(JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝"));
        Intent qr = shadowOf(recharge).getNextStartedActivity();
        assertEquals(TradeWithQrcode.class.getName(), qr.getComponent().getClassName());
        // The typed 100 is passed on as the float extra trade_sum.
        assertEquals(100f, qr.getFloatExtra("trade_sum", 0), 0);
        TradeWithQrcode code100 = Robolectric.buildActivity(TradeWithQrcode.class, qr).setup().get();
        // The QR screen counts as loaded once its request for the trade log by code id has reached
        // the backend.
        JobSupport.settleUntil(() -> backend.requests().contains("/api/trades/trade_log_by_qrcode_id"), 8000);
        assertEquals(android.view.View.VISIBLE, code100.findViewById(R.id.layout_qcord_success).getVisibility());
        // The recharge is recorded with alipay as its payment service even though it is unpaid.
        assertEquals("alipay", JobSupport.shop(backend).getJSONArray("balance_recharges").getJSONObject(0).getString("payment_service"));
        assertFalse(code100.isFinishing());
        code100.onBackPressed();
        JSONObject balance = JobSupport.shop(backend).getJSONObject("shop").optJSONObject("online_account");
        // The recharge was never paid, so the balance stays at 8.
        assertEquals(8, balance.getDouble("balance"), 0);

        // a customer pays 30 by Alipay code (the test's own calls: the VIP service and the customer's payment are paid);
        // the platform holds it for the shop: 米米余额 shows it, what is usable, and its log row
        JobSupport.vip(200);
        // From here on, the backend treats a scanned customer code as paid.
        JobSupport.shop(backend).put("micropay_paid", true);
        // Granted before the scanner is reached, so it can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        CashTradeActivity code = Robolectric.buildActivity(CashTradeActivity.class,
                JobSupport.more(JobSupport.workbench(backend), R.id.tv_menu_cash_trade)).setup().get();
        JobSupport.settle(800);
        // Picks the first car in the list the cash screen opened.
        JobSupport.pickCar(0);
        code.findViewById(R.id.rl_pay_alipay).performClick();
        // Types 30 and confirms, which starts the scanner for a result.
        for (int key : new int[]{R.id.btn_3, R.id.btn_0, R.id.btn_enter}) {
            code.findViewById(R.id.knv_trade_sum).findViewById(key).performClick();
        }
        ShadowActivity.IntentForResult asked = JobSupport.startedForResult(code, MipcaActivityCapture.class);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, asked.intent).setup().get();
        scanner.handleResult("284567890123456789", null, 0, 0);
        // The scanned code goes back to the cash screen, which then charges it by Alipay.
        shadowOf(code).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        JobSupport.settle(1500);
        OnlineAccountActivity paid = Robolectric.buildActivity(OnlineAccountActivity.class).setup().get();
        // Worked balance: the 8 already held plus the 30 paid gives 38.00.
        JobSupport.settleUntil(() -> "38.00".contentEquals(((TextView) paid.findViewById(R.id.tv_mimi_balance)).getText()), 8000);
        assertEquals("38.00", ((TextView) paid.findViewById(R.id.tv_mimi_balance)).getText().toString());
        assertEquals("可用余额 ¥38", ((TextView) paid.findViewById(R.id.tv_useable_balance)).getText().toString());
        ListView logs = paid.findViewById(R.id.lv_log_last);
        // The first log row is built straight from the adapter rather than the laid-out list, so
        // it can be read whether or not it has been drawn.
        String row = JobSupport.texts(logs.getAdapter().getView(0, null, logs));
        assertTrue(row, row.contains("+30.00") && row.contains("余额 38"));

        // 申请提现 of 20: applied, held back from the usable balance, listed, and cancelled
        paid.findViewById(R.id.apply_withdraw).performClick();
        JobSupport.settle(1000);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, JobSupport.started(paid, WithdrawActivity.class)).setup().get();
        JobSupport.settle(500);
        // All 38 can be withdrawn at this point.
        assertTrue(((TextView) withdraw.findViewById(R.id.tv_balance)).getText().toString().contains("可提现金额38元"));
        ((EditText) withdraw.findViewById(R.id.et_withdeaw_deposit)).setText("20");
        withdraw.findViewById(R.id.btn_award).performClick();
        JobSupport.settleUntil(withdraw::isFinishing, 8000);
        JSONObject online = JobSupport.shop(backend).getJSONObject("shop").getJSONObject("online_account");
        // The 20 is frozen rather than taken away.
        assertEquals(20, online.getDouble("frozen_balance"), 0);
        OnlineAccountActivity held = Robolectric.buildActivity(OnlineAccountActivity.class).setup().get();
        // Worked: 38 less the 20 frozen leaves 18 usable.
        JobSupport.settleUntil(() -> "可用余额 ¥18".contentEquals(((TextView) held.findViewById(R.id.tv_useable_balance)).getText()), 8000);
        assertEquals("可用余额 ¥18", ((TextView) held.findViewById(R.id.tv_useable_balance)).getText().toString());
        // The apply list is built from the intent the withdrawal screen started.
        Activity applies = Robolectric.buildActivity(WithdrawLogListActivity.class, JobSupport.started(withdraw, WithdrawLogListActivity.class)).setup().get();
        ListView applied = applies.findViewById(R.id.lv_withdraw_log);
        JobSupport.settleUntil(() -> applied.getChildCount() > 0, 8000);
        String apply = JobSupport.laidOutRows(applied);
        // The row names the amount as 20.0 and the mode as 手动.
        assertTrue(apply, apply.contains("提现20.0元") && apply.contains("手动"));
        applied.getChildAt(0).findViewById(R.id.btn_refund).performClick();
        // Cancelling asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(applied).contains("已撤销"), 8000);
        assertTrue(JobSupport.laidOutRows(applied).contains("已撤销"));
        // online is the object read before the cancel. The test expects the backend to update it
        // in place, so a frozen balance back at 0 shows the cancel took effect.
        assertEquals(0, online.getDouble("frozen_balance"), 0);

        // 系统设置 → 收付款设置: the withdrawal SMS reminder; a number that is no phone is sent nowhere
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_pay_setting).performClick();
        // The payment settings screen comes from the intent started by the settings row tap.
        CollectionPaymentSettings pay = Robolectric.buildActivity(CollectionPaymentSettings.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        ((CompoundButton) pay.findViewById(R.id.sb_receive_withdrawal_reminder)).setChecked(true);
        ((EditText) pay.findViewById(R.id.et_setting_phone_num)).setText("2380013800");
        JobSupport.settle(500);
        JSONObject shop = JobSupport.shop(backend).getJSONObject("shop");
        // shop is read once and then waited on below, which relies on the backend updating that
        // same object.
        assertFalse(shop.has("withdraw_notice_mobile"));
        ((EditText) pay.findViewById(R.id.et_setting_phone_num)).setText("13800138000");
        JobSupport.settleUntil(() -> shop.has("withdraw_notice_mobile"), 8000);
        assertEquals("13800138000", shop.getString("withdraw_notice_mobile"));
        // The reminder switch turned on above is stored as 1.
        assertEquals(1, shop.getInt("is_withdraw_sms_notice"));
        assertEquals("设置提现手机成功", JobSupport.toast());
        // its bank card row (the passed card) leads through the login password to the card
        assertEquals("招商银行(尾号0128)", ((TextView) pay.findViewById(R.id.bank_card)).getText().toString());
        pay.findViewById(R.id.bank_card).performClick();
        Intent review = JobSupport.started(pay, PasswordVerificationActivity.class);
        // Password verification is opened with type 4 for this row.
        assertEquals(4, review.getIntExtra("type", 0));

        // its Alipay row: the login password, then 绑定支付宝. Alipay's own login needs the platform's Alipay app (none
        // here); by account, the platform's small transfer is refused when the amount typed back is not what it sent
        JobSupport.settle(400);
        pay.findViewById(R.id.zfb_account).performClick();
        PasswordVerificationActivity check = Robolectric.buildActivity(PasswordVerificationActivity.class,
                JobSupport.started(pay, PasswordVerificationActivity.class)).setup().get();
        ((EditText) check.findViewById(R.id.et_pwd)).setText(JobSupport.PASSWORD);
        JobSupport.settle(400);
        check.findViewById(R.id.btn_next).performClick();
        JobSupport.settleUntil(check::isFinishing, 8000);
        // Built from the intent the verification screen started as it finished.
        BindAliPayActivity ali = Robolectric.buildActivity(BindAliPayActivity.class, JobSupport.started(check, BindAliPayActivity.class)).setup().get();
        JobSupport.settle(500);
        ali.findViewById(R.id.bindAliBtn).performClick();
        // The direct Alipay login is refused at once with this toast, so the account route below
        // is used instead.
        assertEquals("缺少参数", JobSupport.toast());
        JobSupport.settle(500);
        ali.findViewById(R.id.bindAliOtherBtn).performClick();
        BindAliPayOtherActivity other = Robolectric.buildActivity(BindAliPayOtherActivity.class,
                JobSupport.started(ali, BindAliPayOtherActivity.class)).setup().get();
        ((EditText) other.findViewById(R.id.et_account)).setText("13800138000");
        ((EditText) other.findViewById(R.id.et_name)).setText("王店长");
        JobSupport.settle(400);
        other.findViewById(R.id.bindBtn).performClick();
        // Submitting the account and name finishes the form and moves on to the amount check.
        JobSupport.settleUntil(other::isFinishing, 8000);
        Activity amount = Robolectric.buildActivity(BindAliPayOtherPriceVerActivity.class,
                JobSupport.started(other, BindAliPayOtherPriceVerActivity.class)).setup().get();
        ((EditText) amount.findViewById(R.id.et_price)).setText("1.00");
        JobSupport.settle(400);
        amount.findViewById(R.id.btn_sure).performClick();
        // 1.00 is not the amount the transfer sent, so the check is refused.
        JobSupport.settleUntil(() -> JobSupport.shownToast("验证金额不正确"), 8000);
        assertTrue(JobSupport.shownToast("验证金额不正确"));
        // The backend holds the small transfer sent to the typed account.
        assertEquals("13800138000", JobSupport.shop(backend).getJSONArray("ali_transfers").getJSONObject(0)
                .getJSONObject("payee_info").getString("identity"));
        // The refused amount leaves no Alipay user bound to the shop.
        assertFalse(JobSupport.shop(backend).has("ali_user"));
    }
}
