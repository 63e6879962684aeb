/*
 * Binds RebateCouponTempateBean entries to item_rebate_coupon rows, showing each template's name,
 * its remaining uses and its remark. A tap is reported to the GrowingIO agent, and then the row's
 * position goes to the listener set through setmListener. The list is held by reference, and a
 * null list gives no rows.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.RebateCouponTempateBean;

import java.util.List;

/**
 * A car's rebate coupon templates: name, the number left and the remark. A tap reports the row's
 * position.
 */
public class RebateCouponAdapter extends RecyclerView.Adapter<RebateCouponAdapter.ViewHolder> {
    private Context context;
    private List<RebateCouponTempateBean> list;
    /**
     * This is null until setmListener is called. With no listener, a tap reaches only the
     * analytics agent.
     */
    private setOnItemClickListener mListener;

    public RebateCouponAdapter(Context context, List<RebateCouponTempateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rebate_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        RebateCouponTempateBean bean = list.get(position);
        holder.tv_rebate_name.setText(bean.getName());
        // The text reads "剩余n次", n uses left; for example, a quantity of 5 gives 剩余5次.
        holder.tv_rebate_quantity.setText("剩余" + bean.getQuantity() + "次");
        // The remark is set on every bind, so a reused row never keeps another coupon's remark.
        holder.tv_rebate_remark.setText(bean.getRemark());
        // The listener is rebuilt per bind and captures this bind's position, which the receiver
        // can use to index its own copy of the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.OnItemClickListener(position);
                }
            }
        });
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * Read at tap time, so the listener may be set after the adapter is attached.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rebate_name;
        TextView tv_rebate_quantity;
        TextView tv_rebate_remark;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rebate_name = (TextView) itemView.findViewById(R.id.tv_rebate_name);
            tv_rebate_quantity = (TextView) itemView.findViewById(R.id.tv_rebate_quantity);
            tv_rebate_remark = (TextView) itemView.findViewById(R.id.tv_rebate_remark);
        }
    }

    /**
     * Receives the tapped position.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }
}
