/*
 * Drives a password-recovery screen. The user first asks for an SMS verify code for a phone
 * number, then submits the phone, the code and a new password. getCode and operator each build a
 * signed GET URL, where the signature is SHA-1 over the joined fields plus a timestamp. Each shows
 * a wait dialog and reports outcomes through the shared handler. A successful code request posts
 * message 2, which starts a countdown thread that ticks the button text back to clickable, and
 * onDestroy stops that thread and clears pending messages.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RetrieveActivity extends BaseActivity {
	/**
	 * Toggles whether the new-password field shows its characters.
	 */
	private SwitchButton sb_show_pass;
	//输入手机号的EditText
	private ClearEditText et_phone;
	//输入得到的验证码的EditText
	private ClearEditText et_code;
	//输入修改密码的EditText
	private ClearEditText et_newpass;
	//标题
	private TextView tv_title;
	//获取验证码的按钮
	private Button btn_getcode;
	//用来记录秒数的，一分钟的秒数
	private int seconds;
	//倒计时线程
	private Thread countdownThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve);
		initView();
		controlView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 设置标题
		tv_title.setText("找回密码");
		// 手机号的EditText
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		// 验证码的EditText
		et_code = (ClearEditText) findViewById(R.id.et_code);
		// 修改密码的EditText
		et_newpass = (ClearEditText) findViewById(R.id.et_newpass);
		// 显示密码的开关
		sb_show_pass = (SwitchButton) findViewById(R.id.sb_show_pass);
		// 获取验证码的按钮
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
	}

	private void controlView() {
		sb_show_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			// 开关的变化
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked adds the visible-password variation; unchecked keeps only the password
				// variation, so the characters are masked again.
				if (isChecked) {
					// 显示密码
					et_newpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 隐藏密码
					et_newpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	
	
	/**
	 * 操作请求成功后的回调，做操作用
	 */
	private Handler handler = new Handler() {
		// Codes used: -1 code request failed, -2 reset failed, 2 start countdown, 0 countdown
		// tick, 1 countdown over. The countdown thread and HTTP callbacks post these codes instead
		// of touching views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取验证码失败
			case -1:
				ToastUtil.showShort(RetrieveActivity.this, "获取失败!");
				break;
			// 修改失败
			case -2:
				ToastUtil.showShort(RetrieveActivity.this, "修改失败!");
				break;
			// 获取成功，重新获取按钮变灰
			case 2:
				// getCode checks v.isClickable(), so making the button unclickable is what blocks
				// repeat requests during the countdown.
				btn_getcode.setClickable(false);
				btn_getcode.setBackgroundResource(R.drawable.bac_solid_gray);
				// Sixty ticks: the thread posts 0 while seconds is 60, sleeps one second,
				// decrements, and repeats until seconds reaches 0, then posts 1.
				seconds = 60;
				countdownThread = new Thread(new Runnable() {
					public void run() {
						while (seconds > 0) {
							try {
								// 每过一秒就更新按钮显示的数字
								handler.sendEmptyMessage(0);
								Thread.sleep(1000);
								seconds--;
							} catch (InterruptedException e) {
								// An interrupt from onDestroy lands here while sleeping and ends
								// the thread without posting 1.
								return;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// 重新获取按钮变绿
						handler.sendEmptyMessage(1);
					}
				});
				countdownThread.start();
				break;
			// 重新获取按钮变绿
			case 1:
				btn_getcode.setClickable(true);
				btn_getcode.setBackgroundResource(R.drawable.bac_solid_green);
				btn_getcode.setText("重新获取");
				break;
			// 更新按钮显示的数字
			case 0:
				// seconds is read when the message is handled, so the first tick shows
				// "重新获取(60s)".
				btn_getcode.setText("重新获取(" + seconds + "s)");
				break;
			}
		}
	};

	/**
	 * 对请求参数进行URL编码
	 */
	private static String encodeParam(String value) {
		try {
			// Encoding keeps characters such as '&' or '+' from splitting or changing the query
			// string.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so in practice this fallback is not reached.
			return value;
		}
	}

	 /**
	  * 获取验证码按钮点击的回调函数
	  */
	public void getCode(View v) {
		// Taps during the countdown are ignored here.
		if (v.isClickable()) {
			// 得到手机号
			String mobile = et_phone.getText().toString().trim();
			if (StringUtils.isBlank(mobile)) {
				// 如果手机号没有填就提示
				ToastUtil.showShort(RetrieveActivity.this, "请填写手机号");
			} else {
				// 获取手机验证码
				FinalHttp finalHttp = new FinalHttp();
				// The same timestamp goes into both the URL and the signature, so both sides hash
				// identical input.
				String timestamp = DateUtil.phpTime(System
						.currentTimeMillis());
				// The signature hashes the raw mobile, not the URL-encoded form sent in the query.
				String signature = DecriptUtil.SHA_1(mobile + timestamp);
				String url = Constants.DEFAULT_HOST
						+ Constants.API_SEND_MOBILE_LOGIN_VERIFYCODE + "?mobile="
						+ encodeParam(mobile) + "&timestamp=" + timestamp + "&signature="
						+ signature;

				
				final Dialog dialogWait = DialogUtil.getWaitDialog(
						RetrieveActivity.this, "正在获取");
				dialogWait.show();

				// 请求，成功或者失败是handler返回
				finalHttp.get(url, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object response) {
						try {
							JSONObject object = new JSONObject(response.toString());
							int rt = object.getInt("rt");
							// rt 1 means success; otherwise error_code 10010 gets its own toast
							// and every other code falls back to message -1.
							if (rt == 1) {
								// 开始倒计时
								handler.sendEmptyMessage(2);
							} else {
								if (object.getInt("error_code") == 10010) {
									ToastUtil.showShort(
											RetrieveActivity.this,
											"用户名不存在");
								} else {
									handler.sendEmptyMessage(-1);
								}
							}
						} catch (Exception e) {
							// Malformed JSON or a missing "rt"/"error_code" key ends up here.
							handler.sendEmptyMessage(-1);
						}
						// Reached after every branch of the try, so the wait dialog closes
						// whatever the result.
						dialogWait.dismiss();
						super.onSuccess(response);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						handler.sendEmptyMessage(-1);
						dialogWait.dismiss();
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		}
	}
	
	/**
	 * 点击确定按钮，提交找回的密码和手机号和验证码
	 */
	public void operator(View v) {
		// 得到手机号
		String mobile = et_phone.getText().toString().trim();
		if (StringUtils.isBlank(mobile)) {
			ToastUtil.showShort(RetrieveActivity.this, "请输入手机号");
		} else {
			// 得到验证码
			String code = et_code.getText().toString().trim();
			if (StringUtils.isBlank(code)) {
				ToastUtil.showShort(RetrieveActivity.this, "请输入验证码");
			} else {
				// 得到新密码
				String pass = et_newpass.getText().toString().trim();
				// Length is checked after trimming: "12345" is rejected and "123456" passes.
				if (StringUtils.isBlank(pass) || pass.length() < 6) {
					ToastUtil.showShort(RetrieveActivity.this, "请输入六位以上密码");
				} else {
					FinalHttp finalHttp = new FinalHttp();
					String timestamp = DateUtil.phpTime(System
							.currentTimeMillis());
					// Field order is mobile, password, timestamp, code, using raw values, while
					// the URL carries encoded ones.
					String signature = DecriptUtil.SHA_1(mobile + pass
							+ timestamp + code);
					String url = Constants.DEFAULT_HOST
							+ Constants.API_API_REST_LOGIN_PASSWORD
							+ "?mobile=" + encodeParam(mobile) + "&timestamp="
							+ timestamp + "&signature=" + signature
							+ "&verifycode=" + encodeParam(code) + "&password=" + encodeParam(pass);
					
					final Dialog dialog = DialogUtil.getWaitDialog(RetrieveActivity.this, "操作中");
					dialog.show();
					// 请求，成功或者失败在handler中回调
					finalHttp.get(url, new AjaxCallBack<Object>() {
						@Override
						public void onSuccess(Object response) {
							dialog.dismiss();
							try {
								JSONObject object = new JSONObject(response.toString());
								int rt = object.getInt("rt");
								if (rt == 1) {
									// 修改成功，返回上一个界面
									onBackPressed();
									ToastUtil.showShort(RetrieveActivity.this, "修改成功!");
								} else {
									int error_code = object.getInt("error_code");
									// 10010 and 10027 get specific toasts; any other code goes to
									// message -2.
									if (error_code == 10010) {
										ToastUtil.showShort(RetrieveActivity.this, "用户名不存在");
									} else if (error_code == 10027) {
										ToastUtil.showShort(RetrieveActivity.this, "验证码错误");
									} else {
										handler.sendEmptyMessage(-2);
									}

								}
							} catch (Exception e) {
								handler.sendEmptyMessage(-2);
							}
							super.onSuccess(response);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							handler.sendEmptyMessage(-2);
							dialog.dismiss();
							ToastUtil.showShort(RetrieveActivity.this, "修改失败");
							super.onFailure(t, errorNo, strMsg);
						}
					});
				}
			}
		}
	}
	
	/**
	 * 点击左上角的返回按钮
	 */
	public void back(View v){
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		AnimUtil.rightOut(RetrieveActivity.this);
		super.onBackPressed();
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

	@Override
	protected void onDestroy() {
		// Stopping the countdown and dropping queued messages keeps ticks from reaching a
		// destroyed screen.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
