package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.UserAutoEditActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 3, the vehicle and customer file: the owner's name and phone are entered for a car and saved to the shop. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job03UserAutoEditTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        // keeps the sent owner details on the shop's car
        backend.on("/api/autos/edit_user_auto", (params, held) -> {
            JSONObject auto = JobSupport.find(held.optJSONArray("user_autos"), params.get("user_auto_id"));
            if (auto == null) {
                return BackendStandIn.error(20002, "车辆不存在", "user_auto_id");
            }
            String mobile = params.get("mobile");
            if (mobile != null && !mobile.contains("*") && !mobile.matches("1[3-9]\\d{9}")) {
                return BackendStandIn.error(20004, "手机号格式错误", "mobile");
            }
            JSONObject user = auto.optJSONObject("userinfo") == null ? new JSONObject() : auto.getJSONObject("userinfo");
            for (String key : new String[]{"name", "mobile", "remark"}) {
                if (params.containsKey(key)) {
                    user.put(key, params.get(key));
                }
            }
            auto.put("userinfo", user).put("energy_type", Integer.parseInt(params.get("energy_type")));
            return BackendStandIn.ok().put("user_auto", auto);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ownerDetailsAreSavedToTheCar() throws Exception {
        // as the car file opens its customer details
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAutoEditActivity.class)
                .putExtra("userAuto", JobSupport.heldAuto(backend, 1)).putExtra("hasInsurancePackageCoupon", false);
        UserAutoEditActivity screen = Robolectric.buildActivity(UserAutoEditActivity.class, intent).setup().get();
        JobSupport.settle(500);
        assertEquals("沪B67890", ((TextView) screen.findViewById(R.id.et_auto_license)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_user_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_user_phone)).setText("13812345678");
        View save = JobSupport.withText(screen.getWindow().getDecorView(), "保存");
        assertNotNull(save);
        save.performClick();
        JobSupport.settle(2000);

        JSONObject held = JobSupport.find(JobSupport.shop(backend).getJSONArray("user_autos"), "user_auto_2").getJSONObject("userinfo");
        assertEquals("张三", held.getString("name"));
        assertEquals("13812345678", held.getString("mobile"));
        assertEquals("保存成功", JobSupport.toast());
        assertTrue(screen.isFinishing());
    }
}
