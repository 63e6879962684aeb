/*
 * A ListView adapter for choosing a vehicle. Each row shows the brand logo, or a default icon,
 * next to the vehicle's display name from _getShowName.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class UserAutoSelAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserAuto> userAutos;

    public UserAutoSelAdapter(Context context, ArrayList<UserAuto> userAutos) {
        this.context = context;
        this.userAutos = userAutos;
    }

    /**
     * Replaces the list reference and redraws; getCount requires it to be non-null.
     */
    public void refresh(ArrayList<UserAuto> userAutos) {
        this.userAutos = userAutos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userAutos.size();
    }

    @Override
    public Object getItem(int position) {
        return userAutos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their views in the tag; recycled rows read the
        // holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_auto_sel, null);
            holder = new ViewHolder();
            holder.iv_user_auto_brand_logo = (ImageView) convertView.findViewById(R.id.iv_user_auto_brand_logo);
            holder.tv_auto_license = (TextView) convertView.findViewById(R.id.tv_auto_license);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserAuto userAuto = userAutos.get(position);
        // The brand logo URL is used only when a brand exists and its logo is non-blank.
        if(userAuto.getAuto_brand() != null && StringUtils.isNotBlank(userAuto.getAuto_brand().getBrand_logo())){
            BitmapUtils.display(holder.iv_user_auto_brand_logo,userAuto.getAuto_brand().getBrand_logo(), null);
        }else{
            BitmapUtils.display(holder.iv_user_auto_brand_logo,"drawable://" + R.mipmap.ic_auto_brand_default, null);
        }
        holder.tv_auto_license.setText(userAuto._getShowName());
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_user_auto_brand_logo;
        public TextView tv_auto_license;
    }
}
