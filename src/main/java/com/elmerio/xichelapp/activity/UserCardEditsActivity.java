/*
 * Shows a form for editing one user card, which arrives as a serializable "userCard" intent extra,
 * and submits the changes to the edit-card API. The layout views are bound first, then filled from
 * the card: the licence plate is split into a one-character province and the remaining number, and
 * the expiry (held in seconds) is shown as a date. Clicks open a plate keyboard, a province picker
 * or a date picker, and the date picker writes straight back into the card and sets a flag.
 * operator() reads the fields, applies that flag, sends the request and reports the result in a
 * toast.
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

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ClearEditText;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

// 编辑用户卡详情
public class UserCardEditsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;// 标题
    private Button iv_add;// 按钮
    private ClearEditText et_carnum;// 车牌
    private TextView tv_province;// 车牌省（汉字）
    private TextView tv_expires;// 到期时间
    private AwsomeTextView tv_edit_time;// 到期时间
    private EditText et_remark;// 备注

    /**
     * Card passed in by the caller; the date picker callback and operator() change it in place,
     * and it may be null if the extra was missing.
     */
    private User_cards userCard;

    /**
     * Set only by the date picker callback and cleared by operator(), so the one-day shift is
     * added once per date choice.
     */
    private boolean isChnage = false;// 是否修改到期时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card_edits);
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        // initView must run before controlView, because controlView writes into the views that
        // initView looks up.
        initView();
        controlView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("编辑用户卡");
        iv_add = findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(iv_add, View.VISIBLE);
        iv_add.setText("修改");
        et_carnum = findViewById(R.id.et_carnum);
        tv_province = findViewById(R.id.tv_province);
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        tv_expires = findViewById(R.id.tv_expires);
        tv_edit_time = findViewById(R.id.tv_edit_time);
        et_remark = findViewById(R.id.et_remark);
        Utils.hideSystemSoftInput(this, et_carnum);

        et_carnum.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        tv_edit_time.setOnClickListener(this);
    }

    private void controlView() {
        // Without a card the views keep the defaults from initView, including the default
        // province.
        if (userCard == null) {
            return;
        }
        if (!StringUtils.isBlank(userCard.getAutoLicense())) {
            // The first character of the stored plate is the province and the rest is the number,
            // so "X12345" shows "X" and "12345".
            tv_province.setText(userCard.getAutoLicense().substring(0, 1));
            try {
                et_carnum.setText(userCard.getAutoLicense().substring(1, userCard.getAutoLicense().length()));
            } catch (Exception e) {

            }
        }

        if (!StringUtils.isBlank(userCard.getRemark())) {
            et_remark.setText(userCard.getRemark());
        }

        // The stored expiry is one day past midnight of the chosen date (see operator), so taking
        // off one second lands on the chosen day itself.
        tv_expires.setText(DateUtil.interceptDateStrPhp(userCard.getExpires() - 1, "yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.et_carnum:// 车牌键盘
                String province = tv_province.getText().toString().trim();
                // The number field is cleared before the keyboard opens, so a new plate is entered
                // from scratch with the current province passed to the dialog.
                et_carnum.setText("");
                Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(UserCardEditsActivity.this, province, (EditText) v, tv_province, false, null);
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case R.id.tv_edit_time:
                expEdit();
                break;
            case R.id.tv_province:// 省
                Dialog dialogProvince = DialogUtil.provinceDialog(UserCardEditsActivity.this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String input) {
                        tv_province.setText(input);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                dialogProvince.show();
                VdsAgent.showDialog(dialogProvince);
                break;
        }
    }

    public void expEdit() {

        final Calendar calendar = Calendar.getInstance();
        try {
            // getExpires() is in seconds, so it is scaled to milliseconds; if this throws, the
            // picker opens on today instead.
            calendar.setTime(new Date(userCard.getExpires() * 1000L));
        } catch (Exception e) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        }

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        Dialog timeSelDialog = DialogUtil.getTimeSelDialog(UserCardEditsActivity.this, mYear, mMonth, mDay,
                86400000L + System.currentTimeMillis(), 0L, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        DatePicker datePicker = (DatePicker) object;
                        String year = datePicker.getYear() + "";
                        String month = "";
                        // DatePicker months start at 0, so index 2 becomes "03"; single-digit days
                        // are padded the same way, which keeps both the shown text and the parsed
                        // pattern two digits wide.
                        if (datePicker.getMonth() + 1 < 10) {
                            month = "0" + (datePicker.getMonth() + 1);
                        } else {
                            month = (datePicker.getMonth() + 1) + "";
                        }
                        String day = "";
                        if (datePicker.getDayOfMonth() < 10) {
                            day = "0" + datePicker.getDayOfMonth();
                        } else {
                            day = "" + datePicker.getDayOfMonth();
                        }
                        tv_expires.setText(year + "-" + month + "-" + day);
                        // The parsed string has no time, so the result is midnight at the start of
                        // the chosen day, in milliseconds.
                        long the_time = DateUtil.stringTolongTim(year + "年" + month + "月" + day + "日",
                                "yyyy年MM月dd日");
                        // Divided by 1000 so the card stays in seconds, the unit used everywhere
                        // else here.
                        userCard.setExpires(the_time / 1000L);
                        isChnage = true;
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        timeSelDialog.show();
        VdsAgent.showDialog(timeSelDialog);
    }

    // 提交修改
    public void operator(View v) {
        final Dialog dialog = DialogUtil.getWaitDialog(UserCardEditsActivity.this, "操作中");
        String remark = et_remark.getText().toString().trim();
        String province = tv_province.getText().toString().trim();
        String carnum = et_carnum.getText().toString().trim();
        // With no plate number the province is dropped too, so an empty plate is sent as two empty
        // fields and stored as an empty string.
        if (StringUtils.isBlank(carnum)) {
            province = "";
        }

        // The card is updated before the request is sent, so it keeps these values even if the
        // request fails.
        userCard.setRemark(remark);
        userCard.setAutoLicense(province + carnum);
        if (isChnage) {
            // 到期时间延至所选日期当天结束，只加一次
            userCard.setExpires(userCard.getExpires() + 86400L);
            isChnage = false;
        }

        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String, String> data = new HashMap<>();
        data.put("appid", Constants.appid);
        data.put("user_card_id", userCard.get_id());
        data.put("remark", remark);
        data.put("auto_license_province", province);
        data.put("auto_license_number", carnum);
        // Sends the expiry in seconds, including the one-day shift if a new date was picked.
        data.put("expires", userCard.getExpires() + "");

        HttpUtils.get(this, Constants.API_EDIT_USER_CARD, data, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Both callbacks close the wait dialog; the screen stays open after success.
                dialog.dismiss();
                ToastUtil.showShort(UserCardEditsActivity.this, "修改成功!");
            }

            @Override
            public void onFailure(int code, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(UserCardEditsActivity.this, "修改失败!");
            }
        });

    }

    // 返回
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out transition after the activity starts finishing.
        AnimUtil.rightOut(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
