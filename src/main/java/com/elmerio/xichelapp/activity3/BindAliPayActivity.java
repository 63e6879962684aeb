/*
 * Lets a shop bind its Alipay account through the Alipay SDK's authorization flow. On create it
 * fetches the shop's Alipay config from the server into four fields. On button press bindAliPay
 * reads those fields, builds and signs an auth request, and runs authV2 on a worker thread. The
 * result comes back to the main thread through mHandler. On success the user id and auth code are
 * posted to the server and the screen closes; otherwise a failure dialog appears. A second button
 * switches to manual account binding.
 */
package com.elmerio.xichelapp.activity3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.AliConfig;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.aliUtis.AuthResult;
import com.elmerio.xichelapp.utils.aliUtis.OrderInfoUtil2_0;
import com.elmerio.xichelapp.view.DialogView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_bind_alipay)
public class BindAliPayActivity  extends BaseActivity {


    // 商户PID
    private String PID = "";

    // 商户appId
    private String APPID = "";

    // 商户的id
    private String TARGET_ID = "";

    // 商户私钥
    private String RSA2_PRIVATE = "";
    /**
     * Used only when RSA2_PRIVATE is empty, in which case bindAliPay's rsa2 flag selects the older
     * RSA signing mode.
     */
    public static final String RSA_PRIVATE = "";

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The what code that marks auth results sent from the worker thread to mHandler; the handler's
     * switch acts on this value alone.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The request is asynchronous, so the four config fields stay unset until it answers; a
        // bind pressed before then takes the missing-parameter path.
        getData();
    }

    private void initView() {
        initTitle("绑定支付宝");
    }

    private void getData() {
        HttpUtils.get(this, "/api/shops/get_ali_authorization_config", null, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Expects a JSON body with a "config" object, which Gson maps to AliConfig. If
                    // Gson yields null, the fields keep their earlier values.
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONObject config = jsonObject.getJSONObject("config");
                    Gson gson = new Gson();
                    AliConfig aliConfig = gson.fromJson(config.toString(), AliConfig.class);
                    if (aliConfig != null) {
                        APPID = aliConfig.getApp_id();
                        PID = aliConfig.getPid();
                        TARGET_ID = aliConfig.getTarget_id();
                        RSA2_PRIVATE = aliConfig.getPrivate_key();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without a parseable config the screen cannot bind, so a malformed body or a
                    // missing "config" key closes it.
                    finish();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                finish();
            }
        }, "请稍后");
    }

    @Event(R.id.bindAliBtn)
    private void userBtn(View v) {
        bindAliPay();
    }

    protected void bindAliPay() {
        // If a value is missing, the user sees a toast and the config is requested again; the user
        // has to press the button once more after it arrives.
        if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(APPID)) {
            ToastUtil.showShort(this,"缺少参数");
            getData();
            return;
        }
        // Passing this check means at least one signing key and a target id are present.
        if ((TextUtils.isEmpty(RSA2_PRIVATE) && TextUtils.isEmpty(RSA_PRIVATE))
                || TextUtils.isEmpty(TARGET_ID)) {
            ToastUtil.showShort(this,"缺少参数");
            getData();
            return;
        }

        // If rsa2 is true, RSA2_PRIVATE has text; if false, RSA2_PRIVATE is empty, so the check
        // above required RSA_PRIVATE to have text. Either way, the key chosen below is non-empty.
        boolean rsa2 = (RSA2_PRIVATE.length() > 0);
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(PID, APPID, TARGET_ID, rsa2);
        // The same map is serialized here and signed below, so the query string and the signature
        // cover identical parameters; authInfo joins the two with "&".
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

        String privateKey = rsa2 ? RSA2_PRIVATE : RSA_PRIVATE;
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        final String authInfo = info + "&" + sign;
        Runnable authRunnable = new Runnable() {

            // authV2 blocks while the SDK's auth UI runs, so it runs on this thread, and the
            // result map is handed to mHandler.
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(BindAliPayActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The AuthResult argument is not read, and both dialog buttons do nothing beyond closing the
     * hint.
     */
    private static void showAlert(final Context ctx, final AuthResult msg) {
        DialogView.hintDialog(ctx, "授权失败", "授权失败，请重试", new ConfirmCallBack() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onOKClick() {

            }
        });
    }

    /**
     * Posts the auth code as a parameter, plus payee fields of type ALIPAY_USER_ID with an empty
     * name. The manual flow uses the same endpoint with ALIPAY_LOGON_ID.
     */
    private static void createInfo(final Context ctx, String user_id, String auth_code) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", auth_code);
        HashMap<String, Object> config = new HashMap<>();
        config.put("payee_info[identity_type]", "ALIPAY_USER_ID");
        config.put("payee_info[identity]", user_id);
        config.put("payee_info[name]", "");
        HttpUtils.post(ctx, "/api/orders/create_ali_user", paramsMap, config, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // This cast requires ctx to be a BindAliPayActivity; the only caller, mHandler,
                // passes the activity itself.
                BindAliPayActivity activity = (BindAliPayActivity) ctx;
                activity.finish();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "请稍后");
    }

    @Event(R.id.bindAliOtherBtn)
    private void otherBtn(View v) {
        // Replaces this screen rather than stacking on it.
        openActivityFinish(BindAliPayOtherActivity.class, null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code and user id read here are the values createInfo sends to
                        // the server.
                        LogUtil.d(authResult.getAuthCode().toString());
                        createInfo(BindAliPayActivity.this, authResult.getUser_id(), authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(BindAliPayActivity.this, authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


}
