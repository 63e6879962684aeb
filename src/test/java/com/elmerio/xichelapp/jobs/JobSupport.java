package com.elmerio.xichelapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** What the job tests share: the backend stand-in, signing in through LoginActivity, settling the looper. */
final class JobSupport {

    static final String USER = "demo";
    static final String PASSWORD = "demo123";

    private JobSupport() {
    }

    /** Starts the stand-in, points the app at it and signs in the way a user does; the guide counts as shown. */
    static BackendStandIn signedIn() throws Exception {
        BackendStandIn backend = new BackendStandIn(USER, PASSWORD, "示例门店").start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "defaulthost", backend.url());
        SPUtil.put(app, "defaultwxhost", backend.url());
        SPUtil.put(app, "h5defaulthost", backend.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        SPUtil.put(app, "key_leader_show_jxc", "lead");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(500);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.findViewById(R.id.tv_agree) != null) {
            privacy.findViewById(R.id.tv_agree).performClick();
            settle(200);
        }
        ((EditText) login.findViewById(R.id.et_name)).setText(USER);
        ((EditText) login.findViewById(R.id.et_pass)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.login(login.findViewById(R.id.et_pass));
        settle(2000);
        if (String.valueOf(SPUtil.get(app, "appid", "")).isEmpty()) {
            throw new IllegalStateException("not signed in; asked: " + backend.requests());
        }
        return backend;
    }

    /** The shop data the stand-in holds, to put in what a job starts from. */
    static org.json.JSONObject shop(BackendStandIn backend) throws Exception {
        return backend.shop();
    }

    /** The element of the held list key whose _id is id, or null. */
    static org.json.JSONObject find(org.json.JSONObject shop, String key, String id) throws org.json.JSONException {
        org.json.JSONArray list = BackendStandIn.list(shop, key);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString("_id").equals(id) || list.getJSONObject(i).optString("uuid").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The text of the latest toast: ToastUtil shows it in its own view's "message". */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((android.widget.TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    /** Runs the main looper while background work (HTTP) finishes, for up to millis. */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
