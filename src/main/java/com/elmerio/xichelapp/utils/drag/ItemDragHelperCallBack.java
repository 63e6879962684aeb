/*
 * Reorder callback for a RecyclerView in which long press does not start a drag, so a drag has to
 * be begun by calling ItemTouchHelper.startDrag. Swiping is disabled. Grid and staggered-grid
 * layouts may drag in four directions, and other layouts only up and down. Each move is passed to
 * an OnItemDragListener as adapter positions.
 */
package com.elmerio.xichelapp.utils.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {
    private OnItemDragListener onChannelDragListener;

    public ItemDragHelperCallBack(OnItemDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    public void setOnChannelDragListener(OnItemDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid layouts can hold neighbours sideways, so they also allow left and right. A
        // LinearLayoutManager, or no layout manager, gets only up and down.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        if (onChannelDragListener != null) {
            // The listener's return value tells ItemTouchHelper whether the item actually moved.
            // An example would be holders at adapter positions 2 and 5 giving onItemMove(2, 5).
            return onChannelDragListener.onItemMove(srcViewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
        }
        return true;
    }


    /**
     * After this call onMove no longer forwards anything and simply returns true.
     */
    public void release() {
        onChannelDragListener = null;
    }

}
