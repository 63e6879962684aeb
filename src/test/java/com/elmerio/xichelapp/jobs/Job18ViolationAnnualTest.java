package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.activity.WeiZhangEmptyActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionEnterActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionInfoActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.entity.Product;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 18, violations and annual inspection: T1 违章代缴 looks a plate up (none held: the empty screen); 办理年检 takes the plate on to the car's details with the platform's product. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job18ViolationAnnualTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void plateIsLookedUpForViolationsAndAnnualInspection() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Activity violations = Robolectric.buildActivity(WeiZhangActivity.class, JobSupport.tapTile(workbench, "违章代缴")).setup().get();
        JobSupport.settle(1000);
        violations.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入您的车牌号", JobSupport.toast());
        ((TextView) violations.findViewById(R.id.et_auto_licence)).setText("E11223");
        violations.findViewById(R.id.btn_next).performClick();
        JobSupport.settle(1500);
        assertEquals(WeiZhangEmptyActivity.class.getName(), Shadows.shadowOf(violations).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backend.requests().contains("/api/autos/get_auto_violation"));

        Intent intent = JobSupport.tapTile(workbench, "办理年检");
        assertEquals(AnnualInspectionEnterActivity.class.getName(), intent.getComponent().getClassName());
        Activity annual = Robolectric.buildActivity(AnnualInspectionEnterActivity.class, intent).setup().get();
        JobSupport.settle(1000);
        annual.findViewById(R.id.tib_confirm_event).performClick();
        assertEquals("请输入车牌号", JobSupport.toast());
        ((TextView) annual.findViewById(R.id.et_service_param_value)).setText("E11223");
        JobSupport.settle(400); // the screen's click handler ignores a second tap within 300 ms
        annual.findViewById(R.id.tib_confirm_event).performClick();
        JobSupport.settle(1500);
        Intent info = Shadows.shadowOf(annual).getNextStartedActivity();
        assertEquals(AnnualInspectionInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("E11223", info.getStringExtra("auto_license"));
        assertEquals("年检代办", ((Product) info.getSerializableExtra("product")).getName());
    }
}
