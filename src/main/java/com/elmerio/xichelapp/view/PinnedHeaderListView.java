/*
 * Keeps a separate header view over the top of the list. The header is measured with the list's
 * specs in onMeasure and placed at the top after each layout. dispatchDraw draws it after the
 * rows, so it sits above them. configureHeaderView asks the adapter for the state of a row and
 * lets it fill the header, and it moves the header up and fades it when the next group pushes it.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose current group title stays pinned at its top. The adapter (a PinnedHeaderAdapter)
 * says for the first visible row whether the header is hidden (0), shown (1) or being pushed up
 * by the next group (2), and fills the header view for that row.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Laid out and drawn by hand here, not placed as a list row.
     */
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without the interface leaves this null, and configureHeaderView then does
        // nothing.
        pinnedAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            // Layout can move rows, so the header is refreshed for the current first visible row.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Places and fills the pinned header for the given first visible row.
     */
    public void configureHeaderView(int position) {
        if (headerView == null || pinnedAdapter == null) {
            return;
        }
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                pinnedAdapter.configurePinnedHeader(headerView, position, 255);
                // The header is laid out again only when it has moved.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // Example: with a header 40 px high and the first row ending at 30, y is -10 and
                // alpha is 255*30/40 = 191, so the header sits 10 px above the top, partly faded.
                // A first row ending at 40 or further down gives y 0 and full alpha, and a missing
                // first row counts as full height.
                int bottom = firstView == null ? headerHeight : firstView.getBottom();
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                // A zero-height header gets full alpha instead of a division by zero.
                int alpha = headerHeight == 0 ? 255 : 255 * (headerHeight + y) / headerHeight;
                pinnedAdapter.configurePinnedHeader(headerView, position, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                break;
        }
        // Redraws so dispatchDraw picks up the new visibility and position.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && headerView != null) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
