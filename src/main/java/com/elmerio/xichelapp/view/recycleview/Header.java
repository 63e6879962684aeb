/*
 * Pull-to-refresh row at position 0 of PullRefreshRecycleView, whose visible height is the height
 * of an inner container. States are 0 pulled below the threshold, 1 pulled past it, 2 refreshing
 * and 3 complete; the threshold is mMeasureHeight, taken once in initView. onMove grows or shrinks
 * the container with the finger, and releaseAction either starts a refresh or springs back.
 * refreshComplete runs a delayed chain through ViewHandler: state 3, then after 500 ms reSet
 * animates to 0, then after another 200 ms the state returns to 0.
 */
package com.elmerio.xichelapp.view.recycleview;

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

import com.bumptech.glide.Glide;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.recycleview.base.HeadHandleState;

import java.lang.ref.SoftReference;

public class Header extends LinearLayout implements HeadHandleState {

    private static final int RESET_CODE = 0X00;
    private static final int REFRESH_CODE = 0X01;

    private TextView mLoadStateTv;
    private ImageView mLoadAnimIv;
    private View mContainer;
    private boolean animIsLoading = false;
    private int mMeasureHeight = 0;
    private int mState = 0;

    private ViewHandler mHandler = new ViewHandler(this);

    public Header(Context context) {
        super(context);
        initView(context);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching so it can be added below with an explicit height of 0, which
        // keeps it hidden until the user pulls.
        mContainer = LayoutInflater.from(context).inflate(R.layout.head_recycle, this, false);
        if (mContainer == null) {
            return;
        }

        mLoadAnimIv = (ImageView) mContainer.findViewById(R.id.load_loading);
        Glide.with(context).load(R.drawable.loading_d).into(mLoadAnimIv);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);

        setPadding(0, 0, 0, 0);
        addView(mContainer, new LayoutParams(
                LayoutParams.MATCH_PARENT, 0));

        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Used as the pull threshold and as the height the row settles at while refreshing.
        mMeasureHeight = getMeasuredHeight();
    }

    private void startAnim() {
        // A missing background is skipped; a background of any other drawable type throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadAnimIv.getBackground();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void stopAnim() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadAnimIv.getBackground();
        animIsLoading = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void setState(int state) {
        // Repeated states are ignored, so a second setState(2) does not restart the scroll
        // animation.
        if (state == mState) {
            return;
        }

        switch (state) {
            // loading
            case 2:
                smoothScrollTo(mMeasureHeight);
                break;
            // complete
            case 3:
                stopAnim();
                break;
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Example with a threshold of 120: releasing at 150 in state 1 starts the refresh and
        // returns true; releasing at 90 returns false and animates back to 0. While refreshing
        // (state 2) the height is left as it is.
        if (height > mMeasureHeight && mState < 2) {
            setState(2);
            isOnRefresh = true;
        }
        if (mState != 2) {
            smoothScrollTo(0);
        }

        return isOnRefresh;
    }

    private void smoothScrollTo(int destHeight) {
        // Animates the container height from its current value to destHeight over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void onMove(int offset) {
        // Movement is ignored while the row is hidden and the finger moves up, so ordinary upward
        // scrolling does not touch the header. Example: height 20 and offset -30 give -10, which
        // setVisibleHeight clamps to 0.
        if (getVisibleHeight() > 0 || offset > 0) {
            // animIsLoading keeps startAnim from running on every move; stopAnim clears it when
            // the refresh completes.
            if (!animIsLoading) {
                startAnim();
                animIsLoading = true;
            }
            setVisibleHeight(offset + getVisibleHeight());
            if (getVisibleHeight() > mMeasureHeight) {
                setState(1);
            } else {
                setState(0);
            }
        }
    }

    private void setVisibleHeight(int height) {
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public void refreshComplete() {
        checkNull();
        setState(3);
        // Holds the completed state for 500 ms before ViewHandler calls reSet.
        mHandler.sendEmptyMessageDelayed(REFRESH_CODE, 500);
    }

    @Override
    public int getVisibleHeight() {
        // Reads the height last set by setVisibleHeight, in pixels and never negative.
        return mContainer.getLayoutParams().height;
    }

    @Override
    public void reSet() {
        checkNull();
        smoothScrollTo(0);
        Message msg = mHandler.obtainMessage();
        msg.arg1 = 0;
        msg.what = RESET_CODE;
        // After 200 ms, RESET_CODE with arg1 0 sets state 0 again; the 300 ms scroll may still be
        // running at that point.
        mHandler.sendMessageDelayed(msg, 200);
    }

    private void checkNull() {
        if (mHandler == null) {
            mHandler = new ViewHandler(this);
        }
    }

    private static class ViewHandler extends Handler {

        private SoftReference<Header> headerRef;

        private ViewHandler(Header header) {
            this.headerRef = new SoftReference<>(header);
        }

        @Override
        public void handleMessage(Message msg) {
            Header header = headerRef.get();
            if (header == null) {
                return;
            }
            switch (msg.what) {
                case RESET_CODE:
                    header.setState(msg.arg1);
                    break;
                case REFRESH_CODE:
                    header.reSet();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
