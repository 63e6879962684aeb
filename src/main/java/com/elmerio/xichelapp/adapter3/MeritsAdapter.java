/*
 * Lists employees, one row each, showing the name and the total reward in yuan, with the
 * right-side icon always visible. Each row's click is forwarded as its bound position to an
 * optional listener set through setmListener. Rows bound before a listener is set get no click
 * handler from bind, so the listener should be set before the list is shown. refresh swaps the
 * whole list and redraws every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成统计
 */
public class MeritsAdapter extends RecyclerView.Adapter<MeritsAdapter.ViewHolder> {
    /**
     * refresh replaces this reference rather than copying into it; its size drives getItemCount.
     */
    private List<Employees> list;//数据源
    private Context context;

    public MeritsAdapter(Context context, List<Employees> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A null argument makes getItemCount throw on the next layout pass.
     */
    public void refresh(ArrayList<Employees> array) {
        this.list = array;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // getItemCount equals the list size, so this holds whenever a row binds; total_reward must
        // be non-null because floatValue is called on it.
        if (list.size() > 0) {
            holder.first_name.setText(list.get(position).getName());
            // The amount is formatted by DataUtil.getIntFloat and followed by a space and 元.
            holder.first_value.setText(DataUtil.getIntFloat(list.get(position).getTotal_reward().floatValue()) + " 元");
        }

        // Made visible on every bind, and the analytics agent is told of the same visibility
        // change so its view tracking matches the screen.
        holder.right_icon.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(holder.right_icon, View.VISIBLE);
        //item点击事件
        if (mListener != null) {
            // The handler captures the position at bind time, so if items move without a rebind
            // the reported index refers to the old position. A holder rebound while no listener is
            // set keeps the handler from its previous bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    //第一步 定义接口
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    //第二步 定义接口类型变量
    private setOnItemClickListener mListener;

    //第三步定义get set接口方法
    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView first_name;
        TextView first_value;
        CheckBox check_item;
        AwsomeTextView right_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            first_name = itemView.findViewById(R.id.first_name);
            first_value = itemView.findViewById(R.id.first_value);
            check_item = itemView.findViewById(R.id.check_item);
            right_icon = itemView.findViewById(R.id.right_icon);

        }
    }

}
