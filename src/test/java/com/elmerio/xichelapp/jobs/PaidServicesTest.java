package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.TradeWithQrcode;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.activityMvp.MimiOrderSearchActivity;
import com.elmerio.xichelapp.activity3.ProductCardBagActivity;
import com.elmerio.xichelapp.activity3.ProductSubmitActivity;
import com.elmerio.xichelapp.activity3.ShopMissionAwardListActivity;
import com.elmerio.xichelapp.activity3.ShopSubscriptionLogActivity;
import com.elmerio.xichelapp.activity3.ShopTaskUserCardActivity;
import com.elmerio.xichelapp.activity3.ShopVipSubscriptionCenterActivity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopService;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Paid services: T4 更多 opens the service centre: the platform's services, none active (unpaid); 立即购买 opens the chosen plan's order; submitted, it is held unpaid and its pay code shown; paid by 对公转款, its proof is kept and it stays unpaid; 卡包 shows the platform's mall coupon, and the 机油池 it granted, the goods it covers and its log. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaidServicesTest {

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
        JobSupport.addCardPlan("洗车储值卡", "300", "30");
        JobSupport.sellCard(workbench, 0);
        workbench.findViewById(R.id.ll_tab_shop).performClick();
        JobSupport.settle(500);
        // T4's task block: the platform's card-sale task of this month; a finger's tap on its row opens 办卡任务, its tiers
        // with their awards, and the one card sold this month
        assertEquals(View.VISIBLE, workbench.findViewById(R.id.ll_award_task).getVisibility());
        JobSupport.fingerTap(((ListView) workbench.findViewById(R.id.lv_promotion_activities)).getChildAt(0));
        ShopTaskUserCardActivity cardTask = Robolectric.buildActivity(ShopTaskUserCardActivity.class,
                JobSupport.started(workbench, ShopTaskUserCardActivity.class)).setup().get();
        JobSupport.settleUntil(() -> JobSupport.texts(cardTask.getWindow().getDecorView()).contains("本月办卡数1张"), 5000);
        String tiers = JobSupport.texts(cardTask.getWindow().getDecorView());
        assertTrue(tiers, tiers.contains("本月办卡数1张，再办4张卡获得铜牌礼包") && tiers.contains("本月办卡满5张")
                && tiers.contains("银牌礼包") && tiers.contains("短信100条") && tiers.contains("金牌礼包"));
        // its 我的礼包, by a finger's tap: one card this month is under 铜牌礼包's five, so there is no award yet
        JobSupport.fingerTap(cardTask.findViewById(R.id.tv_operator));
        ShopMissionAwardListActivity gifts = Robolectric.buildActivity(ShopMissionAwardListActivity.class,
                JobSupport.started(cardTask, ShopMissionAwardListActivity.class)).setup().get();
        TextView noGifts = gifts.findViewById(R.id.tv_load_fail_text1);
        JobSupport.settleUntil(() -> noGifts.isShown(), 5000);
        assertTrue(noGifts.isShown());
        assertEquals("您还没有礼包记录", noGifts.getText().toString());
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
        // the order screen: the chosen plan (年度) at its price; a service needs the platform's agreement ticked, so nothing is ordered
        ProductSubmitActivity submit = Robolectric.buildActivity(ProductSubmitActivity.class, order).setup().get();
        JobSupport.settle(500);
        ListView rows = submit.findViewById(R.id.lv_product_item);
        String row = JobSupport.laidOutRows(rows);
        assertTrue(row, row.contains("米米服务") && row.contains("共1件商品，总金额¥999"));
        assertEquals("¥999", ((TextView) submit.findViewById(R.id.tv_product_allcost)).getText().toString());
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("购买该服务需同意米米平台服务协议", JobSupport.toast());
        assertFalse(backend.requests().contains("/api/products/post_order"));

        // ticked and submitted (WeChat pay, the default): the order is held unpaid, with no address; WeChat is not on
        // the device, so its pay code is shown, and nothing pays it; the service stays inactive
        JobSupport.fingerTap(submit.findViewById(R.id.iv_mi_service_protocol));
        assertTrue(submit.findViewById(R.id.iv_mi_service_protocol).isSelected());
        JobSupport.settle(400); // xUtils takes no tap within 300 ms of the last
        submit.findViewById(R.id.btn_submit).performClick();
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "platform_orders").length() == 1, 8000);
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0);
        assertEquals(999, held.getDouble("trade_sum"), 0.001);
        assertEquals(1, held.getInt("payment_status"));
        assertEquals(0, held.getInt("delivery_type"));
        assertEquals("product_service_1", held.getJSONArray("product_items").getJSONObject(0).getString("product_id"));
        Intent pay = JobSupport.started(submit, TradeWithQrcode.class);
        assertEquals(held.getString("_id"), pay.getStringExtra("order_id"));
        TradeWithQrcode code = Robolectric.buildActivity(TradeWithQrcode.class, pay).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/products/order_detail"), 5000);
        assertEquals(View.VISIBLE, code.findViewById(R.id.layout_qcord_success).getVisibility());
        assertFalse(code.isFinishing());
        assertEquals(1, held.getInt("payment_status"));
        assertNull("no service is held: unpaid", JobSupport.shop(backend).opt("shop_services"));
        // 对公转款 for the same order: the platform's account shown; 完成支付 with the transfer's proof keeps it on the order,
        // which stays unpaid until the platform confirms the transfer
        JobSupport.settle(400);
        submit.findViewById(R.id.rl_pay_corporate_transfer).performClick();
        JobSupport.settle(400);
        submit.findViewById(R.id.btn_submit).performClick();
        android.app.Dialog transfer = ShadowDialog.getLatestDialog();
        assertTrue(JobSupport.texts(transfer.getWindow().getDecorView()).contains("户名：平台收款账户\n\n开户行：招商银行北京分行\n\n账号：110912345610201"));
        transfer.findViewById(R.id.iv_mi_service_protocol).performClick();
        transfer.findViewById(R.id.tv_upload_transfer).performClick();
        // first use on a phone with storage: the album asks for it; its prompt pauses it, allowed there the photos load and its folder bar is tapped at once
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.android.controller.ActivityController<MultiImageSelActivity> albumRun = Robolectric.buildActivity(MultiImageSelActivity.class, JobSupport.started(submit, MultiImageSelActivity.class)).setup().pause();
        MultiImageSelActivity album = albumRun.get();
        assertEquals(1000, shadowOf(album).getLastRequestedPermission().requestCode);
        album.onRequestPermissionsResult(1000, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        albumRun.resume();
        album.findViewById(R.id.id_bottom_ly).performClick();
        MultiImageSelActivity.mSelectedImage.add(JobSupport.photo("transfer").getAbsolutePath());
        JobSupport.fingerTap(album.findViewById(R.id.iv_add)); // 确定
        transfer.findViewById(R.id.btnOk).performClick(); // 完成支付
        JobSupport.settleUntil(() -> held.has("payment_vouchers"), 8000);
        assertTrue(held.getJSONArray("payment_vouchers").getString(0).startsWith(backend.url() + "/uploads/"));
        assertEquals(1, held.getInt("payment_status"));
        JobSupport.settle(500);
        assertFalse(transfer.isShowing());
        // 下单成功: its title in the bar, as laid out; its 查看订单 opens this order's 订单详情, its number, sum and line
        android.app.Activity success = Robolectric.buildActivity(com.elmerio.xichelapp.activity.ProductOrderSuccessActivity.class,
                JobSupport.started(submit, com.elmerio.xichelapp.activity.ProductOrderSuccessActivity.class)).setup().get();
        TextView done = success.findViewById(R.id.tv_title);
        assertTrue(done.isShown() && done.getHeight() > 0 && "下单成功".contentEquals(done.getText()));
        JobSupport.fingerTap(JobSupport.withText(success.getWindow().getDecorView(), "查看订单"));
        Intent detail = JobSupport.started(success, OrderDetailNewActivity.class);
        assertEquals(held.getString("barcode"), detail.getStringExtra(OrderDetailNewActivity.PARAM_BAR_CODE));
        assertEquals(held.getString("_id"), ((Orders) detail.getSerializableExtra(OrderDetailNewActivity.PARAM_ORDER)).get_id());
        String shown = JobSupport.texts(Robolectric.buildActivity(OrderDetailNewActivity.class, detail).setup().get().getWindow().getDecorView());
        assertTrue(shown, shown.contains(held.getString("barcode")) && shown.contains("¥999") && shown.contains("商户端VIP"));
        // 立即购买 again: the app names the unpaid service order first
        services.getChildAt(0).findViewById(R.id.bt_pay).performClick();
        JobSupport.settle(1500);
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还有尚未付款的服务订单"));
        // its 查看订单: the order found by its barcode, its row naming the service and the plan
        assertTrue(JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单"));
        MimiOrderSearchActivity search = Robolectric.buildActivity(MimiOrderSearchActivity.class,
                JobSupport.startedForResult(centre, MimiOrderSearchActivity.class).intent).setup().get();
        JobSupport.settle(1500);
        String found = JobSupport.texts(search.findViewById(R.id.rlv_shop_orders));
        assertTrue(found, found.contains("商品：商户端VIP") && found.contains("已选：年度 × 1"));
        // the list's pull-to-refresh header is kept off the search field above it
        assertFalse(((com.elmerio.xiche.base.refresh.AutoLoad.AutoLoadRecyclerView) search.findViewById(R.id.rlv_shop_orders)).getHeadView()
                .getGlobalVisibleRect(new android.graphics.Rect()));

        // 开通记录: nothing bought
        JobSupport.settle(400);
        centre.findViewById(R.id.tv_vip_use_log).performClick();
        ShopSubscriptionLogActivity log = Robolectric.buildActivity(ShopSubscriptionLogActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/products/get_product_shop_packages"), 8000);
        JobSupport.settle(500);
        assertEquals(View.VISIBLE, log.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.include_empty_layout).getVisibility());
        // T4 卡包
        ProductCardBagActivity bag = Robolectric.buildActivity(ProductCardBagActivity.class, JobSupport.shopTile(workbench, "卡包")).setup().get();
        // its 优惠券 (the first tab): the platform's mall coupon for 润滑油
        ListView couponRows = bag.findViewById(R.id.lv_shop_coupons);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(couponRows).contains("商城券"), 8000);
        String couponsHeld = JobSupport.laidOutRows(couponRows);
        assertTrue(couponsHeld, couponsHeld.contains("商城券-润滑油满减") && couponsHeld.contains("满200元可用") && couponsHeld.contains("润滑油可用") && couponsHeld.contains("有效期至"));
        assertEquals("优惠券（1）", ((TextView) bag.findViewById(R.id.tv_on_product_card)).getText().toString());
        JobSupport.settle(400);
        // its 机油池 (its tab, by finger): the platform's grant, 12 L of 全合成机油 4L to use within a year of it
        JobSupport.fingerTap(bag.findViewById(R.id.ll_off_sale_shop_card));
        ListView pools = bag.findViewById(R.id.lv_shop_product_store);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 800, android.graphics.Bitmap.Config.ARGB_8888));
        int[] at = new int[2];
        JobSupport.settleUntil(() -> {
            bag.getWindow().getDecorView().draw(frame); // the frames a phone draws while the pager scrolls there
            pools.getLocationInWindow(at);
            return at[0] == 0 && JobSupport.laidOutRows(pools).contains("12L");
        }, 8000);
        String pooled = JobSupport.laidOutRows(pools);
        assertTrue(pooled, pooled.contains("全合成机油池") && pooled.contains("12L\n") && pooled.contains("天后到期") && pooled.contains("有效期：自发放日起1年"));
        assertEquals("机油池（1）", ((TextView) bag.findViewById(R.id.tv_off_product_card)).getText().toString());
        // its 适用于1种商品: the oil goods item it covers
        JobSupport.fingerTap(JobSupport.withText(pools, "适用于1种商品，点击查看"));
        android.app.Activity covered = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ProductStoreProductItemActivity.class,
                JobSupport.started(bag, com.elmerio.xichelapp.activity3.ProductStoreProductItemActivity.class)).setup().get();
        JobSupport.settle(300);
        String coveredRows = JobSupport.laidOutRows(covered.findViewById(R.id.lv_product_items));
        assertTrue(coveredRows, coveredRows.contains("全合成机油 4L") && coveredRows.contains("标准装") && coveredRows.contains("¥240"));
        // its 变动记录: the grant, 系统派发 of 12 L
        JobSupport.settle(400);
        JobSupport.fingerTap(JobSupport.withText(bag.getWindow().getDecorView(), "变动记录"));
        android.app.Activity changes = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ProductStoreLogsActivity.class,
                JobSupport.started(bag, com.elmerio.xichelapp.activity3.ProductStoreLogsActivity.class)).setup().get();
        ListView changed = changes.findViewById(R.id.lv_product_store_logs);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(changed).contains("系统派发"), 5000);
        String logged = JobSupport.laidOutRows(changed);
        assertTrue(logged, logged.contains("全合成机油池\n系统派发\n+12升"));
    }
}
