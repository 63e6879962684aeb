/*
 * Click callback for a two-level position, given as a first and a second index.
 */
package com.elmerio.xichelapp.callback;

public interface OnItemPositionClickListener {
    void onItemClick(int firstPosition, int secondPosition);
}
