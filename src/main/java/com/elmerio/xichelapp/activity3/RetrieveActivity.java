/*
 * Lets a user reset a forgotten password by phone number in two steps: getCode asks the server for
 * a verification code, and operator submits the phone, code and new password. Each request builds
 * a GET URL from a timestamp and a SHA-1 signature, shows a wait dialog and calls xUtils. Results
 * reach the screen as toasts or as what-codes posted to the shared handler, which also runs the
 * 60-second resend countdown held in field i. onDestroy zeroes i, which ends that countdown loop,
 * and drops queued messages.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_retrieve)
public class RetrieveActivity extends BaseActivity {
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.btn_getcode)
    private Button btn_getcode;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_newpass)
    private EditText et_newpass;
    @ViewInject(R.id.et_newpass2)
    private EditText et_newpass2;

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity, the main
     * thread, and every case may touch views. What codes: 0 shows the seconds left, 1 re-enables
     * the button, -1 and -2 toast a fetch or change failure, and 2 starts the countdown.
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
                    ToastUtil.showShort(RetrieveActivity.this, "获取失败!");
                    break;
                case -2:
                    ToastUtil.showShort(RetrieveActivity.this, "修改失败!");
                    break;
                case 2:
                    btn_getcode.setClickable(false);
                    btn_getcode.setBackgroundResource(R.drawable.bac_solid_gray);
                    // Reset before the thread starts so each successful request restarts a full
                    // 60-second wait; the button stays gray and unclickable until message 1
                    // arrives.
                    i = 60;
                    // 开线程来倒数
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs off the main thread and only posts messages. Starting at 60 it
                            // posts 0 sixty times, one second apart, then posts 1. An interrupted
                            // sleep skips that decrement and the loop goes round again.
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
     * Seconds left in the countdown, written by both the main thread and the countdown thread;
     * volatile so each sees the other's writes. Zero means no countdown is running.
     */
    private volatile int i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Zeroing i makes the countdown loop exit at its next check, and removing all callbacks
        // and messages drops view updates already queued for this activity.
        i = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        initTitle("忘记密码");
    }

    public void getCode(View view) {
        // During a countdown the button is unclickable, so taps then do nothing; only taps before
        // the first request or after message 1 send a request.
        if (view.isClickable()) {
            final String mobile = et_phone.getText().toString().trim();
            if (StringUtils.isBlank(mobile)) {
                ToastUtil.showShort(this, "请填写手机号");
                return;
            }
            // The signature is DecriptUtil.SHA_1 over the raw mobile followed by the timestamp,
            // while the URL carries mobile through DataUtil.urlChange; the same timestamp string
            // must go into both the signature and the query.
            String timestamp = DateUtil.phpTime(System.currentTimeMillis());
            String signature = DecriptUtil.SHA_1(mobile + timestamp);
            final String newUrl = Constants.DEFAULT_HOST + Constants.API_SEND_MOBILE_LOGIN_VERIFYCODE + "?mobile=" + DataUtil.urlChange(mobile) + "&timestamp=" + timestamp + "&signature=" + signature;

            final Dialog dialog = DialogUtil.getWaitDialog(this, "正在获取");
            dialog.show();
            VdsAgent.showDialog(dialog);
            RequestParams params = new RequestParams(newUrl);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        LogUtil.d(result);
                        JSONObject json = new JSONObject(result);
                        int rt = json.getInt("rt");
                        // rt 1 means the code was sent and starts the countdown. Otherwise
                        // error_code 10010 gets its own toast, and any other code, or a reply that
                        // is not JSON or lacks rt or error_code, posts -1. The dialog is dismissed
                        // afterwards in every case.
                        if (rt == 1) {
                            handler.sendEmptyMessage(2);
                        } else {
                            if (json.getInt("error_code") == 10010) {
                                ToastUtil.showShort(RetrieveActivity.this, "用户名不存在");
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
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Request errors and cancellation both end in the generic fetch-failure toast
                    // and close the dialog.
                    LogUtil.d(ex.toString());
                    handler.sendEmptyMessage(-1);
                    dialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    handler.sendEmptyMessage(-1);
                    dialog.dismiss();
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }


    /**
     * Validates the form in field order and stops at the first problem with a toast: phone, code,
     * a trimmed password of at least six characters, a non-blank confirmation, then equality. For
     * example "12345" fails the length check before the confirmation is looked at.
     */
    public void operator(View view) {
        final String mobile = et_phone.getText().toString().trim();
        if (StringUtils.isBlank(mobile)) {
            ToastUtil.showShort(this, "请输入手机号");
            return;
        }

        final String verifycode = et_code.getText().toString().trim();
        if (StringUtils.isBlank(verifycode)) {
            ToastUtil.showShort(this, "请输入验证码");
            return;
        }

        String pass = et_newpass.getText().toString().trim();
        if (StringUtils.isBlank(pass) || pass.length() < 6) {
            ToastUtil.showShort(this, "请输入六位以上密码");
            return;
        }

        String pass2 = et_newpass2.getText().toString().trim();
        if (StringUtils.isBlank(pass2)) {
            ToastUtil.showShort(this, "请再次输入新密码");
            return;
        }

        if (!pass2.equals(pass)) {
            ToastUtil.showShort(this, "两次密码不一致");
            return;
        }

        final String timestamp = DateUtil.phpTime(System.currentTimeMillis());
        // This signature covers mobile, password, timestamp and code concatenated in that order,
        // unlike getCode's; the URL sends each value separately, passing mobile, code and password
        // through DataUtil.urlChange.
        String signature = DecriptUtil.SHA_1(mobile + pass + timestamp + verifycode);
        String api = Constants.DEFAULT_HOST + Constants.API_API_REST_LOGIN_PASSWORD + "?mobile=" + DataUtil.urlChange(mobile) + "&timestamp=" + timestamp + "&signature=" + signature + "&verifycode=" + DataUtil.urlChange(verifycode) + "&password="
                + DataUtil.urlChange(pass);

        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        RequestParams params = new RequestParams(api);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Closed before parsing, so every reply that reaches onSuccess closes the dialog
                // whatever the result.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    int rt = json.getInt("rt");
                    // On rt 1 the screen is left through onBackPressed and a success toast is
                    // shown; error codes 10010 and 10027 get their own toasts, and any other code
                    // or unparsable reply posts -2.
                    if (rt == 1) {
                        onBackPressed();
                        ToastUtil.showShort(RetrieveActivity.this, "修改成功!");
                    } else {
                        int errorCode = json.getInt("error_code");
                        // 用户不存在
                        if (errorCode == 10010) {
                            ToastUtil.showShort(RetrieveActivity.this, "用户名不存在");
                        } else if (errorCode == 10027) {
                            ToastUtil.showShort(RetrieveActivity.this, "验证码错误");
                        } else {
                            handler.sendEmptyMessage(-2);
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(-2);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors post -2 for the generic change-failure toast and close the
                // dialog.
                handler.sendEmptyMessage(-2);
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
