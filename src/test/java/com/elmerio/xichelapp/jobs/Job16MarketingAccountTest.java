package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketingAccountActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 16, insurance programmes: T1 tile 营销账号 → MarketingAccountActivity; 新建账号 adds the shop's insurer account, listed back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job16MarketingAccountTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newAccountIsStoredAndListed() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Intent intent = JobSupport.tapTile(workbench, "营销账号");
        assertEquals(MarketingAccountActivity.class.getName(), intent.getComponent().getClassName());
        MarketingAccountActivity accounts = Robolectric.buildActivity(MarketingAccountActivity.class, intent).setup().get();
        JobSupport.settle(1000);

        TextView add = accounts.findViewById(R.id.tv_operator);
        assertEquals("新建账号", add.getText().toString());
        add.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_1)).setText("picc_agent_01");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入密码", JobSupport.toast());
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "insurance_company_accounts").length());

        ((TextView) dialog.findViewById(R.id.et_input_2)).setText("s3cret");
        dialog.findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);

        JSONArray held = BackendStandIn.list(JobSupport.shop(backend), "insurance_company_accounts");
        assertEquals(1, held.length());
        assertEquals("picc_agent_01", held.getJSONObject(0).getString("info_user"));
        RecyclerView list = accounts.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        String row = JobSupport.texts(JobSupport.row(list, 0));
        assertTrue(row, row.contains("账号：picc_agent_01") && row.contains("待处理"));
        assertEquals("", add.getText().toString());
    }
}
