/*
 * Lists the shop's operators in item_employee rows, writing each one's name and description into
 * two text views cached in a ViewHolder kept in the row's tag. refresh replaces the list and
 * redraws, getItem returns the Operator at a position, and a null list gives no rows.
 */
package com.elmerio.xichelapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Operator;

import java.util.ArrayList;

/**
 * The shop's operators (employees) stored on the device: name and description.
 */
public class EmployeeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Operator> operators;

    public EmployeeAdapter(Context context, ArrayList<Operator> operators) {
        this.context = context;
        this.operators = operators;
    }

    public void refresh(ArrayList<Operator> operators) {
        this.operators = operators;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, for example after refresh(null), counts as empty.
        return operators == null ? 0 : operators.size();
    }

    @Override
    public Object getItem(int position) {
        return operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a missing row is inflated; a recycled one reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_employee, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Operator operator = operators.get(position);
        // Name and description are both set on every bind, so a reused row keeps nothing from the
        // operator it showed before.
        holder.tv_name.setText(operator.getName());
        holder.tv_des.setText(operator.getDes());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_des;
    }
}
