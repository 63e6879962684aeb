/*
 * Generic RecyclerView adapter over a caller-owned List, with one or more item layouts keyed by
 * view type. Subclasses fill each row in convert(), which receives the holder and the item at that
 * position. Listeners and their target view ids are stored on the adapter and handed to each
 * holder as onCreateViewHolder makes it, so they must be set before rows are created. refreshData
 * swaps the list and, when both an empty view and a RecyclerView are known, toggles which of the
 * two is shown.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public abstract class CommonRecyclerAdapter<E> extends RecyclerView.Adapter<CommonRecycleHolder> {

    private WhenItemClickListener mClickListener;
    private WhenItemLongClickListener mLongClickListener;

    private int[] eventIds;
    private int[] longEventIds;
    /**
     * Maps view type to layout resource id. The view types are 0, 1, 2, and so on, in constructor
     * argument order.
     */
    private final SparseIntArray typeLayoutIds = new SparseIntArray();
    public Context mContext;
    public List<E> mList;
    public LayoutInflater mInflater;
    private View emptyView;
    private RecyclerView mRecyclerView;
    private WhenItemLongClickListener2 mLongClickListener2;


    public CommonRecyclerAdapter(Context context, List<E> list, RecyclerView rv, int layoutId) {
        this.mList = list;
        this.mContext = context;
        // The base getItemViewType always returns 0, so a single layout under key 0 covers every
        // row.
        typeLayoutIds.append(0, layoutId);
        this.mInflater = LayoutInflater.from(context);
        this.mRecyclerView = rv;
    }

    /**
     * Types beyond 0 are only used if a subclass overrides getItemViewType to return the matching
     * index.
     */
    public CommonRecyclerAdapter(Context context, List<E> list, RecyclerView rv, int... typeIds) {
        this.mList = list;
        this.mContext = context;
        if (typeIds != null && typeIds.length > 0) {
            for (int i = 0; i < typeIds.length; i++) {
                typeLayoutIds.append(i, typeIds[i]);
            }
        }
        this.mInflater = LayoutInflater.from(context);
        this.mRecyclerView = rv;
    }

    /**
     * No RecyclerView is stored here, so notifyChange never toggles the empty view for adapters
     * built this way.
     */
    public CommonRecyclerAdapter(List<E> list, Context context, int layoutId) {
        this.mList = list;
        this.mContext = context;
        typeLayoutIds.append(0, layoutId);
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新adapter中的数据集合
     *
     * @param list 数据集合
     */
    public void refreshData(List<E> list) {
        // Keeps the given list reference itself. A null list makes getItemCount return 0, so the
        // empty view is shown.
        this.mList = list;
        notifyDataSetChanged();
        notifyChange();
    }

    /**
     * 获取数据集
     *
     * @return List<E>
     */
    public List<E> getData() {
        return mList;
    }

    /**
     * 获取指定位置的list中的数据
     */
    public E getItem(int position) {
        return checkPosition(position) ? mList.get(position) : null;
    }

    /**
     * 设置空布局
     *
     * @param emptyView Perhaps your empty view or loading view or something
     *                  else
     */
    public void setEmptyView(View emptyView) {
        // Visibility is not changed here; it updates on the next refreshData.
        this.emptyView = emptyView;
    }

    private void notifyChange() {
        if (emptyView != null && mRecyclerView != null) {
            // Shows the empty view and hides the list when the count is 0, and does the reverse
            // otherwise. Each change is also reported to VdsAgent.
            boolean visible = getItemCount() <= 0;
            int emptyVisibility = visible ? View.VISIBLE : View.GONE;
            emptyView.setVisibility(emptyVisibility);
            VdsAgent.onSetViewVisibility(emptyView, emptyVisibility);
            int listVisibility = visible ? View.GONE : View.VISIBLE;
            mRecyclerView.setVisibility(listVisibility);
            VdsAgent.onSetViewVisibility(mRecyclerView, listVisibility);
        }
    }


    @Override
    public CommonRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners set after a holder was created do not reach that holder. Only holders made
        // later pick them up.
        CommonRecycleHolder holder = CommonRecycleHolder.get(mContext, mInflater, parent, typeLayoutIds.get(viewType));
        if (null != mClickListener) {
            holder.setItemClickListener(mClickListener, mRecyclerView, eventIds);
        }
        if (null != mLongClickListener) {
            holder.setItemLongClickListener(mLongClickListener, mRecyclerView, longEventIds);
        }
        if (null != mLongClickListener2) {
            holder.setItemLongClickListener(mLongClickListener2, mRecyclerView, longEventIds);
        }
        onHolderCreated(parent, viewType, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommonRecycleHolder holder, int position) {
        // getItem returns null for an out-of-range position, so convert must accept a null item.
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public abstract void convert(CommonRecycleHolder holder, E e);

    public void setWhenItemClickListener(WhenItemClickListener whenItemClickListener, int... eventIds) {
        this.mClickListener = whenItemClickListener;
        this.eventIds = eventIds;
    }

    public void setWhenItemLongClickListener(WhenItemLongClickListener longClickListener, int... eventIds) {
        this.mLongClickListener = longClickListener;
        this.longEventIds = eventIds;
    }

    /**
     * Overwrites longEventIds, which setWhenItemLongClickListener also uses.
     */
    public void setWhenItemLongClickListener2(WhenItemLongClickListener2 longClickListener, int... eventIds) {
        this.mLongClickListener2 = longClickListener;
        this.longEventIds = eventIds;
    }

    /**
     * 数据越界处理
     * @param position pos
     * @return 是否在有效范围内
     */
    private boolean checkPosition(int position) {
        int count = getItemCount();
        return (position >= 0 && position < count);
    }

    /**
     * Hook that runs once per new holder, after its listeners are attached.
     */
    protected void onHolderCreated(ViewGroup parent, int viewType, CommonRecycleHolder holder) {}

    public interface WhenItemClickListener {
        void whenItemClick(int position, int viewId);
    }

    public interface WhenItemLongClickListener {
        void whenItemLongClick(int position, int viewId);
    }

    public interface WhenItemLongClickListener2 {
        /**
         * The return value becomes the result of the long-click handler and decides whether the
         * event is consumed.
         */
        boolean whenItemLongClick(RecyclerView.ViewHolder holder, int position, int viewId);
    }
}
