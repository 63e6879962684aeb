/*
 * Lets the user create or edit a coupon template of promotion_type 4 that is tied to one shop
 * business, with the same 1 to 100 count and four-unit expiry pickers as the type 3 screen. The
 * chosen business is shared state: initView takes it from the template being edited, the business
 * picker replaces it, and submit needs it to be set and posts its name as the title and its id as
 * shop_business_id. Submit picks the edit or add endpoint by whether a template was passed in, and
 * on success saves the returned template and opens CouponTemplateSuccessActivity.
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
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CouponTemplateType4Activity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_title, tv_value, tv_expires_value, tv_expires_unit;
	private String expiresValue = "1", expiresUnit = "年";
	private CouponTemplate couponTemplate;
	/**
	 * Null for a new template until the user picks one, and submit refuses to run while it is
	 * null.
	 */
	private Business business;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_template_type4);
		couponTemplate = (CouponTemplate) getIntent().getSerializableExtra(
				"couponTemplate");
		initView();
	}

	private void initView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("服务券");

		tv_value = (TextView) findViewById(R.id.tv_value);
		tv_expires_value = (TextView) findViewById(R.id.tv_expires_value);
		tv_expires_unit = (TextView) findViewById(R.id.tv_expires_unit);

		tv_expires_value.setText(expiresValue);
		tv_expires_unit.setText(expiresUnit);
		tv_expires_value.setOnClickListener(this);
		tv_expires_unit.setOnClickListener(this);
		tv_value.setOnClickListener(this);
		
		if(couponTemplate!=null){
			// Prefills the business, count and unit from the template being edited; the unit is
			// shown after passing through StringUtils.yearMonthSeason.
			business=couponTemplate.getShop_business();
			tv_value.setText(business.getName());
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
		case R.id.tv_value:

			// Fetches a new list on each tap, so items removed below never affect later taps.
			final ArrayList<Business> businesses = new Business().getBusinesses();

			// card-related "others" businesses cannot be given as a service coupon
			for (int i = 0; i < businesses.size(); i++) {
				try {
					if ((businesses.get(i).getType().getAlias()
							.equals("others_with_card") || businesses.get(i)
							.getType().getAlias().equals("others_without_card"))) {
						// Removing shifts the next item into slot i, so i-- makes the loop check
						// that slot again; without it, two matching items in a row would leave the
						// second one in the list. Items whose type lookup throws are silently
						// kept.
						businesses.remove(i);
						i--;
					}
				} catch (Exception e) {
				}
			}

			// Names line up index for index with the filtered list, so the picked position maps
			// straight back into businesses.
			String[] nums = new String[businesses.size()];
			for (int ni = 0; ni < nums.length; ni++) {
				nums[ni] = businesses.get(ni).getName();
			}

			Dialog businessDialog = DialogUtil.singleSeleteDialog(CouponTemplateType4Activity.this,
					"请选择业务", nums, 0, new DialogUtil.PositionCallBack() {

						@Override
						public void onChoice(int position) {
							business = businesses.get(position);
							tv_value.setText(business.getName());
						}
					});
			VdsAgent.showDialog(businessDialog);
			break;
		case R.id.tv_expires_value:// 请选择有效期

			String[] values = new String[100];

			for (int vi = 0; vi < values.length; vi++) {
				values[vi] = (vi + 1) + "";
			}

			Dialog valueDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期", values, 0,
					new DialogUtil.PositionCallBack() {

						@Override
						public void onChoice(int position) {
							// Position 0 stores "1" and position 99 stores "100".
							expiresValue = (position + 1) + "";
							tv_expires_value.setText(expiresValue);
						}
					});
			VdsAgent.showDialog(valueDialog);

			break;
		case R.id.tv_expires_unit:// 请选择有效期单位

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
		// Checked before the wait dialog is shown, so an early return leaves no dialog open.
		if (business == null) {
			ToastUtil.showShort(this, "请选择需要赠送的业务");
			return;
		}
		final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
		VdsAgent.showDialog(dialog);

		String url = "";
		HashMap<String, String> getParams = new HashMap<String, String>();
		if(couponTemplate!=null){
			getParams.put("coupon_template_id", couponTemplate.get_id());
			url = Constants.API_EDIT_TEMPLATE;
		}else{
			url = Constants.API_ADD_TEMPLATE;
		}
		getParams.put("appid", Constants.appid);
		AjaxParams postParams = new AjaxParams();
		// The title is the business name, not text typed by the user.
		postParams.put("title", business.getName());
		postParams.put("description", "服务券");
		postParams.put("promotion_type", "4");
		postParams.put("shop_business_id", business.get_id());
		postParams.put("expires_value", expiresValue);
		// The displayed unit is converted by the same helper used when prefilling.
		postParams.put("expires_unit", StringUtils.yearMonthSeason(expiresUnit));
		postParams.put("is_exchangeable", "0");

		HttpUtil.post(this, url, getParams, postParams, false,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {

						try {
							Gson gson = new Gson();
							CouponTemplate couponTemplate = gson
									.fromJson(
											new JSONObject(t.toString())
													.getJSONObject(
															"coupon_template")
													.toString(),
											CouponTemplate.class);

							// Only after saving does the app open the success screen and finish
							// this one; any exception before that keeps the user here with a
							// toast.
							couponTemplate.save(couponTemplate);

							Intent intent = new Intent(
									CouponTemplateType4Activity.this,
									CouponTemplateSuccessActivity.class);
							intent.putExtra("couponTemplate", couponTemplate);
							startActivity(intent);
							AnimUtil.leftOut(CouponTemplateType4Activity.this);
							finish();

						} catch (Exception e) {
							ToastUtil.showShort(CouponTemplateType4Activity.this, "服务器出错了");
							e.printStackTrace();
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
						ToastUtil.showShort(CouponTemplateType4Activity.this, "创建失败");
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
