package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.ReturnVisitLogManagerActivity;
import com.elmerio.xichelapp.activity3.RevisitEditActivity;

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
 * Return visits, beside RevisitTest and in a JVM of its own (the app's static state lives as long as its
 * process): the batch completion of 未到日期 when 全选 is taken and one row is unticked.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RevisitSelectAllTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The rows that the tab at index lays out, as JobSupport.pulledRows reads them. */
    private static String tab(ReturnVisitLogManagerActivity visits, int index) {
        return JobSupport.pulledRows(visits.getSupportFragmentManager().getFragments().get(index).getView()
                .findViewById(R.id.rv_return_visit_logs));
    }

    /** The laid-out row of the list that shows plate. */
    private static View keptRow(RecyclerView rows, String plate) {
        View row = JobSupport.withText(rows, plate);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * 未到日期 holding more plans than its first page (20 rows): the page's rows ticked one by one ask to complete those 20;
     * 全选, one row unticked, 确定 completes every other plan (the prompt names their count), and the unticked one stays
     * open on the next load. 39 plans: the list counts an unticked row after 全选 as an exclusion only past the loaded
     * page, and still as 全选 while the total less the 19 rows ticked covers the page.
     */
    @Test
    public void selectAllButOneCompletesTheOthers() throws Exception {
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        int[] digits = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};
        for (int i = 0; i < 37; i++) { // 37 more cars come in (More → 添加车辆): 39 in all
            JobSupport.more(workbench, R.id.tv_menu_add_car);
            for (int key : new int[]{R.id.btn_d, R.id.btn_1, R.id.btn_2, R.id.btn_3, digits[i / 10], digits[i % 10], R.id.btn_finish}) {
                ShadowDialog.getLatestDialog().findViewById(key).performClick();
            }
            int cars = i + 3;
            JobSupport.settleUntil(() -> JobSupport.shop(backend).getJSONArray("user_autos").length() == cars, 8000);
        }
        for (int i = 0; i < 39; i++) { // each car's 预约 tab plans its visit for tomorrow
            RevisitEditActivity revisit = Robolectric.buildActivity(RevisitEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), RevisitEditActivity.class)
                    .putExtra("is_create_revisit", true).putExtra("userAuto", JobSupport.heldAuto(backend, i))).setup().get();
            JobSupport.settle(200);
            revisit.shortcutTomorrow(revisit.findViewById(R.id.fl_setting_tomorrow));
            revisit.saveReservation(revisit.findViewById(R.id.ll_root));
            JobSupport.settleUntil(revisit::isFinishing, 8000);
        }
        assertEquals(39, BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").length());

        ReturnVisitLogManagerActivity visits = Robolectric.buildActivity(ReturnVisitLogManagerActivity.class).setup().get();
        ((com.androidkun.xtablayout.XTabLayout) visits.findViewById(R.id.tab_layout)).getTabAt(1).select(); // 未到日期
        String kept = JobSupport.heldAuto(backend, 0).getAuto_license().getString();
        String other = JobSupport.heldAuto(backend, 1).getAuto_license().getString();
        JobSupport.settleUntil(() -> tab(visits, 1).contains(kept), 8000);
        View page = visits.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = page.findViewById(R.id.rv_return_visit_logs);
        keptRow(rows, kept).performLongClick();
        JobSupport.settle(300);
        for (int p = 1; p <= 20; p++) { // every loaded row ticked one by one: their 20 plans, not all 39
            rows.scrollToPosition(p);
            JobSupport.settle(100);
            rows.findViewHolderForLayoutPosition(p).itemView.performClick();
        }
        JobSupport.settle(300);
        page.findViewById(R.id.bt_event_visit_ok).performClick();
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否确认完成20条回访计划？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        rows.scrollToPosition(0);
        JobSupport.settle(300);
        page.findViewById(R.id.tv_select_all).performClick();
        JobSupport.settle(300);
        keptRow(rows, kept).performClick(); // unticked
        JobSupport.settle(300);
        page.findViewById(R.id.bt_event_visit_ok).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(JobSupport.texts(prompt.getWindow().getDecorView()), JobSupport.texts(prompt.getWindow().getDecorView()).contains("是否确认完成38条回访计划？"));
        prompt.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> tab(visits, 2).contains(other), 8000);
        JSONObject open = BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(0);
        assertEquals("user_auto_1 0", open.getString("user_auto_id") + " " + open.getInt("status"));
        for (int i = 1; i < 39; i++) {
            assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(i).getInt("status"));
        }
        // the next load: 未到日期 holds the unticked plan alone, 已完成 the others
        assertTrue(tab(visits, 1), tab(visits, 1).contains(kept) && !tab(visits, 1).contains(other));
        assertTrue(tab(visits, 2), tab(visits, 2).contains(other) && !tab(visits, 2).contains(kept));
    }
}
