/*
 * Binds a list of Shop_card entries to item_setting_card rows on the settings screen, showing each
 * card's name and its default recharge amount. The list is held by reference and refresh swaps it
 * and redraws. getView reuses rows through a ViewHolder in the view's tag.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

/**
 * The shop cards on the settings screen: name and default recharge amount.
 */
public class SettingCardAdapter extends BaseAdapter {
    private Activity activity;
    private List<Shop_card> list;

    public SettingCardAdapter(Activity activity, List<Shop_card> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Keeps the new list by reference and redraws. A null list gives zero rows through getCount.
     */
    public void refresh(List<Shop_card> list) {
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
            convertView = View.inflate(activity, R.layout.item_setting_card, null);
            holder = new ViewHolder();
            holder.tv_setting_name = (TextView) convertView.findViewById(R.id.tv_setting_name);
            holder.tv_setting_value = (TextView) convertView.findViewById(R.id.tv_setting_value);
            // The holder is stored in the tag so a reused row can skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Shop_card item = list.get(position);
        holder.tv_setting_name.setText(item.getName());
        // A default recharge of 0 or below leaves the value blank, while a positive one shows ¥
        // before the DataUtil.getIntFloat text. Setting the blank string also clears text left
        // over from a reused row.
        holder.tv_setting_value.setText(item.getDefault_recharge() > 0 ? "¥" + DataUtil.getIntFloat(item.getDefault_recharge()) : "");
        return convertView;
    }

    class ViewHolder {
        TextView tv_setting_name;
        TextView tv_setting_value;
    }
}
