package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MessageActivity;
import com.elmerio.xichelapp.activity3.MessageModuleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 34, messages: the bell's categories, one category's messages, and 全部已读. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job34MessagesTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        long now = System.currentTimeMillis() / 1000;
        JSONArray messages = new JSONArray();
        String[] contents = {"京A12345 办卡成功", "沪B67890 洗车完成"};
        for (int i = 0; i < contents.length; i++) {
            messages.put(new JSONObject().put("_id", "message_" + (i + 1)).put("display_category", 3).put("category", "1").put("is_read", 0)
                    .put("title", "本店业务").put("content", contents[i])
                    .put("created", new JSONObject().put("sec", now - 60 * (i + 1)).put("usec", 0)));
        }
        JobSupport.shop(backend).put("messages", messages);
        // per category 1..5: the unread count and the newest message
        backend.on("/api/messages/message_info", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            JSONArray info = new JSONArray();
            for (int category = 1; category <= 5; category++) {
                JSONObject row = new JSONObject().put("display_category", category);
                int unread = 0;
                JSONObject newest = null;
                for (int i = 0; i < all.length(); i++) {
                    JSONObject m = all.getJSONObject(i);
                    if (m.getInt("display_category") != category) continue;
                    unread += m.getInt("is_read") == 0 ? 1 : 0;
                    long sec = m.getJSONObject("created").getLong("sec");
                    if (newest == null || sec > newest.getLong("created")) {
                        newest = new JSONObject().put("title", m.getString("title")).put("content", m.getString("content"))
                                .put("created", sec);
                    }
                }
                info.put(newest == null ? row.put("total", unread) : row.put("total", unread).put("message", newest));
            }
            return BackendStandIn.ok().put("message_info", info);
        });
        backend.on("/api/messages/list", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            JSONArray page = new JSONArray();
            int from = Integer.parseInt(params.get("from"));
            int count = Integer.parseInt(params.get("count"));
            int seen = 0;
            for (int i = 0; i < all.length() && page.length() < count; i++) {
                if (String.valueOf(all.getJSONObject(i).getInt("display_category")).equals(params.get("display_category"))
                        && seen++ >= from) {
                    page.put(all.get(i));
                }
            }
            return BackendStandIn.ok().put("messages", page);
        });
        backend.on("/api/messages/read_all", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "messages");
            for (int i = 0; i < all.length(); i++) {
                if (String.valueOf(all.getJSONObject(i).getInt("display_category")).equals(params.get("display_category"))) {
                    all.getJSONObject(i).put("is_read", 1);
                }
            }
            return BackendStandIn.ok();
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void shopCategoryOpensItsMessagesAndReadsThemAll() throws Exception {
        MessageModuleActivity module = Robolectric.buildActivity(MessageModuleActivity.class).setup().get();
        JobSupport.settle(1500);
        RecyclerView rows = module.findViewById(R.id.listView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // the category with the newest message comes first, showing it
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertNotNull(withText(first, "本店业务"));
        assertNotNull(withText(first, "京A12345 办卡成功"));

        first.performClick();
        Intent next = shadowOf(module).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("request_type", -1));

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        JobSupport.settle(1500);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_msg)).getRefreshableView();
        android.widget.ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        assertEquals(2, adapter.getCount());

        withText(messages.getWindow().getDecorView(), "全部已读").performClick();
        JobSupport.settle(1500);
        JSONArray held = BackendStandIn.list(JobSupport.shop(backend), "messages");
        assertEquals(1, held.getJSONObject(0).getInt("is_read"));
        assertEquals(1, held.getJSONObject(1).getInt("is_read"));
    }
}
