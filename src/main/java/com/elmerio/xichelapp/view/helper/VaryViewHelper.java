/*
 * Swaps a view in its parent for another layout, such as an error, empty or loading view, at the
 * same index and with the same layout params. The original view's parent, index and params are
 * captured lazily on the first showLayout, so the view must already be attached then. restoreView
 * is showLayout with the original view, and getCurrentLayout returns whichever was shown last.
 */
package com.elmerio.xichelapp.view.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Swaps a view in its parent for another layout (error, empty, loading) at the same place and
 * with the same layout params, and puts the original back on restoreView.
 */
public class VaryViewHelper implements IVaryViewHelper {

    private final View view;
    private ViewGroup parentView;
    private int viewIndex;
    private ViewGroup.LayoutParams params;
    private View currentView;

    public VaryViewHelper(View view) {
        this.view = view;
    }

    private void init() {
        params = view.getLayoutParams();
        // A view with no ViewGroup parent leaves parentView null, so init runs again on the next
        // showLayout.
        parentView = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        if (parentView != null) {
            viewIndex = parentView.indexOfChild(view);
        }
        currentView = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void showLayout(View layout) {
        if (parentView == null) {
            init();
        }
        this.currentView = layout;
        // Without a parent only currentView is recorded and nothing is swapped; a layout already
        // in the slot is left as it is.
        if (parentView == null || parentView.getChildAt(viewIndex) == layout) {
            return;
        }
        // addView throws when the child still has a parent, so the layout is detached from any
        // earlier parent first.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        parentView.removeViewAt(viewIndex);
        parentView.addView(layout, viewIndex, params);
    }

    @Override
    public void restoreView() {
        showLayout(view);
    }

    @Override
    public View getCurrentLayout() {
        return currentView;
    }

    @Override
    public View inflate(int layoutId) {
        // Inflated without a root, so the layout params come from the original view when it is
        // swapped in.
        return LayoutInflater.from(view.getContext()).inflate(layoutId, null, false);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }
}
