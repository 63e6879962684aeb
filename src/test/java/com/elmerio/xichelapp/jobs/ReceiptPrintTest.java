package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OrdersDetailActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/**
 * Work order and pay, beside WorkOrderPayTest and in a JVM of its own (the app's static state lives as long as its
 * process): the receipt an order's detail fills for printing shows the order's own values.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiptPrintTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A 快速开单 order of 普通洗车 (30) paid in cash, opened from T1 进行中: its receipt (order_print) carries its code and sums. */
    @Test
    public void orderDetailReceiptShowsTheOrder() throws Exception {
        JobSupport.cashOrder(backend, 0, "普通洗车");
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        FragmentActivity running = Robolectric.buildActivity(MimiOrderActivity.class, JobSupport.tapTile(workbench, "进行中: 1")).setup().get();
        JobSupport.settle(1500);
        RecyclerView orders = running.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rlv_shop_orders);
        JobSupport.rowWith(orders, "快速开单-D000001").performClick();
        Activity detail = Robolectric.buildActivity(OrdersDetailActivity.class, JobSupport.started(running, OrdersDetailActivity.class)).setup().get();
        JobSupport.settle(500);

        // the receipt is filled once, hidden, for 打印; each field after the shop's name is the order's
        assertEquals("开单编号:D000001", text(detail, R.id.tv_code));
        assertEquals("开单车辆:京A12345", text(detail, R.id.tv_car));
        assertEquals("本次支付:30", text(detail, R.id.tv_pay_local));
        assertEquals("已付金额:30", text(detail, R.id.tv_pay_cash));
        assertEquals("30", text(detail, R.id.tv_all));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
