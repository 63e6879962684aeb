/*
 * Lists cars by licence plate in a BaseAdapter, followed by one extra row that serves as an add
 * entry. getCount reports one more than the list size. For that last position the lookup in
 * getView fails, and the catch block switches the row to the add layout.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.ArrayList;

public class RechargeUserAutoSetAdapter extends BaseAdapter {
    private ArrayList<UserAuto> userAutos;
    private Context context;

    public RechargeUserAutoSetAdapter(Context context, ArrayList<UserAuto> userAutos) {
        this.context = context;
        this.userAutos = userAutos;
    }

    public void refresh(ArrayList<UserAuto> userAutos) {
        this.userAutos = userAutos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For 3 cars this returns 4, and position 3 becomes the add row.
        return userAutos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return userAutos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so the root layout parameters from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_auto_recharge_set, null);
            viewHolder.tv_auto_license = (TextView) convertView.findViewById(R.id.tv_auto_license);
            viewHolder.tv_user_auto_add = (TextView) convertView.findViewById(R.id.tv_user_auto_add);
            viewHolder.view_delete = convertView.findViewById(R.id.view_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // The plate layout is restored first on each bind, because a recycled view may last
            // have been the add row.
            viewHolder.tv_auto_license.setVisibility(View.VISIBLE);
            viewHolder.view_delete.setVisibility(View.VISIBLE);
            viewHolder.tv_user_auto_add.setVisibility(View.GONE);
            UserAuto userAuto = userAutos.get(position);
            viewHolder.tv_auto_license.setText(userAuto.getAuto_license().getString());
        } catch (Exception e) {
            viewHolder.tv_auto_license.setVisibility(View.GONE);
            viewHolder.view_delete.setVisibility(View.GONE);
            viewHolder.tv_user_auto_add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_auto_license, tv_user_auto_add;
        View view_delete;
    }
}
