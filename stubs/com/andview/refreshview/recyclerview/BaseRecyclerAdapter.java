// Stand-in for XRefreshView (com.andview.refreshview): not the maker's code, written from the app's callers.
// The app's adapters describe their rows through getAdapterItemCount / getAdapterItemViewType and the
// three-argument create/bind methods; this maps them onto a plain RecyclerView.Adapter.
package com.andview.refreshview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Holder for a header or footer view given to the list. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, true);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterItemViewType(position);
    }
}
