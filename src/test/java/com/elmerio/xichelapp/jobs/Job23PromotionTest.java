package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatPreviewActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Job 23, mass promotion: T3 短信营销 shows the message templates, refuses an empty message and saves an
 * edited one as the shop's template; T3 微信营销 lists it and its preview shows the sends left this month.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job23PromotionTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.append(JobSupport.texts(JobSupport.row(list, i)));
        }
        return rows.toString();
    }

    @Test
    public void smsTemplateIsSavedAndWeChatPreviewShowsTheLimit() throws Exception {
        // as MimiMarketingFragment's 短信 row starts it
        PromotionSmsActivity sms = Robolectric.buildActivity(PromotionSmsActivity.class).setup().get();
        JobSupport.settleUntil(() -> rows(sms.findViewById(R.id.rlv_sms_list)).contains("保养提醒"), 8000);
        EditText content = sms.findViewById(R.id.et_promotion_sms_content);
        // the first platform template, its shop placeholder filled in
        assertTrue(content.getText().toString().endsWith("】本周洗车享优惠，欢迎到店。"));
        assertTrue(rows(sms.findViewById(R.id.rlv_sms_list)).contains("保养提醒"));

        content.setText("");
        sms.findViewById(R.id.bt_save).performClick(); // 发送
        assertTrue(JobSupport.shownToast("请输入模板内容"));

        content.setText("本周洗车八折");
        sms.findViewById(R.id.bt_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.et_input_1)).setText("八折");
        save.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> rows(sms.findViewById(R.id.rlv_sms_list)).contains("八折"), 8000);
        JSONArray own = BackendStandIn.list(JobSupport.shop(backend), "promotion_message_templates");
        assertEquals(1, own.length());
        assertEquals("八折", own.getJSONObject(0).getString("title"));
        assertEquals("本周洗车八折", own.getJSONObject(0).getString("content"));
        assertTrue(rows(sms.findViewById(R.id.rlv_sms_list)).contains("八折"));

        // 微信营销: the same templates, and the month's sends left
        PromotionWeChatActivity wx = Robolectric.buildActivity(PromotionWeChatActivity.class).setup().get();
        JobSupport.settleUntil(() -> rows(wx.findViewById(R.id.rv_wx_templates)).contains("八折"), 8000);
        assertTrue(rows(wx.findViewById(R.id.rv_wx_templates)).contains("八折"));
        wx.findViewById(R.id.tib_preview).performClick();
        PromotionWeChatPreviewActivity preview = Robolectric.buildActivity(PromotionWeChatPreviewActivity.class,
                shadowOf(wx).getNextStartedActivity()).setup().get();
        assertEquals("本月还可派发4次", ((TextView) preview.findViewById(R.id.tv_promotion_limit)).getText().toString());
        // no customer follows the shop on WeChat: nobody to send to
        assertFalse(preview.findViewById(R.id.tib_commit).isEnabled());
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "shop_promotions").length());
    }
}
