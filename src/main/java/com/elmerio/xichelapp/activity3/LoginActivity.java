/*
 * Runs the merchant login screen. On create it restores the last user name and skips to
 * MimiSaasActivity when a cached access token and app credentials already exist. On first run it
 * shows a privacy protocol dialog after a short delay: agreeing starts the deferred SDK, push,
 * location and receiver setup, and refusing opens a confirm dialog that can close the app. The
 * login button checks the inputs, the agreement checkbox and the phone-state permission, then
 * posts a signed request whose reply fills Constants, Variable, the ACache and a config file. The
 * cache key agree_privacy_protocol is shared by both dialogs, the checkbox and login.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.rp.RPSDK;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.MultiClickListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.receiver.ScreenReceiver;
import com.elmerio.xichelapp.service.MimiService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.DeviceUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PermissionUtil;
import com.elmerio.xichelapp.utils.QiFishApiUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.TTSUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.interceptor.InterceptorManager;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Also receives soft-keyboard show and hide events from layout_bac through onSizeChange,
 * registered in initView.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {

    @ViewInject(R.id.layout_bac)
    private InputMethodRelativeLayout layout_bac;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.tv_active)
    private TextView tv_active;
    @ViewInject(R.id.tv_logo)
    private ImageView tv_logo;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @ViewInject(R.id.et_pass)
    private EditText et_pass;
    @ViewInject(R.id.tv_bottom_text)
    private TextView tv_bottom_text;
    @ViewInject(R.id.checkBox)
    private CheckBox checkBox;
    @ViewInject(R.id.platform_xy)
    private TextView platform_xy;
    /**
     * Assigned from MimiApplication.getCache() in initView and null before that, so controlLogin
     * and the login reply handler depend on initView having run first.
     */
    private ACache cache;
    private Context context;
    /**
     * Created on the first showProtocolDialog call and reused when the confirm dialog sends the
     * user back, so its click and dismiss listeners are set again on each show.
     */
    private Dialog protocolDialog;
    /**
     * The only permission checked before login; dealPermissions requests it with code 0, which is
     * the code onRequestPermissionsResult matches.
     */
    String[] permissions = new String[]{"android.permission.READ_PHONE_STATE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = LoginActivity.this;
        // initView must come before controlLogin, which reads the cache field that initView sets;
        // controlLogin may finish the activity, but test still runs after it.
        initView();
        controlActive();
        controlLogin();
        test();
    }

    /**
     * Starts an update check whose results are ignored, then decides whether the privacy protocol
     * dialog is needed: a missing has_show_protocol_dialog entry means consent was never given,
     * and the dialog is posted 300 ms later on layout_bac's queue instead of being shown during
     * onCreate.
     */
    private void test() {
        DPUtil.checkForUpdate(LoginActivity.this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFailed(String message) {
            }
        });
        String has_show_protocol_dialog = MimiApplication.getCache().getAsString("has_show_protocol_dialog");
        // Only the agree button writes this key while it is missing, so the dialog comes back on
        // each launch until the user agrees; with no layout_bac no dialog is shown.
        if (has_show_protocol_dialog == null) {
            if (layout_bac != null) {
                layout_bac.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showProtocolDialog();
                    }
                }, 300);
            }
        } else {
            MimiApplication.getCache().put("has_show_protocol_dialog", "true");
        }
    }

    /**
     * Requests READ_PHONE_STATE with code 0, posted 300 ms later through layout_bac when it exists
     * and called at once otherwise; the answer is expected in onRequestPermissionsResult, which
     * then calls login().
     */
    private void dealPermissions() {
        if (layout_bac != null) {
            layout_bac.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPermission(0, permissions);
                }
            }, 300);
        } else {
            requestPermission(0, permissions);
        }
    }

    private void showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = DialogView.protocolDialog(context);
        }
        // Refusing records agree_privacy_protocol as "false" and opens the confirm dialog, which
        // can either reopen this dialog or close the app.
        protocolDialog.findViewById(R.id.tv_no_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                protocolDialog.dismiss();
                MimiApplication.getCache().put("agree_privacy_protocol", "false");
                showProtocolConfirmDialog();
            }
        });
        protocolDialog.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreement sets both cache flags so later launches skip the dialog, then starts
                // location, analytics, the service, push, the screen receiver and the remaining
                // SDKs, all after consent and not at startup.
                MimiApplication.init();
                MimiApplication.getCache().put("agree_privacy_protocol", "true");
                MimiApplication.getCache().put("has_show_protocol_dialog", "true");
                String channel;
                // The analytics channel is the shop name when Variable holds a shop with a
                // non-blank name; otherwise a fixed default name is used.
                if (Variable.getShop() != null && !StringUtils.isBlank(Variable.getShop().getName())) {
                    channel = Variable.getShop().getName();
                } else {
                    channel = "米米养车";
                }
                MimiApplication.getInstance().startLocation();
                GrowingIO.startWithConfiguration(MimiApplication.getInstance(), new Configuration()
                        .trackAllFragments()
                        .setChannel(channel)
                        .setDebugMode(false)
                        .setTestMode(false));
                // MimiService is started only when Variable already holds a non-blank appid.
                if (StringUtils.isNotBlank(Variable.getAppid())) {
                    Intent intent = new Intent(MimiApplication.getInstance(), MimiService.class);
                    startService(intent);
                }
                checkReceiver();
                openScreenListener();
                delayInitOption();
                // Dismissing fires the dismiss listener below, which ticks checkBox because the
                // flag was just set to "true".
                protocolDialog.dismiss();
            }
        });
        // Runs on every dismissal, whichever button caused it: checkBox is cleared only when the
        // stored flag is exactly "false", so a missing flag leaves it ticked.
        protocolDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                String agree_privacy_protocol = MimiApplication.getCache().getAsString("agree_privacy_protocol");
                checkBox.setChecked(!"false".equals(agree_privacy_protocol));
            }
        });
        protocolDialog.show();
    }

    /**
     * Setup deferred until consent; every SDK here receives the application instance rather than
     * this activity. The speech SDK is created only when TTSUtils.TTSTYPE equals 1.
     */
    private void delayInitOption() {
        if (TTSUtils.TTSTYPE == 1) {
            SpeechUtility.createUtility(MimiApplication.getInstance(), "appid=IFLYTEK_APP_ID");
        }
        initTXWebView();
        initSoundPool();
        BitmapUtil.initBitmap(MimiApplication.getInstance());
        InterceptorManager.getManager().init(MimiApplication.getInstance());
        RPSDK.initialize(MimiApplication.getInstance());
        QiFishApiUtil.initSDK(MimiApplication.getInstance());
    }

    /**
     * Starts the X5 web engine setup; both callbacks are empty, so nothing here waits for it or
     * reacts when it finishes.
     */
    private void initTXWebView() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(MimiApplication.getInstance(), cb);
    }

    private void initSoundPool() {
        // Replaces the pool shared through MimiApplication.soundPool: at most 6 simultaneous
        // streams on the system stream, with the beep sound loaded at priority 1.
        MimiApplication.soundPool = new SoundPool(6, AudioManager.STREAM_SYSTEM, 0);
        MimiApplication.soundPool.load(MimiApplication.getInstance(), R.raw.beep, 1);
    }

    /**
     * Registered on the application context for screen on and off, so the receiver is not tied to
     * this activity; nothing in this class unregisters it.
     */
    private void openScreenListener() {
        ScreenReceiver mScreenListener = new ScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        MimiApplication.getInstance().registerReceiver(mScreenListener, screenFilter);
    }

    /**
     * Turns push on, then starts a background thread that checks every 60 seconds whether push is
     * still on and initializes and turns it on again if not. The SDK's debug output is routed to
     * LogUtil.
     */
    private void checkReceiver() {
        PushManager.getInstance().initialize(MimiApplication.getInstance());
        PushManager.getInstance().turnOnPush(MimiApplication.getInstance());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // keep checking the push service every minute, restarting the loop after any error
                while (true) {
                    // Any exception ends the inner loop and is swallowed; the outer loop then
                    // starts checking again at once, without the 60-second sleep.
                    try {
                        while (true) {
                            boolean status = PushManager.getInstance().isPushTurnedOn(MimiApplication.getInstance());
                            LogUtil.d("getui" + status);
                            if (!status) {
                                PushManager.getInstance().initialize(MimiApplication.getInstance());
                                PushManager.getInstance().turnOnPush(MimiApplication.getInstance());
                            }
                            Thread.sleep(60000);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
        PushManager.getInstance().setDebugLogger(MimiApplication.getInstance(), new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                LogUtil.d("dongpush:" + s);
            }
        });
    }

    /**
     * Shown after the protocol is refused; back presses and outside taps cannot cancel it, so the
     * user has to pick one of its two buttons.
     */
    private void showProtocolConfirmDialog() {
        final Dialog confirmDialog = DialogView.confirmDialog(context, "温馨提示", "您需要同意本隐私政策才能继续使用米米养车商户端App", "返回", "仍不同意", null);
        // btn_ok returns to the protocol dialog, reusing the cached protocolDialog instance.
        confirmDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                showProtocolDialog();
            }
        });
        // The other button gives up: MimiApplication.dealActivityFinish runs first, then this
        // activity finishes.
        confirmDialog.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                MimiApplication.dealActivityFinish(context);
                LoginActivity.this.finish();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Auto-login. It returns and leaves the form in place unless appid, appsecret and a cached
     * access_token are all non-blank. When the dataupdate preference is blank and appsecret is the
     * literal "appsecret", which login stores when the reply has no appsecret, the secret is
     * fetched first. Every other case goes straight to MimiSaasActivity.
     */
    private void controlLogin() {
        // access_token was cached with a lifetime one day shorter than the server's expires_in, so
        // it stops being found here a day before the server's expiry.
        String access_token = cache.getAsString("access_token");
        if (StringUtils.isBlank(Constants.appid) || StringUtils.isBlank(Constants.appsecret) || StringUtils.isBlank(access_token)) {
            return;
        }
        // Prefixing "" turns whatever SPUtil returns into text; a blank result means no dataupdate
        // value or a blank one.
        String dataupdate = "" + SPUtil.get(LoginActivity.this, "dataupdate", "");
        if (StringUtils.isBlank(dataupdate)) {
            if ("appsecret".equals(Constants.appsecret)) {
                refreshAppsecret();
            } else {
                Intent intent = new Intent(LoginActivity.this, MimiSaasActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(LoginActivity.this);
                finish();
            }
        } else {
            Intent intent = new Intent(LoginActivity.this, MimiSaasActivity.class);
            startActivity(intent);
            AnimUtil.leftOut(LoginActivity.this);
            finish();
        }
    }

    /**
     * Shows a wait dialog and sends a GET signed with SHA-1 of access_token + appid + timestamp,
     * in that order; the same timestamp also goes in the query string.
     */
    private void refreshAppsecret() {
        final Dialog dialog = DialogUtil.getWaitDialog(LoginActivity.this, "配置更新中");
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", Constants.appid);
        String access_token = cache.getAsString("access_token");
        String timestamp = DateUtil.phpTime(System.currentTimeMillis());
        String signature = DecriptUtil.SHA_1(access_token + Constants.appid + timestamp);
        StringBuilder builder = new StringBuilder();
        builder.append(Constants.DEFAULT_HOST);
        builder.append(Constants.API_LIGHT_GET_APPSECRET);
        builder.append("?appid=");
        builder.append(Constants.appid);
        builder.append("&access_token=");
        builder.append(access_token);
        builder.append("&timestamp=");
        builder.append(timestamp);
        builder.append("&signature=");
        builder.append(signature);
        final String url = builder.toString();
        RequestParams entity = new RequestParams(url);
        // On success the reply's appid and appsecret replace the Constants values, are saved to
        // preferences and written as "appid&appsecret" to the config file, then MimiSaasActivity
        // opens. A missing field or bad JSON shows a retry toast and leaves the user on this
        // screen; errors and cancellations only close the wait dialog.
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    Constants.appid = object.getString("appid");
                    Constants.appsecret = object.getString("appsecret");
                    SPUtil.put(LoginActivity.this, "appid", Constants.appid);
                    SPUtil.put(LoginActivity.this, "appsecret", Constants.appsecret);
                    File sdCardFile = new File(FileUtil.getMimiDir() + "config");
                    try {
                        // A failure to create or write the config file is only printed; navigation
                        // still goes ahead.
                        if (!sdCardFile.exists()) sdCardFile.createNewFile();
                        if (!StringUtils.isBlank(Constants.appid))
                            FileUtil.writeFileSdcardFile(sdCardFile.getAbsolutePath(), Constants.appid + "&" + Constants.appsecret);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    Intent intent = new Intent(LoginActivity.this, MimiSaasActivity.class);
                    startActivity(intent);
                    AnimUtil.leftOut(LoginActivity.this);
                    finish();
                } catch (Exception e) {
                    ToastUtil.showShort(LoginActivity.this, "数据异常，请重试！");
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Registers for keyboard size events, takes the application cache and prefills the user name
     * saved by the last successful login.
     */
    private void initView() {
        layout_bac.setOnSizeChangedListenner(this);
        cache = MimiApplication.getCache();
        String userName = cache.getAsString("username");
        if (!StringUtils.isBlank(userName)) {
            et_name.setText(userName);
        }
    }

    private void controlActive() {
        // The MultiClickListener gets tv_active, a count of 5 and an inner action whose body is
        // empty, so completing the taps runs nothing here.
        tv_active.setOnClickListener(new MultiClickListener(this, tv_active, 5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
    }

    public void toPolicyAgreement(View view) {
        // Opens PlatformPolicyAgreementActivity with a null second argument.
        openActivity(PlatformPolicyAgreementActivity.class, null);
    }

    /**
     * Checks, in order, a non-blank trimmed name, a non-blank password and a ticked checkBox,
     * showing a toast and stopping at the first failure. The checkbox state is also written to
     * agree_privacy_protocol, so the protocol dialog's dismiss listener matches it. Without
     * READ_PHONE_STATE the request is sent only after the permission callback.
     */
    public void login(View v) {
        String userName = et_name.getText().toString().trim();
        String password = et_pass.getText().toString().trim();
        if (StringUtils.isBlank(userName)) {
            ToastUtil.showShort(this, "请输入用户名！");
            return;
        }
        if (StringUtils.isBlank(password)) {
            ToastUtil.showShort(this, "请输入密码！");
            return;
        }
        if (!checkBox.isChecked()) {
            ToastUtil.showShort(this, "请阅读并同意相关协议");
            MimiApplication.getCache().put("agree_privacy_protocol", "false");
            return;
        } else {
            MimiApplication.getCache().put("agree_privacy_protocol", "true");
        }
        if (!PermissionUtil.hasPermission(this, permissions)) {
            dealPermissions();
        } else {
            login();
        }
    }

    /**
     * Reads the fields again because it is also reached from onRequestPermissionsResult. The
     * signature is SHA-1 of password + timestamp + userName; name and password go through
     * DataUtil.urlChange into the query string, while device details go in the POST body.
     */
    private void login() {
        final String userName = et_name.getText().toString().trim();
        String password = et_pass.getText().toString().trim();
        String timestamp = DateUtil.phpTime(System.currentTimeMillis());
        String signature = DecriptUtil.SHA_1(password + timestamp + userName);
        final String url = Constants.DEFAULT_HOST + Constants.API_LIGHT_ACCESS_TOKEN + "?username=" + DataUtil.urlChange(userName) + "&password=" + DataUtil.urlChange(password) +
                "&timestamp=" + timestamp + "&signature=" + signature;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Device description sent with the login; every non-File value is converted to a string in
        // the loop below.
        params.put("type", MimiApplication.DEVICE_TYPE + "");
        params.put("name", Utils.getDeviceName());
        params.put("system", "Android");
        params.put("system_version", Utils.getOS());
        params.put("android_id", Utils.getAndroidId(LoginActivity.this));
        params.put("mac", DeviceUtil.getMac(this));
        params.put("sn", DeviceUtil.getSN());
        params.put("imei", Utils.getImieStatus(this));
        params.put("unique_id", Utils.getDeviceId(this));
        final Dialog dialogWait = DialogUtil.getWaitDialog(LoginActivity.this, "正在登录");
        dialogWait.show();
        RequestParams entity = new RequestParams(url);
        // Each value is tried as a File: if the cast succeeds, the request becomes multipart with
        // a file part; a failed cast throws and falls back to a plain string body parameter.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                File file = (File) value;
                entity.setMultipart(true);
                entity.addBodyParameter(key, file);
            } catch (Exception e) {
                entity.addBodyParameter(key, value + "");
            }
        }
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int rt = object.getInt("rt");
                    // rt equal to 1 means success; any other value is treated as a failure and
                    // read through error_code.
                    if (rt == 1) {
                        String access_token = object.getString("access_token");
                        // Example: an expires_in of 604800 seconds (7 days) gives a cache lifetime
                        // of 518400 seconds (6 days); an expires_in of one day or less gives zero
                        // or a negative lifetime.
                        int expires_in = object.getInt("expires_in");
                        //缓存access_token
                        cache.put("access_token", access_token, expires_in - 24 * 60 * 60);
                        cache.put("access_token_OLD", access_token);//备份下临时access_token
                        cache.put("username", userName);
                        Constants.appid = object.getString("appid");
                        // A reply without appsecret stores the literal "appsecret", which
                        // controlLogin later takes as the cue to call refreshAppsecret.
                        try {
                            Constants.appsecret = object.getString("appsecret");
                        } catch (Exception e) {
                            Constants.appsecret = "appsecret";
                        }
                        SPUtil.put(LoginActivity.this, "appid", Constants.appid);
                        SPUtil.put(LoginActivity.this, "appsecret", Constants.appsecret);
                        File sdCardFile = new File(FileUtil.getMimiDir() + "config");
                        try {
                            if (!sdCardFile.exists()) sdCardFile.createNewFile();
                            if (!StringUtils.isBlank(Constants.appid))
                                FileUtil.writeFileSdcardFile(sdCardFile.getAbsolutePath(), Constants.appid + "&" + Constants.appsecret);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Variable gets the same values, and the token with the full expires_in
                        // rather than the shortened cache lifetime.
                        Variable.setAppid(Constants.appid);
                        Variable.setAppsecret(Constants.appsecret);
                        Variable.setAccessToken(access_token, expires_in);
                        Variable.setAccessTokenOld(access_token);
                        Intent intent = new Intent(LoginActivity.this, MimiSaasActivity.class);
                        startActivity(intent);
                        AnimUtil.leftOut(LoginActivity.this);
                        finish();
                    } else {
                        //登录失败
                        int error_code = object.getInt("error_code");
                        switch (error_code) {
                            case 20019: //设备未绑定商户
                                ToastUtil.showShort(LoginActivity.this, "设备未绑定商户");
                                try {
                                    // The bind dialog shows a QR code built from the device id,
                                    // which also appears in its title; any failure while building
                                    // it is only printed.
                                    Dialog dialog = DialogUtil.qrcordShow(LoginActivity.this, "绑定(" + Utils.getDeviceId(LoginActivity.this) + ")", "请米米工作人员扫描二维码绑定商户", "http://weixin.qq.com/r/I0jJ0d3E0oCtrZmy9x0x?sn=" + Utils.getDeviceId(LoginActivity.this), false);
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 10006: //密码错误
                                ToastUtil.showShort(LoginActivity.this, "密码错误");
                                break;
                            case 10010: //用户不存在或者密码错误
                                ToastUtil.showShort(LoginActivity.this, "用户不存在或者密码错误");
                                break;
                            default: //其他错误
                                // Unknown codes show the server's error_message; if that field is
                                // missing, the exception goes to the outer catch and its retry
                                // toast.
                                ToastUtil.showShort(LoginActivity.this, object.getString("error_message"));
                                break;
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(LoginActivity.this, "数据异常，请重试！");
                    e.printStackTrace();
                }
                // Reached on success, on handled error codes and after the outer catch, so the
                // wait dialog closes in each case.
                dialogWait.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors and cancellations both show the same timeout toast and close the
                // wait dialog.
                ToastUtil.showShort(LoginActivity.this, "请求超时，请重试！");
                dialogWait.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                ToastUtil.showShort(LoginActivity.this, "请求超时，请重试！");
                dialogWait.dismiss();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void mimiPhone(View v) {
        // Opens the dialer with a fixed number.
        IntentUtil.launchDial(this, "13800000000");
    }

    public void resetPass(View v) {
        openActivity(RetrieveActivity.class, null);
    }

    @Override
    protected void onResume() {
        // Refreshes the activation label each time the screen resumes; both appid and appsecret
        // must be non-blank to count as activated.
        if (!StringUtils.isBlank(Constants.appid) && !StringUtils.isBlank(Constants.appsecret)) {
            tv_state.setText("设备已激活");
        } else {
            tv_state.setText("设备未激活");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by layout_bac when the soft keyboard shows or hides: while it shows, a top padding of
     * -60 dp shifts the layout up and the bottom text is hidden; both are restored when it hides.
     */
    @Override
    public void onSizeChange(boolean shown, int w, int h) {
        //软键盘出现
        if (shown) {
            layout_bac.setPadding(0, Utils.dip2px(LoginActivity.this, -60), 0, 0);
            tv_bottom_text.setVisibility(View.GONE);
        } else {
            layout_bac.setPadding(0, 0, 0, 0);
            tv_bottom_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Code 0 is the READ_PHONE_STATE request from dealPermissions; login() runs after it whatever
     * grantResults holds, and other codes do nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int index, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(index, permissions, grantResults);
        switch (index) {
            case 0:
                login();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the app through dealActivityFinish instead of the default handling, because
        // super is not called; if dealActivityFinish throws, the exception is printed and the
        // activity is not finished.
        try {
            MimiApplication.dealActivityFinish(this);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
