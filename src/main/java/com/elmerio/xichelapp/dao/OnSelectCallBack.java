/*
 * Receives a selection change: whether the item is selected, its position and its object.
 */
package com.elmerio.xichelapp.dao;

public interface OnSelectCallBack {
    void onSelected(boolean isSelected,int position,Object obj);
}
