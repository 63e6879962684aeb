/*
 * Shows a read-only price table in a RecyclerView. Row 0 is a styled header, and each later row
 * shows one Business. The adapter therefore reports one more row than the list holds and reads the
 * list at position minus one. Body rows alternate between two background colour pairs by position
 * parity.
 */
package com.elmerio.xichelapp.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

public class ShopAdvertisementBusinessPricePicAdapter extends RecyclerView.Adapter {

	private ArrayList<Business> businesses;

	public ShopAdvertisementBusinessPricePicAdapter(ArrayList<Business> list) {
		this.businesses = list;
	}

	/**
	 * Swaps the list by reference. The item count follows it at once, plus one for the header.
	 */
	public void refresh(ArrayList<Business> businesses) {
		this.businesses = businesses;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_advertisement_business_price_pic, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		// position 0 is the header row
		if (position == 0) {
			viewHolder.tv_business_name.setBackgroundColor(Color.parseColor("#36454a"));
			viewHolder.tv_business_price.setBackgroundColor(Color.parseColor("#36454a"));
			viewHolder.tv_business_name.setTextColor(Color.WHITE);
			viewHolder.tv_business_price.setTextColor(Color.WHITE);
			viewHolder.tv_business_name.getPaint().setFakeBoldText(true);
			viewHolder.tv_business_price.getPaint().setFakeBoldText(true);
			viewHolder.tv_business_name.setText("服务项目");
			viewHolder.tv_business_price.setText("价格");
		} else {
			// The parity of the adapter position picks the pair: rows 2, 4 and so on use the first
			// pair, and rows 1, 3 and so on use the second.
			if (position % 2 == 0) {
				viewHolder.tv_business_name.setBackgroundColor(Color.parseColor("#a6acac"));
				viewHolder.tv_business_price.setBackgroundColor(Color.parseColor("#cbd1d1"));
			} else {
				viewHolder.tv_business_name.setBackgroundColor(Color.parseColor("#c8cece"));
				viewHolder.tv_business_price.setBackgroundColor(Color.parseColor("#dae0e0"));
			}
			// Text colour and bold are reset in this branch because a reused holder may last have
			// shown the header's white bold style.
			viewHolder.tv_business_name.setTextColor(Color.BLACK);
			viewHolder.tv_business_price.setTextColor(Color.BLACK);
			viewHolder.tv_business_name.getPaint().setFakeBoldText(false);
			viewHolder.tv_business_price.getPaint().setFakeBoldText(false);
			// Shifts past the header. Position 1 reads index 0, and with three businesses position
			// 3 reads index 2, the last one.
			Business business = businesses.get(position - 1);
			viewHolder.tv_business_name.setText(business.getName() + "");
			viewHolder.tv_business_price.setText("¥" + DataUtil.getIntFloat(business.getPrice()));
		}
	}

	@Override
	public int getItemCount() {
		// The extra slot is for the header, so an empty list still shows the header row.
		return businesses.size() + 1;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv_business_name, tv_business_price;

		public ViewHolder(View view) {
			super(view);
			tv_business_name = view.findViewById(R.id.tv_business_name);
			tv_business_price = view.findViewById(R.id.tv_business_price);
		}
	}
}
