/*
 * A pull-down header for a list. It grows as the finger drags, and its text switches from a
 * keep-pulling hint to a release hint once its visible height passes the threshold measured at
 * construction. Releasing past that threshold enters the refreshing state. The visible height is
 * the inflated container's layout height, which onMove changes directly and smoothScrollTo changes
 * through 300 ms animations. The caller drives the sequence onMove, releaseAction, then
 * refreshComplete; after that the handler collapses the header and, 200 ms later, sets the state
 * back to normal.
 */
package com.elmerio.xichelapp.view.refresh.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.base.BaseRefreshHeader;

import java.lang.ref.SoftReference;

public class DragDownAutosHeader extends LinearLayout implements BaseRefreshHeader {

    private TextView tv_add_event;

    private View mContainer;
    /**
     * The threshold taken from measure() at construction: dragging past it arms release, and
     * refreshing holds the header at this height.
     */
    private int mMeasureHeight = 0;
    private static final int RESET_CODE = 0;
    private static final int REFRESH_CODE = 1;
    private ViewHandler mHandler;
    /**
     * Current BaseRefreshHeader state; it starts at 0, which is STATE_NORMAL.
     */
    private int mState;

    public DragDownAutosHeader(Context context) {
        super(context);
        mHandler = new ViewHandler(this);
        initView(context);
    }

    private void initView(Context context) {
        mContainer = LayoutInflater.from(context).inflate(R.layout.header_drag_listview, this, false);
        if (mContainer == null) return;
        tv_add_event = mContainer.findViewById(R.id.tv_add_event);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        setPadding(0, 0, 0, 0);

        // The container starts at height 0, so the header takes no space until dragged; this
        // layout height is what getVisibleHeight reports.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMeasureHeight = this.getMeasuredHeight();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reSet() {
        smoothScrollTo(0);
        // The 300 ms collapse starts first, and this message, with arg1 0 (STATE_NORMAL), reaches
        // the handler 200 ms later to reset the text.
        Message message = mHandler.obtainMessage();
        message.arg1 = 0;
        message.what = RESET_CODE;
        mHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(int delta) {
        // Upward moves are ignored while collapsed: height 0 with delta -10 does nothing, while
        // height 50 with delta -80 gives -30, which setVisibleHeight clamps to 0.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(delta + getVisibleHeight());
            if (getVisibleHeight() > mMeasureHeight) {
                setState(STATE_REFRESH_RELEASE);
            } else {
                setState(STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Only NORMAL (0) or RELEASE (1) can start a refresh, so releasing while already
        // refreshing returns false and leaves the header at its held height.
        if (height > mMeasureHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if (mState != STATE_REFRESHING) {
            smoothScrollTo(0);
        }
        return isOnRefresh;
    }

    @Override
    public void setState(int state) {
        // A repeated state is skipped, so the scroll in STATE_REFRESHING runs once each time that
        // state is entered.
        if (state == mState) return;
        switch (state) {
            case STATE_NORMAL:
                tv_add_event.setText("继续下拉添加车辆");
                break;
            case STATE_REFRESH_RELEASE:
                tv_add_event.setText("松开手添加车辆");
                break;
            case STATE_REFRESHING:
                tv_add_event.setText("添加车辆");
                smoothScrollTo(mMeasureHeight);
                break;
            case STATE_REFRESH_COMPLETE:
                tv_add_event.setText("添加车辆");
                break;
            default:
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_REFRESH_COMPLETE);
        // REFRESH_CODE reaches the handler 500 ms after the complete text is set, and the handler
        // then calls reSet.
        mHandler.sendEmptyMessageDelayed(REFRESH_CODE, 500);
    }

    @Override
    public int getMeasureHeight() {
        return mMeasureHeight;
    }

    private void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current layout height to the target over 300 ms, writing the layout
        // height on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private static class ViewHandler extends Handler {

        /**
         * The header is held only softly; once the reference is cleared, handleMessage drops the
         * message.
         */
        private SoftReference<DragDownAutosHeader> sfs;

        private ViewHandler(DragDownAutosHeader autosHeader) {
            sfs = new SoftReference<>(autosHeader);
        }

        @Override
        public void handleMessage(Message msg) {
            DragDownAutosHeader autosHeader = sfs.get();
            if (autosHeader == null) return;
            switch (msg.what) {
                case RESET_CODE:
                    autosHeader.setState(msg.arg1);
                    break;
                case REFRESH_CODE:
                    autosHeader.reSet();
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    }
}
