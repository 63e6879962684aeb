package com.elmerio.xichelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Job 1, sign in: the privacy agreement, then login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    private BackendStandIn backend;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        backend = LaunchSupport.startBackend("demo", "demo123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // the first-start guide has been seen (else every screen hands on to it first)
        SPUtil.put(RuntimeEnvironment.getApplication(), "key_leader_show_jxc", "lead");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LaunchSupport.settle(500);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy agreement is shown first", privacy);
        privacy.findViewById(R.id.tv_agree).performClick();
        LaunchSupport.settle(200);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void signIn(String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.login(login.findViewById(R.id.et_pass));
        LaunchSupport.settle(2000);
    }

    @Test
    public void heldAccountReachesTheWorkbench() throws Exception {
        signIn("demo", "demo123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("login opens the workbench", next);
        assertEquals(MimiSaasActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        signIn("demo", "wrong");
        // the app's toast shows its text in its own view (ToastUtil, layout textview_toast)
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("用户不存在或者密码错误", message.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
