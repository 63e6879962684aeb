/*
 * Tests the sign-in screen under Robolectric with a paused main looper, against a BackendStandIn
 * that holds the account demo/demo123. Each test starts from setUp, which builds LoginActivity and
 * works through its privacy dialog, checking both links before agreeing. The tests then drive
 * views or call activity methods directly. They read the results from started intents, the app's
 * toasts and the backend's stored JSON. The helpers link, tap and find locate shown text in spans
 * or view trees, and signIn fills the form and waits for the reply.
 */
package com.elmerio.xichelapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.activity3.MimiProtocolActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PlatformPolicyAgreementActivity;
import com.elmerio.xichelapp.activity3.RetrieveActivity;
import com.elmerio.xichelapp.utils.SPUtil;

import org.json.JSONArray;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import standin.backend.BackendStandIn;

/** Sign in: the privacy agreement and its links, the policy page, login against the backend stand-in, password recovery. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    /**
     * Started fresh in each setUp and stopped in tearDown; tests read its url, requests and stored
     * shop state.
     */
    private BackendStandIn backend;
    /**
     * Built in setUp and already past the privacy dialog, so every test begins on the bare login
     * form.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // The account created here is the one signIn("demo", "demo123") uses; the recovery test
        // later changes its password on this backend.
        backend = LaunchSupport.startBackend("demo", "demo123");
        // Granted before the activity is built, so its setup already finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // the first-start guide has been seen (else every screen hands on to it first)
        SPUtil.put(RuntimeEnvironment.getApplication(), "key_leader_show_jxc", "lead");
        // setup() runs create, start and resume; with the looper paused, work the activity posts
        // waits until LaunchSupport.settle runs it.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LaunchSupport.settle(500);
        // getLatestDialog gives the most recently shown dialog, so this must run before anything
        // else opens one.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy agreement is shown first", privacy);
        // its links: 《用户服务协议》 opens the agreements, 《隐私政策》 the policy page on the H5 host
        TextView text = privacy.findViewById(R.id.mtv_text);
        // The span's onClick is called directly with the TextView as its widget;
        // getNextStartedActivity removes the intent it returns, so the next call sees the next
        // start.
        link(text, "《用户服务协议》").onClick(text);
        assertEquals(PlatformPolicyAgreementActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        link(text, "《隐私政策》").onClick(text);
        Intent policy = shadowOf(login).getNextStartedActivity();
        assertEquals(MimiProtocolActivity.class.getName(), policy.getComponent().getClassName());
        // Only the path is checked here, since the host part depends on the configured H5 host.
        assertTrue(policy.getStringExtra("url").endsWith("/wx/shop_pages/use_agreement_2"));
        privacy.findViewById(R.id.tv_agree).performClick();
        LaunchSupport.settle(200);
        assertEquals("true", com.elmerio.xichelapp.application.MimiApplication.getCache().getAsString("has_show_protocol_dialog")); // not asked again at the next start
    }

    /**
     * Scans every ClickableSpan over the whole text and returns the first whose covered characters
     * equal text exactly. For example, a span over exactly 《隐私政策》 matches, but a span over longer
     * text that contains it does not. If no span matches, it throws AssertionError, so the test
     * fails with the missing link's name.
     */
    private static ClickableSpan link(TextView view, String text) {
        Spanned shown = (Spanned) view.getText();
        for (ClickableSpan span : shown.getSpans(0, shown.length(), ClickableSpan.class)) {
            if (text.contentEquals(shown.subSequence(shown.getSpanStart(span), shown.getSpanEnd(span)))) {
                return span;
            }
        }
        throw new AssertionError("no link " + text);
    }

    /** Taps the shown view with text under root, or the row around it that takes the tap. */
    private static void tap(View root, String text) {
        // find returns the first match in depth-first order, so with two equal texts the earlier
        // one in the tree is tapped.
        View shown = find(root, text);
        assertNotNull("shown: " + text, shown);
        // Walks up from the text view to the nearest ancestor with a click listener, since a row
        // often takes the tap rather than its label.
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
    }

    /**
     * Depth-first search that skips any view not VISIBLE or with zero height, along with its whole
     * subtree, so only text that is laid out counts. A TextView matches only when its whole text
     * equals text, not when it merely contains it.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition lets plain views fall through to null without
        // a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Ticks the agreement checkbox as well, then calls login directly with the password field as
     * its view. The 2000 ms settle lets the request and its reply be handled before the caller
     * checks the result.
     */
    private void signIn(String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.login(login.findViewById(R.id.et_pass));
        LaunchSupport.settle(2000);
    }

    @Test
    public void heldAccountReachesTheWorkbench() throws Exception {
        // 政策与协议 → 《隐私政策》, tapped as shown: the page comes from the WX host, the stand-in once the user has agreed
        tap(login.getWindow().getDecorView(), login.getString(R.string.str_login_agree));
        PlatformPolicyAgreementActivity policies = Robolectric.buildActivity(PlatformPolicyAgreementActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        LaunchSupport.settle(400); // a tap within 300 ms of the last one is not taken
        tap(policies.getWindow().getDecorView(), "《隐私政策》");
        MimiProtocolActivity page = Robolectric.buildActivity(MimiProtocolActivity.class,
                shadowOf(policies).getNextStartedActivity()).setup().get();
        // ShadowWebView records the last URL loaded, so the page needs no rendering.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Equality with backend.url() shows that, once the user has agreed, the page is taken from
        // the test backend.
        assertEquals(backend.url() + "/wx/shop_pages/use_agreement_2", url);
        // Opens a real HTTP connection to the backend and reads the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>隐私政策</title>"));
        }

        signIn("demo", "demo123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("login opens the workbench", next);
        assertEquals(MimiSaasActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the login screen closed itself after starting the workbench.
        assertTrue(login.isFinishing());
    }

    /**
     * Reads the newest toast through the app's own message view; a toast must have been shown
     * first.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void recoveredPasswordIsTheOnlyOneThatSignsIn() throws Exception {
        // one 忘记密码 shows, the one the login handles
        ArrayList<View> forgot = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the word, ignoring case, so
        // exactly one match means a single entry on the screen.
        login.getWindow().getDecorView().findViewsWithText(forgot, "忘记密码", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, forgot.size());
        forgot.get(0).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        RetrieveActivity retrieve = Robolectric.buildActivity(RetrieveActivity.class, next).setup().get();
        assertEquals("<", ((TextView) retrieve.findViewById(R.id.tat_back_view)).getText().toString()); // 返回, a mark the fonts draw
        // the switch only the legacy recovery screen binds does not show here
        assertEquals(View.GONE, retrieve.findViewById(R.id.sb_show_pass).getVisibility());
        ((EditText) retrieve.findViewById(R.id.et_phone)).setText("demo");
        retrieve.findViewById(R.id.btn_getcode).performClick();
        LaunchSupport.settle(1500);
        // The backend keeps each code it sends in the shop's sms array; the last entry is the code
        // from this request.
        JSONArray sms = backend.shop().getJSONArray("sms");
        String code = sms.getJSONObject(sms.length() - 1).getString("code");

        ((EditText) retrieve.findViewById(R.id.et_newpass)).setText("new&45+6");
        ((EditText) retrieve.findViewById(R.id.et_newpass2)).setText("new&45+6");
        ((EditText) retrieve.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        // operator is called directly, with a null view, in place of a button tap.
        retrieve.operator(null);
        LaunchSupport.settle(1500);
        assertEquals("验证码错误", toast());
        // The screen stays open after a wrong code, so the same form can be retried.
        assertFalse(retrieve.isFinishing());

        ((EditText) retrieve.findViewById(R.id.et_code)).setText(code);
        retrieve.operator(null);
        LaunchSupport.settle(1500);
        assertEquals("修改成功!", toast());
        assertTrue(retrieve.isFinishing());

        // The old password is now refused with the same message as any wrong password, and only
        // the new one opens the workbench.
        signIn("demo", "demo123");
        assertEquals("用户不存在或者密码错误", toast());
        signIn("demo", "new&45+6");
        assertEquals(MimiSaasActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        signIn("demo", "wrong");
        // the app's toast shows its text in its own view (ToastUtil, layout textview_toast)
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals("用户不存在或者密码错误", message.getText().toString());
        // Null means the failed sign-in started no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
