/*
 * Item click callback that carries the clicked position.
 */
package com.elmerio.xichelapp.callback;

public interface OnItemClickListener {

    void onItemClick(int position);
}
