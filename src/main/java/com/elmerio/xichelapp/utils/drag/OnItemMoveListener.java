package com.elmerio.xichelapp.utils.drag;

/**
 * Item滑动监听
 */

public interface OnItemMoveListener {

    /**
     * 拖动
     *
     * @param srcPosition
     * @param targetPosition
     */
    boolean onItemMove(int srcPosition, int targetPosition);

}
