/*
 * Walks one signed-in shop through its profile and settings screens under a paused looper,
 * checking what each screen shows and what the backend holds after each step. A fresh backend
 * comes from JobSupport.signedIn before the test and is stopped after it. The single test runs in
 * a fixed order and reuses one SettingActivity for the password, feedback, help, release-notes and
 * logout steps, so later steps depend on earlier ones, such as the changed password. Each next
 * screen is built from the intent the previous one started, read off its shadow. JobSupport.settle
 * calls let queued work run and keep taps apart.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WebViewActivity;
import com.elmerio.xichelapp.activity3.CollectionPaymentSettings;
import com.elmerio.xichelapp.activity3.FeedbackActivity;
import com.elmerio.xichelapp.activity3.HelpActivity;
import com.elmerio.xichelapp.activity3.LoginActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.QrcodeActivity;
import com.elmerio.xichelapp.activity3.ProductAddressManagerActivity;
import com.elmerio.xichelapp.activity3.SetShopMesActivity;
import com.elmerio.xichelapp.activity3.SetpwdActivity;
import com.elmerio.xichelapp.activity3.SettingActivity;
import com.elmerio.xichelapp.activity3.ShopMessageActivity;
import com.elmerio.xichelapp.activity3.UpdateVersionLogsActivity;
import com.elmerio.xichelapp.activity3.WxManagerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** The shop profile and settings: T4 商户信息 edits the shop's contact; 系统设置 changes the login password, sends feedback, opens help and release notes, logs out; 微信管理 starts binding; 联系我们 dials. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShopProfileTest {

    /**
     * The backend for the test; its recorded requests and its held shop record are what the
     * assertions read.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Each test starts from its own signed-in backend, so shop edits made here cannot carry
        // into another test.
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        // As an @After method this runs even when the test fails, so the backend started in setUp
        // is always stopped.
        backend.stop();
    }

    @Test
    public void editedContactIsHeldAndShownOnReturn() throws Exception {
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        // The profile screen is built from the intent the 商户信息 tile gives. The controller is kept
        // so that the same screen can be paused and resumed later to show the edit.
        ActivityController<ShopMessageActivity> controller = Robolectric.buildActivity(ShopMessageActivity.class,
                JobSupport.shopTile(workbench, "商户信息")).setup();
        ShopMessageActivity message = controller.get();
        androidx.recyclerview.widget.RecyclerView services = workbench.findViewById(R.id.rv_shop_subscriptions); // T4 门店服务 lays out its row
        // The laid-out rows serve as the failure message. A non-zero height holds only once the
        // workbench has been laid out.
        assertTrue(JobSupport.laidOutRows(services), services.getHeight() > 0 && JobSupport.laidOutRows(services).contains("即将上线"));
        assertEquals("demo", ((TextView) message.findViewById(R.id.tv_shop_loginnum)).getText().toString());
        // The expected text pairs each label with the value right after it: the email and the shop
        // name are still empty, and the login account is demo.
        assertTrue(JobSupport.texts(message.getWindow().getDecorView()).contains("编辑\n邮箱：\n\n登录账号：\ndemo\n商户名称：\n")); // each figure beside its word
        JobSupport.tapText(message.getWindow().getDecorView(), "收货地址");
        assertNotNull(JobSupport.started(message, ProductAddressManagerActivity.class));
        // Waits past the window in which a second tap would be dropped, so the edit button's click
        // below is taken.
        JobSupport.settle(400);

        message.findViewById(R.id.btn_modify_basic).performClick();
        Intent next = shadowOf(message).getNextStartedActivity();
        // On failure the message lists every request the backend saw, which shows whether the tap
        // reached it.
        assertEquals(backend.requests().toString(), SetShopMesActivity.class.getName(), next.getComponent().getClassName());
        SetShopMesActivity edit = Robolectric.buildActivity(SetShopMesActivity.class, next).setup().get();
        // Gives the edit screen time to lay out, so the widths checked below are real and not
        // zero.
        JobSupport.settle(20); // each input beside its word, across the screen, with its hint
        assertTrue(JobSupport.texts(edit.getWindow().getDecorView()).contains("邮箱：\n\n联系人：\n\n客服电话：\n"));
        for (int id : new int[]{R.id.et_user_email, R.id.et_user_name, R.id.et_user_phone}) {
            // Each of the three inputs must be wider than 200 px and carry a non-empty hint.
            assertTrue(edit.findViewById(id).getWidth() > 200 && ((EditText) edit.findViewById(id)).getHint().length() > 0);
        }
        edit.findViewById(R.id.tbtn_update_mes).performClick();
        assertEquals("联系人不能为空", JobSupport.toast());
        // The empty contact is refused on the screen before any save: the held shop still has no
        // customer_tel_1.
        assertFalse(JobSupport.shop(backend).getJSONObject("shop").has("customer_tel_1"));
        ((EditText) edit.findViewById(R.id.et_user_name)).setText("李店长");
        ((EditText) edit.findViewById(R.id.et_user_email)).setText("li@shop.cn");
        ((EditText) edit.findViewById(R.id.et_user_phone)).setText("021-7654321");
        edit.findViewById(R.id.tbtn_update_mes).performClick();
        // Waits up to 8000 ms for the save to finish the edit screen; a save that never ends fails
        // at the assertion below.
        JobSupport.settleUntil(edit::isFinishing, 8000);

        // The phone is held on the shop itself, while the contact name and email sit under its
        // user object.
        JSONObject held = JobSupport.shop(backend).getJSONObject("shop");
        assertEquals("021-7654321", held.getString("customer_tel_1"));
        assertEquals("李店长", held.getJSONObject("user").getString("name"));
        assertEquals("li@shop.cn", held.getJSONObject("user").getString("email"));
        assertEquals("修改成功", JobSupport.toast());
        assertTrue(edit.isFinishing());

        // Only a pause and resume of the same screen, with no rebuild, comes before the new
        // contact and phone are shown.
        controller.pause().resume();
        assertEquals("李店长", ((TextView) message.findViewById(R.id.tv_shop_person)).getText().toString());
        assertEquals("021-7654321", ((TextView) message.findViewById(R.id.tv_shop_tel)).getText().toString());

        // 系统设置 → 修改密码: a mismatch is refused, then the new password is the one that signs in
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, JobSupport.shopTile(workbench, "系统设置")).setup().get();
        JobSupport.settle(400);
        // The version line must be both visible and laid out with a width.
        assertTrue(settings.findViewById(R.id.tv_version).isShown() && settings.findViewById(R.id.tv_version).getWidth() > 0);
        // 收付款设置: the QR code's download and the payout accounts (none bound) say what a tap does
        settings.findViewById(R.id.layout_pay_setting).performClick();
        Activity pay = Robolectric.buildActivity(CollectionPaymentSettings.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        for (int id : new int[]{R.id.tv_qr_code_download, R.id.bank_card, R.id.zfb_account}) {
            TextView shown = pay.findViewById(id);
            // The text and the hint are joined, so a field with empty text but a hint still says
            // what a tap does. A null hint adds nothing.
            String words = shown.getText() + "" + (shown.getHint() == null ? "" : shown.getHint());
            assertTrue(words, shown.isShown() && shown.getWidth() > 0 && words.length() > 0);
        }
        settings.findViewById(R.id.layout_login_pwd).performClick();
        SetpwdActivity pwd = Robolectric.buildActivity(SetpwdActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText(JobSupport.PASSWORD);
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText("shop2468");
        ((EditText) pwd.findViewById(R.id.et_new_repwd)).setText("shop2469");
        JobSupport.settle(400);
        pwd.findViewById(R.id.tiv_update_pwd).performClick();
        // With confirmation shop2469 against shop2468, the mismatch is refused by a toast.
        assertEquals("新密码两次输入不一致", JobSupport.toast());
        ((EditText) pwd.findViewById(R.id.et_new_repwd)).setText("shop2468");
        JobSupport.settle(400);
        pwd.findViewById(R.id.tiv_update_pwd).performClick();
        // Waits until the success toast appears, then asserts it so a timeout still fails clearly.
        JobSupport.settleUntil(() -> "修改成功".equals(JobSupport.toast()), 8000);
        assertEquals("修改成功", JobSupport.toast());
        // A new login screen signs in as if from scratch. The loop below drains anything it
        // started on creation, so later checks read only what the login taps start.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        JobSupport.settle(500);
        while (shadowOf(login).getNextStartedActivity() != null) ;
        // The old password is tried first and must be refused with the error toast and no started
        // screen. The new password, tried second, must sign in.
        for (String password : new String[]{JobSupport.PASSWORD, "shop2468"}) {
            ((EditText) login.findViewById(R.id.et_name)).setText(JobSupport.USER);
            ((EditText) login.findViewById(R.id.et_pass)).setText(password);
            ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
            login.login(login.findViewById(R.id.et_pass));
            // Ends on whichever comes first: the login screen finishing, or the refusal toast.
            JobSupport.settleUntil(() -> login.isFinishing() || "用户不存在或者密码错误".equals(JobSupport.toast()), 8000);
            if (password.equals(JobSupport.PASSWORD)) {
                assertEquals("用户不存在或者密码错误", JobSupport.toast());
                assertNull(shadowOf(login).getNextStartedActivity());
            }
        }
        // After the second attempt, the workbench is the next screen that login started.
        assertEquals(MimiSaasActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // 意见反馈: the text is sent and held
        settings.findViewById(R.id.layout_feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Picks the third category; the held opinion below shows it as 产品需求.
        feedback.findViewById(R.id.rb_feed_3).performClick();
        JobSupport.settle(400);
        feedback.findViewById(R.id.btn_feed_submit).performClick();
        // Submitting with no description is refused before anything is sent.
        assertEquals("请输入详情描述！", JobSupport.toast());
        ((EditText) feedback.findViewById(R.id.et_feed_describe)).setText("希望增加夜间模式");
        JobSupport.settle(400);
        feedback.findViewById(R.id.btn_feed_submit).performClick();
        // Waits until the backend holds an opinions entry; the first one must carry both the
        // category title and the text.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("opinions"), 8000);
        JSONObject opinion = JobSupport.shop(backend).getJSONArray("opinions").getJSONObject(0);
        assertEquals("产品需求", opinion.getString("title"));
        assertEquals("希望增加夜间模式", opinion.getString("content"));

        // 使用帮助: the platform's chapters, a page opens on the web view; 更新日志: this build's release
        settings.findViewById(R.id.layout_usinghelp).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView chapters = help.findViewById(R.id.lv_help_catalog);
        JobSupport.settleUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > 0, 8000);
        // The help catalog lists exactly two chapters. Item 1 of the first chapter's sub-list is
        // its second page, 1.2.
        assertEquals(2, chapters.getAdapter().getCount());
        View chapter = chapters.getAdapter().getView(0, null, chapters);
        ListView pages = chapter.findViewById(R.id.lv_help_sub);
        TextView page = pages.getAdapter().getView(1, null, pages).findViewById(R.id.tv_title);
        assertEquals("1.2  会员卡办理", page.getText().toString());
        page.performClick();
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view's URL is the backend's base URL plus the help page path, with that page's
        // id help_2.
        assertEquals(backend.url() + "/wx/shop_pages/use_help?id=help_2", web.getStringExtra("url"));
        settings.findViewById(R.id.layout_update_logs).performClick();
        Activity logs = Robolectric.buildActivity(UpdateVersionLogsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView releases = logs.findViewById(R.id.ptlv_update_logs);
        // Waits until the release row is laid out, then requires exactly one release in the list.
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(releases).contains("1.0.1更新"), 8000);
        assertEquals(1, releases.getAdapter().getCount());
        assertTrue(JobSupport.laidOutRows(releases), JobSupport.laidOutRows(releases).contains("1.0.1更新"));

        // 微信管理: nothing bound yet; the mini program waits for the official account, whose binding shows the authorization code
        WxManagerActivity wx = Robolectric.buildActivity(WxManagerActivity.class, JobSupport.shopTile(workbench, "微信管理")).setup().get();
        // Gives the WeChat screen and its fragments 1500 ms to load their bound state.
        JobSupport.settle(1500);
        assertTrue(JobSupport.texts(wx.findViewById(R.id.layout_off_product_card)).contains("小程序"));
        wx.findViewById(R.id.layout_off_product_card).performClick(); // the tab holds its name, its tap shows its page
        // Tapping the mini-program tab moves the pager to item 1.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) wx.findViewById(R.id.vp_shop_card)).getCurrentItem());
        JobSupport.settle(400);
        // Fragment 0 is the official-account page and fragment 1 is the mini-program page. Both
        // show their unbound layout and hide the bound one.
        View mp = wx.getSupportFragmentManager().getFragments().get(0).getView();
        View app = wx.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(View.VISIBLE, mp.findViewById(R.id.ll_wxmp_unbind).getVisibility());
        assertEquals(View.GONE, mp.findViewById(R.id.ll_wxmp_bind).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.ll_wxapp_unbind).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.ll_wxapp_bind).getVisibility());
        ListView mpHelps = mp.findViewById(R.id.lv_helps);
        assertEquals("如何授权公众号", JobSupport.texts(mpHelps.getAdapter().getView(0, null, mpHelps)).trim());
        app.findViewById(R.id.btn_regist).performClick();
        // The mini program cannot be registered before the official account is authorized.
        assertEquals("请先完成微信服务号授权", JobSupport.toast());
        JobSupport.settle(400);
        mp.findViewById(R.id.btn_bind).performClick();
        Intent qr = shadowOf(wx).getNextStartedActivity();
        assertEquals(QrcodeActivity.class.getName(), qr.getComponent().getClassName());
        // The authorization QR code's URL ends with the auth page for this shop, shop-1. The full
        // URL is the failure message.
        assertTrue(qr.getStringExtra("qrcodeUrl"), qr.getStringExtra("qrcodeUrl").endsWith("/wx3rd/wechat/auth_page?shop_id=shop-1"));

        // 联系我们: the hint names the shop's account manager, and its button dials
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        // The 联系我们 tile starts no screen, so shopTile gives null. Its dialog, the latest one
        // shown, is read instead.
        assertNull(JobSupport.shopTile(workbench, "联系我们"));
        android.view.View hint = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(JobSupport.texts(hint).contains("米米业务员小王 13912345678"));
        JobSupport.withText(hint, "拨打电话").performClick();
        // The dial intent only opens the dialer with the number filled in; it places no call.
        Intent dial = shadowOf(workbench).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());

        // 退出登录, confirmed: back to the login
        JobSupport.settle(400);
        settings.findViewById(R.id.btn_login_out).performClick();
        // The logout asks for confirmation, and only the OK button on that dialog goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("logouts"), 8000);
        JobSupport.settle(500);
        // Exactly one logout is held, so the confirmed tap reached the backend once.
        assertEquals(1, JobSupport.shop(backend).getInt("logouts"));
        // After logging out, the settings screen starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
