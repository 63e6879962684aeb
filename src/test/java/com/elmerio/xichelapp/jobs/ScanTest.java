package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.GroupBuy4SPaySuccessActivity;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.activity3.InventorySelectCarActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.UserCardTradeBusinessActivity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.BackendStandIn;

/** Scan: More → 扫一扫 opens the scanner (no camera here), a decoded pay code is routed to its order's payment (paid by the customer, it moves on) and an award code to its check; at T1 刷卡 a plate photo goes to the OCR stand-in, which recognises nothing, and the typed plate opens the car's card trade. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void decodedCodeIsRoutedAndPlatePhotoIsNotRecognised() throws Exception {
        backend = JobSupport.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Intent open = JobSupport.more(workbench, R.id.tv_menu_qrcode);
        assertEquals(MipcaActivityCapture.class.getName(), open.getComponent().getClassName());
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
        JobSupport.settle(300);
        assertEquals("将二维码/条码放入框内，即可自动扫描", ((TextView) scanner.findViewById(R.id.tv_scan_hint)).getText().toString());

        // the decoder hands on a customer's pay code for the shop's 4S group purchase: its payment screen opens with the
        // order, finds it, and once the customer has paid (the test's own call) moves on to the purchase's success
        JobSupport.groupBuyOrder(workbench, "H24680");
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0);
        scanner.handleResult("pay_for_user/order_id=" + held.getString("_id") + "#pay_sum=" + held.get("pay_sum") + "#type=0#from=1", null, 0, 0);
        Intent pay = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InsuranceOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        Orders order = (Orders) pay.getSerializableExtra("order");
        assertEquals(held.getString("_id"), order.get_id());
        assertEquals(held.getDouble("pay_sum"), order.getPay_sum(), 0.001);
        assertEquals(1, pay.getIntExtra("from", 0));
        assertTrue(scanner.isFinishing());
        Activity paying = Robolectric.buildActivity(InsuranceOrderPayActivity.class, pay).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/products/order_detail"), 5000);
        JobSupport.settle(500);
        assertFalse(paying.isFinishing());
        assertFalse(JobSupport.shownToast("订单不存在"));
        held.put("payment_status", 2).put("status", 2);
        JobSupport.settleUntil(paying::isFinishing, 5000);
        assertEquals(GroupBuy4SPaySuccessActivity.class.getName(), shadowOf(paying).getNextStartedActivity().getComponent().getClassName());
        // a campaign prize's award code that no customer has won: the stand-in finds no prize, the app's message
        MipcaActivityCapture again = Robolectric.buildActivity(MipcaActivityCapture.class,
                JobSupport.more(workbench, R.id.tv_menu_qrcode)).setup().get();
        again.handleResult("{\"e\":\"promotion_award_code\",\"eid\":\"A1B2C3\"}", null, 0, 0);
        JobSupport.settleUntil(again::isFinishing, 3000);
        assertTrue(backend.requests().contains("/api/promotion_activitie/get_promotion_award_log_by_code"));
        assertEquals("核销失败", JobSupport.toast());

        // T1 刷卡 for a car that holds a card: its plate photographed (a photo from the album); the OCR stand-in finds no plate
        JobSupport.addCardPlan("洗车储值卡", "500", "50");
        JobSupport.sellCard(workbench, 0);
        InventorySelectCarActivity select = Robolectric.buildActivity(InventorySelectCarActivity.class,
                JobSupport.tapTile(workbench, "刷卡")).setup().get();
        select.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        CameraScanActivity scan = Robolectric.buildActivity(CameraScanActivity.class, camera.intent).setup().get();
        scan.findViewById(R.id.tv_more).performClick();
        ShadowActivity.IntentForResult album = shadowOf(scan).getNextStartedActivityForResult();
        File photo = new File(scan.getCacheDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("mSelectedImage", new String[]{photo.getPath()}));
        JobSupport.settleUntil(() -> JobSupport.shownToast("识别失败,请重试"), 5000);
        assertTrue(backend.requests().contains("/ai_market/ai_ocr_universal/license_plate/v2"));
        assertTrue(JobSupport.shownToast("识别失败,请重试"));
        scan.onBackPressed();
        shadowOf(select).receiveResult(camera.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        // the plate typed instead (none yet: the app's message); 下一步 finds the car, whose one card opens its trade
        select.findViewById(R.id.btn_bottom).performClick();
        assertEquals("请输入车牌号", JobSupport.toast());
        ((TextView) select.findViewById(R.id.tv_area)).setText("京");
        ((TextView) select.findViewById(R.id.et_carnum)).setText("A12345");
        JobSupport.settle(400);
        select.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        Intent trade = JobSupport.started(select, UserCardTradeBusinessActivity.class);
        assertEquals("user_auto_1", ((UserAuto) trade.getSerializableExtra("userAuto")).get_id());
        assertEquals("洗车储值卡", ((User_cards) trade.getSerializableExtra("userCard")).getName());
    }
}
