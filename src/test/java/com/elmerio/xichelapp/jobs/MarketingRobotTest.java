package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.CouponAddActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateChoiceActivity;
import com.elmerio.xichelapp.activity3.MarketingRobotActivity;
import com.elmerio.xichelapp.activity3.MarketingRobotDetailEditActivity;
import com.elmerio.xichelapp.activity3.MarketingRobotSMSListActivity;
import com.elmerio.xichelapp.entity.MarketingActivityListItem;
import com.elmerio.xichelapp.fragment3.MarketingRobotListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Marketing robot: T3 营销机器人 lists the platform's campaigns; 客户关怀 can't be switched on
 * without coupons, gets one made and picked in 设置优惠券 and is switched on; 保险到期提醒 (showing what its type's code
 * shows) is switched on, T0 待发送短信 then holds its reminder to the one customer with a mobile, which is sent through
 * the SMS app; the campaign is switched off again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketingRobotTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static MarketingRobotListFragment globalTab(MarketingRobotActivity robot) {
        for (Fragment fragment : robot.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MarketingRobotListFragment && ((MarketingRobotListFragment) fragment).getMlist() != null) {
                return (MarketingRobotListFragment) fragment;
            }
        }
        return null;
    }

    /** Opens the campaign as a tap on its row does (MarketingRobotListFragment). */
    private static MarketingRobotDetailEditActivity open(MarketingActivityListItem item) throws Exception {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), MarketingRobotDetailEditActivity.class)
                .putExtra("marketingactivitylistitem", item);
        MarketingRobotDetailEditActivity edit = Robolectric.buildActivity(MarketingRobotDetailEditActivity.class, detail).setup().get();
        JobSupport.settle(1500);
        return edit;
    }

    private JSONObject held(String id) throws Exception {
        JSONObject all = JobSupport.shop(backend).optJSONObject("shop_marketing_activities");
        return all == null ? null : all.optJSONObject(id);
    }

    @Test
    public void campaignIsSwitchedOnSentAndOff() throws Exception {
        JobSupport.workbench(backend); // the start: the workbench loads the shop
        JobSupport.giveOwner(backend, 0, "李四", "13900001111"); // the car file's 客户信息
        MarketingRobotActivity robot = Robolectric.buildActivity(MarketingRobotActivity.class).setup().get();
        JobSupport.settleUntil(() -> globalTab(robot) != null, 8000);
        MarketingRobotListFragment global = globalTab(robot);
        assertEquals(2, global.getMlist().size());
        assertTrue(JobSupport.texts(JobSupport.row(global.getView().findViewById(R.id.rv_marketing_robot), 0)).contains("保险到期提醒"));

        // 客户关怀 needs a coupon gift first
        MarketingRobotDetailEditActivity care = open(global.getMlist().get(1));
        for (int id : new int[]{R.id.tv_edit, R.id.ll_marketing_info_preview}) { // its SMS and service-account previews' edit controls
            assertTrue(care.findViewById(id).getHeight() > 0 && JobSupport.texts(care.findViewById(id)).contains("编辑文案"));
        }
        care.findViewById(R.id.ll_switch).performClick();
        JobSupport.settle(300);
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本活动需先设置礼包"));
        assertNull(held("robot_maintain"));
        // 设置优惠券: the shop has none yet; none picked is refused; one made there (添加优惠券, 商品兑换券), picked and saved
        care.findViewById(R.id.ll_set_coupons_for_editting).performClick();
        ShadowActivity.IntentForResult choose = JobSupport.startedForResult(care, CouponTemplateChoiceActivity.class);
        CouponTemplateChoiceActivity choice = Robolectric.buildActivity(CouponTemplateChoiceActivity.class, choose.intent).setup().get();
        JobSupport.settle(1000);
        choice.findViewById(R.id.bt_event).performClick(); // 保存
        assertEquals("最少选择1张优惠券", JobSupport.toast());
        choice.findViewById(R.id.tv_create_activity).performClick();
        ShadowActivity.IntentForResult add = JobSupport.startedForResult(choice, CouponAddActivity.class);
        CouponAddActivity kinds = Robolectric.buildActivity(CouponAddActivity.class, add.intent).setup().get();
        JobSupport.addGoodsCoupon(kinds, "玻璃水");
        shadowOf(choice).receiveResult(add.intent, Activity.RESULT_OK, null);
        RecyclerView offered = choice.findViewById(R.id.lv_unselected_templates);
        JobSupport.settleUntil(() -> offered.getChildCount() == 1, 8000);
        assertTrue(JobSupport.texts(offered.getChildAt(0)).contains("免费玻璃水"));
        RecyclerView picked = choice.findViewById(R.id.lv_selected_templates);
        assertEquals(0, picked.getHeight()); // none picked: the list to choose from has the height
        offered.getChildAt(0).findViewById(R.id.atv_plus).performClick();
        JobSupport.settle(400); // xUtils takes no tap within 300 ms of the last
        assertTrue(picked.getChildCount() == 1 && picked.getHeight() < 2 * picked.getChildAt(0).getHeight()); // the height of its row
        choice.findViewById(R.id.bt_event).performClick();
        shadowOf(care).receiveResult(choose.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        JobSupport.settleUntil(() -> held("robot_maintain") != null, 8000);
        String made = BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").getJSONObject(0).getString("_id");
        assertEquals(made, held("robot_maintain").getJSONArray("coupons").getJSONObject(0).getString("_id"));
        // now it is switched on
        care.findViewById(R.id.ll_switch).performClick();
        JobSupport.settleUntil(() -> held("robot_maintain").optInt("status") == 1, 8000);
        assertTrue(JobSupport.shownToast("已打开"));

        MarketingRobotDetailEditActivity insurance = open(global.getMlist().get(0));
        // what its type shows has words and a size: the switch and remark, 提醒时间 (the platform's days), 更多, the gift's
        // 设置优惠券, the channels and their previews; 更多 opens 车龄… and 持卡客户; the other types' rows stay hidden
        for (int id : new int[]{R.id.ll_switch, R.id.tv_vip_relation_tip, R.id.fl_notice_time, R.id.rl_more, R.id.ll_set_coupons_for_editting,
                R.id.tv_sms, R.id.ll_sms_region, R.id.ll_wx_region}) {
            View shown = insurance.findViewById(id);
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0 && !JobSupport.texts(shown).trim().isEmpty());
        }
        assertEquals("提醒时间\n到期前30天、7天\n", JobSupport.texts(insurance.findViewById(R.id.fl_notice_time)));
        insurance.findViewById(R.id.rl_more).performClick();
        JobSupport.settle(300);
        assertTrue(insurance.findViewById(R.id.fl_age_value).getHeight() > 0 && insurance.findViewById(R.id.fl_card_customer).getHeight() > 0);
        assertEquals("持卡客户\n全部\n", JobSupport.texts(insurance.findViewById(R.id.fl_card_customer)));
        for (int id : new int[]{R.id.fl_min_interval_day, R.id.fl_energy_type, R.id.tv_no_follow_detail, R.id.ll_promotional_picture_download}) {
            assertFalse(insurance.findViewById(id).isShown());
        }
        insurance.findViewById(R.id.ll_switch).performClick();
        JobSupport.settleUntil(() -> held("robot_insurance") != null, 8000);
        assertTrue(JobSupport.shownToast("已打开"));
        assertEquals(1, held("robot_insurance").getInt("status"));
        JobSupport.settleUntil(() -> global.getMlist().get(0).getStatus() == 1, 8000);
        assertEquals(1, global.getMlist().get(0).getStatus());

        // T0 待发送短信 → 发送: the SMS app opens with the reminder, the record is done
        MarketingRobotSMSListActivity records = Robolectric.buildActivity(MarketingRobotSMSListActivity.class).setup().get();
        JobSupport.settleUntil(() -> JobSupport.pageShowing(records, R.id.rv_marketing_robot_sms, "待发送") != null, 8000);
        View waiting = JobSupport.rowWith(JobSupport.pageShowing(records, R.id.rv_marketing_robot_sms, "待发送"), "短信-保险到期提醒");
        assertTrue(JobSupport.texts(waiting).contains("待发送"));
        waiting.findViewById(R.id.ll_sms_send).performClick();
        JSONObject record = JobSupport.find(JobSupport.shop(backend), "shop_marketing_send_records", "send_record_1");
        assertEquals("robot_insurance", record.getJSONObject("shop_marketing_activity").getString("_id"));
        JobSupport.settleUntil(() -> record.getInt("status") == 2, 8000);
        assertEquals(1, record.getInt("success_cnt"));
        assertEquals(1, record.getInt("all_cnt"));
        Intent app = shadowOf(records).getNextStartedActivity();
        assertEquals("smsto:13900001111", app.getDataString());
        assertTrue(app.getStringExtra("sms_body").endsWith("】尊敬的车主，您的车险即将到期，欢迎到店咨询续保。"));
        JobSupport.settleUntil(() -> JobSupport.pageShowing(records, R.id.rv_marketing_robot_sms, "已完成") != null, 8000);
        assertTrue(JobSupport.pageShowing(records, R.id.rv_marketing_robot_sms, "已完成") != null);

        insurance.findViewById(R.id.ll_switch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 确认关闭
        JobSupport.settleUntil(() -> held("robot_insurance").getInt("status") == 0, 8000);
        assertTrue(JobSupport.shownToast("已关闭"));
        assertEquals(0, held("robot_insurance").getInt("status"));
    }
}
