/*
 * Shows a WeChat QR code for binding the passed-in user and closes once a push reports that the
 * user's info was updated. initQcord requests the code content through DPUtil.getWxQrcode and
 * switches among the loading, success and failure layouts; tapping the failure layout retries.
 * While resumed, the activity is GeTuiIntentService's push receiver, and onPush closes the screen
 * when a message's "e" field is "userinfo_update".
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectAndStringCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.IncludeViewUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class WXBindActivity extends BaseActivity implements PushMessageCallBack {

	private TextView tv_title;
	private ImageView iv_qcode;
	private User user;
	//布局
	private RelativeLayout layout_qcord_success;//二维码显示
	private RelativeLayout layout_qcord_loading;//二维码加载
	private RelativeLayout layout_qcord_fail;//请求失败
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxbind);
		user = (User) getIntent().getSerializableExtra("user");
		IncludeViewUtil.userViewShow(this, user, false, false, false, null);
		initView();
		initQcord();
    }

	private void initView() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_qcode=(ImageView) findViewById(R.id.iv_qcode);
		tv_title.setText("绑定微信");
		//初始化二维码布局
		layout_qcord_success= (RelativeLayout)findViewById(R.id.layout_qcord_success);
		layout_qcord_loading= (RelativeLayout)findViewById(R.id.layout_qcord_loading);
		layout_qcord_fail= (RelativeLayout)findViewById(R.id.layout_qcord_fail);
    }
	private void initQcord() {
	    // Success is INVISIBLE rather than GONE, so it keeps its place in the layout while loading
	    // shows.
	    layout_qcord_success.setVisibility(View.INVISIBLE);
		layout_qcord_loading.setVisibility(View.VISIBLE);
		layout_qcord_fail.setVisibility(View.GONE);

		DPUtil.getWxQrcode(this, user, "bind_shop_user", "", new OnObjectAndStringCallBack() {
			
			@Override
			public void onSuccess(Object t, String msg, String id) {
				layout_qcord_success.setVisibility(View.VISIBLE);
				layout_qcord_loading.setVisibility(View.GONE);
				layout_qcord_fail.setVisibility(View.GONE);
				try {
					// msg is encoded into a square QR bitmap whose sides are half the screen
					// width, with the launcher icon passed in. If building it fails, the error is
					// only logged and the success layout stays visible with no new image.
					iv_qcode.setImageBitmap(BitmapUtil.create2DCode(msg, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), Utils.getSecreenWidth(WXBindActivity.this)/2, Utils.getSecreenWidth(WXBindActivity.this)/2));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(String msg) {
				layout_qcord_success.setVisibility(View.INVISIBLE);
				layout_qcord_loading.setVisibility(View.GONE);
				layout_qcord_fail.setVisibility(View.VISIBLE);
			}
		});
		
		// Set again on each initQcord call, replacing the previous listener; each tap restarts the
		// request from the loading state.
		layout_qcord_fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initQcord();
			}
		});
	}
	
	/**
	 * 返回
	 */
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Set on resume and cleared on pause, so this activity is the registered receiver only
		// between the two.
		GeTuiIntentService.setPushMessageReceiver(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		GeTuiIntentService.setPushMessageReceiver(null);
	    super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
    public void onPush(Object pushed) {
        // A null push becomes "null", which fails JSON parsing. That, a missing "e" key or any
        // other error is only logged, and other "e" values are ignored.
        String message = String.valueOf(pushed);
	    try {
		    JSONObject json=new JSONObject(message);
		    String method=json.getString("e");
			if(method.equals("userinfo_update")){
				ToastUtil.showShort(this, "微信绑定成功");
				onBackPressed();
			}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
    }

}
