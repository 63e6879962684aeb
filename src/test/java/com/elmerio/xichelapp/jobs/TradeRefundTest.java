package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.MarketingRecordEditActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.SearchShopOrdersActivity;
import com.elmerio.xichelapp.activity3.SingleUserCardDetailActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.activity3.UserAutoDetailsActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.entity.UserAuto;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Trade records: a card sold and used and a cash payment made on the workbench are listed (More → 交易记录, T1 今日交易, T4 交易记录) and filtered by type and date; the payment's and the card use's details show their number, time, staff and remark; the sale is opened, reprinted, its remark and staff edited, and refunded by its 退款; its car's details take a payment (单笔收款) and list that car's orders alone. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TradeRefundTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        MimiApplication.hasPrinter = false;
        backend.stop();
    }

    @Test
    public void soldCardIsListedFilteredAndRefunded() throws Exception {
        backend = JobSupport.signedIn();
        JobSupport.addCardPlan("洗车储值卡", "500", "50");
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Robolectric.buildActivity(TradeSuccessActivity.class, JobSupport.sellCard(workbench, 0)).setup();
        JobSupport.settle(1000);
        // the card pays a wash (More → 刷卡), and the other car pays 25 in cash (More → 单笔收款)
        JobSupport.more(workbench, R.id.tv_menu_swipe);
        JobSupport.pickCar(0);
        UserCardTradeBusinessActivity services = Robolectric.buildActivity(UserCardTradeBusinessActivity.class,
                JobSupport.started(workbench, UserCardTradeBusinessActivity.class)).setup().get();
        JobSupport.settle(800);
        JobSupport.useCard(services);
        CashTradeActivity cash = Robolectric.buildActivity(CashTradeActivity.class, JobSupport.more(workbench, R.id.tv_menu_cash_trade)).setup().get();
        JobSupport.settle(800);
        JobSupport.pickCar(1);
        cash.findViewById(R.id.rl_pay_cash).performClick();
        for (int key : new int[]{R.id.btn_2, R.id.btn_5, R.id.btn_enter}) {
            cash.findViewById(R.id.knv_trade_sum).findViewById(key).performClick();
        }
        JobSupport.settle(2000);

        // More → 交易记录 and T4 交易记录 open the records; T1's header counts today's trade and opens them too
        assertEquals(TradeLogsActivity.class.getName(), JobSupport.more(workbench, R.id.tv_menu_tradelog).getComponent().getClassName());
        workbench.findViewById(R.id.ll_tab_shop).performClick();
        JobSupport.settle(400);
        workbench.findViewById(R.id.shop_account_trade_log).performClick();
        JobSupport.settle(500);
        assertNotNull(JobSupport.started(workbench, TradeLogsActivity.class));
        TradeLogsActivity logs = Robolectric.buildActivity(TradeLogsActivity.class,
                JobSupport.tapTile(workbench, "今日交易: 3")).setup().get();
        JobSupport.settle(1500);
        assertEquals(3, rows(logs).getCount());
        assertEquals("交易记录 搜索车牌号/手机号", ((TextView) logs.findViewById(R.id.tv_title)).getText() + " " + ((TextView) logs.findViewById(R.id.et_selector_text)).getHint());
        // the cash payment's row as the list lays it out (below the pull header): no 挂账 tag, which only a credit trade shows
        String cashRow = JobSupport.texts(((PullToRefreshListView) logs.findViewById(R.id.plv_trade_logs)).getRefreshableView().getChildAt(1));
        assertTrue(cashRow, cashRow.contains("单笔收款\n") && cashRow.contains("+¥25.0\n") && !cashRow.contains("挂"));
        assertTrue(JobSupport.texts(rows(logs).getView(2, null, null)).contains("¥500"));

        // the payment's detail: its number, time, staff and remark; 编辑 keeps a remark
        TradeLogDetailActivity paid = detail(logs);
        assertEquals("K000003\n无\n无\n", texts(paid, R.id.tv_num, R.id.tv_people, R.id.tv_remark));
        assertTrue(texts(paid, R.id.tv_time).matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}\n"));
        paid.findViewById(R.id.tv_remark_edit).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_1)).setText("现金已收");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1000);
        assertEquals("现金已收", JobSupport.find(JobSupport.shop(backend), "trade_logs", "trade_3").getString("remark"));
        assertEquals("现金已收\n", texts(paid, R.id.tv_remark));

        // by type: 刷卡 finds the card's use, whose detail shows the same; 办卡 finds the sale
        filterType(logs, "刷卡交易");
        assertEquals(1, rows(logs).getCount());
        assertTrue("a card use is no cash trade", !JobSupport.texts(rows(logs).getView(0, null, null)).contains("现金"));
        TradeLogDetailActivity used = detail(logs);
        assertEquals("K000002\n无\n无\n—\n", texts(used, R.id.tv_num, R.id.tv_people, R.id.tv_add, R.id.tv_paytype));
        assertTrue(texts(used, R.id.tv_time).matches("\\d{4}\\.\\d{2}\\.\\d{2} \\d{2}:\\d{2}:\\d{2}\n"));
        assertNotNull("the card it used can be looked at", JobSupport.withText(used.getWindow().getDecorView(), "查看会员卡"));
        filterType(logs, "刷卡交易", "办卡");
        assertEquals(1, rows(logs).getCount());
        // 单笔收款 finds the cash payment; then all types by amount, 500-1000元: the card's sale (550) alone
        filterType(logs, "办卡", "单笔收款");
        assertEquals(1, rows(logs).getCount());
        assertTrue(JobSupport.texts(rows(logs).getView(0, null, null)).contains("+¥25.0"));
        filterType(logs, "单笔收款");
        assertTrue(JobSupport.tapRow(logs.getWindow().getDecorView(), "交易金额"));
        JobSupport.settle(400);
        ListView sums = logs.findViewById(R.id.lv_selector_trade_sum);
        View range = JobSupport.withText(sums, "500-1000元");
        sums.performItemClick(range, sums.getPositionForView(range), 0);
        JobSupport.settle(1000);
        assertEquals(1, rows(logs).getCount());
        assertTrue(JobSupport.texts(rows(logs).getView(0, null, null)).contains("¥500"));
        // by date: 昨日 finds none, 今日 finds it
        ListView times = logs.findViewById(R.id.lv_selector_trade_time);
        times.performItemClick(null, 2, 2);
        JobSupport.settle(1000);
        assertEquals(View.VISIBLE, logs.findViewById(R.id.layout_fail).getVisibility());
        times.performItemClick(null, 1, 1);
        JobSupport.settle(1000);
        assertEquals(View.GONE, logs.findViewById(R.id.layout_fail).getVisibility());

        MimiApplication.hasPrinter = true; // a terminal with a receipt printer (the printer stand-in)
        TradeLogDetailActivity detail = detail(logs);
        assertTrue(JobSupport.texts((View) detail.findViewById(R.id.tv_money).getParent().getParent()).contains("交易金额 \n¥550.0\n车牌号 \n京A12345\n"));
        assertEquals("K000001", ((TextView) detail.findViewById(R.id.tv_tldetail_num)).getText().toString());
        assertTrue(JobSupport.texts((View) detail.findViewById(R.id.tv_tldetail_rmoney).getParent()).contains("充值金额 \n¥550.0\n赠送金额 \n¥50.0\n实付金额 \n¥500.0\n"));
        assertTrue(JobSupport.tapRow(detail.getWindow().getDecorView(), "查看会员卡"));
        assertNotNull(JobSupport.started(detail, SingleUserCardDetailActivity.class));
        // reprint: the receipt goes to the printer
        detail.operator(null);
        assertEquals("业务名称：会员卡充值", ((TextView) detail.findViewById(R.id.tv_business_name)).getText().toString());
        assertEquals("支付金额：¥500", ((TextView) detail.findViewById(R.id.tv_trade_sum)).getText().toString());
        assertEquals("卡内余额：¥550", ((TextView) detail.findViewById(R.id.tv_user_card_balance)).getText().toString());
        // 备注 edited: an empty one gets the app's message and nothing is sent; 老客户续卡 is stored and shown
        detail.findViewById(R.id.tv_remark_edit).performClick();
        android.app.Dialog remark = ShadowDialog.getLatestDialog();
        remark.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入备注信息", JobSupport.toast());
        assertEquals("only the payment's remark went", 1, java.util.Collections.frequency(backend.requests(), "/api/trades/edit"));
        ((TextView) remark.findViewById(R.id.et_input_1)).setText("老客户续卡");
        remark.findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1000);
        assertEquals("老客户续卡", JobSupport.find(JobSupport.shop(backend), "trade_logs", "trade_1").getString("remark"));
        assertEquals("老客户续卡", ((TextView) detail.findViewById(R.id.tv_tldetail_add)).getText().toString());
        // its staff: 李四 (员工信息 → 新增) picked from the detail's staff row, stored and shown
        JobSupport.addStaff("李四", "13900000000", "洗车工");
        detail.findViewById(R.id.tv_tldetail_people).performClick();
        ShadowActivity.IntentForResult who = JobSupport.startedForResult(detail, StaffManageActivity.class);
        JobSupport.pickStaff(detail, who, "李四");
        JobSupport.settle(600);
        JSONObject edited = JobSupport.find(JobSupport.shop(backend), "trade_logs", "trade_1");
        assertEquals("李四", edited.getJSONArray("shop_employees").getJSONObject(0).getString("name"));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_tldetail_people)).getText().toString());
        // 车辆详情: its 新建记录 makes the car a 营销记录 with 保养 意向明确, which the details then show, and show again when opened anew
        assertTrue(JobSupport.tapRow(detail.getWindow().getDecorView(), "车辆详情"));
        UserAutoDetailsActivity car = Robolectric.buildActivity(UserAutoDetailsActivity.class,
                JobSupport.started(detail, UserAutoDetailsActivity.class)).setup().get();
        JobSupport.settle(1500);
        assertTrue(JobSupport.tapRow(car.getWindow().getDecorView(), "新建记录（按住录音）"));
        ShadowActivity.IntentForResult asked = JobSupport.startedForResult(car, MarketingRecordEditActivity.class);
        MarketingRecordEditActivity note = Robolectric.buildActivity(MarketingRecordEditActivity.class, asked.intent).setup().get();
        JobSupport.settle(1000);
        note.findViewById(R.id.dtv_marketing_type).performClick();
        JobSupport.settle(300);
        assertTrue(JobSupport.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_business_list), "保养"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tib_confirm).performClick();
        JobSupport.settle(400);
        note.findViewById(R.id.dtv_marketing_intent).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 3, 3); // 意向明确
        JobSupport.settle(400); // xUtils takes no tap within 300 ms of the last
        ((TextView) note.findViewById(R.id.et_marketing_log)).setText("车主想下周做保养");
        note.findViewById(R.id.tv_operator).performClick(); // 保存
        JobSupport.settleUntil(note::isFinishing, 8000);
        JSONObject marketing = JobSupport.find(JobSupport.shop(backend), "user_autos", "user_auto_1").getJSONArray("shop_marketings").getJSONObject(0);
        assertEquals("4 保养", marketing.getInt("intent") + " " + marketing.getJSONObject("marketing_businesses").getString("name"));
        shadowOf(car).receiveResult(asked.intent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        JobSupport.settle(1500);
        assertTrue(JobSupport.texts(car.findViewById(R.id.ll_service)), JobSupport.texts(car.findViewById(R.id.ll_service)).contains("业务意向\n保养-意向明确"));
        // a 快速开单 order for each car (the work-order screens), both in progress
        for (int c = 0; c < 2; c++) {
            Activity form = JobSupport.quickOrder(backend, c);
            JobSupport.addService(form, "普通洗车");
            form.findViewById(R.id.btn_save).performClick();
            JobSupport.settle(1500);
        }
        TradeLogDetailActivity again = detail(logs);
        assertTrue(JobSupport.tapRow(again.getWindow().getDecorView(), "车辆详情"));
        car = Robolectric.buildActivity(UserAutoDetailsActivity.class, JobSupport.started(again, UserAutoDetailsActivity.class)).setup().get();
        JobSupport.settle(1500);
        assertTrue(car.findViewById(R.id.ll_service).isShown() && JobSupport.texts(car.findViewById(R.id.ll_service)).contains("保养-意向明确"));
        // its 单笔收款 (at the foot) takes a payment for this car
        JobSupport.fingerTap(JobSupport.withText(car.getWindow().getDecorView(), "单笔收款"));
        assertEquals("京A12345", ((UserAuto) JobSupport.started(car, CashTradeActivity.class)
                .getSerializableExtra("userAuto")).getAuto_license().getString());
        // its 业务订单 sheet counts the car's order in progress; 本店业务订单 lists that order alone
        JobSupport.fingerTap(JobSupport.withText(car.findViewById(R.id.gv_category), "业务订单"));
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.first_name) != null, 3000);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JobSupport.texts(sheet), JobSupport.texts(sheet).contains("本店业务订单\n您有1笔进行中的订单未处理\n增值业务订单\n取消\n"));
        JobSupport.fingerTap(JobSupport.withText(sheet, "本店业务订单"));
        Activity orders = Robolectric.buildActivity(SearchShopOrdersActivity.class, JobSupport.started(car, SearchShopOrdersActivity.class)).setup().get();
        JobSupport.settle(1500);
        String found = JobSupport.rows((RecyclerView) orders.findViewById(R.id.rlv_shop_orders));
        assertTrue(found, found.contains("快速开单-D000001") && !found.contains("D000002"));
        View refund = detail.findViewById(R.id.btn_refund);
        assertEquals("a standing trade can be refunded", View.VISIBLE, refund.getVisibility());
        JobSupport.fingerTap(refund);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        JobSupport.settle(1500);

        JSONObject log = JobSupport.find(JobSupport.shop(backend), "trade_logs", "trade_1");
        assertEquals(10, log.getInt("status"));
        assertEquals(100, JobSupport.find(JobSupport.shop(backend), "user_cards", "user_card_1").getInt("status"));
        assertNotNull(JobSupport.withText(detail.getWindow().getDecorView(), "已撤销"));
        assertEquals(View.GONE, refund.getVisibility());
        filterType(logs);
        assertTrue(JobSupport.laidOutRows(((PullToRefreshListView) logs.findViewById(R.id.plv_trade_logs)).getRefreshableView()).contains("已撤销"));
    }

    /** Opens the type selector, flips the given types and confirms. */
    private static void filterType(TradeLogsActivity logs, String... types) throws Exception {
        View screen = logs.getWindow().getDecorView();
        assertTrue(JobSupport.tapRow(screen, "交易类型"));
        for (String type : types) {
            assertTrue(type, JobSupport.tapText(screen, type));
        }
        assertTrue(JobSupport.tapText(screen, "确定"));
        JobSupport.settle(1000);
    }

    /** Opens the first listed trade's detail. */
    private static TradeLogDetailActivity detail(TradeLogsActivity logs) throws Exception {
        rows(logs).getView(0, null, null).findViewById(R.id.layout_main).performClick();
        TradeLogDetailActivity detail = Robolectric.buildActivity(TradeLogDetailActivity.class,
                JobSupport.started(logs, TradeLogDetailActivity.class)).setup().get();
        JobSupport.settle(1500);
        return detail;
    }

    /** The texts of the detail's views with the ids, a line each. */
    private static String texts(TradeLogDetailActivity detail, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(JobSupport.texts(detail.findViewById(id)));
        }
        return out.toString();
    }

    private static ListAdapter rows(TradeLogsActivity logs) {
        ListAdapter adapter = ((PullToRefreshListView) logs.findViewById(R.id.plv_trade_logs)).getRefreshableView().getAdapter();
        assertNotNull(adapter);
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
