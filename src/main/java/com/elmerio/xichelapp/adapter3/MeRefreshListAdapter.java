/*
 * Wraps another RecyclerView adapter and can append one footer row showing either a loading
 * message or an end-of-list message. View types, holders and binding for every position before the
 * footer go unchanged to the wrapped adapter, so position n here is item n there. Callers toggle
 * the footer and its text through setShowFooter and setNoData, and each call redraws the whole
 * list.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;

public class MeRefreshListAdapter extends RecyclerView.Adapter {
    /**
     * The wrapped adapter must not use -1 as a view type, because onCreateViewHolder turns that
     * value into a footer.
     */
    private static final int TYPE_FOOTER = -1;

    private LayoutInflater inflater;
    private RecyclerView.Adapter adapter;
    private boolean isShowFooter;
    private boolean isNoData;

    public MeRefreshListAdapter(RecyclerView.Adapter adapter, Context context, boolean showFooter, boolean noData) {
        this.adapter = adapter;
        this.isShowFooter = showFooter;
        this.isNoData = noData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.include_foot, parent, false);
            holder = new FooterHolder(view);
        } else {
            holder = adapter.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the position; the footer text is chosen by
        // isNoData at bind time.
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).message.setText(isNoData ? "--- 扯到底了 ---" : "加载中……");
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one slot: 10 wrapped items with the footer shown give 11 rows, with the
        // footer at position 10.
        return isShowFooter ? adapter.getItemCount() + 1 : adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (isShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }

        // Non-footer positions pass straight through to the wrapped adapter's own type.
        return adapter.getItemViewType(position);
    }

    /**
     * This wrapper registers no observer on the wrapped adapter, so data changes there appear only
     * after a notify call on this wrapper, such as these setters.
     */
    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setNoData(boolean noData) {
        isNoData = noData;
        notifyDataSetChanged();
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView message;

        FooterHolder(View view) {
            super(view);
            // include_foot must contain item_footer_message, or message stays null and binding the
            // footer throws.
            message = (TextView) view.findViewById(R.id.item_footer_message);
        }
    }
}
