package com.elmerio.xiche.base.refresh.HeaderAndFooter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter: header views first, then the wrapped rows, then footer views. Changes of the
 * wrapped adapter are passed on as a full refresh.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 4;

    private final RecyclerView.Adapter realAdapter;
    final List<View> headers = new ArrayList<>();
    final List<View> footers = new ArrayList<>();

    public HeaderAndFooterAdapter(RecyclerView.Adapter realAdapter) {
        this.realAdapter = realAdapter;
        realAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getRealAdapter() {
        return realAdapter;
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public int getFootersCount() {
        return footers.size();
    }

    public void addHeaderView(View view) {
        if (!headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int realCount = realAdapter.getItemCount();
        if (position < headers.size() + realCount) {
            return realAdapter.getItemViewType(position - headers.size());
        }
        return TYPE_FOOTER_BASE + position - headers.size() - realCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            return new FixedHolder(detach(headers.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
            return new FixedHolder(detach(footers.get(viewType - TYPE_FOOTER_BASE)));
        }
        return realAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null || !(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) {
            return;
        }
        realAdapter.onBindViewHolder(holder, position - headers.size());
    }

    @Override
    public int getItemCount() {
        return headers.size() + realAdapter.getItemCount() + footers.size();
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
