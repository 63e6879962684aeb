/*
 * Feeds a ListView with the name of each Rules entry, reusing recycled rows through a ViewHolder
 * kept in the view's tag.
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

import java.util.ArrayList;

public class RulesAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Rules> rules;

    public RulesAdapter(Context context, ArrayList<Rules> rules) {
        this.context = context;
        this.rules = rules;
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
        // The position itself serves as the id, so an id follows the row's place in the list
        // rather than the entry.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row is inflated and has its TextView looked up; a recycled row gets its
        // holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.item_lv_rules,null);
            holder.tv_name = view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(rules.get(i).getName());
        return view;
    }


    /**
     * Caches the name view so a recycled row skips findViewById.
     */
    class ViewHolder{
        TextView tv_name;
    }
}
