/*
 * Lists an order's price lines, each as a name with a value text whose colour comes from the
 * entry. The list is fixed at construction and there is no refresh method.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.OrderPriceView;

import java.util.ArrayList;

public class OrderPriceAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<OrderPriceView> orderPriceViews;

	public OrderPriceAdapter(Context context, ArrayList<OrderPriceView> orderPriceViews) {
		this.context = context;
		this.orderPriceViews = orderPriceViews;
	}

	@Override
	public int getCount() {
		return orderPriceViews.size();
	}

	@Override
	public Object getItem(int position) {
		return orderPriceViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_price, null);
			holder.tv_price_name = (TextView) convertView.findViewById(R.id.tv_price_name);
			holder.tv_price_value = (TextView) convertView.findViewById(R.id.tv_price_value);
            holder.iv_hite = (ImageView) convertView.findViewById(R.id.iv_hite);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderPriceView orderPriceView = orderPriceViews.get(position);
		holder.tv_price_name.setText(orderPriceView.getName());
		holder.tv_price_value.setText(orderPriceView.getValue());
		// getColor on the entry is used as a colour resource id and resolved through the context's
		// resources, so it must be an id (R.color.*) and not a raw ARGB value.
		holder.tv_price_value.setTextColor(context.getResources().getColor(orderPriceView.getColor()));

		return convertView;
	}

	class ViewHolder {
		TextView tv_price_name, tv_price_value;
        ImageView iv_hite;
	}
}
