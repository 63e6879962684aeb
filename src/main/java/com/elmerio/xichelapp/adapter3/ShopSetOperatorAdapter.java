/*
 * Shows each shop set-operator as one list row, putting the entry's name and icon into a
 * DrawableTextView. Rows are recycled through the ViewHolder kept in each view's tag, so inflation
 * and the view lookup happen only when the list passes in no reusable view. refresh swaps the
 * whole backing list and redraws.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.ShopSetOperator;
import com.elmerio.xichelapp.view.DrawableTextView;

import java.util.ArrayList;

public class ShopSetOperatorAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ShopSetOperator> setOperators;

    public ShopSetOperatorAdapter(Context context, ArrayList<ShopSetOperator> setOperators) {
        this.context = context;
        this.setOperators = setOperators;
    }

    /**
     * Stores the passed list reference, so later changes to that same list appear on the next
     * redraw.
     */
    public void refresh(ArrayList<ShopSetOperator> setOperators) {
        this.setOperators = setOperators;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return setOperators.size();
    }

    @Override
    public Object getItem(int position) {
        return setOperators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // text view cached in a new holder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_set_operator, null);
            holder.tv_set_operator = convertView.findViewById(R.id.tv_set_operator);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopSetOperator setOperator = setOperators.get(position);
        holder.tv_set_operator.setText(setOperator.getName());
        holder.tv_set_operator.setSrc(setOperator.getIcoId());
        return convertView;
    }

    class ViewHolder {
        DrawableTextView tv_set_operator;
    }
}
