/*
 * Listener used by ItemDrag: it receives moves as holder pairs, selection changes and long-press
 * checks.
 */
package com.elmerio.xichelapp.utils.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖拽实现类
 */

public interface OnItemDragListenerWithNotify extends OnItemMoveListener {
    void onStarDrag(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder viewHolder);

    void onSelectedChanged();

    boolean isLongPressDragEnabled();
}
