/*
 * RecyclerView that adds pull-to-refresh and load-more around any adapter. setAdapter wraps the
 * given adapter in WrapAdapter, which lays out the Header first, then views added through
 * addHeadView, then the wrapped items, and the Footer last when load-more is enabled. onTouchEvent
 * feeds finger movement to the header and calls onRefresh on a release past the threshold;
 * onScrollStateChanged calls onLoadMore near the end of the list. isLoadingData is set when a load
 * starts and cleared by refreshComplete, loadComplete or setNoMore, and a header in state 2 blocks
 * both triggers.
 */
package com.elmerio.xichelapp.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PullRefreshRecycleView extends RecyclerView {

    /**
     * View types reserved for the pull header, the footer and the first custom header; custom
     * headers take consecutive values from 10002 up, and the wrapped adapter must not use any of
     * them.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_CUSTOM_INDEX = 10002;

    private Header header;
    private Footer footer;

    /**
     * -1 means no finger position is recorded; onTouchEvent sets it from the first event it sees
     * and resets it when the gesture ends.
     */
    private float mLastY = -1;
    /**
     * Last vertical move in raw pixels; a negative value means the finger moved up, which
     * onScrollStateChanged requires before loading more.
     */
    private float mDeltaY;
    private int mLoadOffset = 1;
    private boolean mEnableRefresh;
    private boolean mEnableLoadMore;
    private boolean isLoadingData = false;
    /**
     * True blocks onLoadMore; it is set only through setNoMore.
     */
    private boolean isHaveMore = false;

    private WrapAdapter mWrapAdapter;

    private OnLoadDataListener mLoadListener;
    /**
     * 自定义HeaderView集合
     */
    private List<View> mHeaderViews = new ArrayList<>();
    /**
     * 自定义HeaderViewType
     */
    private List<Integer> mHeaderTypes = new ArrayList<>();

    public PullRefreshRecycleView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new Header(context);
        footer = new Footer(context);
        // The footer starts hidden; setState(1) in onScrollStateChanged shows it.
        footer.setVisible(View.GONE);
    }


    private boolean isOnTop() {
        // The header row has a parent only while RecyclerView has it laid out, so this means the
        // top of the list is on screen.
        return header.getView().getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Covers a move that arrives with no recorded position, so its delta is 0 instead of being
        // measured from -1.
        if (mLastY == -1) {
            mLastY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //down时获取当前的Y值
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mDeltaY = event.getRawY() - mLastY;
                mLastY = event.getRawY();
                if (header.getState() == 2) {
                    //在刷新的时候禁止滚动
                    return false;
                }
                //move时更新头部显示
                if (mEnableRefresh && isOnTop()) {
                    // The cast applies before the division, so the header moves a third of the
                    // finger distance in whole pixels: a 31.7 px move gives 31 / 3 = 10.
                    header.onMove((int) mDeltaY / 3);
                }
                //如果头部的可见高度大于0，并且header状态小于正在加载，则禁止RecycleView的滚动
                if (header.getVisibleHeight() > 0 && header.getState() < 2) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            // Every action other than down and move, cancel included, ends the gesture here.
            default:
                mLastY = -1;
                //手指抬起时更新头部显示
                if (mLoadListener != null && mEnableRefresh && isOnTop() && header.releaseAction()) {
                    // releaseAction returns true only when a new refresh starts, so onRefresh
                    // fires once per pull.
                    mLoadListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only when scrolling comes to rest.
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        if (!mEnableLoadMore) {
            return;
        }
        if (mLoadListener == null || mWrapAdapter == null) {
            return;
        }

        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one last position per span; findMax picks the largest.
            int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
            lastVisibleItemPosition = findMax(into);
        } else {
            // Any other manager is cast to LinearLayoutManager, which throws ClassCastException if
            // it is not one.
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        // With 14 rows and mLoadOffset 1, this passes once the last visible position is 12 or
        // more. Loading also needs laid-out children, isHaveMore false, no load or refresh in
        // progress and a last finger move upward (mDeltaY < 0). The load lasts until loadComplete,
        // refreshComplete or setNoMore.
        if ((lastVisibleItemPosition) >= layoutManager.getItemCount() - mLoadOffset - 1) {
            if (layoutManager.getChildCount() > 0
                    && !isHaveMore && !isLoadingData && header.getState() < 2 && mDeltaY < 0) {
                // Shows the footer; isLoadingData then blocks repeat calls until the load is
                // reported finished.
                footer.setState(1);
                isLoadingData = true;
                mLoadListener.onLoadMore();
            }
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        //支持GirdLayoutManager
        if (mWrapAdapter != null) {
            if (layout instanceof GridLayoutManager) {
                final GridLayoutManager manager = (GridLayoutManager) layout;
                final int spanCount = manager.getSpanCount();
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        boolean isHeaderOrFooter =
                                mWrapAdapter.isFooter(position) || mWrapAdapter.isRefreshHeader(position)
                                        || mWrapAdapter.isHeader(position);
                        // Pull header, custom header and footer rows take the whole row; every
                        // wrapped item takes one span.
                        return isHeaderOrFooter ? spanCount : 1;
                    }
                });
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The RecyclerView is always given mWrapAdapter, which is created on the first call.
        if (mWrapAdapter == null) {
            mWrapAdapter = new WrapAdapter(adapter);
        }
        super.setAdapter(mWrapAdapter);
    }

    private int findMax(int[] lastPositions) {
        // Expects at least one entry, which a StaggeredGridLayoutManager span count provides.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    public void reset() {
        // Ends both a refresh and a load; each of the two calls clears isLoadingData.
        refreshComplete();
        loadComplete();
    }

    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        mEnableLoadMore = enableLoadMore;
        // Hides the footer whether load-more is turned on or off; it stays hidden until a load
        // starts.
        footer.setState(2);
    }

    public void refreshComplete() {
        header.refreshComplete();
        isLoadingData = false;
    }

    public void loadComplete() {
        footer.loadComplete();
        isLoadingData = false;
    }

    public void setLoadListener(OnLoadDataListener loadListener) {
        mLoadListener = loadListener;
    }

    public void setNoMore(boolean haveMore) {
        isLoadingData = false;
        // True stops onScrollStateChanged from loading more until this is called again with false;
        // the footer is hidden either way.
        isHaveMore = haveMore;
        footer.setState(2);
    }

    /**
     * 添加自定义HeaderView
     */
    public void addHeadView(View view) {
        //自定义headerType递增
        mHeaderTypes.add(TYPE_CUSTOM_INDEX + mHeaderViews.size());
        //自定义view
        mHeaderViews.add(view);
        // Example: the first view gets type 10002 and the second 10003, and getHeaderByType(10003)
        // returns index 10003 - 10002 = 1. All rows are reloaded if the wrapper already exists.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据类型获取自定义HeaderView
     */
    public View getHeaderByType(int h_type) {
        // Types not in mHeaderTypes, including the pull-header and footer types, give null.
        if (!isHeaderType(h_type)) return null;
        return mHeaderViews.get(h_type - TYPE_CUSTOM_INDEX);
    }

    /**
     * HeaderType是否为自定义类型
     */
    private boolean isHeaderType(int itemViewType) {
        return mHeaderTypes.size() > 0
                && mHeaderTypes.contains(itemViewType);
    }

    /**
     * 检查类型是否已被占用
     */
    private boolean isReservedType(int type) {
        // Used by WrapAdapter.getItemViewType to reject a wrapped view type that collides with
        // these.
        return type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER ||
                mHeaderTypes.contains(type);
    }

    public interface OnLoadDataListener {
        /**
         * Called from onTouchEvent when a pull is released past the header threshold.
         */
        void onRefresh();

        /**
         * Called from onScrollStateChanged when scrolling stops near the end of the list.
         */
        void onLoadMore();
    }

    /**
     * Row layout with H custom headers and n wrapped items: position 0 is the pull header, 1 to H
     * the custom headers, H+1 to H+n the wrapped items, and H+n+1 the footer when load-more is
     * enabled. A wrapped position is the row position minus (H + 1).
     */
    public class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Adapter adapter;

        /**
         * Passes the wrapped adapter's changes on, its positions moved past the pull row and the
         * custom headers.
         */
        private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Example with 2 custom headers: a change at wrapped position 0 is reported at row
                // 3.
                notifyItemRangeChanged(positionStart + getHeaderCount() + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount() + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount() + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getHeaderCount() + 1, toPosition + getHeaderCount() + 1);
            }
        };

        public WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        Adapter getOriginalAdapter() {
            return this.adapter;
        }

        private boolean isRefreshHeader(int position) {
            // Position 0 is always the pull header, even with refresh disabled, when the header
            // simply stays at height 0.
            return position == 0;
        }

        private int getHeaderCount() {
            return mHeaderTypes.size();
        }

        private boolean isHeader(int position) {
            return position >= 1 && position < mHeaderTypes.size() + 1;
        }

        /**
         * Depends on getItemCount, so it follows mEnableLoadMore and the current item count.
         */
        private boolean isFooter(int position) {
            //Footer必须是最后一个
            return mEnableLoadMore && position == getItemCount() - 1;
        }

        /**
         * adapterPosition is negative for the pull header and custom headers, but those rows
         * return before it is used.
         */
        @Override
        public int getItemViewType(int position) {
            //位于Header布局后一位的position对应的真实Adapter元素位置
            int adapterPosition = position - (1 + getHeaderCount());
            //如果position是RefreshHeader的
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            //如果position是Header布局的
            if (isHeader(position)) {
                return mHeaderTypes.get(position - 1);
            }
            //如果是FooterView
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            if (adapter != null) {
                int adapterCount = adapter.getItemCount();
                int type = adapter.getItemViewType(adapterPosition);
                // With no wrapped adapter or a position past its items, the row gets type 0.
                if (adapterPosition < adapterCount) {
                    if (isReservedType(type)) {
                        // A wrapped type of 10000, 10001 or a custom header type would be routed
                        // to the wrong view holder in onCreateViewHolder, so it is rejected.
                        throw new IllegalArgumentException("header type must smaller than " + TYPE_CUSTOM_INDEX);
                    }
                    return type;
                }
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            if (adapter != null) {
                int adapterPosition = position - (1 + getHeaderCount());
                // Rows that are not wrapped items get -1, RecyclerView's NO_ID.
                if (adapterPosition >= 0 && adapterPosition < adapter.getItemCount()) {
                    return adapter.getItemId(adapterPosition);
                }
            }
            return -1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // Each of these rows reuses a single view: the header or footer built in init, or
                // the view passed to addHeadView.
                return new SimpleViewHolder(header.getView());
            } else if (isHeaderType(viewType)) {
                return new SimpleViewHolder(getHeaderByType(viewType));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footer.getView());
            }
            // Every remaining type belongs to the wrapped adapter, which must be non-null here.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isRefreshHeader(position) || isHeader(position)) {
                return;
            }
            // For the footer row adapterPosition equals the wrapped count, so the check below
            // skips binding it. Example: 2 headers and 10 items put the footer at row 13, and 13 -
            // 3 = 10.
            int adapterPosition = position - (getHeaderCount() + 1);
            if (adapter != null) {
                if (adapterPosition < adapter.getItemCount()) {
                    adapter.onBindViewHolder(holder, adapterPosition);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isHeader(position) || isRefreshHeader(position)) {
                return;
            }
            int adapterPosition = position - (getHeaderCount() + 1);
            if (adapter != null) {
                if (adapterPosition < adapter.getItemCount()) {
                    // An empty payload list asks for a full rebind, as RecyclerView defines
                    // partial binding.
                    if (payloads.isEmpty()) {
                        adapter.onBindViewHolder(holder, adapterPosition);
                    } else {
                        adapter.onBindViewHolder(holder, adapterPosition, payloads);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            if (mEnableLoadMore) {
                // Two extra rows, pull header and footer, with load-more on; one, the pull header,
                // with it off. Example: 2 headers and 10 items give 14 or 13.
                return adapter != null ? getHeaderCount() + adapter.getItemCount() + 2 : getHeaderCount() + 2;
            } else {
                return adapter != null ? getHeaderCount() + adapter.getItemCount() + 1 : getHeaderCount() + 1;
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition()) || isRefreshHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                // StaggeredGridLayoutManager has no span lookup, so full width is set on each such
                // view as it attaches.
                p.setFullSpan(true);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridManager = ((GridLayoutManager) manager);
                // Replaces any lookup set earlier, including the one from setLayoutManager, with
                // one that gives the same three row kinds the full width.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (isHeader(position) || isRefreshHeader(position)
                                || isFooter(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            // These callbacks go straight to the wrapped adapter. Its notify calls reach this
            // RecyclerView through mDataObserver, which the wrapper registers on it while it has
            // observers of its own.
            adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            // Recycling decisions for every row, header and footer included, are left to the
            // wrapped adapter.
            return adapter.onFailedToRecycleView(holder);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            // Unregistering first makes hasObservers reflect only the remaining observers.
            super.unregisterAdapterDataObserver(observer);
            if (!hasObservers()) {
                adapter.unregisterAdapterDataObserver(mDataObserver);
            }
        }

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            // Checked before super.registerAdapterDataObserver adds the new observer, so the
            // wrapper subscribes to the wrapped adapter only when going from none to one.
            if (!hasObservers()) {
                adapter.registerAdapterDataObserver(mDataObserver);
            }
            super.registerAdapterDataObserver(observer);
        }

        class SimpleViewHolder extends RecyclerView.ViewHolder {
            /**
             * Plain holder for the pull header, custom header and footer views; nothing is bound
             * into it.
             */
            SimpleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
