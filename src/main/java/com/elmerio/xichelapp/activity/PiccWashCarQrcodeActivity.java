/*
 * Screen for checking PICC car-wash QR codes. Scanning opens MipcaActivityCapture for a result and
 * reads its "result" extra. A non-blank code is sent with the app id to the verify endpoint while
 * a wait dialog shows. The success screen, or the failure screen with the server's message, opens
 * next. Other buttons open the wash records list and a web page for getting a code.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.HashMap;

/**
 * 人保洗车验证主界面
 */

public class PiccWashCarQrcodeActivity extends BaseActivity {
	private TextView tv_title, tv_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picc_wash_car_qrcode);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("人保洗车验证");
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setVisibility(View.VISIBLE);
		tv_more.setText("洗车记录");
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PiccWashCarQrcodeActivity.this,PiccWashCarQrcodeLogsActivity.class);
				startActivity(intent);
				AnimUtil.leftOut(PiccWashCarQrcodeActivity.this);
			}
		});

	}

	public void renbaoHit(View view) {
		Intent intent = new Intent(this,WebViewActivity.class);
		intent.putExtra("title", "获取洗车码");
		// The page address is built from Constants.WX_HOST plus a fixed path, and WebViewActivity
		// shows it under the given title.
		intent.putExtra("url", Constants.WX_HOST+ "/wx/shop_pages/get_renbao_wash_car");
		startActivity(intent);
		AnimUtil.leftOut(this);


	}

	/**
	 * 人保二维码
	 * @param view
	 */
	public void qrcodeRenbao(View view) {
		Intent intent = new Intent(this, MipcaActivityCapture.class);
		// The result is handled in onActivityResult, which does not check this request code.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String qrcode = "";
		// When the scanner returns no data or no extras, the exception is swallowed and qrcode
		// stays "". The blank check below then skips the request.
		try {
			Bundle bundle = data.getExtras();
			qrcode = bundle.getString("result");
		}catch (Exception e){

		}
		if (!StringUtils.isBlank(qrcode)){
			controlQrcode(qrcode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 提交到后台验证
	 *
	 * @param qrcode
	 */
	private void controlQrcode(String qrcode) {
		// The dialog is dismissed in both callbacks before the next screen opens.
		final Dialog dialog = DialogUtil.getWaitDialog(this, "验证中");
		dialog.show();
		HashMap<String, String> map = new HashMap<>();
		map.put("appid", Constants.appid);
		map.put("qrcode", qrcode);
		HttpUtils.get(this, Constants.API_VERIFY_RENBAO_QRCODE, map, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object message) {
				dialog.dismiss();
				controlSuccess();
			}

			@Override
			public void onFailure(int code, String msg) {
				dialog.dismiss();
				controlFail(msg);
			}
		});
	}

	/**
	 * 验证成功
	 */
	private void controlSuccess() {
		Intent intent = new Intent(this, PiccWashCarQrcodeSuccessActivity.class);
		startActivity(intent);
		AnimUtil.leftOut(this);
	}

	/**
	 * 验证失败
	 *
	 * @param msg
	 */
	private void controlFail(String msg) {
		Intent intent = new Intent(this, PiccWashCarQrcodeFailActivity.class);
		intent.putExtra("msg", msg);
		startActivity(intent);
		AnimUtil.leftOut(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Finishes and plays the right-out animation before calling the base class.
		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}
}
