package com.elmerio.xichelapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.SPUtil;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.backend.BackendStandIn;

/** Shared by the tests of jobs 2-5: the backend stand-in behind a signed-in app, the cars it holds, settling the looper. */
final class VehicleDesk {

    private VehicleDesk() {
    }

    /** Starts the stand-in, points the app at it and signs in through LoginActivity, the way a user does. */
    static BackendStandIn signedIn() throws Exception {
        BackendStandIn backend = new BackendStandIn("demo", "demo123", "示例门店").start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "defaulthost", backend.url());
        SPUtil.put(app, "defaultwxhost", backend.url());
        SPUtil.put(app, "h5defaulthost", backend.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(500);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tv_agree).performClick();
            settle(200);
        }
        ((EditText) login.findViewById(R.id.et_name)).setText("demo");
        ((EditText) login.findViewById(R.id.et_pass)).setText("demo123");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.login(login.findViewById(R.id.et_pass));
        settle(2000);
        // the guide screen was seen once
        SPUtil.put(app, "key_leader_show_jxc", "lead");
        return backend;
    }

    /** The shop data the stand-in holds (what its handlers read and change). */
    static JSONObject shop(BackendStandIn backend) throws Exception {
        return backend.shop();
    }

    /** A car the shop holds, as the app parses it from the backend. */
    static UserAuto heldAuto(BackendStandIn backend, int index) throws Exception {
        return new Gson().fromJson(shop(backend).getJSONArray("user_autos").getJSONObject(index).toString(), UserAuto.class);
    }

    static JSONObject find(JSONArray list, String id) {
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null && id != null && id.equals(item.optString("_id"))) {
                return item;
            }
        }
        return null;
    }

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // main-thread work posted with a delay (frames, post-delayed UI) runs as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (ToastUtil shows it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** The first shown view under root whose text is text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All the texts shown under view, joined. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
