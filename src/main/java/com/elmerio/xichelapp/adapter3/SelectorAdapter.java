/*
 * Feeds an adapter-based list widget from a String array, showing each entry as text in an
 * item_selector row. Rows are recycled through a ViewHolder stored in each row's tag. refresh
 * replaces the array and position together and redraws the list.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

/**
 * 选择器的适配器
 */
public class SelectorAdapter extends BaseAdapter {
    private Context context;
    private String[] items;
    private int selectPosition;

    /**
     * 构造函数
     */
    public SelectorAdapter(Context context, String[] items, int selectPosition) {
        this.context = context;
        this.items = items;
        this.selectPosition = selectPosition;
    }

    /**
     * 适配器的刷新
     */
    public void refresh(String[] items, int selectPosition) {
        this.items = items;
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // items must be non-null; its length is the row count.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids stay matched to entries only while the array
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView;

        // A new row is inflated and its TextView looked up once, then cached in the tag. A
        // recycled convertView reuses that holder and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout params of item_selector are not
            // applied.
            rowView = LayoutInflater.from(context).inflate(R.layout.item_selector, null);
            holder.textView = (TextView) rowView.findViewById(R.id.textView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        holder.textView.setText(items[position]);

        return rowView;
    }

    class ViewHolder {
        TextView textView;
    }

}
