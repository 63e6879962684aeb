/*
 * Binds one month's day accounts to list rows. getView inflates item_account_day only when no row
 * is offered for reuse, caches its three text views in a ViewHolder stored as the row's tag, and
 * fills them from the Account at that position. The type given to the constructor picks the
 * figures for every row. refresh swaps the whole list and redraws, and a null list shows no rows.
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

import java.util.ArrayList;

/**
 * The days of an account month, by the time each holds (yyyy-MM-dd). Type 0 shows the day's trade
 * count and amount, type 1 its withdrawal count and amount.
 */
public class AccountAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Account> accounts;
    /**
     * Only 1 selects withdrawal figures; 0 and any other value fall through to the trade figures.
     */
    private int type;

    public AccountAdapter(Context context, ArrayList<Account> accounts, int type) {
        this.context = context;
        this.accounts = accounts;
        this.type = type;
    }

    public void refresh(ArrayList<Account> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, for example after refresh(null), counts as empty, so the list view asks for
        // no rows.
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
        // Only a fresh row is inflated and searched for its views; a recycled row reuses the
        // holder kept in its tag, so both branches end with a bound holder.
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
        // The time string is shown exactly as the account holds it, unlike AccountDayAdapter,
        // which rebuilds its date from an index.
        holder.tv_day_time.setText(account.getTime());
        // Both count and sum are set on every bind, so a recycled row never keeps the figures of
        // another account.
        if (type == 1) {
            holder.tv_day_count.setText(account.getWithdraw_cnt() + "笔");
            holder.tv_day_sum.setText("¥" + DataUtil.getRoundFloat(account.getTotal_withdraw()));
        } else {
            holder.tv_day_count.setText(account.getTrade_cnt() + "笔");
            holder.tv_day_sum.setText("¥" + DataUtil.getRoundFloat(account.getTotal_trade()));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_day_time;
        TextView tv_day_count;
        TextView tv_day_sum;
    }
}
