/*
 * Shows one list row per index, pairing an online and an offline Account from two parallel lists.
 * Each row has a date, each side's summed totals and their combined sum. The row count follows the
 * longer list. At positions past the end of the shorter list, that side falls back to a newly
 * constructed Account. refresh swaps both lists together and asks the list view to redraw.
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

public  class AccountInComeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Account> onLineAccounts;
    private ArrayList<Account> offLineAccounts;

    public AccountInComeAdapter(Context context, ArrayList<Account> onLineAccounts, ArrayList<Account> offLineAccounts) {
        this.context = context;
        this.onLineAccounts = onLineAccounts;
        this.offLineAccounts = offLineAccounts;
    }

    /**
     * Both lists are replaced together, so they must still line up by index; notifyDataSetChanged
     * makes the attached list call getCount and getView again.
     */
    public void refresh(ArrayList<Account> onLineAccounts, ArrayList<Account> offLineAccounts) {
        this.onLineAccounts = onLineAccounts;
        this.offLineAccounts = offLineAccounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows follow the longer list: 5 online and 3 offline accounts give 5 rows, and rows 3 and
        // 4 then have no offline entry.
        return onLineAccounts.size() > offLineAccounts.size() ? onLineAccounts.size() : offLineAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Picks from the longer list. When the sizes are equal the offline list is used, so with 4
        // and 4 accounts position 2 returns offLineAccounts.get(2).
        return onLineAccounts.size() > offLineAccounts.size() ? onLineAccounts.get(position) : offLineAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account_income, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            viewHolder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            viewHolder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps its holder in the tag, so the findViewById lookups run only
            // once per inflated view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Account onLineAccount, offLineAccount;
        // Any exception in this block, such as an index past the end of the online list or a
        // failed date conversion, replaces the online account with a new Account, so the sums
        // below still have an object to read.
        try {
            onLineAccount = onLineAccounts.get(position);
            viewHolder.textView.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString
                    (onLineAccount.getTime(), "yyyy-MM-dd"), "MM-dd"));
        } catch (Exception e) {
            onLineAccount = new Account();
        }
        try {
            // When both lists have an entry, this date replaces the one set from the online
            // account just above; only the month and day are kept.
            offLineAccount = offLineAccounts.get(position);
            viewHolder.textView.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString
                    (offLineAccount.getTime(), "yyyy-MM-dd"), "MM-dd"));
        } catch (Exception e) {
            offLineAccount = new Account();
        }
        // textView1 shows the offline side, textView2 the online side and textView3 both. Each is
        // income plus commission plus award, passed through DataUtil.getIntFloat and prefixed with
        // ¥.
        viewHolder.textView1.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_income() + offLineAccount.getTotal_commision() + offLineAccount.getTotal_award()));
        viewHolder.textView2.setText("¥" + DataUtil.getIntFloat(onLineAccount.getTotal_income() + onLineAccount.getTotal_commision() + onLineAccount.getTotal_award()));
        viewHolder.textView3.setText("¥" + DataUtil.getIntFloat(onLineAccount.getTotal_income() + onLineAccount.getTotal_commision() + onLineAccount.getTotal_award() + offLineAccount.getTotal_income() + offLineAccount.getTotal_commision() + offLineAccount.getTotal_award()));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        TextView textView1;
        TextView textView2;
        TextView textView3;

    }

}
