/*
 * Footer view that receives both load-more and drag callbacks but has empty bodies for all of
 * them, so it adds no content and shows no state changes. Both constructors end in the
 * two-argument one, which calls the empty initView.
 */
package com.elmerio.xichelapp.view.control.mi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.elmerio.xichelapp.view.control.rules.ControllerLoadTrigger;
import com.elmerio.xichelapp.view.control.rules.ControllerTrigger;

public class MiControllerFooterLayout extends FrameLayout implements ControllerLoadTrigger, ControllerTrigger {

	public MiControllerFooterLayout(Context context) {
		this(context, null);
	}

	public MiControllerFooterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onMove(int offset, boolean canLoadMore, boolean moveToShowing) {
	}

	@Override
	public void onRelease() {
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onReset() {
	}

}
