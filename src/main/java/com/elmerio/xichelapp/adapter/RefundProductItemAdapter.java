/*
 * Backs a list of purchased order items from which the user picks what to refund and how many of
 * each. Rows are grouped by product id: a row whose product matches the row above hides its
 * header, so each run of same-product rows shows one header with a group checkbox. Item checkbox
 * taps, header taps and quantity changes all change the shared Product_item list in place and then
 * pass the whole list to the OnRefundProductItemChangeListener. The adapter does not redraw itself
 * after these changes, so new state shows only after notifyDataSetChanged, for example through
 * refresh.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ProductsDetailActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.view.QuantityView;

import java.util.ArrayList;

public class RefundProductItemAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference: the click and quantity handlers write selection, sale and cost straight
	 * into these items.
	 */
	private ArrayList<Product_item> product_items;

	/**
	 * Called after every user change without a null check, so it must be set before any row can be
	 * tapped.
	 */
	private OnRefundProductItemChangeListener onProductItemChangeListener;


	/**
	 * 构造方法
	 * @param context
	 * @param product_items
	 * @param onProductItemChangeListener
	 */
	public RefundProductItemAdapter(Context context, ArrayList<Product_item> product_items, OnRefundProductItemChangeListener onProductItemChangeListener){
		this.context = context;
		this.product_items = product_items;
		this.onProductItemChangeListener = onProductItemChangeListener;
	}

	/**
	 * Replaces both the list and the listener, then rebinds every visible row.
	 */
	public void refresh(ArrayList<Product_item> product_items, OnRefundProductItemChangeListener onProductItemChangeListener){
		this.product_items = product_items;
		this.onProductItemChangeListener = onProductItemChangeListener;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return product_items.size();
	}

	@Override
	public Object getItem(int position) {
		return product_items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_product_item, null);

			holder.layout_head = (RelativeLayout) convertView.findViewById(R.id.layout_head);
			holder.layout_checkbox = (RelativeLayout) convertView.findViewById(R.id.layout_checkbox);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_product_title = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.tv_metadata = (TextView) convertView.findViewById(R.id.tv_metadata);
			holder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			holder.qv_count = (QuantityView) convertView.findViewById(R.id.qv_count);
			holder.iv_checkbox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
			holder.iv_checkbox_all = (ImageView) convertView.findViewById(R.id.iv_checkbox_all);
			holder.tv_min_max_sale = (TextView) convertView.findViewById(R.id.tv_min_max_sale);
			holder.view_center1 = convertView.findViewById(R.id.view_center1);
			holder.view_center3 = convertView.findViewById(R.id.view_center3);
			holder.view_center4 = convertView.findViewById(R.id.view_center4);
			holder.tv_refund_count = (TextView) convertView.findViewById(R.id.tv_refund_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Product_item product_item = product_items.get(position);
		Product_item product_item_1 = null;
		// Each time a row is bound, its item's sku is overwritten with a fixed unit label.
		product_item.setSku("件");

		// At position 0 the lookup of index -1 throws, the exception is swallowed and
		// product_item_1 stays null, which marks the first row of the list.
		try {
			product_item_1 = product_items.get(position-1);
		} catch (Exception e) {
		}
		// Same product as the row above means this row continues a group, so the header and
		// dividers are hidden; for products A, A, B the header shows at positions 0 and 2 only.
		if (product_item_1 != null && product_item.getProduct().get_id().equals(product_item_1.getProduct().get_id())) {
			holder.layout_head.setVisibility(View.GONE);
			holder.view_center1.setVisibility(View.GONE);
			holder.view_center3.setVisibility(View.GONE);
		}else {
			// view_center3 separates groups, so it is hidden only above the very first group.
			if (product_item_1 == null) {
				holder.view_center3.setVisibility(View.GONE);
			}else {
				holder.view_center3.setVisibility(View.VISIBLE);
			}
			holder.layout_head.setVisibility(View.VISIBLE);
			holder.view_center1.setVisibility(View.VISIBLE);

			// Scans the whole list, not only this run of rows, for an unselected item of the same
			// product; the header checkbox is checked only when none is found.
			boolean unSelected = false;
			for (int i = 0; i < product_items.size(); i++) {
				if (product_items.get(i).getProduct().get_id().equals(product_item.getProduct().get_id())
						&& !product_items.get(i).isSelected()) {
					unSelected = true;
				}
			}

			holder.tv_min_max_sale.setText("");
			holder.iv_checkbox_all.setSelected(!unSelected);
		}


		MimiApplication.getBitmapUtils().display(holder.iv_pic, product_item.getThumb());
		holder.tv_product_title.setText(Html.fromHtml(product_item.getProduct().getName()));
		holder.tv_metadata.setText(product_item.getMetadata_value());

		if (product_item.getIs_hide_price() == 1) {
			holder.tv_cost.setText("待确定");
		}else {
			holder.tv_cost.setText("¥" + product_item.getPrice());
		}

		// Detach the old listener before setting the limit and value, so binding a recycled row
		// does not report a quantity change for the position it showed before.
		holder.qv_count.setOnQuantityChangeListener(null);
		// The refund quantity is capped at the purchased quantity and starts from the item's
		// current sale value.
		holder.qv_count.setMaxQuantity(product_item.getQuantity());
		holder.qv_count.setQuantity(product_item.getSale());
		holder.tv_refund_count.setText("已购" + product_item.getQuantity() + "个");

		holder.iv_checkbox.setSelected(product_item.isSelected());

		holder.layout_checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles this item; deselecting also resets its refund quantity to 0.
				product_items.get(position).setSelected(!product_item.isSelected());
				if (!product_items.get(position).isSelected()) {
					product_items.get(position).setSale(0);
				}
				onProductItemChangeListener.onChange(product_items);
			}
		});

		final ViewHolder finalViewHolder = holder;
		holder.layout_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Applies the opposite of the header checkbox state to every item of this product:
				// a fully selected group becomes unselected with sale 0, otherwise all its items
				// become selected and keep their sale.
				for (int i = 0; i < product_items.size(); i++) {
					if (product_items.get(i).getProduct().get_id().equals(product_item.getProduct().get_id())) {
						product_items.get(i).setSelected(!finalViewHolder.iv_checkbox_all.isSelected());
						if (finalViewHolder.iv_checkbox_all.isSelected()) {
							product_items.get(i).setSale(0);
						}
					}
				}
				onProductItemChangeListener.onChange(product_items);
			}
		});

		// Tapping the picture or the metadata opens the product detail screen for this product id
		// and plays the left-out transition.
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ProductsDetailActivity.class);
				intent.putExtra("product_id", product_item.getProduct().get_id());
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		});

		holder.tv_metadata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ProductsDetailActivity.class);
				intent.putExtra("product_id", product_item.getProduct().get_id());
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		});

		holder.qv_count.setOnQuantityChangeListener(new MyOnQuantityChangeListener(position));

		return convertView;
	}

	class ViewHolder{
		RelativeLayout layout_head;
		RelativeLayout layout_checkbox;
		ImageView iv_pic;
		TextView tv_product_title;
		TextView tv_metadata;
		TextView tv_cost;
		QuantityView qv_count;
		ImageView iv_checkbox;
		ImageView iv_checkbox_all;
		TextView tv_min_max_sale;
		View view_center1;
		View view_center3;
		View view_center4;
		TextView tv_refund_count;
	}

	/**
	 * Receives the full item list after each selection or quantity change.
	 */
	public interface OnRefundProductItemChangeListener{
		void onChange(ArrayList<Product_item> product_items);
	}


	/**
	 * Bound to one row position; a fresh instance is attached on every bind, so the position
	 * follows the recycled view.
	 */
	private class MyOnQuantityChangeListener implements QuantityView.OnQuantityChangeListener{
		private int position;
		public MyOnQuantityChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onQuantityChanged(int newQuantity, boolean programmatically) {

			// Stores the new quantity and derives cost as quantity times unit price, e.g. 3 at a
			// price of 20 gives 60, before notifying the listener.
			product_items.get(position).setSale(newQuantity);
			product_items.get(position).setCost(newQuantity * product_items.get(position).getPrice());
			onProductItemChangeListener.onChange(product_items);
		}

		@Override
		public void onLimitReached() {

		}
	}

}
