/*
 * Builds the workbench against a fresh backend per test and adds two messaged cars. It restarts
 * the workbench so the bell reloads, and checks that the badge and the summary cached under
 * "message_simple" both count two unread. It then walks from the message centre into the message
 * list and taps the top row. Finally it polls the cached summary until the read shows there: one
 * unread, message_2 read and message_1 not.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import standin.backend.BackendStandIn;

/**
 * Messages, beside MessagesTest and in a JVM of its own (the app's static state lives as long as its
 * process): a message read through 本店业务 stays read in the summary the app keeps for its next start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesReadTest {

    /**
     * Made signed in for each test by setUp and stopped by tearDown, so no test sees another's
     * messages or requests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The message summary the app keeps for its next start (what Variable loads when it has none in memory). */
    private static MessageSimple storedSummary() {
        // Reads the summary back through Gson from the application cache rather than from the
        // badge, so the assertions check what a later start of the app would load.
        return new Gson().fromJson(MimiApplication.getCache().getAsString("message_simple"), MessageSimple.class);
    }

    @Test
    public void readMessageStaysReadInStoredSummary() throws Exception {
        ActivityController<MimiSaasActivity> controller = Robolectric.buildActivity(MimiSaasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class)).setup();
        MimiSaasActivity workbench = controller.get();
        JobSupport.settle(1500);
        // Each call adds one car from a workbench button and leaves its message on the backend;
        // after both, the shop holds the two messages the unread count of 2 depends on.
        JobSupport.addMessagedCar(backend, workbench, R.id.btn_5, 1);
        JobSupport.addMessagedCar(backend, workbench, R.id.btn_6, 2);
        TextView badge = workbench.findViewById(R.id.view_new_message);
        workbench.findViewById(R.id.iv_message).performClick();
        // The message centre's intent is taken before the restart so it can be built later, once
        // the badge has reloaded.
        Intent next = shadowOf(workbench).getNextStartedActivity();
        // Cycling the workbench through pause, stop, restart and resume makes it fetch the message
        // count again; only then does the badge move to 2.
        controller.pause().stop().restart().resume();
        JobSupport.settleUntil(() -> "2".contentEquals(badge.getText()), 10000);
        // The cached summary must agree with the badge before anything is read, so the later drop
        // to 1 is caused by the tap alone.
        assertEquals(2, storedSummary().getUnread_cnt());

        MessageModuleActivity module = Robolectric.buildActivity(MessageModuleActivity.class, next).setup().get();
        RecyclerView rows = module.findViewById(R.id.listView);
        // Waits for the category rows to load; their text holds a car's "已进店" message once the
        // module has its data.
        JobSupport.settleUntil(() -> JobSupport.texts(rows).contains("已进店"), 10000);
        // Position 0 is the category with the newest message; its click starts MessageActivity,
        // whose intent is read back from the module.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        // Both messages must be laid out before a row can be tapped.
        JobSupport.settleUntil(() -> JobSupport.shownMessageRows(messages).size() == 2, 10000);
        View newest = JobSupport.shownMessageRows(messages).get(0);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        // The click goes through the ListView with the position the list itself gives for that row
        // view, as a real tap would, so the activity's item listener runs.
        list.performItemClick(newest, list.getPositionForView(newest), 0);

        // the read is kept in the stored summary: the newest read, the other not, one fewer unread
        JobSupport.settleUntil(() -> storedSummary().getUnread_cnt() == 1, 10000);
        // The summary is re-read after polling because the read is saved asynchronously after the
        // tap.
        MessageSimple stored = storedSummary();
        assertEquals(1, stored.getUnread_cnt());
        assertEquals(2, stored.getMessages().size());
        // message_1 stays first in the stored order and unread, so only the tapped message
        // changed.
        assertEquals("message_1", stored.getMessages().get(0).get_id());
        assertEquals(0, stored.getMessages().get(0).getIs_read());
        // message_2 is the top row that was tapped, now stored with is_read 1.
        assertEquals("message_2", stored.getMessages().get(1).get_id());
        assertEquals(1, stored.getMessages().get(1).getIs_read());
    }
}
