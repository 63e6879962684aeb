/*
 * Feeds strings to a list dialog's ListView, one centred TextView from item_text_center per row,
 * and reuses convertView when it is given. refresh swaps the list reference and redraws, and a
 * null list shows no rows.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

import java.util.List;

/**
 * A list of options, one centred text a row, for the list dialogs.
 */
public class TextCenterAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public TextCenterAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list is kept by reference, so later edits to it need another refresh or a call to
     * notifyDataSetChanged.
     */
    public void refresh(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The inflated root is cast to TextView below, so item_text_center must have a
            // TextView as its root.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_center, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }
}
