/*
 * Touch-down callback with view id and element position.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview

import android.view.View

fun interface OnElementTouchListener {

    fun onElementTouch(id: Int, v: View, position: Int);
}
