package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.helpers.PictureApiHelper;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 36, scan: More → 扫一扫 opens the scanner (no camera here), a decoded pay code is routed to its payment; a plate photo goes to the OCR stand-in, which recognises nothing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job36ScanTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void decodedCodeIsRoutedAndPlatePhotoIsNotRecognised() throws Exception {
        backend = JobSupport.signedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Intent open = JobSupport.more(workbench, R.id.tv_menu_qrcode);
        assertEquals(MipcaActivityCapture.class.getName(), open.getComponent().getClassName());
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
        JobSupport.settle(300);
        assertEquals("将二维码/条码放入框内，即可自动扫描", ((TextView) scanner.findViewById(R.id.tv_scan_hint)).getText().toString());

        // the decoder hands on a customer's pay code: its payment screen opens with the order
        scanner.handleResult("pay_for_user/order_id=order_7#pay_sum=88.5#type=1#from=1", null, 0, 0);
        Intent pay = shadowOf(scanner).getNextStartedActivity();
        assertEquals(InsuranceOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        Orders order = (Orders) pay.getSerializableExtra("order");
        assertEquals("order_7", order.get_id());
        assertEquals(88.5f, order.getPay_sum(), 0.001f);
        assertEquals(1, pay.getIntExtra("from", 0));
        assertTrue(scanner.isFinishing());

        // a plate photo: the OCR stand-in finds no plate, the user types it
        final String[] told = new String[1];
        PictureApiHelper.getHelper(workbench).identifyBitmap("", PictureApiHelper.IDENTIFY_TYPE_AUTO_LICENSE,
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), -1, new DataCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        told[0] = "recognised " + result;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        told[0] = msg;
                    }
                });
        JobSupport.settleUntil(() -> told[0] != null, 5000);
        assertTrue(backend.requests().contains("/ai_market/ai_ocr_universal/license_plate/v2"));
        assertEquals("identify failure", told[0]);
    }
}
