/*
 * Shows Business entries as checkable rows for choosing which ones are recommended. Each checkbox
 * mirrors its entry's is_recommend flag. Toggling it writes 1 or 0 back to that Business and saves
 * it through _save. Three wash-service aliases render their checkbox disabled. The list is held by
 * reference and replaced through refresh.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.List;

public class RecommendBusinessAdapter extends BaseAdapter{
	
	private Activity activity;
	private List<Business> businessList;

	public RecommendBusinessAdapter(Activity activity, List<Business> businessList) {
		this.activity = activity;
		this.businessList = businessList;
	}

	/**
	 * 刷新
	 * 
	 * @param businessList
	 *            服务列表
	 */
	public void refresh(List<Business> businessList) {
		this.businessList = businessList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return businessList.size();
	}

	@Override
	public Object getItem(int position) {
		return businessList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_select_business, null);
			holder.cb_name = (CheckBox) view.findViewById(R.id.cb_name);
			holder.tv_business = (TextView) view.findViewById(R.id.tv_business);
			holder.at_edit = (AwsomeTextView) view.findViewById(R.id.at_edit);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final Business business = businessList.get(position);
		// The listener is cleared before setChecked, so restoring state on a recycled checkbox
		// does not fire the previous row's listener and save a different Business.
		holder.cb_name.setOnCheckedChangeListener(null);
		// getType() must be non-null here. Its alias decides whether the checkbox can be toggled.
		String businessAlias = business.getType().getAlias();
		if ("system_wash_cars".equals(businessAlias)
				|| "wash_heavy_car".equals(businessAlias)
				|| "wash_normal_car".equals(businessAlias)) {
			holder.cb_name.setEnabled(false);
		} else {
			holder.cb_name.setEnabled(true);
		}
		
		// Only a value of exactly 1 counts as recommended; any other value shows unchecked.
		if(business.getIs_recommend()==1){
			holder.cb_name.setChecked(true);
		}else{
			holder.cb_name.setChecked(false);
		}
		holder.cb_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// VdsAgent receives the check event before the flag is updated.
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				if(isChecked){
					business.setIs_recommend(1);
				}else{
					business.setIs_recommend(0);
				}
				// The listener updates the Business captured as final for this position, so each
				// row saves only its own current entry.
				business._save(business);
			}
		});
		holder.tv_business.setText(business.getName());

		return view;
	}

	class ViewHolder {
		CheckBox cb_name;
		TextView tv_business;
		AwsomeTextView at_edit;
	}
}
