/*
 * Backs an editable list of service rows, each with a name and a price. Every call to getView
 * inflates a new row, fills it from the Business at that position, and attaches two text watchers
 * that write each change straight back into the same list object the adapter holds. The caller
 * therefore sees edits and deletions in that list without a copy-back step. The delete action
 * removes the row from the list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class ShopAdvertisementBusinessPriceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Business> businesses;

	public ShopAdvertisementBusinessPriceAdapter(Context context, ArrayList<Business> businesses) {
		this.context = context;
		this.businesses = businesses;
	}

	/**
	 * Replaces the backing list by reference and redraws, so later edits and deletions go into the
	 * new list.
	 */
	public void refresh(final ArrayList<Business> businesses) {
		this.businesses = businesses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return businesses.size();
	}

	@Override
	public Object getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are never reused here. Each call builds a new holder and view, so no watcher bound
		// to another position is attached to these fields.
		final ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_advertisement_business_price, null);
		holder.et_name = (EditText) convertView.findViewById(R.id.et_name);
		holder.et_price = (EditText) convertView.findViewById(R.id.et_price);
		holder.atv_delete = (TextView) convertView.findViewById(R.id.atv_delete);
		Business business = businesses.get(position);
		// Values are bound before the watchers below are attached, so filling the fields does not
		// write back into the Business. A zero price leaves the field empty.
		if (!StringUtils.isBlank(business.getName())) {
			holder.et_name.setText(business.getName());
		}
		if (business.getPrice() != 0) {
			holder.et_price.setText(DataUtil.getIntFloat(business.getPrice()));
		}
		holder.et_name.addTextChangedListener(new MyTextWatcher(0, position));
		holder.et_price.addTextChangedListener(new MyTextWatcher(1, position));
		// only the last row can be deleted
		if (position == businesses.size() - 1) {
			holder.atv_delete.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(holder.atv_delete, View.VISIBLE);
		} else {
			holder.atv_delete.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.atv_delete, View.GONE);
		}
		holder.atv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Removes the item at the captured position, which is the last index because only
				// that row shows the button. With three rows, index 2 is removed, and after the
				// redraw index 1 becomes the deletable row.
				businesses.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		EditText et_name, et_price;
		TextView atv_delete;
	}

	/**
	 * type 0 writes the name and any other value writes the price. Empty or non-numeric price text
	 * throws and sets the price to zero, matching the blank field shown for a zero price.
	 */
	private class MyTextWatcher implements TextWatcher {
		private int type;
		private int position;

		public MyTextWatcher(final int type, final int position) {
			this.type = type;
			this.position = position;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				if (type == 0) {
					businesses.get(position).setName(s.toString() + "");
				} else {
					// For example, typing 12.5 stores 12.5f. Clearing the field makes
					// Float.valueOf throw, and the catch below stores 0.
					businesses.get(position).setPrice(Float.valueOf(s.toString() + ""));
				}
			} catch (Exception e) {
				if (type != 0) {
					businesses.get(position).setPrice(0f);
				}
			}
		}
	}
}
