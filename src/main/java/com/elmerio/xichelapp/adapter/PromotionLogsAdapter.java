/*
 * Binds a list of PromotionLog entries to Android list rows, each showing a promotion type label,
 * a formatted creation time and a description. The adapter holds the list by reference. refresh
 * swaps in a new list and asks the view to redraw, and getView looks up each row's entry by
 * position in whatever list is current. A missing time or a blank description is shown as "--".
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.PromotionLog;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class PromotionLogsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PromotionLog> promotionLogs;

	public PromotionLogsAdapter(Context context, ArrayList<PromotionLog> promotionLogs) {
		this.context = context;
		this.promotionLogs = promotionLogs;
	}

	/**
	 * Stores the passed list itself, so later changes made to that list appear on the next redraw.
	 */
	public void refresh(ArrayList<PromotionLog> promotionLogs) {
		this.promotionLogs = promotionLogs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return promotionLogs.size();
	}

	@Override
	public Object getItem(int i) {
		return promotionLogs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View contentView;
		// A null convertView means there is no recycled row to reuse. The freshly inflated view is
		// tagged with its ViewHolder so later reuse skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.item_promotion_log, null);
			holder.tv_promotion_type = (TextView) contentView.findViewById(R.id.tv_promotion_type);
			holder.tv_promotion_time = (TextView) contentView.findViewById(R.id.tv_promotion_time);
			holder.tv_promotion_des = (TextView) contentView.findViewById(R.id.tv_promotion_des);
			contentView.setTag(holder);
		} else {
			contentView = convertView;
			holder = (ViewHolder) contentView.getTag();
		}

		PromotionLog promotionLog = promotionLogs.get(position);
		// BussDataControl.getPromotionType turns the raw type value into the label text.
		holder.tv_promotion_type.setText(BussDataControl.getPromotionType(promotionLog.getType()));
		if (promotionLog.getCreated() != null) {
			// The seconds field of the created value and a year-month-day hour:minute pattern are
			// passed to DateUtil to build the time text.
			holder.tv_promotion_time.setText(DateUtil.interceptDateStrPhp(promotionLog.getCreated().getSec() , "yyyy年MM月dd日 HH:mm"));
		}else{
			holder.tv_promotion_time.setText("--");
		}
		if (StringUtils.isBlank(promotionLog.getDescription())) {
			holder.tv_promotion_des.setText("--");
		} else {
			holder.tv_promotion_des.setText(promotionLog.getDescription());
		}

		return contentView;
	}

	class ViewHolder {
		TextView tv_promotion_type;// 类型
		TextView tv_promotion_time;// 时间
		TextView tv_promotion_des;// 描述
	}
}
