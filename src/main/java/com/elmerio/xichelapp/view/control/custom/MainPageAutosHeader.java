/*
 * Pull-down header that inflates one layout, measures its own height once, and rewrites a single
 * TextView as the drag callbacks arrive. onMove compares the drag offset with the stored height to
 * switch between the keep-pulling and release prompts, while refresh, release and complete put
 * back the plain label.
 */
package com.elmerio.xichelapp.view.control.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.control.rules.ControllerRefreshTrigger;
import com.elmerio.xichelapp.view.control.rules.ControllerTrigger;

public class MainPageAutosHeader extends FrameLayout implements
        ControllerRefreshTrigger, ControllerTrigger {

	private TextView tv_add_event;
	private int measuredHeight;

	public MainPageAutosHeader(Context context) {
		this(context, null);
	}

	public MainPageAutosHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

	private void initView(Context context) {
		View.inflate(context, R.layout.header_drag_listview, this);
		tv_add_event = (TextView) findViewById(R.id.tv_add_event);
		// Measured once here at construction, and the resulting height becomes the fixed threshold
		// that onMove compares offsets against.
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
		// canUp wins over offset. With a height of 120, offset 150 shows the release prompt only
		// when canUp is false, and offset 80 shows the keep-pulling prompt.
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
