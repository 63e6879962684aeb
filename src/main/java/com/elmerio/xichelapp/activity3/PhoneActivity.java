/*
 * Lets the user view, replace or set a phone number, with SMS code verification. initView picks
 * the mode from the "phone" extra: either a masked, read-only number with the label 替换, or an
 * editable field with the code row and the label 保存. savePhone(View) uses that label text to
 * choose between submitting and switching into edit mode. getCode validates the number and
 * requests a code; on success it posts message 2 to handler, which starts a 60-second background
 * countdown that reports each tick back through the same handler using the shared field i.
 * savePhone() validates the number and code, posts them and finishes on success, while onDestroy
 * interrupts the countdown and drops pending messages.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Filename : PhoneActivity.java
 * @Description :    设置手机号界面
 */
@ContentView(R.layout.activity_phone)
public class PhoneActivity extends BaseActivity {

    @ViewInject(R.id.et_phone)
    private EditText et_phone;

    @ViewInject(R.id.et_code)
    private EditText et_code;

    @ViewInject(R.id.notify)
    private TextView notify;

    @ViewInject(R.id.btn_getcode)
    private TextView btn_getcode;

    @ViewInject(R.id.rl_code)
    private RelativeLayout rl_code;

    @ViewInject(R.id.save_phone)
    private Button save_phone;

    /**
     * Number passed in by the caller; it is only read in initView to choose the mode and build the
     * masked text.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        initTitle("设置手机号");

        Intent intent = getIntent();

        if(intent != null){
            phone = intent.getStringExtra("phone");

            if(StringUtils.isNotBlank(phone)){
                notify.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(notify, View.GONE);
                rl_code.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(rl_code, View.GONE);

                // Masks all but the first three and last four digits: an 11-digit number gets 11 -
                // 7 = 4 stars, so 12345678901 becomes 123****8901.
                StringBuffer star = new StringBuffer();
                for(int i = 0;i < phone.length() - 7;i++){
                    star.append("*");
                }

                et_phone.setText(phone.substring(0,3) + star + phone.substring(phone.length() - 4,phone.length()));

                // The label also serves as the mode flag read by savePhone(View), so it must stay
                // exactly 替换 or 保存.
                save_phone.setText("替换");
                et_phone.setEnabled(false);

            }else{
                rl_code.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rl_code, View.VISIBLE);
                notify.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(notify, View.VISIBLE);
                save_phone.setText("保存");
                et_phone.setEnabled(true);
            }

        }
    }

    /**
     * Created during construction on the UI thread, so handleMessage runs there and the countdown
     * thread reaches the views only through messages. Codes: -1 request failed, 0 tick, 1
     * countdown finished, 2 code sent.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case -1:
                    ToastUtil.showShort(PhoneActivity.this,"获取失败!");
                    break;
                case 0:
                    // The thread posts before it sleeps and decrements, so the ticks read 60s down
                    // to 1s.
                    btn_getcode.setText("重新获取("+ i + "s)");
                    break;
                case 1:
                    // Making the button clickable again is what lets getCode act, because getCode
                    // ignores taps while the view is not clickable.
                    btn_getcode.setClickable(true);
                    btn_getcode.setTextColor(getResources().getColor(R.color.col_06c15a));
                    btn_getcode.setText("重新获取");
                    break;
                case 2:
                    // From here until message 1 arrives, getCode ignores taps on this button.
                    btn_getcode.setClickable(false);
                    btn_getcode.setTextColor(getResources().getColor(R.color.col_99));
                    i = 60;

                    // 倒计时：每秒刷新一次按钮文字，结束后恢复可点击
                    countdownThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (i > 0){
                                try{
                                    handler.sendEmptyMessage(0);
                                    Thread.sleep(1000);
                                    i--;
                                }catch (InterruptedException e){
                                    // An interrupt from onDestroy during the sleep ends the thread
                                    // at once, without sending message 1.
                                    return;
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            // Skips the final message if an interrupt arrived after the last
                            // sleep, so nothing is posted for a destroyed activity.
                            if (!Thread.currentThread().isInterrupted()) {
                                handler.sendEmptyMessage(1);
                            }

                        }
                    });
                    countdownThread.start();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Seconds left. It is written by the countdown thread and read on the UI thread when message 0
     * is handled.
     */
    private int i;

    private Thread countdownThread;

    @Override
    protected void onDestroy() {
        // Stops the countdown first, then removes queued ticks, so no message reaches the views
        // after destruction.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getCode(View view){
        // The clickable flag acts as the countdown guard: message 2 clears it and message 1 sets
        // it again.
        if(view.isClickable()){
            if(StringUtils.isBlank(et_phone.getText().toString().trim())){
                ToastUtil.showShort(this,"请填写手机号");
                return;
            }

            if(!StringUtils.checkPhoneNum(et_phone.getText().toString().trim())){
                ToastUtil.showShort(this,"请输入正确手机号");
                return;
            }

            HashMap<String,String> params1 = new HashMap<>();
            params1.put("mobile",et_phone.getText().toString().trim());

            final Dialog dialogWait = DialogUtil.getWaitDialog(this,"正在获取");
            dialogWait.show();
            VdsAgent.showDialog(dialogWait);

            // Both callbacks dismiss the wait dialog. Only success starts the countdown, and it
            // does so through message 2 rather than directly.
            HttpUtils.get(this,"/api/shops/send_mobile_verifycode_by_bank_account",params1,new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handler.sendEmptyMessage(2);
                    dialogWait.dismiss();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    handler.sendEmptyMessage(-1);
                    dialogWait.dismiss();
                }
            });

        }
    }

    /**
     * 保存手机号
     *
     * @param v
     */
    @Event(R.id.save_phone)
    private void savePhone(View v){

        switch (v.getId()){
            case R.id.save_phone:

                // 保存 means the field is editable, so the input is submitted; any other label
                // switches into edit mode.
                if(save_phone.getText().equals("保存")){
                    savePhone();

                }else{

                    // Clears the masked number so the user can type a new one, and shows the code
                    // row so a code can be requested for it.
                    et_phone.setText("");

                    rl_code.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rl_code, View.VISIBLE);
                    notify.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(notify, View.VISIBLE);
                    save_phone.setText("保存");
                    et_phone.setEnabled(true);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Checks run in this order: blank number, number format, blank code. Each failure stops with
     * its own toast.
     */
    private void savePhone(){
        if(StringUtils.isBlank(et_phone.getText().toString().trim())){
            ToastUtil.showShort(PhoneActivity.this,"请输入手机号");
            return;
        }

        if(!StringUtils.checkPhoneNum(et_phone.getText().toString().trim())){
            ToastUtil.showShort(PhoneActivity.this,"请输入正确手机号");
            return;
        }

        if(StringUtils.isBlank(et_code.getText().toString().trim())){
            ToastUtil.showShort(PhoneActivity.this,"请输入验证码");
            return;
        }

        HashMap<String,String> params = new HashMap<>();
        HashMap<String,Object> bodyParams = new HashMap<>();
        // The code goes in the query params and the number in the body params of the post.
        params.put("verifycode",et_code.getText().toString().trim());
        bodyParams.put("mobile",et_phone.getText().toString().trim());

        HttpUtils.post(PhoneActivity.this, "/api/shops/edit_bank_account_id_card",
                params,bodyParams,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
    }

}
