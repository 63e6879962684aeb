/*
 * Lists commission records. Each row shows the reward name with 提成 appended, the amount in yuan,
 * the order barcode and the creation time, and fixed fallback text stands in for any missing
 * field. refresh replaces the list reference and redraws all rows. An optional listener, set
 * through setmListener before rows bind, receives the bound position of the clicked row.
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
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提成明细
 */
public class MeritsDetailAdapter extends RecyclerView.Adapter<MeritsDetailAdapter.ViewHolder> {
    /**
     * Replaced by refresh rather than copied into; its size drives getItemCount.
     */
    private List<Employees> list;//数据源
    private Context context;

    public MeritsDetailAdapter(Context context, List<Employees> list) {
        this.context = context;
        this.list = list;
    }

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
        // item_base_manage_new must contain the four text ids and check_item that ViewHolder looks
        // up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (list.size() > 0) {
            // Blank reward names show 无 instead of a lone 提成 suffix.
            if (!StringUtils.isBlank(list.get(position).getReward_name())) {
                holder.first_name.setText(list.get(position).getReward_name() + "提成");
            } else {
                holder.first_name.setText("无");
            }

            // A null amount shows 0 元 instead of failing on floatValue.
            if (list.get(position).getAmount() != null) {
                holder.first_value.setText(DataUtil.getIntFloat(list.get(position).getAmount().floatValue()) + " 元");
            } else {
                holder.first_value.setText("0 元");
            }

            if (!StringUtils.isBlank(list.get(position).getBarcode())) {
                // Example: barcode 123 shows 订单编号:123, while the fallback puts a space after the
                // colon.
                holder.second_name.setText("订单编号:" + list.get(position).getBarcode());
            } else {
                holder.second_name.setText("订单编号: 无");
            }
            // The created object must be non-null for a time to show; its seconds are turned into
            // a string before the blank check.
            if (list.get(position).getCreated() != null && !StringUtils.isBlank(list.get(position).getCreated().getSec() + "")) {
                // Seconds are scaled to milliseconds with a long factor so the product cannot
                // overflow int: 1,600,000,000 s becomes 1,600,000,000,000 ms.
                holder.second_value.setText(DateUtil.timeToString2(list.get(position).getCreated().getSec() * 1000L));
            } else {
                holder.second_value.setText("无");
            }

        }

        //item点击事件
        if (mListener != null) {
            // The position is captured at bind time; a holder rebound while no listener is set
            // keeps its previous handler.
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
        TextView second_name;
        TextView second_value;
        CheckBox check_item;

        public ViewHolder(View itemView) {
            super(itemView);
            first_name = itemView.findViewById(R.id.first_name);
            first_value = itemView.findViewById(R.id.first_value);
            second_name = itemView.findViewById(R.id.second_name);
            second_value = itemView.findViewById(R.id.second_value);
            check_item = itemView.findViewById(R.id.check_item);

        }
    }

}
