/*
 * Shows a shop's cards as rows with customer count, name, price, validity and each service's
 * per-use price, and lets the user edit a card or switch whether it appears in the gallery. The
 * list reference handed in is stored as given, so sort and changeShowHide change that same list in
 * place. In edit mode each row shows a drag handle, a separator view and an operator bar, and sort
 * moves a card between positions. Tapping the edit area opens ComboSetActivity with the row's
 * card. The show/hide control asks for confirmation, then changeShowHide posts the new flag and,
 * only on success, updates the card and redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ComboSetActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ShopCardShowAdapter extends BaseAdapter{

	private Context context;
	/**
	 * When true, rows show the drag handle, the separator and the operator bar; it is set by the
	 * constructor and by refresh.
	 */
	private boolean isEdit;
	
	private ArrayList<Shop_card> shopCards;
	
	public ShopCardShowAdapter(Context context,boolean isEdit,ArrayList<Shop_card> shopCards){
		this.context = context;
		this.isEdit = isEdit;
		this.shopCards = shopCards;
	}
	
	/**
	 * Swaps the list and the mode together so a single redraw reflects both.
	 */
	public void refresh(ArrayList<Shop_card> shopCards,boolean isEdit){
		this.shopCards = shopCards;
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}
	
	//排序
	public void sort(int from,int to){
		// Moves one card by removing it and reinserting it at the target index. For example,
		// [A,B,C] with sort(0,2) becomes [B,C] and then [B,C,A]; equal indexes skip the redraw.
		if(from!=to){
			Shop_card item = (Shop_card)getItem(from);
			shopCards.remove(item);
			shopCards.add(to,item);
			this.notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		
		if (convertView == null) { 
			viewHolder = new ViewHolder();
			// Inflated without a parent; the holder caches the lookups so recycled rows skip
			// findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_card_show, null);
			viewHolder.layout_bac = (RelativeLayout)convertView.findViewById(R.id.layout_bac);
			viewHolder.layout_edit = (LinearLayout)convertView.findViewById(R.id.layout_edit);
			viewHolder.btn_user = (TextView) convertView.findViewById(R.id.btn_user);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_expires = (TextView) convertView.findViewById(R.id.tv_expires);
			viewHolder.tv_function = (TextView) convertView.findViewById(R.id.tv_function);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.layout_operator = (LinearLayout) convertView.findViewById(R.id.layout_operator);
			viewHolder.layout_comment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
			viewHolder.btn_comment = (TextView) convertView.findViewById(R.id.btn_comment);
			viewHolder.drag_handle = (RelativeLayout) convertView.findViewById(R.id.drag_handle);
			viewHolder.view = convertView.findViewById(R.id.view);
			convertView.setTag(viewHolder);
			
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Read on every bind because a recycled view still holds the previous row's data.
		final Shop_card shopCard = shopCards.get(position);
		  
		viewHolder.btn_user.setText("客户("+shopCard.getUserCountByShopId(shopCard.get_id())+")");
		
		//名字
		viewHolder.tv_name.setText(shopCard.getName());
		
		//价格
		viewHolder.tv_price.setText("价格:"+"\u00A5"+shopCard.getDefault_recharge());
		
		//有效期
		if(!StringUtils.isBlank(shopCard.getExpires_in_unit().getUnit())){	
			// A non-blank unit gives value plus a unit label from DateUtil.parseDateString;
			// otherwise expires_in is read as seconds.
			viewHolder.tv_expires.setText("有效期"+shopCard.getExpires_in_unit().getValue()+DateUtil.parseDateString(shopCard.getExpires_in_unit().getUnit()));
		}else{
			try {
				// A value that does not parse as an integer lands in the catch and the row shows
				// long-term validity.
				int tim = Integer.valueOf(shopCard.getExpires_in());
				viewHolder.tv_expires.setText("有效期"+DateUtil.secondToString(tim));
			} catch (NumberFormatException e) {
				viewHolder.tv_expires.setText("长期有效");
				e.printStackTrace();
			}
		}
		
		//服务项目的显示
		String des = "";
		// Builds one "name  price元/次" line per service, with a newline between lines but none
		// after the last. For example, services at 30 and 80 give two lines. With null services
		// the text becomes empty, which also clears a recycled row.
		if(shopCard.getBusinesses()!=null){
			for(int j = 0;j<shopCard.getBusinesses().size();j++){
				if(j == shopCard.getBusinesses().size()-1){
					des = des + shopCard.getBusinesses().get(j).getName()+"  "+shopCard.getBusinesses().get(j).getPrice()+"元/次";
				}else{
					des = des + shopCard.getBusinesses().get(j).getName()+"  "+shopCard.getBusinesses().get(j).getPrice()+"元/次"+"\n";
				}
			}
		}
		
		viewHolder.tv_function.setText(des);
		
		//编辑与显示隐藏
		if(isEdit){
			// Both branches set all three views, so a recycled row never keeps the other mode.
			viewHolder.drag_handle.setVisibility(View.VISIBLE);
			viewHolder.view.setVisibility(View.VISIBLE);
			viewHolder.layout_operator.setVisibility(View.VISIBLE);
		}else{
			viewHolder.drag_handle.setVisibility(View.GONE);
			viewHolder.view.setVisibility(View.GONE);
			viewHolder.layout_operator.setVisibility(View.GONE);
		}
		
		//显示在项目集
		if(shopCard.isShow_in_gallery()){
			// The label names the action a tap would take: hide when the card is currently shown.
			viewHolder.btn_comment.setText("隐藏");
		}else{
			viewHolder.btn_comment.setText("显示");
		}
		
		// Set again on each bind so the listener captures this row's card and not a recycled
		// row's.
		viewHolder.layout_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(context,ComboSetActivity.class);
				intent.putExtra("shopCard", shopCard);
				context.startActivity(intent);
				AnimUtil.leftOut(context);
			}
		});
		
		// 点击显示或隐藏项目
		viewHolder.layout_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The prompt follows the card's current flag, matching the button label.
				String ss = "";
				if(shopCard.isShow_in_gallery()){
					ss = "确定要隐藏该项目吗？";
				}else {
					ss = "确定要显示该项目吗？";
				}
				Dialog waitDialog = DialogUtil.confirmDialog(context,ss , "确定", "取消", new DialogUtil.ConfirmDialog(){

					@Override
					public void onOKClick() {
						// Only OK sends the request; cancel leaves everything as it was.
						changeShowHide(shopCard, position);
					}

					@Override
					public void onCancelClick() {
					}})  ;
				VdsAgent.showDialog(waitDialog);
			}
		});
		
		
		return convertView;
	}
	
	class ViewHolder {
		RelativeLayout layout_bac;
		LinearLayout layout_edit;
		TextView btn_user;
		TextView tv_name;
		TextView tv_expires;
		TextView tv_function;
		TextView tv_price;
		RelativeLayout drag_handle;
		LinearLayout layout_operator;
		LinearLayout layout_comment;
		View view;
		TextView btn_comment;
	}
	
	/**
	 * Shows a wait dialog and posts one card's id, priority and the inverse of its gallery flag (0
	 * to hide, 1 to show) as single-element array parameters. Success flips the local flag, calls
	 * updateShowGallery, toasts and redraws. Failure only dismisses and toasts, so the flag stays
	 * unchanged.
	 */
	private void changeShowHide(final Shop_card shop_card,final int position){
		final Dialog dialog = DialogUtil.getWaitDialog(context, "操作中");
		VdsAgent.showDialog(dialog);
		int status;
		if(shop_card.isShow_in_gallery()){
			status = 0;
		}else{
			status = 1;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", Constants.appid);
		AjaxParams param = new AjaxParams();
		param.put("shop_card_ids[]", shop_card.get_id());
		param.put("shop_card_priorities[]", shop_card.getPriority()+"");
		param.put("shop_card_show_in_galleries[]", status+"");
		HttpUtil.post(context, Constants.API_EDIT_SHOP_CARDS_PRIORITY, params, param, false, new AjaxCallBack<Object>(){

			@Override
			public void onSuccess(Object t) {
				
				
				// The flag changes only after the server accepts it, so a failed request never
				// changes the label.
				shop_card.setShow_in_gallery(!shop_card.isShow_in_gallery());
				// Uses the position captured at bind time to write the same flag into the list
				// entry at that index.
				shopCards.get(position).setShow_in_gallery(shop_card.isShow_in_gallery());
				
				shop_card.updateShowGallery(shop_card);
				
				dialog.dismiss();
				ToastUtil.showShort(context, "操作成功");
				// Redraws so the toggle button shows its new label.
				notifyDataSetChanged();
				
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showShort(context, "操作失败");
				super.onFailure(t, errorNo, strMsg);
			}
			
			
		});
		
	}
}
