/*
 * Feeds a grid of Business entries through an Android BaseAdapter, giving each cell a name, a
 * background drawable and an icon chosen from the entry's type alias or id. getCount pads an odd
 * list with one extra cell, and getView fills that cell as a blank spacer. refresh swaps in a new
 * list and asks the grid to redraw. Views are recycled through a ViewHolder kept in each cell's
 * tag. While binding, the cell whose id is "8" is also published to the static
 * Tab2Fragment.showView field.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.fragment.mimi.Tab2Fragment;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list, held by reference; refresh replaces it, so getCount and getView always read
	 * whichever list was passed in last.
	 */
	private ArrayList<Business> businesses;

	public GridViewAdapter(Context context, ArrayList<Business> businesses) {
		this.context = context;
		this.businesses = businesses;
	}

	// Pads an odd number of items with one empty cell so the grid stays even
	@Override
	public int getCount() {
		return businesses.size()%2==0?businesses.size():businesses.size()+1;
	}

	/**
	 * Replaces the list, then notifies so the grid asks getCount again; a change between even and
	 * odd size adds or removes the padding cell.
	 */
	public void refresh(ArrayList<Business> businesses){
		this.businesses = businesses;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		// Entries are not exposed through the adapter; getView indexes businesses directly by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// Inflation and child lookups happen only for a new cell; a recycled cell takes its holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
			viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			viewHolder.layout_bac = (LinearLayout) convertView.findViewById(R.id.layout_bac);
			viewHolder.iv_buss =(ImageView)convertView.findViewById(R.id.iv_buss);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// With an even count, getCount equals size, so every position maps to a real entry and
		// there is no padding cell.
		if(businesses.size()%2==0){
			// Visibility is restored because a recycled view may be the padding cell that was
			// hidden earlier.
			viewHolder.layout_bac.setVisibility(View.VISIBLE);
			viewHolder.iv_buss.setVisibility(View.VISIBLE);
			Business buss = businesses.get(position);
			viewHolder.tv_type.setText(buss.getName());
			viewHolder.tv_des.setText(buss.getDescription());
			// Type alias checks come first, so an entry with alias wash_normal_car or
			// wash_heavy_car gets its car icon whatever its id. getType is null-checked, and ids
			// are compared with the literal on the left, so a null id falls through to the default
			// branch. Every branch hides tv_des, so the description set above is not shown.
			if (buss.getType()!=null&&"wash_normal_car".equals(buss.getType().getAlias())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_car);
				viewHolder.tv_des.setVisibility(View.GONE);
			} else if (buss.getType()!=null&&"wash_heavy_car".equals(buss.getType().getAlias())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_bigcar);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("4".equals(buss.get_id())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_other);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("5".equals(buss.get_id())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_lookup);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("6".equals(buss.get_id())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_orange);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_recharge);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("7".equals(buss.get_id())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_orange);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_newuser);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("8".equals(buss.get_id())) {
				// Stores this cell's background layout in a static Tab2Fragment field; it holds
				// whichever view was bound last for id "8".
				Tab2Fragment.showView=viewHolder.layout_bac;
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_blue);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_cash);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("9".equals(buss.get_id())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_orange);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_change);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else if ("10".equals(buss.get_id())) {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green_light);
				viewHolder.iv_buss.setImageResource(R.drawable.ico_trade_picctitle);
				viewHolder.tv_des.setVisibility(View.GONE);
			}else {
				viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
				viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_other);
				viewHolder.tv_des.setVisibility(View.GONE);
			}
		}else{
			// Trailing padding cell stays blank
			if(position==businesses.size()){
				// Example: 5 entries give a getCount of 6, so only position 5 equals size and is
				// blanked. Both visibility and texts are cleared so a recycled view shows nothing.
				viewHolder.layout_bac.setVisibility(View.GONE);
				viewHolder.iv_buss.setVisibility(View.GONE);
				viewHolder.tv_type.setText("");
				viewHolder.tv_des.setText("");
			}else{
				// Same binding as the even branch; visibility is restored in case this view was
				// last used as the padding cell.
				viewHolder.layout_bac.setVisibility(View.VISIBLE);
				viewHolder.iv_buss.setVisibility(View.VISIBLE);
				Business buss = businesses.get(position);
				viewHolder.tv_type.setText(buss.getName());
				viewHolder.tv_des.setText(buss.getDescription());
				if (buss.getType()!=null&&"wash_normal_car".equals(buss.getType().getAlias())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_car);
					viewHolder.tv_des.setVisibility(View.GONE);
				} else if (buss.getType()!=null&&"wash_heavy_car".equals(buss.getType().getAlias())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_bigcar);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("4".equals(buss.get_id())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_other);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("5".equals(buss.get_id())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_lookup);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("6".equals(buss.get_id())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_orange);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_recharge);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("7".equals(buss.get_id())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_orange);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_newuser);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("8".equals(buss.get_id())) {
					Tab2Fragment.showView=viewHolder.layout_bac;
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_blue);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_cash);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("9".equals(buss.get_id())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_orange);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_change);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else if ("10".equals(buss.get_id())) {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green_light);
					viewHolder.iv_buss.setImageResource(R.drawable.ico_trade_picctitle);
					viewHolder.tv_des.setVisibility(View.GONE);
				}else {
					viewHolder.layout_bac.setBackgroundResource(R.drawable.bac_gradual_green);
					viewHolder.iv_buss.setImageResource(R.drawable.icon_trade_other);
					viewHolder.tv_des.setVisibility(View.GONE);
				}
			}
			
		}
		return convertView;
	}

	/**
	 * Holds the four child views, found once per inflated cell, so rebinding skips findViewById.
	 */
	class ViewHolder {
		ImageView iv_buss;
		TextView tv_type;
		TextView tv_des;
		LinearLayout layout_bac;
	}
}
