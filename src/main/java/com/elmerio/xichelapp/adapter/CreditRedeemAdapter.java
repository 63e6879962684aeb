/*
 * Shows credit-point redemption logs in item_credit_redeem rows, with the three text views cached
 * in a ViewHolder kept in each row's tag. Each bind writes the summary, the points with the 积分
 * suffix, and the created time formatted to the minute. refresh swaps the list and redraws, and a
 * null list shows nothing.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CreditRedeemLog;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

/**
 * Credit-point redemptions: what was redeemed, the points spent and when.
 */
public class CreditRedeemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CreditRedeemLog> creditRedeemLogs;

    public CreditRedeemAdapter(Context context, ArrayList<CreditRedeemLog> creditRedeemLogs) {
        this.context = context;
        this.creditRedeemLogs = creditRedeemLogs;
    }

    public void refresh(ArrayList<CreditRedeemLog> creditRedeemLogs) {
        this.creditRedeemLogs = creditRedeemLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return creditRedeemLogs == null ? 0 : creditRedeemLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return creditRedeemLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_credit_redeem, parent, false);
            holder = new ViewHolder();
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CreditRedeemLog log = creditRedeemLogs.get(position);
        holder.tv_summary.setText(log.getSummary());
        // The point value is shown as given, followed by the 积分 suffix.
        holder.tv_point.setText(log.getPoint() + "积分");
        // created holds seconds, and multiplying by 1000 gives the milliseconds that
        // interceptDateStr formats, so a sec of 60 becomes 60000. A missing created shows an empty
        // time, which also clears the old time of a recycled row.
        holder.tv_time.setText(log.getCreated() == null ? "" : DateUtil.interceptDateStr(log.getCreated().getSec() * 1000, "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    class ViewHolder {
        TextView tv_summary;
        TextView tv_point;
        TextView tv_time;
    }
}
