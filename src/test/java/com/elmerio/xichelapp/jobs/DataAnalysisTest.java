package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AccountRecordActivity;
import com.elmerio.xichelapp.activity3.AccountingEditManageActivity;
import com.elmerio.xichelapp.activity3.AccountingManageActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.DataActivity;
import com.elmerio.xichelapp.activity3.DataCustomerSubDetailActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.MonthReportActivity;
import com.elmerio.xichelapp.activity3.RevenuePayAndProfitActivity;
import com.elmerio.xichelapp.activity3.ShopOperationsActivity;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.activity3.UserAutoEditActivity;
import com.elmerio.xichelapp.activity3.UserAutoSearchActivity;
import com.elmerio.xichelapp.fragment3.MimiBusinessAnalysisFragment;
import com.elmerio.xichelapp.view.KeyBoardNumberView;
import com.elmerio.xichelapp.view.hellocharts.model.Column;
import com.elmerio.xichelapp.view.hellocharts.model.ColumnChartData;
import com.elmerio.xichelapp.view.hellocharts.view.ColumnChartView;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Data analysis: three cash payments and a paid order (three by one car), a third car come in and a book income made, then T4's header, T2 and T4 门店数据 → DataActivity show the income and the cars' visits computed from them (进店 and the active customers count the cars that came in), and after a car gets its model and its owner's ID number, 客户数据's spreads (brand, price, age, sex) read it; the month report's page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DataAnalysisTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void dataTabsShowFiguresComputedFromTrades() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        assertEquals("2台", ((TextView) workbench.findViewById(R.id.tv_enter_auto_cnt)).getText().toString()); // T4's header: the two cars at the door
        pay(workbench, 0, R.id.btn_2, R.id.btn_5);
        pay(workbench, 1, R.id.btn_4, R.id.btn_0);
        pay(workbench, 0, R.id.btn_1, R.id.btn_0);
        assertEquals(3, JobSupport.shop(backend).getJSONArray("trade_logs").length());
        // a 快速开单 order of 普通洗车 (30) paid in cash
        JobSupport.cashOrder(backend, 0, "普通洗车");
        assertEquals(30, JobSupport.find(JobSupport.shop(backend), "orders", "order_1").getDouble("paid_amount"), 0.001);
        // a third car comes in (More → 添加车辆), trading nothing
        JobSupport.more(workbench, R.id.tv_menu_add_car);
        for (int key : new int[]{R.id.btn_d, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_finish}) {
            ShadowDialog.getLatestDialog().findViewById(key).performClick();
        }
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "auto_logs").length() == 3, 8000);

        // T2 分析 of the workbench opened again: the customer flow and the trade volume of today, then of 30 days
        // reopened by the /shopDaily link: 门店每日经营 of today
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        workbench = Robolectric.buildActivity(MimiSaasActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("mimiyangche://mi.home/shopDaily?dailyDate=" + today))).setup().get();
        Intent daily = shadowOf(workbench).getNextStartedActivity();
        assertEquals(ShopOperationsActivity.class.getName(), daily.getComponent().getClassName());
        ShopOperationsActivity operations = Robolectric.buildActivity(ShopOperationsActivity.class, daily).setup().get();
        JobSupport.settle(2000);
        assertEquals("4", ((TextView) operations.findViewById(R.id.ctv_operation_count)).getText().toString());
        assertEquals("105", ((TextView) operations.findViewById(R.id.ctv_income_value)).getText().toString());
        assertEquals("3", ((TextView) operations.findViewById(R.id.ctv_customer_flow_count)).getText().toString());
        worded(operations, R.id.cbl_customer_flow_count_region, "客流量 \n3\n"); // each figure beside its word
        // 客流量 opens the cars that came in today, the third car among them, in the rows the list lays out
        JobSupport.fingerTap(operations.findViewById(R.id.cbl_customer_flow_count_region));
        UserAutoSearchActivity flow = Robolectric.buildActivity(UserAutoSearchActivity.class, JobSupport.started(operations, UserAutoSearchActivity.class)).setup().get();
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(flow.findViewById(R.id.clv_recycler_list)).contains("D12345"), 8000);
        assertTrue(JobSupport.laidOutRows(flow.findViewById(R.id.clv_recycler_list)), JobSupport.laidOutRows(flow.findViewById(R.id.clv_recycler_list)).contains("D12345"));
        assertTrue(JobSupport.texts((View) operations.findViewById(R.id.ctv_operation_count).getParent()).startsWith("交易笔数 \n4\n"));
        worded(operations, R.id.cbl_income_region, "收入 \n￥\n105\n");
        // T4's header of the day: the income, the trades (three single receipts, an order), the cards sold, the cars that came in
        String header = JobSupport.texts((View) workbench.findViewById(R.id.tv_total_income).getParent().getParent());
        assertTrue(header, header.startsWith("¥ 105\n今日收入\n4次\n交易笔数\n0张\n办卡数\n3台\n"));
        workbench.findViewById(R.id.ll_tab_product).performClick();
        JobSupport.settle(1000);
        android.view.View analysis = null;
        for (androidx.fragment.app.Fragment f : workbench.getSupportFragmentManager().getFragments()) {
            analysis = f instanceof MimiBusinessAnalysisFragment ? f.getView() : analysis;
        }
        assertEquals("3", ((TextView) analysis.findViewById(R.id.tv_customer_enter_sum)).getText().toString()); // the cars that came in
        assertEquals("占比：100.00%", ((TextView) analysis.findViewById(R.id.tv_active_customer_proportion)).getText().toString());
        assertEquals("105", ((TextView) analysis.findViewById(R.id.tv_shop_income_sum)).getText().toString());
        assertEquals("4", ((TextView) analysis.findViewById(R.id.tv_transaction_volume_sum)).getText().toString());
        analysis.findViewById(R.id.tv_transaction_volume_analysis_30_day).performClick();
        analysis.findViewById(R.id.tv_customer_flow_analysis_30_day).performClick();
        assertEquals("4", ((TextView) analysis.findViewById(R.id.tv_transaction_volume_sum)).getText().toString());
        assertEquals("3", ((TextView) analysis.findViewById(R.id.tv_customer_enter_sum)).getText().toString());
        worded(analysis, R.id.rl_customer_enter, "进店客户");
        worded(analysis, R.id.tv_customer_data_more, "查看更多客户数据");
        worded(analysis, R.id.rl_trade_sum, "交易量");
        worded(analysis, R.id.tv_revenue_expenditure_more, "收支详情");
        String t2 = JobSupport.texts(analysis);
        assertFalse(t2, t2.contains("NaN") || t2.contains("null"));

        // 我的账本: the entry form's category sheet → 管理 makes the income category 洗车收入, then an income of 50 is booked in it
        Activity book = Robolectric.buildActivity(AccountRecordActivity.class, new Intent(workbench, AccountRecordActivity.class)).setup().get();
        incomeForm(book).findViewById(R.id.second).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_four).performClick();
        FragmentActivity kinds = Robolectric.buildActivity(AccountingEditManageActivity.class, JobSupport.started(book, AccountingEditManageActivity.class)).setup().get();
        JobSupport.settle(1000);
        ((FragmentPagerAdapter) ((ViewPager) kinds.findViewById(R.id.vp_pager)).getAdapter()).getItem(0).getView().findViewById(R.id.btn_save).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_1)).setText("洗车收入");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        android.view.View entry = incomeForm(book);
        ((TextView) entry.findViewById(R.id.first_value)).setText("50");
        entry.findViewById(R.id.second).performClick();
        JobSupport.rowWith((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list), "洗车收入").performClick();
        JobSupport.settle(400);
        entry.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        assertEquals(50, JobSupport.find(JobSupport.shop(backend), "tally_logs", "tally_log_1").getDouble("amount"), 0.001);

        // the first car's 客户信息: its model picked (丰田 卡罗拉, 2021款 at 12万) and its owner's ID number (a man born 19900307), saved
        Activity edit = Robolectric.buildActivity(UserAutoEditActivity.class, new Intent(workbench, UserAutoEditActivity.class)
                .putExtra("userAuto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.pick(edit, R.id.tv_auto_brand, R.id.lv_car, "丰田");
        JobSupport.pick(edit, R.id.tv_auto_serice, R.id.lv_car_series, "卡罗拉");
        JobSupport.pick(edit, R.id.tv_auto_model, R.id.lv_auto_model, "2021款 舒适版 1.8L");
        ((TextView) edit.findViewById(R.id.et_user_identify_num)).setText("110105199003070017");
        JobSupport.withText(edit.getWindow().getDecorView(), "保存").performClick();
        JobSupport.settleUntil(edit::isFinishing, 10000);

        workbench.findViewById(R.id.ll_tab_shop).performClick();
        JobSupport.settle(1000);
        while (shadowOf(workbench).getNextStartedActivity() != null) {
            // what the workbench started before the tap
        }
        workbench.findViewById(R.id.shop_data).performClick();
        Intent open = shadowOf(workbench).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), open.getComponent().getClassName());
        DataActivity data = Robolectric.buildActivity(DataActivity.class, open).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/home_business_data_summary"), 3000);
        JobSupport.settle(800);
        assertEquals("¥ 155", ((TextView) data.findViewById(R.id.income_price)).getText().toString());
        assertEquals("¥ 0", ((TextView) data.findViewById(R.id.first_value)).getText().toString());
        assertEquals("¥ 155", ((TextView) data.findViewById(R.id.second_value)).getText().toString());
        worded(data, R.id.first_name, "总支出");
        worded(data, R.id.second_name, "净收入");
        opensUnder(data.findViewById(R.id.rl_customize_time), data.findViewById(R.id.ll_time)); // 收支详情's time list

        // the 单笔收款 row; the 开单收款 row → the order's payment
        android.view.View cashRow = JobSupport.rowWith(data.findViewById(R.id.recycler_view), "单笔收款");
        assertTrue(JobSupport.texts(cashRow), JobSupport.texts(cashRow).contains("¥75"));
        android.view.View orderRow = JobSupport.rowWith(data.findViewById(R.id.recycler_view), "开单收款");
        assertTrue(JobSupport.texts(orderRow), JobSupport.texts(orderRow).contains("¥30"));
        View laid = JobSupport.withText(data.findViewById(R.id.recycler_view), "开单收款"); // the row the list lays out: its tap holds its words
        while (laid.getId() != R.id.ll_content) {
            laid = (View) laid.getParent();
        }
        worded(laid, R.id.ll_content, "¥30");
        orderRow.findViewById(R.id.ll_content).performClick();
        RevenuePayAndProfitActivity paid = Robolectric.buildActivity(RevenuePayAndProfitActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/home_business_data_list"), 3000);
        JobSupport.settle(800);
        androidx.recyclerview.widget.RecyclerView payments = paid.findViewById(R.id.list);
        assertEquals(1, payments.getAdapter().getItemCount());
        assertTrue(JobSupport.texts(JobSupport.row(payments, 0)).contains("¥30"));
        opensUnder(paid.findViewById(R.id.rl_customize_time), paid.findViewById(R.id.ll_time)); // 单笔收款's time list
        worded(paid, R.id.title_bar, "开单收款"); // the bar, with the chart button
        opensUnder(paid.findViewById(R.id.iv_operator), paid.findViewById(R.id.title_bar)); // its chart list, under the bar
        JobSupport.fingerTap(payments.getChildAt(0).findViewById(R.id.tv_money)); // a finger on the row's figure opens its 交易详情
        assertTrue(JobSupport.started(paid, TradeLogDetailActivity.class) != null);
        // the 记账收入 row → the book's income entry
        android.view.View tallyRow = JobSupport.rowWith(data.findViewById(R.id.recycler_view), "记账收入");
        assertTrue(JobSupport.texts(tallyRow), JobSupport.texts(tallyRow).contains("¥50"));
        JobSupport.settle(400);
        tallyRow.findViewById(R.id.ll_content).performClick();
        RevenuePayAndProfitActivity tallied = Robolectric.buildActivity(RevenuePayAndProfitActivity.class, shadowOf(data).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        String entries = JobSupport.rows(tallied.findViewById(R.id.list));
        assertTrue(entries, entries.contains("洗车收入") && entries.contains("+ ¥50"));

        ((ViewPager) data.findViewById(R.id.vp_pager)).setCurrentItem(1);
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/user_data_summary"), 3000);
        JobSupport.settle(800);
        assertEquals("3", ((TextView) data.findViewById(R.id.tv_today_enter_vehicle)).getText().toString()); // the three cars that came in (two traded)
        worded(data, R.id.ll_car_inter, "进店车辆\n今日 \n3\n昨日 \n"); // each figure beside its word
        worded(data, R.id.ll_car_inter, "日均 ");
        worded(data, R.id.ll_car_card_num, "洗车业务数\n今日 ");
        worded(data, R.id.ll_car_card_num, "比昨日 ");
        assertEquals("3", ((TextView) data.findViewById(R.id.tv_data_active_customer)).getText().toString());
        assertEquals("0", ((TextView) data.findViewById(R.id.tv_data_customer_with_card)).getText().toString());
        // the spreads below 洗车业务数, each under its word: 进场时段 counts the three entries; brand, price, age and sex read the first car
        float entered = 0;
        for (Column column : ((ColumnChartView) data.findViewById(R.id.cash_chart_three)).getColumnChartData().getColumns()) {
            entered += column.getValues().get(0).getValue();
        }
        assertEquals(3, entered, 0.01);
        assertEquals("丰田 100 ", bars(data, R.id.cash_chart_four));
        assertEquals("10-20 100 ", bars(data, R.id.cash_chart_five));
        assertEquals("35-40 100 ", bars(data, R.id.cash_chart_six));
        String spreads = JobSupport.texts((View) data.findViewById(R.id.ll_car_card_num).getParent());
        assertTrue(spreads, spreads.contains("进场时段\n车辆品牌\n车辆价格（万元）\n车主年龄\n车主性别\n男 100%\n女 0%\n"));
        // 活跃客户 → the active cars by their entries: three of one, in a column; 持卡客户 → its two charts
        data.findViewById(R.id.ll_active_customer).performClick();
        DataCustomerSubDetailActivity active = Robolectric.buildActivity(DataCustomerSubDetailActivity.class,
                JobSupport.started(data, DataCustomerSubDetailActivity.class)).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/user_data_detail"), 3000);
        assertEquals("3", ((TextView) active.findViewById(R.id.tv_data_value)).getText().toString());
        worded(active, R.id.cash_column_chart, "进店次数");
        assertEquals(1, ((ColumnChartView) active.findViewById(R.id.cash_column)).getColumnChartData().getColumns().size());
        assertTrue(active.findViewById(R.id.cash_column).getHeight() > 0 && !active.findViewById(R.id.include_chart_first).isShown());
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        data.findViewById(R.id.ll_hold_card_user).performClick();
        DataCustomerSubDetailActivity held = Robolectric.buildActivity(DataCustomerSubDetailActivity.class,
                JobSupport.started(data, DataCustomerSubDetailActivity.class)).setup().get();
        LineChartView cards = held.findViewById(R.id.cash_chart);
        JobSupport.settleUntil(() -> !cards.getLineChartData().getLines().isEmpty(), 3000);
        worded(held, R.id.include_chart_second, "办卡张数");
        assertEquals(7, cards.getLineChartData().getLines().get(0).getValues().size());
        assertTrue(held.findViewById(R.id.cash_chart).getHeight() > 0 && !held.findViewById(R.id.cash_pie).isShown());
        ((ViewPager) data.findViewById(R.id.vp_pager)).setCurrentItem(2);
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/service_data_summary"), 3000);
        JobSupport.settle(800);
        assertTrue(((TextView) data.findViewById(R.id.tv_valuable_revenue_title)).getText().toString().endsWith("收入：¥0"));
        worded(data, R.id.ll_insurance, "车险");
        worded(data, R.id.ll_chart_first, "车险订单");
        LineChartView insured = ((View) data.findViewById(R.id.ll_chart_first).getParent()).findViewById(R.id.cash_chart);
        assertEquals(7, insured.getLineChartData().getLines().get(0).getValues().size()); // 最近七天: a point a day
        String shown = JobSupport.texts(data.getWindow().getDecorView());
        assertFalse(shown, shown.contains("NaN"));

        // 数据月报 (T4 detail_report, when the platform has opened the month report to the shop): last month's report page from the WX host
        workbench.openActivity(MonthReportActivity.class, null);
        MonthReportActivity report = Robolectric.buildActivity(MonthReportActivity.class, JobSupport.started(workbench, MonthReportActivity.class)).setup().get();
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.add(java.util.Calendar.MONTH, -1);
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) report.findViewById(R.id.webview)).getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(backend.url() + "/wx/shop_pages/month_report/" + JobSupport.shop(backend).getJSONObject("shop").getString("_id") + "/"
                + new java.text.SimpleDateFormat("yyyyMM").format(month.getTime()), url);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<title>数据月报</title>"));
        }
        // the page has loaded: the callback returns at once, and the bar goes half a second later
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertTrue(report.findViewById(R.id.pb_progress).isShown());
        JobSupport.settle(600);
        assertFalse(report.findViewById(R.id.pb_progress).isShown());
    }

    /** A tap on tap opens a list under anchor (its top on screen at or below the anchor's bottom); a tap on its backdrop closes it. */
    private static void opensUnder(View tap, View anchor) throws InterruptedException {
        JobSupport.settle(400);
        JobSupport.fingerTap(tap);
        android.widget.PopupWindow list = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        int[] top = new int[2];
        int[] under = new int[2];
        list.getContentView().getLocationOnScreen(top);
        anchor.getLocationOnScreen(under);
        assertTrue(top[1] + " " + under[1], list.isShowing() && top[1] >= under[1] + anchor.getHeight());
        JobSupport.fingerTap(list.getContentView().findViewById(R.id.bac_view));
        assertFalse(list.isShowing());
    }

    private static void worded(Activity screen, int id, String word) {
        worded(screen.getWindow().getDecorView(), id, word);
    }

    /** The view id under root is laid out and shows word. */
    private static void worded(View root, int id, String word) {
        View view = root.findViewById(id);
        assertTrue(view.isShown() + " " + view.getHeight() + " " + JobSupport.texts(view), view.isShown() && view.getHeight() > 0 && JobSupport.texts(view).contains(word));
    }

    /** The columns of the chart id on screen that have a value, as label value, e.g. "丰田 100 ". */
    private static String bars(Activity screen, int id) {
        ColumnChartData chart = ((ColumnChartView) screen.findViewById(id)).getColumnChartData();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < chart.getColumns().size(); i++) {
            float value = chart.getColumns().get(i).getValues().get(0).getValue();
            shown.append(value > 0 ? chart.getAxisXBottom().getValues().get(i).getLabel() + " " + Math.round(value) + " " : "");
        }
        return shown.toString();
    }

    /** On the book (AccountRecordActivity): 记账管理 → a fresh entry form (AccountingManageActivity), its income page. */
    private static android.view.View incomeForm(Activity book) throws InterruptedException {
        JobSupport.settle(400);
        book.findViewById(R.id.base_bar_right_img).performClick();
        FragmentActivity form = Robolectric.buildActivity(AccountingManageActivity.class, JobSupport.started(book, AccountingManageActivity.class)).setup().get();
        JobSupport.settle(1000);
        return ((FragmentPagerAdapter) ((ViewPager) form.findViewById(R.id.vp_pager)).getAdapter()).getItem(0).getView();
    }

    /** More → 单笔收款, car index picked, cash typed on the keypad and booked. */
    private static void pay(MimiSaasActivity workbench, int car, int... keys) throws InterruptedException {
        CashTradeActivity screen = Robolectric.buildActivity(CashTradeActivity.class,
                JobSupport.more(workbench, R.id.tv_menu_cash_trade)).setup().get();
        JobSupport.settle(800);
        JobSupport.pickCar(car);
        screen.findViewById(R.id.rl_pay_cash).performClick();
        KeyBoardNumberView pad = screen.findViewById(R.id.knv_trade_sum);
        for (int key : keys) {
            pad.findViewById(key).performClick();
        }
        pad.findViewById(R.id.btn_enter).performClick();
        JobSupport.settle(2000);
    }
}
