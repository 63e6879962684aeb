package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.ProductCardBagActivity;
import com.elmerio.xichelapp.activity3.ProductSubmitActivity;
import com.elmerio.xichelapp.activity3.ShopSubscriptionLogActivity;
import com.elmerio.xichelapp.activity3.ShopVipSubscriptionCenterActivity;
import com.elmerio.xichelapp.entity.ShopService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 30: T4 更多 opens the service centre: the platform's services, none active (unpaid); 立即购买 hands the chosen plan to the order; nothing bought, an empty card bag. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job30PaidServicesTest {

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
    public void servicesAreOfferedUnpaid() throws Exception {
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        workbench.findViewById(R.id.ll_tab_shop).performClick();
        JobSupport.settle(500);
        workbench.findViewById(R.id.more_subscriptions).performClick();
        Intent more = shadowOf(workbench).getNextStartedActivity();
        ShopVipSubscriptionCenterActivity centre = Robolectric.buildActivity(ShopVipSubscriptionCenterActivity.class, more).setup().get();
        RecyclerView services = centre.findViewById(R.id.rv_subscription_list);
        JobSupport.settleUntil(() -> services.getAdapter() != null, 8000);
        JobSupport.settle(1000);
        while (shadowOf(centre).getNextStartedActivity() != null) ;
        assertEquals(2, services.getAdapter().getItemCount());
        String first = JobSupport.texts(JobSupport.row(services, 0));
        assertTrue(first, first.contains("商户端VIP") && first.contains("未激活"));
        RecyclerView devices = centre.findViewById(R.id.rv_shop_devices);
        assertEquals(2, devices.getAdapter().getItemCount());

        services.getChildAt(0).findViewById(R.id.bt_pay).performClick();
        Intent order = null;
        for (int t = 0; t < 80 && order == null; t++) {
            JobSupport.settle(100);
            order = shadowOf(centre).getNextStartedActivity();
        }
        assertEquals(ProductSubmitActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("商户端VIP", ((ShopService) order.getSerializableExtra("shopService")).getName());
        assertNull("no service is held: unpaid", JobSupport.shop(backend).opt("shop_services"));

        // 开通记录: nothing bought; T4 卡包: no mall coupon, no goods kept at the platform
        JobSupport.settle(400);
        centre.findViewById(R.id.tv_vip_use_log).performClick();
        ShopSubscriptionLogActivity log = Robolectric.buildActivity(ShopSubscriptionLogActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/products/get_product_shop_packages"), 8000);
        JobSupport.settle(500);
        assertEquals(View.VISIBLE, log.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.include_empty_layout).getVisibility());
        ProductCardBagActivity bag = Robolectric.buildActivity(ProductCardBagActivity.class, JobSupport.shopTile(workbench, "卡包")).setup().get();
        JobSupport.settleUntil(() -> JobSupport.texts(bag.getWindow().getDecorView()).contains("没有机油池数据！"), 8000);
        assertTrue(JobSupport.texts(bag.getWindow().getDecorView()).contains("没有机油池数据！"));
    }
}
