/*
 * Feeds a car brand's series names into item_auto_series rows. A row is inflated only when the
 * list view offers none to reuse, and its single text view is kept in a ViewHolder tag. refresh
 * replaces the list and redraws, getItem hands back the AutoSerieX at a position, and a null list
 * shows nothing.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.AutoSerieX;

import java.util.ArrayList;

/**
 * The series of one car brand, one name a row; the row position indexes the list given.
 */
public class AutoSeriesAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AutoSerieX> autoSeries;

    public AutoSeriesAdapter(Context context, ArrayList<AutoSerieX> autoSeries) {
        this.context = context;
        this.autoSeries = autoSeries;
    }

    public void refresh(ArrayList<AutoSerieX> autoSeries) {
        this.autoSeries = autoSeries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as after refresh(null), yields zero rows rather than a lookup.
        return autoSeries == null ? 0 : autoSeries.size();
    }

    @Override
    public Object getItem(int position) {
        return autoSeries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder; a reused row takes the holder from its
        // tag, so the name view is never searched for twice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auto_series, parent, false);
            holder = new ViewHolder();
            holder.tv_series_name = (TextView) convertView.findViewById(R.id.tv_series_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, so a recycled row shows this position's series rather
        // than the one it held before.
        holder.tv_series_name.setText(autoSeries.get(position).getSeries_name());
        return convertView;
    }

    class ViewHolder {
        TextView tv_series_name;
    }
}
