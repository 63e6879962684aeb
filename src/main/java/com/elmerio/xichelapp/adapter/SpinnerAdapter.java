/*
 * Supplies plain strings to a Spinner, inflating item_text_center as a single TextView and reusing
 * any view the spinner hands back. The drop-down delegates to getView, so the closed spinner and
 * its open list look the same.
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
 * Text choices of a Spinner; the closed spinner and its drop-down show the same centred text.
 */
public class SpinnerAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public SpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero choices instead of a crash.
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
            // Inflated against the parent with attachToRoot false, so the parent's layout params
            // apply but the view is not added yet. The root of item_text_center must be a TextView
            // for the cast below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_center, parent, false);
        }
        ((TextView) convertView).setText(items.get(position));
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reusing getView means a change to the row layout affects both the closed and the open
        // state.
        return getView(position, convertView, parent);
    }
}
