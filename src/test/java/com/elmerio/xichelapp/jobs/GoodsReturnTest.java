package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.GoodsManageActivity;
import com.elmerio.xichelapp.activity3.InventoryOrderListActivity;
import com.elmerio.xichelapp.activity3.InventoryPayActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.InventoryRefundActivity;
import com.elmerio.xichelapp.activity3.InventoryRefundDetailActivity;
import com.elmerio.xichelapp.activity3.InventoryRefundListActivity;
import com.elmerio.xichelapp.activity3.InventorySelectCarActivity;
import com.elmerio.xichelapp.activity3.OrdersDetailActivity;
import com.elmerio.xichelapp.activity3.RefundMoneyAndGoodsActivity;
import com.elmerio.xichelapp.activity3.SearchShopOrdersActivity;
import com.elmerio.xichelapp.activity3.StockRecordDetailActivity;
import com.elmerio.xichelapp.activity3.StockRecordNewActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderActivity;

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

/**
 * Goods returns: a paid order for goods of the shop's own is listed under T1 进行中 and moved on a status; then T1 客户退货
 * takes both lines back (不退款只退货): the one with 入库 on returns to stock, the other not; once that return is undone (撤销),
 * both come back again with their money (退货退款): the cash goes to the customer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoodsReturnTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void orderIsTrackedAndItsGoodsComeBack() throws Exception {
        JSONObject shop = JobSupport.shop(backend);
        // T1 进行中 with no order yet: its 空 overlay covers the list only, under the three filter headers
        FragmentActivity none = Robolectric.buildActivity(MimiOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiOrderActivity.class).putExtra("type", 1)).setup().get();
        JobSupport.settle(1500);
        View page = none.getSupportFragmentManager().getFragments().get(0).getView();
        View overlay = page.findViewById(R.id.rl_load);
        int[] cover = new int[2];
        int[] filters = new int[2];
        overlay.getLocationInWindow(cover);
        page.findViewById(R.id.layout_selector_1).getLocationInWindow(filters);
        assertTrue(overlay.isShown() && JobSupport.texts(overlay).contains("列表数据为空") && cover[1] >= filters[1] + page.findViewById(R.id.layout_selector_1).getHeight());

        // goods of the shop's own (商品 → 新增): 5 机油 at 60, 3 玻璃水 at 20
        JobSupport.addGoods(JobSupport.goodsForm(), "机油", "壳牌", "1L", "瓶", "60", "5", "30");
        JobSupport.addGoods(JobSupport.goodsForm(), "玻璃水", "蓝星", "2L", "瓶", "20", "3", "10");
        JobSupport.settle(1500);

        // a 快速开单 order for 京A12345 (the work-order screens) with one 机油 and one 玻璃水, paid in cash
        Activity form = JobSupport.quickOrder(backend, 0);
        form.findViewById(R.id.rl_product_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        GoodsManageActivity picker = Robolectric.buildActivity(GoodsManageActivity.class, pick.intent).setup().get();
        JobSupport.settle(1500);
        JobSupport.row((RecyclerView) picker.findViewById(R.id.list), 0).performClick();
        JobSupport.row((RecyclerView) picker.findViewById(R.id.list), 1).performClick();
        picker.findViewById(R.id.btn_save).performClick();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JobSupport.settle(500);
        // its line: the goods, then its price, count and sum each after its word
        String line = JobSupport.texts(form.getWindow().getDecorView());
        assertTrue(line, line.contains("机油\n业务员\n删除\n单价：\n60.0\n数量：\n1\n小计：\n60.0\n"));
        form.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        JSONObject product = shop.getJSONArray("products").getJSONObject(0);
        assertEquals("sold goods leave stock", 4, product.getInt("stock"));
        Activity cashier = Robolectric.buildActivity(InventoryPayActivity.class, next(form, InventoryPayActivity.class)).setup().get();
        JobSupport.settle(500);
        cashier.findViewById(R.id.rl_cash_pay).performClick();
        JobSupport.settle(400);
        cashier.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        JSONObject order = shop.getJSONArray("orders").getJSONObject(0);
        assertEquals(80, order.getDouble("paid_amount"), 0.001);

        // T1 进行中 lists it; its detail moves it on to 施工中
        FragmentActivity running = Robolectric.buildActivity(MimiOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiOrderActivity.class).putExtra("type", 1).putExtra("orderNum", 1)).setup().get();
        JobSupport.settle(1500);
        RecyclerView rows = running.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rlv_shop_orders);
        // its own bar: one 返回, and 搜索 (v_order_search), which opens the order search
        String bar = JobSupport.texts(running.getWindow().getDecorView());
        assertEquals(bar, bar.indexOf("返回"), bar.lastIndexOf("返回"));
        TextView search = running.findViewById(R.id.v_order_search);
        assertTrue(search.getWidth() > 0 && "搜索".contentEquals(search.getText()));
        search.performClick();
        assertNotNull(JobSupport.started(running, SearchShopOrdersActivity.class));
        JobSupport.rowWith(rows, "快速开单-" + order.getString("barcode")).performClick();
        Activity detail = Robolectric.buildActivity(OrdersDetailActivity.class, next(running, OrdersDetailActivity.class)).setup().get();
        JobSupport.settle(500);
        String sums = JobSupport.texts(detail.getWindow().getDecorView());
        assertTrue(sums, sums.contains("商品总额：\n￥80\n优惠金额：\n￥0\n订单金额：\n￥80\n已付金额：\n￥80.0\n"));
        JobSupport.fingerTap(detail.findViewById(R.id.btn_status)); // by finger: the foot stays on screen under the scrolling detail
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1000);
        assertEquals(2, order.getInt("status"));
        assertEquals("施工中", order.getString("status_name"));

        // T1 订单查询 (as its tile opens it, no type): 交易时间 opens the custom time row, its date picker offered in words
        FragmentActivity query = Robolectric.buildActivity(MimiOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), MimiOrderActivity.class)).setup().get();
        JobSupport.settle(1500);
        View queryPage = query.getSupportFragmentManager().getFragments().get(0).getView();
        queryPage.findViewById(R.id.layout_selector_2).performClick();
        JobSupport.settle(300);
        TextView custom = queryPage.findViewById(R.id.atv_selector_self_time);
        assertTrue(custom.isShown() && custom.getWidth() > 0 && "选择日期".contentEquals(custom.getText()));

        // T1 客户退货: the car's orders, then the 机油 (入库 on) and the 玻璃水 (入库 off) back, no money (不退款只退货)
        Activity car = Robolectric.buildActivity(InventorySelectCarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InventorySelectCarActivity.class).putExtra("type", "refund")).setup().get();
        type(car, R.id.tv_area, "京");
        type(car, R.id.et_carnum, "A12345");
        InventoryRefundActivity refund = refundScreen(car, order);
        ListView products = refund.findViewById(R.id.lv_product);
        // its rows as on the screen: both lines' 入库 on, their counts; more 玻璃水 than was bought: the app's message, nothing sent
        products.getChildAt(0).findViewById(R.id.btn_check).performClick();
        products.getChildAt(1).findViewById(R.id.btn_check).performClick();
        products.getChildAt(0).findViewById(R.id.et_num).performClick();
        JobSupport.answerCountDialog("2");
        products.getChildAt(1).findViewById(R.id.et_num).performClick(); // the 机油
        JobSupport.answerCountDialog("1");
        refund.findViewById(R.id.btn_bottom).performClick();
        assertEquals("退货总数不能大于下单总数！", JobSupport.toast());
        // then the 玻璃水's 入库 off by its switch, and its count corrected: the list lays its rows out again, the switch stays off
        products.getChildAt(0).findViewById(R.id.btn_check).performClick();
        products.getChildAt(0).findViewById(R.id.et_num).performClick();
        JobSupport.answerCountDialog("1");
        JobSupport.settle(400);
        // the rows bound again (as on a scroll) show the counts that go out
        products.invalidateViews();
        JobSupport.settle(100);
        assertEquals("1\n1", ((TextView) products.getChildAt(0).findViewById(R.id.et_num)).getText() + "\n" + ((TextView) products.getChildAt(1).findViewById(R.id.et_num)).getText());
        refund.findViewById(R.id.btn_bottom).performClick();
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        JobSupport.settle(1500);
        assertEquals(5, product.getInt("stock"));
        assertEquals("入库 off: not back in stock", 2, shop.getJSONArray("products").getJSONObject(1).getInt("stock"));
        assertEquals(1, JobSupport.started(refund, InventoryPaySuccessActivity.class).getIntExtra("type", 0));

        // 退货记录 (the car screen's right-hand button) → the return's 退货详情: its lines at the price and count the order sold, 入库 是 and 否
        JobSupport.settle(400);
        car.findViewById(R.id.tv_operator).performClick();
        Activity returns = Robolectric.buildActivity(InventoryRefundListActivity.class, JobSupport.started(car, InventoryRefundListActivity.class)).setup().get();
        JobSupport.settle(1500);
        // its time bar's dates each under its word; the list laid out in the rest of the screen, down to its foot
        RecyclerView records = returns.findViewById(R.id.list);
        View scroll = returns.findViewById(R.id.scroll);
        int[] top = new int[2];
        scroll.getLocationInWindow(top);
        assertTrue(JobSupport.texts(returns.findViewById(R.id.ll_start_time)).startsWith("开始时间\n") && JobSupport.texts(returns.findViewById(R.id.ll_end_time)).startsWith("结束时间\n"));
        assertTrue(JobSupport.laidOutRows(records), JobSupport.laidOutRows(records).contains("京A12345\n") && JobSupport.laidOutRows(records).contains("玻璃水*1/机油*1\n"));
        assertEquals(returns.getWindow().getDecorView().getHeight(), top[1] + scroll.getHeight());
        records.getChildAt(0).performClick();
        Activity returned = Robolectric.buildActivity(InventoryRefundDetailActivity.class, next(returns, InventoryRefundDetailActivity.class)).setup().get();
        JobSupport.settle(500);
        String sold = JobSupport.texts(returned.findViewById(R.id.lv_product));
        assertTrue(sold, sold.contains("售价：60\n") && sold.contains("数量：1\n") && sold.contains("入库\n是\n") && sold.contains("入库\n否\n"));

        // 出入库记录: the return 撤销, its 机油 out of stock again
        FragmentActivity log = Robolectric.buildActivity(StockRecordNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRecordNewActivity.class)).setup().get();
        JobSupport.settle(1500);
        JobSupport.rowWith((RecyclerView) log.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list), "商品：玻璃水*1、机油*1").performClick();
        Activity undo = Robolectric.buildActivity(StockRecordDetailActivity.class, JobSupport.started(log, StockRecordDetailActivity.class)).setup().get();
        JobSupport.settle(500);
        assertTrue(JobSupport.tapText(undo.getWindow().getDecorView(), "撤销"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);
        assertEquals(4, product.getInt("stock"));

        // the same goods back again, now with their money (退货退款): the cash goes to the customer
        refund = refundScreen(car, order);
        products = refund.findViewById(R.id.lv_product);
        products.getChildAt(0).findViewById(R.id.et_num).performClick();
        JobSupport.answerCountDialog("1");
        products.getChildAt(1).findViewById(R.id.et_num).performClick();
        JobSupport.answerCountDialog("1");
        refund.findViewById(R.id.btn_bottom).performClick();
        ways = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        Activity money = Robolectric.buildActivity(RefundMoneyAndGoodsActivity.class,
                next(refund, RefundMoneyAndGoodsActivity.class)).setup().get();
        JobSupport.settle(1000);
        RecyclerView payments = money.findViewById(R.id.rlv_refund_way);
        // the list as the screen lays it out: its cash payment of 80
        assertNotNull(JobSupport.withText(payments, "现金支付80元"));
        payments.getChildAt(0).performClick();
        money.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);

        assertEquals(80, order.getDouble("refund_sum"), 0.001);
        assertEquals(1, order.getJSONObject("shop_product_template").getJSONArray("product_items").getJSONObject(0).getInt("returned"));
        assertEquals(1, next(money, InventoryPaySuccessActivity.class).getIntExtra("type", 0));
    }

    /** 客户退货 for the car typed in: its orders (the order's goods at the price it charged, as laid out), then the order's 退货. */
    private static InventoryRefundActivity refundScreen(Activity car, JSONObject order) throws Exception {
        car.findViewById(R.id.btn_bottom).performClick();
        InventoryOrderListActivity orders = Robolectric.buildActivity(InventoryOrderListActivity.class,
                next(car, InventoryOrderListActivity.class)).setup().get();
        JobSupport.settle(1500);
        RecyclerView carOrders = orders.findViewById(R.id.clv_list);
        assertTrue(JobSupport.laidOutRows(carOrders), JobSupport.laidOutRows(carOrders).contains("玻璃水*1\n机油*1\n¥20.0\n¥60.0\n"));
        JobSupport.rowWith(carOrders, order.getString("barcode")).findViewById(R.id.btn_refund).performClick();
        InventoryRefundActivity refund = Robolectric.buildActivity(InventoryRefundActivity.class,
                next(orders, InventoryRefundActivity.class)).setup().get();
        JobSupport.settle(1000);
        return refund;
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
