/*
 * A pull-to-refresh header that grows with the drag, shows status text from string resources and
 * plays a frame animation on its icon. Dragging changes the container's layout height directly.
 * Passing the height measured at construction switches to the release text, and releaseAction at
 * that point enters refreshing, which animates the header to that height. refreshComplete stops
 * the icon animation. Through a soft-referenced handler, it then collapses the header after 500 ms
 * and sets the state back to normal 200 ms after that.
 */
package com.elmerio.xichelapp.view.refresh.official;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.base.BaseRefreshHeader;

import java.lang.ref.SoftReference;

public class OfficialRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private View mContainer;
    private TextView mLoadStateTv;
    private ImageView mLoadAnimIv;
    private int mState;
    /**
     * The threshold and held height, read from measure() while the container is still at height 0.
     */
    private int mMeasureHeight = 0;
    private static final int RESET_CODE = 0;
    private static final int REFRESH_CODE = 1;
    private ViewHandler mHandler;
    /**
     * Set by onMove when it starts the frame animation and cleared by stopAnim, so the first drag
     * after a completed refresh restarts the animation once.
     */
    private boolean animIsLoading = false;

    public OfficialRefreshHeader(Context context) {
        super(context);
        // The handler is created before initView; Handler's no-argument constructor binds it to
        // the calling thread's Looper, so the header must be built on a thread that has one.
        mHandler = new ViewHandler(this);
        initView(context);
    }

    public OfficialRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new ViewHandler(this);
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    private void initView(Context context) {
        mContainer = LayoutInflater.from(context).inflate(R.layout.official_recycler_header, this, false);
        if (mContainer == null) return;
        mLoadStateTv = mContainer.findViewById(R.id.tv_recycler_state);
        mLoadAnimIv = mContainer.findViewById(R.id.iv_recycler_pull_icon);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        setPadding(0, 0, 0, 0);

        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        measure(-1, -2);
        mMeasureHeight = this.getMeasuredHeight();
        // The frame animation starts right away here, without setting animIsLoading.
        startAnim();
    }

    private void startAnim() {
        // Assumes the icon's background is an AnimationDrawable; with a null background the start
        // is skipped.
        AnimationDrawable animIv = (AnimationDrawable) mLoadAnimIv.getBackground();
        if (animIv != null) {
            animIv.start();
        }
    }

    private void stopAnim() {
        AnimationDrawable animIv = (AnimationDrawable) mLoadAnimIv.getBackground();
        animIsLoading = false;
        if (animIv != null) {
            animIv.stop();
        }
    }

    /**
     * reuse（重置）
     */
    @Override
    public void reSet() {
        // checkNull makes sure a handler exists before the reset message is posted.
        checkNull();
        smoothScrollTo(0);
        Message message = mHandler.obtainMessage();
        // arg1 0 is STATE_NORMAL, which the handler applies 200 ms after the 300 ms collapse
        // begins.
        message.arg1 = 0;
        message.what = RESET_CODE;
        mHandler.sendMessageDelayed(message, 200);
    }

    /**
     * 设置刷新状态
     *
     * @param state
     */
    @Override
    public void setState(int state) {
        // A call with the current state returns early, so text updates and the refreshing scroll
        // happen only on a transition.
        if (state == mState) return;
        switch (state) {
            case STATE_NORMAL:
                mLoadStateTv.setText(R.string.str_refresh_normal);
                break;
            case STATE_REFRESH_RELEASE:
                mLoadStateTv.setText(R.string.str_refresh_release);
                break;
            case STATE_REFRESHING:
                mLoadStateTv.setText(R.string.str_refreshing_txt);
                smoothScrollTo(mMeasureHeight);
                break;
            case STATE_REFRESH_COMPLETE:
                mLoadStateTv.setText(R.string.str_refresh_complete);
                stopAnim();
                break;
            default:
        }
        mState = state;
    }

    /**
     * 获取状态
     */
    @Override
    public int getState() {
        return mState;
    }

    /**
     * 松开后
     *
     * @return
     */
    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // With a 120 px threshold: releasing at 150 px from state 1 enters refreshing and returns
        // true. Releasing at 100 px animates back to 0 and returns false. Releasing while already
        // refreshing returns false and keeps the header open.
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
    public void onMove(int delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            // Restarts the frame animation on the first move after stopAnim cleared the flag.
            if (!animIsLoading) {
                animIsLoading = true;
                startAnim();
            }
            // For example, height 0 with delta 40 gives 40, and height 30 with delta -50 gives
            // -20, which is clamped to 0; at height 0 a negative delta is ignored entirely.
            setVisibleHeight(delta + getVisibleHeight());
            if (getVisibleHeight() > mMeasureHeight) {
                setState(STATE_REFRESH_RELEASE);
            } else {
                setState(STATE_NORMAL);
            }
        }
    }

    /**
     * 刷新完成
     */
    @Override
    public void refreshComplete() {
        checkNull();
        setState(STATE_REFRESH_COMPLETE);
        // REFRESH_CODE calls reSet 500 ms later, which gives the complete text time to show.
        mHandler.sendEmptyMessageDelayed(REFRESH_CODE, 500);
    }

    /**
     * handler为空时重新创建
     */
    private void checkNull() {
        if (mHandler == null) {
            mHandler = new ViewHandler(this);
        }
    }

    /**
     * 获取头部布局高度
     *
     * @return
     */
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

    /**
     * 获取高度
     *
     * @return
     */
    @Override
    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        return lp.height;
    }

    private void smoothScrollTo(int destHeight) {
        // Each call starts a new 300 ms animator from the current layout height; each update
        // writes the height through setVisibleHeight, which clamps values below 0.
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
         * A soft reference to the header; once it is cleared, incoming messages are ignored.
         */
        private SoftReference<OfficialRefreshHeader> sfs;

        private ViewHandler(OfficialRefreshHeader autosHeader) {
            sfs = new SoftReference<>(autosHeader);
        }

        @Override
        public void handleMessage(Message msg) {
            OfficialRefreshHeader autosHeader = sfs.get();
            if (autosHeader == null) return;
            switch (msg.what) {
                case RESET_CODE:
                    // msg.arg1 carries the target state; reSet always sends 0.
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
