/*
 * Binds PromotionObject entries to list rows that show the related user's display name and avatar,
 * the car's licence plate with its insurance model, and the creation time. Rows reuse their child
 * views through a ViewHolder tag. refresh swaps the backing list reference and triggers a redraw.
 * A missing user or car is replaced by an empty User or Auto instance so its getters can still be
 * called. Any exception while building the car text leaves that text empty.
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
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.PromotionObject;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class PromotionObjectAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PromotionObject> promotionObjects;

	public PromotionObjectAdapter(Context context,ArrayList<PromotionObject> promotionObjects){
		super();
		this.context=context;
		this.promotionObjects=promotionObjects;
	}

	@Override
	public int getCount() {
		return promotionObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return promotionObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void refresh(ArrayList<PromotionObject> promotionObjects) {
		this.promotionObjects = promotionObjects;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as the tag, so only a fresh inflation
		// looks up the child views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_object, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
			holder.tv_outoftime = (TextView) convertView.findViewById(R.id.tv_outoftime);
			holder.tv_balance = (TextView) convertView.findViewById(R.id.tv_balance);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PromotionObject promotionObject = promotionObjects.get(position);
		// A null entry returns the row untouched, so a recycled view keeps whatever the previous
		// row displayed.
		if (promotionObject == null) {
			return convertView;
		}
		User user = null;
		if (promotionObject.getUser() != null) {
			user = promotionObject.getUser();
		} else {
			user = new User();
		}
		// The user is passed to its own getUserNameShow, and the result is used as the name text.
		holder.tv_name.setText(user.getUserNameShow(user));
		// When the avatar is blank, a fixed fallback address is written onto the user object
		// itself before display, so the entry keeps that value afterwards.
		if (StringUtils.isBlank(user.getAvatar())) {
			user.setAvatar("http://shop.example");
		}
		// The shared bitmap utility from MimiApplication loads the avatar into the head image
		// view.
		MimiApplication.getBitmapUtils().display(holder.iv_head,user.getAvatar());
		Auto auto=null;
		if(promotionObject.getAuto()!=null){
			auto=promotionObject.getAuto();
		}else{
			auto=new Auto();
		}
		// The catch covers any failure in building the text, such as a missing licence object, and
		// clears the field instead of failing the row.
		try {
			holder.tv_data.setText(auto.getAuto_license().getProvince()+auto.getAuto_license().getNumber()+"  "+auto.getInsurance_model_name());
		}catch (Exception e){
			holder.tv_data.setText("");
		}
		if(promotionObject.getCreated()==null){
			holder.tv_balance.setText("");
		}else{
			// The seconds value is multiplied by 1000L so the value passed is in milliseconds. The
			// L suffix makes the product a long, e.g. 1,500,000,000 seconds become
			// 1,500,000,000,000.
			holder.tv_balance.setText(DateUtil.timeToString(promotionObject.getCreated().getSec()*1000L));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;// 姓名
		TextView tv_data;// 信息
		TextView tv_carnum;// 车牌
		TextView tv_balance;
		ImageView iv_head;// 头像
		TextView tv_outoftime;
	}
}
