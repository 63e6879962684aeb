package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceSettlementSuccessActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.MimiSettlementActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 20, claims: T1 tile 定损理赔 → MimiSettlementActivity; a plate and an insurer make a claim referral, kept as the shop's service demand. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job20ClaimReferralTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void claimWithPlateAndInsurerIsStoredAndShown() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Intent intent = JobSupport.tapTile(workbench, "定损理赔");
        assertEquals(MimiSettlementActivity.class.getName(), intent.getComponent().getClassName());
        Activity claim = Robolectric.buildActivity(MimiSettlementActivity.class, intent).setup().get();
        JobSupport.settle(1000);

        // no plate: the app's own message, nothing sent
        JobSupport.withText(claim.getWindow().getDecorView(), "提交").performClick();
        assertEquals("请输入您的车牌号", JobSupport.toast());
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "service_demands").length());

        ((TextView) claim.findViewById(R.id.auto_number)).setText("C24680");
        claim.findViewById(R.id.tv_insurance_company).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 1, 1);
        assertEquals("平安保险", ((TextView) claim.findViewById(R.id.tv_insurance_company)).getText().toString());
        JobSupport.withText(claim.getWindow().getDecorView(), "提交").performClick();
        JobSupport.settle(1500);

        JSONArray demands = BackendStandIn.list(JobSupport.shop(backend), "service_demands");
        assertEquals(1, demands.length());
        JSONObject demand = demands.getJSONObject(0);
        assertTrue(demand.getJSONObject("auto_license").getString("string").endsWith("C24680"));
        assertEquals("insurance_company_2", demand.getString("insurance_company"));
        assertEquals("修理厂理赔", demand.getString("category"));
        Intent success = Shadows.shadowOf(claim).getNextStartedActivity();
        assertEquals(InsuranceSettlementSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(demand.getString("name"), success.getStringExtra("name"));
    }
}
