/*
 * Binds a list of Employees to RecyclerView rows, showing each employee's name, mobile number, a
 * disabled label and an optional read-only check box. The host supplies the list and a checkType
 * at construction, can replace the list through refresh, and registers a row-click callback
 * through setmListener. onBindViewHolder reads the callback at bind time, so it must be set before
 * rows are bound, or the rows rebound afterwards, for clicks to reach it. The check box only
 * mirrors each entry's isChecked flag; it changes only when that flag changes and the row is
 * rebound.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

/**
 * 员工管理Adapter
 */
public class StaffManageAdapter extends RecyclerView.Adapter<StaffManageAdapter.ViewHolder> {
    private Context context;
    private List<Employees> list;

    /**
     * Zero hides the check box on every row; any other value shows it on every row, disabled and
     * unclickable.
     */
    private int checkType;        // 控制多选显示

    public StaffManageAdapter(Context context, List<Employees> list, int checkType) {
        this.context = context;
        this.list = list;
        this.checkType = checkType;
    }

    /**
     * Stores the given list reference as is and redraws every row, so later edits to that same
     * list appear only after another notify call.
     */
    public void refresh(List<Employees> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_manage, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // name_right：状态
        // first_value：员工手机号
        if (list.size() > 0) {
            viewHolder.first_name.setText(list.get(i).getName());
            // A blank mobile number shows the placeholder 无 instead of an empty cell.
            if(!StringUtils.isBlank(list.get(i).getMobile())){
                viewHolder.first_value.setText(list.get(i).getMobile());
            }else{
                viewHolder.first_value.setText("无");
            }
        }

        // Only status 2 shows the disabled label; every other status hides it, so a recycled row
        // cannot keep a label from its previous employee.
        if(list.get(i).getStatus() == 2){
            viewHolder.name_right.setVisibility(View.VISIBLE);
            viewHolder.name_right.setText("已禁用");
        }else{
            viewHolder.name_right.setVisibility(View.GONE);
        }

        if(checkType != 0){
            viewHolder.check_item.setVisibility(View.VISIBLE);
            // Disabling the box and making it unclickable keeps it from taking the tap, so the
            // row's click listener receives it and the checked state comes only from the entity.
            viewHolder.check_item.setEnabled(false);
            viewHolder.check_item.setClickable(false);

            if(list.get(i).isChecked()){
                viewHolder.check_item.setChecked(true);
            }else{
                viewHolder.check_item.setChecked(false);
            }
        }else{
            viewHolder.check_item.setVisibility(View.GONE);
        }

        // 注册监听事件
        if (mListener != null) {
            // The handler captures the position passed to this bind, and is attached only if
            // mListener was already set; rows bound before setmListener get no handler until they
            // are rebound.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClickListener(i);
                }
            });
        }
    }

    /**
     * Caches the item_base_manage views once per inflated row, so binding does not look them up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_right;
        TextView first_name;
        TextView first_value;

        CheckBox check_item;

        public ViewHolder(View itemView) {
            super(itemView);
            name_right = itemView.findViewById(R.id.name_right);                 // 状态
            first_name = itemView.findViewById(R.id.first_name);                 // 名称
            first_value = itemView.findViewById(R.id.first_value);               // 手机号

            check_item = itemView.findViewById(R.id.check_item);                  // 复选
        }
    }


    // --------------------------------------Item的监听事件------------------------------------
    // 声明自定义的接口
    public interface setOnItemClickListener {
        /**
         * Receives the adapter position the row had when it was last bound.
         */
        void OnItemClickListener(int position);
    }

    // 声明定义的接口
    private setOnItemClickListener mListener;


    // 获取接口对象的方法
    public setOnItemClickListener getmListener() {
        return mListener;
    }

    // 提供设置监听的方法
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    // ------------------------------------------------------------------------------------------------
}
