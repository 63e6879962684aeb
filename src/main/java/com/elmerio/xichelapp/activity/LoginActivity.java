/*
 * Entry screen that decides, on launch, between the lead screen, auto-login, a config refresh,
 * restarting a data sync, or a manual username and password login. Login gets an access token from
 * the server, caches it with an expiry, and stores appid and appsecret in static Constants,
 * SharedPreferences and a "config" file. It then starts DataUpdateService instead of opening the
 * main screen. The service reports back through onProgress, which this activity registers in
 * onResume and clears in onDestroy. State 2 turns on push and opens MimiActivity; state -1 stores
 * a "dataupdate" flag, so the next launch restarts the sync instead of auto-logging in.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.igexin.sdk.PushManager;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.MultiClickListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.service.DataUpdateService;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.service.GeTuiPushService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.WaitDialogWithProgress;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements DataUpdateService.SycnCallBack2 {

    private ClearEditText et_name;
    private ClearEditText et_pass;
    private TextView tv_active;
    private TextView tv_state;
    private ImageView tv_logo;
    /**
     * Shared application cache holding access_token (with expiry), access_token_OLD and the last
     * username; set in initView.
     */
    private ACache cache;
    private TextView tv_retrieve;
    /**
     * Created only when a sync starts, in controlLogin or login; onProgress relies on it being set
     * by then.
     */
    private WaitDialogWithProgress waitDialogWithProgress;

    /**
     * Message what 0 shows a sync-failure toast; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort(LoginActivity.this, "数据同步失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String lead = (String) SPUtil.get(this,"lead","");
        // With no "lead" preference the lead screen opens and this activity finishes without
        // setting a layout or running the setup below.
        if (StringUtils.isBlank(lead)){
            Intent intent = new Intent(this,LeadShowActivity.class);
            startActivity(intent);
            finish();
        }else{
            setContentView(R.layout.activity_login);

            // initView must run before controlLogin, because it assigns cache, which controlLogin
            // reads first.
            initView();
            controlActive();
            controlLogin();
            // Starts an update check; both callbacks are empty, so the result does not affect this
            // screen.
            test();
        }
    }

    private void test() {
        DPUtil.checkForUpdate(this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFailed(String error) {

            }
        });
    }

    /**
     * 登录控制
     */
    private void controlLogin() {
        String access_token = cache.getAsString("access_token");
        // Auto-login needs appid, appsecret and a cached token; the token entry vanishes when its
        // cache expiry passes, which forces a manual login.
        if (!StringUtils.isBlank(Constants.appid) && !StringUtils.isBlank(Constants.appsecret) && !StringUtils.isBlank(access_token)) {
            // The "" + prefix turns a null preference into a string. A non-blank "dataupdate"
            // means an earlier sync reported state -1, so the sync is started again instead.
            String s =  "" + SPUtil.get(this,"dataupdate","");
            if(StringUtils.isBlank(s)){
                // The literal "appsecret" is what login stores when the response has no appsecret
                // field; in that case the real secret is fetched before entering the main screen.
                if ("appsecret".equals(Constants.appsecret)){
                    refreshAppsecret();
                }else{
                    //自动登录
                    Intent intent = new Intent(this, MimiActivity.class);
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                    finish();
                }
            }else {
                //同步
                Intent intents = new Intent(this, DataUpdateService.class);
                startService(intents);
                waitDialogWithProgress = new WaitDialogWithProgress(this, R.style.DialogWait);
                waitDialogWithProgress.show();
            }
        }
    }

    private void refreshAppsecret() {
        final Dialog dialog = DialogUtil.getWaitDialog(this,"配置更新中");
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appid",Constants.appid);
        final String access_token = cache.getAsString("access_token");
        String timestamp = DateUtil.phpTime(System.currentTimeMillis());
        // The signature is the SHA-1 of token + appid + timestamp, and all four values are sent in
        // the query string.
        String signature = DecriptUtil.SHA_1(access_token+Constants.appid+timestamp);
        String url = Constants.DEFAULT_HOST + Constants.API_LIGHT_GET_APPSECRET + "?appid=" +Constants.appid +"&access_token="+access_token+"&timestamp="+timestamp+"&signature="+signature;
        FinalHttp http = new FinalHttp();
        http.get(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject res = new JSONObject(o.toString());
                    // The response overwrites the static values used for the rest of this process,
                    // and SPUtil keeps them in preferences.
                    Constants.appid = res.getString("appid");
                    Constants.appsecret = res.getString("appsecret");
                    SPUtil.put(LoginActivity.this,"appid",Constants.appid);
                    SPUtil.put(LoginActivity.this,"appsecret",Constants.appsecret);
                    // The config file holds "appid&appsecret" and is written only when appid is
                    // not blank. An IOException is only logged, so entering the main screen still
                    // goes ahead.
                    File file = new File(FileUtil.getMimiDir()+"config");
                    try {
                        if (!file.exists()){
                            file.createNewFile();
                        }
                        if (!StringUtils.isBlank(Constants.appid)){
                            FileUtil.writeFileSdcardFile(file.getAbsolutePath(),Constants.appid+"&"+Constants.appsecret);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //自动登录
                    dialog.dismiss();
                    Intent intent = new Intent(LoginActivity.this, MimiActivity.class);
                    startActivity(intent);
                    AnimUtil.leftOut(LoginActivity.this);
                    finish();
                } catch (Exception e) {
                    ToastUtil.showShort(LoginActivity.this, "数据异常，请重试！");
                    e.printStackTrace();
                    dialog.dismiss();
                }
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A network failure only closes the dialog, with no toast, and the screen stays on
                // login.
                dialog.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    private void initView() {
        cache = MimiApplication.getCache();
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_pass = (ClearEditText) findViewById(R.id.et_pass);
        tv_active = (TextView) findViewById(R.id.tv_active);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_logo = (ImageView) findViewById(R.id.tv_logo);
        tv_retrieve = (TextView) findViewById(R.id.tv_retrieve);
        // Prefills the username cached by the last successful login.
        String name = cache.getAsString("username");
        if (!StringUtils.isBlank(name)) {
            et_name.setText(name);
        }
    }

    /**
     * 激活控制
     */
    private void controlActive() {

        // ActivateActivity is reached only through the MultiClickListener wrapper, built with
        // tv_active and a count of 5.
        tv_active.setOnClickListener(new MultiClickListener(this, tv_active, 5, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(LoginActivity.this, ActivateActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(LoginActivity.this);
            }
        }));
        tv_retrieve.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(LoginActivity.this, RetrieveActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 登录
     */
    public void login(View view) {

        // Both fields are trimmed, so input of only spaces counts as empty.
        final String name = et_name.getText().toString().trim();
        String pass = et_pass.getText().toString().trim();
        if (StringUtils.isBlank(name)) {
            ToastUtil.showShort(this, "请输入用户名！");
        } else if (StringUtils.isBlank(pass)) {
            ToastUtil.showShort(this, "请输入密码！");
        } else {
            FinalHttp http = new FinalHttp();
            String timestamp = DateUtil.phpTime(System.currentTimeMillis());
            // The signature is the SHA-1 of password + timestamp + username. Name and password are
            // passed through DataUtil.urlChange before they go into the query string.
            String signature = DecriptUtil.SHA_1(pass+timestamp+name);
            String url = Constants.DEFAULT_HOST + Constants.API_LIGHT_ACCESS_TOKEN + "?username=" +DataUtil.urlChange(name) +"&password="+DataUtil.urlChange(pass)+"&timestamp="+timestamp+"&signature="+signature;

            AjaxParams postParams = new AjaxParams();
            // The POST body carries device details: type "3", device name, OS, IMEI, Android id
            // and a device id.
            postParams.put("type" , "3");
            postParams.put("name", Utils.getDeviceName());
            postParams.put("system", "Android");
            postParams.put("system_version", Utils.getOS());
            postParams.put("imei", Utils.getImieStatus(LoginActivity.this));
            postParams.put("android_id", Utils.getAndroidId(LoginActivity.this));
            postParams.put("unique_id", Utils.getDeviceId(LoginActivity.this));

            final Dialog dialogWait = DialogUtil.getWaitDialog(this, "正在登录");
            if (!(dialogWait instanceof Dialog)) {
                dialogWait.show();
            } else {
                VdsAgent.showDialog(dialogWait);
            }
            http.post(url, postParams, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object s) {
                    try {

                        JSONObject res = new JSONObject(s.toString());

                        // rt equal to 1 means success; any other value is handled through
                        // error_code below.
                        if (res.getInt("rt") == 1) {
                            String access_token = res.getString("access_token");
                            int expires_in = res.getInt("expires_in");
                            // The cached token expires one day before the server's expiry; for
                            // example, expires_in 604800 gives a cache life of 518400 seconds.
                            // That way auto-login stops while the token is still valid on the
                            // server.
                            cache.put("access_token", access_token, expires_in - 24 * 3600);
                            // Also kept with no expiry, so a copy remains after the timed entry is
                            // gone.
                            cache.put("access_token_OLD", access_token);
                            cache.put("username", name);
                            Constants.appid = res.getString("appid");
                            try {
                                // A response without appsecret makes getString throw. The literal
                                // "appsecret" is then stored, and controlLogin later treats that
                                // as a reason to call refreshAppsecret.
                                Constants.appsecret = res.getString("appsecret");
                            } catch (Exception e) {
                                Constants.appsecret = "appsecret";
                            }
                            SPUtil.put(LoginActivity.this,"appid",Constants.appid);
                            SPUtil.put(LoginActivity.this,"appsecret",Constants.appsecret);
                            File file = new File(FileUtil.getMimiDir()+"config");
                            try {
                                if (!file.exists()){
                                    file.createNewFile();
                                }
                                if (!StringUtils.isBlank(Constants.appid)){
                                    FileUtil.writeFileSdcardFile(file.getAbsolutePath(),Constants.appid+"&"+Constants.appsecret);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            //同步
                            Intent intents = new Intent(LoginActivity.this, DataUpdateService.class);
                            startService(intents);
                            waitDialogWithProgress = new WaitDialogWithProgress(LoginActivity.this, R.style.DialogWait);
                            waitDialogWithProgress.show();
                        } else {
                            // 10006 and 10010 get fixed messages; any other code shows the
                            // server's error_message.
                            switch (res.getInt("error_code")) {
                                case 10006:
                                    ToastUtil.showShort(LoginActivity.this, "密码错误");
                                    break;
                                case 10010:
                                    ToastUtil.showShort(LoginActivity.this, "用户不存在或者密码错误");
                                    break;
                                default:
                                    ToastUtil.showShort(LoginActivity.this, res.getString("error_message"));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(LoginActivity.this, "数据异常，请重试！");
                        e.printStackTrace();
                    }
                    dialogWait.dismiss();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A transport failure always shows a timeout toast, whatever errorNo says.
                    ToastUtil.showShort(LoginActivity.this, "请求超时，请重试！");
                    dialogWait.dismiss();
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // The status text reflects only whether appid and appsecret are set in Constants.
        if (!StringUtils.isBlank(Constants.appid) && !StringUtils.isBlank(Constants.appsecret)) {
            tv_state.setText("设备已激活");
        } else {
            tv_state.setText("设备未激活");
        }
        // The callback is registered here and cleared only in onDestroy, not in onPause, so
        // progress still arrives while the screen is in the background.
        DataUpdateService.setSycnCallBack2(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        DataUpdateService.setSycnCallBack2(null);
        super.onDestroy();
    }

    @Override
    public void onProgress(int state, int currect) {
        // State 2 starts push (service, intent service, then turn on) before moving to the main
        // screen and finishing.
        if (state == 2){
            PushManager.getInstance().initialize(this, GeTuiPushService.class);
            PushManager.getInstance().registerPushIntentService(this, GeTuiIntentService.class);
            PushManager.getInstance().turnOnPush(this);

            //注册完成后 直接登录
            Intent intent = new Intent(this, MimiActivity.class);
            startActivity(intent);
            AnimUtil.leftOut(this);
            finish();
        }else if(state == -1){
            // Uses the application context so the flag is saved even if this activity is
            // finishing.
            SPUtil.put(MimiApplication.getInstance(),"dataupdate","update");
        }
        // Runs for every state, including after finish for state 2, so the dialog always gets the
        // latest state and count.
        waitDialogWithProgress.updateProgress(state, currect);
    }
}
