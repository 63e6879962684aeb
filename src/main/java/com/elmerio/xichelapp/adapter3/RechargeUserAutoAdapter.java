/*
 * Shows cars in a RecyclerView, each row holding only its licence plate text, and reports row
 * clicks by adapter position through setOnItemClickListener. refresh swaps the whole backing list
 * and redraws every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UserAuto;

import java.util.ArrayList;

public class RechargeUserAutoAdapter extends RecyclerView.Adapter<RechargeUserAutoAdapter.ViewHolder> {
    private ArrayList<UserAuto> userAutos;
    private Context context;

    public RechargeUserAutoAdapter(Context context, ArrayList<UserAuto> userAutos) {
        this.context = context;
        this.userAutos = userAutos;
    }

    /**
     * The passed list is kept by reference, not copied, so later changes to it show up on the next
     * redraw.
     */
    public void refresh(ArrayList<UserAuto> userAutos) {
        this.userAutos = userAutos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userAutos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_recharge_userauto, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final UserAuto userAuto = userAutos.get(position);
        // Each item must carry a licence, because getString is called on it with no null check.
        viewHolder.tv_auto_license.setText(userAuto.getAuto_license().getString());
        // A click handler is attached only if a listener was set before this row was bound. It
        // reports the position captured at bind time.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClickListener(position);
                }
            });
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_auto_license;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_auto_license = (TextView) itemView.findViewById(R.id.tv_auto_license);
        }
    }

    // 声明自定义的条目点击监听事件
    private setOnItemClickListener mListener;

    public interface setOnItemClickListener {
        void OnItemClickListener(int position);   // 条目点击回掉方法
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
