/*
 * Supplies a list view with one row per UserAutoLog entry, showing the vehicle's license text,
 * brand logo, entry time and a message built from the vehicle's first trade log. Rows are grouped
 * by calendar day by comparing each entry's date with its neighbours. A day header shows only
 * where the day changes from the previous row. A spacer view is hidden just before a day change
 * and shown otherwise. Because grouping only looks at adjacent rows, the list must already be
 * ordered by entry date for the headers to make sense.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;

public class UserAutoLogAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<UserAutoLog> userAutoLogs;

    public UserAutoLogAdapter(Context context, ArrayList<UserAutoLog> userAutoLogs) {
        this.context = context;
        this.userAutoLogs = userAutoLogs;
    }

    /**
     * Swaps in the caller's list by reference and redraws. Later changes the caller makes to that
     * same list appear on the next redraw.
     */
    public void refresh(ArrayList<UserAutoLog> userAutoLogs) {
        this.userAutoLogs = userAutoLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return userAutoLogs.size();
    }

    @Override
    public Object getItem(int i) {
        return userAutoLogs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row builds its holder once and stores it as the tag. A recycled row reuses the
        // holder, so every field below must be reset, even to empty text, or the previous row's
        // content stays visible.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_user_auto_log, null);
            viewHolder.iv_auto_brand_logo = (ImageView) view.findViewById(R.id.iv_auto_brand_logo);
            viewHolder.tv_auto_license = (TextView) view.findViewById(R.id.tv_auto_license);
            viewHolder.tv_auto_msg = (TextView) view.findViewById(R.id.tv_auto_msg);
            viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_data);
            viewHolder.tv_entry_day = (TextView) view.findViewById(R.id.tv_entry_day);
            viewHolder.view_empty = view.findViewById(R.id.view_empty);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        UserAutoLog userAutoLog = userAutoLogs.get(i);
        UserAuto userAuto = userAutoLog.getUser_auto();
        if (userAuto != null) {
            if (userAuto.getAuto_license() != null) {
                viewHolder.tv_auto_license.setText(userAuto.getAuto_license().getString());
            } else {
                viewHolder.tv_auto_license.setText("");
            }
            // A remote logo loads only when a brand exists and its logo string is not blank. The
            // same default drawable serves as both the loading and the failure image.
            if (userAuto.getAuto_brand() != null && !StringUtils.isBlank(userAuto.getAuto_brand().getBrand_logo())) {
                MimiApplication.getBitmapUtils()
                        .display(viewHolder.iv_auto_brand_logo, userAuto.getAuto_brand().getBrand_logo(), R.drawable.ico_logodefault, R.drawable.ico_logodefault);
            } else {
                MimiApplication.getBitmapUtils().display(viewHolder.iv_auto_brand_logo, "drawable://2130837872");
            }

        } else {
            viewHolder.tv_auto_license.setText("");
        }
        if (userAutoLog.getEnter_date() != null) {
            // The entry date is held in seconds, as given by getSec, and is formatted directly
            // from that value.
            viewHolder.tv_data.setText(DateUtil.interceptDateStrPhp(userAutoLog.getEnter_date().getSec(), "HH:ss"));
        } else {
            viewHolder.tv_data.setText("");
        }
        // Only the first trade log is read. Its numeric trade type picks the message wording.
        if (userAuto != null && userAuto.getTrade_logs() != null && !userAuto.getTrade_logs().isEmpty()) {
            TradeLog tradeLog = userAuto.getTrade_logs().get(0);
            if (tradeLog.getTrade_type() == 4 || tradeLog.getTrade_type() == 11) {
                // Types 4 and 11 show the absolute amount, so a sum of -30 is rendered from 30.
                viewHolder.tv_auto_msg.setText(tradeLog.getSummary() + "现金收款" + DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())) + "元");
            } else if (tradeLog.getTrade_type() == 1) {
                viewHolder.tv_auto_msg.setText(tradeLog.getSummary() + "洗车卡充值," + DataUtil.getIntFloat(tradeLog.getTrade_sum()) + "元");
            } else if (tradeLog.getTrade_type() == 10) {
                viewHolder.tv_auto_msg.setText("刷卡" + tradeLog.getSummary() + DataUtil.getIntFloat(tradeLog.getTrade_sum()) + "元");
            } else {
                viewHolder.tv_auto_msg.setText(tradeLog.getSummary() + DataUtil.getIntFloat(tradeLog.getTrade_sum()) + "元");
            }
        } else {
            viewHolder.tv_auto_msg.setText("未进行交易");
        }
        try {
            // The first row always gets a header. For example, entries at 09:00 and 15:00 on the
            // same day show a header on the first row only.
            if (i != 0) {
                // Seconds are turned into milliseconds with 1000L, which keeps the multiplication
                // in long arithmetic.
                if (DateUtil.isSameDay(userAutoLogs.get(i - 1).getEnter_date().getSec() * 1000L, userAutoLog.getEnter_date().getSec() * 1000L)) {
                    viewHolder.tv_entry_day.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_entry_day.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.tv_entry_day.setVisibility(View.VISIBLE);
            }
            // The spacer is hidden only when a next row exists and falls on a different day. It
            // stays visible on the final row and between same-day rows.
            if (i != userAutoLogs.size() - 1 && !DateUtil.isSameDay(userAutoLogs.get(i + 1).getEnter_date().getSec() * 1000L, userAutoLog.getEnter_date().getSec() * 1000L)) {
                viewHolder.view_empty.setVisibility(View.GONE);
            } else {
                viewHolder.view_empty.setVisibility(View.VISIBLE);
            }
            // The label reads from the vehicle's own enter date, not from the log entry's date.
            if (DateUtil.isToday(userAuto.getEnter_date().getSec())) {
                viewHolder.tv_entry_day.setText("本日客户");
            } else if (DateUtil.isYesterday(userAuto.getEnter_date().getSec())) {
                viewHolder.tv_entry_day.setText("昨日客户");
            } else {
                viewHolder.tv_entry_day.setText(DateUtil.interceptDateStrPhp(userAuto.getEnter_date().getSec(), "MM月dd日") + "客户");
            }
        } catch (Exception e) {
            // Any exception, such as a missing date on this row or a neighbouring row, hides the
            // spacer. Header visibility and text keep whatever was set before the failure,
            // possibly left over from a recycled row.
            viewHolder.view_empty.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        ImageView iv_auto_brand_logo;
        TextView tv_auto_license;
        TextView tv_auto_msg;
        TextView tv_data;
        TextView tv_entry_day;
        View view_empty;
    }
}
