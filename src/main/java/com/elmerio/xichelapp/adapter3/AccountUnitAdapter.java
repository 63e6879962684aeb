/*
 * Shows a RecyclerView list of DebtorUnits in item_base_manage rows, each with the unit name, its
 * total amount followed by "元", and a status label that appears only for status 2. The adapter
 * reads the list it was given, or the one passed to refresh, by position on every bind, and
 * getItemCount is that list's size, so the list must not be null. Row clicks reach the
 * setOnItemClickListener callback as positions, but only for rows bound after setmListener was
 * called.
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
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountUnitAdapter extends RecyclerView.Adapter<AccountUnitAdapter.ViewHolder> {
    private Context context;
    private List<DebtorUnits> list;
    /**
     * Receives the clicked row's position; while it is null, rows bound in that time get no click
     * handler.
     */
    private setOnItemClickListener mListener;

    public AccountUnitAdapter(Context cont, List<DebtorUnits> li) {
        super();
        context = cont;
        list = li;
    }


    /**
     * Stores the given list reference directly and redraws every row; later edits to that list
     * appear only after another notify.
     */
    public void refresh(ArrayList<DebtorUnits> list){
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_manage, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (list.size() > 0) {
            viewHolder.first_name.setText(list.get(position).getUnit_name());
            // The amount is turned into a float before DataUtil.getIntFloat formats it, so float
            // precision applies, and "元" is appended after it.
            viewHolder.first_value.setText(DataUtil.getIntFloat(list.get(position).getTotal_amount().floatValue()) + "元");
        }
        // Status 2 shows "已禁用"; any other status sets GONE, which also clears the label on a
        // reused row that showed a disabled unit.
        if(list.get(position).getStatus() == 2){
            viewHolder.name_right.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.name_right, View.VISIBLE);
            viewHolder.name_right.setText("已禁用");
        }else{
            viewHolder.name_right.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.name_right, View.GONE);
        }
        //添加item监听
        if (mListener != null)
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Passes the position captured when the row was bound, not one looked up at
                    // click time.
                    mListener.OnItemClickListener(position);
                }
            });

    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Single-method callback whose argument is the adapter position of the clicked row.
     */
    public interface setOnItemClickListener{
        void OnItemClickListener(int position);
    }


    class  ViewHolder extends RecyclerView.ViewHolder {
        TextView name_right;
        TextView first_name;
        TextView first_value;
        CheckBox check_item;


        public ViewHolder(View itemView) {
            super(itemView);
            name_right = (TextView) itemView.findViewById(R.id.name_right);
            first_name = (TextView) itemView.findViewById(R.id.first_name);
            first_value = (TextView) itemView.findViewById(R.id.first_value);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
        }
    }

}
