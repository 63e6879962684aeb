package com.elmerio.xichelapp.view.control.rules;

/**
 * Header-side counterpart of ControllerLoadTrigger. The headers here implement it together with
 * ControllerTrigger.
 */
public interface ControllerRefreshTrigger {
	/**
	 * Will be called just the head is moved to fix position.
	 */
	public void onRefresh();
}
