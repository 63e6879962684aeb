package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.UserAutoEditActivity;
import com.elmerio.xichelapp.activity3.UserAutoLabelsActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListSearchActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;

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

/** Job 3, the car file: a car found by plate, its owner and a label saved and shown again, found by phone, then deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job03UserAutoEditTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return JobSupport.texts(root);
    }

    private static void search(MimiAutoListSearchActivity screen, String key, String found) throws Exception {
        EditText field = screen.findViewById(R.id.et_selector_text);
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobSupport.settleUntil(() -> shown(screen).contains(found), 10000);
    }

    @Test
    public void carIsFoundEditedAndDeleted() throws Exception {
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class)).setup().get();
        JobSupport.settle(1500);
        workbench.findViewById(R.id.iv_more).performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_add_car).performClick();
        JobSupport.settle(200);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.btn_f, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_finish}) {
            keyboard.findViewById(key).performClick();
        }
        JobSupport.settleUntil(() -> BackendStandIn.list(JobSupport.shop(backend), "user_autos").length() == 3, 10000);
        JSONObject held = JobSupport.shop(backend).getJSONArray("user_autos").getJSONObject(2);
        String plate = held.getJSONObject("auto_license").getString("string");

        workbench.findViewById(R.id.tav_search_auto).performClick();
        MimiAutoListSearchActivity search = Robolectric.buildActivity(MimiAutoListSearchActivity.class,
                shadowOf(workbench).getNextStartedActivity()).setup().get();
        search(search, "F12345", plate);
        assertTrue(shown(search).contains(plate));
        search.findViewById(R.id.cl_auto).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        MimiUserAutoInterAllActivity file = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class, next).setup().get();
        JobSupport.settleUntil(() -> shown(file).contains("暂无客户信息"), 10000);
        assertTrue(shown(file).contains("暂无客户信息"));

        file.findViewById(R.id.cl_top).performClick();
        next = shadowOf(file).getNextStartedActivity();
        UserAutoEditActivity edit = Robolectric.buildActivity(UserAutoEditActivity.class, next).setup().get();
        JobSupport.settle(500);
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) edit.findViewById(R.id.et_user_phone)).setText("13812345678");
        JobSupport.withText(edit.getWindow().getDecorView(), "保存").performClick();
        UserAutoEditActivity saved = edit;
        JobSupport.settleUntil(saved::isFinishing, 10000);
        assertEquals("张三", held.getJSONObject("userinfo").getString("name"));
        assertEquals("13812345678", held.getJSONObject("userinfo").getString("mobile"));
        assertTrue(edit.isFinishing());
        shadowOf(file).receiveResult(next, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        JobSupport.settleUntil(() -> shown(file).contains("张三 13812345678"), 10000);
        assertTrue(shown(file).contains("张三 13812345678"));

        file.findViewById(R.id.mimi_lable).performClick();
        next = shadowOf(file).getNextStartedActivity();
        UserAutoLabelsActivity labels = Robolectric.buildActivity(UserAutoLabelsActivity.class, next).setup().get();
        JobSupport.settle(500);
        shown(labels);
        RecyclerView custom = labels.findViewById(R.id.gv_user_auto_labels);
        custom.getChildAt(custom.getChildCount() - 1).performClick();
        Dialog label = ShadowDialog.getLatestDialog();
        ((EditText) label.findViewById(R.id.et_label_name)).setText("常客");
        label.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> held.optJSONArray("labels").length() > 0, 10000);
        assertEquals("常客", held.getJSONArray("labels").getJSONObject(0).getString("name"));
        labels.onBackPressed();
        shadowOf(file).receiveResult(next, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        JobSupport.settleUntil(() -> shown(file).contains("常客"), 10000);
        assertTrue(shown(file).contains("常客"));

        search(search, "13812345678", plate);
        assertTrue(shown(search).contains(plate));

        file.findViewById(R.id.cl_top).performClick();
        edit = Robolectric.buildActivity(UserAutoEditActivity.class, shadowOf(file).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        JobSupport.withText(edit.getWindow().getDecorView(), "删除车辆").performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        RecyclerView today = workbench.findViewById(R.id.lv_user_autos);
        JobSupport.settleUntil(() -> !JobSupport.rows(today).contains(plate), 10000);
        assertNull(JobSupport.find(JobSupport.shop(backend), "user_autos", held.getString("_id")));
        assertTrue("the car leaves today's list", !JobSupport.rows(today).contains(plate));
    }
}
