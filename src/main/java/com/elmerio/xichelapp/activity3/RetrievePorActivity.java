/*
 * Confirms the logged-in shop user's phone with a verification code on the forgot-password screen
 * and hands the outcome back to the calling activity. The number comes from Variable's current
 * shop user and is only displayed. getCode asks for a code through HttpUtils, and the shared
 * handler runs the same 60-second resend countdown as RetrieveActivity, driven by field i.
 * requestNext checks the typed code with the server and on success finishes with result type
 * "init"; leaving by back finishes with type "set" instead.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_retrieve_por)
public class RetrievePorActivity extends BaseActivity {
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.btn_getcode)
    private Button btn_getcode;
    @ViewInject(R.id.et_phone)
    private TextView et_phone;

    private String mobile;

    private Context context;

    /**
     * Same what-codes as in RetrieveActivity minus -2: 0 shows seconds left, 1 re-enables the
     * button, -1 toasts a fetch failure, and 2 sets i to 60 and starts a thread that posts 0 once
     * a second until i reaches 0, then posts 1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btn_getcode.setText("重新获取(" + i + "s)");
                    break;
                case 1:
                    btn_getcode.setClickable(true);
                    btn_getcode.setBackgroundResource(R.drawable.bac_solid_green);
                    btn_getcode.setText("重新获取");
                    break;
                case -1:
                    ToastUtil.showShort(context, "获取失败!");
                    break;
                case 2:
                    btn_getcode.setClickable(false);
                    btn_getcode.setBackgroundResource(R.drawable.bac_solid_gray);
                    i = 60;
                    // 开线程来倒数
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (i > 0) {
                                try {
                                    handler.sendEmptyMessage(0);
                                    Thread.sleep(1000);
                                    i--;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * Seconds left before another code may be requested; shared with the countdown thread, hence
     * volatile, and 0 when idle.
     */
    private volatile int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("忘记密码");
        // Needs a shop with a user already loaded in Variable; this one mobile is used both to
        // request and to verify the code.
        mobile = Variable.getShop().getUser().getUsername();
        et_phone.setText(mobile);
    }

    @Override
    protected void onDestroy() {
        // Zeroing i ends the countdown loop at its next check, and clearing the queue drops
        // pending view updates.
        i = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * xUtils binds clicks on both buttons to this method, and the view id picks the action.
     */
    @Event(value = {R.id.btn_next, R.id.btn_getcode})
    private void onbtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                requestNext();
                break;
            case R.id.btn_getcode:
                getCode();
                break;
        }
    }

    private void requestNext() {
        String verifycode = et_code.getText().toString();
        if (StringUtils.isBlank(verifycode)) {
            ToastUtil.showShort(context, "请输入验证码");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("verifycode", verifycode);
        HttpUtils.get(context, "/api/shops/verify_code", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object msg) {
                // Any success returns RESULT_OK with type "init" to the caller and closes this
                // screen; the reply body is not inspected.
                Intent intent = new Intent();
                intent.putExtra("type", "init");
                RetrievePorActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showShort(context, "验证码不正确");
                // A wrong code re-enables the resend button only when no countdown is running, so
                // a live countdown keeps its remaining seconds.
                if (i <= 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    public void getCode() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        final Dialog dialog = DialogUtil.getWaitDialog(this, "正在获取");
        dialog.show();
        VdsAgent.showDialog(dialog);
        // Only the mobile is sent as a parameter; HttpUtils builds the request from the endpoint
        // and the map.
        HttpUtils.get(context, Constants.API_SEND_MOBILE_LOGIN_VERIFYCODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object msg) {
                try {
                    JSONObject json = new JSONObject(msg.toString());
                    int rt = json.getInt("rt");
                    // rt 1 starts the countdown, error_code 10010 gets its own toast, and any
                    // other code or unparsable reply posts -1; the dialog closes in every case.
                    if (rt == 1) {
                        handler.sendEmptyMessage(2);
                    } else {
                        if (json.getInt("error_code") == 10010) {
                            ToastUtil.showShort(context, "用户名不正确");
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A transport failure only closes the dialog, with no toast and no countdown.
                dialog.dismiss();
            }
        });
    }

    @Override
    public void back(View v) {
        // Routes back(View) through onBackPressed so it also returns type "set".
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // setResult must run before super.onBackPressed, which finishes the activity, so the
        // caller receives type "set" instead of the default canceled result.
        Intent intent = new Intent();
        intent.putExtra("type", "set");
        RetrievePorActivity.this.setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

}
