package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BusinessFollowLogsActivity;
import com.elmerio.xichelapp.activity3.CreateBusinessFollowRecordActivity;
import com.elmerio.xichelapp.activity3.CustomerLabelsActivity;
import com.elmerio.xichelapp.activity3.PortraitUserEditActivity;
import com.elmerio.xichelapp.activity3.UserPortraitListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Job 26, business follow-up: the car file's 跟进记录 makes a record (an empty one first), which the
 * list and the car then show; T4 客户标签 adds a label of the shop's own; behind the VIP prompt, a
 * customer portrait (car age up to 3 years) is made.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job26FollowUpTest {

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
    public void followUpRecordIsKeptAndLabelAdded() throws Exception {
        // as the car file (MimiUserAutoInterAllActivity) opens its follow-up records
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BusinessFollowLogsActivity.class)
                .putExtra("userAuto", JobSupport.heldAuto(backend, 0));
        BusinessFollowLogsActivity logs = Robolectric.buildActivity(BusinessFollowLogsActivity.class, start).setup().get();
        JobSupport.settle(1500);
        assertEquals("", JobSupport.pulledRows(logs.findViewById(R.id.rv_record_logs)));

        logs.operator(logs.getWindow().getDecorView()); // 新建
        CreateBusinessFollowRecordActivity record = Robolectric.buildActivity(CreateBusinessFollowRecordActivity.class,
                shadowOf(logs).getNextStartedActivity()).setup().get();
        record.operator(record.getWindow().getDecorView()); // 保存
        JobSupport.settle(500);
        assertTrue(JobSupport.shownToast("请选择意向或输入记录内容"));
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "shop_marketing_logs").length());

        ((EditText) record.findViewById(R.id.et_record_content)).setText("客户下周来做保养");
        record.operator(record.getWindow().getDecorView());
        JobSupport.settleUntil(() -> JobSupport.pulledRows(logs.findViewById(R.id.rv_record_logs)).contains("客户下周来做保养"), 8000);
        assertTrue(JobSupport.shownToast("保存成功"));
        assertTrue(record.isFinishing());
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "shop_marketing_logs").getJSONObject(0);
        assertEquals("user_auto_1", held.getString("user_auto_id"));
        assertEquals("客户下周来做保养", held.getString("content"));
        assertEquals("客户下周来做保养", JobSupport.heldAuto(backend, 0).getShop_marketing_logs().get(0).getContent());
        assertTrue(JobSupport.pulledRows(logs.findViewById(R.id.rv_record_logs)).contains("客户下周来做保养"));

        // T4 客户标签 → 添加新标签
        CustomerLabelsActivity labels = Robolectric.buildActivity(CustomerLabelsActivity.class).setup().get();
        JobSupport.settle(1000);
        labels.operateLabel();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input_1)).setText("老客户");
        name.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> JobSupport.texts(labels.getWindow().getDecorView()).contains("老客户"), 8000);
        JSONArray own = BackendStandIn.list(JobSupport.shop(backend), "shop_labels");
        assertEquals("老客户", own.getJSONObject(0).getString("name"));
        assertTrue(JobSupport.texts(labels.getWindow().getDecorView()).contains("老客户"));

        // 客户画像 is for paid shops: T3 shows an unpaid shop the app's prompt; this begins behind it
        UserPortraitListActivity portraits = Robolectric.buildActivity(UserPortraitListActivity.class).setup().get();
        JobSupport.settle(1000);
        portraits.findViewById(R.id.tv_operator).performClick(); // 创建
        PortraitUserEditActivity portrait = Robolectric.buildActivity(PortraitUserEditActivity.class,
                shadowOf(portraits).getNextStartedActivityForResult().intent).setup().get();
        assertFalse(portrait.findViewById(R.id.cbt_save).isEnabled()); // no name, no criterion
        ((EditText) portrait.findViewById(R.id.et_group_name)).setText("三年内新车");
        portrait.findViewById(R.id.tv_auto_age_value).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.et_editor_1)).setText("0");
        ((EditText) range.findViewById(R.id.et_editor_2)).setText("3");
        range.findViewById(R.id.cbt_confirm).performClick();
        portrait.findViewById(R.id.cbt_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 画像数据更新需要一定时间
        JobSupport.settleUntil(portrait::isFinishing, 8000);
        JSONObject made = BackendStandIn.list(JobSupport.shop(backend), "user_auto_portraits").getJSONObject(0);
        assertEquals("三年内新车", made.getString("title"));
        assertEquals(3, made.getJSONObject("vehicle_age_range").getInt("max_years"));
    }
}
