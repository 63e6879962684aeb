/*
 * Single-choice list adapter. Each string becomes a row whose background and text colour mark
 * whether it is the selected position. getView compares selPosition with each row's position, so
 * refresh takes the items and the selected index together. A selPosition outside the array marks
 * no row.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.Utils;

/**
 * 单选列表适配器
 * 
 */
public class RadioButtonAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private int selPosition;
	
	public RadioButtonAdapter(Context context,String[] items,int selPosition) {
		this.context=context;
		this.items=items;
		this.selPosition=selPosition;
	}
	public void refresh(String[] items,int selPosition) {
		this.items=items;
		this.selPosition=selPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row and ignores convertView, so size, colours and text are set from
	 * scratch every time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(context, R.layout.item_stringcheck, null);
		TextView tv_operator = (TextView) convertView
				.findViewById(R.id.tv_operator);
		ImageView iv_operator = (ImageView) convertView
				.findViewById(R.id.iv_operator);
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_operator.getLayoutParams();
		//动态设置大小
		layoutParams.width = (int) (Utils.getSecreenWidth(context)/4.5);
		layoutParams.height = (int) context.getResources().getDimension(R.dimen.size_30dp);
		tv_operator.setLayoutParams(layoutParams);
		//设置文字
		String item = items[position];
		// The selected row gets the btn_select background with white text. Every other row gets
		// bac_empty_green with the col_06c15a text colour.
		if(selPosition==position){
			iv_operator.setBackgroundResource(R.drawable.btn_select);
			tv_operator.setTextColor(Color.WHITE);
		}else{
			iv_operator.setBackgroundResource(R.drawable.bac_empty_green);
			tv_operator.setTextColor(context.getResources().getColor(R.color.col_06c15a));
		}
		// 设置操作项
		tv_operator.setText(item);
		return convertView;
	}
}
