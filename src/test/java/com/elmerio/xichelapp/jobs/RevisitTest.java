package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketingAutoDetailActivity;
import com.elmerio.xichelapp.activity3.ReturnVisitLogManagerActivity;
import com.elmerio.xichelapp.activity3.RevisitEditActivity;
import com.elmerio.xichelapp.activity3.RevisitPlanActivity;
import com.elmerio.xichelapp.entity.UserAuto;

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

import java.util.Calendar;

import standin.backend.BackendStandIn;

/**
 * Return visits: the car file's 预约 tab plans a visit (no time picked first), synced to the phone's calendar,
 * the plan is moved to next week (the sync ticked and unticked: none), shows under 未到日期 (whose batch bar shows only
 * in check mode), is completed and moves to 已完成; the other car's plan, made by a marketing record for today, shows
 * under 已到日期, whose 全选 and 确定 complete it alone. 营销详情's 预约回访 keeps the car's 车险 visit for tomorrow: its plan
 * under 未到日期, and the detail's next load shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RevisitTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static long nineOClock(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day.getTimeInMillis() / 60000;
    }

    /** The rows the tab's list shows (its fragment loads them from the stand-in). */
    private static String tab(ReturnVisitLogManagerActivity visits, int index) {
        return JobSupport.pulledRows(visits.getSupportFragmentManager().getFragments().get(index).getView()
                .findViewById(R.id.rv_return_visit_logs));
    }

    /** The phone's calendar events (the host's calendar provider): each one's title and start in minutes. */
    private static String calendarEvents() {
        StringBuilder events = new StringBuilder();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                events.append(cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE))).append(' ')
                        .append(cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART)) / 60000).append('\n');
            }
        }
        return events.toString();
    }

    @Test
    public void visitIsPlannedMovedAndCompleted() throws Exception {
        UserAuto car = JobSupport.heldAuto(backend, 0);
        // as MimiUserAutoInterAllActivity's 预约 tab starts it for a car with no plan
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RevisitEditActivity.class)
                .putExtra("is_create_revisit", true).putExtra("userAuto", car);
        RevisitEditActivity revisit = Robolectric.buildActivity(RevisitEditActivity.class, start).setup().get();
        JobSupport.settle(1000);
        revisit.saveReservation(revisit.findViewById(R.id.ll_root));
        JobSupport.settle(500);
        assertTrue(JobSupport.shownToast("请选择大于当前的时间"));
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").length());

        assertTrue(JobSupport.texts(revisit.getWindow().getDecorView()).contains("系统日历\n同步到系统日历\n")); // the calendar sync says what it does
        // the shortcuts have room and say when they set
        assertTrue(revisit.findViewById(R.id.fl_setting_tomorrow).getHeight() > 0 && revisit.findViewById(R.id.fl_setting_next_week).getHeight() > 0);
        assertTrue(JobSupport.texts(revisit.findViewById(R.id.fl_setting_tomorrow)).startsWith("明日回访 "));
        assertTrue(JobSupport.texts(revisit.findViewById(R.id.fl_setting_next_week)).startsWith("下周回访 "));
        revisit.shortcutTomorrow(revisit.findViewById(R.id.fl_setting_tomorrow));
        // 同步到系统日历 ticked (calendar access granted): the visit is saved, then 同步成功 and the calendar holds its event
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        revisit.findViewById(R.id.cb_calendar_sys_checker).performClick();
        revisit.saveReservation(revisit.findViewById(R.id.ll_root));
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog() != null
                && JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("同步成功"), 8000);
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("同步成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(revisit::isFinishing, 8000);
        assertEquals(car.getAuto_license().getString() + "车辆回访 " + nineOClock(1) + "\n", calendarEvents());
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(0);
        assertEquals("user_auto_1", held.getString("user_auto_id"));
        assertEquals(nineOClock(1), held.getLong("appoint_time") / 60); // the screen picks to the minute
        assertTrue(JobSupport.shownToast("创建成功"));
        assertTrue(revisit.isFinishing());

        // the car file's 预约 tab now opens the plan, from what the car holds
        UserAuto marked = JobSupport.heldAuto(backend, 0);
        Intent plan = new Intent(RuntimeEnvironment.getApplication(), RevisitPlanActivity.class).putExtra("userAuto", marked)
                .putExtra("appoint_time", marked.getCard_voucher().getAppoint_time().getSec())
                .putExtra("appoint_log_id", marked.getCard_voucher().getShop_appoint_log_id());
        RevisitPlanActivity planned = Robolectric.buildActivity(RevisitPlanActivity.class, plan).setup().get();
        planned.operator(planned.getWindow().getDecorView());
        RevisitEditActivity move = Robolectric.buildActivity(RevisitEditActivity.class,
                shadowOf(planned).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        move.shortcutNextWeek(move.findViewById(R.id.fl_setting_tomorrow));
        CheckBox sync = move.findViewById(R.id.cb_calendar_sys_checker);
        sync.performClick();
        sync.performClick(); // ticked, then unticked: nothing synced
        move.saveReservation(move.findViewById(R.id.ll_root));
        JobSupport.settleUntil(move::isFinishing, 8000);
        assertTrue(JobSupport.shownToast("编辑成功"));
        assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").length());
        assertEquals(nineOClock(7), held.getLong("appoint_time") / 60);
        assertEquals(car.getAuto_license().getString() + "车辆回访 " + nineOClock(1) + "\n", calendarEvents());

        // the other car's 营销记录 with 预约回访 (today, as the editor sets it): its plan is due today
        UserAuto other = JobSupport.heldAuto(backend, 1);
        JobSupport.visitNote(other);
        JSONObject due = BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(1);
        String otherPlate = other.getAuto_license().getString();

        // T0 今日应回访
        ReturnVisitLogManagerActivity visits = Robolectric.buildActivity(ReturnVisitLogManagerActivity.class).setup().get();
        JobSupport.settleUntil(() -> tab(visits, 1).contains(car.getAuto_license().getString()) && tab(visits, 0).contains(otherPlate), 8000);
        assertTrue(tab(visits, 0).contains(otherPlate) && !tab(visits, 0).contains(car.getAuto_license().getString()));
        assertTrue(tab(visits, 0), tab(visits, 0).contains("跟进记录：车主下周来做保养")); // the words of the record that made the plan
        assertTrue(tab(visits, 1).contains(car.getAuto_license().getString()));
        assertEquals("", tab(visits, 2));
        // its title bar; the batch bar (全选, the count, 确定) only in check mode, which a long press on a row enters and leaves
        assertTrue(JobSupport.texts(visits.getWindow().getDecorView()).contains("回访客户"));
        assertTrue(JobSupport.withText(visits.getWindow().getDecorView(), "返回").getWidth() > 0);
        View page = visits.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = page.findViewById(R.id.rv_return_visit_logs);
        View bar = page.findViewById(R.id.rl_bottom_check_region);
        assertEquals(View.GONE, bar.getVisibility());
        View row = JobSupport.withText(rows, car.getAuto_license().getString());
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        JobSupport.settle(300);
        TextView all = page.findViewById(R.id.tv_select_all);
        assertTrue(bar.getVisibility() == View.VISIBLE && all.getWidth() > 0 && "全选".contentEquals(all.getText()));
        View tick = row.findViewById(R.id.iv_checker); // the row's own-sized check mark beside its content
        assertTrue(tick.isShown() && tick.getWidth() > 0 && tick.getWidth() == tick.getHeight());
        all.performClick();
        assertEquals("（已选1)", ((TextView) page.findViewById(R.id.tv_checked_count)).getText().toString());
        row.performLongClick();
        assertEquals(View.GONE, bar.getVisibility());
        // 已到日期: 全选 then 确定 completes that tab's plan (the other car's), not the one on 未到日期
        View today = visits.getSupportFragmentManager().getFragments().get(0).getView();
        View dueRow = JobSupport.withText(today.findViewById(R.id.rv_return_visit_logs), otherPlate);
        while (dueRow.getParent() != today.findViewById(R.id.rv_return_visit_logs)) {
            dueRow = (View) dueRow.getParent();
        }
        dueRow.performLongClick();
        JobSupport.settle(300);
        today.findViewById(R.id.tv_select_all).performClick();
        today.findViewById(R.id.bt_event_visit_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> due.getInt("status") == 1, 8000);
        assertEquals(0, held.getInt("status"));
        JobSupport.settleUntil(() -> tab(visits, 1).contains(car.getAuto_license().getString()) && !tab(visits, 0).contains(otherPlate), 8000);
        assertTrue(tab(visits, 1).contains(car.getAuto_license().getString()));

        planned.findViewById(R.id.cb_finish_revisit).performClick(); // 完成回访
        JobSupport.settleUntil(() -> tab(visits, 2).contains(car.getAuto_license().getString()), 8000);
        assertTrue(JobSupport.shownToast("完成回访成功"));
        assertEquals(1, held.getInt("status"));
        assertEquals("", tab(visits, 1));
        assertTrue(tab(visits, 2).contains(car.getAuto_license().getString()));

        // 营销详情 (as 礼包核销's row opens the car) → 预约回访 → tomorrow → 确定: the car's 车险 visit is kept, its plan is in 回访
        JobSupport.workbench(backend); // the shop's categories, which the detail's insurance card reads
        Intent marketing = new Intent(RuntimeEnvironment.getApplication(), MarketingAutoDetailActivity.class).putExtra("marketing_type", 1).putExtra("order_id", "");
        MarketingAutoDetailActivity detail = Robolectric.buildActivity(MarketingAutoDetailActivity.class,
                new Intent(marketing).putExtra("user_auto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.settle(1000);
        JobSupport.fingerTap(JobSupport.withText(detail.getWindow().getDecorView(), "预约回访"));
        Dialog reservation = ShadowDialog.getLatestDialog();
        assertTrue(JobSupport.texts(reservation.getWindow().getDecorView()).startsWith("车险回访\n预约回访\n"));
        JobSupport.fingerTap(reservation.findViewById(R.id.dt_reservation_date));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datePicker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        JobSupport.fingerTap(reservation.findViewById(R.id.tib_confirm));
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").length() == 3, 8000);
        JSONObject kept = JobSupport.shop(backend).getJSONArray("user_autos").getJSONObject(0).getJSONArray("shop_marketings").getJSONObject(0);
        assertEquals(tomorrow.getTimeInMillis() / 60000, kept.getJSONObject("appoint_time").getLong("sec") / 60);
        assertEquals(1, kept.getInt("is_appoint"));
        JSONObject next = BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(2);
        assertEquals("user_auto_1 0 " + kept.getJSONObject("appoint_time").getLong("sec"), next.getString("user_auto_id") + " " + next.getInt("status") + " " + next.getLong("appoint_time"));
        ReturnVisitLogManagerActivity again = Robolectric.buildActivity(ReturnVisitLogManagerActivity.class).setup().get();
        JobSupport.settleUntil(() -> tab(again, 1).contains(car.getAuto_license().getString()), 8000);
        assertTrue(tab(again, 1).contains(car.getAuto_license().getString()));
        // the detail's next load shows the visit
        MarketingAutoDetailActivity reload = Robolectric.buildActivity(MarketingAutoDetailActivity.class,
                new Intent(marketing).putExtra("user_auto", JobSupport.heldAuto(backend, 0))).setup().get();
        JobSupport.settle(1000);
        TextView shown = reload.findViewById(R.id.tv_return_visit_time);
        assertTrue(shown.isShown() && ("预约回访：" + new java.text.SimpleDateFormat("MM-dd").format(tomorrow.getTime())).contentEquals(shown.getText()));
    }
}
