/*
 * Lets a user card be edited: the plate, remark and expiry come from the User_cards passed in the
 * "userCard" intent extra, are changed through a plate keyboard dialog, a province dialog and a
 * date dialog, and are sent to the edit API by operator. Expiry values are kept in seconds and
 * scaled to milliseconds only for Calendar. The isChnage flag links two steps: expEdit stores the
 * picked day's midnight and sets the flag, then operator adds one day before sending and clears
 * it. After the server accepts the edit, the card is saved again through addUserCard, and the
 * screen closes once that call succeeds.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 编辑用户卡
 */
public class UserCardEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private Button iv_add;
    private ClearEditText et_carnum;
    private EditText et_remark;
    private TextView tv_province, tv_expires;
    private AwsomeTextView tv_edit_time;
    private User_cards userCard;

    /**
     * Set only when a date is picked in expEdit; operator reads it to shift the stored expiry by
     * one day exactly once, so saving twice after one pick doesn't add two days.
     */
    private boolean isChnage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card_edit);
        // The extra may be absent; controlView then leaves the fields at their defaults.
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        initView();
        controlView();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("编辑用户卡");
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("修改");
        et_carnum = (ClearEditText) findViewById(R.id.et_carnum);
        tv_province = (TextView) findViewById(R.id.tv_province);
        // Default province shown until controlView replaces it with the first character of the
        // card's plate.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        tv_expires = (TextView) findViewById(R.id.tv_expires);
        tv_edit_time = (AwsomeTextView) findViewById(R.id.tv_edit_time);
        et_remark = (EditText) findViewById(R.id.et_remark);
        // The plate is entered through the keyboard dialog opened when this field is clicked, so
        // the system input is hidden for it.
        Utils.hideSystemSoftInput(this, et_carnum);
        et_carnum.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_edit_time.setOnClickListener(this);
    }

    private void controlView() {
        if (null != userCard) {
            if (!StringUtils.isBlank(userCard.getAutoLicense())){
                // A stored plate is split: its first character goes to the province label and the
                // rest to the plate field; for a one-character plate the rest is an empty string.
                tv_province.setText(userCard.getAutoLicense().substring(0,1));
                try {
                    et_carnum.setText(userCard.getAutoLicense().substring(1, userCard.getAutoLicense().length()));
                }catch (Exception e){}
            }
            if (!StringUtils.isBlank(userCard.getRemark())){
                et_remark.setText(userCard.getRemark());
            }
            // Expiry is stored as the start of the day after the chosen one (operator adds 3600 *
            // 24), so one is taken off before formatting to land back on the chosen day: a stored
            // T + 86400 is shown as T + 86399.
            tv_expires.setText(DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy-MM-dd"));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.et_carnum: {
                // The current province is read before the plate field is cleared, then passed to
                // the keyboard dialog together with this field and the province label.
                String province = tv_province.getText().toString().trim();
                et_carnum.setText("");
                Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(UserCardEditActivity.this,province,(EditText)v,tv_province,false,null);
                // The instanceof test holds for any non-null dialog, so the VdsAgent.showDialog
                // branch is the one taken; the same pattern repeats for every dialog in this file.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
                break;
            }
            case R.id.tv_province: {
                Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String content) {
                        // Only the label changes here; the province reaches the card when operator
                        // reads the label.
                        tv_province.setText(content);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
                break;
            }
            case R.id.tv_edit_time:
                expEdit();
                break;
        }
    }

    public void expEdit(){
        Calendar calendar = Calendar.getInstance();
        try {
            // getExpires() is in seconds, so it is scaled by 1000 for Date; if that throws, the
            // dialog starts from the current time instead.
            calendar.setTime(new Date(userCard.getExpires() * 1000));
        } catch (Exception e) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        }
        // The dialog opens on the card's current year, month and day; the next argument is the
        // current time plus one day in milliseconds (1000 * 60 * 60 * 24 = 86,400,000).
        Dialog dialog = DialogUtil.getTimeSelDialog(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), System.currentTimeMillis() + 1000 * 60 * 60 * 24, 0, new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object o) {
                DatePicker datePicker = (DatePicker) o;
                String year = datePicker.getYear() + "";
                String month;
                // DatePicker months are zero-based, so one is added; values below 10 get a leading
                // zero, e.g. month index 2 becomes "03" and day 7 becomes "07", giving the
                // yyyy-MM-dd form used by the label.
                if ((datePicker.getMonth() + 1) < 10) {
                    month = "0" + (datePicker.getMonth() + 1);
                } else {
                    month = (datePicker.getMonth() + 1) + "";
                }
                String day;
                if (datePicker.getDayOfMonth() < 10) {
                    day = "0" + datePicker.getDayOfMonth();
                } else {
                    day = datePicker.getDayOfMonth() + "";
                }
                tv_expires.setText(year + "-" + month + "-" + day);
                // The padded parts are rebuilt into a string that matches the pattern passed with
                // it; the result is divided by 1000 to store seconds, the unit that expEdit scales
                // by 1000.
                long expires = DateUtil.stringTolongTim(year + "年" + month + "月" + day + "日", "yyyy年MM月dd日");
                userCard.setExpires(expires / 1000);
                isChnage = true;
            }

            @Override
            public void onCancelClick() {

            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    public void operator(View v){
        // Created before the request and dismissed in both HTTP callbacks.
        final Dialog dialog = DialogUtil.getWaitDialog(UserCardEditActivity.this, "操作中");
        final String remark = et_remark.getText().toString().trim();
        String province = tv_province.getText().toString().trim();
        String carnumber = et_carnum.getText().toString().trim();
        // With no plate number the province is dropped too, so an empty plate is sent and stored
        // instead of a lone province character.
        if (StringUtils.isBlank(carnumber)){
            province = "";
        }
        // The card object is updated before the request, so the same values feed both the
        // parameters and the later addUserCard call.
        userCard.setRemark(remark);
        userCard.setAutoLicense(province + carnumber);
        if (isChnage){
            // the picked date is midnight; move it to the end of that day, only once
            userCard.setExpires(userCard.getExpires() + 3600 * 24);
            isChnage = false;
        }
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // The plate is sent split into province and number, and expires is sent in seconds after
        // any one-day shift above.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        params.put("user_card_id",userCard.get_id());
        params.put("remark",remark);
        params.put("auto_license_province",province);
        params.put("auto_license_number",carnumber);
        params.put("expires",userCard.getExpires()+"");

        HttpUtil.get(UserCardEditActivity.this, Constants.API_EDIT_USER_CARD, params, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                dialog.dismiss();
                ToastUtil.showShort(UserCardEditActivity.this, "修改成功!");
                // The updated card is saved through addUserCard under its physical id; the screen
                // closes only when that call reports success, and a failure there leaves it open.
                userCard.addUserCard(userCard, userCard.getPhysical_id(), new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onBackPressed();
                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                // On failure the screen stays open with the edited values still in the fields.
                ToastUtil.showShort(UserCardEditActivity.this, "修改失败!");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void back(View v){
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is applied after the base class's back handling.
        AnimUtil.rightOut(UserCardEditActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
