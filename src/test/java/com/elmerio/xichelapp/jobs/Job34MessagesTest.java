package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MessageActivity;
import com.elmerio.xichelapp.activity3.MessageModuleActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 34, messages: two cars entering leave two 本店业务 messages; the bell shows them, 全部已读 clears the badge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job34MessagesTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void addCar(MimiSaasActivity workbench, int last, int messages) throws Exception {
        workbench.findViewById(R.id.iv_more).performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_add_car).performClick();
        JobSupport.settle(200);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.btn_d, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, last}) {
            keyboard.findViewById(key).performClick();
        }
        keyboard.findViewById(R.id.btn_finish).performClick();
        JobSupport.settleUntil(() -> BackendStandIn.list(backend.shop(), "messages").length() == messages, 10000);
    }

    @Test
    public void enteredCarsAreMessagedAndReadAll() throws Exception {
        ActivityController<MimiSaasActivity> controller = Robolectric.buildActivity(MimiSaasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class)).setup();
        MimiSaasActivity workbench = controller.get();
        JobSupport.settle(1500);
        addCar(workbench, R.id.btn_5, 1);
        addCar(workbench, R.id.btn_6, 2);
        TextView badge = workbench.findViewById(R.id.view_new_message);

        workbench.findViewById(R.id.iv_message).performClick();
        Intent next = shadowOf(workbench).getNextStartedActivity();
        controller.pause().stop().restart().resume();
        JobSupport.settleUntil(() -> "2".contentEquals(badge.getText()), 10000);
        assertEquals("2", badge.getText().toString());
        MessageModuleActivity module = Robolectric.buildActivity(MessageModuleActivity.class, next).setup().get();
        RecyclerView rows = module.findViewById(R.id.listView);
        String plate = JobSupport.shop(backend).getJSONArray("user_autos").getJSONObject(3).getJSONObject("auto_license").getString("string");
        JobSupport.settleUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return JobSupport.texts(rows).contains(plate + " 已进店");
        }, 10000);
        // the category with the newest message comes first, showing it
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertNotNull(JobSupport.withText(first, "本店业务"));
        assertNotNull(JobSupport.withText(first, plate + " 已进店"));

        first.performClick();
        next = shadowOf(module).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        JobSupport.settleUntil(() -> list.getAdapter() != null, 10000);
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        assertEquals(2, adapter.getCount());

        JobSupport.withText(messages.getWindow().getDecorView(), "全部已读").performClick();
        JSONArray held = BackendStandIn.list(JobSupport.shop(backend), "messages");
        JobSupport.settleUntil(() -> badge.getVisibility() == View.GONE && held.optJSONObject(1).optInt("is_read") == 1, 10000);
        assertEquals(1, held.getJSONObject(0).getInt("is_read"));
        assertEquals(1, held.getJSONObject(1).getInt("is_read"));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
