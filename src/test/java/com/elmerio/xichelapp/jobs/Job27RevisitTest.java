package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.RevisitEditActivity;
import com.elmerio.xichelapp.entity.UserAuto;
import com.google.gson.Gson;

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

import java.util.Calendar;

import standin.backend.BackendStandIn;

/** Job 27, return visits: the car file's 预约 tab plans a visit for tomorrow 9:00 (RevisitEditActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job27RevisitTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        // the car's open visit plan, if any
        backend.on("/api/shop_appoint_logs/user_auto_visit_appoint", (params, shop) -> {
            JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                if (log.getString("user_auto_id").equals(params.get("user_auto_id")) && log.getInt("status") == 0) {
                    return BackendStandIn.ok().put("detail", log);
                }
            }
            return BackendStandIn.ok();
        });
        // a plan for one of the shop's cars, at a time still to come
        backend.on("/api/shop_appoint_logs/create_appoint", (params, shop) -> {
            String car = params.get("user_auto_id");
            if (!shop.getJSONArray("user_autos").toString().contains("\"" + car + "\"")) {
                return BackendStandIn.error(20001, "车辆不存在", "user_auto_id");
            }
            long time = Long.parseLong(params.get("appoint_time"));
            if (time <= System.currentTimeMillis() / 1000) {
                return BackendStandIn.error(20002, "回访时间不正确", "appoint_time");
            }
            JSONArray logs = BackendStandIn.list(shop, "shop_appoint_logs");
            JSONObject log = new JSONObject().put("_id", "appoint_log_" + (logs.length() + 1)).put("status", 0)
                    .put("user_auto_id", car).put("appoint_time", time);
            shop.put("shop_appoint_logs", logs.put(log));
            return BackendStandIn.ok().put("detail", log);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tomorrowsVisitIsHeldForTheCar() throws Exception {
        UserAuto car = new Gson().fromJson(JobSupport.shop(backend).getJSONArray("user_autos").getJSONObject(0).toString(),
                UserAuto.class);
        // as MimiUserAutoInterAllActivity's 预约 tab starts it for a car with no plan
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RevisitEditActivity.class)
                .putExtra("is_create_revisit", true).putExtra("userAuto", car);
        RevisitEditActivity revisit = Robolectric.buildActivity(RevisitEditActivity.class, start).setup().get();
        JobSupport.settle(1000);

        revisit.shortcutTomorrow(revisit.findViewById(R.id.fl_setting_tomorrow));
        revisit.saveReservation(revisit.findViewById(R.id.ll_root));
        JobSupport.settle(1500);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "shop_appoint_logs").getJSONObject(0);
        assertEquals("user_auto_1", held.getString("user_auto_id"));
        assertEquals(tomorrow.getTimeInMillis() / 60000, held.getLong("appoint_time") / 60); // the screen picks to the minute
        assertEquals("创建成功", JobSupport.toast());
        assertTrue(revisit.isFinishing());
    }
}
