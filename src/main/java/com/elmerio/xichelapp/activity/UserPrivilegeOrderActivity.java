/*
 * Shows the purchase screen for the diamond membership package described by the "order" intent
 * extra. Tapping the agreement text opens WebViewActivity with a title and the agreement page's
 * address. The pay button handler, orderPay, passes the order to DialogView.payDialog and shows
 * the dialog; neither payment callback does anything here. Back presses close the screen with a
 * slide-out animation.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.view.DialogView;

/**
 * 用户购买钻石会员礼包
 * */
public class UserPrivilegeOrderActivity extends BaseActivity {
	/**
	 * Read once in onCreate and passed unchanged to the pay dialog.
	 */
	private Orders order;
	//控件
	private TextView tv_title;// 标题
	private View view_dash_line;// 虚线
	private TextView tv_zhuyi_2_des;// 注意2描述
	

	
	private float rechargeSum =0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_privilege_order);
		order = (Orders) getIntent().getSerializableExtra("order");
		initView();
		controlView();
	}
	
	private void initView() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("购买钻石会员礼包");
		view_dash_line = findViewById(R.id.view_dash_line);
		tv_zhuyi_2_des = findViewById(R.id.tv_zhuyi_2_des);
	}
	
	private void controlView() {
		// Software rendering is used for the dashed line view, because dashed strokes are commonly
		// not drawn under hardware acceleration.
		view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		// Html.fromHtml colours only the agreement title within the sentence, and the whole text
		// view acts as the link.
		tv_zhuyi_2_des.setText(Html.fromHtml("购买该礼包表示您同意<font color=\"#06c15a\">《刮蹭宝用户使用协议》</font>。"));
		tv_zhuyi_2_des.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(UserPrivilegeOrderActivity.this,WebViewActivity.class);
				intent.putExtra("title","刮蹭宝用户使用协议");
				intent.putExtra("url","http://wx.sample-host.example/pages/guacengbao_protocol");
				startActivity(intent);
			}
		});
	}
	
	public void orderPay(View v) {
		// The result of the payment is handled entirely inside the dialog; these callbacks are
		// left empty.
		Dialog dialog = DialogView.payDialog(this, order, new DataCallBack() {
			@Override
			public void onSuccess(Object data) {
			}
			
			@Override
			public void onFailure(int code, String strMsg) {}
		});
		dialog.show();
		VdsAgent.showDialog(dialog);
	}
	
	// 返回
	public void back(View v) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	
	
}
