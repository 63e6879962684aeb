/*
 * Pull-down header that inflates the drag header layout, records its measured height once, and
 * swaps the text of one TextView as drag callbacks come in. Refresh, release and complete restore
 * the plain label, while prepare and reset show the keep-pulling prompt.
 */
package com.elmerio.xichelapp.view.control.mi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.control.rules.ControllerRefreshTrigger;
import com.elmerio.xichelapp.view.control.rules.ControllerTrigger;

public class MiControllerHeaderLayout extends FrameLayout implements
        ControllerRefreshTrigger, ControllerTrigger {
	private ControllerTrigger mTarget;
	private TextView tv_add_event;
	private int measuredHeight;

	public MiControllerHeaderLayout(Context context) {
		this(context, null);
	}

	public MiControllerHeaderLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MiControllerHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Replaces any trigger set before, and a null argument is stored as is.
	 */
	public void setTarget(ControllerTrigger target) {
		this.mTarget = target;
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.header_drag_listview, this);
		tv_add_event = (TextView) findViewById(R.id.tv_add_event);
		// Runs during construction so that measuredHeight is fixed before any onMove call reads
		// it.
		measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		measuredHeight = getMeasuredHeight();
	}

	@Override
	public void onRefresh() {
		tv_add_event.setText("添加车辆");
	}

	@Override
	public void onPrepare() {
		tv_add_event.setText("继续下拉添加车辆");
	}

	@Override
	public void onMove(int offset, boolean canUp, boolean canDown) {
		// canUp is checked before the offset. With a height of 100, offset 140 with canUp false
		// shows the release prompt, and offset 60 shows the keep-pulling one.
		if (canUp) {//是否可以刷新
			tv_add_event.setText("添加车辆");
		} else if(offset > measuredHeight){
			tv_add_event.setText("松开手添加车辆");
		} else {
			tv_add_event.setText("继续下拉添加车辆");
		}
	}

	@Override
	public void onRelease() {
		tv_add_event.setText("添加车辆");
	}

	@Override
	public void onComplete() {
		tv_add_event.setText("添加车辆");
	}

	@Override
	public void onReset() {
		tv_add_event.setText("继续下拉添加车辆");
	}

}
