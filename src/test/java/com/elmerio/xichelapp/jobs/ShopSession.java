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

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** For the shop-side job tests: the backend stand-in, a sign-in through LoginActivity, the held shop. */
final class ShopSession {

    private ShopSession() {
    }

    /** Starts the stand-in, points the app at it and signs in through LoginActivity, the guide already shown. */
    static BackendStandIn signedIn() throws Exception {
        BackendStandIn backend = new BackendStandIn("demo", "demo123", "示例门店").start();
        Context app = RuntimeEnvironment.getApplication();
        SPUtil.put(app, "defaulthost", backend.url());
        SPUtil.put(app, "defaultwxhost", backend.url());
        SPUtil.put(app, "h5defaulthost", backend.url());
        SPUtil.put(app, "key_leader_show_jxc", "lead"); // the guide was shown (LeadShowActivity)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(500);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.findViewById(R.id.tv_agree) != null) {
            privacy.findViewById(R.id.tv_agree).performClick();
            settle(200);
        }
        ((EditText) login.findViewById(R.id.et_name)).setText("demo");
        ((EditText) login.findViewById(R.id.et_pass)).setText("demo123");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.login(login.findViewById(R.id.et_pass));
        settle(2000);
        return backend;
    }

    /** The shop data the stand-in holds. */
    static JSONObject shop(BackendStandIn backend) throws Exception {
        return backend.shop();
    }

    /** The text of the latest toast; ToastUtil shows it in its own view (textview_toast's message). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the looper's clock moves with the wait, so delayed posts (the privacy dialog's 300 ms) run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
