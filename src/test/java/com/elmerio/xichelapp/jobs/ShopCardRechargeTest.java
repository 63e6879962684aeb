/*
 * Sells a member card end to end and checks the backend's records after each step. A plan with a
 * 10% commission is made in the manager. It is sold for cash to the second car with a chosen staff
 * member, the phone check is tested, and the commission and the car's card list are checked. Then
 * an old card's rest is moved onto the plan for the first car, and the sold card is renewed from
 * the car's card list. The records `issued` and `card` are read once and checked again after later
 * steps. `own`, the car's card list, stays open for the renewal.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.ShopCardEditActivity;
import com.elmerio.xichelapp.activity3.ShopCardListActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.activity3.ShopCardRechargeActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;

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

/** Member cards: a plan made in 会员卡管理, sold (T1 办卡) to a car for cash and shown on its card list, its seller's commission in 员工绩效; an old card replaced (More → 旧卡替换); the sold card renewed from the car's cards. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopCardRechargeTest {

    /**
     * Set in the test from `JobSupport.signedIn()` and stopped in `tearDown`.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cardSoldForCashIsIssuedToTheCar() throws Exception {
        backend = JobSupport.signedIn();
        // the plan, made in 会员卡管理, pays its seller 10% of a sale (提成方式 → 固定比例)
        ShopCardManagerActivity manager = Robolectric.buildActivity(ShopCardManagerActivity.class).setup().get();
        // The manager is built directly, not from a workbench tile; `operator(null)` starts the
        // plan editor.
        manager.operator(null);
        ShopCardEditActivity edit = Robolectric.buildActivity(ShopCardEditActivity.class, JobSupport.started(manager, ShopCardEditActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.et_shop_card_name)).setText("洗车储值卡");
        ((EditText) edit.findViewById(R.id.et_shop_card_default_recharge)).setText("500");
        ((EditText) edit.findViewById(R.id.et_shop_card_default_promotion)).setText("50");
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        // `ll_seven` opens the commission-method choice; 固定比例 then asks for the rate, set to 10.
        edit.findViewById(R.id.ll_seven).performClick();
        JobSupport.rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.list), "固定比例").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_1)).setText("10");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        edit.operator(null);
        JobSupport.settle(1500);
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        ShopCardListActivity plans = Robolectric.buildActivity(ShopCardListActivity.class,
                JobSupport.tapTile(workbench, "办卡")).setup().get();
        JobSupport.settle(1000);
        ListView rows = plans.findViewById(R.id.lv_shop_card);
        // On failure the message lists the requests sent and the shop's plans, to show why the
        // count is not 1.
        assertEquals(backend.requests() + " " + JobSupport.shop(backend).optJSONArray("shop_cards"), 1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(JobSupport.texts(row).contains("洗车储值卡"));
        // Clicking the plan starts the sale screen for it.
        rows.performItemClick(row, 0, 0);

        ShopCardRechargeActivity sale = Robolectric.buildActivity(ShopCardRechargeActivity.class,
                JobSupport.started(plans, ShopCardRechargeActivity.class)).setup().get();
        JobSupport.settle(800);
        // Picks the second car, 沪B67890; its backend record is `user_auto_2`.
        JobSupport.pickCar(1);
        assertEquals("沪B67890", ((TextView) sale.findViewById(R.id.tv_auto_license)).getText().toString());
        View screen = sale.getWindow().getDecorView();
        // The amount due is the 500 recharge alone; the 50 promotion is not charged.
        assertTrue(JobSupport.texts(screen), JobSupport.texts(screen).contains("实付款：\n¥500\n"));
        JobSupport.tapRow(screen, "现金支付");
        // a wrong phone number: the app's message, nothing sent
        ((EditText) sale.findViewById(R.id.et_user_phone)).setText("138");
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        sale.findViewById(R.id.btn_new_pay).performClick();
        // Three digits fail the phone check with a message, and the recharge request must not have
        // been sent.
        assertEquals("手机号格式不正确", JobSupport.toast());
        JobSupport.settle(400);
        assertFalse(backend.requests().contains("/api/trades/recharge"));

        ((EditText) sale.findViewById(R.id.et_user_phone)).setText("13800138000");
        ((EditText) sale.findViewById(R.id.et_remark)).setText("老客户");
        // its staff (业务员): 李四, picked on the staff screen, is credited with the card sold
        JobSupport.addStaff("李四", "13900000000", "销售");
        sale.findViewById(R.id.rl_operator).performClick();
        // Choosing the operator starts the staff screen for a result; `pickStaff` returns 李四 to
        // the sale screen.
        ShadowActivity.IntentForResult who = JobSupport.startedForResult(sale, StaffManageActivity.class);
        JobSupport.pickStaff(sale, who, "李四");
        sale.findViewById(R.id.btn_new_pay).performClick();
        JobSupport.settle(2500);

        JSONArray issued = JobSupport.shop(backend).getJSONArray("user_cards");
        assertEquals(1, issued.length());
        JSONObject card = issued.getJSONObject(0);
        assertEquals("shop_card_1", card.getString("shop_card_id"));
        // The balance of 550 is the 500 recharge plus the 50 promotion, while `total_recharge`
        // counts only the 500 paid.
        assertEquals(550.0, card.getDouble("balance"), 0.001);
        assertEquals(500.0, card.getDouble("total_recharge"), 0.001);
        assertEquals("13800138000", card.getJSONObject("user").getString("mobile"));
        // The sale's trade log must credit 李四 as its employee.
        assertEquals("李四", JobSupport.shop(backend).getJSONArray("trade_logs").getJSONObject(0).getJSONArray("shop_employees").getJSONObject(0).getString("name"));
        // 员工绩效: 李四 earns the plan's 10% of the 500 paid for the card
        String[] merits = JobSupport.merits();
        // The commission is 10% of 500, which is 50, shown on the staff total and on the line for
        // this card, with order K000001.
        assertTrue(merits[1], merits[1].contains("李四\n50 元"));
        assertTrue(merits[2], merits[2].contains("洗车储值卡提成\n50 元") && merits[2].contains("订单编号:K000001"));
        JSONObject car = JobSupport.find(JobSupport.shop(backend), "user_autos", "user_auto_2");
        // The car's record must link the card that was just issued.
        assertEquals(card.getString("_id"), car.getJSONArray("user_card").getJSONObject(0).getString("_id"));

        Intent done = JobSupport.started(sale, TradeSuccessActivity.class);
        assertNotNull("the result screen opens", done);
        TradeSuccessActivity result = Robolectric.buildActivity(TradeSuccessActivity.class, done).setup().get();
        JobSupport.settle(500);
        assertEquals("会员卡办理成功", ((TextView) result.findViewById(R.id.tv_hint1)).getText().toString());

        // the car's cards, as the car file opens them for the car the backend holds
        UserCardListActivity cards = Robolectric.buildActivity(UserCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCardListActivity.class)
                        .putExtra("userAuto", JobSupport.heldAuto(backend, 1))).setup().get();
        // `heldAuto(backend, 1)` is the second car, the one the card was sold to.
        ListView own = cards.findViewById(R.id.lv_user_card);
        String shown = JobSupport.texts(own.getAdapter().getView(0, null, own));
        // The card row shows the plan name and the 550 balance.
        assertTrue(shown, shown.contains("洗车储值卡") && shown.contains("余额：￥550"));

        // More → 旧卡替换: the plan takes over an old card's rest for 京A12345; no rest typed: the app's message, nothing sent
        plans = Robolectric.buildActivity(ShopCardListActivity.class, JobSupport.more(workbench, R.id.tv_menu_recharge_replace)).setup().get();
        JobSupport.settle(1000);
        rows = plans.findViewById(R.id.lv_shop_card);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ShopCardRechargeActivity replace = Robolectric.buildActivity(ShopCardRechargeActivity.class,
                JobSupport.started(plans, ShopCardRechargeActivity.class)).setup().get();
        JobSupport.settle(800);
        JobSupport.pickCar(0);
        // In replacement mode the pay button reads 确认替换.
        assertEquals("确认替换", ((TextView) replace.findViewById(R.id.btn_pay)).getText().toString());
        JobSupport.settle(400);
        replace.findViewById(R.id.btn_pay).performClick();
        assertEquals("请输入旧卡剩余", JobSupport.toast());
        // The empty rest is refused before sending, so the only recharge request is still the one
        // from the sale.
        assertEquals(1, java.util.Collections.frequency(backend.requests(), "/api/trades/recharge"));
        ((EditText) replace.findViewById(R.id.et_old_card_price)).setText("120");
        JobSupport.settle(400);
        replace.findViewById(R.id.btn_pay).performClick();
        JobSupport.settle(2000);
        // `issued` is the same array as before and now holds a second card.
        assertEquals(2, issued.length());
        JSONObject old = issued.getJSONObject(1);
        assertEquals(120.0, old.getDouble("balance"), 0.001);
        // The replaced card keeps only the old rest of 120 and counts no money recharged.
        assertEquals(0.0, old.getDouble("total_recharge"), 0.001);
        // It belongs to the first car, `user_auto_1`, picked with `pickCar(0)`.
        assertEquals("user_auto_1", old.getJSONArray("belongs").getJSONObject(0).getString("_id"));
        assertNotNull(JobSupport.started(replace, TradeSuccessActivity.class));

        // the car's card renewed (its row → 续费): 200 typed in the 续费金额 row is what is charged; no remark typed keeps the card's
        own.performItemClick(own.getChildAt(0), 0, 0);
        JobSupport.settle(300);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View renew = JobSupport.withText(menu, "续费");
        // The row's menu lists actions; 续费 is found by text and clicked at its position.
        menu.performItemClick(renew, menu.getPositionForView(renew), 0);
        ShopCardRechargeActivity renewal = Robolectric.buildActivity(ShopCardRechargeActivity.class,
                JobSupport.started(cards, ShopCardRechargeActivity.class)).setup().get();
        JobSupport.settle(800);
        screen = renewal.getWindow().getDecorView();
        // its plate stands right of the 车牌号 label (the renewal hides the row's arrow)
        assertTrue(renewal.findViewById(R.id.tv_auto_license).getLeft() >= JobSupport.withText(screen, "车牌号").getRight());
        // The 续费金额 row opens an input dialog, where 200 is entered.
        assertTrue(JobSupport.tapRow(screen, "续费金额"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_1)).setText("200");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(800);
        // The amount due now reads 200.
        assertTrue(JobSupport.texts(screen), JobSupport.texts(screen).contains("实付款：\n¥200\n"));
        JobSupport.tapRow(screen, "现金支付");
        JobSupport.settle(400);
        assertTrue(JobSupport.tapText(screen, "确认支付"));
        JobSupport.settle(2000);
        // The card record read at the sale must show a balance of 800 after the renewal.
        assertEquals(800.0, card.getDouble("balance"), 0.001);
        // No remark was typed for the renewal, so the card keeps the remark from the sale.
        assertEquals("老客户", card.getString("remark"));
    }
}
