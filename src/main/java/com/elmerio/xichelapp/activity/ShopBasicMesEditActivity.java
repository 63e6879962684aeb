/*
 * Lets the user edit the shop's contact name, email and customer service phone, and submit them to
 * the server. onCreate reads a User and a phone string from the launching intent. initView binds
 * the views and turns the top button into a submit button, and controlView prefills the fields
 * from the cache, the intent values and the User. operator checks the fields in order, posts them
 * with HttpUtil and closes the screen on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 商户设置·基本信息修改
 */
public class ShopBasicMesEditActivity extends BaseActivity {

    private TextView tv_title;

    private TouchImageButton iv_add;

    private TextView tv_user_account;

    private ClearEditText et_user_name;

    private ClearEditText et_user_email;

    private ClearEditText et_user_phone;

    /**
     * May be null when the intent carries no user; controlView checks for this before prefilling.
     */
    private User user;

    /**
     * 客服联系方式
     */
    private String customer_tel_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_basic_mes_edit);
        user = (User) getIntent().getSerializableExtra("user");
        // Prefills the phone field; a blank value leaves the field as the layout sets it.
        customer_tel_1 = getIntent().getStringExtra("customer_tel_1");
        initView();
        controlView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (TouchImageButton) findViewById(R.id.iv_add);
        tv_user_account = (TextView) findViewById(R.id.tv_user_account);
        et_user_name = (ClearEditText) findViewById(R.id.et_user_name);
        et_user_email = (ClearEditText) findViewById(R.id.et_user_email);
        et_user_phone = (ClearEditText) findViewById(R.id.et_user_phone);
        tv_title.setText("修改商户基本信息");
        // The reused top-right button is shown and labelled as the submit action.
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("提交");
    }

    private void controlView() {
        // The account text comes from the app cache under the key username, not from user; a blank
        // value leaves the layout text.
        String userName = MimiApplication.getCache().getAsString("username");
        if (!StringUtils.isBlank(userName)) {
            tv_user_account.setText(userName);
        }
        if (!StringUtils.isBlank(customer_tel_1)) {
            et_user_phone.setText(customer_tel_1);
        }
        if (null != user) {
            if (!StringUtils.isBlank(user.getName())) {
                et_user_name.setText(user.getName());
            }
            if (!StringUtils.isBlank(user.getEmail())) {
                et_user_email.setText(user.getEmail());
            }
        }
    }

    /**
     * Checks run in the order name, email presence, email format, then phone. The first failure
     * shows a toast, closes the wait dialog and stops, so an empty name together with a bad email
     * reports only the name.
     */
    public void operator(View view) {
        Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        String name = et_user_name.getText().toString().trim();
        String email = et_user_email.getText().toString().trim();
        String phone = et_user_phone.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(this, "姓名不能为空");
            dialog.dismiss();
            return;
        }
        if (StringUtils.isBlank(email)) {
            ToastUtil.showShort(this, "邮箱不能为空");
            dialog.dismiss();
            return;
        }
        if (!Matcher.verifyEmail(email)) {
            ToastUtil.showShort(this, "邮箱格式不正确");
            dialog.dismiss();
            return;
        }
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showShort(this, "客服联系电话不能为空");
            dialog.dismiss();
            return;
        }
        // appid goes into the separate params map, while the three edited fields go into the post
        // body under user_name, user_email and customer_tel_1.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        AjaxParams paramsPost = new AjaxParams();
        paramsPost.put("user_name", name);
        paramsPost.put("user_email", email);
        paramsPost.put("customer_tel_1", phone);
        HttpUtil.post(this, Constants.API_EDIT_BASIC_INFO, params, paramsPost, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The wait dialog is closed in both callbacks, so it cannot stay open after the
                // request ends.
                dialog.dismiss();
                ToastUtil.showShort(ShopBasicMesEditActivity.this, "修改成功");
                // Leaves the screen only after a successful save; on failure the user stays on the
                // screen with the entered values.
                onBackPressed();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(ShopBasicMesEditActivity.this, "修改失败");
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent gets matching resume and pause calls, each placed after the
        // framework call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
