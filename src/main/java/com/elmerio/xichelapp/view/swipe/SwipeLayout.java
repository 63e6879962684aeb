/*
 * Horizontal swipe-to-reveal row built on ViewDragHelper. Touch events go to the helper, and its
 * callback keeps the front view between the menu's width to the left and its resting place. On
 * release the callback decides whether to settle open or closed, and it passes each new position
 * to updateState. updateState flips the open flag and fires onOpen or onClose when the front view
 * reaches either end, whether the move came from a finger, a settle animation driven by
 * computeScroll, or a call to open or close. The open flag also steers onLayout, so an open row
 * stays open across relayouts.
 */
package com.elmerio.xichelapp.view.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Row that slides left to show the menu behind it. The first child is the menu (aligned right),
 * the second the row's content. Dragging the content left past half the menu's width opens it;
 * the listener hears when opening or closing starts and when the row is fully open or closed.
 * setBanSwipe(true) turns dragging off.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Created once in the constructor with sensitivity 1; it owns drags of frontView and its
     * settle and slide animations.
     */
    private final ViewDragHelper dragHelper;
    /**
     * Set in onFinishInflate from the inflated children, so both stay null for a layout built in
     * code; moveTo then does nothing and no child can be captured.
     */
    private View backView;
    private View frontView;
    private boolean banSwipe;
    /**
     * Set when the front view reaches the fully open position, or directly by moveTo; cleared when
     * the view reaches 0.
     */
    private boolean open;
    private SwipeListener swipeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front view can be dragged; the menu behind it stays put.
                return !banSwipe && child == frontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-menuWidth, 0]. With a 200 px menu, left -250 becomes -200
                // and 30 becomes 0, so the row never slides right.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Runs at the start of each drag; the direction reported comes from the state
                // before the drag, not from where the finger goes.
                if (swipeListener != null) {
                    if (open) {
                        swipeListener.onStartClose(SwipeLayout.this);
                    } else {
                        swipeListener.onStartOpen(SwipeLayout.this);
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any leftward fling opens and any rightward fling closes; with no fling, the row
                // opens when more than half the menu shows. With a 200 px menu and the view at
                // -120, 120 > 100, so it opens.
                boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > menuWidth() / 2);
                // settleCapturedViewAt only starts the animation; computeScroll advances it frame
                // by frame.
                dragHelper.settleCapturedViewAt(toOpen ? -menuWidth() : 0, 0);
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                updateState(left);
            }
        });
    }

    private int menuWidth() {
        return backView == null ? 0 : backView.getWidth();
    }

    /**
     * Reports onClose only on reaching 0 from open, and onOpen only on reaching the full menu
     * width from closed, so each end is reported once; a zero-width menu never counts as open.
     */
    private void updateState(int left) {
        if (left == 0 && open) {
            open = false;
            if (swipeListener != null) {
                swipeListener.onClose(this);
            }
        } else if (left == -menuWidth() && menuWidth() > 0 && !open) {
            open = true;
            if (swipeListener != null) {
                swipeListener.onOpen(this);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order matters: with two or more children the first is the menu and the second the
        // content. A single child is content with no menu, so drags clamp to 0.
        if (getChildCount() >= 2) {
            backView = getChildAt(0);
            frontView = getChildAt(1);
        } else if (getChildCount() == 1) {
            frontView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout puts the content back at its laid-out place, so an open row is shifted
        // again to -menuWidth; the menu is pinned to the right edge and the top.
        super.onLayout(changed, left, top, right, bottom);
        if (backView != null) {
            int w = backView.getMeasuredWidth();
            backView.layout(getWidth() - w, 0, getWidth(), backView.getMeasuredHeight());
        }
        if (frontView != null && open) {
            frontView.offsetLeftAndRight(-menuWidth() - frontView.getLeft());
        }
    }

    public void setBanSwipe(boolean banSwipe) {
        this.banSwipe = banSwipe;
        // Closes at once and with notification, so a row that cannot be swiped is never left open.
        if (banSwipe && open) {
            close(false, true);
        }
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean smooth) {
        moveTo(-menuWidth(), smooth, true);
    }

    /**
     * Closes the row, sliding when smooth; notify tells the listener.
     */
    public void close(boolean smooth, boolean notify) {
        moveTo(0, smooth, notify);
    }

    private void moveTo(int left, boolean smooth, boolean notify) {
        if (frontView == null) {
            return;
        }
        // When notify is false the listener is detached for the move so updateState reports
        // nothing, then it is put back.
        SwipeListener listener = swipeListener;
        if (!notify) {
            swipeListener = null;
        }
        // Slides only when asked to and when the view is not already there. If the helper cannot
        // start a slide, the view jumps instead and updateState reports at once.
        if (smooth && frontView.getLeft() != left && dragHelper.smoothSlideViewTo(frontView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            frontView.offsetLeftAndRight(left - frontView.getLeft());
            updateState(left);
        }
        if (!notify) {
            if (!smooth) {
                swipeListener = listener;
            } else {
                // A slide ends later in computeScroll, with the listener back in place, so open is
                // set to the target now; updateState then finds no change to report when the slide
                // arrives.
                open = left != 0;
                swipeListener = listener;
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves the view through onViewPositionChanged and updateState; another frame
        // is posted while the view is still moving.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping banned, touches fall through to FrameLayout's default handling and the
        // helper sees none.
        if (banSwipe) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (banSwipe) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);
    }
}
