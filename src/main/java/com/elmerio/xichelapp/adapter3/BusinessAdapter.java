/*
 * Supplies rows for a ListView of business services, reusing each inflated row through a
 * ViewHolder stored in the view's tag. Each row shows the business name and a per-use price.
 * Businesses whose type alias marks them as "others" with or without a card are relabelled as a
 * generic card business and show no price.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

public class BusinessAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<Business> businesses = new ArrayList<>();

    public BusinessAdapter(Context context,ArrayList<Business> businesses) {
        this.context = context;
        this.businesses = businesses;
    }

    /**
     * Replaces the list reference and redraws the ListView.
     */
    public void refresh(ArrayList<Business> businesses) {
        this.businesses = businesses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return businesses.size();
    }

    @Override
    public Object getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when there is no recycled view, and the two text views are
        // cached in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_trade,null);
            holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.tv_business_des = (TextView) convertView.findViewById(R.id.tv_business_des);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Business business = businesses.get(position);
        holder.tv_business_name.setText(business.getName());
        try {
            // Only the two aliases "others_with_card" and "others_without_card" trigger the
            // generic label. A price of 25 on any other type shows the number followed by "元/次".
            if(business.getType().getAlias().equals("others_with_card") || business.getType().getAlias().equals("others_without_card")){
                holder.tv_business_name.setText("其他刷卡业务");
                holder.tv_business_des.setText("");
            }else{
                holder.tv_business_des.setText(DataUtil.getIntFloat(business.getPrice()) + "元/次");
            }
        } catch (Exception e) {
            holder.tv_business_des.setText(DataUtil.getIntFloat(business.getPrice()) + "元/次");
        }
        return convertView;
    }

    /**
     * Caches the name and description views of one row.
     */
    class ViewHolder{
        TextView tv_business_name;
        TextView tv_business_des;
    }
}
