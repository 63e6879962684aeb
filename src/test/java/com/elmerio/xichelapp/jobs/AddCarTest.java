package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activity3.UserAutoLogActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListSearchActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;

import org.json.JSONArray;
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
 * Today's vehicles: the workbench lists the shop's cars (MimiService loads them), a row opens its car's file, its 添加标签 and
 * 编辑客户信息 open; More → 添加车辆, a plate typed on the keyboard enters the shop and the list; More → 进店记录
 * and 全部客户 (its filter tabs, menu and search) show it. Each row reads its car's visits; a card sold to a car shows 会员卡 on its row.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddCarTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String heldPlate(BackendStandIn backend, int index) throws Exception {
        return JobSupport.heldAuto(backend, index).getAuto_license().getString();
    }

    @Test
    public void typedPlateIsCheckedInListedAndLogged() throws Exception {
        org.robolectric.android.controller.ActivityController<MimiSaasActivity> shown = Robolectric.buildActivity(MimiSaasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class)).setup();
        MimiSaasActivity workbench = shown.get();
        int held = JobSupport.shop(backend).getJSONArray("user_autos").length();
        TextView today = workbench.findViewById(R.id.tv_vehicles_today);
        JobSupport.settleUntil(() -> today.getText().toString().equals("今日进场 " + held), 10000);
        assertEquals("今日进场 " + held, today.getText().toString());
        RecyclerView list = workbench.findViewById(R.id.lv_user_autos);
        String first = heldPlate(backend, 0);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(list).contains(first), 10000);
        assertTrue("today's list lays out " + first, JobSupport.laidOutRows(list).contains(first));
        // each car the shop starts with came in once in 90 days
        for (int i = 0; i < held; i++) {
            String visits = ((TextView) row(list, heldPlate(backend, i)).findViewById(R.id.inter_shop_times)).getText().toString();
            assertTrue(visits, visits.startsWith("90天进店1次"));
        }
        // a car the shop starts with: its row's 添加标签 opens its labels; 编辑客户信息's dialog offers the contacts by a word
        View row = row(list, first);
        row.findViewById(R.id.rl_add_label).performClick();
        UserAutoLabelsActivity labels = Robolectric.buildActivity(UserAutoLabelsActivity.class,
                JobSupport.started(workbench, UserAutoLabelsActivity.class)).setup().get();
        assertEquals(first + "的标签", ((TextView) labels.findViewById(R.id.tv_title)).getText().toString());
        row.findViewById(R.id.rl_edit_user_auto).performClick();
        JobSupport.settle(300);
        TextView contacts = ShadowDialog.getLatestDialog().findViewById(R.id.iv_req_mobil_num);
        assertTrue(contacts.getText().toString(), contacts.getText().toString().equals("从通讯录选择手机号") && contacts.getHeight() > 0);
        // each of its inputs says what it takes; the row's variant shows no replenish header
        String hints = "";
        for (int input : new int[]{R.id.et_customer_name, R.id.et_customer_mobile, R.id.et_customer_remark}) {
            hints += ((TextView) ShadowDialog.getLatestDialog().findViewById(input)).getHint() + " ";
        }
        assertEquals("请输入客户姓名 请输入手机号 请输入备注 ", hints);
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_replenish_title).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // a finger on the row opens the car's file, which shows its plate
        JobSupport.fingerTap(row(list, first).findViewById(R.id.cl_auto));
        MimiUserAutoInterAllActivity file = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class,
                JobSupport.started(workbench, MimiUserAutoInterAllActivity.class)).setup().get();
        JobSupport.settle(1500);
        assertNotNull(JobSupport.withText(file.getWindow().getDecorView(), first));
        file.finish();

        workbench.findViewById(R.id.iv_more).performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_add_car).performClick();
        JobSupport.settle(200);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        // another province, tapped in the province sheet as it lays out
        keyboard.findViewById(R.id.tv_auto_provice).performClick();
        JobSupport.settle(200);
        assertTrue(JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "川"));
        String province = ((TextView) keyboard.findViewById(R.id.tv_auto_provice)).getText().toString();
        assertEquals("川", province);
        for (int key : new int[]{R.id.btn_c, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4}) {
            keyboard.findViewById(key).performClick();
        }
        // the mistake: a plate too short is refused, nothing sent
        keyboard.findViewById(R.id.btn_finish).performClick();
        JobSupport.settle(500);
        assertEquals("请输入正确的车牌号", JobSupport.toast());
        assertFalse(backend.requests().contains("/api/autos/distinguish_vehicle"));
        keyboard.findViewById(R.id.btn_5).performClick();
        keyboard.findViewById(R.id.btn_finish).performClick();
        String plate = province + "C12345";
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(list).contains(plate), 10000);

        JSONArray autos = JobSupport.shop(backend).getJSONArray("user_autos");
        assertEquals(held + 1, autos.length());
        assertEquals(plate, autos.getJSONObject(held).getJSONObject("auto_license").getString("string"));
        assertTrue("today's list lays out " + plate, JobSupport.laidOutRows(list).contains(plate));
        assertEquals("今日进场 " + (held + 1), today.getText().toString());

        workbench.findViewById(R.id.iv_more).performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_auto_enter_log).performClick();
        JobSupport.settle(200);
        Intent next = shadowOf(workbench).getNextStartedActivity();
        assertEquals(UserAutoLogActivity.class.getName(), next.getComponent().getClassName());
        UserAutoLogActivity log = Robolectric.buildActivity(UserAutoLogActivity.class, next).setup().get();
        RecyclerView logRows = log.findViewById(R.id.rv_auto_enter_list);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(logRows).contains(plate), 10000);
        // every car of today has its entry in the rows the screen lays out: the two the shop starts with and the new one
        for (String entered : new String[]{first, heldPlate(backend, 1), plate}) {
            assertTrue("进店记录 shows " + entered, JobSupport.laidOutRows(logRows).contains(entered));
        }

        // 全部客户: the shop's customers, the new car among them
        View all = JobSupport.withText(workbench.getWindow().getDecorView(), "全部客户");
        while (!all.hasOnClickListeners()) {
            all = (View) all.getParent();
        }
        all.performClick();
        next = shadowOf(workbench).getNextStartedActivity();
        assertEquals(MimiAutoListActivity.class.getName(), next.getComponent().getClassName());
        MimiAutoListActivity customers = Robolectric.buildActivity(MimiAutoListActivity.class, next).setup().get();
        RecyclerView customerRows = customers.findViewById(R.id.user_auto_list);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(customerRows).contains(plate), 10000);
        assertTrue("全部客户 lays out " + plate, JobSupport.laidOutRows(customerRows).contains(plate));
        // the filter tabs take the tap on their own words; the menu and search buttons show and take theirs
        View tab = ((RecyclerView) customers.findViewById(R.id.screen_list)).getChildAt(0).findViewById(R.id.ll_select);
        assertTrue(JobSupport.texts(tab), JobSupport.texts(tab).startsWith("车龄\n") && tab.getHeight() > 0);
        View menu = customers.findViewById(R.id.iv_last_right);
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0);
        View search = customers.findViewById(R.id.iv_right);
        assertTrue(search.getWidth() > 0 && search.getHeight() > 0);
        search.performClick();
        assertNotNull(JobSupport.started(customers, MimiAutoListSearchActivity.class));

        // a card sold to a car: back on the workbench, its row shows 会员卡
        JobSupport.addCardPlan("洗车储值卡", "300", "0");
        assertNotNull(JobSupport.sellCard(workbench, 0));
        String holder = JobSupport.shop(backend).getJSONArray("user_cards").getJSONObject(0).getJSONArray("belongs")
                .getJSONObject(0).getJSONObject("auto_license").getString("string");
        shown.pause().resume();
        JobSupport.settleUntil(() -> row(list, holder).findViewById(R.id.tv_sign_user_card).isShown(), 10000);
        assertTrue(row(list, holder).findViewById(R.id.tv_sign_user_card).isShown());
    }

    /** The row today's list lays out for the plate. */
    private static View row(RecyclerView list, String plate) {
        View row = JobSupport.withText(list, plate);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
