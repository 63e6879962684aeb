/*
 * Lists 4S shops with a name, an address built from the shop's region, and a distance label. Data
 * comes from the list passed in the constructor or through refresh. For each shop, getView joins
 * the region parts into one address and formats the distance in metres or kilometres. It hides
 * ll_loaction for shops beyond 100000.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Claims4SShop;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

/**
 * 4s店
 */
public class Claims4SAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Claims4SShop> claims4SShops;

    public Claims4SAdapter(Context context, ArrayList<Claims4SShop> claims4SShops) {

        this.context = context;
        this.claims4SShops = claims4SShops;
    }

    public void refresh(ArrayList<Claims4SShop> claims4SShops) {

        this.claims4SShops = claims4SShops;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return claims4SShops.size();
    }

    @Override
    public Object getItem(int position) {

        return claims4SShops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {

            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_claims_4s, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.ll_loaction = (LinearLayout) convertView.findViewById(R.id.ll_loaction);
            viewHolder.tv_merchant_distance = (TextView) convertView.findViewById(R.id.tv_merchant_distance);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        Claims4SShop shop = claims4SShops.get(position);
        viewHolder.tv_name.setText(shop.getName());

        // A shop without a region gets an empty address, which also clears whatever a recycled row
        // showed.
        if(shop.getRegion()==null){
            viewHolder.tv_address.setText("");
        }else {
            // When the province and city names are equal, the province is left out so the name is
            // not shown twice. Otherwise the text is province + city + district + address, joined
            // with no separators.
            if(shop.getRegion().getProvince_name().equals(shop.getRegion().getCity_name()))
                viewHolder.tv_address.setText(shop.getRegion().getCity_name() + shop.getRegion().getDistrict_name() + shop.getRegion().getAddress());
            else viewHolder.tv_address.setText(shop.getRegion().getProvince_name()+shop.getRegion().getCity_name() + shop.getRegion().getDistrict_name() + shop.getRegion().getAddress());
        }
        // Visibility is reset to VISIBLE on every bind before the distance check, because a
        // recycled row may have been hidden by the beyond-100000 branch.
        viewHolder.ll_loaction.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewHolder.ll_loaction, View.VISIBLE);
        // Distances are treated as metres. Above 100000 the text is ">100km". Above 1000 it is
        // kilometres passed to getRoundDouble with one decimal place; for example, 2345 becomes
        // 2.345 before rounding. At or below 1000, whole metres are printed with ".0m", so exactly
        // 1000 shows 1000.0m and 856 shows 856.0m.
        if (shop.getDistance() > 1000) {

            if (shop.getDistance() > 100000) {

                viewHolder.ll_loaction.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.ll_loaction, View.GONE);
                viewHolder.tv_merchant_distance.setText(">100km");
            } else {

                // The int cast applies to the distance before dividing, so any fractional metres
                // are dropped first.
                viewHolder.tv_merchant_distance.setText(DataUtil.getRoundDouble((int) shop.getDistance() / 1000.00, 1) + "km");
            }
        } else {

            viewHolder.tv_merchant_distance.setText((int) shop.getDistance() + ".0m");
        }

        return convertView;
    }

    class ViewHolder {

        TextView tv_name;
        TextView tv_address;
        LinearLayout ll_loaction;
        TextView tv_merchant_distance;
    }
}
