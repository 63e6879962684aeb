package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.view.KeyBoardNumberView;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Single payment: T1's 单笔收款 tile and workbench More → 单笔收款, a car picked, 现金 25 typed on the keypad, booked and shown; then by the customer's pay code; both cars then read as traded today. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CashTradeTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cashPaymentIsBookedAndShown() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Intent tile = JobSupport.tapTile(workbench, "单笔收款");
        assertEquals(CashTradeActivity.class.getName(), tile.getComponent().getClassName());
        Intent open = JobSupport.more(workbench, R.id.tv_menu_cash_trade);
        CashTradeActivity screen = Robolectric.buildActivity(CashTradeActivity.class, open).setup().get();
        JobSupport.settle(800);
        // before a car is picked its row asks for one; the pay rows show their words
        TextView car = screen.findViewById(R.id.tv_auto_license);
        assertTrue(car.getText().length() == 0 && "请选择车辆".equals(String.valueOf(car.getHint())) && car.getHeight() > 0);
        for (int pay : new int[]{R.id.rl_pay_wx, R.id.rl_pay_alipay, R.id.rl_pay_cash}) {
            assertTrue(JobSupport.texts(screen.findViewById(pay)).matches("(微信|支付宝|现金)支付\n") && screen.findViewById(pay).getHeight() > 0);
        }
        JobSupport.pickCar(0);
        assertEquals("京A12345", car.getText().toString());
        // 选择交易模板: the platform's cash order template (basic_cash_order_template) opens as an order for the car
        screen.findViewById(R.id.ll_template_trade).performClick();
        JobSupport.settle(800);
        android.app.Activity order = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.InventestActivity.class,
                JobSupport.started(screen, com.elmerio.xichelapp.activity3.InventestActivity.class)).setup().get();
        JobSupport.settle(800);
        String ordered = JobSupport.texts(order.getWindow().getDecorView());
        assertTrue(ordered, ordered.contains("收银开单") && ordered.contains("京A12345") && ordered.contains("结算"));

        KeyBoardNumberView keys = screen.findViewById(R.id.knv_trade_sum);
        assertEquals("7", ((TextView) keys.findViewById(R.id.btn_7)).getText().toString());
        assertEquals(".", ((TextView) keys.findViewById(R.id.btn_point)).getText().toString());
        assertEquals("确定", ((TextView) keys.findViewById(R.id.btn_enter)).getText().toString());
        assertEquals("删除\n", JobSupport.texts(keys.findViewById(R.id.btn_delete)));

        // WeChat (the default) needs the paid shop service: its prompt, and no scan
        type(keys, R.id.btn_2, R.id.btn_5, R.id.btn_enter);
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("「商户端VIP」服务付费开通后可用"));
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("MipcaActivityCapture"));
        }
        ShadowDialog.getLatestDialog().dismiss();

        // cash above the limit: the app's message, nothing sent
        JobSupport.settle(400); // the screen takes no tap within 300 ms of the last one
        screen.findViewById(R.id.rl_pay_cash).performClick();
        keys.findViewById(R.id.btn_delete).performLongClick();
        type(keys, R.id.btn_1, R.id.btn_0, R.id.btn_0, R.id.btn_0, R.id.btn_0, R.id.btn_0, R.id.btn_enter);
        assertEquals("支付金额上限99999", JobSupport.toast());
        JobSupport.settle(500);
        assertFalse(backend.requests().contains("/api/trades/trade_others"));

        keys.findViewById(R.id.btn_delete).performLongClick();
        type(keys, R.id.btn_2, R.id.btn_5, R.id.btn_enter);
        JobSupport.settle(2000);

        JSONArray logs = JobSupport.shop(backend).getJSONArray("trade_logs");
        assertEquals(1, logs.length());
        JSONObject log = logs.getJSONObject(0);
        assertEquals(11, log.getInt("trade_type")); // 单笔收款, as the trade list's filter and labels read it
        assertEquals("其他收款", log.getString("summary"));
        assertEquals("user_auto_1", log.getJSONObject("user_auto").getString("_id"));
        assertEquals(25.0, log.getDouble("trade_sum"), 0.001);

        Intent next = JobSupport.started(screen, TradeSuccessActivity.class);
        assertNotNull("the result screen opens", next);
        TradeSuccessActivity result = Robolectric.buildActivity(TradeSuccessActivity.class, next).setup().get();
        JobSupport.settle(500);
        assertEquals("其他收款支付成功", ((TextView) result.findViewById(R.id.tv_hint1)).getText().toString());
        assertEquals("本次支付金额25元", ((TextView) result.findViewById(R.id.tv_hint2)).getText().toString());
        // its banner offers the payment's remark (not a card's edit), which is kept on the trade
        assertEquals("X  快速备注本次交易内容与业务员\n立即设置\n", JobSupport.texts(result.findViewById(R.id.rl_share)));
        // in its dialog the business and the staff member are picked by tapping their rows
        JobSupport.addStaff("李四", "13900000000", "洗车工");
        result.findViewById(R.id.tv_share_set).performClick();
        android.app.Dialog remark = ShadowDialog.getLatestDialog();
        JobSupport.settle(500);
        assertTrue(JobSupport.tapRow(remark.getWindow().getDecorView(), "业务"));
        android.widget.ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        JobSupport.settle(200);
        android.view.View kind = JobSupport.withText(kinds, "精洗");
        kinds.performItemClick(kind, kinds.getPositionForView(kind), 0);
        assertTrue(JobSupport.tapRow(remark.getWindow().getDecorView(), "业务员"));
        ShadowActivity.IntentForResult who = JobSupport.startedForResult(result, com.elmerio.xichelapp.activity3.StaffManageActivity.class);
        android.app.Activity staff = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.StaffManageActivity.class, who.intent).setup().get();
        JobSupport.settle(1000);
        JobSupport.rowWith(staff.findViewById(R.id.list), "李四").performClick();
        JobSupport.settle(400);
        staff.findViewById(R.id.btn_bottom).performClick();
        shadowOf(result).receiveResult(who.intent, android.app.Activity.RESULT_OK, shadowOf(staff).getResultIntent());
        assertEquals("精洗 李四", ((TextView) remark.findViewById(R.id.tv_business)).getText() + " " + ((TextView) remark.findViewById(R.id.tv_person)).getText());
        ((TextView) remark.findViewById(R.id.et_remark)).setText("洗车加打蜡");
        remark.findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1000);
        assertEquals("洗车加打蜡", log.getString("remark"));
        assertEquals("精洗", log.getJSONObject("shop_business").getString("name"));
        assertEquals("李四", log.getJSONArray("shop_employees").getJSONObject(0).getString("name"));

        // behind the prompt (the test pays the VIP service), WeChat then Alipay: the scanner hands on the customer's
        // code; the pay service has no payment for it (the app's message, nothing booked) until the test says so
        JobSupport.vip(200);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        screen = Robolectric.buildActivity(CashTradeActivity.class, JobSupport.more(workbench, R.id.tv_menu_cash_trade)).setup().get();
        JobSupport.settle(800);
        JobSupport.pickCar(1);
        keys = screen.findViewById(R.id.knv_trade_sum);
        type(keys, R.id.btn_3, R.id.btn_0, R.id.btn_enter);
        scan(screen, "134567890123456789");
        assertEquals("微信支付失败", JobSupport.toast());
        assertEquals(1, logs.length());
        JobSupport.shop(backend).put("micropay_paid", true); // the test's own call: the customer pays
        screen.findViewById(R.id.rl_pay_alipay).performClick();
        type(keys, R.id.btn_enter);
        // the scanner backed out of: no code, nothing sent to the pay service; the next try scans
        ShadowActivity.IntentForResult backedOut = shadowOf(screen).getNextStartedActivityForResult();
        while (!MipcaActivityCapture.class.getName().equals(backedOut.intent.getComponent().getClassName())) {
            backedOut = shadowOf(screen).getNextStartedActivityForResult();
        }
        shadowOf(screen).receiveResult(backedOut.intent, android.app.Activity.RESULT_CANCELED, null);
        JobSupport.settle(1000);
        assertFalse(backend.requests().contains("/api/trades/alipay_trade_micropay"));
        type(keys, R.id.btn_enter);
        scan(screen, "284567890123456789");
        log = logs.getJSONObject(1);
        assertEquals(11, log.getInt("trade_type"));
        assertEquals("alipay", log.getString("trade_operator"));
        assertEquals("user_auto_2", log.getJSONObject("user_auto").getString("_id"));
        assertEquals(30.0, log.getDouble("trade_sum"), 0.001);
        assertNotNull(JobSupport.started(screen, TradeSuccessActivity.class));

        // the workbench's 车辆 tab, once its service has loaded today's cars again (each minute): both cars traded, its 已交易 tab lays them out
        workbench.findViewById(R.id.ll_tab_auto).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        TextView traded = workbench.findViewById(R.id.tv_vehicles_has_trade);
        JobSupport.settleUntil(() -> traded.getText().toString().equals("已交易 2"), 10000);
        assertEquals("未交易 0 已交易 2", ((TextView) workbench.findViewById(R.id.tv_vehicles_no_trade)).getText() + " " + traded.getText());
        workbench.findViewById(R.id.ll_vehicles_has_trade).performClick();
        JobSupport.settle(500);
        String rows = JobSupport.laidOutRows(workbench.findViewById(R.id.lv_user_autos));
        assertTrue(rows, rows.contains("京A12345") && rows.contains("沪B67890"));
    }

    /** The scanner that pay opened hands code back, as its decoder does with a code it reads. */
    private static void scan(CashTradeActivity pay, String code) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        while (asked != null && !MipcaActivityCapture.class.getName().equals(asked.intent.getComponent().getClassName())) {
            asked = shadowOf(pay).getNextStartedActivityForResult();
        }
        assertNotNull("the scanner opens", asked);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, asked.intent).setup().get();
        scanner.handleResult(code, null, 0, 0);
        shadowOf(pay).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        JobSupport.settle(1500);
    }

    private static void type(KeyBoardNumberView keys, int... ids) {
        for (int id : ids) {
            keys.findViewById(id).performClick();
        }
    }
}
