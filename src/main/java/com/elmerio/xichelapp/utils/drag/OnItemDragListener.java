/*
 * Listener that adds a drag-start hook for the held view holder to position moves.
 */
package com.elmerio.xichelapp.utils.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖拽实现类
 */

public interface OnItemDragListener extends OnItemMoveListener {
    void onStarDrag(RecyclerView.ViewHolder srcViewHolder);

}
