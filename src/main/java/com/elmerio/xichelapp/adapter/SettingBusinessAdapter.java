/*
 * Binds a list of Business entries to item_setting_business rows on the settings screen, showing
 * each name and a price prefixed with ¥. The list is held by reference. refresh swaps it and
 * redraws, and getView reuses rows through a ViewHolder kept in the view's tag.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

/**
 * The shop businesses on the settings screen: name and price.
 */
public class SettingBusinessAdapter extends BaseAdapter {
    private Activity activity;
    private List<Business> list;

    public SettingBusinessAdapter(Activity activity, List<Business> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Replaces the list reference without copying and asks the ListView to rebind the visible
     * rows. A null list then shows no rows, because getCount guards against it.
     */
    public void refresh(List<Business> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_setting_business, null);
            holder = new ViewHolder();
            holder.tv_setting_name = (TextView) convertView.findViewById(R.id.tv_setting_name);
            holder.tv_setting_value = (TextView) convertView.findViewById(R.id.tv_setting_value);
            // Keeping the holder in the tag lets a reused row skip the findViewById lookups on its
            // next bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Business item = list.get(position);
        holder.tv_setting_name.setText(item.getName());
        // The price text comes from DataUtil.getIntFloat, with the ¥ sign added in front. It is
        // set on every bind, so a reused row never keeps another business's price.
        holder.tv_setting_value.setText("¥" + DataUtil.getIntFloat(item.getPrice()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_setting_name;
        TextView tv_setting_value;
    }
}
