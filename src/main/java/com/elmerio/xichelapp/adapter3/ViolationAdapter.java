/*
 * Binds traffic violation records (time, action, address, points and fine) into a recycler list.
 * An online flag set by the caller switches between dark text with a visible check mark and grey
 * text with the check mark hidden. Each item's selected flag picks the checked or the unchecked
 * icon. Row taps go to the registered OnItemClickListener along with the adapter position.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.callback.OnItemClickListener;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.List;

public class ViolationAdapter extends CommonRecyclerAdapter<Violation> {

    private OnItemClickListener mItemClickListener;

    /**
     * setIsOnline does not redraw, so it has to be called before binding or be followed by a
     * refresh to take effect.
     */
    private boolean mOnline;

    public ViolationAdapter(List<Violation> datats, Context context, int layoutId) {
        super(datats, context, layoutId);
    }


    public void setIsOnline(boolean isOnline) {
        mOnline = isOnline;
    }

    @Override
    public void convert(CommonRecycleHolder holder, Violation item) {
        // The time's seconds go to DateUtil with the given pattern, and a missing time is
        // formatted from 0 seconds.
        String dateStr = DateUtil.interceptDateStrPhp(item.getTime() != null ? item.getTime().getSec() : 0L, "yyyy.MM.dd HH:mm");
        // Appending an empty string turns a null action or address into the text "null" instead of
        // failing.
        String contentStr = item.getAction() + "";
        String addressStr = item.getAddress() + "";
        int deductMark = item.getPoints();
        int fine = item.getFine();

        View v_check_flag = holder.getView(R.id.v_check_flag);
        holder.setText(R.id.tv_violation_date, dateStr);
        holder.setText(R.id.tv_violation_content, contentStr);
        holder.setText(R.id.tv_violation_address, addressStr);
        holder.setText(R.id.tv_deduct_mark, "扣分" + deductMark);
        holder.setText(R.id.tv_violation_fine, "罚款¥" + fine);

        holder.setTextColorRes(R.id.tv_violation_date, mOnline ? R.color.col_4a : R.color.col_ac);
        holder.setTextColorRes(R.id.tv_violation_content, mOnline ? R.color.col_4a : R.color.col_ac);
        holder.setTextColorRes(R.id.tv_violation_address, mOnline ? R.color.col_4a : R.color.col_ac);
        holder.setTextColorRes(R.id.tv_deduct_mark, mOnline ? R.color.col_4a : R.color.col_ac);
        holder.setTextColorRes(R.id.tv_violation_fine, mOnline ? R.color.col_4a : R.color.col_ac);
        v_check_flag.setBackgroundResource(item.isSelected() ? R.drawable.ico_cdselect : R.mipmap.radio_unchecked);
        v_check_flag.setVisibility(mOnline ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(v_check_flag, mOnline ? View.VISIBLE : View.GONE);

        // 点击事件
        holder.getView(R.id.cl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mItemClickListener != null) {
                    // The position is read when the tap happens, so it reflects any moves since
                    // binding; with no listener, taps do nothing.
                    int position = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
