package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BroadCastActivity;
import com.elmerio.xichelapp.activity3.BroadCastInterActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.SettingActivity;
import com.elmerio.xichelapp.activity3.StoreSecurityActivity;
import com.elmerio.xichelapp.activityMvp.VideoWebActivity;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.entity.Devices;
import com.igexin.sdk.message.GTTransmitMessage;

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
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.backend.BackendStandIn;

/** Devices and security: T4 门店安防 lists the shop's camera and opens its stream in the vendor's web player; a pushed voice broadcast is spoken; 系统设置 → 语音播报 turns a broadcast switch off. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DevicesSecurityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Turns the host as a phone does: the screen is told of the change, or made anew where its manifest entry doesn't handle it. */
    private static void turn(ActivityController<?> screen, String orientation) throws InterruptedException {
        RuntimeEnvironment.setQualifiers(orientation);
        screen.configurationChange();
        JobSupport.settle(300);
    }

    @Test
    public void theCameraIsHandedOnAndAVoiceSwitchIsHeld() throws Exception {
        MimiSaasActivity workbench = JobSupport.workbench(backend);

        Intent security = JobSupport.shopTile(workbench, "门店安防");
        assertEquals(StoreSecurityActivity.class.getName(), security.getComponent().getClassName());
        java.util.List<?> cameras = (java.util.List<?>) security.getSerializableExtra("devicesList");
        Devices camera = (Devices) cameras.get(0);
        assertEquals(1, cameras.size());
        assertEquals("CAM0001", camera.getUnique_id());
        assertTrue("its heartbeat is recent", camera.isLine());
        assertEquals(1, security.getIntExtra("control_type", 0));
        ActivityController<StoreSecurityActivity> securityScreen = Robolectric.buildActivity(StoreSecurityActivity.class, security).setup();
        StoreSecurityActivity screen = securityScreen.get();
        assertEquals("当前状态：正常", ((TextView) screen.findViewById(R.id.tv_status)).getText().toString());
        screen.findViewById(R.id.tv_status).performClick();
        JobSupport.settleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 8000);
        Intent stream = JobSupport.started(screen, VideoWebActivity.class);
        assertEquals("http://video-vendor.example/api/config/video?device=CAM0001", stream.getStringExtra("url"));
        ActivityController<VideoWebActivity> playerScreen = Robolectric.buildActivity(VideoWebActivity.class, stream).setup();
        VideoWebActivity player = playerScreen.get();
        JobSupport.settle(300);
        assertFalse(player.isFinishing());
        assertTrue(shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) player.findViewById(R.id.webview)).getView()).getLastLoadedUrl().startsWith(stream.getStringExtra("url") + "&width="));
        // the page under its bar, with its 全屏 button laid out; its 返回 waits for full screen
        assertTrue(player.findViewById(R.id.imFullScreen).getWidth() > 0 && player.findViewById(R.id.webview).getHeight() > 0 && !player.findViewById(R.id.back).isShown());
        // full screen hides the device rows and shows its 返回, which takes the screen back; its button shows its word over it, gone with it
        JobSupport.settle(400);
        TextView word = screen.findViewById(R.id.tv_full_screen_word);
        assertTrue("全屏".contentEquals(word.getText()) && word.getWidth() == screen.findViewById(R.id.imFullScreen).getWidth() && word.getHeight() > 0);
        screen.findViewById(R.id.imFullScreen).performClick();
        JobSupport.settle(400);
        assertEquals(0, word.getWidth());
        assertFalse("the device rows go with the bar", screen.findViewById(R.id.tv_status).isShown());
        turn(securityScreen, "+land"); // the host turns as 全屏 asks
        TextView back = screen.findViewById(R.id.back);
        assertTrue(back.getWidth() > 0 && back.getHeight() > 0 && "返回".contentEquals(back.getText()));
        back.performClick();
        assertEquals(android.view.View.GONE, back.getVisibility());
        // and back as its 返回 asks: the same screen (the manifest declares the turn it handles) shows 全屏 again; so does the player's
        turn(securityScreen, "+port");
        assertTrue(securityScreen.get() == screen && screen.findViewById(R.id.imFullScreen).isShown() && word.getWidth() > 0);
        player.findViewById(R.id.imFullScreen).performClick();
        turn(playerScreen, "+land");
        player.findViewById(R.id.back).performClick();
        turn(playerScreen, "+port");
        assertTrue(playerScreen.get() == player && player.findViewById(R.id.imFullScreen).isShown());

        // the platform pushes an arrival for the merchant app to speak (the push SDK hands it to the app's service); an old one is not spoken
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        GeTuiIntentService push = Robolectric.buildService(GeTuiIntentService.class).create().get();
        long now = System.currentTimeMillis() / 1000;
        push.onReceiveMessageData(push, new GTTransmitMessage("app", "t1", "m1", ("{\"e\":\"voice_broadcast\",\"params\":{\"message\":\"京A12345到店\",\"event_timestamp\":"
                + (now - 600) + "}}").getBytes(), "com.elmerio.xichelapp", "cid"));
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());
        push.onReceiveMessageData(push, new GTTransmitMessage("app", "t2", "m2", ("{\"e\":\"voice_broadcast\",\"params\":{\"message\":\"京A12345到店\",\"event_timestamp\":"
                + now + "}}").getBytes(), "com.elmerio.xichelapp", "cid"));
        assertEquals("京A12345到店", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // 系统设置 → 语音播报 → 商户端: 进店车辆 off
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                JobSupport.shopTile(workbench, "系统设置")).setup().get();
        settings.findViewById(R.id.layout_newmsg).performClick();
        Activity inter = Robolectric.buildActivity(BroadCastInterActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        inter.findViewById(R.id.shop_pla).performClick();
        BroadCastActivity broadcast = Robolectric.buildActivity(BroadCastActivity.class, shadowOf(inter).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        RecyclerView switches = broadcast.findViewById(R.id.broad_list);
        assertEquals("进店车辆", ((TextView) switches.getChildAt(0).findViewById(R.id.title)).getText().toString());
        switches.getChildAt(0).findViewById(R.id.btn_switch).performClick();
        JobSupport.settleUntil(() -> JobSupport.shop(backend).optJSONObject("shop").optJSONArray("voice_switchs")
                .optJSONObject(0).optInt("vehicle_enter") == 0, 8000);
        JobSupport.settle(300);
        JSONObject held = JobSupport.shop(backend).getJSONObject("shop").getJSONArray("voice_switchs").getJSONObject(0);
        assertEquals(0, held.getInt("vehicle_enter"));
        assertEquals(1, held.getInt("auto_brand"));
        assertFalse(((android.widget.CompoundButton) switches.getChildAt(0).findViewById(R.id.btn_switch)).isChecked());
    }
}
