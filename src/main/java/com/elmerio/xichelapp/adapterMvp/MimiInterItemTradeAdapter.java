/*
 * Binds one trade log row inside a store-visit entry. A trade type of 0 is drawn as an empty
 * placeholder with dashes. Other types pick the title text, its color and the badge text, and then
 * the amount and time are filled in from the log.
 */
package com.elmerio.xichelapp.adapterMvp;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.SimpleAdapter.MimiAdapter;
import com.elmerio.xiche.base.refresh.SimpleAdapter.ViewHolder;
import com.elmerio.xiche.base.view.MimiAppCompatTextView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

public class MimiInterItemTradeAdapter extends MimiAdapter<TradeLog> {


    public MimiInterItemTradeAdapter(Context c, ArrayList<TradeLog> list) {
        super(c, list, R.layout.mimi_inter_item_trade);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TradeLog item, int position) {
        MimiAppCompatTextView trade_name = (MimiAppCompatTextView) holder.getView(R.id.trade_name);
        MimiAppCompatTextView trade_type = (MimiAppCompatTextView) holder.getView(R.id.trade_type);
        // Type 0 is the placeholder row the visit adapter builds when a visit has no trades; the
        // badge is hidden and amount and time show dashes.
        if (item.getTrade_type() == 0) {
            trade_type.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(trade_type, View.GONE);
            trade_name.setText("无交易");
            trade_name.setTextColor(mContext.getResources().getColor(R.color.col_86));
            holder.setText(R.id.trade_sum, "交易金额：-");
            holder.setText(R.id.log_time, "交易时间：-");

        } else {
            // Types 10 and 1 show the log's name in the highlight color and set a badge. Types 11
            // and 4 show fixed text in grey and leave the badge text untouched. Any other type
            // leaves the title as the reused view last had it.
            switch (item.getTrade_type()) {//交易类型 1.办卡;4收款金额
                case 10:
                    trade_name.setText(item.getName());
                    trade_name.setTextColor(mContext.getResources().getColor(R.color.col_FF06C15A));
                    trade_type.setText("刷卡成功");
                    break;
                case 11:
                    trade_name.setText("收款成功");
                    trade_name.setTextColor(mContext.getResources().getColor(R.color.col_86));
                    break;
                case 1:
                    trade_name.setText(item.getName());
                    trade_name.setTextColor(mContext.getResources().getColor(R.color.col_FF06C15A));
                    trade_type.setText("办卡成功");
                    break;
                case 4:
                    trade_name.setText("收款成功");
                    trade_name.setTextColor(mContext.getResources().getColor(R.color.col_86));
                    break;

            }
            // The sign is dropped with Math.abs before formatting, so a stored -25 shows the same
            // as 25.
            holder.setText(R.id.trade_sum, "交易金额:  ¥"+DataUtil.getIntFloat(Math.abs(item.getTrade_sum())));
            // The created time is in seconds and is multiplied by 1000L into milliseconds in long
            // arithmetic; a missing or non-positive value shows only a dash.
            holder.setText(R.id.log_time, item.getCreated() != null && item.getCreated().getSec() > 0 ? "交易时间：" + DateUtil.interceptDateStr(item.getCreated().getSec() * 1000L, "yyyy-MM-dd HH:mm:ss") : "-");
        }

    }
}
