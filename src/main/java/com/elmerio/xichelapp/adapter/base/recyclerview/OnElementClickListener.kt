/*
 * Callback for a tap, with the view id and element position.
 */
package com.elmerio.xichelapp.adapter.base.recyclerview

import android.view.View

fun interface OnElementClickListener {

    fun onElementClick(id: Int, v: View, position: Int)

}
