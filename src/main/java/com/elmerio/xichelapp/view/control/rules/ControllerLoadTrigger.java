/*
 * Single callback, onLoadMore, which MiControllerFooterLayout implements alongside
 * ControllerTrigger.
 */
package com.elmerio.xichelapp.view.control.rules;

public interface ControllerLoadTrigger {
	public void onLoadMore();
}
