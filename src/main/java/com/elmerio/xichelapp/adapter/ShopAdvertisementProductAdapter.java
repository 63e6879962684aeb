/*
 * Drives an editable product list. Each Product appears either as an unselected placeholder
 * offering an add action or as a selected form with name, promotion title, price and picture. Add
 * and delete flip the product's selected flag, swap the two layouts at once and redraw. Both
 * actions, and a successful picture pick, notify the optional OnSelectCallBack with the row
 * position. Text watchers write edits back into the shared list. Rows are reused through the view
 * tag, so the previous bind's watchers are detached before new values are set.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnSelectCallBack;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.ImageUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class ShopAdvertisementProductAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Product> products;
	private OnSelectCallBack callBack;

	public ShopAdvertisementProductAdapter(Context context, ArrayList<Product> products, OnSelectCallBack callBack) {
		this.context = context;
		this.products = products;
		this.callBack = callBack;
	}

	/**
	 * Swaps the list by reference and redraws. Watchers bound afterwards write into the new list.
	 */
	public void refresh(final ArrayList<Product> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated once and its holder is stored in the view tag; a reused row gets
		// the holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_advertisement_product, null);
			holder.layout_staff_add = (RelativeLayout) convertView.findViewById(R.id.layout_staff_add);
			holder.layout_staff_msg = (RelativeLayout) convertView.findViewById(R.id.layout_staff_msg);
			holder.atv_delete = (TextView) convertView.findViewById(R.id.atv_delete);
			holder.layout_staff_image = (RelativeLayout) convertView.findViewById(R.id.layout_staff_image);
			holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
			holder.tv_product_num1 = (TextView) convertView.findViewById(R.id.tv_product_num1);
			holder.iv_product_img = (ImageView) convertView.findViewById(R.id.iv_product_img);
			holder.et_product_name = (EditText) convertView.findViewById(R.id.et_product_name);
			holder.et_product_remark = (EditText) convertView.findViewById(R.id.et_product_remark);
			holder.et_product_price = (EditText) convertView.findViewById(R.id.et_product_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A reused row's watchers still carry the earlier position. Removing them before the
			// setText calls below stops those calls from writing this product's values into the
			// previous product.
			holder.et_product_name.removeTextChangedListener(holder.nameWatcher);
			holder.et_product_remark.removeTextChangedListener(holder.remarkWatcher);
			holder.et_product_price.removeTextChangedListener(holder.priceWatcher);
		}
		// Labels are one-based: position 0 shows number 1 in both label views.
		holder.tv_product_num.setText("车品" + (position + 1));
		holder.tv_product_num1.setText("车品" + (position + 1));
		Product product = products.get(position);
		if (product.isSelected()) {
			holder.layout_staff_add.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.layout_staff_add, View.GONE);
			holder.layout_staff_msg.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(holder.layout_staff_msg, View.VISIBLE);
			// Every field is set, or cleared to empty when blank, because a reused form may still
			// hold another product's text.
			if (!StringUtils.isBlank(product.getName())) {
				holder.et_product_name.setText(product.getName());
			} else {
				holder.et_product_name.setText("");
			}
			if (!StringUtils.isBlank(product.getPromotion_title())) {
				holder.et_product_remark.setText(product.getPromotion_title());
			} else {
				holder.et_product_remark.setText("");
			}
			// A zero list price shows as an empty field, which matches what the price watcher
			// stores for empty text.
			if (product.getList_price() != 0) {
				holder.et_product_price.setText("" + DataUtil.getIntFloat(product.getList_price()));
			} else {
				holder.et_product_price.setText("");
			}
			if (!StringUtils.isBlank(product.getThumb())) {
				MimiApplication.getBitmapUtils().display(holder.iv_product_img, product.getThumb());
			} else {
				// Without a thumb, the platform gallery icon is set so that a reused row's picture
				// does not linger.
				holder.iv_product_img.setImageResource(android.R.drawable.ic_menu_gallery);
			}
		} else {
			holder.layout_staff_add.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(holder.layout_staff_add, View.VISIBLE);
			holder.layout_staff_msg.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.layout_staff_msg, View.GONE);
		}

		// Click listeners are replaced on every bind, so each one uses this bind's position and
		// holder.
		final ViewHolder finalViewHolder = holder;
		holder.layout_staff_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Sets the flag and swaps the layouts directly for immediate feedback, then
				// redraws so the list rebinds the form from the model.
				products.get(position).setSelected(true);
				finalViewHolder.layout_staff_add.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_add, View.GONE);
				finalViewHolder.layout_staff_msg.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_msg, View.VISIBLE);
				notifyDataSetChanged();
				if (callBack != null) {
					callBack.onSelected(true, position, null);
				}
			}
		});
		holder.atv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Clears only the selected flag and keeps the product's entered values, so they
				// reappear if the row is added again.
				products.get(position).setSelected(false);
				finalViewHolder.layout_staff_add.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_add, View.VISIBLE);
				finalViewHolder.layout_staff_msg.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(finalViewHolder.layout_staff_msg, View.GONE);
				notifyDataSetChanged();
				if (callBack != null) {
					callBack.onSelected(true, position, null);
				}
			}
		});
		holder.iv_product_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Requests a picture. On success, the string of the returned value is displayed
				// and saved as the product's thumb, so later binds show it.
				ImageUtils.getImage(context, "车品照片", 0, new DataCallBack() {
					@Override
					public void onSuccess(Object obj) {
						MimiApplication.getBitmapUtils().display(finalViewHolder.iv_product_img, obj.toString());
						products.get(position).setThumb(obj.toString());
						if (callBack != null) {
							callBack.onSelected(true, position, null);
						}
					}

					@Override
					public void onFailure(int code, String msg) {

					}
				});

			}
		});
		// New watchers are attached only after the values are bound, so the setText calls above do
		// not echo back into the model. They are kept in the holder so they can be removed when
		// the row is reused.
		holder.nameWatcher = new MyTextWatcher(0, position);
		holder.remarkWatcher = new MyTextWatcher(1, position);
		holder.priceWatcher = new MyTextWatcher(2, position);
		holder.et_product_name.addTextChangedListener(holder.nameWatcher);
		holder.et_product_remark.addTextChangedListener(holder.remarkWatcher);
		holder.et_product_price.addTextChangedListener(holder.priceWatcher);
		return convertView;
	}

	class ViewHolder {
		RelativeLayout layout_staff_add, layout_staff_msg, layout_staff_image;
		TextView atv_delete, tv_product_num, tv_product_num1;
		ImageView iv_product_img;
		EditText et_product_name, et_product_remark, et_product_price;
		MyTextWatcher nameWatcher, remarkWatcher, priceWatcher;
	}

	/**
	 * type 0 writes the name, 1 writes the promotion title, and any other value writes the list
	 * price. Empty or non-numeric price text sets the price to 0, which binds as an empty field.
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
					products.get(position).setName(s.toString() + "");
				} else if (type == 1) {
					products.get(position).setPromotion_title(s.toString() + "");
				} else {
					// Falls back to 0 when parsing fails. Typing 9.9 stores 9.9f, while empty text
					// makes Float.valueOf throw and stores 0.
					float price = 0;
					try {
						price = Float.valueOf(s.toString());
					} catch (NumberFormatException e) {
					}
					products.get(position).setList_price(price);
				}
			} catch (Exception e) {

			}
		}
	}
}
