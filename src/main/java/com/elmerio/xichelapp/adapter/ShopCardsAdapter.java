/*
 * Turns shop cards into read-only rows showing name, validity, price, a per-service description,
 * the granted coupon templates and any bonus. The description and the bonus depend on whether the
 * card is rechargeable: a value of 0 counts uses, anything else is a balance. There is no click
 * handling; refresh swaps the list and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class ShopCardsAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Shop_card> shopCards;
	
	public ShopCardsAdapter(Context context,ArrayList<Shop_card> shopCards){
		this.context = context;
		this.shopCards = shopCards;
	}
	
	public void refresh(ArrayList<Shop_card> shopCards){
		this.shopCards = shopCards;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return shopCards.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		
		if (convertView == null) { 
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_card, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_expires = (TextView) convertView.findViewById(R.id.tv_expires);
			viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			viewHolder.tv_cost = (TextView) convertView.findViewById(R.id.tv_cost);
			viewHolder.layout_shopcard_present = (RelativeLayout) convertView.findViewById(R.id.layout_shopcard_present);
			viewHolder.tv_shopcard_present = (TextView) convertView.findViewById(R.id.tv_shopcard_present);
			viewHolder.layout_coupons = (RelativeLayout) convertView.findViewById(R.id.layout_coupons);
			viewHolder.tv_coupons = (TextView) convertView.findViewById(R.id.tv_coupons);
			viewHolder.layout_shopcard_coupon = (RelativeLayout) convertView.findViewById(R.id.layout_shopcard_coupon);
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final Shop_card shopCard = shopCards.get(position);
		  
		//名字
		viewHolder.tv_name.setText(shopCard.getName());
		//有效期
		if(!StringUtils.isBlank(shopCard.getExpires_in_unit().getUnit())){	
			// A non-blank unit gives value plus a unit label; otherwise expires_in is read as
			// seconds, and a parse failure shows long-term validity.
			viewHolder.tv_expires.setText("有效期"+shopCard.getExpires_in_unit().getValue()+DateUtil.parseDateString(shopCard.getExpires_in_unit().getUnit()));
		}else{
			try {
				int tim = Integer.valueOf(shopCard.getExpires_in());
				viewHolder.tv_expires.setText("有效期"+DateUtil.secondToString(tim));
			} catch (NumberFormatException e) {
				viewHolder.tv_expires.setText("长期有效");
				e.printStackTrace();
			}
			
		}
		//价格
		viewHolder.tv_cost.setText("价格:"+shopCard.getDefault_recharge()+"元");
		//服务项目的显示
		String des = "";
		// Each service adds a line ending in a newline, including the last one. For a count card
		// the shown count is the service quantity plus the card's bonus quantity, so 10 plus 2
		// gives "12次". For a balance card it shows the per-use price.
		if(shopCard.getBusinesses()!=null){
			for(int j = 0;j<shopCard.getBusinesses().size();j++){
				//次卡	
				if(shopCard.getIs_rechargeable() == 0){
					des = des + shopCard.getBusinesses().get(j).getName()+"  "+(shopCard.getBusinesses().get(j).getQuantity()+shopCard.getDefault_promotion_quantity())+"次"+"\n";
				}else{//余额
					des = des + shopCard.getBusinesses().get(j).getName()+"  "+shopCard.getBusinesses().get(j).getPrice()+"元/次"+"\n";
				}
				
			}
		}
		// A null or empty coupon list hides both coupon layouts together. Otherwise each template
		// adds "title quantity张." with no separator, so templates A×1 and B×3 give "A 1张.B 3张.".
		if(shopCard.getCoupon_templates()==null||shopCard.getCoupon_templates().isEmpty()){
			viewHolder.layout_shopcard_coupon.setVisibility(View.GONE);
			viewHolder.layout_coupons.setVisibility(View.GONE);
		}else{
			viewHolder.layout_shopcard_coupon.setVisibility(View.VISIBLE);
			viewHolder.layout_coupons.setVisibility(View.VISIBLE);
			String couponDes = "";
			for(int i = 0;i<shopCard.getCoupon_templates().size();i++){
				CouponTemplate couponTemplate = shopCard.getCoupon_templates().get(i);
				couponDes = couponDes +couponTemplate.getTitle()+" "+couponTemplate.getQuantity()+"张.";
			}
			viewHolder.tv_coupons.setText(couponDes);
		}
		// A count card shows its bonus in uses and a balance card shows its bonus amount prefixed
		// with ¥. A bonus of zero or less hides the section, which also resets a recycled row.
		if(shopCard.getIs_rechargeable() == 0){
			//判断是否赠送
			if(shopCard.getDefault_promotion_quantity()<=0){
				viewHolder.layout_shopcard_present.setVisibility(View.GONE);
			}else{
				viewHolder.layout_shopcard_present.setVisibility(View.VISIBLE);
				viewHolder.tv_shopcard_present.setText(shopCard.getDefault_promotion_quantity()+"次");
			}
		}else{
			//判断是否赠送
			if(shopCard.getDefault_promotion()<=0.0){
				viewHolder.layout_shopcard_present.setVisibility(View.GONE);
			}else{
				viewHolder.layout_shopcard_present.setVisibility(View.VISIBLE);
				viewHolder.tv_shopcard_present.setText("¥"+shopCard.getDefault_promotion());
			}
		}
		
		// A card with null services gets empty text, so nothing is left over from a recycled row.
		viewHolder.tv_des.setText(des);
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_name;
		TextView tv_expires;
		TextView tv_des;
		TextView tv_cost;
		RelativeLayout layout_shopcard_present;
		TextView tv_shopcard_present;
		RelativeLayout layout_coupons;
		TextView tv_coupons;
		RelativeLayout layout_shopcard_coupon;
		
	}
}
