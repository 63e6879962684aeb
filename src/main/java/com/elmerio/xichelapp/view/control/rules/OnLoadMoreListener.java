package com.elmerio.xichelapp.view.control.rules;

/**
 * Data-side load callback. It is separate from ControllerLoadTrigger, which is the one the view
 * classes here implement.
 */
public interface OnLoadMoreListener {
	/**
	 * Load more data.
	 */
	public void onLoadMore();
}
