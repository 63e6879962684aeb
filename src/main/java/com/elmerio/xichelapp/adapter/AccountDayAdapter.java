/*
 * Binds the days of a month report to item_account_day rows, the same layout AccountAdapter uses,
 * with the views cached in a ViewHolder kept in each row's tag. Each row shows a date rebuilt from
 * the account's yyyyMMdd index, plus a count and an amount picked by the constructor's type.
 * refresh replaces the list and redraws, and a null list gives zero rows.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

/**
 * The days of a month report. Type 1 shows each day's trade count and amount, types 2 and 3 its
 * income count and amount, as the month figures above the list do.
 */
public class AccountDayAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only 1 shows trade figures; 2, 3 and every other value show the income figures.
     */
    private int type;
    private ArrayList<Account> accounts;

    public AccountDayAdapter(Context context, int type, ArrayList<Account> accounts) {
        this.context = context;
        this.type = type;
        this.accounts = accounts;
    }

    public void refresh(ArrayList<Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is drawn until refresh supplies one.
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_day, parent, false);
            holder = new ViewHolder();
            holder.tv_day_time = (TextView) convertView.findViewById(R.id.tv_day_time);
            holder.tv_day_count = (TextView) convertView.findViewById(R.id.tv_day_count);
            holder.tv_day_sum = (TextView) convertView.findViewById(R.id.tv_day_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Account account = accounts.get(position);
        // The index is parsed with the pattern yyyyMMdd and formatted again as month and day with
        // the 月 and 日 markers, so an index ending in 0315 shows as 03月15日.
        holder.tv_day_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(account.getIndex(), "yyyyMMdd"), "MM月dd日"));
        if (type == 1) {
            holder.tv_day_count.setText(account.getTrade_cnt() + "笔");
            holder.tv_day_sum.setText("¥" + DataUtil.getRoundFloat(account.getTotal_trade()));
        } else {
            holder.tv_day_count.setText(account.getIncome_cnt() + "笔");
            holder.tv_day_sum.setText("¥" + DataUtil.getRoundFloat(account.getTotal_income()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_day_time;
        TextView tv_day_count;
        TextView tv_day_sum;
    }
}
