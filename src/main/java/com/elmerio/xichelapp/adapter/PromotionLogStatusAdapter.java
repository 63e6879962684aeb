/*
 * Shows an array of status strings as labels and marks at most one as selected, the one whose
 * position equals selPosition. refresh swaps the strings and the selected position together and
 * redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

public class PromotionLogStatusAdapter  extends BaseAdapter {

	private Context context;
	private String[] statuses;
	/**
	 * -1 matches no position, so no label is selected.
	 */
	private int selPosition = -1;

	public PromotionLogStatusAdapter(Context context, String[] statuses, int selPosition) {
		this.context = context;
		this.statuses = statuses;
		this.selPosition = selPosition;
				
	}
	
	public void refresh(String[] statuses, int selPosition) {
		this.statuses = statuses;
		this.selPosition = selPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return statuses.length;
	}

	@Override
	public Object getItem(int position) {
		return statuses[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_log_status, null);
			viewHolder.btn_status = (TextView) convertView.findViewById(R.id.btn_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.btn_status.setText(statuses[position]);
		// Set on every bind, so a recycled label drops a selection it showed for another position.
		viewHolder.btn_status.setSelected(position == selPosition);

		return convertView;
	}

	class ViewHolder {
		TextView btn_status;
	}
}
