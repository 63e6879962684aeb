/*
 * A RecyclerView adapter that binds each CzhCoupon's name into an item_czh_coupon row. The list is
 * held by reference and never changed here, and a null list gives zero items.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.CzhCoupon;

import java.util.List;

/**
 * The car owner's coupons still to use, one name a row.
 */
public class CzhCouponAdapter extends RecyclerView.Adapter<CzhCouponAdapter.ViewHolder> {
    private Context context;
    private List<CzhCoupon> list;

    public CzhCouponAdapter(Context context, List<CzhCoupon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets RecyclerView layout params without being
        // attached. The RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_czh_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is set, so all other views in the row keep whatever the layout defines.
        holder.tv_czh_name.setText(list.get(position).getName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_czh_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The lookup runs once per holder, which keeps each bind cheap while scrolling.
            tv_czh_name = (TextView) itemView.findViewById(R.id.tv_czh_name);
        }
    }
}
