/*
 * Layout that adds the mi_refreshable_header view to itself right after the MiControllerLayout
 * constructor runs, so the inflated children sit inside this layout.
 */
package com.elmerio.xichelapp.view.control.mi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elmerio.xichelapp.R;

public class MiRefreshableLayout extends MiControllerLayout {
	public MiRefreshableLayout(Context context) {
		this(context, null);
	}

	public MiRefreshableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View.inflate(context, R.layout.mi_refreshable_header, this);
	}
}
