/*
 * Backs a RecyclerView of suppliers. Each row shows the name, a default tag, the current balance,
 * the cumulative purchase and settlement totals, and a product marker that depends on the supplier
 * type. refresh replaces the whole list. An optional callback set through setmListener receives
 * the tapped position, and getItem maps that position back to a Suppliers entry. Every
 * setVisibility call is followed by a matching VdsAgent call with the same value.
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
import com.elmerio.xichelapp.entity.Suppliers;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

//供应商列表
public class SupplierAdapter extends RecyclerView.Adapter<SupplierAdapter.ViewHolder> {
    /**
     * refresh replaces this list with the caller's list. getItemCount calls size() on it, so it
     * must not be null.
     */
    private List<Suppliers> list;
    private Context context;

    private int checkType;

    /**
     * No per-item difference is computed here, so notifyDataSetChanged rebinds every visible row.
     */
    public void refresh(ArrayList<Suppliers> ss) {
        this.list = ss;
        notifyDataSetChanged();
    }


    public SupplierAdapter(Context context, List<Suppliers> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /*根据位置返回*/
    public Suppliers getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supplier, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The guard covers only the data binding. The click listener below is attached whatever
        // the list size is.
        if(list.size()>0){
            // is_default 1 shows the "默认" (default) tag and sets its background and text colour
            // each time. Any other value hides the tag with GONE, so it takes no space in the row.
            if(list.get(position).getIs_default()==1){
                holder.name_right.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.name_right, View.VISIBLE);
                holder.name_right.setBackground(context.getResources().getDrawable(R.drawable.bac_solid_green_new));
                holder.name_right.setTextColor(context.getResources().getColor(R.color.col_FF06C15A));
                holder.name_right.setText("默认");
            }else{
                holder.name_right.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.name_right, View.GONE);
            }

            // A blank name shows "无" (none) instead of empty text.
            if(!(StringUtils.isBlank(list.get(position).getSupplier_name()))){
                holder.first_name.setText(list.get(position).getSupplier_name());
            }else{
                holder.first_name.setText("无");
            }
            // The label text and colour are written on every bind, so a recycled row always shows
            // the same caption.
            holder.record_name.setText("当前账务：");
            holder.record_name.setTextColor(context.getResources().getColor(R.color.black));
            // A null amount shows "¥0" directly. A non-null amount goes through floatValue() into
            // DataUtil.getIntFloat, and the result gets a "¥" prefix. The two totals below follow
            // the same rule.
            if(list.get(position).getAmount()!=null){
                holder.first_value.setText("¥"+DataUtil.getIntFloat(list.get(position).getAmount().floatValue()));
            }else{
                holder.first_value.setText("¥0");
            }
            holder.first_value.setTextColor(context.getResources().getColor(R.color.col_FFFF7300));
            if(list.get(position).getPurchase_amount()!=null){
                holder.second_name.setText("累计采购：¥"+DataUtil.getIntFloat(list.get(position).getPurchase_amount().floatValue()));
            }else{
                holder.second_name.setText("累计采购：¥0");
            }
            if(list.get(position).getAccount_amount()!=null){
                holder.second_value.setText("累计结账：¥"+DataUtil.getIntFloat(list.get(position).getAccount_amount().floatValue()));
            }else{
                holder.second_value.setText("累计结账：¥0");
            }
            // Type 1 shows the product marker and any other type hides it. Working out one
            // visibility value keeps setVisibility and the VdsAgent call the same.
            int productVisibility = list.get(position).getType()==1?View.VISIBLE:View.GONE;
            holder.tv_mimi_product.setVisibility(productVisibility);
            VdsAgent.onSetViewVisibility(holder.tv_mimi_product, productVisibility);

        }


        // The listener captures the position at bind time and passes it to OnItemClickListener. A
        // listener is only attached when one has been set before binding.
        if(mListener!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.OnItemClickListener(position);
                }
            });
        }

    }

    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Looks up the row's views once when a row is inflated, so each bind reads fields instead of
     * calling findViewById again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_right,first_name,first_value,record_name,second_name,second_value,tv_mimi_product;
        CheckBox check_item;

        public ViewHolder(View itemView) {
            super(itemView);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            record_name = (TextView) itemView.findViewById(R.id.record_name);
            second_name = (TextView) itemView.findViewById(R.id.second_name);
            second_value = (TextView) itemView.findViewById(R.id.second_value);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
            tv_mimi_product = (TextView) itemView.findViewById(R.id.tv_mimi_product);
        }
    }


}
