package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OffLineHttpActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.HttpParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;
import java.util.HashMap;

import standin.backend.BackendStandIn;

/**
 * Backup, beside BackupTest and in a JVM of its own (the app's static state lives as long as its
 * process): the offline queue that HttpAsyncService syncs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OfflineQueueTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The offline queue (离线数据, synced by HttpAsyncService): first a card trade queued on a card made offline whose server id
     * never came, then, later, a backup request. 同步 (tapped twice) sends the backup request once and the queue empties.
     */
    @Test
    public void offlineQueueGoesPastATradeOnAnUnsyncedLocalCard() throws Exception {
        backend = JobSupport.signedIn();
        queue(Constants.API_TRADE, "刷卡消费", true, "user_card_id", "local-card-1", "business_id", "b1", "trade_sum", "30", "device_data_id", "d1");
        JobSupport.settle(1000);
        queue("/api/shops/post_backup_demand", "数据备份", false, "email", "shop@example.com", "is_backup_user_log", "1", "is_backup_trade_log", "0");
        OffLineHttpActivity offline = Robolectric.buildActivity(OffLineHttpActivity.class).setup().get();
        ListView rows = offline.findViewById(R.id.lv_offline_data);
        JobSupport.settleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2, 3000);
        assertEquals(2, rows.getAdapter().getCount());

        View screen = offline.getWindow().getDecorView();
        assertTrue(JobSupport.tapText(screen, "同步"));
        assertTrue(JobSupport.tapText(screen, "同步"));
        JobSupport.settleUntil(() -> MimiApplication.getDb().findAll(HttpParams.class).isEmpty() && rows.getAdapter().getCount() == 0, 8000);
        JobSupport.settle(1000);

        assertEquals(1, Collections.frequency(backend.requests(), "/api/shops/post_backup_demand"));
        assertEquals(1, JobSupport.shop(backend).getJSONArray("backup_demands").length());
        assertEquals("shop@example.com", JobSupport.shop(backend).getJSONArray("backup_demands").getJSONObject(0).getString("email"));
        assertFalse(backend.requests().contains(Constants.API_TRADE));
        assertTrue(MimiApplication.getDb().findAll(HttpParams.class).isEmpty());
        assertEquals(0, rows.getAdapter().getCount());
    }

    /** Queues a GET as the app does when it is offline (RFIDReadActivity2): an HttpParams row kept by saveHttp. */
    private static void queue(String url, String des, boolean localCard, String... params) {
        HashMap<String, String> get = new HashMap<>();
        get.put("appid", Constants.appid);
        for (int i = 0; i < params.length; i += 2) {
            get.put(params[i], params[i + 1]);
        }
        HttpParams row = new HttpParams();
        row.setUrl(url);
        row.setRequestMode(0);
        row.setGetParams(get);
        row.setDes(des);
        row.setHasLocal(localCard);
        assertTrue(row.saveHttp());
    }
}
