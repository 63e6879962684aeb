/*
 * Supplies rows for a ListView of account trade logs, reusing each inflated row through a
 * ViewHolder kept in the view's tag. Each row shows the summary, the creation time and the signed
 * change in balance, worked out as balance after minus balance before. Gains and zero are shown in
 * green and losses in red. The balance after the trade is shown when it can be read and hidden
 * when reading it throws.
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

public class BalanceLogAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<TradeLog> tradeLogs = new ArrayList<>();

    public BalanceLogAdapter(Context context,ArrayList<TradeLog> tradeLogs) {
        this.context = context;
        this.tradeLogs = tradeLogs;
    }

    /**
     * Replaces the list reference and redraws. The caller keeps ownership of the list it passes
     * in.
     */
    public void refresh(ArrayList<TradeLog> tradeLogs) {
        this.tradeLogs = tradeLogs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tradeLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return tradeLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to reuse, and its child views are cached in
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_log_last,null);

            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_current_balance = (TextView) convertView.findViewById(R.id.tv_current_balance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_type.setText(tradeLogs.get(position).getSummary());
        // Creation time is in seconds and is scaled to milliseconds before formatting.
        holder.tv_time.setText(DateUtil.timeToString(tradeLogs.get(position).getCreated().getSec() * 1000L));
        // A change from 100 to 150 gives +50, printed as "+50.00" in green.
        double moneyAll = tradeLogs.get(position).getTrade_user_online_account().getBalance_after() -tradeLogs.get(position).getTrade_user_online_account().getBalance() ;
        if (moneyAll>0){
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_06c15a));
            holder.tv_money.setText("+"+DataUtil.getDoublePrice(moneyAll,2));
        }else if (moneyAll == 0){
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.col_06c15a));
            holder.tv_money.setText(DataUtil.getDoublePrice(0d, 2));
        }else{
            // For a loss the leading minus sign is cut from the string, the rest is formatted to
            // two decimals, and "-" is added back. For example, -12.5 gives "-12.50".
            String print = String.valueOf(moneyAll);
            print = print.substring(1);
            String moneyPrint = DataUtil.getDoublePrice(Double.valueOf(print), 2);
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.red));
            holder.tv_money.setText("-"+moneyPrint);
        }
        // Any exception while reading or formatting the balance hides the view instead of failing
        // the row.
        try{
        	holder.tv_current_balance.setVisibility(View.VISIBLE);VdsAgent.onSetViewVisibility(holder.tv_current_balance,View.VISIBLE);
            holder.tv_current_balance.setText("余额 " + DataUtil.getIntFloat((float)tradeLogs.get(position).getTrade_user_online_account().getBalance_after()));
        } catch (Exception e) {
            holder.tv_current_balance.setVisibility(View.GONE);VdsAgent.onSetViewVisibility(holder.tv_current_balance,View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the four text views of one row so a recycled row can be rebound without lookups.
     */
    class ViewHolder{
        TextView tv_money;
        TextView tv_time;
        TextView tv_type;
        TextView tv_current_balance;
    }
}
