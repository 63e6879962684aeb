/*
 * Turns a list of service demand records into rows built from the item_order_settment layout. Each
 * row shows the category, the creation time, a status text, a line with plate and name, and a
 * contact line. The same ViewHolder-as-tag recycling as the product adapter is used, and refresh
 * replaces the backing list and triggers a redraw. Every field is written on every bind, either
 * with a value or with a fallback, so a recycled row never keeps text from an earlier record.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.ServiceDemand;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class OrderSettmentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ServiceDemand> serviceDemands;

    public OrderSettmentAdapter(Context context, ArrayList<ServiceDemand> serviceDemands) {
        this.context = context;
        this.serviceDemands = serviceDemands;
    }

    /**
     * Stores the given list itself, not a copy, then notifies so getView runs again for visible
     * rows.
     */
    public void refresh(ArrayList<ServiceDemand> serviceDemands) {
        this.serviceDemands = serviceDemands;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serviceDemands.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceDemands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convetView, ViewGroup parent) {
        ViewHolder holder;
        if (convetView == null) {
            holder = new ViewHolder();
            convetView = LayoutInflater.from(context).inflate(R.layout.item_order_settment, null);
            holder.tv_order_car_msg = (TextView) convetView.findViewById(R.id.tv_order_car_msg);
            holder.tv_order_product_msg = (TextView) convetView.findViewById(R.id.tv_order_product_msg);
            holder.tv_barcord = (TextView) convetView.findViewById(R.id.tv_barcord);
            holder.view_dash_line = convetView.findViewById(R.id.view_dash_line);
            holder.tv_order_time = (TextView) convetView.findViewById(R.id.tv_order_time);
            holder.order_status = (TextView) convetView.findViewById(R.id.order_status);
            convetView.setTag(holder);
        } else {
            holder = (ViewHolder) convetView.getTag();
        }
        // The dash line view is put on a software layer on every bind, which covers both new and
        // recycled rows.
        holder.view_dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ServiceDemand serviceDemand = serviceDemands.get(position);

        holder.tv_barcord.setText(serviceDemand.getCategory());
        // The time is only written when a created value exists. Otherwise the time is cleared so a
        // recycled row shows none.
        if (serviceDemand.getCreated() != null){
           // The created value's seconds are formatted by DateUtil with the pattern "yyyy.MM.dd
           // HH:mm".
           String time = DateUtil.interceptDateStrPhp(serviceDemand.getCreated().getSec(),"yyyy.MM.dd HH:mm");
            holder.tv_order_time.setText(time);
        } else {
            holder.tv_order_time.setText("");
        }

        // The numeric status is turned into display text by BussDataControl.
        holder.order_status.setText(BussDataControl.getServiceDemandStatus(serviceDemand.getStatus()));

        AutoLicense auto_license = serviceDemand.getAuto_license();
        // With a license the line is province plus number, then "/" and the name when the name is
        // not null, e.g. "粤" + "B12345" + "/Owner" gives "粤B12345/Owner". Only null is checked, so
        // an empty name still adds a bare "/".
        if (auto_license != null) {
            holder.tv_order_car_msg.setText(serviceDemand.getAuto_license().getProvince() + serviceDemand.getAuto_license().getNumber()
                    +(serviceDemand.getName()!=null? "/"+serviceDemand.getName() : ""));
        }else {
            // Without a license only the name is shown, or an empty string when it is null.
            holder.tv_order_car_msg.setText(serviceDemand.getName()!=null? serviceDemand.getName() :"");
        }

        // A mobile that StringUtils.isBlank reports as blank shows a dash placeholder after the
        // label instead of an empty value.
        if (StringUtils.isBlank(serviceDemand.getMobile())) {
            holder.tv_order_product_msg.setText("联系方式:——");
        }else {
            holder.tv_order_product_msg.setText("联系方式:" +serviceDemand.getMobile());
        }

        return convetView;
    }

    class ViewHolder {
        TextView tv_barcord;
        TextView tv_order_car_msg;
        TextView tv_order_product_msg;
        View view_dash_line;
        TextView tv_order_time;
        TextView order_status;
    }

}
