/*
 * Describes a view slot whose content can be replaced by an inflated layout and later restored,
 * plus the context needed for resources.
 */
package com.elmerio.xichelapp.view.helper;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
	/**
	 * 获取布局View
	 * @return View对象
	 */
    View getView();

	/**
	 * 显示新的布局.
	 */
    void showLayout(View layout);

	void restoreView();

    View getCurrentLayout();

    /**
     * 填充新的布局文件
     */
    View inflate(int layoutId);

    Context getContext();
}
