/*
 * Renders Shop_card membership cards in a list: name, validity period, price, per-service lines,
 * attached coupon templates and the bonus amount. Cards with is_rechargeable equal to 0 are
 * treated as count-based. They list each service with a number of uses and show the bonus as a
 * count. All other cards list each service at a price per use and show the bonus as a money
 * amount. Each setVisibility call is paired with a VdsAgent.onSetViewVisibility call for the same
 * view and value. The list is held by reference and swapped through refresh.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendCardAdapter extends BaseAdapter{

	private Activity activity;
	private List<Shop_card> shopCardList;
	
	public RecommendCardAdapter(Activity context, List<Shop_card> shopCardList) {
		this.activity = context;
		this.shopCardList = shopCardList;
	}

	/**
	 * 刷新
	 * 
	 * @param shopCardList
	 *            会员卡列表
	 */
	public void refresh(List<Shop_card> shopCardList) {
		this.shopCardList = shopCardList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopCardList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// A new row is inflated and tagged with its ViewHolder; a recycled row reuses the tagged
		// holder.
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(activity, R.layout.item_card, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_expires = (TextView) view.findViewById(R.id.tv_expires);
			holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
			holder.tv_cost = (TextView) view.findViewById(R.id.tv_cost);
			holder.iv_recommend = (ImageView) view.findViewById(R.id.iv_recommend);
			holder.layout_shopcard_present = (RelativeLayout) view.findViewById(R.id.layout_shopcard_present);
			holder.tv_shopcard_present = (TextView) view.findViewById(R.id.tv_shopcard_present);
			holder.layout_coupons = (RelativeLayout) view.findViewById(R.id.layout_coupons);
			holder.tv_coupons = (TextView) view.findViewById(R.id.tv_coupons);
			holder.layout_shopcard_coupon = (RelativeLayout) view.findViewById(R.id.layout_shopcard_coupon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Shop_card shopCard = shopCardList.get(position);
		// The recommend image is shown only when is_recommend is exactly 1.
		if(shopCard.getIs_recommend()==1){//如果推荐，显示图片
			holder.iv_recommend.setVisibility(View.VISIBLE);
		}else{
			holder.iv_recommend.setVisibility(View.GONE);
		}
		holder.tv_name.setText(shopCard.getName());
		// getExpires_in_unit() must not be null. When its unit is present, the text is the value
		// followed by DateUtil's display form of the unit.
		if(!StringUtils.isBlank(shopCard.getExpires_in_unit().getUnit())){
			holder.tv_expires.setText("有效期" + shopCard.getExpires_in_unit().getValue() + DateUtil.parseDateString(shopCard.getExpires_in_unit().getUnit()));
		}else{
			// Without a unit, expires_in is parsed as whole seconds for DateUtil.secondToString. A
			// value that is not an integer, including null, throws NumberFormatException, and the
			// catch shows the long-term-valid text instead.
			try {
				//没有单位时按秒数显示
				int validTime = Integer.valueOf(shopCard.getExpires_in());
				holder.tv_expires.setText("有效期" + DateUtil.secondToString(validTime));
			} catch (NumberFormatException e) {
				holder.tv_expires.setText("长期有效");
				e.printStackTrace();
			}
		}
		// The price label is built from default_recharge followed by the currency suffix.
		holder.tv_cost.setText("价格:" + shopCard.getDefault_recharge() + "元");
		String des = "";
		String coupons ="";
		if(shopCard.getBusinesses()!=null){
			// Each service adds one line ending in a newline. On count-based cards the shown count
			// is the service quantity plus the card's default bonus quantity, e.g. quantity 10 and
			// bonus 2 show 12 uses. Other cards show the service price per use.
			for (int i = 0; i < shopCard.getBusinesses().size(); i++) {
				if (shopCard.getIs_rechargeable() == 0) {
					des = des + shopCard.getBusinesses().get(i).getName() + "  "
							+ (shopCard.getBusinesses().get(i).getQuantity() + shopCard.getDefault_promotion_quantity()) + "次" + "\n";
				} else {
					des = des + shopCard.getBusinesses().get(i).getName() + "  " + shopCard.getBusinesses().get(i).getPrice() + "元/次" + "\n";
				}
			}
		}
		// With no coupon templates, both coupon layouts are hidden. tv_coupons is filled only in
		// the other branch, where the layouts are visible.
		if(shopCard.getCoupon_templates()==null||shopCard.getCoupon_templates().isEmpty()){
			holder.layout_shopcard_coupon.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.layout_shopcard_coupon, View.GONE);
			holder.layout_coupons.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.layout_coupons, View.GONE);
		}else{
			holder.layout_shopcard_coupon.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(holder.layout_shopcard_coupon, View.VISIBLE);
			holder.layout_coupons.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(holder.layout_coupons, View.VISIBLE);
			// Each template appends its title, a space, its quantity and a count suffix ending in
			// a full stop. Several templates therefore run together in one text.
			for (int i = 0; i < shopCard.getCoupon_templates().size(); i++) {
				CouponTemplate couponTemplate=shopCard.getCoupon_templates().get(i);
				coupons = coupons+couponTemplate.getTitle()+" "+couponTemplate.getQuantity()+"张.";
			}
			holder.tv_coupons.setText(coupons);
		}
		// Count-based cards show default_promotion_quantity as a count when it is positive. Other
		// cards show default_promotion with a ¥ prefix when it is positive. A value of zero or
		// less hides the bonus layout in both cases.
		if (shopCard.getIs_rechargeable() == 0) {
			if (shopCard.getDefault_promotion_quantity() <= 0) {
				holder.layout_shopcard_present.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(holder.layout_shopcard_present, View.GONE);
			}else{
				holder.layout_shopcard_present.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(holder.layout_shopcard_present, View.VISIBLE);
				holder.tv_shopcard_present.setText(shopCard.getDefault_promotion_quantity() + "次");
			}
		} else{
			if (shopCard.getDefault_promotion() <= 0) {
				holder.layout_shopcard_present.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(holder.layout_shopcard_present, View.GONE);
			}else{
				holder.layout_shopcard_present.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(holder.layout_shopcard_present, View.VISIBLE);
				holder.tv_shopcard_present.setText("¥" + shopCard.getDefault_promotion());
			}
		}
		// The description is set only after all service lines are joined. A null businesses list
		// leaves it empty.
		holder.tv_des.setText(des);
		return view;
	}

	class ViewHolder {
		TextView tv_name;//会员卡名称
		TextView tv_expires;//有效期
		TextView tv_des;//服务项目
		TextView tv_cost;//付款价格
		ImageView iv_recommend;//是否推荐
		TextView tv_shopcard_present;// 赠送
		RelativeLayout layout_shopcard_present;//赠送
		TextView tv_coupons;//抵扣券
		RelativeLayout layout_coupons;//抵扣券
		RelativeLayout layout_shopcard_coupon;//赠送和抵扣券
		
	}
}
