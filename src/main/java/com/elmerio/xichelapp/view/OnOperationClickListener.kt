/*
 * Declares a callback type whose single method, onClick, takes no arguments.
 */
package com.elmerio.xichelapp.view

interface OnOperationClickListener {
    fun onClick()
}
