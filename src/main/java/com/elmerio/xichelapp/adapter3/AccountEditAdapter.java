/*
 * Shows a list of TallyCategory entries as rows of name and remark, with an icon on the right for
 * editable entries, and reports row taps by position. refresh swaps the backing list and redraws
 * every row. A listener set through setmListener is attached only while a row is being bound, so
 * rows bound before it was set get no click handler until they are bound again.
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
import com.elmerio.xichelapp.entity.TallyCategory;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;
import java.util.List;

public class AccountEditAdapter extends RecyclerView.Adapter<AccountEditAdapter.ViewHolder> {

    private List<TallyCategory> list;
    private Context context;
    private int checkType;

    public AccountEditAdapter(Context context, List<TallyCategory> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the passed list itself as the backing list, then notifyDataSetChanged rebinds every
     * visible row against it.
     */
    public void refresh(ArrayList<TallyCategory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account_edit, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // A blank remark shows a fixed placeholder instead of an empty field, so a recycled row
        // never keeps an old remark.
        if (list.size() > 0) {
            if (!StringUtils.isBlank(list.get(position).getRemark())) {
                viewHolder.account_value.setText(list.get(position).getRemark());
            } else {
                viewHolder.account_value.setText("无");
            }
            viewHolder.account_name.setText(list.get(position).getName());
        }

        // is_edit of 1 shows the right icon. Any other value hides it with GONE, so it takes no
        // space. Each visibility change is also reported to VdsAgent.
        if (list.get(position).getIs_edit() == 1) {
            viewHolder.right_icon.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.right_icon, View.VISIBLE);
        } else {
            viewHolder.right_icon.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.right_icon, View.GONE);
        }


        // The handler captures the position from this bind, and each rebind replaces it, so a tap
        // always reports the latest bound position.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mListener.OnItemClickListener(position);

                }

            });
        }
    }

    private setOnItemClickListener mListener;

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the adapter position of the tapped row. With no header in this adapter, it equals
     * the list index.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView account_name;
        TextView account_value;
        AwsomeTextView right_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            right_icon = itemView.findViewById(R.id.right_icon);
            account_value = itemView.findViewById(R.id.account_value);
            account_name = itemView.findViewById(R.id.account_name);
        }
    }
}
