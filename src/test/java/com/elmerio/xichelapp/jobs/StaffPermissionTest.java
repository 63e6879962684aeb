/*
 * Drives staff management, staff performance and the operation password through their screens on a
 * fresh signed-in backend, checking the backend's held shop record after each save. The single
 * test runs in order: two employees are added and one is edited, then a quick order credits a
 * service to the first. Next the workbench's 本店业务 page is swiped to its end to reach 员工绩效, 权限管理
 * sets a password that guards 交易记录, and 忘记密码 replaces it after an SMS code. typeTwice enters and
 * saves a password. swipeUp feeds a finger's touch events into a view's window.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AddEditActivity;
import com.elmerio.xichelapp.activity3.MeritsActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PorControlActivity;
import com.elmerio.xichelapp.activity3.PwdSetActivity;
import com.elmerio.xichelapp.activity3.RetrievePorActivity;
import com.elmerio.xichelapp.activity3.SeleActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.IntentUtil;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Staff and permissions: 员工信息 adds two employees through AddEditActivity; 员工绩效 shows an order credited to one; 权限管理 sets the operation password, set anew after 忘记密码's SMS code, that then guards a screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StaffPermissionTest {

    /**
     * The backend for the test; its held shop record (employees, orders, check rules, sms) is what
     * the assertions read.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // A fresh signed-in backend per test, so employees and passwords set here start from none.
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the backend from setUp is always stopped.
        backend.stop();
    }

    /** The operation password typed and confirmed on PwdSetActivity, then saved. */
    private static void typeTwice(PwdSetActivity pwd, String password) throws Exception {
        ((EditText) pwd.findViewById(R.id.ed_pwd)).setText(password);
        ((EditText) pwd.findViewById(R.id.ed_pwd)).setText(password);
        // Keeps the save tap past the window in which a click too soon after the last one is
        // dropped.
        JobSupport.settle(400);
        pwd.findViewById(R.id.btn_pwd).performClick();
        // Waits up to 8000 ms for the save to finish the screen; callers read the resulting toast
        // afterwards.
        JobSupport.settleUntil(pwd::isFinishing, 8000);
    }

    /** A finger's swipe up the view, from near its bottom to near its top, in steps (on its window's root, as JobSupport.fingerTap). */
    private static void swipeUp(View view) throws InterruptedException {
        // Locations are taken relative to the root view because the events are dispatched on the
        // root, as fingerTap does.
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().getLocationInWindow(root);
        // The x stays at the view's horizontal centre for the whole gesture.
        float x = at[0] - root[0] + view.getWidth() / 2f;
        // Every event of the gesture shares this down time, as one touch sequence needs.
        long down = SystemClock.uptimeMillis();
        // Eleven events: step 0 is DOWN, steps 1 to 9 are MOVE and step 10 is UP, each 20 ms after
        // the last, so the swipe lasts 200 ms.
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // y runs from 0.9 of the height at step 0 to 0.1 at step 10 (0.9 − 0.08 × 10). For a
            // 1000 px view that is 900 down to 100 px below its top, 80 px per step.
            MotionEvent touch = MotionEvent.obtain(down, down + step * 20, action, x, at[1] - root[1] + view.getHeight() * (0.9f - 0.08f * step), 0);
            view.getRootView().dispatchTouchEvent(touch);
            // Each obtained event goes back to the pool once it has been dispatched.
            touch.recycle();
        }
        // Lets the scroll that the swipe started come to rest before the caller reads scrollY.
        JobSupport.settle(1000);
    }

    @Test
    public void staffAreSavedAndThePasswordGuardsAScreen() throws Exception {
        // The staff screen is opened directly with checkType 0, the extra its tile passes.
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), StaffManageActivity.class).putExtra("checkType", 0);
        StaffManageActivity staff = Robolectric.buildActivity(StaffManageActivity.class, tile).setup().get();
        while (shadowOf(staff).getNextStartedActivity() != null) ; // the sign-in's start of the workbench
        JobSupport.settle(1000);
        // Each row is name, phone and post. Both employees go through the same add screen and the
        // same missing-phone refusal.
        for (String[] person : new String[][]{{"张师傅", "13800000001", "洗车工"}, {"李师傅", "13800000002", "美容师"}}) {
            staff.findViewById(R.id.tv_operator).performClick();
            Intent add = shadowOf(staff).getNextStartedActivity();
            AddEditActivity edit = Robolectric.buildActivity(AddEditActivity.class, add).setup().get();
            ((EditText) edit.findViewById(R.id.first_value)).setText(person[0]);
            JobSupport.settle(400); // xUtils drops a click within 300 ms of the last one
            edit.findViewById(R.id.btn_save).performClick();
            // A name alone is refused; the phone is asked for before anything is saved.
            assertEquals("请输入员工联系电话", JobSupport.toast());
            ((EditText) edit.findViewById(R.id.et_phone)).setText(person[1]);
            ((EditText) edit.findViewById(R.id.seven_value)).setText(person[2]);
            JobSupport.settle(400);
            edit.findViewById(R.id.btn_save).performClick();
            JobSupport.settleUntil(edit::isFinishing, 8000);
            assertTrue(JobSupport.toast() + backend.requests(), edit.isFinishing());
            // The add screen is built on its own, so its result reaches the list only through this
            // receiveResult.
            shadowOf(staff).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        }
        // Employees are held in the order they were added, so index 1 is 李师傅, the second one.
        JSONArray held = JobSupport.shop(backend).getJSONArray("shop_employees");
        assertEquals(2, held.length());
        assertEquals("李师傅", held.getJSONObject(1).getString("name"));
        assertEquals("美容师", held.getJSONObject(1).getString("jobs"));
        RecyclerView list = staff.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list shows 李师傅 in row 0, so it puts the latest employee first, the reverse of the
        // held order.
        assertTrue(JobSupport.texts(JobSupport.row(list, 0)).contains("李师傅"));
        // edit: tap 李师傅's row, change the post
        JobSupport.row(list, 0).performClick();
        Intent change = shadowOf(staff).getNextStartedActivity();
        AddEditActivity edit = Robolectric.buildActivity(AddEditActivity.class, change).setup().get();
        // The edit screen opens filled with the row's saved post.
        assertEquals("美容师", ((EditText) edit.findViewById(R.id.seven_value)).getText().toString());
        ((EditText) edit.findViewById(R.id.seven_value)).setText("店长");
        JobSupport.settle(400);
        edit.findViewById(R.id.btn_save).performClick();
        JobSupport.settleUntil(edit::isFinishing, 8000);
        // held was read before the edit and now shows the new post, so the backend changed that
        // employee in place. The count staying at 2 shows no third one was added.
        assertEquals("店长", held.getJSONObject(1).getString("jobs"));
        assertEquals(2, held.length());

        // 员工绩效: a quick order's 普通洗车 is credited to 张师傅; 绩效 lists him, and his detail the order
        Activity form = JobSupport.quickOrder(backend, 0);
        JobSupport.addService(form, "普通洗车");
        ListView lines = form.findViewById(R.id.lv_service_detail);
        // Taps the operator field on the first service line, which asks for a staff member through
        // a result.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_operator).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // Answers that request with 张师傅, crediting the 普通洗车 line to him.
        JobSupport.pickStaff(form, pick, "张师傅");
        form.findViewById(R.id.btn_save).performClick();
        // Waits until an order is held before the performance screens are checked.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("orders"), 8000);
        // T1 本店业务: a finger swipes the page to its end, where 员工绩效 stands above the tab bar and takes the tap
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        JobSupport.fingerTap(workbench.findViewById(R.id.ll_tab_promotion));
        // The 本店业务 tab's page is the second fragment; 员工绩效 is searched for on it.
        View page = workbench.getSupportFragmentManager().getFragments().get(1).getView();
        JobSupport.settleUntil(() -> JobSupport.withText(page, "员工绩效") != null, 8000);
        ScrollView scroll = page.findViewById(R.id.scroll);
        // Swipes until scrollY stops changing, that is, until the end of the page. Starting last
        // at -1 makes at least one swipe run even from scroll 0.
        for (int last = -1; scroll.getScrollY() != last; ) {
            last = scroll.getScrollY();
            swipeUp(scroll);
        }
        JobSupport.fingerTap(JobSupport.withText(page, "员工绩效"));
        assertEquals(MeritsActivity.class.getName(), shadowOf(workbench).getNextStartedActivity().getComponent().getClassName());
        // The performance readout: the count "1", then a row naming 张师傅, then his detail with the
        // commission and order D000001.
        String[] merits = JobSupport.merits();
        assertEquals("1", merits[0]);
        assertTrue(merits[1], merits[1].contains("张师傅"));
        assertTrue(merits[2], merits[2].contains("普通洗车提成") && merits[2].contains("订单编号:D000001"));

        // 权限管理: the first rule has no password yet -> PorSetActivity -> set 246810 twice -> SeleActivity, guard 交易记录
        PorControlActivity control = Robolectric.buildActivity(PorControlActivity.class).setup().get();
        ListView rules = control.findViewById(R.id.lv_rules);
        JobSupport.settleUntil(() -> rules.getAdapter() != null, 8000);
        // The first rule has no password yet, so its click starts PorSetActivity.
        rules.performItemClick(rules.getAdapter().getView(0, null, rules), 0, 0);
        Activity porSet = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.PorSetActivity.class,
                shadowOf(control).getNextStartedActivity()).setup().get();
        JobSupport.settle(400);
        // The password entry must be laid out with a height and carry 操作密码 before it is tapped.
        assertTrue(porSet.findViewById(R.id.rl_set_pas).getHeight() > 0 && JobSupport.texts(porSet.findViewById(R.id.rl_set_pas)).contains("操作密码"));
        porSet.findViewById(R.id.rl_set_pas).performClick();
        PwdSetActivity pwd = Robolectric.buildActivity(PwdSetActivity.class, shadowOf(porSet).getNextStartedActivity()).setup().get();
        typeTwice(pwd, "246810");
        assertEquals("密码设置成功", JobSupport.toast());
        // A successful set starts SeleActivity, where the screens to guard are picked.
        SeleActivity sele = Robolectric.buildActivity(SeleActivity.class, shadowOf(pwd).getNextStartedActivity()).setup().get();
        ListView screens = sele.findViewById(R.id.lv_sele);
        // Picking the first screen sets need_check to 1 on the first rule, next to the password
        // 246810.
        screens.performItemClick(screens.getAdapter().getView(0, null, screens), 0, 0);
        JobSupport.settle(1000);
        assertEquals("权限设置成功", JobSupport.toast());
        JSONObject checkRules = JobSupport.shop(backend).getJSONObject("shop").getJSONObject("check_rules");
        assertEquals("246810", checkRules.getString("password"));
        assertEquals(1, checkRules.getJSONArray("rules").getJSONObject(0).getInt("need_check"));

        // the shop is loaded again (as the shop tab does); 交易记录 now asks for the password, refusing a wrong one
        DPUtils.getBasicInfo(RuntimeEnvironment.getApplication(), "1", null);
        JobSupport.settle(1000);
        while (shadowOf(staff).getNextStartedActivity() != null) ;
        IntentUtil.openActivity(staff, TradeLogsActivity.class, null, null);
        // Opening a guarded screen shows the password dialog instead of starting the screen.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("请输入密码", ((TextView) gate.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) gate.findViewById(R.id.et_pwd)).setText("111111");
        // Typing a wrong six-digit password is enough to get a refusal, with no button pressed;
        // nothing is started.
        assertEquals("密码不正确", JobSupport.toast());
        assertNull(shadowOf(staff).getNextStartedActivity());
        ((EditText) gate.findViewById(R.id.et_pwd)).setText("246810");
        // Typing the right password starts 交易记录 at once.
        assertEquals(TradeLogsActivity.class.getName(), shadowOf(staff).getNextStartedActivity().getComponent().getClassName());

        // 修改密码 → 忘记密码: the code sent to the account's phone lets a new one (135790) be set
        JobSupport.settle(400);
        sele.findViewById(R.id.rl_set).performClick();
        // 修改密码 opens PwdSetActivity for a result, and its 忘记密码 opens RetrievePorActivity the same
        // way.
        ShadowActivity.IntentForResult reset = JobSupport.startedForResult(sele, PwdSetActivity.class);
        PwdSetActivity again = Robolectric.buildActivity(PwdSetActivity.class, reset.intent).setup().get();
        JobSupport.settle(400);
        again.findViewById(R.id.tv_findpwd).performClick();
        ShadowActivity.IntentForResult forgot = JobSupport.startedForResult(again, RetrievePorActivity.class);
        RetrievePorActivity retrieve = Robolectric.buildActivity(RetrievePorActivity.class, forgot.intent).setup().get();
        JobSupport.settle(400);
        retrieve.findViewById(R.id.btn_next).performClick();
        // 下一步 with no code is refused before any request is sent.
        assertEquals("请输入验证码", JobSupport.toast());
        JobSupport.settle(400);
        retrieve.findViewById(R.id.btn_getcode).performClick();
        // Waits until the backend holds the sent SMS; its first entry carries the expected code.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("sms"), 8000);
        String code = JobSupport.shop(backend).getJSONArray("sms").getJSONObject(0).getString("code");
        ((EditText) retrieve.findViewById(R.id.et_code)).setText((code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        JobSupport.settle(400);
        retrieve.findViewById(R.id.btn_next).performClick();
        JobSupport.settleUntil(() -> "验证码不正确".equals(JobSupport.toast()), 8000);
        ((EditText) retrieve.findViewById(R.id.et_code)).setText(code);
        JobSupport.settle(400);
        retrieve.findViewById(R.id.btn_next).performClick();
        JobSupport.settleUntil(retrieve::isFinishing, 8000);
        // Hands the retrieval screen's result back to the password screen, which is then set to
        // 135790.
        shadowOf(again).receiveResult(forgot.intent, shadowOf(retrieve).getResultCode(), shadowOf(retrieve).getResultIntent());
        typeTwice(again, "135790");
        assertEquals("密码修改成功", JobSupport.toast());
        // checkRules was read earlier and now holds 135790, so the backend replaced the password
        // in that same record.
        assertEquals("135790", checkRules.getString("password"));
    }
}
