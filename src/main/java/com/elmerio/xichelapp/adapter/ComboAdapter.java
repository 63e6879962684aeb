/*
 * Binds shop cards to rows showing a customer count, name, validity period, per-business usage
 * text, bundled coupon templates and a bonus amount; tapping the edit area opens ComboSetActivity
 * for that card. getIs_rechargeable picks the card kind: 0 is a count card and any other value is
 * a recharge card, and this choice drives both the usage text and the bonus display. The list is
 * held by reference and replaced by refresh.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ComboSetActivity;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class ComboAdapter extends BaseAdapter {

	private ArrayList<Shop_card> shopCards;
	private Context context;

	public ComboAdapter(Context context, ArrayList<Shop_card> shopCards) {
		this.context = context;
		this.shopCards = shopCards;
	}

	public void refresh(ArrayList<Shop_card> shopCards) {
		this.shopCards = shopCards;
		notifyDataSetChanged();
	}

	public int getCount() {
		return shopCards.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// 实现位置缓存
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_combo, null);
			viewHolder.layout_bac = (RelativeLayout) convertView.findViewById(R.id.layout_bac);
			viewHolder.layout_edit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
			viewHolder.btn_user = (TextView) convertView.findViewById(R.id.btn_user);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_expires = (TextView) convertView.findViewById(R.id.tv_expires);
			viewHolder.tv_function = (TextView) convertView.findViewById(R.id.tv_function);
			viewHolder.layout_shopcard_present = (RelativeLayout) convertView
					.findViewById(R.id.layout_shopcard_present);
			viewHolder.tv_shopcard_present = (TextView) convertView.findViewById(R.id.tv_shopcard_present);
			viewHolder.layout_coupons = (RelativeLayout) convertView.findViewById(R.id.layout_coupons);
			viewHolder.tv_coupons = (TextView) convertView.findViewById(R.id.tv_coupons);
			viewHolder.layout_shopcard_coupon = (RelativeLayout) convertView
					.findViewById(R.id.layout_shopcard_coupon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Shop_card shopCard = shopCards.get(position);
		// The customer count is fetched on every bind by passing the card's own id to
		// getUserCountByShopId.
		viewHolder.btn_user.setText("客户(" + shopCard.getUserCountByShopId(shopCard.get_id()) + ")");
		viewHolder.tv_name.setText(shopCard.getName());
		// A non-blank unit takes precedence, giving the unit value plus the unit converted by
		// DateUtil.parseDateString. Otherwise getExpires_in is parsed as a whole number of seconds
		// for DateUtil.secondToString; a null or non-integer value throws NumberFormatException
		// and the row shows long-term validity instead.
		if (!StringUtils.isBlank(shopCard.getExpires_in_unit().getUnit())) {
			viewHolder.tv_expires.setText(
					"有效期" + shopCard.getExpires_in_unit().getValue() + DateUtil.parseDateString(shopCard.getExpires_in_unit().getUnit()));
		} else {
			try {
				int tim = Integer.valueOf(shopCard.getExpires_in());
				viewHolder.tv_expires.setText("有效期" + DateUtil.secondToString(tim));
			} catch (NumberFormatException e) {
				viewHolder.tv_expires.setText("长期有效");
				e.printStackTrace();
			}
		}
		// The usage text stays empty when the card has no businesses list.
		String des = "";
		if (shopCard.getBusinesses() != null) {
			for (int j = 0; j < shopCard.getBusinesses().size(); j++) {
				// A count card line is the name, two spaces, the business quantity plus the card's
				// default promotion quantity, then "次" and a newline. Example: quantity 5 with
				// promotion 2 shows 7次. A recharge card line shows the price per use, with a
				// newline between entries but none after the last.
				if (shopCard.getIs_rechargeable() == 0) {// 次数卡
					des = des + shopCard.getBusinesses().get(j).getName() + "  "
							+ (shopCard.getBusinesses().get(j).getQuantity() + shopCard.getDefault_promotion_quantity())
							+ "次\n";
				} else {// 充值卡
					if (j == shopCard.getBusinesses().size() - 1) {
						des = des + shopCard.getBusinesses().get(j).getName() + "  "
								+ shopCard.getBusinesses().get(j).getPrice() + "元/次";
					} else {
						des = des + shopCard.getBusinesses().get(j).getName() + "  "
								+ shopCard.getBusinesses().get(j).getPrice() + "元/次\n";
					}
				}
			}
		}
		viewHolder.tv_function.setText(des);
		// Both coupon sections are hidden when the templates are null or empty. Otherwise each
		// template adds its title, a space, its quantity and "张."; for example, two templates give
		// "A 1张.B 2张.".
		if (shopCard.getCoupon_templates() == null || shopCard.getCoupon_templates().isEmpty()) {
			viewHolder.layout_shopcard_coupon.setVisibility(View.GONE);
			viewHolder.layout_coupons.setVisibility(View.GONE);
		} else {// 查询到代金劵模板
			viewHolder.layout_shopcard_coupon.setVisibility(View.VISIBLE);
			viewHolder.layout_coupons.setVisibility(View.VISIBLE);
			String couponDes = "";
			for (int i = 0; i < shopCard.getCoupon_templates().size(); i++) {
				CouponTemplate couponTemplate = shopCard.getCoupon_templates().get(i);
				couponDes = couponDes + couponTemplate.getTitle() + " " + couponTemplate.getQuantity() + "张.";
			}
			viewHolder.tv_coupons.setText(couponDes);
		}
		// The listener is set again on each bind so a recycled row opens the card it currently
		// shows.
		viewHolder.layout_edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ComboSetActivity.class);
				intent.putExtra("shopCard", shopCard);
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		});
		// A count card shows its default promotion quantity in times, and a recharge card shows
		// default_promotion as a ¥ amount; a value of zero or less hides the bonus area.
		if (shopCard.getIs_rechargeable() == 0) {// 次数卡
			if (shopCard.getDefault_promotion_quantity() <= 0) {
				viewHolder.layout_shopcard_present.setVisibility(View.GONE);
			} else {
				viewHolder.layout_shopcard_present.setVisibility(View.VISIBLE);
				viewHolder.tv_shopcard_present.setText(shopCard.getDefault_promotion_quantity() + "次");
			}
		} else {// 充值卡
			if (shopCard.getDefault_promotion() <= 0) {
				viewHolder.layout_shopcard_present.setVisibility(View.GONE);
			} else {
				viewHolder.layout_shopcard_present.setVisibility(View.VISIBLE);
				viewHolder.tv_shopcard_present.setText("¥" + shopCard.getDefault_promotion());
			}
		}
		return convertView;
	}

	/**
	 * Caches each row's child views so they are looked up once per inflated row.
	 */
	class ViewHolder {
		TextView btn_user;
		TextView tv_name;
		TextView tv_expires;
		TextView tv_function;
		RelativeLayout layout_bac;
		LinearLayout layout_edit;
		RelativeLayout layout_shopcard_present;
		TextView tv_shopcard_present;
		RelativeLayout layout_coupons;
		TextView tv_coupons;
		RelativeLayout layout_shopcard_coupon;
	}
}
