/*
 * Runs one end-to-end Robolectric scenario for rights write-off against a signed-in backend whose
 * shop data the assertions read back. A first workbench's promotion tab has no 权益核销 tile. After
 * InsuranceApi.openRebateWriteOff, a newly built workbench offers the tile and opens
 * InsuranceBussinessActivity. There the plate, mobile, kind and code are filled in, and submitting
 * is refused until a car photo has come back from the image picker and been uploaded. The second
 * submit stores one rebate_coupon_logs entry. The test then builds the record list and the consume
 * log screens from the intents the form started, and cancels the listed row, which sets the stored
 * log's status to 100.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.EquityWriteOffRecordActivity;
import com.elmerio.xichelapp.activity3.InsuranceBusinessLogsActivity;
import com.elmerio.xichelapp.activity3.InsuranceBusinessSuccessActivity;
import com.elmerio.xichelapp.activity3.InsuranceBussinessActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.backend.BackendStandIn;
import standin.backend.InsuranceApi;

/** Rights write-off: T1 权益核销 is there only once the platform opened it; a car's right (kind, code, owner mobile, car photo) is written off and kept, listed in 核销记录 and cancelled there. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RightsWriteOffTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        // mSelectedImage is a static list, so the photo path added during the test would otherwise
        // still be there for any later test in the same JVM; it is cleared before the backend is
        // stopped.
        MultiImageSelActivity.mSelectedImage.clear();
        backend.stop();
    }

    @Test
    public void rightOfACarIsWrittenOffOnce() throws Exception {
        backend = JobSupport.signedIn();
        // Built before the write-off is opened: fragment index 1, the tab behind ll_tab_promotion,
        // must not mention 权益核销 yet.
        MimiSaasActivity closed = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        closed.findViewById(R.id.ll_tab_promotion).performClick();
        JobSupport.settle(1000);
        assertFalse(JobSupport.texts(closed.getSupportFragmentManager().getFragments().get(1).getView()).contains("权益核销"));

        InsuranceApi.openRebateWriteOff(backend); // the test's own call: the platform opened the write-off to the shop
        // A new workbench is built after the opening call, so its tiles are loaded from the shop's
        // state after the change, not before it.
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(3000);
        // tapTile hands back the intent the tile started; Robolectric does not launch it, so the
        // test builds InsuranceBussinessActivity from it itself.
        Intent intent = JobSupport.tapTile(workbench, "权益核销");
        assertEquals(InsuranceBussinessActivity.class.getName(), intent.getComponent().getClassName());
        Activity rights = Robolectric.buildActivity(InsuranceBussinessActivity.class, intent).setup().get();
        JobSupport.settle(1000);
        // the form says what each control takes or does; the car photo and the scan control are there to tap
        assertEquals("请选择核销类型 输入车牌 通讯录", ((TextView) rights.findViewById(R.id.tv_control_type)).getHint() + " " + ((TextView) rights.findViewById(R.id.tv_type)).getText() + " "
                + ((TextView) rights.findViewById(R.id.iv_mobile)).getText());
        // A positive width and height shows that the car photo and the scan control are laid out
        // with room to be tapped, not just present in the hierarchy.
        for (int id : new int[]{R.id.iv_car_image, R.id.iv_scan_qrcode}) {
            assertTrue(rights.findViewById(id).getWidth() > 0 && rights.findViewById(id).getHeight() > 0);
        }
        ((TextView) rights.findViewById(R.id.et_auto_licence)).setText("G55667");
        ((TextView) rights.findViewById(R.id.et_mobile)).setText("13900139000");
        // Opens the kind dialog; the item click at position 0 chooses the first kind, which the
        // stored log later names 保养.
        rights.findViewById(R.id.tv_control_type).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 0, 0);
        ((TextView) rights.findViewById(R.id.et_qrcode_text)).setText("PICC20260001");
        JobSupport.settle(400); // the screen's click handlers ignore a second tap within 300 ms
        // Plate, mobile, kind and code are all set but no photo yet, so the submit is refused with
        // this toast.
        rights.findViewById(R.id.tv_operate).performClick();
        assertEquals("请拍摄车辆照片", JobSupport.toast());

        // the car photo, as the picker hands back the chosen file
        JobSupport.settle(400);
        rights.findViewById(R.id.iv_car_image).performClick();
        // The photo control starts the picker for a result; the test takes that pending request
        // and answers it itself at receiveResult.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(rights).getNextStartedActivityForResult();
        assertEquals(MultiImageSelActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = JobSupport.photo("car");
        // The picker's choice comes back through the static mSelectedImage list, not through the
        // result intent, so the path is placed there first and an empty Intent is passed as the
        // data.
        MultiImageSelActivity.mSelectedImage.clear();
        MultiImageSelActivity.mSelectedImage.add(photo.getAbsolutePath());
        Shadows.shadowOf(rights).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        JobSupport.settle(1500);
        // The returned photo is uploaded as soon as it comes back, before any submit, so at least
        // one uploads entry must already exist.
        assertTrue(BackendStandIn.list(JobSupport.shop(backend), "uploads").length() > 0);
        rights.findViewById(R.id.tv_operate).performClick();
        JobSupport.settle(2000);

        // Exactly one log after the second submit: the first submit was refused before anything
        // was sent.
        JSONArray logs = BackendStandIn.list(JobSupport.shop(backend), "rebate_coupon_logs");
        assertEquals(1, logs.length());
        JSONObject log = logs.getJSONObject(0);
        // Only the end of the stored plate is required to match what was typed.
        assertTrue(log.getString("auto_license").endsWith("G55667"));
        assertEquals("PICC20260001", log.getString("rebate_coupon_code"));
        assertEquals("保养", log.getJSONObject("rebate_coupon_template").getString("name"));
        // The log's verify_car_url points under the backend's own /uploads/ path, which ties it to
        // the upload checked above.
        assertTrue(log.getString("verify_car_url").startsWith(backend.url() + "/uploads/"));
        assertEquals(InsuranceBusinessSuccessActivity.class.getName(),
                Shadows.shadowOf(rights).getNextStartedActivity().getComponent().getClassName());

        // 核销记录 (the title bar's right button) lists it, submitted
        JobSupport.settle(400);
        // The title bar's right button opens the record list, which is built from the intent it
        // started.
        rights.findViewById(R.id.tv_operator).performClick();
        Activity records = Robolectric.buildActivity(EquityWriteOffRecordActivity.class, Shadows.shadowOf(rights).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        // getChildAt(0) is the row the list has actually laid out, not an adapter view made
        // detached, so its 取消核销 button's size can be checked further down.
        android.view.View row = ((android.view.ViewGroup) records.findViewById(R.id.list)).getChildAt(0); // the row laid out
        String shown = JobSupport.texts(row);
        assertTrue(shown, shown.contains("G55667") && shown.contains("消费码PICC202600") && shown.contains("保养") && shown.contains("已提交"));
        // the form's 车险业务记录 (the screen's operator) opens the consume records: there too
        assertTrue(JobSupport.tapText(rights.getWindow().getDecorView(), "车险业务记录"));
        Activity consumed = Robolectric.buildActivity(InsuranceBusinessLogsActivity.class, Shadows.shadowOf(rights).getNextStartedActivity()).setup().get();
        JobSupport.settle(1500);
        ListView consumes = ((PullToRefreshListView) consumed.findViewById(R.id.lv_logs)).getRefreshableView();
        // Position 1 of the consume list's adapter is inflated with no convertView; its text must
        // carry the plate and the settlement amount of 30.
        String consume = JobSupport.texts(consumes.getAdapter().getView(1, null, consumes));
        assertTrue(consume, consume.contains("G55667") && consume.contains("结算金额 ¥\n30\n")); // its kind's (保养) 返点 beside its word
        // cancelled from its row (its 取消核销, laid out): kept as cancelled
        TextView cancel = row.findViewById(R.id.three_right);
        // The cancel control must be laid out with room and labelled 取消核销 before it is clicked.
        assertTrue(cancel.getWidth() > 0 && cancel.getHeight() > 0 && "取消核销".contentEquals(cancel.getText()));
        row.findViewById(R.id.three_right).performClick();
        // The cancel is sent only once the confirm dialog's btn_ok is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);
        assertEquals("取消核销成功", JobSupport.toast());
        // Status 100 on the same stored log is what marks it as cancelled; the entry is kept, not
        // removed.
        assertEquals(100, BackendStandIn.list(JobSupport.shop(backend), "rebate_coupon_logs").getJSONObject(0).getInt("status"));
    }
}
