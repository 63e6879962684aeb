/*
 * A shop data-backup screen: it restores the last backup choices from the cached DataBackup in
 * Variable, lets the user pick user records, trade records and a trade month, and submits them
 * with an email address to the backup endpoint. Only a successful request writes the choices back
 * to Variable and opens the success screen. A separate switch controls whether shop user data is
 * shared; it asks for confirmation first and flips itself back when the user cancels or the
 * setting request fails.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DataBackup;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_data_backup)
public class DataBackupActivity extends BaseActivity {

    private Context context;
    @ViewInject(R.id.et_shop_email)
    private EditText et_shop_email;
    @ViewInject(R.id.cb_shop_user_msg)
    private CheckBox cb_shop_user_msg;
    @ViewInject(R.id.cb_shop_trade_log)
    private CheckBox cb_shop_trade_log;
    @ViewInject(R.id.sb_share_data)
    SwitchButton sb_share_data;
    @ViewInject(R.id.rl_select_trade_month)
    private RelativeLayout rl_select_trade_month;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;

    private String email;
    /**
     * The chosen month as "yyyy-MM" text; it is shown in tv_month and saved into DataBackup after
     * a successful submit.
     */
    private String month_num;
    /**
     * Flags held as 1 or 0; they are loaded from DataBackup at start and recomputed from the
     * checkboxes on submit.
     */
    private int is_backup_trade_log, is_backup_user_log;
    /**
     * Epoch milliseconds of the chosen month; it is set in initView only when the month row is
     * visible, and again by the calendar dialog.
     */
    private Long month;
    private DataBackup dataBackup;
    private Dialog confirmDialog;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("数据管理");
        initView();
    }

    private void initView() {
        dataBackup = Variable.getDataBackup();
        is_backup_trade_log = dataBackup.getIs_backup_trade_log();
        is_backup_user_log = dataBackup.getIs_backup_user_log();
        month_num = dataBackup.getMonth();
        cb_shop_user_msg.setChecked(is_backup_user_log != 0);
        cb_shop_trade_log.setChecked(is_backup_trade_log != 0);
        // The saved trade-log flag decides whether the month row is shown, and that visibility
        // then decides how the month is initialised.
        rl_select_trade_month.setVisibility(cb_shop_trade_log.isChecked() ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(rl_select_trade_month, rl_select_trade_month.getVisibility());
        if (rl_select_trade_month.getVisibility() == View.VISIBLE) {
            // A saved month string is shown and parsed back to millis; without one, the current
            // time is formatted to "yyyy-MM", so the row never shows empty.
            if (StringUtils.isNotBlank(month_num)) {
                tv_month.setText(month_num);
                month = DateUtil.getLongOfString(month_num, "yyyy-MM");
            } else {
                month = System.currentTimeMillis();
                month_num = DateUtil.interceptDateStr(month, "yyyy-MM");
                tv_month.setText(month_num);
            }
        } else {
            month_num = "";
        }

        User user = Variable.getShop().getUser();
        // A missing user, or a user with a null email, leaves the field empty.
        String email = user != null ? user.getEmail() : "";
        et_shop_email.setText(email != null ? email : "");
        // Places the cursor after any prefilled email.
        et_shop_email.setSelection(et_shop_email.getText().length());
        // Only the value 1 turns the switch on; any other value leaves it off.
        boolean show_shop_user_data = Variable.getShop().getShow_shop_user_data() == 1;
        sb_share_data.setChecked(show_shop_user_data);


        // Ticking trade records later only shows or hides the month row; month and month_num keep
        // their current values.
        cb_shop_trade_log.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                rl_select_trade_month.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                VdsAgent.onSetViewVisibility(rl_select_trade_month, isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }


    /**
     * xUtils routes clicks on both the month row and the share switch to this one handler, which
     * branches on the view id.
     */
    @Event({R.id.rl_select_trade_month, R.id.sb_share_data})
    private void selectMonth(View view) {
        if (view.getId() == R.id.sb_share_data) {
            // The switch's checked state at click time is passed on as the setting being
            // requested.
            SwitchButton sb = (SwitchButton) view;
            showConfirmDialog(sb.isChecked(), sb);
        } else if (view.getId() == R.id.rl_select_trade_month) {
            showCalendarDialog();
        }
    }

    private void showCalendarDialog() {
        // Adding zero months changes nothing; the result is the first day of the current month at
        // the current time of day.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, 0);
        before.set(Calendar.DAY_OF_MONTH, 1);
        long beforeTime = before.getTimeInMillis();
        // A fixed "yyyyMM" value is parsed to millis and passed to the picker along with
        // beforeTime.
        long interval = DateUtil.stringTolongTim("201601", "yyyyMM");
        Dialog timeDialog = DialogView.getTimeDialog(context, beforeTime, 1, interval, beforeTime, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The picker returns millis as a Long, which is formatted to "yyyy-MM" for display
                // and for saving.
                DataBackupActivity.this.month = (Long) result;
                month_num = DateUtil.interceptDateStr(month, "yyyy-MM");
                tv_month.setText(month_num);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });
        timeDialog.show();
        VdsAgent.showDialog(timeDialog);
    }

    public void submitBackup(View view) {

        // Checks run in order: email present, email format, at least one category, then a month
        // when trade records are selected. Each failure shows a toast and sends nothing.
        email = et_shop_email.getText().toString();
        if (StringUtils.isBlank(email)) {
            ToastUtil.showShort(context, "请输入邮箱以接收邮件！");
            return;
        } else if (!Matcher.verifyEmail(email)) {
            ToastUtil.showShort(context, "邮箱格式不正确！");
            return;
        }
        is_backup_trade_log = cb_shop_trade_log.isChecked() ? 1 : 0;
        is_backup_user_log = cb_shop_user_msg.isChecked() ? 1 : 0;
        if (is_backup_trade_log == 0 && is_backup_user_log == 0) {
            ToastUtil.showShort(this, "请选择要备份的数据类别！");
            return;
        }
        String start_date = "";
        String end_date = "";
        if (is_backup_trade_log == 1) {
            if (StringUtils.isBlank(tv_month.getText().toString())) {
                ToastUtil.showShort(this, "请选择要获取记录的月份");
                return;
            }
            // The month millis are formatted as "yyyyMM" for DateUtil.getDayByMonth, whose result
            // is split on '-' into a start and an end date.
            String[] arr = DateUtil.getDayByMonth(DateUtil.interceptDateStr(month, "yyyyMM")).split("-");
            start_date = arr[0];
            end_date = arr[1];
        }
        // When trade records are not selected, both dates are sent as empty strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("is_backup_user_log", String.valueOf(is_backup_user_log));
        params.put("is_backup_trade_log", String.valueOf(is_backup_trade_log));
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("email", email);
        HttpUtils.get(context, "/api/shops/post_backup_demand", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The cache is updated only on success, so an unsent change is not restored the
                // next time the screen opens.
                dataBackup.setIs_backup_user_log(is_backup_user_log);
                dataBackup.setIs_backup_trade_log(is_backup_trade_log);
                dataBackup.setMonth(month_num);
                Variable.setDataBackup(dataBackup);
                openActivity(SubmitBackupSuccessActivity.class, null);
                // Finishing this screen means going back from the success screen skips the form.
                finish();
            }

            @Override
            public void onFailure(int errorNo, String reason) {

            }
        });
    }

    //展示确认dialog
    private void showConfirmDialog(final boolean turnOn, final SwitchButton button) {
        String message = getResources().getString(R.string.str_turn_on_share_shop_autos);
        // The confirm button's label depends on whether the switch is being turned on or off.
        String leftStr = turnOn ? "确认打开" : "确认关闭";
        confirmDialog = DialogView.confirmDialog(context, "提示", message, leftStr, "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                shareDataSetting(turnOn, button);
            }

            @Override
            public void onCancelClick() {
                // Cancelling flips the switch back to its state before the click.
                button.setChecked(!button.isChecked());
            }
        });
        confirmDialog.show();
        VdsAgent.showDialog(confirmDialog);

    }

    //提交共享数据设置，失败时恢复开关状态
    private void shareDataSetting(final boolean isChecked, final SwitchButton button) {
        // The boolean is sent under the "show_shop_user_data" key. Success needs no action because
        // the switch already shows the new state.
        DPUtils.shopSetting(context, "show_shop_user_data", isChecked, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                button.setChecked(!isChecked);
            }
        }, "修改中..");
    }
}
