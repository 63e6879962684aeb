/*
 * Lets the user enter a top-up amount on a custom keyboard dialog, validates it, asks for WeChat
 * or Alipay in a pay dialog, and hands the payment to the matching utility with this activity as
 * the callback. A successful payment opens the success screen with the TradeLog and a trade_type
 * of 0 for WeChat or 1 for Alipay, then finishes this screen. Failure callbacks do nothing and
 * leave the screen open. A static reference to the live instance is set in initView and cleared on
 * destroy.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class MimiBalanceRechargeActivity extends BaseActivity implements WxPayCallBack, AliPayCallBack {

	/**
	 * Points to the current instance; onDestroy clears it only if it still refers to this
	 * instance, so a newer instance that has replaced it is kept.
	 */
	public static Activity mimiBalanceRechargeActivity;
	private TextView tv_title;
	private EditText et_trade_sum;
	
	private Dialog keyboardDialog;
	
	private String device_data_id;
	private String device_request_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mimi_balance_recharge);
		
		initView();
	}
	
	private void initView() {
		mimiBalanceRechargeActivity = MimiBalanceRechargeActivity.this;
		
		// Both ids get the same value, the appid followed by the current time in milliseconds; it
		// is set once here, so every payment attempt from this screen reuses it.
		device_data_id = Constants.appid+System.currentTimeMillis();
		device_request_id = device_data_id;
		
		tv_title = (TextView) findViewById(R.id.tv_title); 
		tv_title.setText("在线充值");
		
		et_trade_sum = (EditText) findViewById(R.id.et_trade_sum);
		// The system soft keyboard is suppressed because amounts are typed on the keyboard dialog
		// instead.
		Utils.hideSystemSoftInput(this, et_trade_sum);
		
		keyboardDialog = DialogUtil.keyBoardDialog(this,et_trade_sum,new OnObjectCallBack() {

            @Override
            public void onSuccess(Object trade_sum) {
            		// Confirming on the keyboard dialog runs the same validation and payment path
            		// as the pay button; pay never reads its View, so passing null is fine.
            		pay(null);
            }

            @Override
            public void onFailed(String reason) {

            }
        });
		
		et_trade_sum.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
					// Touching the field reopens the keyboard dialog; returning false leaves the
					// touch to the EditText's own handling.
					Dialog dialog = keyboardDialog;
					dialog.show();
					VdsAgent.showDialog(dialog);
				return false;
			}
		});
		
		// Opened once at start so the user can type an amount right away.
		Dialog dialog = keyboardDialog;
		dialog.show();
		VdsAgent.showDialog(dialog);
	}
	
	public void pay(View v){
		final String trade_sum = et_trade_sum.getText().toString().trim();
        // Checks run in order: blank, not a number, not above zero, over 10000. Exactly 10000 passes.
        if(StringUtils.isBlank(trade_sum)){
            ToastUtil.showShort(this, "请输入充值金额");
            return;
        }

        // For example, "abc" fails to parse here, "0" parses but is rejected as not above zero,
        // and "10000.5" is rejected by the maximum check.
        try {
            Float.valueOf(trade_sum);
        }catch (Exception e){
            ToastUtil.showShort(this, "充值金额有误");
            return;
        }


        if (Float.valueOf(trade_sum) <= 0) {
            ToastUtil.showShort(this, "充值金额有误");
            return;
        }

        if (Float.valueOf(trade_sum) > 10000) {
            ToastUtil.showShort(this, "最大充值金额为10000元");
            return;
        }
        
        Dialog dialog = DialogUtil.getPayDialog(this,new OnObjectCallBack() {

			@Override
			public void onSuccess(Object obj) {
				
				// A payWay other than 0 or 1 matches no case, so no payment starts.
				int payWay = (Integer) obj;
		        
				// 0: 微信支付, 1: 支付宝支付
				switch (payWay) {
					case 0:
						// The amount is parsed again from the text that was already validated, so
						// this parse cannot fail.
						WxUtils.wxPay(MimiBalanceRechargeActivity.this, device_data_id, device_request_id, Float.valueOf(trade_sum), 0, MimiBalanceRechargeActivity.this);
						break;
					case 1:
						AliPayUtils.aliPay(MimiBalanceRechargeActivity.this, device_data_id, device_request_id, Float.valueOf(trade_sum), 0, MimiBalanceRechargeActivity.this);
						break;
				} 
			}
            
            @Override
            public void onFailed(String reason) {
            	
            }
        });
        
        dialog.show();
		VdsAgent.showDialog(dialog);
	}
	
	
	@Override
	public void onSuccess(Object obj) {
		// WeChat success: the result is cast to TradeLog and passed on. finish removes this
		// screen, so back from the success screen does not return to the amount entry.
		TradeLog tradeLog = (TradeLog) obj;
		Intent in = new Intent(MimiBalanceRechargeActivity.this, MimiBalanceRechargeSuccessActivity.class);
			in.putExtra("tradeLog", tradeLog);
			in.putExtra("trade_type", 0);
		startActivity(in);
		AnimUtil.leftOut(MimiBalanceRechargeActivity.this);
		finish();
	}
	
	@Override
	public void onFailed(int errorCode) {

	}
	
	@Override
	public void onAliPaySuccess(Object tradeLogObj) {
		// Alipay success follows the same path as WeChat, with trade_type 1.
		TradeLog tradeLog = (TradeLog) tradeLogObj;
		Intent in = new Intent(MimiBalanceRechargeActivity.this, MimiBalanceRechargeSuccessActivity.class);
			in.putExtra("tradeLog", tradeLog);
			in.putExtra("trade_type", 1);
		startActivity(in);
		AnimUtil.leftOut(MimiBalanceRechargeActivity.this);
		finish();
	}

	@Override
	public void onAliPayFailed(String reason) {
		
	}
	
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Closes with the right-out transition; super.onBackPressed is not called, so finish is
		// the only close step.
		this.finish();
		AnimUtil.rightOut(this);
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
		if (mimiBalanceRechargeActivity == this) {
			mimiBalanceRechargeActivity = null;
		}
		super.onDestroy();
	}
}
