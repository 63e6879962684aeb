package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity3.BusinessFollowLogsActivity;
import com.elmerio.xichelapp.activity3.BusinessFollowSettingActivity;
import com.elmerio.xichelapp.activity3.CreateBusinessFollowRecordActivity;
import com.elmerio.xichelapp.activity3.CustomerLabelsActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoListForOrderActivity;
import com.elmerio.xichelapp.activity3.MarketingRecordEditActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PortraitUserEditActivity;
import com.elmerio.xichelapp.activity3.PromotionSmsActivity;
import com.elmerio.xichelapp.activity3.UserPortraitListActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.fragment.OrdersFragment;
import com.elmerio.xichelapp.fragment3.MimiMarketingFragment;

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

import java.io.File;
import java.nio.file.Files;

import standin.backend.BackendStandIn;

/**
 * Business follow-up: T3 shows the platform's follow-up businesses and, from 业务跟进设置 (whose rows open their settings), one the shop
 * adds (without a name first); the car file's 跟进记录 makes a record (an empty one first; 按住说话 records, nothing recognised) with 保养 重点跟进,
 * which the list and the car then show; T3 then counts the car among 保养's 潜力客户, whose segment lists it
 * (and 已成单 doesn't); the car file's 新建记录 opens a record of the car; its 车险续保 dialog (no intent first) gives the car's
 * business insurance expiry and 重点跟进, which T3's insurance card and 订单's insurance banner count, and whose 礼包核销 lists the car; its 续保期内 row shows the VIP prompt, and behind it lists the car with its
 * record; a voice note the car file hands on is uploaded with its record; the car file's 发送短信 ends in the older record
 * editor (no service first; then 保养), whose record the car's records then list; T4 客户标签's 添加新标签 adds a label of the shop's own, and 编辑 shows, its add cell a second, and in 编辑 the first is deleted; behind the VIP prompt, a customer portrait (business insurance expiring
 * within 30 days) is made, which T3's portrait card counts and whose list holds just the car with that expiry; 全部客户's 更多 →
 * 持卡客户 lists just the car sold a card.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FollowUpTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** T3 (营销) of the workbench, shown again so that it loads its rows anew. */
    private static View marketing(MimiSaasActivity workbench) throws Exception {
        ViewPager pages = workbench.findViewById(R.id.vp_mimi);
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(3, false);
        JobSupport.settle(1500);
        for (Fragment fragment : workbench.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MimiMarketingFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The row of list that has the text, as the list lays it out (scrolled to each row in turn, as a user would). */
    private static View shownRow(RecyclerView list, String text) throws InterruptedException {
        View row = null;
        for (int i = 0; row == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            JobSupport.settle(50);
            row = JobSupport.withText(list, text);
        }
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Whether the laid-out view has a size and shows words, as its text or (none) its hint. */
    private static boolean shows(View view, String words) {
        CharSequence text = ((TextView) view).getText();
        return view.getWidth() > 0 && view.getHeight() > 0 && words.contentEquals(text.length() > 0 ? text : ((TextView) view).getHint());
    }

    @Test
    public void followUpRecordIsKeptAndLabelAdded() throws Exception {
        // T3's follow-up rows: the platform's businesses, no car followed yet
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        RecyclerView businesses = marketing(workbench).findViewById(R.id.rv_business_list);
        assertEquals("0", ((TextView) shownRow(businesses, "保养").findViewById(R.id.tv_follow_up_num_title)).getText().toString());

        // its setting icon → 业务跟进设置: 添加 a business of the shop's own (without a name first), which T3 then shows
        marketing(workbench).findViewById(R.id.iv_business_flow_up_setting).performClick();
        BusinessFollowSettingActivity settings = Robolectric.buildActivity(BusinessFollowSettingActivity.class,
                JobSupport.started(workbench, BusinessFollowSettingActivity.class)).setup().get();
        JobSupport.settle(1500);
        assertTrue(shows(settings.findViewById(R.id.tat_back_view), "返回"));
        // a finger on the 轮胎 row opens its 业务设置, whose 返回 goes back to the list
        View tyre = JobSupport.withText(settings.getWindow().getDecorView(), "轮胎");
        while (!tyre.hasOnClickListeners()) {
            tyre = (View) tyre.getParent();
        }
        JobSupport.fingerTap(tyre);
        JobSupport.settle(600);
        assertEquals("轮胎", ((EditText) settings.findViewById(R.id.edt_business_name)).getText().toString());
        JobSupport.fingerTap(settings.findViewById(R.id.tat_back_view));
        JobSupport.settle(600);
        JobSupport.fingerTap(settings.findViewById(R.id.btn_add_business_follow));
        JobSupport.settle(600);
        assertEquals("", ((EditText) settings.findViewById(R.id.edt_business_name)).getText().toString());
        // 业务设置: its back control, the example page's link and the customer features to pick show their words
        assertTrue(shows(settings.findViewById(R.id.tat_back_view), "返回") && shows(settings.findViewById(R.id.tv_business_setting_demo), "查看设置示例"));
        for (int id : new int[]{R.id.tv_auto_age_value, R.id.tv_purchase_price_value, R.id.tv_enter_times_value}) {
            assertTrue(shows(settings.findViewById(id), "请选择"));
        }
        settings.findViewById(R.id.btn_business_setting_sure).performClick();
        assertTrue(JobSupport.shownToast("业务名不能为空"));
        ((EditText) settings.findViewById(R.id.edt_business_name)).setText("镀晶");
        JobSupport.settle(600);
        settings.findViewById(R.id.btn_business_setting_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 继续
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "shop_follow_businesses").length() == 5, 8000);
        assertEquals(2, BackendStandIn.list(JobSupport.shop(backend), "shop_follow_businesses").getJSONObject(4).getInt("source"));
        assertEquals("0", ((TextView) shownRow(marketing(workbench).findViewById(R.id.rv_business_list), "镀晶")
                .findViewById(R.id.tv_follow_up_num_title)).getText().toString());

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

        // hold to record, the input's hint, and no voice player before anything is recorded
        assertEquals("按住说话 请输入跟进内容", ((TextView) record.findViewById(R.id.bt_record)).getText() + " "
                + ((EditText) record.findViewById(R.id.et_record_content)).getHint());
        assertEquals(View.GONE, record.findViewById(R.id.vpv_recoding).getVisibility());
        // 按住说话 held (microphone allowed): the recorder shows once its token comes, and its timer runs; let go, the speech
        // service (not here) recognises nothing, so it hides and neither words nor a voice note are added
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View hold = record.findViewById(R.id.bt_record);
        TextView time = record.findViewById(R.id.tv_recording_time);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        JobSupport.settleUntil(() -> "00:02".contentEquals(time.getText()), 8000);
        assertTrue(record.findViewById(R.id.rv_recording).isShown() && "00:02".contentEquals(time.getText()));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        JobSupport.settle(2000);
        assertEquals(View.GONE, record.findViewById(R.id.rv_recording).getVisibility());
        assertEquals(View.GONE, record.findViewById(R.id.vpv_recoding).getVisibility());
        assertEquals("", ((EditText) record.findViewById(R.id.et_record_content)).getText().toString());
        ((EditText) record.findViewById(R.id.et_record_content)).setText("客户下周来做保养");
        assertTrue(JobSupport.texts(record.getWindow().getDecorView()).contains("客户下周来做保养\n字数：\n8\n"));
        TextView intention = shownRow(record.findViewById(R.id.rv_intent_list), "保养").findViewById(R.id.tv_business_intention);
        assertTrue(shows(intention, "请选择跟进意向")); // the chooser, before an intent is chosen
        intention.performClick();
        ListView intents = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        intents.performItemClick(intents.getAdapter().getView(0, null, intents), 0, 0); // 重点跟进
        record.operator(record.getWindow().getDecorView());
        JobSupport.settleUntil(() -> JobSupport.pulledRows(logs.findViewById(R.id.rv_record_logs)).contains("客户下周来做保养"), 8000);
        assertTrue(JobSupport.shownToast("保存成功"));
        assertTrue(record.isFinishing());
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "shop_marketing_logs").getJSONObject(0);
        assertEquals("user_auto_1", held.getString("user_auto_id"));
        assertEquals("客户下周来做保养", held.getString("content"));
        assertEquals("客户下周来做保养", JobSupport.heldAuto(backend, 0).getShop_marketing_logs().get(0).getContent());
        assertEquals(2, JobSupport.heldAuto(backend, 0).getShop_follow_businesses().get(2).getIntent().intValue());
        assertTrue(JobSupport.pulledRows(logs.findViewById(R.id.rv_record_logs)).contains("客户下周来做保养"));
        // the month's heading, with its point, stands above the month's first record
        View first = shownRow(logs.findViewById(R.id.rv_record_logs), "客户下周来做保养");
        TextView month = first.findViewById(R.id.tv_time_flag);
        int[] heading = new int[2], words = new int[2];
        month.getLocationInWindow(heading);
        first.findViewById(R.id.tv_log_content).getLocationInWindow(words);
        assertTrue(first.findViewById(R.id.cbf_point).isShown() && month.getHeight() > 0 && heading[1] + month.getHeight() <= words[1]);

        // T3 counts the car among 保养's 潜力客户; the row opens the segment, where 已成单 holds no car
        businesses = marketing(workbench).findViewById(R.id.rv_business_list);
        View maintain = shownRow(businesses, "保养");
        assertEquals("1", ((TextView) maintain.findViewById(R.id.tv_follow_up_num_title)).getText().toString());
        maintain.findViewById(R.id.tv_follow_up_num).performClick();
        MimiAutoListActivity segment = Robolectric.buildActivity(MimiAutoListActivity.class,
                JobSupport.started(workbench, MimiAutoListActivity.class)).setup().get();
        RecyclerView cars = segment.findViewById(R.id.user_auto_list);
        JobSupport.settleUntil(() -> JobSupport.rows(cars).contains("京A12345"), 8000);
        assertFalse(JobSupport.rows(cars).contains("沪B67890"));
        shownRow(segment.findViewById(R.id.group_list), "已成单").performClick();
        JobSupport.settleUntil(() -> !JobSupport.rows(cars).contains("京A12345"), 8000);
        assertEquals("", JobSupport.rows(cars));

        // the car file's 车险续保 (renewal) dialog: no intent → its message; then the business insurance expiring on the
        // date picker's first day (tomorrow), 重点跟进
        JobSupport.giveOwner(backend, 0, "张三", "13812345678"); // the car file's 客户信息, for the SMS below
        MimiUserAutoInterAllActivity file = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), MimiUserAutoInterAllActivity.class).putExtra("userAuto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.settle(1500);
        View page = file.getWindow().getDecorView();
        RecyclerView fileRows = file.findViewById(R.id.user_auto_recycleView); // scrolled down until the insurance header's edit icon is on screen
        View insuranceEdit = null;
        for (int i = 0; i < 40 && (insuranceEdit == null || !insuranceEdit.getGlobalVisibleRect(new Rect())); i++) {
            fileRows.scrollBy(0, fileRows.getHeight() / 4);
            JobSupport.settle(100);
            insuranceEdit = fileRows.findViewById(R.id.iv_user_car_detail_insurance_edit);
        }
        assertTrue(insuranceEdit.getGlobalVisibleRect(new Rect()));
        // its follow-up card, with the one typed record: no second record nor its player; a tap on the words opens the record
        for (int i = 0; i < 40 && (file.findViewById(R.id.market_content) == null || !file.findViewById(R.id.market_content).isShown()); i++) {
            fileRows.scrollBy(0, fileRows.getHeight() / 4);
            JobSupport.settle(100);
        }
        assertTrue(file.findViewById(R.id.market_content).isShown() && !file.findViewById(R.id.market_video2).isShown() && !file.findViewById(R.id.vpv_recoding2).isShown());
        assertTrue(JobSupport.tapRow(file.findViewById(R.id.market_content), "客户下周来做保养"));
        assertEquals("客户下周来做保养", ((ShopMarketingLog) JobSupport.started(file, CreateBusinessFollowRecordActivity.class).getSerializableExtra("marketing_log")).getContent());
        insuranceEdit.performClick();
        Dialog renewal = ShadowDialog.getLatestDialog();
        renewal.findViewById(R.id.btn_sure).performClick();
        assertTrue(JobSupport.shownToast("请选择跟进意向"));
        assertFalse(backend.requests().contains("/api/follow_businesses/set_user_auto_intent"));
        renewal.findViewById(R.id.ll_commercial_insurance_deadline).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        renewal.findViewById(R.id.rb_key_follow).performClick();
        JobSupport.settle(400);
        renewal.findViewById(R.id.btn_sure).performClick();
        JobSupport.settleUntil(() -> JobSupport.heldAuto(backend, 0).getRelated_auto() != null, 8000);
        assertTrue(JobSupport.shownToast("保存成功"));
        long left = JobSupport.heldAuto(backend, 0).getRelated_auto().getInsurance().getBusiness_expire_date().getSec() - System.currentTimeMillis() / 1000;
        assertTrue(left > 0 && left <= 2 * 86400);
        // the car file's 新建记录 (a finger's tap at its place, which the list's pulled-up top doesn't cover; the recorder
        // shows on a long press only) opens a new record of the car
        JobSupport.fingerTap(JobSupport.withText(page, "新建记录"));
        assertEquals(View.GONE, file.findViewById(R.id.rv_recording).getVisibility());
        CreateBusinessFollowRecordActivity fresh = Robolectric.buildActivity(CreateBusinessFollowRecordActivity.class,
                JobSupport.started(file, CreateBusinessFollowRecordActivity.class)).setup().get();
        assertTrue(JobSupport.texts(fresh.getWindow().getDecorView()).contains("创建记录"));
        assertEquals("京A12345", ((UserAuto) fresh.getIntent().getSerializableExtra("userAuto")).getAuto_license().getString());

        // T3's insurance card counts it 续保期内, 即将到期 and 重点跟进 (not 即将进入续保期)
        View card = marketing(workbench);
        assertEquals("1 1 1 0", ((TextView) card.findViewById(R.id.tv_insurance_in_renewal_period)).getText() + " "
                + ((TextView) card.findViewById(R.id.tv_insurance_due_soon)).getText() + " "
                + ((TextView) card.findViewById(R.id.tv_insurance_focus_follow_up)).getText() + " "
                + ((TextView) card.findViewById(R.id.tv_insurance_will_in_renewal_period)).getText());
        // 订单's 购买保险 tab shows the shop's renewal figures (none insured through the shop, the car in 续保期内), and its
        // 礼包核销 takes a tap, to the insurance marketing list,
        OrdersFragmentActivity orders = Robolectric.buildActivity(OrdersFragmentActivity.class, new Intent(workbench, OrdersFragmentActivity.class)).setup().get();
        TextView renewals = orders.findViewById(R.id.tv_insurance_statistic_view);
        JobSupport.settleUntil(() -> orders.adapter != null && renewals.getText().length() > 0, 8000);
        for (int i = 0; i < orders.adapter.getCount(); i++) {
            if (orders.adapter.getItem(i) instanceof OrdersFragment && ((OrdersFragment) orders.adapter.getItem(i)).getListStyle() == 3) {
                ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(i);
            }
        }
        assertEquals(View.VISIBLE, orders.findViewById(R.id.fl_insurance_promotion).getVisibility());
        assertEquals("本店投保车辆0，续保期车辆1", renewals.getText().toString());
        orders.findViewById(R.id.tv_marketing_event).performClick();
        // whose rows lay out the car with a policy date (with its latest record), not the other
        MarketingAutoListForOrderActivity renewalList = Robolectric.buildActivity(MarketingAutoListForOrderActivity.class,
                JobSupport.started(orders, MarketingAutoListForOrderActivity.class)).setup().get();
        RecyclerView renewalCars = renewalList.findViewById(R.id.crv_auto_list);
        View renewalPage = renewalList.getWindow().getDecorView();
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(renewalCars).contains("京A12345") && JobSupport.texts(renewalPage).contains("礼包核销"), 8000);
        assertTrue(JobSupport.laidOutRows(renewalCars).contains("客户下周来做保养"));
        assertTrue(JobSupport.texts(renewalPage).contains("礼包核销\n待核销\n￥0\n已核销\n￥0")); // its totals: no gift package held
        // the search, 筛选 and the totals lie above the list, and each row starts with its plate
        int[] list = new int[2], bar = new int[2];
        renewalCars.getLocationOnScreen(list);
        for (int id : new int[]{R.id.cet_search_input, R.id.dtv_filter_event, R.id.fl_include_view_parent}) {
            renewalList.findViewById(id).getLocationOnScreen(bar);
            assertTrue(bar[1] + renewalList.findViewById(id).getHeight() <= list[1]);
        }
        assertTrue(shows(renewalList.findViewById(R.id.cet_search_input), "搜索车牌号") && JobSupport.laidOutRows(renewalCars).startsWith("京A12345"));
        assertFalse(JobSupport.laidOutRows(renewalCars).contains("沪B67890"));
        // 续保期内 is for paid shops: the app's prompt; behind it (the test pays) the list holds the car and its record, and
        // its 待处理客户 tab none
        card.findViewById(R.id.ll_in_renewal_time).performClick();
        Intent renewing = JobSupport.started(workbench, MimiAutoListActivity.class);
        Robolectric.buildActivity(MimiAutoListActivity.class, renewing).setup();
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("「商户端VIP」服务付费开通后可用"));
        JobSupport.vip(200);
        MimiAutoListActivity insured = Robolectric.buildActivity(MimiAutoListActivity.class, renewing).setup().get();
        RecyclerView insuredCars = insured.findViewById(R.id.user_auto_list);
        JobSupport.settleUntil(() -> JobSupport.rows(insuredCars).contains("京A12345"), 8000);
        assertTrue(JobSupport.rows(insuredCars).contains("客户下周来做保养"));
        assertFalse(JobSupport.rows(insuredCars).contains("沪B67890"));
        shownRow(insured.findViewById(R.id.group_list), "待处理客户").performClick();
        JobSupport.settleUntil(() -> !JobSupport.rows(insuredCars).contains("京A12345"), 8000);
        assertEquals("", JobSupport.rows(insuredCars));
        assertEquals("暂无客户\n", JobSupport.texts(insured.findViewById(R.id.rl_root))); // the empty list says so

        // a voice note as the car file's recorder hands it on (its file and recognised text; the microphone and the speech
        // service are outside the stand-ins): the record screen uploads it and the record keeps its address
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "recording.wav");
        Files.write(voice.toPath(), new byte[44]);
        CreateBusinessFollowRecordActivity noted = Robolectric.buildActivity(CreateBusinessFollowRecordActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), CreateBusinessFollowRecordActivity.class).putExtra("userAuto", JobSupport.heldAuto(backend, 0))
                .putExtra("record_content", "客户想做镀晶").putExtra("record_path", voice.getPath())).setup().get();
        assertEquals(View.VISIBLE, noted.findViewById(R.id.vpv_recoding).getVisibility()); // its player, once there is a recording
        noted.operator(noted.getWindow().getDecorView()); // 保存
        JobSupport.settleUntil(noted::isFinishing, 8000);
        JSONArray uploads = BackendStandIn.list(JobSupport.shop(backend), "uploads");
        assertEquals("audio", uploads.getJSONObject(uploads.length() - 1).getString("category"));
        assertEquals(uploads.getJSONObject(uploads.length() - 1).getString("url"), JobSupport.heldAuto(backend, 0).getShop_marketing_logs().get(0).getVoice_url());

        // the car file's 打电话 → 发送短信: sent (the SMS app), then the record editor with 最新一条短信记录; 保存 without a
        // service → 请选择服务, nothing sent; with 保养 it is stored, and the car's records list both
        JobSupport.settle(400);
        file.findViewById(R.id.ll_tab_five).performClick();
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        PromotionSmsActivity sms = Robolectric.buildActivity(PromotionSmsActivity.class, JobSupport.started(file, PromotionSmsActivity.class)).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/promotion_message_templates/promotion_message_template_list"), 8000);
        JobSupport.settle(1000);
        sms.findViewById(R.id.bt_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 是否确认发送1条短信？
        MarketingRecordEditActivity smsLog = Robolectric.buildActivity(MarketingRecordEditActivity.class,
                JobSupport.started(sms, MarketingRecordEditActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertEquals("最新一条短信记录", ((EditText) smsLog.findViewById(R.id.et_marketing_log)).getText().toString());
        smsLog.findViewById(R.id.tv_operator).performClick(); // 保存
        assertTrue(JobSupport.shownToast("请选择服务"));
        assertFalse(backend.requests().contains("/api/shop_marketings/create_marketing_log"));
        JobSupport.settle(400);
        smsLog.findViewById(R.id.dtv_marketing_type).performClick();
        Dialog services = ShadowDialog.getLatestDialog();
        shownRow(services.findViewById(R.id.rv_business_list), "保养").performClick();
        services.findViewById(R.id.tib_confirm).performClick();
        JobSupport.settle(400);
        smsLog.findViewById(R.id.tv_operator).performClick();
        JobSupport.settleUntil(smsLog::isFinishing, 8000);
        assertTrue(JobSupport.shownToast("创建记录成功"));
        JSONObject sent = BackendStandIn.list(JobSupport.shop(backend), "shop_marketing_logs").getJSONObject(2);
        assertEquals("最新一条短信记录", sent.getString("content"));
        assertEquals("保养", JobSupport.heldAuto(backend, 0).getShop_marketings().get(0).getMarketing_businesses().getName());
        BusinessFollowLogsActivity carLogs = Robolectric.buildActivity(BusinessFollowLogsActivity.class, start).setup().get();
        JobSupport.settleUntil(() -> JobSupport.pulledRows(carLogs.findViewById(R.id.rv_record_logs)).contains("最新一条短信记录"), 8000);
        assertTrue(JobSupport.pulledRows(carLogs.findViewById(R.id.rv_record_logs)).contains("客户想做镀晶"));
        // the record without a voice note shows no player (button, bar, times); the noted one shows it
        View plain = shownRow(carLogs.findViewById(R.id.rv_record_logs), "最新一条短信记录");
        View voiced = shownRow(carLogs.findViewById(R.id.rv_record_logs), "客户想做镀晶");
        for (int id : new int[]{R.id.iv_player_btn, R.id.seek_bar_progress, R.id.tv_voice_progress, R.id.tv_voice_length}) {
            assertTrue(!plain.findViewById(id).isShown() && voiced.findViewById(id).isShown() && voiced.findViewById(id).getWidth() > 0);
        }

        // T4 客户标签: none of the shop's own yet, so its 添加新标签; then 编辑 shows
        CustomerLabelsActivity labels = Robolectric.buildActivity(CustomerLabelsActivity.class).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapText(labels.getWindow().getDecorView(), "添加新标签"));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_input_1)).setText("老客户");
        name.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> JobSupport.texts(labels.getWindow().getDecorView()).contains("老客户"), 8000);
        JSONArray own = BackendStandIn.list(JobSupport.shop(backend), "shop_labels");
        assertEquals("老客户", own.getJSONObject(0).getString("name"));
        assertTrue(JobSupport.texts(labels.getWindow().getDecorView()).contains("老客户"));
        JobSupport.settle(400);
        View edit = labels.findViewById(R.id.fl_operate_labels_event);
        assertTrue(edit.getWidth() > 0 && edit.getHeight() > 0 && JobSupport.withText(edit, "编辑") != null);
        // the add cell after it: a second label; the cell shows no label's name
        android.widget.GridView grid = labels.findViewById(R.id.gv_custom_labels);
        assertTrue(JobSupport.tapRow(grid, "添加标签"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input_1)).setText("新客户");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(grid).contains("新客户"), 8000);
        String cells = JobSupport.laidOutRows(grid);
        assertTrue(cells, cells.endsWith("添加标签\n") && cells.indexOf("老客户") == cells.lastIndexOf("老客户"));
        // 编辑, then a tap on 老客户 deletes it (删除): the shop keeps 新客户 alone
        edit.performClick();
        assertTrue(JobSupport.tapRow(grid, "老客户"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> !JobSupport.laidOutRows(grid).contains("老客户"), 8000);
        assertTrue(JobSupport.shownToast("删除标签成功"));
        assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "shop_labels").length());
        assertEquals("新客户", BackendStandIn.list(JobSupport.shop(backend), "shop_labels").getJSONObject(0).getString("name"));
        assertTrue(JobSupport.laidOutRows(grid).contains("新客户"));

        // 客户画像 is for paid shops: T3 shows an unpaid shop the app's prompt; this begins behind it
        UserPortraitListActivity portraits = Robolectric.buildActivity(UserPortraitListActivity.class).setup().get();
        JobSupport.settle(1000);
        portraits.findViewById(R.id.tv_operator).performClick(); // 创建
        PortraitUserEditActivity portrait = Robolectric.buildActivity(PortraitUserEditActivity.class,
                shadowOf(portraits).getNextStartedActivityForResult().intent).setup().get();
        assertFalse(portrait.findViewById(R.id.cbt_save).isEnabled()); // no name, no criterion
        JobSupport.settle(300);
        for (int id : new int[]{R.id.tv_reference_time_value, R.id.tv_time_region, R.id.tv_auto_age_value, R.id.tv_purchase_price_value,
                R.id.tv_enter_times_value, R.id.tv_card_status}) {
            assertTrue(shows(portrait.findViewById(id), "请选择"));
        }
        assertTrue(shows(portrait.findViewById(R.id.cbt_save), "保存"));
        ((EditText) portrait.findViewById(R.id.et_group_name)).setText("车险将到期");
        portrait.findViewById(R.id.tv_reference_time_value).performClick();
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1); // 车险到期日
        portrait.findViewById(R.id.tv_time_region).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        ((EditText) range.findViewById(R.id.et_editor_1)).setText("30"); // 之前30天
        range.findViewById(R.id.cbt_confirm).performClick();
        portrait.findViewById(R.id.cbt_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 画像数据更新需要一定时间
        JobSupport.settleUntil(portrait::isFinishing, 8000);
        JSONObject made = BackendStandIn.list(JobSupport.shop(backend), "user_auto_portraits").getJSONObject(0);
        assertEquals("车险将到期", made.getString("title"));
        assertEquals(1, made.getInt("reference_time_type"));
        assertEquals(30, made.getJSONObject("reference_time").getInt("before_days"));
        // T3's portrait card counts the car whose business insurance expires tomorrow (with its mobile), and lists it alone
        RecyclerView cards = marketing(workbench).findViewById(R.id.rv_portrait_items);
        assertEquals("1\n车险将到期\n1位有电话\n", JobSupport.laidOutRows(cards));
        assertTrue(JobSupport.tapRow(cards, "车险将到期"));
        MimiAutoListActivity portraitCars = Robolectric.buildActivity(MimiAutoListActivity.class,
                JobSupport.started(workbench, MimiAutoListActivity.class)).setup().get();
        RecyclerView listed = portraitCars.findViewById(R.id.user_auto_list);
        JobSupport.settleUntil(() -> JobSupport.rows(listed).contains("京A12345"), 8000);
        assertFalse(JobSupport.rows(listed).contains("沪B67890"));

        // 全部客户 (More → 查车) through its filter bar's 更多 → 持卡客户, 确定: the list lays out just the car sold a card
        JobSupport.addCardPlan("洗车卡", "500", "50");
        JobSupport.sellCard(workbench, 0);
        MimiAutoListActivity all = Robolectric.buildActivity(MimiAutoListActivity.class, JobSupport.more(workbench, R.id.tv_menu_search)).setup().get();
        RecyclerView carded = all.findViewById(R.id.user_auto_list);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(carded).contains("沪B67890"), 8000);
        JobSupport.fingerTap(JobSupport.withText(all.getWindow().getDecorView(), "更多"));
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        JobSupport.fingerTap(JobSupport.withText(more, "持卡客户"));
        JobSupport.fingerTap(JobSupport.withText(more, "确定"));
        JobSupport.settleUntil(() -> !JobSupport.laidOutRows(carded).contains("沪B67890"), 8000);
        assertTrue(JobSupport.laidOutRows(carded).contains("京A12345") && !JobSupport.laidOutRows(carded).contains("沪B67890"));
    }
}
