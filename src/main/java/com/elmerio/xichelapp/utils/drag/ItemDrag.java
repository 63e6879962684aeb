/*
 * Drag-to-reorder callback for a RecyclerView that lets any item be dragged in all four directions
 * but never swiped. Each move is forwarded to an OnItemDragListenerWithNotify as the pair of
 * source and target view holders. While an item is held it gets a light gray background, and
 * clearView resets that background when the gesture ends.
 */
package com.elmerio.xichelapp.utils.drag;

import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 频道拖拽实现类
 */

public class ItemDrag extends ItemTouchHelper.Callback {
    //拖动监听
    private OnItemDragListenerWithNotify onChannelDragListener;


    /**
     * 构造函数
     *
     * @param onChannelDragListener
     */
    public ItemDrag(OnItemDragListenerWithNotify onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    /**
     * 设置拖动监听
     *
     * @param onChannelDragListener
     */
    public void setOnChannelDragListener(OnItemDragListenerWithNotify onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The second argument, 0, turns swiping off, so onSwiped has nothing to handle.
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * 拖动操作
     *
     * @param recyclerView
     * @param srcViewHolder    被拖动
     * @param targetViewHolder 目标位置停留
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // The move is always reported as accepted, so whether a move really happens depends on the
        // listener's own list handling.
        onChannelDragListener.onStarDrag(srcViewHolder, targetViewHolder);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The listener is asked, but its answer is ignored: long-press dragging stays on even when
        // no listener is set.
        if (onChannelDragListener != null) {
            onChannelDragListener.isLongPressDragEnabled();
        }
        return true;
    }

    /**
     * 选择状态改变时回调
     *
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only drag or swipe states reach this branch; the idle state that ends a gesture is left
        // to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
            onChannelDragListener.onSelectedChanged();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 重置
     *
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Zero is fully transparent, which removes the gray set in onSelectedChanged.
        viewHolder.itemView.setBackgroundColor(0);
    }
}
