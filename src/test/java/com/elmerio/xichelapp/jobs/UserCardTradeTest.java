package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InvalidUserCardListActivity;
import com.elmerio.xichelapp.activity3.InventorySelectCarActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.activity3.UserCardEditActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.User;
import com.google.gson.Gson;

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

/** Using a member card: a card sold to a car is offered by its car file's 刷卡 tab, pays a wash (More → 刷卡), then is edited and voided from the car's card list; an NFC tap is read; T1 刷卡 finds no valid card. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCardTradeTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cardPaysAWashAndIsEditedAndVoided() throws Exception {
        backend = JobSupport.signedIn();
        JobSupport.addCardPlan("洗车储值卡", "500.3", "50");
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Robolectric.buildActivity(TradeSuccessActivity.class, JobSupport.sellCard(workbench, 0)).setup();
        JobSupport.settle(1500);
        JSONObject card = JobSupport.find(JobSupport.shop(backend), "user_cards", "user_card_1");
        assertEquals(550.3, card.getDouble("balance"), 0.001);
        // the car file's 刷卡 tab: the car holds a card, so it offers 办卡 / 刷卡 / 旧卡替换
        MimiUserAutoInterAllActivity file = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MimiUserAutoInterAllActivity.class).putExtra("userAuto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.settleUntil(() -> file.findViewById(R.id.cl_auto_all).getVisibility() == android.view.View.VISIBLE, 8000);
        int[] tab = new int[2], list = new int[2];
        file.findViewById(R.id.ll_tab_one).getLocationInWindow(tab);
        file.findViewById(R.id.user_auto_recycleView).getLocationInWindow(list);
        assertTrue("刷卡 stands with 开单 at the bottom", tab[1] >= list[1] + file.findViewById(R.id.user_auto_recycleView).getHeight());
        file.findViewById(R.id.ll_tab_one).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("[办卡, 刷卡, 旧卡替换]", java.util.Arrays.asList(choices.getAdapter().getItem(0), choices.getAdapter().getItem(1),
                choices.getAdapter().getItem(2)).toString());
        ShadowDialog.getLatestDialog().dismiss();
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken

        // More → 刷卡, the car: its one stored-value card asks for the service
        JobSupport.more(workbench, R.id.tv_menu_swipe);
        JobSupport.pickCar(0);
        Intent next = JobSupport.started(workbench, UserCardTradeBusinessActivity.class);
        assertNotNull("one card: its service is asked", next);
        UserCardTradeBusinessActivity services = Robolectric.buildActivity(UserCardTradeBusinessActivity.class, next).setup().get();
        ListView others = services.findViewById(R.id.lv_other_business);
        JobSupport.settleUntil(() -> others.getAdapter() != null, 8000);
        assertTrue(JobSupport.texts(others.getAdapter().getView(0, null, others)).contains("普通洗车"));
        // the wash at a price of its own (its dialog takes one): 550.3 less 42.8 is held in cents, as the app shows it
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_2)).setText("42.8");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        UserCardTradeActivity trade = Robolectric.buildActivity(UserCardTradeActivity.class, JobSupport.started(services, UserCardTradeActivity.class)).setup().get();
        JobSupport.settle(500);
        // its staff (操作员): 李四, picked on the staff screen, is credited with the card use
        JobSupport.addStaff("李四", "13900000000", "洗车工");
        trade.findViewById(R.id.layout_operators).performClick();
        ShadowActivity.IntentForResult who = JobSupport.startedForResult(trade, StaffManageActivity.class);
        JobSupport.pickStaff(trade, who, "李四");
        trade.findViewById(R.id.btn_trade).performClick();
        JobSupport.settleUntil(trade::isFinishing, 8000);

        assertEquals(507.5, card.getDouble("balance"), 0);
        JSONObject log = JobSupport.find(JobSupport.shop(backend), "trade_logs", "trade_2");
        assertEquals(10, log.getInt("trade_type"));
        assertEquals("李四", log.getJSONArray("shop_employees").getJSONObject(0).getString("name"));
        assertEquals(507.5, log.getJSONObject("user_card").getDouble("balance_after"), 0);
        TradeSuccessActivity result = Robolectric.buildActivity(TradeSuccessActivity.class,
                JobSupport.started(trade, TradeSuccessActivity.class)).setup().get();
        JobSupport.settle(500);
        assertEquals("普通洗车刷卡成功", ((TextView) result.findViewById(R.id.tv_hint1)).getText().toString());

        // the car's cards: the new balance; 编辑 keeps a remark, 作废 voids the card
        UserCardListActivity cards = Robolectric.buildActivity(UserCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCardListActivity.class)
                        .putExtra("userAuto", JobSupport.heldAuto(backend, 0))).setup().get();
        ListView own = cards.findViewById(R.id.lv_user_card);
        assertTrue(JobSupport.texts(own.getAdapter().getView(0, null, own)).contains("余额：￥507.5"));
        choose(cards, own, 3);
        UserCardEditActivity edit = Robolectric.buildActivity(UserCardEditActivity.class,
                JobSupport.started(cards, UserCardEditActivity.class)).setup().get();
        assertTrue(JobSupport.texts(edit.findViewById(android.R.id.content)).contains("有效期至\n20"));
        long expires = card.getLong("expires");
        ((EditText) edit.findViewById(R.id.et_remark)).setText("张师傅的卡");
        String host = Constants.DEFAULT_HOST;
        Constants.DEFAULT_HOST = "http://127.0.0.1:1"; // the network is down: the save fails, and no edited card goes back
        edit.onBackPressed();
        JobSupport.settleUntil(() -> JobSupport.shownToast("修改失败!"), 8000);
        assertTrue(edit.isFinishing() && shadowOf(edit).getResultCode() != android.app.Activity.RESULT_OK);
        Constants.DEFAULT_HOST = host;
        choose(cards, own, 3);
        edit = Robolectric.buildActivity(UserCardEditActivity.class, JobSupport.started(cards, UserCardEditActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.et_remark)).setText("张师傅的卡");
        edit.onBackPressed();
        JobSupport.settleUntil(() -> card.optString("remark").length() > 0, 8000);
        assertEquals("张师傅的卡", card.getString("remark"));
        assertEquals("a remark-only save keeps the expiry", expires, card.getLong("expires"));
        choose(cards, own, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> card.optInt("status") != 1, 8000);
        assertEquals(100, card.getInt("status"));
        // the customer's cards (type 2, as read from their RFID card): with none valid, 过期/作废 lists theirs, the void one
        User owner = new Gson().fromJson(new JSONObject().put("user_cards", new JSONArray().put(card)).toString(), User.class);
        UserCardListActivity theirs = Robolectric.buildActivity(UserCardListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserCardListActivity.class).putExtra("type", UserCardListActivity.TYPE_USER).putExtra("user", owner)).setup().get();
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        theirs.findViewById(R.id.tv_toinvalid).performClick();
        ListView voided = Robolectric.buildActivity(InvalidUserCardListActivity.class, JobSupport.startedForResult(theirs,
                InvalidUserCardListActivity.class).intent).setup().get().findViewById(R.id.lv_user_card);
        assertTrue(voided.getAdapter() != null && voided.getAdapter().getCount() == 1);
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken

        // an NFC tap that holds no readable card: the app's message
        android.os.Bundle nfcA = new android.os.Bundle();
        nfcA.putShort("sak", (short) 8);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        workbench.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
                android.nfc.Tag.createMockTag(new byte[]{0x12, 0x34, 0x56, 0x78}, new int[]{1}, new android.os.Bundle[]{nfcA}, 0L)));
        assertEquals("卡片异常", JobSupport.toast());

        // T1 刷卡, the plate typed: its only card is void, so the app says the car has none
        android.app.Activity select = Robolectric.buildActivity(InventorySelectCarActivity.class, JobSupport.tapTile(workbench, "刷卡")).setup().get();
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        select.findViewById(R.id.tv_area).performClick();
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        assertTrue(JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "京"));
        ((TextView) select.findViewById(R.id.et_carnum)).setText("A12345");
        select.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settleUntil(() -> !"卡片异常".equals(JobSupport.toast()), 8000); // the plate's lookup, then its cards
        assertEquals("客户还没有办理会员卡", JobSupport.toast());
    }

    /** Taps the card list's first card and then the row at choice of its action menu. */
    private static void choose(UserCardListActivity cards, ListView own, int choice) throws Exception {
        own.performItemClick(own.getAdapter().getView(0, null, own), 0, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView rows = menu.findViewById(R.id.listView);
        rows.performItemClick(rows.getAdapter().getView(choice, null, rows), choice, choice);
        JobSupport.settle(300);
    }
}
