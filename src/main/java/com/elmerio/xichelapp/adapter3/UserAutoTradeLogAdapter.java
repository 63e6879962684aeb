/*
 * Turns a list of TradeLog entries into rows, each with a business line, a summary, a time and an
 * amount. getView inflates a row once, keeps its views in a ViewHolder tag, and then picks the
 * texts from trade_type. Type 0 gives a placeholder row with no trade data. Types 1, 4/11 and 10
 * each fill the business and summary lines their own way, and every non-zero type shows the trade
 * time and the absolute amount. refresh replaces the stored list and redraws, and a null list
 * gives zero rows.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

public class UserAutoTradeLogAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TradeLog> tradeLogs;

    public UserAutoTradeLogAdapter(Context context, ArrayList<TradeLog> tradeLogs) {
        this.context = context;
        this.tradeLogs = tradeLogs;
    }

    public void refresh(ArrayList<TradeLog> tradeLogs) {
        this.tradeLogs = tradeLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing, and getItem
        // and getView are then never called.
        return tradeLogs != null ? tradeLogs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tradeLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_auto_trade_log, null);

            vh.view_driver = convertView.findViewById(R.id.view_driver);

            vh.tv_trade_business = (TextView) convertView.findViewById(R.id.tv_trade_business);
            vh.tv_trade_summary = (TextView) convertView.findViewById(R.id.tv_trade_summary);
            vh.tv_trade_time = (TextView) convertView.findViewById(R.id.tv_trade_time);
            vh.tv_trade_sum = (TextView) convertView.findViewById(R.id.tv_trade_sum);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Only the first row hides its separator, so separators appear only between rows: position
        // 0 gives GONE, and 1 and above give VISIBLE. This is set on every bind because rows are
        // reused.
        int driverVisibility = position == 0 ? View.GONE : View.VISIBLE;
        vh.view_driver.setVisibility(driverVisibility);
        VdsAgent.onSetViewVisibility(vh.view_driver, driverVisibility);

        TradeLog tradeLog = tradeLogs.get(position);

        // Type 0 resets all four fields and clears the business text, so a reused row keeps
        // nothing from the trade it showed before.
        if (tradeLog.getTrade_type() == 0) {
            vh.tv_trade_business.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(vh.tv_trade_business, View.GONE);
            vh.tv_trade_business.setText("");

            vh.tv_trade_summary.setText("无交易");

            vh.tv_trade_time.setText("交易时间：-");

            vh.tv_trade_sum.setText("交易金额：-");
        } else {
            // A non-zero type other than 1, 4, 10 or 11 matches no case, and the business and
            // summary views then keep what they already held.
            switch (tradeLog.getTrade_type()) {

                case 1:
                    vh.tv_trade_business.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(vh.tv_trade_business, View.VISIBLE);
                    vh.tv_trade_business.setText(tradeLog.getSummary());

                    vh.tv_trade_summary.setText("办卡成功");
                    break;
                case 4:
                case 11:
                    vh.tv_trade_business.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(vh.tv_trade_business, View.GONE);
                    vh.tv_trade_business.setText("");

                    // Types 4 and 11 hide the business line and put the summary text followed by
                    // the success wording into the summary view.
                    vh.tv_trade_summary.setText(tradeLog.getSummary() + "收款成功");
                    break;
                case 10:
                    vh.tv_trade_business.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(vh.tv_trade_business, View.VISIBLE);
                    vh.tv_trade_business.setText(tradeLog.getSummary());

                    vh.tv_trade_summary.setText("刷卡成功");
                    break;
            }

            // The sec value of created is formatted as clock time only, with no date part.
            vh.tv_trade_time.setText("交易时间：" + DateUtil.interceptDateStrPhp(tradeLog.getCreated().getSec(), "HH:mm:ss"));

            // Math.abs drops the sign, so a trade_sum of -25.5 and one of 25.5 show the same
            // amount text.
            vh.tv_trade_sum.setText("交易金额：" + DataUtil.getIntFloat(Math.abs(tradeLog.getTrade_sum())));
        }

        return convertView;
    }

    class ViewHolder {
        View view_driver;

        TextView tv_trade_business;
        TextView tv_trade_summary;
        TextView tv_trade_time;
        TextView tv_trade_sum;
    }

}
