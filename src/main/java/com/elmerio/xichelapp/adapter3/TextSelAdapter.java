/*
 * Gives an AdapterView one item_text_sel row per string. getView reuses a recycled convertView and
 * the ViewHolder stored as its tag, and inflates a new row only when none is passed in. refresh
 * replaces the backing list and notifies observers.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

import java.util.ArrayList;

public class TextSelAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<String> ss;

    public TextSelAdapter(Context context,ArrayList<String> ss) {
        this.context = context;
        this.ss = ss;
    }

    public void refresh(ArrayList<String> ss) {
        this.ss = ss;
        notifyDataSetChanged();
    }



    class ViewHolder {
        TextView tv_text;
    }

    @Override
    public int getCount() {
        return ss.size();
    }

    @Override
    public Object getItem(int position) {
        return ss.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable after refresh changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row caches its TextView in a ViewHolder stored as the view's tag. Recycled rows
        // read it back, so the tag must be set before the view is returned.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_sel, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, including for recycled rows, so the row never shows a
        // stale string.
        holder.tv_text.setText(ss.get(position));
        return convertView;
    }
}
