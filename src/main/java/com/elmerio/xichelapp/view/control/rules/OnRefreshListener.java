/*
 * Listener contract with one callback, onRefresh, that takes and returns nothing.
 */
package com.elmerio.xichelapp.view.control.rules;

public interface OnRefreshListener {
	/**
	 * Refresh data.
	 */
	public void onRefresh();
}
