/*
 * Shows a payment QR code and waits until the trade it stands for has been paid. onCreate reads
 * the trade from the launching Intent, then getQrcodeUrl asks the server for a pay URL. That
 * request goes to one of four calls, chosen by type, and the result reaches the main thread
 * through handler. On success, initQrcode draws the code and starts a background thread that posts
 * message 2 every 8 seconds; a matching push message posts the same message. Each message 2 runs
 * one status check, by order for type 3 and by QR code for the other types. The getWxResult flag
 * stops the loop, and deliver, or a move to DealSuccessActivity, ends the screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.HttpParamRecharge;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class TradeWithQrcode extends BaseActivity implements PushMessageCallBack {
	private int type;//0洗车，1办卡，2充值，3消费
	private Business business;
	private HttpParamRecharge httpParamRecharge;
	private String operator;
	private String remark;
	private float trade_sum;
	private int credit;
	private UserAuto userAuto;
	/**
	 * Both ids are set to the same value on every QR request, so a retry sends new ids rather than
	 * reusing the old ones.
	 */
	private String device_data_id;
	private String device_request_id;
	/**
	 * Starts as a local random string, and for types 0 to 2 is replaced by the server's qrcode_id;
	 * the status checks and push matching both use it.
	 */
	private String qrcode_id;
	private String order_id;
	
	private ImageView iv_qcode;
	private TextView tv_title, tv_mes, tv_trade_sum;
	private RelativeLayout layout_qcord_success, layout_qcord_loading, layout_qcord_fail;
	/**
	 * Flag for the polling loop: set true once a code is drawn, and cleared when payment is seen,
	 * on back press and in onDestroy; the background thread reads it on every pass.
	 */
	private boolean getWxResult;
	/**
	 * Selects the pay channel: 0 gives the WeChat wording, and any other value gives the Alipay
	 * wording; initQrcode uses the Alipay logo only for 1.
	 */
	private int tryadeType;
	private String url;//二维码地址
	/**
	 * Static, so they are shared by all instances of the screen; deliver and onBackPressed each
	 * fire them at most once and then set them to null.
	 */
	private static WxPayCallBack callBack;
	private static AliPayCallBack callBack1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_with_qrcode);
		// Missing extras default to 0, which means a WeChat car-wash trade; type 0 needs business
		// and type 1 needs httpParamRecharge, or getQrcodeUrl dereferences null.
		type = getIntent().getIntExtra("type", 0);
		tryadeType = getIntent().getIntExtra("tryadeType", 0);
		business = (Business) getIntent().getSerializableExtra("business");
		httpParamRecharge = (HttpParamRecharge) getIntent().getSerializableExtra("httpParamRecharge");
		operator = getIntent().getStringExtra("operator");
		remark = getIntent().getStringExtra("remark");
		trade_sum = getIntent().getFloatExtra("trade_sum", 0);
		credit = getIntent().getIntExtra("credit", 0);
		userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
		order_id = (String) getIntent().getSerializableExtra("order_id");
		// When a vehicle is passed, httpParamRecharge must be present too, because its
		// user_auto_id is copied from the vehicle before the type 1 request reads it.
		if(userAuto != null){
			httpParamRecharge.setUser_auto_id(userAuto.get_id());
		}
		initView();
		getQrcodeUrl();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("扫码交易");
		layout_qcord_success = (RelativeLayout) findViewById(R.id.layout_qcord_success);
		layout_qcord_loading = (RelativeLayout) findViewById(R.id.layout_qcord_loading);
		layout_qcord_fail = (RelativeLayout) findViewById(R.id.layout_qcord_fail);
		iv_qcode = (ImageView) findViewById(R.id.iv_qcode);
		tv_mes = (TextView) findViewById(R.id.tv_mes);
		tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
		if(tryadeType == 0){
			tv_mes.setText("扫描二维码通过微信完成交易");
		}else{
			tv_mes.setText("扫描二维码通过支付宝完成交易");
		}
		// Only recharges show the amount, for example trade_sum 50 gives the text 交易金额 followed by
		// 50.0元 in red.
		if(type == 2){
			tv_trade_sum.setText(Html.fromHtml("交易金额<font color=\"#FF6464\">"+trade_sum+"元</font>"));
		}else{
			tv_trade_sum.setText("");
		}
		
		// Tapping the failure panel repeats the whole request with fresh ids.
		layout_qcord_fail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getQrcodeUrl();
			}
		});
	}
	//获取二维码url
	public void getQrcodeUrl(){
		// Shows only the loading panel until handler gets message 0 or 1.
		layout_qcord_success.setVisibility(View.INVISIBLE);
		layout_qcord_loading.setVisibility(View.VISIBLE);
		layout_qcord_fail.setVisibility(View.GONE);
		device_data_id = Constants.appid + System.currentTimeMillis();
		device_request_id = device_data_id;
		qrcode_id = DataUtil.getRandomString(10);
		if(type == 0){
			DPUtil.getWechatPayUrl(TradeWithQrcode.this, tryadeType, business.get_id(), business.getName(), business.getPrice() + "", 
					device_data_id, device_request_id, qrcode_id, operator, remark, new OnObjectCallBack() {
				
				@Override
				public void onSuccess(Object object) {
					try {
						JSONObject json = new JSONObject(object.toString());
						url = json.getString("url");
						// The server's id replaces the local random one, so the polling and push
						// checks look up the trade the server created.
						qrcode_id = json.getString("qrcode_id");
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(1);
				}
			});
		}else if(type == 1){
			// Supplies an empty User so that getPhysical_id can be called when no member is
			// attached.
			if(httpParamRecharge.getUser() == null){
				httpParamRecharge.setUser(new User());
			}
			DPUtil.getWechatRechargeUrl(TradeWithQrcode.this, tryadeType, httpParamRecharge.getUser().getPhysical_id(), "",
					httpParamRecharge.getUser_card_id(), httpParamRecharge.getShop_card_id(), httpParamRecharge.getTrade_sum(),
					httpParamRecharge.getPromotion_sum(), httpParamRecharge.getOperator(), httpParamRecharge.getExpires(),
					httpParamRecharge.getRemark(), device_data_id, httpParamRecharge.getAuto_license_province(), httpParamRecharge.getAuto_license_number(), 
					qrcode_id, device_request_id, httpParamRecharge.getPromotion_quantity(), httpParamRecharge.getCoupon_id(),
					httpParamRecharge.getUser_auto_id(), new OnObjectCallBack() {
				
				@Override
				public void onSuccess(Object object) {
					try {
						JSONObject json = new JSONObject(object.toString());
						url = json.getString("url");
						qrcode_id = json.getString("qrcode_id");
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(1);
				}
			});
		}else if(type == 2){
			DPUtil.getBalanceRechargeUrl(TradeWithQrcode.this, trade_sum, order_id, device_data_id, device_request_id, qrcode_id, tryadeType, credit, new OnObjectCallBack() {
				
				@Override
				public void onSuccess(Object object) {
					try {
						JSONObject json = new JSONObject(object.toString());
						url = json.getString("url");
						qrcode_id = json.getString("qrcode_id");
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(String msg) {
					handler.sendEmptyMessage(1);
				}
			});
		}else if(type == 3){
			DPUtils.getOrderPayUrl(TradeWithQrcode.this, order_id, device_data_id, device_request_id, qrcode_id, tryadeType, credit, new HttpRequestCallBack() {
				
				@Override
				public void onSuccess(Object o) {
					// For orders the callback gives the URL string directly; qrcode_id keeps its
					// local random value, since polling for type 3 goes by order_id.
					url = (String) o;
					handler.sendEmptyMessage(0);
				}
				
				@Override
				public void onFailure(int code, String msg) {
					handler.sendEmptyMessage(1);
				}
			});
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				layout_qcord_success.setVisibility(View.VISIBLE);
				layout_qcord_loading.setVisibility(View.GONE);
				layout_qcord_fail.setVisibility(View.GONE);
				initQrcode();
				break;
			case 1:
				layout_qcord_success.setVisibility(View.INVISIBLE);
				layout_qcord_loading.setVisibility(View.GONE);
				layout_qcord_fail.setVisibility(View.VISIBLE);
				break;
			case 2:
				getWxResult();
				break;

			default:
				break;
			}
		};
	};
	
	private void initQrcode(){
		try {
			// 生成二维码图片
			Bitmap bitmap;
			if(tryadeType == 1){
				Bitmap alipicture = BitmapFactory.decodeResource(getResources(), R.drawable.pic_alipay);
				// The code is a square of four fifths of the screen width in integer maths, for
				// example 1080 * 4 / 5 = 864 pixels, with the channel logo passed in as well.
				bitmap = BitmapUtil.create2DCode(url, alipicture, Utils.getSecreenWidth(this)*4/5,
						Utils.getSecreenWidth(this)*4/5);
			}else{
				Bitmap wxpicture = BitmapFactory.decodeResource(getResources(), R.drawable.pic_wx);
				bitmap = BitmapUtil.create2DCode(url, wxpicture, Utils.getSecreenWidth(this)*4/5,
						Utils.getSecreenWidth(this)*4/5);
			}
			
			iv_qcode.setImageBitmap(bitmap);
			// Set before the thread starts so that its first loop test passes; the first check is
			// posted at once, then one every 8 seconds.
			getWxResult = true;
			// 每8秒轮询一次交易结果
			new Thread(){

				@Override
				public void run() {
					// Stops only after the flag is cleared by another path; an interrupted sleep
					// is logged and the loop goes on.
					while (getWxResult) {
						handler.sendEmptyMessage(2);
						try {
							Thread.sleep(8000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					super.run();
				}
				
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called for each message 2, whether it came from the timer or from a push.
	 */
	public void getWxResult(){
		if(type == 3){
			getOrderById();
		}else{
			getTradeLogByQrocde();
		}
		
	}
	
	private void getOrderById() {
		if(StringUtils.isBlank(order_id))
			return;
		DPUtils.getOrderDetails(TradeWithQrcode.this, order_id, null, new DataCallBack() {
			
			@Override
			public void onSuccess(Object object) {
				Orders donation_log = (Orders)object;
				// Any payment_status other than 1 ends polling and hands the order to the
				// callbacks; a status of 1, or a failed request, leaves polling running for the
				// next tick.
				if(donation_log.getPayment_status() != 1){
					getWxResult = false;
					deliver(donation_log);
				}
			}
			
			@Override
			public void onFailure(int errorCode, String strMsg) {
				
			}
		}, "");
	}

	/**
	 * Without a QR id there is nothing to look up, so the check does nothing and polling
	 * continues.
	 */
	private void getTradeLogByQrocde() {
		if(StringUtils.isBlank(qrcode_id))
			return;
		HashMap<String, String> params = new HashMap<>();
		params.put("qrcode_id", qrcode_id);
		params.put("appid", Constants.appid);
		HttpUtils.get(TradeWithQrcode.this, Constants.API_TRADE_LOG_BY_QRCODE_ID, params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object object) {
				try {
					// A missing or unparsable log throws into the catch below, which shows the
					// failure toast but leaves polling on, so the next tick tries again.
					TradeLog tradeLog = new Gson().fromJson(object.toString(), TradeLog.class);
					tradeLog.save(tradeLog, false);
					// Recharges need no user refresh: the saved log goes straight to the
					// callbacks.
					if(type == 2){
						getWxResult = false;
						deliver(tradeLog);
						return;
					}
					Dialog dialog = DialogUtil.getWaitDialog(TradeWithQrcode.this, "处理中");
					dialog.show();
					User user = tradeLog.getPost_user();
					// With no member on the log, wash and consume trades finish at once on the
					// success screen, while card trades only show a failure toast; polling stops
					// in both cases.
					if(user == null){
						dialog.dismiss();
						getWxResult = false;
						// 洗车和消费直接交易成功，办卡或充值更新成功后交易成功
						if(type == 1){
							if(tryadeType == 0){
								ToastUtil.showShort(TradeWithQrcode.this, "微信交易处理失败");
							}else{
								ToastUtil.showShort(TradeWithQrcode.this, "支付宝交易处理失败");
							}
						}else{
							Intent intent = new Intent(TradeWithQrcode.this, DealSuccessActivity.class);
							// The logged sum is shown without its sign, for example -30 is shown
							// as 30.
							intent.putExtra("trade_sum", Math.abs(tradeLog.getTrade_sum()));
							intent.putExtra("businessname", tradeLog.getSummary());
							intent.putExtra("operator", tradeLog.getOperator()+"");
							intent.putExtra("comment", tradeLog.getRemark()+"");
							startActivity(intent);
							AnimUtil.leftOut(TradeWithQrcode.this);
							finish();
						}
						return;
					}
					// 更新用户数据
					user.updateUserData(TradeWithQrcode.this, new OnObjectCallBack(){

						@Override
						public void onSuccess(Object object) {
							dialog.dismiss();
							// A null result closes the dialog but keeps polling on, so a later
							// tick repeats the whole check.
							if(object == null)
								return;
							getWxResult = false;
							if(type != 1){
								User user = (User)object;
								Intent intent = new Intent(TradeWithQrcode.this, DealSuccessActivity.class);
								intent.putExtra("user", user);
								intent.putExtra("trade_sum", Math.abs(tradeLog.getTrade_sum()));
								intent.putExtra("businessname", tradeLog.getSummary());
								intent.putExtra("operator", tradeLog.getOperator()+"");
								intent.putExtra("comment", tradeLog.getRemark()+"");
								startActivity(intent);
								AnimUtil.leftOut(TradeWithQrcode.this);
								finish();
							}else{
								deliver(tradeLog);
							}
						}

						// Polling stays on here, so the next tick retries the lookup and the
						// update.
						@Override
						public void onFailed(String msg) {
							if(tryadeType == 0){
								ToastUtil.showShort(TradeWithQrcode.this, "微信交易处理失败");
							}else{
								ToastUtil.showShort(TradeWithQrcode.this, "支付宝交易处理失败");
							}
							dialog.dismiss();
						}});
				} catch (Exception e) {
					if(tryadeType == 0){
						ToastUtil.showShort(TradeWithQrcode.this, "微信交易处理失败");
					}else{
						ToastUtil.showShort(TradeWithQrcode.this, "支付宝交易处理失败");
					}
					e.printStackTrace();
				}
			}

			// Failures are ignored; the timer keeps asking.
			@Override
			public void onFailure(int errorNo, String strMsg) {
			}
		});
	}

	@Override
	public void onPush(Object object) {
		try {
			JSONObject extra = new JSONObject(object.toString());
			// Only new_online_trade_log events whose eid equals the current qrcode_id trigger an
			// immediate check; other events are ignored.
			if("new_online_trade_log".equals(extra.getString("e"))){
				// 收到推送当前设备需要处理新消息
				String qrcode_id = extra.getString("eid");
				if(this.qrcode_id.equals(qrcode_id)){
					// 获取订单与二维码id相同，可以下载新数据
					handler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Registered before the screen opens; the callback stays set until deliver or back press uses
	 * it.
	 */
	public static void setCallBack(WxPayCallBack callBack) {
		TradeWithQrcode.callBack = callBack;
	}

	public static void setCallBack1(AliPayCallBack callBack1) {
		TradeWithQrcode.callBack1 = callBack1;
	}

	public void back(View v){
		onBackPressed();
	}

	/**
	 * Leaving reports a failure with code 1 to any waiting callback, then clears it so a late poll
	 * cannot report success afterwards.
	 */
	@Override
	public void onBackPressed() {
		if(callBack != null){
			callBack.onFailed(1);
			setCallBack(null);
		}
		if(callBack1 != null){
			callBack1.onAliPayFailed("1");
			setCallBack1(null);
		}

		// Cleared here so the polling thread exits on its next wake-up.
		getWxResult = false;
		super.onBackPressed();
		AnimUtil.rightOut(this);
	}

	/**
	 * Registers for push only while in the foreground; onPause removes the registration again.
	 */
	@Override
	protected void onResume() {
		GeTuiIntentService.setPushMessageReceiver(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		GeTuiIntentService.setPushMessageReceiver(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Ends polling when the screen is destroyed without a back press, for example after
		// finish.
		getWxResult = false;
		super.onDestroy();
	}

	/** Hands the paid trade log or order to the waiting callbacks, once each, and closes the screen. */
	private void deliver(Object paid) {
		// Each callback is cleared after its success call, so a second paid check cannot report
		// the same payment twice.
		if(callBack != null){
			callBack.onSuccess(paid);
			setCallBack(null);
		}
		if(callBack1 != null){
			callBack1.onAliPaySuccess(paid);
			setCallBack1(null);
		}
		finish();
	}
}
