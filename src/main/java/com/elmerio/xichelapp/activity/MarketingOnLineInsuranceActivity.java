/*
 * Shows one switch for the shop's online insurance sales promotion and keeps it in step with the
 * server. The switch starts from the cached insurance_online_operation flag; each user toggle
 * shows a wait dialog, sends an attend request, and then sets the switch to the server's answer or
 * back to its previous position. The listener is detached whenever the code itself moves the
 * switch, so only user toggles send requests.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 车险在线投保
 */
public class MarketingOnLineInsuranceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	private TextView tv_title;
	private SwitchButton sb_attend;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_on_line_insurance);
		initView();
	}
	
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("在线卖车险");
		
		sb_attend = (SwitchButton) findViewById(R.id.sb_attend);
		
		// The initial state is set before the listener is attached, so restoring the cached flag
		// sends no request; a missing shop or a flag other than 1 starts the switch off.
		if (Variable.getShop() != null
				&& Variable.getShop().getPromotion_activities() != null
				&& Variable.getShop().getPromotion_activities()
						.getInsurance_online_operation() == 1) {
			sb_attend.setChecked(true);
		} else {
			sb_attend.setChecked(false);
		}
		sb_attend.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
		VdsAgent.onCheckedChanged(this, button, isChecked);
		String is_attend = "0";
		
		if (isChecked) {
			is_attend = "1";
		} else {
			is_attend = "0";
		}

		final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
		dialog.show();
		VdsAgent.showDialog(dialog);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("appid", Constants.appid);
		// The request names the promotion and sends is_attend as "1" or "0" from the switch's new
		// position.
		maps.put("promotion_activity", "insurance_online_operation");
		maps.put("is_attend", is_attend);
		HttpUtils.get(this, Constants.API_ATTEND_PROMOTION_ACTIVITY, maps,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(Object result) {
						// Defaults to the user's choice, so if the response cannot be parsed the
						// switch keeps the position the user set and the cached flag is left
						// unchanged.
						boolean is_selected = isChecked;
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(result.toString());
							int is_attend = object.getInt("is_attend");
							
							if (is_attend == 1) {
								is_selected = true;
							} else {
								is_selected = false;
							}

							if (Variable.getShop() != null && Variable.getShop().getPromotion_activities() != null) {
								// Writes the server's value into the shared cached shop, which
								// initView reads the next time this screen is created.
								Variable.getShop().getPromotion_activities().setInsurance_online_operation(is_attend);
							}

						} catch (Exception e) {
						}

						// The listener is removed while correcting the switch; otherwise
						// setChecked would call onCheckedChanged and send another request.
						sb_attend.setOnCheckedChangeListener(null);
						sb_attend.setChecked(is_selected);
						sb_attend.setOnCheckedChangeListener(MarketingOnLineInsuranceActivity.this);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						dialog.dismiss();
						sb_attend.setOnCheckedChangeListener(null);
						// Reverts to the position before the toggle: a user switches on, the
						// request fails, and the switch returns to off.
						sb_attend.setChecked(!isChecked);
						sb_attend.setOnCheckedChangeListener(MarketingOnLineInsuranceActivity.this);
					}
				});

	}
	
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		AnimUtil.rightOut(this);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
