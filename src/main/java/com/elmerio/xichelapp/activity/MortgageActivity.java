/*
 * Vehicle information form shared by two business modes, chosen by an int intent extra. The user
 * picks the plate province from a dialog, types the plate through a keyboard dialog, and enters
 * mileage and a register date picked from a calendar. The next button validates the form, sends a
 * price request, and then loads the loan log by the id in the response through DPUtil. A log with
 * status 100 opens MortgageMsgActivity. Any other outcome opens MortgageModifyActivity, and if
 * either request fails it gets a locally built log with status 101. The category and mode are
 * forwarded each time.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 抵押贷款，高价卖车，车辆信息
 */
public class MortgageActivity extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListenner {

	public static final String PARAM_BUSINESS_MODE = "business_mode";// 业务类型参数
	/**
	 * Mode values carried under PARAM_BUSINESS_MODE. The title says 抵押贷款 only for
	 * BUSINESS_MODE_MORTGAGE, and any other mode shows 高价卖车. The icon is hidden and the button
	 * text changed only for BUSINESS_MODE_SECOND_CAR.
	 */
	public static final int BUSINESS_MODE_MORTGAGE = 0x1000A;// 抵押贷款
	public static final int BUSINESS_MODE_SECOND_CAR = 0x1000B;// 高价卖车

	private InputMethodRelativeLayout layout_bac;
	private Context mContext;
	private TextView tv_title;
	private RelativeLayout layout_province;
	private TextView tv_province;
	private EditText et_auto_licence;
	private EditText et_mileage;
	private Button btn_next;
	private TextView tv_order_list;
	private Categorie categorie;
	private TextView tv_register_date;
	private UserAuto userAuto;
	/**
	 * Kept as a Long so null can mean no date has been picked yet. It is set only by the calendar
	 * dialog callback.
	 */
	private Long	 mRegisterDate;// 注册日期
	private Dialog mCalendarDialog;
	private int		mBusinessMode;// 业务类型
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mortgage);
		mContext = this;
		categorie = (Categorie) this.getIntent().getSerializableExtra("categorie");
		userAuto = (UserAuto) this.getIntent().getSerializableExtra("userAuto");
		// -1 marks an absent extra; any other value, even one matching neither constant, passes
		// this check.
		mBusinessMode = getIntent().getIntExtra(PARAM_BUSINESS_MODE, -1);
		if (mBusinessMode == -1) {// 参数错误
			ToastUtil.showShort(mContext, "参数错误！");
			finish();
			return;
		}
		initView();
	}

	private void initView() {
		layout_bac = (InputMethodRelativeLayout) findViewById(R.id.layout_bac);
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_province = (RelativeLayout) findViewById(R.id.layout_province);
		tv_province = (TextView) findViewById(R.id.tv_province);
		et_auto_licence = (EditText) findViewById(R.id.et_auto_licence);
		et_mileage = (EditText) findViewById(R.id.et_mileage);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_order_list = (TextView) findViewById(R.id.tv_order_list);
		tv_register_date = (TextView) findViewById(R.id.tv_register_date);
		// setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
		// switched back on in the next line.
		tv_order_list.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_order_list.getPaint().setAntiAlias(true);
		// Default province, overwritten below when the passed userAuto carries a license.
		tv_province.setText(StringUtils.getAutoLicenseProvince());
		layout_province.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		et_auto_licence.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_order_list.setOnClickListener(this);
		layout_bac.setOnSizeChangedListenner(this);
		tv_register_date.setOnClickListener(this);

		tv_title.setText(mBusinessMode == BUSINESS_MODE_MORTGAGE?"抵押贷款":"高价卖车");
		if(mBusinessMode == BUSINESS_MODE_SECOND_CAR){// 高价卖车
			View imageView = findViewById(R.id.imageView20);
			imageView.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(imageView, View.GONE);
			btn_next.setText("查询车辆估值");
		}
		
		if (userAuto != null && userAuto.getAuto_license() != null) {
			tv_province.setText(userAuto.getAuto_license().getProvince());
			et_auto_licence.setText(userAuto.getAuto_license().getNumber());
		}
	}

	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.et_auto_licence:
			// The province is read before the plate field is cleared, so the keyboard dialog
			// starts from an empty number. It is given the plate field and the province view to
			// write into.
			String province = tv_province.getText().toString().trim();
			et_auto_licence.setText("");
			Dialog keyboardDialog = DialogUtil.autoLicensekeyBoardDialog(this, province,(EditText) v, tv_province,true, null);
			keyboardDialog.show();
			VdsAgent.showDialog(keyboardDialog);
			break;
		case R.id.btn_next:
			controlMortgagePrice();
			break;
		case R.id.layout_province:
		case R.id.tv_province:
			Dialog provinceDialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {

				@Override
				public void onOKClick(String input) {
					tv_province.setText(input);
				}

				@Override
				public void onCancelClick() {

				}
			});
			provinceDialog.show();
			VdsAgent.showDialog(provinceDialog);
			break;
		case R.id.tv_order_list:
			startActivity(new Intent(this, OrdersFragmentActivity.class));
			AnimUtil.leftOut(this);
			break;
		case R.id.tv_register_date:
			showCalender();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 显示日历
	 */
	private void showCalender() {
		// Any earlier dialog is dismissed and discarded, so each tap builds a fresh dialog around
		// the current time.
		if (mCalendarDialog != null) {// 用完就销毁
			mCalendarDialog.dismiss();
			mCalendarDialog = null;
		}
		long time = System.currentTimeMillis();// 系统当前时间
		mCalendarDialog = DialogView.getTimeDialog(mContext, time, 1, 0, time,  new DataCallBack() {
			@Override
			public void onSuccess(Object data) {
				mRegisterDate = (Long) data;
				// Only year and month are shown, but the full stored value is later sent as
				// yyyyMMdd.
				String date = DateUtil.interceptDateStr(mRegisterDate, "yyyy-MM");
				tv_register_date.setText(date);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
			}
		});
		mCalendarDialog.show();
		VdsAgent.showDialog(mCalendarDialog);
	}
	
	
	/**
	 * 抵押询价
	 */
	private void controlMortgagePrice() {
		final String auto_license_province = tv_province.getText().toString().trim();
		final String auto_license_number =  et_auto_licence.getText().toString().trim();
		String mileageStr = et_mileage.getText().toString().trim();
		if (StringUtils.isBlank(auto_license_number)) {
			ToastUtil.showShort(this, "请输入您的车牌号");
			return;
		}
		// 判断注册日期是否正确
		if(mRegisterDate == null || mRegisterDate <= 1){
			ToastUtil.showShort(this, "请选择注册日期");
			return;
		}
		// 校验公里数输入
		float mileage = 0;
		// Input is in units of ten thousand, so "3.5" becomes 35000. Blank input makes valueOf
		// throw; the catch lets a blank through with mileage 0 and rejects only non-blank text
		// that fails to parse.
		try {
			mileage = Float.valueOf(mileageStr)*10000;
		} catch (Exception e) {
			e.printStackTrace();
			if (!StringUtils.isBlank(mileageStr)) {
				ToastUtil.showShort(this, "请输入正确的里程数");
				return;
			}
		}
		// The check runs after scaling, so input up to 100 passes; for example "120" gives 1200000
		// and is rejected.
		if (mileage < 0 || mileage > 1000000) {
			ToastUtil.showShort(this, "请输入正确的里程数");
			return;
		}
		// Copied into a final local so the anonymous callbacks below can read it.
		final float finalMileage = mileage;
		String registerDate = DateUtil.interceptDateStr(mRegisterDate, "yyyyMMdd");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		params.put("auto_license_province", auto_license_province);
		params.put("auto_license_number", auto_license_number);
		params.put("register_date", registerDate);
		// Mileage is sent only when something was entered; "3.5" is sent as "35000.0" because the
		// float is concatenated into the string.
		if(!StringUtils.isBlank(mileageStr)){
			params.put("mileage", "" + mileage);
		}
		
		
		// Every path below dismisses this wait dialog.
		final Dialog dialog = DialogUtil.getWaitDialog(this, "查询中");
		dialog.show();
		VdsAgent.showDialog(dialog);
		HttpUtils.get(this, Constants.API_AUTO_LOAN_REQUEST_PRICE, params, new HttpRequestCallBack() {

			@Override
			public void onSuccess(Object object) {
				try {
					// getString throws when auto_loan_log_id is missing. The catch below then
					// shows a retry toast and dismisses the dialog.
					String auto_loan_log_id = new JSONObject(object.toString()).getString("auto_loan_log_id");
					// A second request loads the full loan log for the returned id.
					DPUtil.getAutoLoanLog(MortgageActivity.this, auto_loan_log_id, new OnObjectCallBack() {

						@Override
						public void onSuccess(Object result) {
							LogUtil.d("AAAAAAAAAAA" + result.toString());
							dialog.dismiss();
							AutoLoanLog autoLoanLog = (AutoLoanLog) result;
							controlResult(autoLoanLog);
						}

						@Override
						public void onFailed(String message) {
							// Builds a placeholder log holding only the plate and mileage, with
							// status 101 so controlResult routes it to the modify screen. Mileage
							// is stored times ten as an int, so 35000 becomes 350000.
							AutoLoanLog temp = new AutoLoanLog();
							temp.setAuto(new Auto());
							AutoLicense auto_license = new AutoLicense();
							auto_license.setProvince(auto_license_province);
							auto_license.setNumber(auto_license_number);
							auto_license.setString(auto_license_province + auto_license_number);
							temp.getAuto().setAuto_license(auto_license);
							temp.setMileage(((int)(finalMileage*10)));
							temp.setStatus(101);
							controlResult(temp);
							dialog.dismiss();
						}
					});
				} catch (Exception e) {
					ToastUtil.showShort(MortgageActivity.this, "查询失败,请重试");
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// The same placeholder is built when the price request itself fails.
				AutoLoanLog temp = new AutoLoanLog();
				temp.setAuto(new Auto());
				AutoLicense auto_license = new AutoLicense();
				auto_license.setProvince(auto_license_province);
				auto_license.setNumber(auto_license_number);
				auto_license.setString(auto_license_province + auto_license_number);
				temp.getAuto().setAuto_license(auto_license);
				temp.setMileage(((int)(finalMileage*10)));
				temp.setStatus(101);
				controlResult(temp);
				dialog.dismiss();
			}
		});

	}

	private void controlResult(AutoLoanLog autoLoanLog) {
		// Only a non-null log with status 100 goes to the message screen. A null log or any other
		// status, including the placeholder 101, goes to the modify screen.
		if (autoLoanLog != null && autoLoanLog.getStatus() == 100) {
			Intent intent = new Intent(this, MortgageMsgActivity.class);
			intent.putExtra("categorie", categorie);
			// The mode is forwarded so the next screen runs under the same business type.
			intent.putExtra(PARAM_BUSINESS_MODE, mBusinessMode);
			intent.putExtra("autoLoanLog", autoLoanLog);
			startActivity(intent);
			AnimUtil.leftOut(this);
		} else {
			Intent intent = new Intent(this, MortgageModifyActivity.class);
			intent.putExtra("categorie", categorie);
			intent.putExtra(PARAM_BUSINESS_MODE, mBusinessMode);
			intent.putExtra("autoLoanLog", autoLoanLog);
			startActivity(intent);
			AnimUtil.leftOut(this);
		}
	}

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

	@Override
	public void onSizeChange(boolean paramBoolean, int paramInt1, int paramInt2) {

		// When the flag is true, the layout is shifted up by 60dp using a negative top padding;
		// when it is false, the padding is reset to zero.
		if (paramBoolean) {
			layout_bac.setPadding(0, Utils.dip2px(this, -60), 0, 0);
		} else {
			layout_bac.setPadding(0, 0, 0, 0);
		}

	}
}
