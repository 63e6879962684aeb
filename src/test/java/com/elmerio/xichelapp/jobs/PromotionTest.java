package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PromotionRecordActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.PromotionSuccessActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatActivity;
import com.elmerio.xichelapp.activity3.PromotionWeChatPreviewActivity;
import com.elmerio.xichelapp.activity3.ReturnVisitLogManagerActivity;
import com.elmerio.xichelapp.activity3.UserAutoBindActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.entity.UserAuto;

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
 * Mass promotion: T3 短信营销 shows the message templates, refuses an empty message and saves an
 * edited one as the shop's template; T3 微信营销 lists it, its preview shows the sends left this month and its
 * 营销记录 shows no sends yet.
 * T0 全部客户 → 群发消息 → 全选 → 短信 sends it to the one owner with a mobile (the SMS app), then 发送成功; 微信 sends
 * it to that owner, bound by scanning the car's 绑定微信 code, and 营销记录 lists the send. A marketing record of the car
 * with 预约回访 makes its plan in 回访.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PromotionTest {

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
        MimiSaasActivity workbench = JobSupport.workbench(backend); // the start: the workbench loads the shop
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
        // no customer follows the shop on WeChat yet: nobody to send to
        assertFalse(preview.findViewById(R.id.tib_commit).isEnabled());
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "shop_promotions").length());
        // its 营销记录 link shows its word and opens the sends: none yet, loaded (not a failure)
        TextView record = wx.findViewById(R.id.tv_marketing_record);
        assertTrue(record.getWidth() > 0 && "营销记录".contentEquals(record.getText()));
        record.performClick();
        PromotionRecordActivity records = Robolectric.buildActivity(PromotionRecordActivity.class, shadowOf(wx).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/promotions/shop_promotions"), 8000);
        JobSupport.settle(500);
        String shown = JobSupport.texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("暂无营销记录") && !shown.contains("加载失败"));

        // T0 全部客户 → 更多操作 → 群发消息 → 全选 → 短信
        JobSupport.giveOwner(backend, 0, "王五", "13700002222"); // the car file's 客户信息
        // the owner scans the car's 绑定微信 code (as the car file's rl_wx_bind opens it) with WeChat
        Activity bind = Robolectric.buildActivity(UserAutoBindActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserAutoBindActivity.class).putExtra("userAuto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.settleUntil(() -> ((ImageView) bind.findViewById(R.id.iv_bind_qrcode)).getDrawable() != null, 8000);
        JobSupport.scan(bind.findViewById(R.id.iv_bind_qrcode));
        MimiAutoListActivity autos = Robolectric.buildActivity(MimiAutoListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MimiAutoListActivity.class).putExtra(Common.AUTO_TYPE, 1).putExtra("use_vip_limit", false)).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/count_user_autos"), 8000);
        autos.findViewById(R.id.iv_last_right).performClick();
        JobSupport.rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list), "群发消息").performClick();
        JobSupport.settle(400);
        autos.findViewById(R.id.send_all).performClick();
        JobSupport.settle(400);
        autos.findViewById(R.id.dtv_sms_msg).performClick();
        PromotionSmsActivity send = Robolectric.buildActivity(PromotionSmsActivity.class, shadowOf(autos).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> rows(send.findViewById(R.id.rlv_sms_list)).contains("八折"), 8000);
        assertEquals("已选择1位有电话的客户", ((TextView) send.findViewById(R.id.tv_select_user)).getText().toString());
        send.findViewById(R.id.bt_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 是否确认发送1条短信？
        JobSupport.settle(500);
        Intent app = null, success = null; // the SMS app, then 发送成功
        for (Intent next; (next = shadowOf(send).getNextStartedActivity()) != null; ) {
            app = Intent.ACTION_SENDTO.equals(next.getAction()) ? next : app;
            success = next.getComponent() != null ? next : success;
        }
        assertEquals("smsto:13700002222", app.getDataString());
        assertTrue(app.getStringExtra("sms_body").endsWith("】本周洗车享优惠，欢迎到店。"));
        PromotionSuccessActivity done = Robolectric.buildActivity(PromotionSuccessActivity.class, success).setup().get();
        assertTrue(JobSupport.texts(done.getWindow().getDecorView()).contains("发送成功"));

        // 微信: the owner bound to WeChat is chosen, the preview sends to them, T3's 营销记录 (a finger's tap at its top right) lists the send
        autos.findViewById(R.id.dtv_wx_msg).performClick();
        PromotionWeChatActivity toWx = Robolectric.buildActivity(PromotionWeChatActivity.class, shadowOf(autos).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> rows(toWx.findViewById(R.id.rv_wx_templates)).contains("八折"), 8000);
        assertEquals("（已选择1位有微信的客户）", ((TextView) toWx.findViewById(R.id.tv_select_user)).getText().toString());
        toWx.findViewById(R.id.tib_preview).performClick();
        PromotionWeChatPreviewActivity sendWx = Robolectric.buildActivity(PromotionWeChatPreviewActivity.class,
                shadowOf(toWx).getNextStartedActivity()).setup().get();
        assertTrue(sendWx.findViewById(R.id.tib_commit).isEnabled());
        sendWx.findViewById(R.id.tib_commit).performClick();
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "shop_promotions").length() == 1, 8000);
        JSONObject sent = JobSupport.shop(backend).getJSONArray("shop_promotions").getJSONObject(0);
        assertEquals(1, sent.getJSONObject("statistics").getInt("message_sent"));
        JobSupport.fingerTap(workbench.findViewById(R.id.ll_tab_data));
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        JobSupport.fingerTap(workbench.findViewById(R.id.tv_operator_right));
        Intent opened = JobSupport.started(workbench, PromotionRecordActivity.class);
        assertNotNull("T3's 营销记录 takes a finger's tap", opened);
        PromotionRecordActivity listed = Robolectric.buildActivity(PromotionRecordActivity.class, opened).setup().get();
        JobSupport.settle(1500);
        shown = JobSupport.texts(listed.getWindow().getDecorView());
        assertTrue(shown, shown.contains("微信营销") && shown.contains(sent.getString("message")));

        // the car file's 营销记录 with 预约回访 (today, as the editor sets it): the car's plan, due today in 回访
        UserAuto car = JobSupport.heldAuto(backend, 0);
        JobSupport.visitNote(car);
        JSONObject plan = BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(0);
        assertEquals(car.get_id() + " 0", plan.getString("user_auto_id") + " " + plan.getInt("status"));
        ReturnVisitLogManagerActivity visits = Robolectric.buildActivity(ReturnVisitLogManagerActivity.class).setup().get();
        RecyclerView due = visits.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_return_visit_logs);
        JobSupport.settleUntil(() -> JobSupport.pulledRows(due).contains(car.getAuto_license().getString()), 8000);
        assertTrue(JobSupport.pulledRows(due).contains(car.getAuto_license().getString()));
    }
}
