/*
 * Binds an Alipay account by hand. It checks that the account is a valid phone number and that a
 * name is given, then posts both to create_ali_user as payee fields of type ALIPAY_LOGON_ID. It
 * opens the amount-verification screen with the transfer order id the server returns and the
 * account.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_alipay_other)
public class BindAliPayOtherActivity extends BaseActivity {

    @ViewInject(R.id.et_name)
    private EditText et_name;

    @ViewInject(R.id.et_account)
    private EditText et_account;

    @ViewInject(R.id.notify)
    private TextView notify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("绑定支付宝");
        notify.setText(getResources().getString(R.string.bind_aliPay_other_notify));
    }

    @Event(R.id.bindBtn)
    private void bindAliPay(View v) {
        // The checks run in order: blank account, phone format, blank name. The first one that
        // fails shows a toast and stops, and every check reads the trimmed text.
        if (StringUtils.isBlank(et_account.getText().toString().trim())) {
            ToastUtil.showShort(this,"请输入账号");
            return;
        }
        if (!StringUtils.checkPhoneNum(et_account.getText().toString().trim())) {
            ToastUtil.showShort(this,"请输入正确手机号");
            return;
        }
        if (StringUtils.isBlank(et_name.getText().toString().trim())) {
            ToastUtil.showShort(this,"请输入姓名");
            return;
        }


        HashMap<String, Object> config = new HashMap<>();
        config.put("payee_info[identity_type]", "ALIPAY_LOGON_ID");
        config.put("payee_info[identity]", et_account.getText().toString().trim());
        config.put("payee_info[name]", et_name.getText().toString().trim());
        // No query parameters are sent; only the three payee_info form fields go to the server.
        HttpUtils.post(this, "/api/orders/create_ali_user", null, config, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // getString throws JSONException when the key is absent. The exception is
                    // caught and only logged, so the user stays on this form.
                    String ali_transfer_order_id = jsonObject.getString("ali_transfer_order_id");
                    LogUtil.d(ali_transfer_order_id);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("account", et_account.getText().toString().trim());
                    params.put("_id", ali_transfer_order_id);
                    // BindAliPayOtherPriceVerActivity reads the "account" and "_id" extras; that
                    // screen masks the account and sends _id for verification.
                    openActivityFinish(BindAliPayOtherPriceVerActivity.class, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "请稍后");
    }


}
