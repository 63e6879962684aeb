/*
 * Follows one member-card plan through its life in 会员卡管理, then the platform's 免预付会员卡 agreement.
 * The plan is created, its price is edited, a quick exit from the service picker is checked, and
 * it is taken off sale. The test reads the plan's backend record once. Later checks reread that
 * same JSONObject, so they rely on the backend updating its records in place. The helpers `page`
 * and `open` share the manager's controller: `page` reloads the manager by pausing and resuming
 * it, and `open` starts the editor from a list row.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.MimiSenselessPaymentCardProtocolActivity;
import com.elmerio.xichelapp.activity3.ShopCardEditActivity;
import com.elmerio.xichelapp.activity3.ShopCardEditBusinessActivity;
import com.elmerio.xichelapp.activity3.ShopCardManagerActivity;
import com.elmerio.xichelapp.activity3.ShopCardUnPayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Member-card plans: T4 会员卡管理 → add a plan with a service, edit its price, take it off sale; the lists show each state. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopCardEditTest {

    /**
     * Set by `JobSupport.signedIn()` in the test and stopped in `tearDown`.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void planIsAddedEditedAndTakenOffSale() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        ActivityController<ShopCardManagerActivity> manager = Robolectric.buildActivity(ShopCardManagerActivity.class,
                JobSupport.shopTile(workbench, "会员卡管理")).setup();
        JobSupport.settle(800);
        // Called with a null view, this starts the plan editor; the next line builds the editor
        // from the intent it started.
        manager.get().operator(null);
        ShopCardEditActivity edit = Robolectric.buildActivity(ShopCardEditActivity.class,
                JobSupport.started(manager.get(), ShopCardEditActivity.class)).setup().get();

        // no name: the app's message, nothing sent
        ((EditText) edit.findViewById(R.id.et_shop_card_default_recharge)).setText("500");
        // With only the recharge filled in, saving must stop at the name check; the request check
        // further down confirms nothing was sent.
        edit.operator(null);
        assertEquals("请输入会员卡名称", JobSupport.toast());
        ((EditText) edit.findViewById(R.id.et_shop_card_name)).setText("洗车储值卡");
        ((EditText) edit.findViewById(R.id.et_shop_card_default_promotion)).setText("50");
        // a service of the card: 普通洗车 at 25
        ListView services = edit.findViewById(R.id.lv_business);
        JobSupport.settle(400); // the screens take no tap within 300 ms of the last one
        // the list's footer adds a service, in words
        assertTrue(JobSupport.laidOutRows(services).contains("+ 添加卡内业务") && services.getChildAt(0).getHeight() > 0);
        // With no services yet, position 0 is the footer, and clicking it starts the service
        // picker.
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        Intent pick = JobSupport.started(edit, ShopCardEditBusinessActivity.class);
        ShopCardEditBusinessActivity choose = Robolectric.buildActivity(ShopCardEditBusinessActivity.class, pick).setup().get();
        JobSupport.settle(800);
        ListView all = choose.findViewById(R.id.lv_business);
        View row = all.getAdapter().getView(0, null, all);
        assertTrue(JobSupport.texts(row).contains("普通洗车"));
        ((CheckBox) row.findViewById(R.id.cb_business_name)).setChecked(true);
        row.findViewById(R.id.tv_business_price).performClick();
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_input_1)).setText("25");
        price.findViewById(R.id.btn_ok).performClick();
        choose.onBackPressed();
        // Hands the picker's result intent back to the editor with RESULT_CANCELED, as a back
        // press leaves it; the chosen service must still reach the plan.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(choose).getResultIntent());
        // Up to here the name error has kept the add request from being sent.
        assertFalse(backend.requests().contains("/api/shops/add_shop_card"));
        edit.operator(null);
        JobSupport.settle(1500);

        // The first plan the backend stores has id `shop_card_1`.
        JSONObject plan = JobSupport.find(JobSupport.shop(backend), "shop_cards", "shop_card_1");
        assertEquals("洗车储值卡", plan.getString("name"));
        assertEquals(500, plan.getDouble("default_recharge"), 0.001);
        assertEquals(50, plan.getDouble("default_promotion"), 0.001);
        assertEquals("business_1", plan.getJSONArray("businesses").getJSONObject(0).getString("_id"));
        assertEquals(25, plan.getJSONArray("businesses").getJSONObject(0).getDouble("price"), 0.001);
        // A new plan must hold status 1; taking it off sale later must change this to 100.
        assertEquals(1, plan.getInt("status"));

        // on sale: the list shows it; its editor saves a new price
        ListView onSale = page(manager, 0).findViewById(R.id.lv_shop_card);
        // `page` resumes the manager, so the on-sale list is reloaded before its first row is
        // read.
        assertTrue(JobSupport.texts(onSale.getAdapter().getView(0, null, onSale)).contains("洗车储值卡"));
        edit = open(manager, onSale);
        ((EditText) edit.findViewById(R.id.et_shop_card_default_recharge)).setText("600");
        // The price is raised from 500 to 600; the same plan object must read 600 after saving.
        edit.operator(null);
        JobSupport.settle(1500);
        assertEquals(600, plan.getDouble("default_recharge"), 0.001);
        // 添加卡内业务 left at once, before its list has loaded: the plan keeps its service
        edit = open(manager, onSale);
        services = edit.findViewById(R.id.lv_business);
        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        pick = JobSupport.started(edit, ShopCardEditBusinessActivity.class);
        // Built without `setup` or a settle, so the back press comes before the picker's list has
        // loaded.
        choose = Robolectric.buildActivity(ShopCardEditBusinessActivity.class, pick).create().start().resume().get();
        choose.onBackPressed();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_CANCELED, shadowOf(choose).getResultIntent());
        JobSupport.settle(400);
        // The editor must still list 普通洗车 after the empty return.
        assertTrue(JobSupport.texts(services.getAdapter().getView(0, null, services)).contains("普通洗车"));

        // taken off sale: it leaves the on-sale list for the off-sale one
        edit = open(manager, onSale);
        edit.findViewById(R.id.btn_offline_shop_card).performClick();
        // Taking the plan off sale asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);
        assertEquals(100, plan.getInt("status"));
        // the 已下架 tab shows the off-sale page, which lays it out
        ListView offSale = page(manager, 1).findViewById(R.id.lv_shop_card);
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        assertTrue(JobSupport.tapRow(manager.get().getWindow().getDecorView(), "已下架"));
        JobSupport.settle(500);
        // The pager's current item must be 1, the off-sale page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) manager.get().findViewById(R.id.vp_shop_card)).getCurrentItem());
        assertTrue(JobSupport.laidOutRows(offSale).contains("洗车储值卡"));
        // With its only plan off sale, the on-sale page shows its empty message.
        assertTrue(JobSupport.texts(page(manager, 0)).contains("您还没有添加会员卡"));

        // 免预付会员卡: the platform's card, not opened, its agreement unsigned; 使用协议's 同意 signs it, which the card
        // shows; 实名认证 (unpassed) still keeps it closed
        ActivityController<ShopCardUnPayActivity> card = Robolectric.buildActivity(ShopCardUnPayActivity.class,
                JobSupport.shopTile(workbench, "免预付会员卡")).setup();
        JobSupport.settle(800);
        View screen = card.get().getWindow().getDecorView();
        // The card starts with its agreement unsigned.
        assertEquals("未签约", ((TextView) card.get().findViewById(R.id.tv_protocol_status)).getText().toString());
        assertTrue(JobSupport.texts(screen).contains("请完成使用协议签约和身份认证"));
        JobSupport.fingerTap(JobSupport.withText(screen, "使用协议"));
        MimiSenselessPaymentCardProtocolActivity protocol = Robolectric.buildActivity(MimiSenselessPaymentCardProtocolActivity.class,
                JobSupport.started(card.get(), MimiSenselessPaymentCardProtocolActivity.class)).setup().get();
        WebView page = protocol.findViewById(R.id.webview);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100); // the page has loaded (no web engine here)
        JobSupport.fingerTap(protocol.findViewById(R.id.btn_agree));
        JSONObject held = JobSupport.shop(backend).getJSONObject("shop").getJSONObject("shop_senseless_payment_card");
        // Polls the backend's held card record until the agreement is marked signed, for up to
        // 5000 ms.
        JobSupport.settleUntil(() -> held.getInt("protocol_status") == 1, 5000);
        assertTrue(protocol.isFinishing());
        assertEquals(1, held.getInt("protocol_status"));
        // Signing must leave the card's `status` at 0, so the card is still not opened.
        assertEquals(0, held.getInt("status"));
        // Pausing and resuming makes the card screen load again, and it then shows 已签约.
        card.pause().resume();
        JobSupport.settle(400);
        assertEquals("已签约", ((TextView) card.get().findViewById(R.id.tv_protocol_status)).getText().toString());
        // not opened until 实名认证 passes: 添加 answers the app's frozen-quota hint
        JobSupport.fingerTap(JobSupport.withText(screen, "添加"));
        // Tapping 添加 shows a dialog whose text includes the frozen-quota notice.
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("免预付卡额度已冻结"));
    }

    /** The manager's page (0 on sale, 1 off sale), reloaded as when the manager comes back to the front. */
    private static View page(ActivityController<ShopCardManagerActivity> manager, int page) throws Exception {
        // Pausing and resuming makes the manager reload; the settle lets those loads finish before
        // the fragment's view is returned.
        manager.pause().resume();
        JobSupport.settle(800);
        return manager.get().getSupportFragmentManager().getFragments().get(page).getView();
    }

    /**
     * Clicks the list's first row, builds the editor from the intent the manager started, and
     * waits 400 ms so the editor takes its next tap.
     */
    private static ShopCardEditActivity open(ActivityController<ShopCardManagerActivity> manager, ListView list) throws Exception {
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShopCardEditActivity edit = Robolectric.buildActivity(ShopCardEditActivity.class,
                JobSupport.started(manager.get(), ShopCardEditActivity.class)).setup().get();
        JobSupport.settle(400);
        return edit;
    }
}
