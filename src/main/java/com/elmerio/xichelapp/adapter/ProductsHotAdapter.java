/*
 * Binds a list of Product entries to hot-product rows, each showing a thumbnail, an
 * HTML-interpreted name, the minimum price and a struck-through list price, both prefixed with
 * "¥". Rows reuse views through a ViewHolder kept in the view's tag, and refresh swaps in a new
 * list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.ArrayList;

public class ProductsHotAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied; refresh replaces it.
	 */
	private ArrayList<Product> products;

	public ProductsHotAdapter(Context context, ArrayList<Product> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	public void refresh(ArrayList<Product> products){
		this.products = products;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_product, null);
			viewHolder.iv_product_thumb = (ImageView) convertView.findViewById(R.id.iv_product_thumb);
			viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			viewHolder.tv_price_min = (TextView) convertView.findViewById(R.id.tv_price_min);
			viewHolder.tv_price_max = (TextView) convertView.findViewById(R.id.tv_price_max);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// setFlags replaces every paint flag with strike-through alone, so anti-aliasing must be
		// turned back on after it, in this order; both run on every bind, recycled view or not.
		viewHolder.tv_price_max.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		viewHolder.tv_price_max.getPaint().setAntiAlias(true);

		Product product = products.get(position);

		MimiApplication.getBitmapUtils();
		// The same pic_supplies drawable is passed for both drawable arguments.
		BitmapUtils.display(viewHolder.iv_product_thumb, product.getThumb(), R.drawable.pic_supplies, R.drawable.pic_supplies);
		// The name is interpreted as HTML.
		viewHolder.tv_product_name.setText(Html.fromHtml(product.getName()));
		viewHolder.tv_price_min.setText("¥" + product.getMin_price());
		viewHolder.tv_price_max.setText("¥" + product.getList_price());

		return convertView;
	}

	class ViewHolder {
		ImageView iv_product_thumb;
		TextView tv_product_name, tv_price_min, tv_price_max;
	}
}
