/*
 * Each layout pass finds the header (the first ControllerTrigger found depth-first inside the
 * children) and the content (the first child not used for the header), then reapplies the current
 * offset so the pull position survives relayout. Touch handling runs in two stages.
 * onInterceptTouchEvent records the down position and takes the gesture once a pull is possible
 * and has moved past the touch slop; onTouchEvent then moves the views and decides what happens on
 * release. The header hears onPrepare, then onMove for each move, then onRelease, followed by
 * either onRefresh or onReset. setRefreshing(false) sends onComplete and then onReset.
 */
package com.elmerio.xichelapp.view.control.mi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elmerio.xichelapp.view.control.rules.ControllerRefreshTrigger;
import com.elmerio.xichelapp.view.control.rules.ControllerTrigger;
import com.elmerio.xichelapp.view.control.rules.OnRefreshListener;

/**
 * Pull-down controller around one content view. The header child (a ControllerTrigger) sits
 * hidden above the content; pulling the content down at its top moves both and reports the
 * distance to the header. Released further than the header's height, it starts a refresh: the
 * header and the OnRefreshListener are told, and setRefreshing(false) ends it.
 */
public class MiControllerLayout extends FrameLayout {

    /**
     * Minimum downward distance in pixels before a pull takes over, so taps and small jitters
     * still reach the content.
     */
    private final int touchSlop;
    private View header;
    private View content;
    private boolean refreshEnabled = true;
    /**
     * While true, canPull refuses new pulls until setRefreshing(false) is called.
     */
    private boolean refreshing;
    /**
     * True only from the intercepted move until up or cancel. It routes onTouchEvent to the pull
     * handling instead of FrameLayout's.
     */
    private boolean dragging;
    private float downY;
    /**
     * Current translation in pixels, stored so onLayout can restore it after children are
     * re-found.
     */
    private float offset;
    private OnRefreshListener onRefreshListener;

    public MiControllerLayout(Context context) {
        this(context, null);
    }

    public MiControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Callable from outside as well as on release. Refreshing parks the views at exactly the
     * header height, so the header is fully shown. The OnRefreshListener is not called here, only
     * after a pull.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // A header with no height yet (not laid out, or missing) makes this a move to 0.
            moveTo(headerHeight());
            if (header instanceof ControllerRefreshTrigger) {
                ((ControllerRefreshTrigger) header).onRefresh();
            }
        } else {
            moveTo(0);
            if (header instanceof ControllerTrigger) {
                ((ControllerTrigger) header).onComplete();
                ((ControllerTrigger) header).onReset();
            }
        }
    }

    /**
     * Example: children [a FrameLayout holding a trigger, a list] give header = the nested trigger
     * view itself, not the FrameLayout, and content = the list. With no trigger anywhere, the
     * first child becomes the content and the header stays null.
     */
    private void findChildren() {
        header = null;
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View trigger = findTrigger(child);
            if (header == null && trigger != null) {
                header = trigger;
            } else if (content == null) {
                content = child;
            }
        }
    }

    /**
     * Depth-first, first match in child order. The view itself is tested before its children.
     */
    private static View findTrigger(View view) {
        if (view instanceof ControllerTrigger) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findTrigger(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int headerHeight() {
        return header == null ? 0 : header.getHeight();
    }

    private void moveTo(float y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            // Keeps the header's bottom edge on the content's top. A 120-px header sits at -120
            // (fully hidden) at offset 0, and at 0 (fully shown) at offset 120.
            header.setTranslationY(y - header.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        findChildren();
        // Reapplied because the children may have been replaced and the header height may have
        // changed.
        moveTo(offset);
    }

    private boolean canPull() {
        // canScrollVertically(-1) being false means the content is already at its top, so a
        // downward drag is a pull rather than a scroll.
        return refreshEnabled && !refreshing && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Also the origin for the drag distance in onTouchEvent, since the down event
                // itself is never seen there.
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward motion counts: the difference must be positive and larger than the
                // slop.
                if (canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    if (header instanceof ControllerTrigger) {
                        ((ControllerTrigger) header).onPrepare();
                    }
                    // Returning true takes the gesture from the content, which gets a cancel;
                    // later events arrive in onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, clamped at 0. A 300-px pull moves the views 150 px,
                // and dragging back above the starting point leaves them at 0.
                float y = Math.max(0, (event.getY() - downY) / 2);
                moveTo(y);
                if (header instanceof ControllerTrigger) {
                    ((ControllerTrigger) header).onMove((int) y, false, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (header instanceof ControllerTrigger) {
                    ((ControllerTrigger) header).onRelease();
                }
                // The offset must pass the full header height, and a missing or zero-height header
                // never triggers a refresh. With a 120-px header, releasing at 130 refreshes while
                // releasing at 100 snaps back.
                if (offset > headerHeight() && headerHeight() > 0) {
                    // setRefreshing also calls the header's onRefresh, so the header is told
                    // before the listener.
                    setRefreshing(true);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                    if (header instanceof ControllerTrigger) {
                        ((ControllerTrigger) header).onReset();
                    }
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed while dragging so they
                // cannot reach the content.
                return true;
        }
    }
}
