/*
 * Shows product categories in item_product_category_grid cells, caching the image and name views
 * in a ViewHolder kept in the cell's tag. Each bind hands the category's image url to
 * BitmapUtils.display and writes its name. refresh replaces the list and redraws, and a null list
 * gives no cells.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * Product categories in a grid: each category's picture (a url, or "drawable://id") and name.
 */
public class ProductGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Categorie> categories;

    public ProductGridViewAdapter(Context context, ArrayList<Categorie> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void refresh(ArrayList<Categorie> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, for example after refresh(null), counts as empty.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated and searched for its views only when none is offered for reuse;
        // otherwise the holder comes from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_category_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_category_image = (ImageView) convertView.findViewById(R.id.iv_category_image);
            holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Categorie categorie = categories.get(position);
        // ic_launcher_gray is passed for both drawable arguments of display.
        BitmapUtils.display(holder.iv_category_image, categorie.getImage_url(), R.mipmap.ic_launcher_gray, R.mipmap.ic_launcher_gray);
        // The name is set on every bind, so a recycled cell shows this category and not the one
        // before.
        holder.tv_category_name.setText(categorie.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_category_image;
        TextView tv_category_name;
    }
}
