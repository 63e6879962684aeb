/*
 * Shows a user's vehicles as rows with the plate, the brand, series and model names, and insurance
 * expiry notes with renewal status. Each insurance request is passed through reviseInsuranceData
 * before its compulsory and commercial expiry dates are checked. Renewal counts as open from three
 * months before expiry onward, including after expiry. Tapping the offer area opens
 * InsuranceActivity with the plate, but only when the vehicle has one.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceActivity;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class UserAutoAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<UserAuto> userAutos;
	
	public UserAutoAdapter(Context context,ArrayList<UserAuto> userAutos){
		this.context = context;
		this.userAutos = userAutos;
	}
	
	public void refresh(ArrayList<UserAuto> userAutos){
		this.userAutos = userAutos;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return userAutos.size();
	}

	@Override
	public Object getItem(int i) {
		return userAutos.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row id is simply the position.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_user_auto, null);
			viewHolder.tv_user_auto_license = (TextView) view.findViewById(R.id.tv_user_auto_license);
			viewHolder.tv_user_auto_msg = (TextView) view.findViewById(R.id.tv_user_auto_msg);
			viewHolder.tv_user_auto_insurance = (TextView) view.findViewById(R.id.tv_user_auto_insurance);
			viewHolder.layout_user_auto_insurance_offer = (LinearLayout) view.findViewById(R.id.layout_user_auto_insurance_offer);
			
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
		final UserAuto userAuto = userAutos.get(i);
		
		//车牌
		if(userAuto.getAuto_license()!=null){
			// Province and number are joined directly; a missing plate sets empty text so a
			// recycled row does not show the old plate.
			viewHolder.tv_user_auto_license.setText(userAuto.getAuto_license().getProvince()+userAuto.getAuto_license().getNumber());
		}else{
			viewHolder.tv_user_auto_license.setText("");
		}
		
		
		//车品牌、车系列、车型
		String autoMsg = "";
		// Brand, series and model names are joined with no separator, and null parts are skipped.
		// For example, a brand "X" with series "Y" and no model shows "XY".
		if(userAuto.getAuto_brand()!=null){
			autoMsg = autoMsg + userAuto.getAuto_brand().getName();
		}
		if(userAuto.getAuto_series()!=null){
			autoMsg = autoMsg + userAuto.getAuto_series().getName();
		}
		if(userAuto.getAuto_model()!=null){
			autoMsg = autoMsg + userAuto.getAuto_model().getName();
		}
		
		
		viewHolder.tv_user_auto_msg.setText(autoMsg);
		
		//车辆保险
		if(userAuto.getInsurance_price_request()!=null){
			// The revised object returned by reviseInsuranceData replaces the request for all
			// checks below.
			Insurance insurance = userAuto.getInsurance_price_request();
			// 修正保险数据
			insurance = new Insurance().reviseInsuranceData(insurance);
			String otherJiaoqiang = null;
			String otherShangye = null;
			
			// The date is taken as seconds and multiplied by 1000 for milliseconds, then moved
			// back three months. If expiry is the 20th of a month, renewal opens on the 20th three
			// months earlier and stays open after expiry. The note shows the date as yyyy-MM-dd.
			if (insurance.getForce_expire_date() != null) {
				Created data = insurance.getForce_expire_date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(data.getSec()* 1000);
				calendar.add(Calendar.MONTH, -3);
				
				if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
					otherJiaoqiang = "交强险到期日" + DateUtil.interceptDateStrPhp(data.getSec(), "yyyy-MM-dd") + ","+"可以续保";
				}else{
					otherJiaoqiang = "交强险到期日" + DateUtil.interceptDateStrPhp(data.getSec(), "yyyy-MM-dd") + ","+"暂不可续保";
				}
			}
			// The commercial policy uses the same three-month rule as the compulsory one above.
			if (insurance.getBusiness_expire_date() != null) {
				Created data = insurance.getBusiness_expire_date();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(data.getSec()* 1000);
				calendar.add(Calendar.MONTH, -3);
				
				if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
					otherShangye = "商业险到期日" + DateUtil.interceptDateStrPhp(data.getSec(), "yyyy-MM-dd") + ","+"可以续保";
				}else{
					otherShangye = "商业险到期日" + DateUtil.interceptDateStrPhp(data.getSec(), "yyyy-MM-dd") + ","+"暂不可续保";
				}
			}
			
			// With no notes the line is hidden; with one note it shows alone; with both they are
			// joined by ".  ".
			if (StringUtils.isBlank(otherJiaoqiang) && StringUtils.isBlank(otherShangye)) {
				viewHolder.tv_user_auto_insurance.setVisibility(View.GONE);
			}else{
				viewHolder.tv_user_auto_insurance.setVisibility(View.VISIBLE);
				if (StringUtils.isBlank(otherJiaoqiang)) {
					viewHolder.tv_user_auto_insurance.setText(otherShangye);
				} else if (StringUtils.isBlank(otherShangye)) {
					viewHolder.tv_user_auto_insurance.setText(otherJiaoqiang);
				} else {
					viewHolder.tv_user_auto_insurance.setText(otherJiaoqiang+".  "+otherShangye);
				}
			}
			
		}else{
			// Hidden when there is no insurance request, so a recycled row drops the previous
			// vehicle's note.
			viewHolder.tv_user_auto_insurance.setVisibility(View.GONE);
		}
		
		// Set again on each bind to capture this row's vehicle; a tap does nothing when the
		// vehicle has no plate.
		viewHolder.layout_user_auto_insurance_offer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(userAuto.getAuto_license()!=null){
					Intent intent = new Intent(context, InsuranceActivity.class);
					// The plate is passed under the "autoLicense" extra.
					intent.putExtra("autoLicense", userAuto.getAuto_license());
					context.startActivity(intent);
					AnimUtil.leftOut(context);
				}
			}
		});
		
		return view;
	}
	
	class ViewHolder{
		
		TextView tv_user_auto_license;
		TextView tv_user_auto_msg;
		TextView tv_user_auto_insurance;
		LinearLayout layout_user_auto_insurance_offer;
		
		
	}
}
