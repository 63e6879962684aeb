/*
 * Final step of manual binding, where the user enters the amount of a transfer received in the
 * bound account. The screen masks the account from the intent and shows a custom keyboard dialog
 * tied to the amount field. It sends the amount with the transfer order id to verify_ali_user and
 * closes on success.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_alipay_other_price_ver)
public class BindAliPayOtherPriceVerActivity extends BaseActivity {

    @ViewInject(R.id.notify)
    private TextView notify;

    @ViewInject(R.id.et_price)
    private EditText et_price;

    @ViewInject(R.id.btn_sure)
    private TouchImageButton btn_sure;

    private Dialog keyboardDialog;
    /**
     * The transfer order id from the "_id" extra; btnSure refuses to send a request when it is
     * blank.
     */
    private String _id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle("输入验证金额");
        Intent intent = getIntent();
        if (intent != null) {
            String account = intent.getStringExtra("account");
            _id = intent.getStringExtra("_id");
            // Keeps the first three and the last four characters, so "12345678901" gives "123" +
            // "****" + "8901".
            String one = account.substring(0, 3);
            String two = account.substring(account.length() - 4, account.length());
            String ti = one + "****" + two;
            notify.setText("请查看" + ti + getResources().getString(R.string.bind_aliPay_other_price_ver_notify));
        }

        // The system keyboard is hidden so that input comes only from the dialog keyboard, which
        // DialogUtil binds to et_price; both of its callbacks are empty.
        Utils.hideSystemSoftInput(this, et_price);
        keyboardDialog = DialogUtil.keyBoardAliDialog(this, et_price, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
        et_price.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch reopens the dialog, since it may have been dismissed.
                // VdsAgent.showDialog is passed the dialog right after it is shown.
                keyboardDialog.show();
                VdsAgent.showDialog(keyboardDialog);
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally.
                return false;
            }
        });
        // The keyboard opens as soon as the screen appears, without waiting for a touch.
        keyboardDialog.show();
        VdsAgent.showDialog(keyboardDialog);
    }

    @Event(R.id.btn_sure)
    private void btnSure(View v) {
        if (StringUtils.isBlank(et_price.getText().toString().trim())) {
            ToastUtil.showShort(this,"请输入金额");
            return;
        }
        if (StringUtils.isBlank(_id)) {
            ToastUtil.showShort(this,"订单金额不存在");
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ali_transfer_order_id", _id);
        paramsMap.put("trans_amount", et_price.getText().toString().trim());
        // A GET with the order id and the trimmed amount; on failure the screen stays open so the
        // user can enter the amount again.
        HttpUtils.get(this, "/api/orders/verify_ali_user", paramsMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "请稍后");
    }
    @Event(R.id.callMobile)
    private void callMobile(View v) {
        Utils.callPhone(this, "13000000000");
    }
}
