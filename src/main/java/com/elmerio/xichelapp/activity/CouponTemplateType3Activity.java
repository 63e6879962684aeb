/*
 * Lets the user create or edit a coupon template of promotion_type 3, made of a typed title and an
 * expiry given as a count from 1 to 100 and a unit picked from four choices. When the intent
 * carries a "couponTemplate", initView prefills the screen from it and submit posts to the edit
 * endpoint with its id; otherwise submit posts to the add endpoint. On a good reply the returned
 * template is parsed, saved and passed to CouponTemplateSuccessActivity, and this screen finishes.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CouponTemplateType3Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, tv_expires_value, tv_expires_unit;
	private ClearEditText et_value;
	/**
	 * Defaults to one year. Both fields are taken from the template being edited in initView and
	 * changed by the pickers in onClick, and submit sends them as they stand.
	 */
	private String expiresValue = "1", expiresUnit = "年";
	private CouponTemplate couponTemplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_template_type3);
		// A null extra means a new template and a non-null one means an edit; it must be read
		// before initView, which prefills from it.
		couponTemplate = (CouponTemplate) getIntent().getSerializableExtra(
				"couponTemplate");
		initView();
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("实物券");

		et_value = (ClearEditText) findViewById(R.id.et_value);
		tv_expires_value = (TextView) findViewById(R.id.tv_expires_value);
		tv_expires_unit = (TextView) findViewById(R.id.tv_expires_unit);

		// Shows the defaults first, so a new template displays a count of 1 with the default unit.
		tv_expires_value.setText(expiresValue);
		tv_expires_unit.setText(expiresUnit);
		tv_expires_value.setOnClickListener(this);
		tv_expires_unit.setOnClickListener(this);

		// Prefills the views, expiresValue and expiresUnit from the template being edited.
		if(couponTemplate!=null){
			et_value.setText(couponTemplate.getTitle());
			// The stored unit goes through StringUtils.yearMonthSeason for display, and submit
			// passes expiresUnit through the same helper again before posting it.
			expiresValue = couponTemplate.getExpires_in_unit().getValue()+"";
			expiresUnit = StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit());
			tv_expires_value.setText(expiresValue);
			tv_expires_unit.setText(expiresUnit);
		}
		
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);

		switch (view.getId()) {
		case R.id.tv_expires_value:// 请选择有效期

			// Entry i shows i+1, so the choices run 1 to 100; onChoice adds 1 back to the
			// position, e.g. position 11 gives "12". The dialog always opens at index 0, whatever
			// value is current.
			String[] values = new String[100];

			for (int vi = 0; vi < values.length; vi++) {
				values[vi] = (vi + 1) + "";
			}

			Dialog valueDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期", values, 0,
					new DialogUtil.PositionCallBack() {

						@Override
						public void onChoice(int position) {
							expiresValue = (position + 1) + "";
							tv_expires_value.setText(expiresValue);
						}
					});
			VdsAgent.showDialog(valueDialog);

			break;
		case R.id.tv_expires_unit:// 请选择有效期单位

			// Final so the anonymous callback can index it; position 2 stores "月".
			final String[] units = new String[] { "年", "季", "月", "日" };
			Dialog unitDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期单位", units, 0,
					new DialogUtil.PositionCallBack() {

						@Override
						public void onChoice(int position) {
							expiresUnit = units[position];
							tv_expires_unit.setText(expiresUnit);
						}
					});
			VdsAgent.showDialog(unitDialog);
			break;
		}

	}

	public void submit(View v) {
		final String title = et_value.getText().toString();
		// A blank title returns before the wait dialog is shown, so nothing is left to dismiss.
		if (StringUtils.isBlank(title)) {
			ToastUtil.showShort(this, "请输入商品名称");
			return;
		}

		final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
		VdsAgent.showDialog(dialog);

		String url = "";
		HashMap<String, String> getParams = new HashMap<String, String>();
		// An existing template is edited by id; without one a new template is added.
		if(couponTemplate!=null){
			getParams.put("coupon_template_id", couponTemplate.get_id());
			url = Constants.API_EDIT_TEMPLATE;
		}else{
			url = Constants.API_ADD_TEMPLATE;
		}
		getParams.put("appid", Constants.appid);
		AjaxParams postParams = new AjaxParams();
		postParams.put("title", title);
		postParams.put("description", "实物券");
		postParams.put("promotion_type", "3");
		postParams.put("expires_value", expiresValue);
		postParams.put("expires_unit", StringUtils.yearMonthSeason(expiresUnit));
		postParams.put("is_exchangeable", "0");

		HttpUtil.post(this, url, getParams, postParams, false,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {

						try {
							Gson gson = new Gson();
							// Reads the "coupon_template" object from the reply; this local
							// shadows the field. A reply that is not JSON, lacks the key or fails
							// to parse or save lands in the catch, which only shows a toast and
							// keeps the screen open.
							CouponTemplate couponTemplate = gson
									.fromJson(
											new JSONObject(t.toString())
													.getJSONObject(
															"coupon_template")
													.toString(),
											CouponTemplate.class);

							couponTemplate.save(couponTemplate);

							Intent intent = new Intent(
									CouponTemplateType3Activity.this,
									CouponTemplateSuccessActivity.class);
							intent.putExtra("couponTemplate", couponTemplate);
							startActivity(intent);
							AnimUtil.leftOut(CouponTemplateType3Activity.this);
							finish();

						} catch (Exception e) {
							ToastUtil.showShort(CouponTemplateType3Activity.this, "服务器出错了");
						}

						// Runs after both the success path and the catch, so the wait dialog
						// closes either way.
						dialog.dismiss();
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {

						dialog.dismiss();
						ToastUtil.showShort(CouponTemplateType3Activity.this, "创建失败");
						super.onFailure(t, errorNo, strMsg);
					}

				});
	}

	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}
	/**
	 * Reports resume and pause to Umeng analytics.
	 */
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
}
