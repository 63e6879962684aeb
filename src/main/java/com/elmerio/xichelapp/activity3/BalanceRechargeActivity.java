/*
 * Takes a recharge amount through a custom numeric keypad dialog, validates it and lets the user
 * pay by WeChat or Alipay. The system soft keyboard is suppressed on the amount field. The keypad
 * is shown when the screen opens and on every touch of the field, and its confirm callback runs
 * pay. The activity itself is the payment callback for both WxUtils and AliPayUtils. On success it
 * opens the success screen with the TradeLog and a trade_type of 0 for WeChat or 1 for Alipay,
 * then finishes. A static reference to the instance lets BalanceRechargeSuccessActivity close it.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AliPayUtils;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.WxUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 在线充值
 */
@ContentView(R.layout.activity_balance_recharge)
public class BalanceRechargeActivity extends BaseActivity implements WxPayCallBack, AliPayCallBack {

   @ViewInject(R.id.et_trade_sum)
   private EditText et_trade_sum;

    /**
     * Both ids hold the same value, built in initView from Constants.appid and the current time in
     * milliseconds, and are passed to whichever payment utility runs.
     */
    private String device_data_id;
    private String device_request_id;
    private Dialog keyboardDialog;//数字键盘


    /**
     * Set in initView so BalanceRechargeSuccessActivity can finish this screen when the user
     * leaves the success page.
     */
    public static Activity BalanceRechargeActivity_2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        BalanceRechargeActivity_2=this;
        device_data_id = Constants.appid + System.currentTimeMillis();
        device_request_id = device_data_id;
        initTitle("在线充值");
        // The system keyboard is kept hidden for this field; input comes only from keyboardDialog.
        Utils.hideSystemSoftInput(this,et_trade_sum);
        keyboardDialog=DialogUtil.keyBoardDialog(this, et_trade_sum, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The keypad's confirm action starts payment; the view argument is not read by
                // pay, so null is passed.
                pay(null);
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
        et_trade_sum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardDialog.show();
                VdsAgent.showDialog(keyboardDialog);
                // Returning false lets the EditText still process the touch after the keypad is
                // shown.
                return false;
            }
        });
        keyboardDialog.show();
        VdsAgent.showDialog(keyboardDialog);
    }

    /**
     * Rejects blank input, text Float cannot parse, amounts of zero or less, and amounts above
     * 10000. Exactly 10000 is accepted.
     */
    public void pay(View view){
        String trade_sum = et_trade_sum.getText().toString().trim();
        if (StringUtils.isBlank(trade_sum)){
            ToastUtil.showShort(this,"请输入充值金额");
            return;
        }
        try {
            Float.valueOf(trade_sum);
        }catch (Exception e){
            ToastUtil.showShort(this,"充值金额有误");
            return;
        }
        if (Float.valueOf(trade_sum)<=0){
            ToastUtil.showShort(this,"充值金额有误");
            return;
        }
        if (Float.valueOf(trade_sum)>10000){
            ToastUtil.showShort(this,"最大充值金额为10000元");
            return;
        }
        // The dialog reports the chosen method as an int: 0 starts WeChat payment, 1 starts
        // Alipay, and any other value does nothing.
        Dialog payDialog = DialogUtil.getPayDialog(BalanceRechargeActivity.this, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                int flag= (int) data;
                if (flag==0){
                    //微信支付
                    WxUtils.wxPay(BalanceRechargeActivity.this,device_data_id,device_request_id,Float.valueOf(trade_sum),0,BalanceRechargeActivity.this);
                }else if (flag==1){
                    //阿里支付
                    AliPayUtils.aliPay(BalanceRechargeActivity.this,device_data_id,device_request_id,Float.valueOf(trade_sum),0,BalanceRechargeActivity.this);
                }
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
        payDialog.show();
        VdsAgent.showDialog(payDialog);
    }

    /**
     * WeChat success callback: passes the TradeLog on with trade_type 0 and closes this screen.
     */
    @Override
    public void onSuccess(Object data) {
        TradeLog tradeLog= (TradeLog) data;
        HashMap<String, Object> params = new HashMap<>();
        params.put("tradeLog",tradeLog);
        params.put("trade_type",0);
        openActivity(BalanceRechargeSuccessActivity.class,params);
        AnimUtil.leftOut(BalanceRechargeActivity.this);
        finish();
    }

    @Override
    public void onFailed(int errCode) {

    }

    @Override
    public void onAliPaySuccess(Object data) {
        TradeLog tradeLog= (TradeLog) data;
        HashMap<String, Object> params = new HashMap<>();
        params.put("tradeLog",tradeLog);
        // Alipay is marked as trade_type 1, which the success screen shows as Alipay.
        params.put("trade_type",1);
        openActivity(BalanceRechargeSuccessActivity.class,params);
        AnimUtil.leftOut(BalanceRechargeActivity.this);
        finish();
    }

    @Override
    public void onAliPayFailed(String errorMessage) {

    }

    @Override
    protected void onResume() {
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
}
