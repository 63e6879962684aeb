/*
 * Lists shops with name, full address and a formatted distance, and marks the row at the selected
 * position with a label. Each row's map area asks for confirmation and then opens a "geo:" view
 * intent built from the shop's stored latitude and longitude. refresh replaces the list and the
 * marked position together.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Location;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.labelview.LabelTextView;

import java.util.ArrayList;

public class MimiShopAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Shop> shops;
	/**
	 * Index of the row whose label is enabled; one that matches no row marks nothing.
	 */
	private int selPosition;

	public MimiShopAdapter(Context context,ArrayList<Shop> shops,int selPosition){
		this.context=context;
		this.shops=shops;
		this.selPosition=selPosition;
	}

	public void refresh(ArrayList<Shop> shops,int selPosition) {
		this.shops = shops;
		this.selPosition=selPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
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

			convertView = LayoutInflater.from(context).inflate(R.layout.item_mimi_shop, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.ll_loaction = (RelativeLayout) convertView.findViewById(R.id.ll_loaction);
			holder.tv_merchant_distance = (TextView) convertView.findViewById(R.id.tv_merchant_distance);
			holder.layout_in_map=(LinearLayout) convertView.findViewById(R.id.layout_in_map);
			holder.ltv_hint_text=(LabelTextView) convertView.findViewById(R.id.ltv_hint_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Shop shop = shops.get(position);
		holder.tv_name.setText(shop.getName());
		if(shop.getRegion()==null){
			holder.tv_address.setText("");
		}else{
			// When province and city have the same name the province is left out, so the name is
			// not shown twice.
			if(shop.getRegion().getProvince_name().equals(
					shop.getRegion().getCity_name())){
				holder.tv_address.setText(shop.getRegion().getCity_name() +
						shop.getRegion().getDistrict_name() + shop.getRegion().getAddress());
			}else {
				holder.tv_address.setText(shop.getRegion().getProvince_name() +
						shop.getRegion().getCity_name() + shop.getRegion().getDistrict_name()+
						shop.getRegion().getAddress());
			}
		}

		// Rows are recycled, so the location area is made visible again before the distance check
		// may hide it.
		holder.ll_loaction.setVisibility(View.VISIBLE);

		// Distance is treated as metres. Above 100000 the row shows ">100km" and hides the
		// location area. From 1001 to 100000 it shows kilometres: 2345 is cut to the int 2345,
		// divided by 1000.0 to give 2.345, passed to DataUtil.getRoundDouble with 1, and given a
		// "km" suffix. At 1000 or less the metres are cut to an int and shown as, for example,
		// "523.0m".
		if (shop.getDistance() > 1000) {
			if (shop.getDistance() > 100000) {
				holder.ll_loaction.setVisibility(View.GONE);
				holder.tv_merchant_distance.setText(">100km");
			} else {
				holder.tv_merchant_distance.setText(DataUtil.getRoundDouble(
						(int) shop.getDistance() / 1000.0, 1) + "km");
			}

		} else {
			holder.tv_merchant_distance.setText(((int) shop.getDistance()) + ".0m");
		}

		holder.layout_in_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Dialog dialog=DialogUtil.confirmDialog(context, "确定要打开地图定位吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
					@Override
					public void onOKClick() {

						try {
							// With no stored location the confirmation just closes and nothing is
							// opened.
							Location location=shop.getLocation();
							if(location==null){
								return;
							}
							Uri mUri = Uri.parse("geo:"+location.getBaidu_latitude()+","+location.getBaidu_longitude());
							Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
							context.startActivity(mIntent);
						} catch (Exception e) {
							ToastUtil.showShort(context, "没有安装地图的app无法打开");
						}

					}

					@Override
					public void onCancelClick() {

					}
				});
				dialog.show();
			}
		});
		holder.ltv_hint_text.setLabelEnable(selPosition== position);
		return convertView;
	}
		
	class ViewHolder {
		TextView tv_name,tv_address,tv_merchant_distance;
		RelativeLayout ll_loaction;
		LinearLayout layout_in_map;
		LabelTextView ltv_hint_text;
	}
}
