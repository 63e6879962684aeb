/*
 * Binds this tablet and its card reader to a server account, swaps the reader on an existing
 * binding, or revokes the binding. onCreate wires the views and starts a background thread that
 * polls Constants.RFID once a second until a reader id appears, posting status codes to the UI
 * handler. activate(View) picks its request by whether Constants.appid is blank: activation stores
 * the returned appid and appsecret in Constants, preferences and a config file, while a reader
 * change only reports the result. back(View) sends a revoke request and on success clears those
 * same three places. Every request first requires a non-blank user name, password, device id and
 * reader id, and carries a SHA-1 signature over a fixed prefix, the fields and a timestamp.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.MultiClickListener;
import com.elmerio.xichelapp.utils.AnimUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平板激活
 */
public class ActivateActivity extends BaseActivity {
    private TextView tv_padstate,tv_rfidstate;
    private ClearEditText et_name,et_pass;
    private Button btn_activate,btn_revoke;
    /**
     * rfid caches the reader id; the polling thread copies Constants.RFID into it, and activate
     * and back refuse to send while it is blank. padId is read once in initView.
     */
    private String rfid,padId;
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity and
     * may touch views. Code 0 means still waiting for a reader id; code 1 means one has been
     * found.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    tv_rfidstate.setText("正在准备");
                    break;
                case 1:
                    tv_rfidstate.setText("已准备好");
                    break;
            }

        }
    };
    private ImageView iv_head;
    private Thread rfidThread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        initView();
        controlrfid();
    }

    private void initView() {
        tv_padstate = (TextView) findViewById(R.id.tv_padstate);
        tv_rfidstate = (TextView) findViewById(R.id.tv_rfidstate);
        et_name = (ClearEditText) findViewById(R.id.et_name);
        et_pass = (ClearEditText) findViewById(R.id.et_pass);
        btn_activate = (Button) findViewById(R.id.btn_activate);
        btn_revoke = (Button) findViewById(R.id.btn_revoke);
        iv_head = (ImageView) findViewById(R.id.iv_head);

        // A blank appid means no binding exists yet: the revoke button is hidden and the main
        // button is labelled for activation. Otherwise revoke is shown and the main button is
        // labelled for changing the reader. The labels are set only here; every successful request
        // closes the screen, so they never need updating.
        if(StringUtils.isBlank(Constants.appid)) {
            btn_revoke.setVisibility(View.GONE);
            btn_activate.setText("激活");
        } else {
            btn_revoke.setVisibility(View.VISIBLE);
            btn_activate.setText("更换读卡器");
        }
        // Values already present are shown as ready at once, without waiting one second for the
        // polling thread.
        rfid = Constants.RFID;
        if(!StringUtils.isBlank(rfid))
            tv_rfidstate.setText("已准备好");
        padId = Utils.getDeviceId(this);
        if(!StringUtils.isBlank(padId))
            tv_padstate.setText("已准备好");

        // Toggles the stored reader mode. When Constants.rfidType is 0 it writes 1 to
        // "rfidstates", otherwise it writes 0. Constants.rfidType itself is not changed here,
        // which is why the toast says the change takes effect only after a restart.
        iv_head.setOnClickListener(new MultiClickListener(this, iv_head, 10, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (Constants.rfidType == 0) {
                    ToastUtil.showShort(ActivateActivity.this, "AudioJack模式,重启后生效!");
                    SPUtil.put(ActivateActivity.this, "rfidstates", 1);
                } else {
                    ToastUtil.showShort(ActivateActivity.this, "IvrJack模式,重启后生效!");
                    SPUtil.put(ActivateActivity.this, "rfidstates", 0);
                }
            }
        }));
    }
    /**
     * The loop runs while rfid is blank: copy Constants.RFID, sleep one second, post code 0.
     * Example: the id appears during the second sleep, so one more 0 is posted, the loop then
     * exits and code 1 follows, leaving the ready text shown. If rfid is already set, code 1 is
     * posted at once. An interrupt during the sleep makes the thread return without posting 1.
     */
    private void controlrfid() {
        rfidThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (StringUtils.isBlank(rfid)) {
                    try {
                        rfid = Constants.RFID;
                        Thread.sleep(1 * 1000);
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                handler.sendEmptyMessage(1);
            }
        });
        rfidThread.start();
    }
    /**
     * 激活
     */
    public void activate(View view) {
        // Blank appid selects the activation request; any other value selects the reader-change
        // request.
        if(StringUtils.isBlank(Constants.appid)) {
            String name = et_name.getText().toString().trim();
            String pass = et_pass.getText().toString().trim();
            // The checks run in a fixed order, and each shows its own toast and stops at the first
            // blank value.
            if(StringUtils.isBlank(name)) {
                ToastUtil.showShort(ActivateActivity.this, "请输入用户名！");
                return;
            }
            if(StringUtils.isBlank(pass)) {
                ToastUtil.showShort(ActivateActivity.this, "请输入密码！");
                return;
            }
            if(StringUtils.isBlank(padId)) {
                ToastUtil.showShort(ActivateActivity.this, "正在准备平板信息！");
                return;
            }
            if(StringUtils.isBlank(rfid)) {
                ToastUtil.showShort(ActivateActivity.this, "正在准备RFID信息！");
                return;
            }
            FinalHttp http = new FinalHttp();
            String url;
            // The same timestamp string goes into both the hash and the query, so the two must be
            // computed from a single call as here.
            String timestamp = DateUtil.phpTime(System.currentTimeMillis());
            // Hash input order is prefix, device id, reader id, password, timestamp, name;
            // changing the order or the set of fields changes the hash. The device and reader ids
            // are read fresh here rather than taken from padId and rfid.
            String signature = DecriptUtil.SHA_1("mimixiche" + Utils.getDeviceId(this) + Constants.RFID + pass + timestamp + name);
            url = Constants.DEFAULT_HOST + Constants.API_ACTIVE + "?" + "PDID="+Utils.getDeviceId(this)+"&RDID="+Constants.RFID+"&username="+name+"&password="+pass+"&timestamp="+timestamp + "&signature="+signature;
            // The wait dialog is shown before the request and dismissed on every outcome path:
            // success, error code, JSON failure and network failure.
            final Dialog dialogWait = DialogUtil.getWaitDialog(this, "激活中");
            if (!(dialogWait instanceof Dialog)) {
                dialogWait.show();
            } else {
                VdsAgent.showDialog((Dialog) dialogWait);
            }
            http.get(url, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    try {
                        JSONObject res = new JSONObject(t.toString());
                        // rt equal to 1 means success; any other value shows the server's
                        // error_message. If a key is missing, getString or getInt throws
                        // JSONException, which falls through to the generic failure toast.
                        if (res.getInt("rt") == 1) {
                            ToastUtil.showShort(ActivateActivity.this, "激活成功");
                            // Credentials are kept in memory for this run and in preferences for
                            // later runs.
                            Constants.appid = res.getString("appid");
                            Constants.appsecret = res.getString("appsecret");
                            SPUtil.put(ActivateActivity.this, "appid", Constants.appid);
                            SPUtil.put(ActivateActivity.this, "appsecret", Constants.appsecret);
                            dialogWait.dismiss();
                            // The config file in FileUtil.getMimiDir() receives "appid&appsecret"
                            // and is written only when appid is non-blank. An IOException is only
                            // logged, and activation still counts as successful.
                            final File file = new File(FileUtil.getMimiDir() + "config");
                            try {
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                if (!StringUtils.isBlank(Constants.appid))
                                    FileUtil.writeFileSdcardFile(file.getAbsolutePath(), Constants.appid + "&" + Constants.appsecret);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            dialogWait.dismiss();
                            // Closes the screen through the override below, so the slide-out
                            // animation also runs.
                            onBackPressed();
                        } else {
                            ToastUtil.showShort(ActivateActivity.this, res.getString("error_message"));
                            dialogWait.dismiss();
                        }

                    } catch (JSONException e) {
                        ToastUtil.showShort(ActivateActivity.this, "激活失败");
                        dialogWait.dismiss();
                        e.printStackTrace();
                    }
                    super.onSuccess(t);
                }

                // Called when the HTTP request itself fails, as opposed to a server reply with a
                // non-1 rt.
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ToastUtil.showShort(ActivateActivity.this, "激活失败！");
                    dialogWait.dismiss();
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        } else {
            // Reader-change path. It uses the same input checks, but the hash inserts appid after
            // the reader id.
            String name = et_name.getText().toString().trim();
            String pass = et_pass.getText().toString().trim();
            if(StringUtils.isBlank(name)) {
                ToastUtil.showShort(ActivateActivity.this, "请输入用户名！");
                return;
            }
            if(StringUtils.isBlank(pass)) {
                ToastUtil.showShort(ActivateActivity.this, "请输入密码！");
                return;
            }
            if(StringUtils.isBlank(padId)) {
                ToastUtil.showShort(ActivateActivity.this, "正在准备平板信息！");
                return;
            }
            if(StringUtils.isBlank(rfid)) {
                ToastUtil.showShort(ActivateActivity.this, "正在准备RFID信息！");
                return;
            }
            FinalHttp http = new FinalHttp();
            String url;
            String timestamp = DateUtil.phpTime(System.currentTimeMillis());
            String signature = DecriptUtil.SHA_1("mimixiche" + Utils.getDeviceId(this) + Constants.RFID + Constants.appid + pass + timestamp + name);
            // Unlike the activation URL, this one passes name and password through
            // DataUtil.urlChange before adding them.
            url = Constants.DEFAULT_HOST + Constants.API_CHANGE_DEVICE + "?" + "appid="+Constants.appid+"&PDID="+Utils.getDeviceId(this)+"&RDID="+Constants.RFID+"&username="+DataUtil.urlChange(name)+"&password="+DataUtil.urlChange(pass)+"&timestamp="+timestamp + "&signature="+signature;
            final Dialog dialogWait = DialogUtil.getWaitDialog(this, "激活中");
            if (!(dialogWait instanceof Dialog)) {
                dialogWait.show();
            } else {
                VdsAgent.showDialog((Dialog) dialogWait);
            }
            http.get(url, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    try {
                        JSONObject res = new JSONObject(t.toString());
                        // On success nothing is stored locally; the existing appid and appsecret
                        // remain, and the screen closes.
                        if (res.getInt("rt") == 1) {
                            ToastUtil.showShort(ActivateActivity.this, "激活成功");
                            dialogWait.dismiss();
                            onBackPressed();
                        } else {
                            ToastUtil.showShort(ActivateActivity.this, res.getString("error_message"));
                            dialogWait.dismiss();
                        }

                    } catch (JSONException e) {
                        ToastUtil.showShort(ActivateActivity.this, "激活失败");
                        dialogWait.dismiss();
                        e.printStackTrace();
                    }
                    super.onSuccess(t);
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    ToastUtil.showShort(ActivateActivity.this, "激活失败！");
                    dialogWait.dismiss();
                    super.onFailure(t, errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Sends the revoke request, with the same input checks and signature layout as the
     * reader-change path.
     */
    public void back(View view) {
        String name = et_name.getText().toString().trim();
        String pass = et_pass.getText().toString().trim();
        if(StringUtils.isBlank(name)) {
            ToastUtil.showShort(ActivateActivity.this, "请输入用户名！");
            return;
        }
        if(StringUtils.isBlank(pass)) {
            ToastUtil.showShort(ActivateActivity.this, "请输入密码！");
            return;
        }
        if(StringUtils.isBlank(padId)) {
            ToastUtil.showShort(ActivateActivity.this, "正在准备平板信息！");
            return;
        }
        if(StringUtils.isBlank(rfid)) {
            ToastUtil.showShort(ActivateActivity.this, "正在准备RFID信息！");
            return;
        }
        FinalHttp http = new FinalHttp();
        String url;
        String timestamp = DateUtil.phpTime(System.currentTimeMillis());
        String signature = DecriptUtil.SHA_1("mimixiche" + Utils.getDeviceId(this) + Constants.RFID + Constants.appid + pass + timestamp + name);
        url = Constants.DEFAULT_HOST + Constants.API_DEACTIVE + "?" + "appid="+Constants.appid+"&PDID="+Utils.getDeviceId(this)+"&RDID="+Constants.RFID+"&username="+name+"&password="+pass+"&timestamp="+timestamp + "&signature="+signature;
        final Dialog dialogWait = DialogUtil.getWaitDialog(this, "撤销中");
        if (!(dialogWait instanceof Dialog)) {
            dialogWait.show();
        } else {
            VdsAgent.showDialog((Dialog) dialogWait);
        }
        http.get(url, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    JSONObject res = new JSONObject(t.toString());
                    if (res.getInt("rt") == 1) {
                        ToastUtil.showShort(ActivateActivity.this, "撤销成功");
                        // Setting appid and appsecret to empty strings makes the next opening of
                        // this screen see a blank appid and offer activation.
                        Constants.appid = "";
                        Constants.appsecret = "";
                        SPUtil.put(ActivateActivity.this, "appid", Constants.appid);
                        SPUtil.put(ActivateActivity.this, "appsecret", Constants.appsecret);
                        dialogWait.dismiss();
                        // The config file is deleted if it exists; the boolean result of delete is
                        // ignored.
                        final File file = new File(FileUtil.getMimiDir() + "config");
                        try {
                            if (file.exists()) {
                                file.delete();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialogWait.dismiss();
                        onBackPressed();
                    } else {
                        ToastUtil.showShort(ActivateActivity.this, res.getString("error_message"));
                        dialogWait.dismiss();
                    }

                } catch (JSONException e) {
                    ToastUtil.showShort(ActivateActivity.this, "撤销失败");
                    dialogWait.dismiss();
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                ToastUtil.showShort(ActivateActivity.this, "撤销失败！");
                dialogWait.dismiss();
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The interrupt stops the polling thread: a sleep in progress, or the next one, throws
     * InterruptedException and run returns. Removing every queued message keeps a pending status
     * code from reaching the views after they are destroyed.
     */
    @Override
    protected void onDestroy() {
        if (rfidThread != null) {
            rfidThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
