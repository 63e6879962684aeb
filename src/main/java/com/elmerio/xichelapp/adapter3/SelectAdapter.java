/*
 * Shows a RecyclerView list of SelectBean names, one item_dialog_recycleview row each, and reports
 * row taps with the position and its bean. Rows whose name contains "自定义" also show the
 * atv_selector_self_time view. refresh swaps the list and rebinds every row. The listener must be
 * set with setmListener before rows are bound, because onBindViewHolder attaches a click handler
 * only when a listener exists at that moment.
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
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.List;

public class SelectAdapter extends RecyclerView.Adapter<SelectAdapter.ViewHolder> {
    private Context context;
    private List<SelectBean> list;
    private setOnItemClickListener mListener;


    public SelectAdapter(Context context, List<SelectBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the reference itself, so later changes to the passed list show up at the next bind.
     */
    public void refresh(List<SelectBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the row count.
        return list.size();
    }

    @Override
    public SelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                item_dialog_recycleview, parent, false);
        SelectAdapter.ViewHolder viewHolder = new SelectAdapter.ViewHolder(view);
        return viewHolder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dialog;
        View top_line;
        View bottom_line;
        AwsomeTextView atv_selector_self_time;

        public ViewHolder(View itemView) {
            super(itemView);
            atv_selector_self_time = (AwsomeTextView) itemView.findViewById(R.id.atv_selector_self_time);
            tv_dialog = (TextView) itemView.findViewById(R.id.tv_dialog);
            top_line = itemView.findViewById(R.id.top_line);
            bottom_line = itemView.findViewById(R.id.bottom_line);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Every row shows the bottom divider and hides the top one, and each change is also
        // reported to VdsAgent.
        holder.bottom_line.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.bottom_line, View.VISIBLE);
        holder.top_line.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(holder.top_line, View.GONE);
        if (list.size() > 0) {
            holder.tv_dialog.setText(list.get(position).getName());
        }
        // This is a substring match, so a name containing 自定义 anywhere shows the selector view;
        // other rows use GONE, which also resets a recycled row.
        int selfTimeVisibility = list.
                get(position).getName().contains("自定义") ? View.VISIBLE : View.GONE;
        holder.atv_selector_self_time.setVisibility(selfTimeVisibility);
        VdsAgent.onSetViewVisibility(holder.atv_selector_self_time, selfTimeVisibility);
        // A holder bound while mListener is null keeps any click listener from an earlier bind,
        // since nothing clears it here.
        if (mListener != null) {
            //注册item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The position is fixed at bind time, while list is read at click time, so
                    // after refresh the bean comes from the current list.
                    mListener.OnItemClickListener(position, list.get(position));
                }
            });
        }
    }

    public SelectAdapter.setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(SelectAdapter.setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback that receives the tapped row index and its SelectBean.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int pos, SelectBean selectBean);
    }

}
