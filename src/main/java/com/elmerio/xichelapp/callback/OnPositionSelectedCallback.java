/*
 * Callback that reports a selected position as an int.
 */
package com.elmerio.xichelapp.callback;

public interface OnPositionSelectedCallback {
    void onEvent(int pos);

}
