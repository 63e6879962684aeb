/*
 * Asks for the shop's login password before opening a bank-card or Alipay binding screen. The
 * "type" intent extra picks the prompt text in initView and later picks the next screen. Types 2
 * and 4 also carry account details forward. The password is checked with a GET to
 * /api/shops/verify_login_password, and only success routes onward.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.MimiEditText;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pws_ver)
public class PasswordVerificationActivity extends BaseActivity {

    @ViewInject(R.id.btn_next)
    private TouchImageButton btn_next;
    @ViewInject(R.id.et_pwd)
    private MimiEditText et_pwd;
    @ViewInject(R.id.notify)
    private TextView notify;

    /**
     * Types 5 to 8 are also handled and use the bank-card change prompt.
     */
    private int type;//1是支付宝认证,2是支付宝更换,3是银行卡认证,4是银行卡更换
    private String typeStr;
    private String ali_account;
    private String ali_avatar, bank_account, bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("输入登录密码");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which sets no prompt text and opens no screen after
            // verification.
            type = intent.getIntExtra("type", 0);
            // Only types 2 and 4 forward account details, so only they read them here.
            if (type == 2) {
                typeStr = intent.getStringExtra("typeStr");
                ali_account = intent.getStringExtra("ali_account");
                ali_avatar = intent.getStringExtra("ali_avatar");
            }
            if (type == 4) {
                bank_name = intent.getStringExtra("bank_name");
                bank_account = intent.getStringExtra("bank_account");
            }
            switch (type) {
                case 1:
                    notify.setText(getResources().getString(R.string.ver_pwd_notify) + "支付宝");
                    break;
                case 2:
                    notify.setText(getResources().getString(R.string.ver_pwd_notify_second) + "支付宝");
                    break;
                case 3:
                    notify.setText(getResources().getString(R.string.ver_pwd_notify) + "银行卡");
                    break;
                case 4:
                    notify.setText(getResources().getString(R.string.ver_pwd_notify_second) + "银行卡");
                    break;
                // Types 5 to 8 share the type 4 prompt and differ only in the type passed on after
                // verification.
                case 5:
                case 6:
                case 7:
                case 8:
                    notify.setText(getResources().getString(R.string.ver_pwd_notify_second) + "银行卡");
                    break;
            }
        }
    }

    @Event(R.id.btn_next)
    private void nextBtn(View view) {
        // Whitespace-only input is rejected, and the trimmed value is what gets sent.
        if (StringUtils.isBlank(et_pwd.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入密码");
            return;
        }
        verifyPassword(et_pwd.getText().toString().trim());
    }

    private void verifyPassword(String pwd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("password", pwd);
        HttpUtils.get(this, "/api/shops/verify_login_password", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // One extras map serves every branch. Types 1 and 3 pass null instead.
                HashMap<String, Object> extras = new HashMap<>();
                if (type == 1) {//支付宝认证
                    openActivityFinish(BindAliPayActivity.class, null);
                } else if (type == 2) {//支付宝更换
                    extras.put("typeStr", typeStr);
                    extras.put("ali_avatar", ali_avatar);
                    extras.put("ali_account", ali_account);
                    openActivityFinish(BindAliZfbActivity.class, extras);
                } else if (type == 3) {//银行卡认证
                    openActivityFinish(BindBankCardActivity.class, null);
                } else if (type == 4) {//银行卡更换
                    extras.put("bank_name", bank_name);
                    extras.put("bank_account", bank_account);
                    openActivityFinish(BankCardActivity.class, extras);
                } else if (type == 5 || type == 6 || type == 7 || type == 8) {
                    extras.put("type", type);
                    openActivityFinish(BindBankCardVerifyActivity.class, extras);
                }
            }

            @Override
            public void onFailure(int id, String msg) {
            }
        }, "请稍后");
    }
}
