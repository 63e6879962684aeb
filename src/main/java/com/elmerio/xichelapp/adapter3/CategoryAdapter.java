/*
 * Backs a list of categories. Each row shows a name, an icon loaded from the category's image URL,
 * and a numeric badge that only rows whose name contains "业务订单" can show. The adapter holds two
 * pieces of state: the category list and the badge count orderNum. Each is replaced through its
 * own refresh overload, and both overloads call notifyDataSetChanged so every row is bound again.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.utils.BitmapUtils;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Categorie> categories;
    private int resId;
    /**
     * Badge count. It stays 0, which keeps every badge hidden, unless the four-argument
     * constructor or refresh(int) sets it.
     */
    private int orderNum = 0;

    public CategoryAdapter(Context context, ArrayList<Categorie> categories, int resId) {
        this.context = context;
        this.categories = categories;
        this.resId = resId;
    }

    public CategoryAdapter(Context context, ArrayList<Categorie> categories, int resId, int orderNum) {
        this.context = context;
        this.categories = categories;
        this.resId = resId;

        this.orderNum = orderNum;
    }

    public void refresh(ArrayList<Categorie> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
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
        // A new row is inflated from resId only when no recycled view is passed in. Its child
        // views are then cached in a ViewHolder stored as the row's tag, so later binds skip the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resId, null);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_notify = (TextView) convertView.findViewById(R.id.tv_notify);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Categorie categorie = categories.get(position);
        holder.tv_name.setText(categorie.getName());
        // The badge is hidden first, then set visible only here, and only when orderNum is above 0.
        holder.tv_notify.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holder.tv_notify, View.GONE);
        // Matching is by substring, so any category whose name contains this text can get the
        // badge. For example, orderNum 3 shows "3", while orderNum 0 leaves the badge hidden.
        if (categorie.getName().contains("业务订单")) {
            if (orderNum > 0) {
                holder.tv_notify.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.tv_notify, View.VISIBLE);
                holder.tv_notify.setText(orderNum + "");
            }
        }
        BitmapUtils.display(holder.iv_icon, categorie.getImage_url(),null);

        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_name, tv_notify;
    }

    /**
     * Changes only the badge count; the category list is kept as it is.
     */
    public void refresh(int notifyNum) {
        this.orderNum = notifyNum;
        notifyDataSetChanged();
    }
}
