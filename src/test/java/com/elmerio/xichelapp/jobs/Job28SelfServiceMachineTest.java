package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementBusinessActivity;
import com.elmerio.xichelapp.activity3.DeviceActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.SettingAboutSaasActivity;

import com.elmerio.xichelapp.entity.Advertisement;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.backend.BackendStandIn;

/** Job 28: T4 硬件设备 lists the shop's self-service machine; its settings fill an ad slot from a template, held and listed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job28SelfServiceMachineTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theMachineOpensItsAdSlots() throws Exception {
        MimiSaasActivity workbench = JobSupport.workbench(backend);

        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class, JobSupport.shopTile(workbench, "硬件设备")).setup().get();
        ListView machines = devices.findViewById(R.id.lv_device);
        JobSupport.settleUntil(() -> machines.getAdapter() != null, 8000);
        assertEquals(1, machines.getAdapter().getCount());
        assertTrue(JobSupport.texts(machines.getAdapter().getView(0, null, machines)).contains("米米自助机"));
        tapRow(machines, 0);
        Intent about = shadowOf(devices).getNextStartedActivity();
        assertEquals(SettingAboutSaasActivity.class.getName(), about.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingAboutSaasActivity.class, about).setup().get();
        tapRow(settings.findViewById(R.id.lv_setting), 0);
        Activity ads = Robolectric.buildActivity(ShopAdvertisementActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView slots = ads.findViewById(R.id.lv_shop_advertisement);
        JobSupport.settleUntil(() -> slots.getAdapter() != null, 8000);
        assertEquals(4, slots.getAdapter().getCount());
        tapRow(slots, 0);
        ShopAdvertisementBusinessActivity slot = Robolectric.buildActivity(ShopAdvertisementBusinessActivity.class,
                shadowOf(ads).getNextStartedActivity()).setup().get();
        RecyclerView templates = slot.findViewById(R.id.gv_advertisement_temp);
        JobSupport.settleUntil(() -> templates.getAdapter() != null, 8000);
        assertEquals(1, templates.getAdapter().getItemCount());
        slot.submit(slot.findViewById(R.id.gv_advertisement_temp));
        assertEquals("请输入第一行文字", JobSupport.toast());
        assertTrue(JobSupport.shop(backend).optJSONArray("advertisements") == null);
        ((EditText) slot.findViewById(R.id.et_text1)).setText("精洗特惠");
        ((EditText) slot.findViewById(R.id.et_text2)).setText("每周三半价");
        ((EditText) slot.findViewById(R.id.et_banner_extra)).setText("欢迎光临");
        slot.submit(slot.findViewById(R.id.gv_advertisement_temp));
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("advertisements"), 8000);
        JobSupport.settle(300);
        JSONObject ad = JobSupport.shop(backend).getJSONArray("advertisements").getJSONObject(0);
        assertEquals("shop_business", ad.getString("alias"));
        assertEquals("每周三半价", ad.getJSONObject("details").getJSONArray("texts").getString(1));
        assertEquals("欢迎光临", ad.getJSONObject("advertisement_extra").getString("content"));
        assertTrue(ad.getString("image_url").startsWith(backend.url() + "/uploads/"));
        assertEquals("提交成功", JobSupport.toast());
        // back on the slots, the first one is the shop's ad
        ((ShopAdvertisementActivity) ads).getData();
        JobSupport.settleUntil(() -> ((Advertisement) slots.getAdapter().getItem(0)).get_id() != null, 8000);
        assertEquals("advertisement_1", ((Advertisement) slots.getAdapter().getItem(0)).get_id());
    }
}
