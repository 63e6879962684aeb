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

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeLogDetailActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.entity.TradeLog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Iterator;

import standin.backend.BackendStandIn;

/** Job 8, trade records: the list (workbench More → 交易记录), a trade's detail, and revoking it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job08TradeRefundTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        long now = System.currentTimeMillis() / 1000;
        JobSupport.shop(backend).put("trade_logs", new JSONArray().put(new JSONObject().put("uuid", "trade_1")
                .put("trade_type", 1).put("status", 1).put("is_online", 0).put("name", "普通洗车")
                .put("trade_sum", 30).put("pay_sum", 30).put("created", new JSONObject().put("sec", now).put("usec", 0))));
        // the shop's trades created in [from_sec, to_sec], paged by from/count
        backend.on("/api/trades/trade_logs", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "trade_logs");
            JSONArray found = new JSONArray();
            long from = Long.parseLong(params.get("from_sec"));
            long to = Long.parseLong(params.get("to_sec"));
            for (int i = 0; i < logs.length(); i++) {
                long sec = logs.getJSONObject(i).getJSONObject("created").getLong("sec");
                if (sec >= from && sec <= to) {
                    found.put(logs.getJSONObject(i));
                }
            }
            int start = Integer.parseInt(params.get("from"));
            int count = Integer.parseInt(params.get("count"));
            JSONArray page = new JSONArray();
            for (int i = start; i < found.length() && page.length() < count; i++) {
                page.put(found.get(i));
            }
            return BackendStandIn.ok().put("trade_logs", page);
        });
        // the detail is the held trade's own fields
        backend.on("/api/trades/trade_log_detail", (params, shop) -> {
            JSONObject log = JobSupport.find(shop, "trade_logs", params.get("uuid"));
            if (log == null) {
                return BackendStandIn.error(20020, "交易不存在", "uuid");
            }
            JSONObject answer = BackendStandIn.ok();
            for (Iterator<String> it = log.keys(); it.hasNext(); ) {
                String key = it.next();
                answer.put(key, log.get(key));
            }
            return answer;
        });
        // revoking a held trade that stands: it is marked revoked
        backend.on("/api/trades/refund_trade", (params, shop) -> {
            JSONObject log = JobSupport.find(shop, "trade_logs", params.get("uuid"));
            if (log == null || log.getInt("status") != 1) {
                return BackendStandIn.error(20021, "该交易不能撤销", "uuid");
            }
            log.put("status", 2);
            return BackendStandIn.ok();
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tradeFromTheListIsRevoked() throws Exception {
        TradeLogsActivity logs = Robolectric.buildActivity(TradeLogsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeLogsActivity.class)).setup().get();
        JobSupport.settle(2000);
        ListView list = ((PullToRefreshListView) logs.findViewById(R.id.plv_trade_logs)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertEquals("the list shows the held trade", 1, adapter.getCount());
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.layout_main).performClick();
        Intent next = shadowOf(logs).getNextStartedActivity();
        assertNotNull("a row opens its detail", next);
        assertEquals(TradeLogDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("trade_1", ((TradeLog) next.getSerializableExtra("tradeLog")).getUuid());

        TradeLogDetailActivity detail = Robolectric.buildActivity(TradeLogDetailActivity.class, next).setup().get();
        JobSupport.settle(1500);
        View revoke = detail.findViewById(R.id.btn_refund);
        assertEquals("a standing trade can be revoked", View.VISIBLE, revoke.getVisibility());
        detail.refund(revoke);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnOk).performClick();
        JobSupport.settle(1500);

        assertEquals(2, JobSupport.find(JobSupport.shop(backend), "trade_logs", "trade_1").getInt("status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_refund).getVisibility());
        assertEquals(View.GONE, revoke.getVisibility());
    }
}
