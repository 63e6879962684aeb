/*
 * Lists Rules.RulesBean entries in a ListView, each with its display name and a SwitchButton
 * showing whether the rule needs checking. refreshlist swaps in a new list and redraws, and rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Rules;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.ArrayList;

public class RuleslistAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Rules.RulesBean> rules;

    public RuleslistAdapter(Context context, ArrayList<Rules.RulesBean> rules) {
        this.context = context;
        this.rules = rules;
    }

    /**
     * Keeps the passed list itself rather than a copy, then tells the ListView to rebuild its
     * rows.
     */
    public void refreshlist(ArrayList<Rules.RulesBean> rules){
        this.rules = rules;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public Object getItem(int i) {
        return rules.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_lv_ruleslist,null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.sbtn_check = view.findViewById(R.id.sbtn_check);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(rules.get(i).getName_display());
        // A need_check of 0 turns the switch off and any other value turns it on. Both branches
        // set it, so a recycled row never keeps the previous item's state.
        if (rules.get(i).getNeed_check()==0){
            holder.sbtn_check.setChecked(false);
        }else {
            holder.sbtn_check.setChecked(true);
        }

        return view;
    }


    class ViewHolder{
        TextView tv_name;
        SwitchButton sbtn_check;
    }
}
