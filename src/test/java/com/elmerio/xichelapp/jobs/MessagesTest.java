/*
 * Adds three messaged cars from the workbench and restarts it so the bell badge reloads to "3".
 * The message centre's top category then shows the newest message, and its text, time, icon and
 * dot are laid out. The message list shows three unread rows; tapping the top one marks the
 * backend's third message read, and a reloaded list hides that row's dot only. A workbench opened
 * with a notification extra naming message_1 opens the message list and marks message_1 read. 全部已读
 * then marks the last unread message read and hides the badge.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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

import java.util.List;

import standin.backend.BackendStandIn;

/**
 * Messages: three cars entering leave three 本店业务 messages; the bell shows them; a tapped one stays read when the
 * list loads again; the workbench opened from a message's notification reads it; 全部已读 clears the badge.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MessagesTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void enteredCarsAreMessagedAndReadAll() throws Exception {
        // Built with an explicit intent and kept as a controller so the workbench can be cycled
        // later to reload its badge.
        ActivityController<MimiSaasActivity> controller = Robolectric.buildActivity(MimiSaasActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class)).setup();
        MimiSaasActivity workbench = controller.get();
        JobSupport.settle(1500);
        JobSupport.addMessagedCar(backend, workbench, R.id.btn_5, 1);
        JobSupport.addMessagedCar(backend, workbench, R.id.btn_6, 2);
        JobSupport.addMessagedCar(backend, workbench, R.id.btn_7, 3);
        TextView badge = workbench.findViewById(R.id.view_new_message);

        workbench.findViewById(R.id.iv_message).performClick();
        Intent next = shadowOf(workbench).getNextStartedActivity();
        // Restarting makes the workbench fetch the unread count again; the badge text only becomes
        // "3" after this.
        controller.pause().stop().restart().resume();
        JobSupport.settleUntil(() -> "3".contentEquals(badge.getText()), 10000);
        assertEquals("3", badge.getText().toString());
        MessageModuleActivity module = Robolectric.buildActivity(MessageModuleActivity.class, next).setup().get();
        RecyclerView rows = module.findViewById(R.id.listView);
        // The expected text uses the plate of the fifth user_autos entry in the shop, so the
        // newest message is matched by its car, not by fixed text.
        String plate = JobSupport.shop(backend).getJSONArray("user_autos").getJSONObject(4).getJSONObject("auto_license").getString("string");
        JobSupport.settleUntil(() -> JobSupport.texts(rows).contains(plate + " 已进店"), 10000);
        // the category with the newest message comes first, showing it
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertNotNull(JobSupport.withText(first, "本店业务"));
        assertNotNull(JobSupport.withText(first, plate + " 已进店"));
        // A height above 5 pixels shows each view was really laid out, not left collapsed at zero.
        for (int id : new int[]{R.id.message_content, R.id.message_time, R.id.message_point}) { // laid out with their size
            assertTrue(first.findViewById(id).getHeight() > 5);
        }
        int[] at = new int[2]; // the icon and its unread dot stand in the row, level with its title
        first.findViewById(R.id.message_title).getLocationInWindow(at);
        // Bottom edge of the title in window coordinates; with the title's top at 100 and height
        // 40 this is 140, and the icon and dot must start above 140.
        int titleBottom = at[1] + first.findViewById(R.id.message_title).getHeight();
        for (int id : new int[]{R.id.message_img, R.id.message_point}) {
            first.findViewById(id).getLocationInWindow(at);
            assertTrue(at[1] < titleBottom);
        }

        first.performClick();
        // next now holds the message list's intent, which is reused below to build the reloaded
        // list.
        next = shadowOf(module).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        assertEquals("<", ((TextView) messages.findViewById(R.id.tat_back_view)).getText().toString()); // 返回, a mark the fonts draw
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        // The adapter is set only once the messages have loaded, so rows can be read after this.
        JobSupport.settleUntil(() -> list.getAdapter() != null, 10000);
        // three rows laid out, each unread (its dot); the newest tapped is read on the stand-in
        List<View> shown = JobSupport.shownMessageRows(messages);
        assertEquals(3, shown.size());
        for (View row : shown) {
            // Every row starts unread, so each dot is visible and has a drawable.
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_point).getVisibility());
            assertNotNull(((ImageView) row.findViewById(R.id.iv_point)).getDrawable());
        }
        assertEquals(plate + " 已进店", ((TextView) shown.get(0).findViewById(R.id.tv_content)).getText().toString());
        list.performItemClick(shown.get(0), list.getPositionForView(shown.get(0)), 0);
        // held is the backend's live messages array; index 2 is the newest, the one tapped, and
        // polling waits for the asynchronous read call.
        JSONArray held = BackendStandIn.list(JobSupport.shop(backend), "messages");
        JobSupport.settleUntil(() -> held.getJSONObject(2).getInt("is_read") == 1, 10000);
        assertEquals(1, held.getJSONObject(2).getInt("is_read"));
        // the list loaded again lays it out read, the other two unread
        MessageActivity reloaded = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        // A second activity from the same intent loads the list afresh, so the dots reflect the
        // backend's read flags rather than the first list's local state.
        JobSupport.settleUntil(() -> JobSupport.shownMessageRows(reloaded).size() == 3, 10000);
        shown = JobSupport.shownMessageRows(reloaded);
        // Only the tapped row's dot is GONE; the other two stay VISIBLE.
        assertEquals(View.GONE, shown.get(0).findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.VISIBLE, shown.get(1).findViewById(R.id.iv_point).getVisibility());
        assertEquals(View.VISIBLE, shown.get(2).findViewById(R.id.iv_point).getVisibility());

        // the workbench opened from the oldest message's notification (as the push service builds it) finds the message among the
        // shop's current messages: it is read, and the message centre opens
        MimiSaasActivity notified = Robolectric.buildActivity(MimiSaasActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MimiSaasActivity.class).putExtra("message", "{\"eid\":\"message_1\"}")).setup().get();
        // The "message" extra carries JSON whose eid names message_1; the workbench starts
        // MessageActivity for it.
        assertNotNull(JobSupport.started(notified, MessageActivity.class));
        // Index 0 is message_1, the oldest; index 1 staying at 0 shows the notification read only
        // the message it named.
        JobSupport.settleUntil(() -> held.getJSONObject(0).getInt("is_read") == 1, 10000);
        assertEquals(1, held.getJSONObject(0).getInt("is_read"));
        assertEquals(0, held.getJSONObject(1).getInt("is_read"));

        JobSupport.withText(reloaded.getWindow().getDecorView(), "全部已读").performClick();
        // Both conditions are polled together, since the badge hides and the last message is
        // marked read by separate asynchronous steps.
        JobSupport.settleUntil(() -> badge.getVisibility() == View.GONE && held.optJSONObject(1).optInt("is_read") == 1, 10000);
        assertEquals(1, held.getJSONObject(1).getInt("is_read"));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
