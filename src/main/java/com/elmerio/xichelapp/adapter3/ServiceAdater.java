/*
 * Lists Business entries in item_base_manage_new rows: name, price, a business-type label taken
 * from the type's basic_type, service number, and a "已禁用" tag when disabled equals 1. checkType
 * controls a display-only checkbox. When it is nonzero, every row shows a disabled, non-clickable
 * checkbox checked from isSelected; when it is zero, the checkbox is hidden. Taps reach only the
 * listener set with setmListener, which gets the position. The two refresh overloads replace
 * either the list or checkType, then rebind all rows.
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
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class ServiceAdater extends RecyclerView.Adapter<ServiceAdater.ViewHolder> {
    private Context context;
    private List<Business> list;
    /**
     * 0 hides the checkboxes; any other value shows them.
     */
    private int checkType;
    private setOnItemClickListener mListener;


    public ServiceAdater(Context context, List<Business> list,int checkType) {
        this.context = context;
        this.list = list;
        this.checkType=checkType;
    }

    /**
     * Replaces the list reference and rebinds; checkType stays as it was.
     */
    public void refresh(List<Business> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Changes checkbox mode without new data. For example, refresh(1) after refresh(0) shows a
     * checkbox on every row at the next bind.
     */
    public void refresh(int checkType) {
        this.checkType=checkType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ServiceAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.
                item_base_manage_new, parent, false);
        ServiceAdater.ViewHolder viewHolder = new ServiceAdater.ViewHolder(view);
        return viewHolder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView first_name;
        TextView name_right;
        TextView first_value;
        TextView second_name;
        TextView second_value;
        CheckBox check_item;
        public ViewHolder(View itemView) {
            super(itemView);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            name_right=(TextView) itemView.findViewById(R.id.name_right);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (list.size() > 0) {
            // The blank check is on the type's name, while a non-blank one leads to the business's
            // own name being shown; a blank one shows "无".
            if (!StringUtils.isBlank(list.get(position).getType().getName())) {
                holder.first_name.setText(list.get(position).getName());
            } else {
                holder.first_name.setText("无");
            }
            if (!StringUtils.isBlank(list.get(position).getPrice()+"")) {
                // The price text is "价格:" followed by DataUtil.getIntFloat of the price.
                holder.first_value.setText("价格:"+ DataUtil.getIntFloat(list.get(position).getPrice()));
            } else {
                holder.first_name.setText("无");
            }
            // Only basic types 1, 2, 3, 4 and 10 set a named label. Any other value shows
            // "业务类型: 无".
            switch (list.get(position).getType().getBasic_type()) {
                case 1:
                    holder.second_name.setText("业务类型: 洗车");
                    break;
                case 2:
                    holder.second_name.setText("业务类型: 美容");
                    break;
                case 3:
                    holder.second_name.setText("业务类型: 保养");
                    break;
                case 4:
                    holder.second_name.setText("业务类型: 维修");
                    break;
                case 10:
                    holder.second_name.setText("业务类型: 其他");
                    break;
                default:
                    holder.second_name.setText("业务类型: 无");
                    break;
            }
            // A blank service number shows "服务编号: 无" instead of the number.
            if (!StringUtils.isBlank(list.get(position).getService_number())) {
                holder.second_value.setText("服务编号:" + list.get(position).getService_number());
            } else {
                holder.second_value.setText("服务编号: 无");
            }

        }

        // Only disabled == 1 shows the tag. A value of 0 or any other hides it with GONE, which
        // also clears a tag left on a recycled row.
        if(list.get(position).getDisabled()==1){
            holder.name_right.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.name_right, View.VISIBLE);
            holder.name_right.setText("已禁用");
        }else{
            holder.name_right.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.name_right, View.GONE);
        }


        if(checkType!=0){
            holder.check_item.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.check_item, View.VISIBLE);
            // Because the checkbox is disabled and not clickable, it cannot toggle itself. Its
            // state comes only from isSelected at bind time, and a touch on it is not consumed by
            // the checkbox.
            holder.check_item.setEnabled(false);
            holder.check_item.setClickable(false);
            // Both branches set the state explicitly, so a recycled row never keeps the previous
            // item's check.
            if(list.get(position).isSelected()){
                holder.check_item.setChecked(true);
            }else{
                holder.check_item.setChecked(false);
            }
        }else{
            holder.check_item.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.check_item, View.GONE);
        }


        // A click handler is attached only if a listener exists at bind time.
        if (mListener != null) {
            //注册item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Only the position is passed, so the receiver has to look up the Business in
                    // its own list.
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(ServiceAdater.setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback with the tapped row index.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int pos);
    }

}
