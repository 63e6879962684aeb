package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.SetShopMesActivity;
import com.elmerio.xichelapp.activity3.ShopMessageActivity;
import com.elmerio.xichelapp.utils.DPUtils;

import org.json.JSONObject;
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

/** Job 32, shop profile: T4 商户信息 shows the shop's contact, and 确定 there edits it (SetShopMesActivity). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job32ShopProfileTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        JobSupport.shop(backend).getJSONObject("shop").put("customer_tel_1", "010-1234567")
                .put("user", new JSONObject().put("_id", "user_1").put("username", "demo").put("name", "王店长")
                        .put("email", "wang@shop.cn"));
        // the shop's contact name, email and service phone, each required
        backend.on("/api/shops/edit_basic_info", (params, shop) -> {
            for (String key : new String[]{"user_name", "user_email", "customer_tel_1"}) {
                if (params.get(key) == null || params.get(key).isEmpty()) {
                    return BackendStandIn.error(20001, "参数错误", key);
                }
            }
            JSONObject held = shop.getJSONObject("shop").put("customer_tel_1", params.get("customer_tel_1"));
            held.getJSONObject("user").put("name", params.get("user_name")).put("email", params.get("user_email"));
            return BackendStandIn.ok();
        });
        // the workbench's shop tab loads the shop this way
        DPUtils.getBasicInfo(RuntimeEnvironment.getApplication(), "1", null);
        JobSupport.settle(1000);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void editedContactIsHeldAndShownOnReturn() throws Exception {
        ActivityController<ShopMessageActivity> controller = Robolectric.buildActivity(ShopMessageActivity.class).setup();
        ShopMessageActivity message = controller.get();
        assertEquals("王店长", ((TextView) message.findViewById(R.id.tv_shop_person)).getText().toString());
        assertEquals("demo", ((TextView) message.findViewById(R.id.tv_shop_loginnum)).getText().toString());

        message.findViewById(R.id.btn_modify_basic).performClick();
        Intent next = shadowOf(message).getNextStartedActivity();
        assertEquals(SetShopMesActivity.class.getName(), next.getComponent().getClassName());
        SetShopMesActivity edit = Robolectric.buildActivity(SetShopMesActivity.class, next).setup().get();
        assertEquals("wang@shop.cn", ((EditText) edit.findViewById(R.id.et_user_email)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("李店长");
        ((EditText) edit.findViewById(R.id.et_user_email)).setText("li@shop.cn");
        ((EditText) edit.findViewById(R.id.et_user_phone)).setText("021-7654321");
        edit.findViewById(R.id.tbtn_update_mes).performClick();
        JobSupport.settle(1500);

        JSONObject held = JobSupport.shop(backend).getJSONObject("shop");
        assertEquals("021-7654321", held.getString("customer_tel_1"));
        assertEquals("李店长", held.getJSONObject("user").getString("name"));
        assertEquals("li@shop.cn", held.getJSONObject("user").getString("email"));
        assertEquals("修改成功", JobSupport.toast());
        assertTrue(edit.isFinishing());

        controller.pause().resume();
        assertEquals("李店长", ((TextView) message.findViewById(R.id.tv_shop_person)).getText().toString());
        assertEquals("021-7654321", ((TextView) message.findViewById(R.id.tv_shop_tel)).getText().toString());
    }
}
