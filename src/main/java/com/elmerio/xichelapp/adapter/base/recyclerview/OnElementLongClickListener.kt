/*
 * Long-press callback; returning true consumes the press.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview

import android.view.View

fun interface OnElementLongClickListener {

    fun onElementLongClick(id: Int, v: View, position: Int): Boolean
}
