/*
 * Binds an order's Business entries to item_print_item rows for the printed work-order ticket.
 * Each row shows the name, "x" followed by the quantity, and the unit price through
 * DataUtil.getIntFloat. PrintItemGoodsAdapter uses the same layout and ids for ShopProduct rows,
 * so both share one row format.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.List;

/**
 * Rows of the printed work-order ticket: name, quantity and unit price of each of the order's businesses.
 */
public class PrintItemAdapter extends RecyclerView.Adapter<PrintItemAdapter.ViewHolder> {
    private Context context;
    private List<Business> list;

    public PrintItemAdapter(Context context, List<Business> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list prints no business rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout is shared with PrintItemGoodsAdapter, so a change to its views affects both.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_print_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Business item = list.get(position);
        holder.tv_print_name.setText(item.getName());
        // For example, a quantity of 3 shows as "x3".
        holder.tv_print_num.setText("x" + item.getQuantity());
        // This is the unit price, not quantity times price. No line total is computed here.
        holder.tv_print_price.setText(DataUtil.getIntFloat(item.getPrice()));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_print_name;
        TextView tv_print_num;
        TextView tv_print_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_print_name = (TextView) itemView.findViewById(R.id.tv_print_name);
            tv_print_num = (TextView) itemView.findViewById(R.id.tv_print_num);
            tv_print_price = (TextView) itemView.findViewById(R.id.tv_print_price);
        }
    }
}
