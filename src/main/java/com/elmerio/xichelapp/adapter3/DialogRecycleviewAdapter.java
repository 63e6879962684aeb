/*
 * Shows a list of any item type as text rows in item_dialog_recycleview, taking each row's text
 * from nameOf. Each subclass overrides nameOf for its own element type, and the base version reads
 * TallyCategory names. A tap is first reported to the GrowingIO agent and then passes the bound
 * position to the listener set through setmListener. With no listener set, a tap does nothing
 * more.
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
import java.util.List;

/**
 * Rows of a bottom-sheet list dialog, one text per entry. A tap reports the row's position.
 */
public class DialogRecycleviewAdapter extends RecyclerView.Adapter<DialogRecycleviewAdapter.ViewHolder> {
    private Context context;
    /**
     * The element type is unchecked. Each element must be of the type that nameOf casts to, or
     * binding throws ClassCastException.
     */
    private List<?> list;
    private setOnItemClickListener mListener;

    public DialogRecycleviewAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_recycleview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_dialog.setText(nameOf(list.get(position)));
        // A new listener is made on each bind and captures that bind's position, so the reported
        // value is where the row stood when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.OnItemClickListener(position);
                }
            }
        });
    }

    /** The text of a row: the tally category's name (the other dialog lists name theirs). */
    protected String nameOf(Object item) {
        // Any element that is not a TallyCategory fails this cast. Subclasses such as the
        // stock-category and service adapters override this method for their types.
        return ((TallyCategory) item).getName();
    }

    public setOnItemClickListener getmListener() {
        return mListener;
    }

    /**
     * The listener can be set before or after the adapter is attached, because the click handler
     * reads mListener when the tap happens.
     */
    public void setmListener(setOnItemClickListener mListener) {
        this.mListener = mListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dialog;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_dialog = (TextView) itemView.findViewById(R.id.tv_dialog);
        }
    }

    /**
     * Receives the tapped position.
     */
    public interface setOnItemClickListener {
        void OnItemClickListener(int position);
    }
}
