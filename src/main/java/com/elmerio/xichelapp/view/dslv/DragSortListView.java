/*
 * Reorders rows with a long press and drag. A press on a row posts startDrag after the long-press
 * timeout unless the finger first moves past the touch slop. startDrag snapshots the row into a
 * bitmap and switches to dragging mode. From then on the list takes every event: each move updates
 * touchY and redraws, and dispatchDraw paints the translucent snapshot under the finger. On
 * release, the row under the finger, or the nearest row when there is none, becomes the target.
 * Header rows are subtracted and the result clamped before drop(from, target) is called.
 * handleDown runs from both the intercept path and the touch path, so the press timer is handled
 * whether or not a child takes the down event.
 */
package com.elmerio.xichelapp.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * List whose rows can be reordered: press and hold a row, drag it up or down (a copy of it
 * follows the finger), and release it; the DropListener then hears drop(from, to), the row's old
 * and new positions, and reorders the data.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    private final int touchSlop;
    private final Paint floatPaint = new Paint();
    /**
     * Adapter position of the pressed row, counting header rows; it is set again on each new down
     * and is not reset by stopDrag.
     */
    private int downPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private float touchY;
    /**
     * Distance from the row's top to the finger at the press. It keeps the snapshot in the same
     * place relative to the finger: row top 300 and press at 340 give 40, so a finger at 500 draws
     * the snapshot's top at 460.
     */
    private float grabOffset;
    private boolean dragging;
    private Bitmap floatBitmap;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            // Turns the adapter position into a child index. If the row has scrolled out of view
            // the child is null and no drag starts; a row not yet laid out (zero size) is skipped
            // as well.
            View row = getChildAt(downPosition - getFirstVisiblePosition());
            if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
                return;
            }
            floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(floatBitmap));
            grabOffset = downY - row.getTop();
            dragging = true;
            // Stops parent views, such as an enclosing scroll container, from taking over the
            // moves that follow.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
    };

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Alpha 200 out of 255 draws the snapshot slightly see-through, so the rows under it stay
        // visible.
        floatPaint.setAlpha(200);
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is under way, intercepting sends every later event to onTouchEvent, even
        // when a child was handling the gesture.
        if (dragging) {
            return true;
        }
        handleDown(ev);
        return super.onInterceptTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchY = downY;
                downPosition = pointToPosition((int) downX, (int) downY);
                // Cancels any start still pending from an earlier gesture before a new one may be
                // scheduled.
                removeCallbacks(startDrag);
                // Without a listener a drag never starts, and the list acts as a plain ListView.
                if (downPosition != INVALID_POSITION && dropListener != null) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than the touch slop on either axis before the timeout cancels the
                // pending drag, so ordinary scrolling still works.
                if (!dragging && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            handleDown(ev);
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchY = ev.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION) {
                    // When the finger is over no row (a gap, or past either end), the target
                    // defaults to the first visible row if the finger is above the top, otherwise
                    // the last. The first child whose bottom is at or below the finger then wins.
                    // For example, y = -20 picks the first child, and y below every child keeps
                    // the last visible position.
                    to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i).getBottom() >= ev.getY()) {
                            to = getFirstVisiblePosition() + i;
                            break;
                        }
                    }
                }
                // The snapshot is cleared before the listener runs, whatever the listener then
                // does to the adapter.
                stopDrag();
                if (dropListener != null && to != INVALID_POSITION && downPosition != INVALID_POSITION) {
                    // Converts to data positions. With 1 header, 10 data rows and no footers,
                    // getCount() is 11 and count is 10. A press at position 3 gives from = 2, and
                    // a release at position 12 gives 11, which is clamped to 9.
                    int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
                    int from = downPosition - getHeaderViewsCount();
                    int target = Math.max(0, Math.min(count - 1, to - getHeaderViewsCount()));
                    // A press that began on a header or footer falls outside 0..count-1 and drops
                    // nothing; releasing a row on its own place reports nothing either.
                    if (from >= 0 && from < count && from != target) {
                        dropListener.drop(from, target);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                return true;
            default:
                // While dragging, every other action is consumed, so the list does not scroll
                // under the snapshot.
                return true;
        }
    }

    private void stopDrag() {
        dragging = false;
        floatBitmap = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the snapshot lies on top of them; x stays at 0, so the
        // snapshot moves only vertically.
        if (dragging && floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, touchY - grabOffset, floatPaint);
        }
    }
}
