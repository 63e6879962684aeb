package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;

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

import standin.backend.BackendStandIn;

/** Job 2, check-in: on the workbench, More → 添加车辆, the plate typed on the keyboard enters the shop and today's list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job02AddCarTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        // finds the car by its plate among the shop's cars, or registers it; either way it is in the shop now
        backend.on("/api/autos/distinguish_vehicle", (params, held) -> {
            String license = params.get("license");
            if (license == null || license.length() < 7) {
                return BackendStandIn.error(20005, "车牌号不正确", "license");
            }
            JSONArray autos = BackendStandIn.list(held, "user_autos");
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < autos.length(); i++) {
                JSONObject auto = autos.getJSONObject(i);
                if (license.equals(auto.getJSONObject("auto_license").optString("string"))) {
                    return BackendStandIn.ok().put("user_auto", auto);
                }
            }
            JSONObject auto = new JSONObject().put("_id", "user_auto_" + (autos.length() + 1)).put("status", 1)
                    .put("auto_license", new JSONObject().put("province", license.substring(0, 1))
                            .put("number", license.substring(1)).put("string", license))
                    .put("enter_date", new JSONObject().put("sec", now).put("usec", 0))
                    .put("created", new JSONObject().put("sec", now).put("usec", 0));
            held.put("user_autos", autos.put(auto)).put("user_autos_modify", now);
            return BackendStandIn.ok().put("user_auto", auto);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void typedPlateIsCheckedInAndListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MimiSaasActivity.class);
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class, intent).setup().get();
        JobSupport.settle(2000);

        workbench.findViewById(R.id.iv_more).performClick();
        JobSupport.settle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_add_car).performClick();
        JobSupport.settle(200);
        Dialog keyboard = ShadowDialog.getLatestDialog();
        String province = ((TextView) keyboard.findViewById(R.id.tv_auto_provice)).getText().toString();
        for (int key : new int[]{R.id.btn_c, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5}) {
            keyboard.findViewById(key).performClick();
        }
        keyboard.findViewById(R.id.btn_finish).performClick();
        JobSupport.settle(2000);

        String plate = province + "C12345";
        JSONArray autos = JobSupport.shop(backend).getJSONArray("user_autos");
        assertEquals(3, autos.length());
        assertEquals(plate, autos.getJSONObject(2).getJSONObject("auto_license").getString("string"));

        RecyclerView list = workbench.findViewById(R.id.lv_user_autos);
        assertNotNull(list.getAdapter());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue("today's list shows " + plate, JobSupport.texts(list).contains(plate));
    }
}
