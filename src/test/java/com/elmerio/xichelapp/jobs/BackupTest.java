/*
 * Runs one flow from the workbench's 系统设置 tile into the data-backup screen. First it turns the
 * data-share switch off through its confirm dialog and checks that the backend stores
 * show_shop_user_data as 0. Next it checks the messages for a missing e-mail and for no data kind
 * ticked. It then picks a month, submits, and reads the stored demand from the shop's
 * backup_demands. Last, it reopens the screen to see the switch still off, and ends the session to
 * check that switching on again does not stick.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.DataBackupActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.SettingActivity;
import com.elmerio.xichelapp.activity3.SubmitBackupSuccessActivity;
import com.elmerio.xichelapp.view.SwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.backend.BackendStandIn;

/** Backup: T4 系统设置 → 数据管理, the share switch turned off and kept, an e-mail typed, customers and this month's trades asked for, and the request kept. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackupTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void backupRequestIsSentAndKept() throws Exception {
        // JobSupport.signedIn starts the backend and leaves the app signed in, so the workbench
        // loads with a session.
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        // shopTile gives the intent the named tile starts, which here builds the settings screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, JobSupport.shopTile(workbench, "系统设置")).setup().get();
        JobSupport.withText(settings.getWindow().getDecorView(), "数据管理");
        settings.findViewById(R.id.layout_data_backup).performClick();
        DataBackupActivity backup = Robolectric.buildActivity(DataBackupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View screen = backup.getWindow().getDecorView();

        // the share switch, on as the shop starts: turned off and confirmed, it stays off and the shop keeps it
        SwitchButton share = backup.findViewById(R.id.sb_share_data);
        assertTrue(JobSupport.texts(screen).contains("与关联门店共享车辆数据"));
        assertTrue(share.isChecked());
        assertEquals("共享车辆数据", share.getText().toString()); // the switch holds its own words
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        share.performClick();
        JobSupport.settle(200);
        assertTrue(JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认关闭"));
        // settleUntil keeps settling until the shop JSON has the key, for up to 3000 ms.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).getJSONObject("shop").has("show_shop_user_data"), 3000);
        assertEquals(0, JobSupport.shop(backend).getJSONObject("shop").getInt("show_shop_user_data"));
        assertFalse(share.isChecked());

        // no e-mail: the app's message, nothing sent
        backup.findViewById(R.id.btn_submit_backup).performClick();
        // The toast is read without a settle, so the empty e-mail is caught before any request
        // goes out.
        assertEquals("请输入邮箱以接收邮件！", JobSupport.toast());
        ((TextView) backup.findViewById(R.id.et_shop_email)).setText("shop@example.com");
        // The hint matches the toast's words but without the trailing mark.
        assertEquals("请输入邮箱以接收邮件", ((TextView) backup.findViewById(R.id.et_shop_email)).getHint().toString());
        // both kinds of data ticked off: the app's message, nothing sent; then both ticked again
        JobSupport.withText(screen, "客户信息").performClick();
        JobSupport.withText(screen, "交易记录").performClick();
        JobSupport.settle(400);
        backup.findViewById(R.id.btn_submit_backup).performClick();
        assertEquals("请选择要备份的数据类别！", JobSupport.toast());
        JobSupport.withText(screen, "客户信息").performClick();
        JobSupport.withText(screen, "交易记录").performClick();
        assertTrue(((CheckBox) backup.findViewById(R.id.cb_shop_user_msg)).isChecked());
        assertTrue(((CheckBox) backup.findViewById(R.id.cb_shop_trade_log)).isChecked());
        JobSupport.settle(300);
        // After the settle, neither refused submit has reached the backup endpoint.
        assertFalse(backend.requests().contains("/api/shops/post_backup_demand"));

        backup.findViewById(R.id.rl_select_trade_month).performClick();
        // Confirming the picker unchanged takes the current month, as the next assertion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Computed from the same clock as the picker, so the expected month is the current one.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(month, ((TextView) backup.findViewById(R.id.tv_month)).getText().toString());
        JobSupport.settle(400);
        backup.findViewById(R.id.btn_submit_backup).performClick();
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("backup_demands"), 3000);

        JSONObject demand = JobSupport.shop(backend).getJSONArray("backup_demands").getJSONObject(0);
        assertEquals("shop@example.com", demand.getString("email"));
        assertEquals(1, demand.getInt("is_backup_user_log"));
        // Two is the number of cars the signed-in shop starts with.
        assertEquals(2, demand.getInt("user_auto_cnt"));
        // start_date is the chosen month without its dash plus 01, the first day in yyyyMMdd form.
        assertEquals(month.replace("-", "") + "01", demand.getString("start_date"));
        Intent next = shadowOf(backup).getNextStartedActivity();
        assertEquals(SubmitBackupSuccessActivity.class.getName(), next.getComponent().getClassName());
        SubmitBackupSuccessActivity done = Robolectric.buildActivity(SubmitBackupSuccessActivity.class, next).setup().get();
        assertEquals("提交成功", ((TextView) done.findViewById(R.id.tv_title)).getText().toString());
        done.findViewById(R.id.btn_close_page).performClick();
        assertEquals(true, done.isFinishing());

        // the next load shows the switch as it was left
        JobSupport.settle(400);
        // The same settings activity starts the screen again, and the new instance loads the
        // switch from the shop.
        settings.findViewById(R.id.layout_data_backup).performClick();
        DataBackupActivity again = Robolectric.buildActivity(DataBackupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_share_data)).isChecked());

        // signed out (as the app does when the session ends): switching on again is not stored, so the switch turns back and its wait closes
        com.elmerio.xichelapp.utils.HttpUtils.controlLoginFail(again);
        JobSupport.settle(400);
        again.findViewById(R.id.sb_share_data).performClick();
        assertTrue(JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认打开"));
        JobSupport.settle(500);
        // The switch turns back to off, and the wait dialog is no longer showing.
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_share_data)).isChecked());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
