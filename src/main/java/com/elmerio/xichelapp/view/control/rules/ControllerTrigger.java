package com.elmerio.xichelapp.view.control.rules;

/**
 * Shared movement callbacks. Implementers rename the two booleans (canUp/canDown,
 * canLoadMore/moveToShowing), so their meaning is fixed by position, not by name.
 */
public interface ControllerTrigger {
	/**
	 * Will be called when head is moving.
	 *
	 * @param top 			Current moving offset.
	 */
	public void onMove(int top, boolean isComplete, boolean automatic);

	/**
	 * When the content view has reached top and refresh has been completed.
	 */
	public void onReset();

	/**
	 * When the content view has reached top and refresh has not been completed.
	 */
	public void onPrepare();

	/**
	 * When the head is released.
	 */
	public void onRelease();

	/**
	 * When load is finished.
	 */
	public void onComplete();
}
