/*
 * Plain BaseAdapter that shows insurance business records, inflating one row per record and
 * holding the list by reference until refresh replaces it. getView caches the six text views in a
 * tagged holder, so reused rows skip the lookups. It then fills them from the record at that
 * position and colours the status by its exact text.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.InsuranceBusiness;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

/**
 * @package: com.elmerio.xichelapp.adapter3
 */

public class InsuranceBusinessAdapter extends BaseAdapter {

    /**
     * Read by getCount, getItem and getView. The field holds the caller's list itself, so changes
     * made to that list show after the next notify.
     */
    private ArrayList<InsuranceBusiness> logs;

    private Context context;

    public InsuranceBusinessAdapter(Context context, ArrayList<InsuranceBusiness> logs) {
        this.context = context;
        this.logs = logs;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so the list view re-queries the count
     * and the rows.
     */
    public void refresh(ArrayList<InsuranceBusiness> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int i) {
        return logs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a record when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout parameters on the row's root are not
            // resolved against the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_insurance_business, null);
            holder.tv_auto_license = (TextView) view.findViewById(R.id.tv_auto_license);
            holder.tv_consum_qrcode = (TextView) view.findViewById(R.id.tv_consum_qrcode);
            holder.tv_consum_status = (TextView) view.findViewById(R.id.tv_consum_status);
            holder.tv_business_type = (TextView) view.findViewById(R.id.tv_business_type);
            holder.tv_consume_price = (TextView) view.findViewById(R.id.tv_consume_price);
            holder.tv_consume_date = (TextView) view.findViewById(R.id.tv_consume_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        InsuranceBusiness insuranceBusiness = logs.get(i);
        holder.tv_auto_license.setText(insuranceBusiness.getAuto_license());
        holder.tv_consum_qrcode.setText("结算编号" + insuranceBusiness.getContract_number());
        holder.tv_consum_status.setText(insuranceBusiness.getStatus());
        // Only the exact status text 已核销 gets col_06c15a, and every other status gets col_fe624d.
        // Both branches set a colour because the row view may be reused.
        if (insuranceBusiness.getStatus().equals("已核销")) {
            holder.tv_consum_status.setTextColor(context.getResources().getColor(R.color.col_06c15a));
        } else {
            holder.tv_consum_status.setTextColor(context.getResources().getColor(R.color.col_fe624d));
        }
        holder.tv_business_type.setText(insuranceBusiness.getBusiness_type());
        holder.tv_consume_price.setText(DataUtil.getIntFloatWithoutPoint(insuranceBusiness.getPrice()));
        holder.tv_consume_date.setText(insuranceBusiness.getSettle_date());
        return view;
    }

    class ViewHolder {
        TextView tv_auto_license;
        TextView tv_consum_qrcode;
        TextView tv_consum_status;
        TextView tv_business_type;
        TextView tv_consume_price;
        TextView tv_consume_date;
    }
}
