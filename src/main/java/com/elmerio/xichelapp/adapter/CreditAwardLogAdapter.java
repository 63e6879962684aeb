/*
 * Shows one row per credit award log entry, with its date, redeemed counts and used counts. Rows
 * reuse a ViewHolder stored in the row tag, and refresh swaps the backing list by reference and
 * redraws.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CreditAwardLog;

import java.util.ArrayList;

public class CreditAwardLogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CreditAwardLog> creditAwardLogs;

    public CreditAwardLogAdapter(Context context, ArrayList<CreditAwardLog> creditAwardLogs) {
        this.context = context;
        this.creditAwardLogs = creditAwardLogs;
    }

    /**
     * Neither this method nor the constructor checks for null, so a null list makes getCount throw
     * a NullPointerException the next time the list view asks for rows.
     */
    public void refresh(ArrayList<CreditAwardLog> creditAwardLogs) {
        this.creditAwardLogs = creditAwardLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return creditAwardLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return creditAwardLogs.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_award_log, null);
            holder.tv_data = convertView.findViewById(R.id.tv_data);
            holder.tv_redeem = convertView.findViewById(R.id.tv_redeem);
            holder.tv_used = convertView.findViewById(R.id.tv_used);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CreditAwardLog creditAwardLog = creditAwardLogs.get(position);
        // tv_data receives the log's date string unchanged.
        holder.tv_data.setText(creditAwardLog.getDate());
        // Each line pairs a coupon count with a user count; redeem_cnt 12 and redeem_users_cnt 9
        // display as "12张 | 9人", and the used line follows the same format.
        holder.tv_redeem.setText(creditAwardLog.getRedeem_cnt() + "张 | " + creditAwardLog.getRedeem_users_cnt() + "人");
        holder.tv_used.setText(creditAwardLog.getUsed_cnt() + "张 | " + creditAwardLog.getUsed_users_cnt() + "人");
        return convertView;
    }

    class ViewHolder {
        TextView tv_data, tv_redeem, tv_used;
    }
}
