package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MessageActivity;
import com.elmerio.xichelapp.activity3.MessageModuleActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.MessageSimple;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Job 34, messages, beside Job34MessagesTest and in a JVM of its own (the app's static state lives as long as its
 * process): a message read through 本店业务 stays read in the summary the app keeps for its next start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job34MessagesReadTest {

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

    /** The message rows the list lays out on the screen (its refresh header left out), newest first. */
    private static List<View> shownRows(MessageActivity messages) throws InterruptedException {
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        JobSupport.settle(100);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_content) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The message summary the app keeps for its next start (what Variable loads when it has none in memory). */
    private static MessageSimple storedSummary() {
        return new Gson().fromJson(MimiApplication.getCache().getAsString("message_simple"), MessageSimple.class);
    }

    @Test
    public void readMessageStaysReadInStoredSummary() throws Exception {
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
        assertEquals(2, storedSummary().getUnread_cnt());

        MessageModuleActivity module = Robolectric.buildActivity(MessageModuleActivity.class, next).setup().get();
        RecyclerView rows = module.findViewById(R.id.listView);
        JobSupport.settleUntil(() -> JobSupport.texts(rows).contains("已进店"), 10000);
        rows.getLayoutManager().findViewByPosition(0).performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        JobSupport.settleUntil(() -> shownRows(messages).size() == 2, 10000);
        View newest = shownRows(messages).get(0);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        list.performItemClick(newest, list.getPositionForView(newest), 0);

        // the read is kept in the stored summary: the newest read, the other not, one fewer unread
        JobSupport.settleUntil(() -> storedSummary().getUnread_cnt() == 1, 10000);
        MessageSimple stored = storedSummary();
        assertEquals(1, stored.getUnread_cnt());
        assertEquals(2, stored.getMessages().size());
        assertEquals("message_1", stored.getMessages().get(0).get_id());
        assertEquals(0, stored.getMessages().get(0).getIs_read());
        assertEquals("message_2", stored.getMessages().get(1).get_id());
        assertEquals(1, stored.getMessages().get(1).getIs_read());
    }
}
