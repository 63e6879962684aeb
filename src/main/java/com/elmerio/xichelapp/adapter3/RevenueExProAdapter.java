/*
 * Displays TallyLog entries in a RecyclerView with one shared row layout, in two modes chosen by
 * adapterType. Mode 1 shows a detail row: name and signed amount on the first line, remark and
 * creation time on the second. Any other mode hides the second line and shows a date with its
 * summed amount. type matters only in mode 1, where the value tallyIncome marks income. refresh
 * swaps the list and redraws every row, and an optional listener set through setmListener receives
 * the clicked position.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.TallyLog;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class RevenueExProAdapter extends RecyclerView.Adapter<RevenueExProAdapter.ViewHolder> {
    private Context context;
    private List<TallyLog> list;
    private String type;
    private int adapterType;

    public RevenueExProAdapter(Context context, List<TallyLog> list, String type,int adapterType) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.adapterType = adapterType;
    }

    /**
     * Keeps the passed list itself rather than a copy, then redraws every row.
     */
    public void refresh(ArrayList<TallyLog> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage_new, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With an empty list no row content is set; only the click wiring below still runs.
        if (list.size()>0){
            if (adapterType==1){
                holder.ll_second.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.ll_second, View.VISIBLE);
                holder.first_name.setText(list.get(position).getName());
                // type must be non-null in mode 1. Non-income rows put "- ¥" before a positive
                // amount and income rows "+ ¥", e.g. an expense of 12.5 becomes "- ¥" plus the
                // formatted 12.5. Zero or negative amounts get "¥ " with no sign, in the same
                // colour as their branch.
                if (!type.equals("tallyIncome")){
                    if (list.get(position).getAmount()>0){
                        holder.first_value.setText("- ¥"+DataUtil.getIntFloat(list.get(position).getAmount()));
                        holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    }else{
                        holder.first_value.setText("¥ "+DataUtil.getIntFloat(list.get(position).getAmount()));
                        holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                    }
                }else{
                    if (list.get(position).getAmount()>0){
                        holder.first_value.setText("+ ¥"+DataUtil.getIntFloat(list.get(position).getAmount()));
                        holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));
                    }else{
                        holder.first_value.setText("¥ "+DataUtil.getIntFloat(list.get(position).getAmount()));
                        holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FFFE5E57));
                    }
                }
                // getRemark must not return null; an empty remark shows a placeholder text instead
                // of a blank.
                if (list.get(position).getRemark().equals("")){
                    holder.second_name.setText("无");
                }else{
                    holder.second_name.setText(list.get(position).getRemark());
                }
                // An empty created string clears the view's text.
                if (!list.get(position).getCreated().equals("")){
                    holder.second_value.setText(list.get(position).getCreated());
                }else{
                    holder.second_value.setText("");
                }
            }else{
                holder.ll_second.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.ll_second, View.GONE);
                holder.first_name.setText(list.get(position).getDate());
                // getSum is parsed with Float.valueOf, so text such as 35.5 becomes 35.5f, while a
                // null or non-numeric sum throws.
                holder.first_value.setText("¥"+DataUtil.getIntFloat(Float.valueOf(list.get(position).getSum())));
            }
        }
        // The listener is attached only if one was set before this row was bound, and it reports
        // the position captured at bind time.
        if (mListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    mListener.OnItemClickListener(position);
                }
            });
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView first_name,first_value,second_name,second_value;
        LinearLayout ll_second;
        CheckBox check_item;
        public ViewHolder(View view) {
            super(view);
            first_name = view.findViewById(R.id.first_name);
            first_value = view.findViewById(R.id.first_value);
            second_name = view.findViewById(R.id.second_name);
            second_value = view.findViewById(R.id.second_value);
            ll_second = view.findViewById(R.id.ll_second);
            check_item= view.findViewById(R.id.check_item);
        }
    }


    /**
     * 创建一个回调接口
     */
    public interface setOnItemClickListener{
        void OnItemClickListener(int position);
    }
    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
