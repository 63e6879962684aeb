/*
 * Shows an array of strings as a tappable list in a dialog, one item_dialog_recycleview row per
 * entry, and reports taps by adapter position. The adapter itself is the click listener for every
 * row view. On a click it resolves the row's position through the RecyclerView given to the
 * constructor and passes it to the OnItemClickListener, if one is set. refresh swaps in a new
 * array and redraws every row.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.OnItemClickListener;

public class DialogRecycleviewBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private String[] list;
    private RecyclerView rv;
    private OnItemClickListener mListener;

    /**
     * rv must be the RecyclerView this adapter is attached to, because onClick resolves positions
     * through it.
     */
    public DialogRecycleviewBankAdapter(Context context, RecyclerView rv, String[] list) {
        this.context = context;
        this.list = list;
        this.rv =rv;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_recycleview, parent, false));
        // One listener set at creation is enough, because the position is looked up at click time
        // and not captured when the row is bound.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
                if (list.length>0) {
                        // An entry equal to "解绑" is drawn in color FF6464 and any other entry in
                        // black. Both branches set the color, so a recycled row never keeps the
                        // previous row's color.
                        if (list[position].equals("解绑")) {
                                ((ViewHolder) holder).tv_dialog.setTextColor(context.getResources().getColor(R.color.FF6464));
                        } else {
                                ((ViewHolder) holder).tv_dialog.setTextColor(context.getResources().getColor(R.color.black));
                        }
                        ((ViewHolder) holder).tv_dialog.setText(list[position]);
                }
        }
    }

    @Override
    public int getItemCount() {
        // list must not be null. An empty array gives zero rows.
        return list.length;
    }

    public void refresh(String[] list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that is no
        // longer bound, and that value is forwarded unchanged.
        int itemPosition = rv.getChildAdapterPosition(v);
        if (mListener != null) {
            mListener.onItemClick(itemPosition);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dialog;

        public ViewHolder(View view) {
            super(view);
            tv_dialog = (TextView) view.findViewById(R.id.tv_dialog);
        }
    }
}
