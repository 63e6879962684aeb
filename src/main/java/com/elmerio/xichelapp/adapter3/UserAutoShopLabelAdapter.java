/*
 * Supplies an AdapterView with one row per ShopLabel, and each row shows only that label's name.
 * The list given to the constructor or to refresh is stored by reference and read again on every
 * getCount, getItem and getView call. refresh swaps the list and asks for a redraw through
 * notifyDataSetChanged. getView inflates a row once, then finds its TextView again through the
 * ViewHolder stored as the row's tag when the row is reused.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ShopLabel;

import java.util.ArrayList;

public class UserAutoShopLabelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShopLabel> shopLabels;

	public UserAutoShopLabelAdapter(Context context, ArrayList<ShopLabel> shopLabels) {
		this.context = context;
		this.shopLabels = shopLabels;
	}

	public void refresh(ArrayList<ShopLabel> shopLabels) {
		this.shopLabels = shopLabels;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list is not checked for null, so the constructor and refresh must be given a list
		// object, even an empty one.
		return shopLabels.size();
	}

	@Override
	public Object getItem(int position) {
		return shopLabels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_auto_shop_label, null);

			vh.tv_label_name = (TextView) convertView.findViewById(R.id.tv_label_name);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The label is made visible on every bind, reused rows included, and the VdsAgent call
		// reports the same visibility that was just set.
		vh.tv_label_name.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(vh.tv_label_name, View.VISIBLE);

		ShopLabel userAutoLabel = shopLabels.get(position);

		vh.tv_label_name.setText(userAutoLabel.getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv_label_name;
	}

}
