/*
 * Binds coupon templates to rows by inflating item_coupon_template and handing the whole row to
 * IncludeViewUtil.couponTemplateView with the flags true and false. refresh replaces the list and
 * redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.IncludeViewUtil;

import java.util.ArrayList;

public class CouponTemplateAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CouponTemplate> couponTemplates;

	public CouponTemplateAdapter(Context context, ArrayList<CouponTemplate> couponTemplates) {
		this.context = context;
		this.couponTemplates = couponTemplates;
	}

	public void refresh(ArrayList<CouponTemplate> couponTemplates) {
		this.couponTemplates = couponTemplates;
		notifyDataSetChanged();
	}

	public int getCount() {
		return couponTemplates.size();
	}

	@Override
	public Object getItem(int position) {
		return couponTemplates.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 实现位置缓存
		if (convertView == null) {
			// The holder caches no views; the tag is set only to mark the row as inflated, and
			// couponTemplateView refills the row on every bind.
			ViewHolder viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_template, null);
			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}
		CouponTemplate couponTemplate = couponTemplates.get(position);
		// Recycled rows are refilled here as well, so no state from the previous template remains.
		IncludeViewUtil.couponTemplateView(convertView, couponTemplate, true, false);
		return convertView;
	}

	class ViewHolder {
	}
}
