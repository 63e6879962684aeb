package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AccountRecordActivity;
import com.elmerio.xichelapp.activity3.AccountUnitPayActivity;
import com.elmerio.xichelapp.activity3.AccountingEditManageActivity;
import com.elmerio.xichelapp.activity3.AccountingManageActivity;
import com.elmerio.xichelapp.activity3.AccountingUnitActivity;
import com.elmerio.xichelapp.activity3.AddEditUnitActivity;
import com.elmerio.xichelapp.activity3.InventoryPayActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activity3.UnitRecordAndBillActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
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

import java.util.Arrays;

import standin.backend.BackendStandIn;

/** Credit (T1 基础配置 挂帐管理): a new unit, an order put on it at the cashier, then its bill settled in cash (listed in 结账记录
 * under the unit, and in T1 今日交易 as a trade); and the book (我的账本): an income and an expense entered, listed with the totals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreditUnitTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void orderOnACreditUnitIsSettled() throws Exception {
        JSONObject shop = JobSupport.shop(backend);
        Activity units = Robolectric.buildActivity(AccountingUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountingUnitActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapText(units.getWindow().getDecorView(), "新增"));
        ShadowActivity.IntentForResult add = shadowOf(units).getNextStartedActivityForResult();
        Activity unit = Robolectric.buildActivity(AddEditUnitActivity.class, add.intent).setup().get();
        JobSupport.settle(500);
        // its cars' list: the heading 车牌号 and, no car yet, 车辆列表为空, each laid out with its words
        for (String word : new String[]{"车牌号", "车辆列表为空"}) {
            View shown = JobSupport.withText(unit.getWindow().getDecorView(), word);
            assertTrue(word, shown != null && shown.getWidth() > 0 && shown.getHeight() > 0);
        }
        // no name: the app's message, nothing sent
        unit.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入挂帐单位名称", JobSupport.toast());
        ((TextView) unit.findViewById(R.id.first_value)).setText("顺达物流");
        ((TextView) unit.findViewById(R.id.six_value)).setText("王经理");
        ((TextView) unit.findViewById(R.id.phone)).setText("13800000000");
        ((TextView) unit.findViewById(R.id.unit_price)).setText("1000");
        ((TextView) unit.findViewById(R.id.remarks_value)).setText("月结");
        JobSupport.settle(400);
        unit.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        JSONObject held = JobSupport.find(shop, "debtor_units", "debtor_unit_1");
        assertNotNull("the shop holds the unit", held);
        assertEquals("王经理", held.getString("name"));
        // 编辑, saved unchanged, keeps the unit's remark
        Activity list = Robolectric.buildActivity(AccountingUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountingUnitActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapRow(list.findViewById(R.id.list), "顺达物流"));
        assertTrue(JobSupport.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑"));
        Activity edit = Robolectric.buildActivity(AddEditUnitActivity.class, JobSupport.started(list, AddEditUnitActivity.class)).setup().get();
        JobSupport.settle(500);
        edit.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        assertEquals("月结", held.getString("remark"));

        // a 快速开单 order of the shop's 普通洗车 for 京A12345 (the work-order screens), put on the unit at the cashier
        Activity form = JobSupport.quickOrder(backend, 0);
        JobSupport.addService(form, "普通洗车");
        form.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        Activity cashier = Robolectric.buildActivity(InventoryPayActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        cashier.findViewById(R.id.rl_account).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(cashier).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(AccountingUnitActivity.class, choose.intent).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapRow(picker.findViewById(R.id.list), "顺达物流"));
        shadowOf(cashier).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JobSupport.settle(400);
        cashier.findViewById(R.id.btn_bottom).performClick();
        // 确认挂账到顺达物流
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);
        JSONObject order = shop.getJSONArray("orders").getJSONObject(0);
        assertEquals(30, order.getDouble("paid_amount"), 0.001);
        assertEquals(30, held.getDouble("total_amount"), 0.001);
        assertEquals(2, shadowOf(cashier).getNextStartedActivity().getIntExtra("type", 0));

        // the unit's menu: 挂帐记录 lays out the order, not settled; 结账 (the bills not settled yet): all of them, settled in cash
        String logged = JobSupport.laidOutRows(unitMenu("挂帐记录").findViewById(R.id.list));
        assertTrue(logged, logged.contains("京A12345") && logged.contains("未结"));
        Activity bills = unitMenu("结账");
        assertTrue(JobSupport.tapRow(bills.getWindow().getDecorView(), "全选"));
        JobSupport.settle(400);
        assertTrue(JobSupport.tapRow(bills.getWindow().getDecorView(), "结账"));
        Activity settle = Robolectric.buildActivity(AccountUnitPayActivity.class, shadowOf(bills).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        // each pay row holds its word; the amounts stand after theirs, the remark input says what it takes
        assertTrue(JobSupport.tapRow(settle.getWindow().getDecorView(), "现金支付"));
        JobSupport.settle(400);
        String sums = JobSupport.texts(settle.getWindow().getDecorView());
        assertTrue(sums, sums.contains("微信支付\n支付宝支付\n现金支付\n支付30元\n待结金额：\n¥30\n优惠金额：\n0.0\n实付金额：\n¥30\n"));
        assertEquals("请输入备注信息", ((TextView) settle.findViewById(R.id.et_remark)).getHint().toString());
        settle.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        assertEquals(0, held.getDouble("total_amount"), 0.001);
        assertEquals(1, JobSupport.find(shop, "debtor_logs", "debtor_log_1").getInt("is_paid"));
        assertEquals(InventoryPaySuccessActivity.class.getName(), shadowOf(settle).getNextStartedActivity().getComponent().getClassName());
        // 结账记录 lays out the settlement under its unit; T1 今日交易 counts it, and the day's trades list it as 挂帐结账
        String settled = JobSupport.laidOutRows(unitMenu("结账记录").findViewById(R.id.list));
        assertTrue(settled, settled.contains("顺达物流") && settled.contains("1个挂帐订单"));
        Activity trades = Robolectric.buildActivity(TradeLogsActivity.class, JobSupport.tapTile(JobSupport.workbench(backend), "今日交易: 1")).setup().get();
        JobSupport.settle(1500);
        String traded = JobSupport.texts(((PullToRefreshListView) trades.findViewById(R.id.plv_trade_logs)).getRefreshableView());
        assertTrue(traded, traded.contains("挂帐结账\n") && traded.contains("+¥30.0\n") && traded.contains("顺达物流"));
        // three bills more on the unit (the test's own setup, held as the stand-in makes them): 10, 20 and 30; 结账 with 全选, the 20
        // unticked, checks out the other two, 40
        JSONArray owed = BackendStandIn.list(shop, "debtor_logs");
        for (int i = 1; i <= 3; i++) {
            owed.put(new JSONObject(owed.getJSONObject(0).toString()).put("_id", "debtor_log_" + (owed.length() + 1)).put("is_paid", 0)
                    .put("amount", 10 * i));
        }
        held.put("total_amount", 60);
        Activity some = unitMenu("结账");
        assertTrue(JobSupport.tapRow(some.getWindow().getDecorView(), "全选"));
        JobSupport.settle(400);
        JobSupport.laidOutRow(some.findViewById(R.id.list), "¥20").performClick();
        JobSupport.settle(400);
        assertTrue(JobSupport.tapRow(some.getWindow().getDecorView(), "结账"));
        Intent two = JobSupport.started(some, AccountUnitPayActivity.class);
        assertEquals(Arrays.asList("debtor_log_5", "debtor_log_3"), two.getSerializableExtra("ids"));
        assertEquals(40, two.getFloatExtra("price", 0), 0.001);

        // 我的账本 (T1 基础配置): 记账管理 opens the form; its category sheet's 管理 makes an income and an expense category
        Activity book = Robolectric.buildActivity(AccountRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountRecordActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertEquals(View.VISIBLE, book.findViewById(R.id.rl_load).getVisibility()); // 无记账记录, beside 记账管理, which a finger taps
        View income = entryForm(book, 0);
        assertTrue(JobSupport.texts(income.findViewById(R.id.second)).startsWith("类别\n")); // the category row says what it picks
        // so do the amount, date and 备注 rows
        String labels = "";
        for (int name : new int[]{R.id.first_name, R.id.three_name, R.id.remarks_name}) {
            TextView label = income.findViewById(name);
            assertTrue(label.getWidth() > 0);
            labels += label.getText() + " ";
        }
        assertEquals("金额 日期 备注 ", labels);
        // no amount: the app's message, nothing sent
        income.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入记账金额", JobSupport.toast());
        JobSupport.settle(400);
        income.findViewById(R.id.second).performClick();
        JobSupport.settle(300);
        assertTrue(JobSupport.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "管理"));
        FragmentActivity kinds = Robolectric.buildActivity(AccountingEditManageActivity.class,
                JobSupport.started(book, AccountingEditManageActivity.class)).setup().get();
        JobSupport.settle(1000);
        String[] names = {"洗车收入", "房租"};
        for (int i = 0; i < names.length; i++) {
            JobSupport.settle(400);
            page(kinds, i).findViewById(R.id.btn_save).performClick();
            ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_1)).setText(names[i]);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            JobSupport.settle(1000);
        }
        assertEquals(0, BackendStandIn.list(shop, "tally_logs").length());
        // an income of 500 and an expense of 120, each on a fresh form with its category
        String[][] entries = {{"500", "洗车收入"}, {"120", "房租"}};
        for (int i = 0; i < entries.length; i++) {
            View entry = entryForm(book, i);
            ((TextView) entry.findViewById(R.id.first_value)).setText(entries[i][0]);
            entry.findViewById(R.id.second).performClick();
            JobSupport.settle(300);
            assertTrue(JobSupport.tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list), entries[i][1]));
            JobSupport.settle(400);
            entry.findViewById(R.id.btn_save).performClick();
            JobSupport.settle(1500);
        }
        assertEquals(2, JobSupport.find(shop, "tally_logs", "tally_log_2").getInt("type"));
        // listed, with the day's totals (the book reloads on each saved entry)
        String listed = JobSupport.laidOutRows(book.findViewById(R.id.list));
        assertTrue(listed, listed.contains("洗车收入") && listed.contains("房租") && listed.contains("500") && listed.contains("120"));
    }

    /** 挂帐管理 as T1 opens it: its laid-out row 顺达物流 tapped, then the menu's row word; the record screen that opens, loaded. */
    private static Activity unitMenu(String word) throws Exception {
        Activity units = Robolectric.buildActivity(AccountingUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountingUnitActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapRow(units.findViewById(R.id.list), "顺达物流"));
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JobSupport.texts(menu), JobSupport.tapRow(menu, word));
        Activity record = Robolectric.buildActivity(UnitRecordAndBillActivity.class, JobSupport.started(units, UnitRecordAndBillActivity.class)).setup().get();
        JobSupport.settle(1500);
        return record;
    }

    /** On the book (AccountRecordActivity): 记账管理 tapped by a finger → the entry form (AccountingManageActivity), its tab (0 income, 1 expense) shown. */
    private static View entryForm(Activity book, int tab) throws Exception {
        JobSupport.settle(400);
        JobSupport.fingerTap(book.findViewById(R.id.base_bar_right_img));
        Intent open = JobSupport.started(book, AccountingManageActivity.class);
        assertNotNull("记账管理 took no finger's tap", open);
        FragmentActivity form = Robolectric.buildActivity(AccountingManageActivity.class, open).setup().get();
        ((ViewPager) form.findViewById(R.id.vp_pager)).setCurrentItem(tab, false);
        JobSupport.settle(1000);
        return page(form, tab);
    }

    /** The view of the pager's page tab (vp_pager) on screen. */
    private static View page(Activity screen, int tab) {
        return ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_pager)).getAdapter()).getItem(tab).getView();
    }
}
