package com.elmerio.xichelapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import android.widget.CheckBox;
import android.widget.EditText;

import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendStandIn;
import standin.host.CalendarStandIn;

/** What the launcher and the tests share: the backend stand-in, the host's calendar provider and microphone, settling the looper, screenshots. */
public final class LaunchSupport {

    private LaunchSupport() {
    }

    /** Starts the stand-in and points the app's host preferences at it; gives the host a phone's calendar provider and microphone. */
    public static BackendStandIn startBackend(String user, String password) throws Exception {
        // under native graphics (the launcher's), their JNI part is loaded here on the test thread: loaded first by the app's
        // background image loading, it does not find java.nio's buffer classes and ends the JVM
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        BackendStandIn backend = new BackendStandIn(user, password, "示例门店").start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "defaulthost", backend.url());
        SPUtil.put(app, "defaultwxhost", backend.url());
        SPUtil.put(app, "h5defaulthost", backend.url());
        SPUtil.put(app, "ocrhost", backend.url());
        Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        // the microphone gives silence as fast as it records (16-bit samples at the recorder's rate), not at once
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(java.nio.ByteBuffer buffer, int size, boolean blocking) {
                try {
                    Thread.sleep(size * 1000L / (2L * record.getSampleRate() * record.getChannelCount()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        return backend;
    }

    /**
     * Signs in as the program does on first start: the privacy agreement, then the login screen with
     * the held account; afterwards the guide counts as shown, so screens open behind the login.
     */
    public static void signIn(String user, String password) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        SPUtil.put(app, "key_leader_show_jxc", "lead");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        ((EditText) login.findViewById(R.id.et_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.login(login.findViewById(R.id.et_pass));
        settle(2000);
        // a slow first run: the login screen closes once the answer is read (for at most 10 s more)
        for (int wait = 0; wait < 10000 && !login.isFinishing(); wait += 250) {
            settle(250);
        }
    }

    /**
     * Lets millis pass, on the main looper's clock (delayed posts run) and in real time (background
     * work such as HTTP finishes and posts its results).
     */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runStartedServices();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application servicesOf;
    private static int startId;

    /** The host's part for services: each one the app started is created once, then given each start. */
    private static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (servicesOf != app) {
            services.clear();
            servicesOf = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    static void screenshot(View root, File out) throws Exception {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screen: " + out.getPath());
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
