package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.InventoryPayActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.InventorySelectCarActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OrdersDetailActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.activity3.TradeSuccessActivity;
import com.elmerio.xichelapp.activity3.UserCardListActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderActivity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

import java.util.List;

import standin.backend.BackendStandIn;

/** A work order from T1's 快速开单 template: pick the car, add a service, settle in cash, which the trade records then list; the car's member card pays its next order, the other car's order is paid by a scanned code, and T1 进行中 lists them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkOrderPayTest {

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
    public void templateOrderForACarIsPaidInCash() throws Exception {
        JSONObject shop = JobSupport.shop(backend);
        // the templates as T1 loads them; its 快速开单 tile opens car selection in "make" mode
        List<Templates> templates = JobSupport.templates();
        assertEquals("快速开单", templates.get(0).getName());
        Intent select = new Intent(RuntimeEnvironment.getApplication(), InventorySelectCarActivity.class)
                .putExtra("templates", templates.get(0)).putExtra("type", "make");
        Activity car = Robolectric.buildActivity(InventorySelectCarActivity.class, select).setup().get();
        ((TextView) car.findViewById(R.id.tv_area)).setText("京");
        ((TextView) car.findViewById(R.id.et_carnum)).setText("A12345");
        car.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        Intent order = next(car, InventestActivity.class);
        assertEquals("user_auto_1", ((UserAuto) order.getSerializableExtra("userauto")).get_id());

        Activity form = Robolectric.buildActivity(InventestActivity.class, order).setup().get();
        JobSupport.settle(500);
        // nothing on the order yet: the app's message, nothing sent
        form.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(500);
        assertEquals("金额为0，无法支付", JobSupport.toast());
        assertFalse(shop.has("orders"));

        // add the shop's 普通洗车 (30) from the service list
        JobSupport.addService(form, "普通洗车");
        assertEquals("30.0", ((TextView) form.findViewById(R.id.tv_num)).getText().toString());
        // the line's price, count and sum, the total, the discount and what is to pay, each after its word
        String sums = JobSupport.texts(form.getWindow().getDecorView());
        assertTrue(sums, sums.contains("单价：\n30.0\n数量：\n1\n小计：\n30.0\n") && sums.contains("订单金额：\n30.0\n优惠金额：\n0\n应付金额：\n30.0\n"));
        form.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        JSONObject held = JobSupport.find(shop, "orders", "order_1");
        assertNotNull("the shop holds the order", held);
        assertEquals(30, held.getDouble("pay_sum"), 0.001);
        assertEquals("user_auto_1", held.getJSONObject("user_auto").getString("_id"));
        Intent pay = next(form, InventoryPayActivity.class);
        assertEquals(3, pay.getIntExtra("type", 0));

        Activity cashier = Robolectric.buildActivity(InventoryPayActivity.class, pay).setup().get();
        JobSupport.settle(500);
        assertTrue(JobSupport.texts(cashier.getWindow().getDecorView()).contains("应收金额：\n￥30\n"));
        cashier.findViewById(R.id.rl_cash_pay).performClick();
        // xUtils drops a second onClick within 300 ms
        JobSupport.settle(400);
        cashier.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        assertEquals(30, held.getDouble("paid_amount"), 0.001);
        assertEquals(2, held.getInt("payment_status"));
        Intent done = next(cashier, InventoryPaySuccessActivity.class);
        assertEquals(4, done.getIntExtra("type", 0));
        assertEquals(30, ((Orders) done.getSerializableExtra("order")).getOne_pay_trade_sum(), 0.001);

        // the cash is a trade of the shop: T1 今日交易 counts it, and its records list it as the order's 开单收款
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        TradeLogsActivity logs = Robolectric.buildActivity(TradeLogsActivity.class, JobSupport.tapTile(workbench, "今日交易: 1")).setup().get();
        JobSupport.settle(1500);
        ListView rows = ((PullToRefreshListView) logs.findViewById(R.id.plv_trade_logs)).getRefreshableView();
        String shown = JobSupport.texts(rows);
        assertTrue(shown, shown.contains("开单收款\n") && shown.contains("+¥30.0\n") && shown.contains("[订单D000001]  京A12345  快速开单"));

        // the car's stored-value card (More → 办卡, 550 on it) is offered on its next order's pay screen and takes the 30
        JobSupport.addCardPlan("洗车储值卡", "500", "50");
        Robolectric.buildActivity(TradeSuccessActivity.class, JobSupport.sellCard(workbench, 0)).setup();
        JobSupport.settle(1500);
        Activity cardPay = cashier(0);
        assertEquals("洗车储值卡\n余额：￥550\n", JobSupport.texts(cardPay.findViewById(R.id.gv_user_cards)));
        assertEquals("支付30元", ((TextView) cardPay.findViewById(R.id.tv_card_pay_money)).getText().toString());
        cardPay.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        assertEquals(2, JobSupport.find(shop, "orders", "order_2").getInt("payment_status"));
        JSONObject use = JobSupport.find(shop, "trade_logs", "order_2_pay_1");
        assertEquals(10, use.getInt("trade_type"));
        assertEquals(520, use.getJSONObject("user_card").getDouble("balance_after"), 0.001);
        // the car's cards show what is left on it
        UserCardListActivity cards = Robolectric.buildActivity(UserCardListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCardListActivity.class).putExtra("userAuto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.settle(500);
        assertTrue(JobSupport.laidOutRows(cards.findViewById(R.id.lv_user_card)).contains("余额：￥520"));

        // the other car's order paid by its owner's scanned WeChat code (behind the VIP service, which the test pays):
        // unpaid until the pay service has the payment, which only the test says; then paid and booked online, by WeChat
        JobSupport.vip(200);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Activity scanPay = cashier(1);
        assertTrue(JobSupport.tapRow(scanPay.getWindow().getDecorView(), "微信支付"));
        scan(scanPay);
        assertTrue(JobSupport.shownToast("支付失败"));
        assertEquals(1, JobSupport.find(shop, "orders", "order_3").getInt("payment_status"));
        shop.put("micropay_paid", true); // the test's own call: the customer pays
        scan(scanPay);
        assertEquals(2, JobSupport.find(shop, "orders", "order_3").getInt("payment_status"));
        JSONObject byCode = JobSupport.find(shop, "trade_logs", "order_3_pay_1");
        assertEquals(7, byCode.getInt("trade_type"));
        assertEquals("wxpay", byCode.getString("trade_operator"));
        assertNotNull(JobSupport.started(scanPay, InventoryPaySuccessActivity.class));
        // 交易记录 (More) shows it paid by WeChat, not in cash
        ListView trades = ((PullToRefreshListView) Robolectric.buildActivity(TradeLogsActivity.class,
                JobSupport.more(workbench, R.id.tv_menu_tradelog)).setup().get().findViewById(R.id.plv_trade_logs)).getRefreshableView();
        JobSupport.settle(1500);
        String byCodeRow = "";
        for (int i = 0; i < trades.getAdapter().getCount(); i++) {
            String row = JobSupport.texts(trades.getAdapter().getView(i, null, trades));
            byCodeRow = row.contains("D000003") ? row : byCodeRow;
        }
        assertTrue(byCodeRow, byCodeRow.contains("微信\n") && !byCodeRow.contains("现金\n"));

        // T1 进行中 lays out the orders, the first of them once the list is scrolled
        FragmentActivity running = Robolectric.buildActivity(MimiOrderActivity.class, JobSupport.tapTile(workbench, "进行中: 3")).setup().get();
        JobSupport.settle(1500);
        RecyclerView orders = running.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rlv_shop_orders);
        String laidOut = JobSupport.laidOutRows(orders);
        orders.scrollBy(0, orders.getHeight());
        JobSupport.settle(300);
        laidOut += JobSupport.laidOutRows(orders);
        assertTrue(laidOut, laidOut.contains("快速开单-D000003") && laidOut.contains("快速开单-D000002") && laidOut.contains("快速开单-D000001"));
        // the code-paid order's detail lists its payment as WeChat's
        JobSupport.rowWith(orders, "快速开单-D000003").performClick();
        Activity detail = Robolectric.buildActivity(OrdersDetailActivity.class, JobSupport.started(running, OrdersDetailActivity.class)).setup().get();
        JobSupport.settle(500);
        String payments = JobSupport.texts(detail.findViewById(R.id.lv_list));
        assertTrue(payments, payments.contains("微信单笔收款") && !payments.contains("现金"));
        String money = JobSupport.texts(detail.getWindow().getDecorView());
        assertTrue(money, money.contains("订单金额：\n￥30\n已付金额：\n￥30.0\n待付金额：\n￥ 0\n"));

        // a 美容开单 order is paid after the work: its cashier (type 2) takes the amount typed; "." for it is refused, nothing paid
        Activity later = Robolectric.buildActivity(InventestActivity.class, new Intent(RuntimeEnvironment.getApplication(), InventestActivity.class)
                .putExtra("templates", JobSupport.templates().get(1)).putExtra("userauto", JobSupport.heldAuto(backend, 1))).setup().get();
        JobSupport.settle(500);
        JobSupport.addService(later, "普通洗车");
        later.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        Intent toPay = JobSupport.started(later, InventoryPayActivity.class);
        assertEquals(2, toPay.getIntExtra("type", 0));
        Activity typed = Robolectric.buildActivity(InventoryPayActivity.class, toPay).setup().get();
        JobSupport.settle(1000);
        ((TextView) typed.findViewById(R.id.tva_pay_money)).setText(".");
        typed.findViewById(R.id.rl_cash_pay).performClick();
        JobSupport.settle(400);
        typed.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        assertEquals("输入金额有误!", JobSupport.toast());
        JSONObject unpaid = JobSupport.find(shop, "orders", "order_4");
        assertEquals(1, unpaid.getInt("payment_status"));
        assertEquals(0, unpaid.getDouble("paid_amount"), 0.001);
        assertNull(JobSupport.find(shop, "trade_logs", "order_4_pay_1"));
        assertNull(JobSupport.started(typed, InventoryPaySuccessActivity.class));
    }

    /** A 快速开单 order with 普通洗车 for the held car at index, saved: the cashier it opens. */
    private Activity cashier(int car) throws Exception {
        Activity form = JobSupport.quickOrder(backend, car);
        JobSupport.addService(form, "普通洗车");
        form.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        Activity cashier = Robolectric.buildActivity(InventoryPayActivity.class, JobSupport.started(form, InventoryPayActivity.class)).setup().get();
        JobSupport.settle(1000);
        return cashier;
    }

    /** Taps 立即收款 on the cashier, and the scanner it opens hands back the customer's code. */
    private static void scan(Activity cashier) throws Exception {
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        JobSupport.tapText(cashier.getWindow().getDecorView(), "立即收款");
        ShadowActivity.IntentForResult asked = JobSupport.startedForResult(cashier, MipcaActivityCapture.class);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, asked.intent).setup().get();
        scanner.handleResult("134567890123456789", null, 0, 0);
        shadowOf(cashier).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        JobSupport.settle(1500);
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
