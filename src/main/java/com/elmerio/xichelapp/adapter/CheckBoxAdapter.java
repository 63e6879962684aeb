/*
 * Lists businesses with a name and a checkbox from item_checkbox_business, caching both views in a
 * ViewHolder kept in the row's tag. The box mirrors each Business's selected flag at bind time.
 * The adapter never changes that flag itself, so a caller edits the flag and then calls refresh to
 * redraw.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;

import java.util.ArrayList;

/**
 * Businesses with a tick for each one's selected flag. The screen toggles the flag on a row tap
 * and refreshes; the box itself takes no touches.
 */
public class CheckBoxAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Business> businesses;

    public CheckBoxAdapter(Context context, ArrayList<Business> businesses) {
        this.context = context;
        this.businesses = businesses;
    }

    public void refresh(ArrayList<Business> businesses) {
        this.businesses = businesses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return businesses == null ? 0 : businesses.size();
    }

    @Override
    public Object getItem(int position) {
        return businesses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once, when a row is first inflated; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkbox_business, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Business business = businesses.get(position);
        holder.tv_name.setText(business.getName());
        // The box is set on every bind in both directions, so a recycled row that was ticked for
        // another business is cleared when this business is not selected.
        holder.cb_check.setChecked(business.isSelected());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        CheckBox cb_check;
    }
}
