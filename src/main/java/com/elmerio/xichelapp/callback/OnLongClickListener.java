/*
 * Three-stage press callback: start, then onClick, then end.
 */
package com.elmerio.xichelapp.callback;

public interface OnLongClickListener {

    void start();

    void onClick();

    void end();

}
