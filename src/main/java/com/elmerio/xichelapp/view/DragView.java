/*
 * A frame layout the user can drag around the screen; it snaps to the right edge on release and
 * reports taps and long presses to a ClickListener. onInterceptTouchEvent takes the gesture away
 * from children once the finger passes the paging touch slop. onTouchEvent then moves the view
 * with layout() while clamping it to the screen. A GestureDetector, fed from onTouchEvent,
 * separates taps from long presses, and the two share the hasLongClicked flag so a tap is not
 * reported after a long press. On release, the bottom margin is rewritten when the parent is a
 * RelativeLayout.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.utils.Utils;

public class DragView extends FrameLayout {
    /**
     * Touch-down point in this view's own coordinates. It is not updated while dragging because
     * the view moves with the finger, so the point stays under it and each move delta stays
     * relative to the view.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Minimum size given through setSize; used whenever a measure spec is not EXACTLY.
     */
    private int mDefWidth;// 视图的宽
    private int mDefHeight;// 视图的高
    /**
     * Size from the last onMeasure, reused while dragging so that right minus left always equals
     * the measured width.
     */
    private int mHeight;
    private int mWidth;
    /**
     * Pixel gap kept from the top edge while dragging and from the right edge after release.
     */
    private float mOffset = 15;//视图边缘最小距离
    /**
     * Display size from DisplayMetrics, used for the right clamp and for the bottom clamp, which
     * keeps 100 px clear.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Distance the finger must pass on either axis before a drag starts.
     */
    private int minMoveDistance;//移动距离
    private ClickListener mClickListener;
    private GestureDetector mDetector;
    /**
     * Height from Utils.getSecreenHeight, used only by fixLocation; it is kept separate from
     * mScreenHeight.
     */
    private int screenHeight;
    /**
     * Set when a long press reaches the listener; it blocks the following tap and makes release
     * call onLongClickEnd.
     */
    private boolean hasLongClicked;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParam();
    }

    private void initParam() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The slop is scaled for screen density, so the drag threshold is the same physical
        // distance on any device.
        minMoveDistance = configuration.getScaledPagingTouchSlop();
        if (dm != null) {
            mScreenHeight = dm.heightPixels;
            mScreenWidth = dm.widthPixels;
        }
        screenHeight = Utils.getSecreenHeight(getContext());
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                //重置长按消耗状态
                hasLongClicked = false;
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The flag is set only when a listener exists, so without one a later tap is still
                // not blocked.
                if (mClickListener != null) {
                    mClickListener.onLongClick(DragView.this);
                    hasLongClicked = true;
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps arrive only after the double-tap timeout, by which time a long press
                // in the same gesture has already set the flag.
                if (!hasLongClicked && mClickListener != null) {
                    mClickListener.onClick(DragView.this);
                    hasLongClicked = false;
                }
                return true;
            }
        });
    }

    public void setSize(int w, int h) {
        mDefWidth = w;
        mDefHeight = h;
    }

    public void setOffset(float mOffset) {
        this.mOffset = mOffset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first, so their getMeasuredWidth and getMeasuredHeight
        // values below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = mDefWidth;// 最少宽高
        mHeight = mDefHeight;
        int childCount = getChildCount();
        if (childCount > 0) {
            int maxChildWidth = 0;
            int maxChildHeight = 0;
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                int childHeight = childView.getMeasuredHeight();
                int childWidth = childView.getMeasuredWidth();
                // FrameLayout gives its children FrameLayout.LayoutParams, so the cast holds for
                // children added through it.
                FrameLayout.LayoutParams lp = (LayoutParams) childView.getLayoutParams();
                childHeight += lp.topMargin + lp.bottomMargin;
                childWidth += lp.leftMargin + lp.rightMargin;
                maxChildHeight = Math.max(childHeight, maxChildHeight);
                maxChildWidth = Math.max(childWidth, maxChildWidth);
            }
            // In AT_MOST mode the parent's limit is ignored. For example, a child 100 px wide with
            // 8 px margins on each side gives 116, which beats an mDefWidth of 80.
            if (widthMode == MeasureSpec.EXACTLY)
                mWidth = widthSize;
            else
                mWidth = Math.max(mWidth, maxChildWidth);
            if (heightMode == MeasureSpec.EXACTLY)
                mHeight = heightSize;
            else
                mHeight = Math.max(mHeight, maxChildHeight);
        } else {
            // With no children the size stays at the setSize values unless the parent fixes it
            // exactly.
            if (widthMode == MeasureSpec.EXACTLY)
                mWidth = widthSize;
            if (heightMode == MeasureSpec.EXACTLY)
                mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 接触点移动距离超过该值时拦截自身以及子类触摸事件，采取滑动逻辑
     *
     * @param ev event
     * @return 是否拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The action is not masked, so multi-touch pointer events fall through to the default
        // handling.
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                float y = ev.getY();
                final float dx = x - mDownX;
                final float dy = y - mDownY;
                // Returning true takes the rest of the gesture from the child, which then gets a
                // cancel. onTouchEvent never sees this DOWN, so it relies on the down point stored
                // here.
                return Math.abs(dx) > minMoveDistance || Math.abs(dy) > minMoveDistance;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 触摸事件事件事件响应设置为 true 以标记为事件消耗
     *
     * @param event event
     * @return 是否消耗事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the drag code so it can time the long press and
        // drop it once the finger moves.
        mDetector.onTouchEvent(event);
        float moveX = 0;
        float moveY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //重置长按消耗状态
                hasLongClicked = false;
                //记录触摸按下的点(point)
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                float dx = moveX - mDownX;
                float dy = moveY - mDownY;
                // Worked clamp: a view at left 500 that is 200 wide, moved by dx 450 on a 1080 px
                // screen, gives right 1150. That is clamped to right 1080 and left 880.
                if (Math.abs(dx) > minMoveDistance || Math.abs(dy) > minMoveDistance) {
                    int left = (int) (getLeft() + dx);
                    int right = left + mWidth;
                    int top = (int) (getTop() + dy);
                    int bottom = top + mHeight;
                    if (left < 0) {
                        left = 0;
                        right = left + mWidth;
                    } else if (right > mScreenWidth) {
                        right = mScreenWidth;
                        left = right - mWidth;
                    }
                    // The top edge is held at mOffset, and the bottom is held 100 px above
                    // mScreenHeight.
                    if (top < mOffset) {
                        top = (int) mOffset;
                        bottom = (int) (mHeight + mOffset);
                    } else if (bottom > mScreenHeight - 100) {
                        bottom = mScreenHeight - 100;
                        top = bottom - mHeight;
                    }
                    // layout() moves the view directly without updating layout params, so a later
                    // layout pass by the parent could put it back.
                    layout(left, top, right, bottom);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release the view always snaps to the right edge, whatever x it was dropped
                // at. For example, a 1080 screen, offset 15 and width 200 give right 1065 and left
                // 865.
                int right = (int) (mScreenWidth - mOffset);
                int left = right - mWidth;
                int top = getTop();
                int bottom = getBottom();
                // Only the bottom is clamped here; the top stays where the drag left it.
                if (bottom >= mScreenHeight - 100) {
                    bottom = mScreenHeight - 100;
                    top = bottom - mHeight;
                }
                layout(left, top, right, bottom);
                //修复松开手指后 marginBottom 引起的位置变化BUG
                fixLocation(bottom);
                //长按移动完成消耗事件
                clickEnd();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 用于移动截获长按的消耗
     */
    private void clickEnd() {
        if (hasLongClicked && mClickListener != null) {
            mClickListener.onLongClickEnd();
        }
    }

    /**
     * Only RelativeLayout params are changed, and other parent types are left alone. For example,
     * a screenHeight of 1920 and a bottom of 1700 store a margin of 220.
     */
    private void fixLocation(int bottom) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).bottomMargin = screenHeight - bottom;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed on detach, so if the view is attached again it appears empty until
        // the caller adds them back.
        removeAllViews();
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Receives taps, long presses, and the end of a gesture that began with a long press.
     */
    public interface ClickListener {
        void onClick(View v);

        void onLongClick(View v);

        void onLongClickEnd();
    }

    /**
     * onClick passes the event to VdsAgent.onClick, so a subclass that overrides it must call
     * super to keep that call.
     */
    public static abstract class SimpleClickListener implements ClickListener {
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
        }

        @Override
        public void onLongClick(View v) {

        }

        @Override
        public void onLongClickEnd() {

        }
    }
}
