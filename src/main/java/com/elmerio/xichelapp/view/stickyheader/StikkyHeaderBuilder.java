/*
 * Moves a header up as its scrolling view scrolls, until only a minimum height of it stays
 * visible. The builder collects the header, a minimum-height resource and an optional animator.
 * build then hooks a scroll listener that turns each scroll amount into a clamped upward
 * translation and passes that amount to the animator.
 */
package com.elmerio.xichelapp.view.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.elmerio.xichelapp.view.stickyheader.animator.HeaderStikkyAnimator;

/**
 * Makes a header lying over the top of a scrolling view (ScrollView or list) follow the scroll:
 * it moves up with the content until only its minimum height is left showing.
 */
public class StikkyHeaderBuilder {

    private final View scrollingView;
    private View header;
    private int minHeightDimen;
    private HeaderStikkyAnimator animator;

    private StikkyHeaderBuilder(View scrollingView) {
        this.scrollingView = scrollingView;
    }

    public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
        return new StikkyHeaderBuilder(scrollView);
    }

    public static StikkyHeaderBuilder stickTo(AbsListView listView) {
        return new StikkyHeaderBuilder(listView);
    }

    public StikkyHeaderBuilder setHeader(View header) {
        this.header = header;
        return this;
    }

    public StikkyHeaderBuilder setHeader(int headerId, ViewGroup root) {
        // A null root leaves the header null, and build then does nothing.
        this.header = root == null ? null : root.findViewById(headerId);
        return this;
    }

    public StikkyHeaderBuilder minHeightHeaderDim(int dimenRes) {
        this.minHeightDimen = dimenRes;
        return this;
    }

    public StikkyHeaderBuilder animator(HeaderStikkyAnimator animator) {
        this.animator = animator;
        return this;
    }

    public void build() {
        if (header == null || scrollingView == null) {
            return;
        }
        // Zero means no minimum, so the header can scroll fully out.
        final int minHeight = minHeightDimen == 0 ? 0 : scrollingView.getResources().getDimensionPixelSize(minHeightDimen);
        if (animator != null) {
            animator.setupAnimator(header);
        }
        // The listener sits on the view tree observer, so it runs for scroll changes anywhere in
        // that tree, not only in this view.
        scrollingView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrolled = scrolledY();
                // Read on each scroll because the header's height is 0 before layout. Example:
                // header 200px, minimum 56px, scrolled 300 gives push min(300, 144) = 144.
                int max = Math.max(0, header.getHeight() - minHeight);
                float push = Math.min(scrolled, max);
                header.setTranslationY(-push);
                if (animator != null) {
                    animator.onScroll(push);
                }
            }
        });
    }

    private int scrolledY() {
        if (scrollingView instanceof AbsListView) {
            AbsListView list = (AbsListView) scrollingView;
            View first = list.getChildAt(0);
            if (first == null) {
                return 0;
            }
            if (list.getFirstVisiblePosition() > 0) {
                // Past the first row the exact offset is unknown, so a value beyond any max pushes
                // the header to its limit.
                return Integer.MAX_VALUE / 2;
            }
            // Within the first row the offset is how far its top has gone above the list's top.
            return -first.getTop();
        }
        return scrollingView.getScrollY();
    }
}
