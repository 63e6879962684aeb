/*
 * Implements a RecyclerView with a pull-down header that can hover. A 1 px spacer header and the
 * refresh view are added above the content, and the view's top margin is pulled up so both start
 * hidden. Touch moves grow the spacer's height to push content down. setState maps that height
 * onto the STATE_ constants and the header creator's callbacks. On release, replyPull animates the
 * spacer to zero, or to the header height when hovering, and starts a refresh when the pull
 * reached 900 px.
 */
package com.elmerio.xiche.base.refresh.PullToRefresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xiche.base.refresh.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator;
import com.elmerio.xiche.base.refresh.HeaderAndFooter.HeaderAndFooterRecyclerView;
import com.elmerio.xiche.base.utils.LogUtil;

/**
 * 悬停式 下拉刷新的RecyclerView
 */
public class PullToRefreshHoveringRecycleView extends HeaderAndFooterRecyclerView {
    /**
     * Below 450 px the state is PULLING. From 450 up to 900 px it becomes ROUTER_ALL, and release
     * then hovers. At 900 px or more it stays RELEASE_TO_REFRESH, and release then refreshes.
     * ROUTER_ALL is also set once a refresh starts.
     */
    public static final int STATE_DEFAULT = 0, STATE_PULLING = 1, STATE_RELEASE_TO_REFRESH = 2, STATE_REFRESHING = 3, STATE_ROUTER_ALL = 4;
    private int mState = STATE_DEFAULT;
    // 下拉的距离的占比
    private float mPullRatio = 0.5f;
    // 刷新头部的高度 px
    private int mRefreshViewHeight = 0;
    // touch时的手指的第一触碰高度
    private float mFirstY = 0f;
    // 是否正在下拉
    private boolean mPulling = false;
    // 当前下拉的高度（辅助变量）
    private float scrollHeight = 0;
    /**
     * When false, onTouchEvent passes every event straight to the RecyclerView.
     */
    private boolean mRefreshEnable = true;
    /**
     * False while the header hovers after a 450 to 900 px release. A move then needs 100 px
     * instead of 60 px to start a new pull, and release does not call replyPull.
     */
    private boolean isScrollTop = true;

    /**
     * Touch-down position; only DownY is read, as the base for the move thresholds.
     */
    private float DownX=0,DownY=0;

    /******************可自定义的内容*******************/
    private Context mContent;
    private OnRefreshListener mOnRefreshListener;
    private RefreshHeaderCreator mRefreshHeaderCreator;
    private View topView;
    /**
     * Header view built by the creator; its null-ness gates touch handling, header insertion and
     * getRefreshViewCount.
     */
    private View mRefreshView;
    /**
     * Most recent rebound animation; onTouchEvent ignores pulls while it runs.
     */
    private ValueAnimator valueAnimator;

    /**
     * Builds the 1 px spacer whose height startPull changes later, forces a vertical
     * LinearLayoutManager and installs the default header creator; the views only enter the list
     * in setAdapter.
     */
    private void init(Context context) {
        mContent = context;
        if (topView == null) {
            topView = new View(context);
            topView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
            mRefreshHeaderCreator = new DefaultRefreshHeaderCreator();
            mRefreshView = mRefreshHeaderCreator.getRefreshView(context, PullToRefreshHoveringRecycleView.this);
        }
    }


    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Spacer goes in first, then the header, so the spacer sits above the header and growing
        // it pushes both down.
        if (mRefreshView != null) {
            //添加顶部布局
            addHeaderView(topView);
            //添加头部刷新
            addHeaderView(mRefreshView);
        }
    }

    public PullToRefreshHoveringRecycleView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshHoveringRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshHoveringRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public View getHeadView(){
        if (mRefreshView != null){
            return mRefreshView;
        }
        return null;
    }



    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Runs once. The height comes from the header's layout params, not its measured size, so
        // the header must declare a fixed pixel height. The top margin drops by that height plus
        // the 1 px spacer; e.g. a 150 px header lifts the list 151 px.
        if (mRefreshView != null && mRefreshViewHeight == 0) {
            this.mRefreshView.measure(0, 0);
            mRefreshViewHeight = this.mRefreshView.getLayoutParams().height;
            // Throws ClassCastException unless the parent supplies MarginLayoutParams.
            ViewGroup.MarginLayoutParams recycleParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            recycleParams.setMargins(recycleParams.leftMargin, recycleParams.topMargin - mRefreshViewHeight - 1, recycleParams.rightMargin, recycleParams.bottomMargin);
            setLayoutParams(recycleParams);
        }
        super.onMeasure(widthSpec, heightSpec);
    }


    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }



    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("ptlrecyclerviewsample", "=======" + ev.getAction());
        if (!mRefreshEnable) return super.onTouchEvent(ev);
        if (mRefreshView == null) return super.onTouchEvent(ev);//未添加下拉刷新的头部控件
        // While a rebound runs, the spacer height is left to the animation.
        if (valueAnimator != null && valueAnimator.isRunning()) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录开始的位置坐标
                DownX = ev.getX();
                DownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offset is measured from touch-down; pulling engages only past 60 px, or past 100
                // px while the header hovers.
                float yOffset = ev.getY() - DownY;
                LogUtil.d(Math.abs(yOffset)+" dhdhhdddmndmdmd");
                //下拉的时候 滑动一定的距离才进行恢复默认状态
                if (!isScrollTop && Math.abs(yOffset) < 100){
                    return super.onTouchEvent(ev);
                }

                if (Math.abs(yOffset) < 60){
                    return super.onTouchEvent(ev);
                }

                // Each move restarts from DEFAULT, so setState derives the state from the current
                // height alone.
                mState = STATE_DEFAULT;
                isScrollTop = true;
                // mFirstY is anchored on the first move that passes the thresholds with the list
                // at its top, so travel before that point is not counted.
                if (!mPulling) {
                    if (!isTop()) return super.onTouchEvent(ev);//没有滑动到顶部
                    mFirstY = ev.getRawY();
                }
                // Pull height is finger travel since the anchor times mPullRatio, truncated to
                // whole pixels; e.g. 300 px at 0.5 gives 150. Upward travel gives a negative value
                // and is left to the RecyclerView.
                float currentY = (int) ((ev.getRawY() - mFirstY) * mPullRatio);
                if (currentY < 0) {
                    return super.onTouchEvent(ev);
                }
                mPulling = true;
                setState(currentY);
                // Consumed so the list does not also scroll while the spacer grows.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // While hovering, release leaves the header where it is.
                if (isScrollTop){
                    replyPull();
                }
                break;
            default:
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRefreshHeaderCreator != null) {
            // Lets the header stop its refresh visuals when the view leaves the window.
            mRefreshHeaderCreator.onStopRefresh();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 下拉加载至恢复系统默认状态(是否滑动到了最顶部，不能往上滑了)
     */
    private boolean isTop() {
        // Direction -1 checks scrolling up, so false means the list is at its top.
        return !ViewCompat.canScrollVertically(this, -1);
    }


    /**
     * 根据下拉高度更新状态，并调整顶部布局的高度
     */
    private void setState(float currentY) {
        // 回调时传入更新前的状态
        int previousState = mState;
        // The only caller resets mState to DEFAULT first, so this guard passes on that path.
        if (previousState != STATE_ROUTER_ALL) {
            if (currentY == 0) {
                this.mState = STATE_DEFAULT;
            } else if (currentY >= 450) {
                //释放刷新
                this.mState = STATE_RELEASE_TO_REFRESH;
                if (currentY >= 450 && currentY < 900){
                    mState = STATE_ROUTER_ALL;
                    // Fires once when the pull height enters this range.
                    if (scrollHeight < 450 || scrollHeight >= 900) {
                        // scrollHeight still holds the previous move's height, so this compares
                        // old and new ranges; e.g. 430 to 460 vibrates, 460 to 480 does not.
                        Vibrator vibrator = (Vibrator) mContent.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(60);
                    }
                }
                // A false return from the creator skips storing the height and resizing the
                // spacer, so the list does not follow this move.
                if (mRefreshHeaderCreator != null && !mRefreshHeaderCreator.onReleaseToRefresh(currentY, previousState)) {
                    return;
                }
            } else if (currentY < 450) {
                //拉动刷新
                this.mState = STATE_PULLING;
                // Same veto as above, for the pulling range.
                if (mRefreshHeaderCreator != null && !mRefreshHeaderCreator.onStartPull(currentY, previousState)) {
                    return;
                }
            }
        }
        // Stored for the range check above and as the start value of the rebound in replyPull.
        this.scrollHeight = currentY;
        startPull(currentY);
    }

    private void startPull(float currentY) {
        // The spacer never shrinks below its initial 1 px, which the onMeasure margin accounts
        // for.
        if (currentY < 1) {
            currentY = 1;
        }
        if (topView != null) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) topView.getLayoutParams();
            params.height = (int) currentY;
            topView.setLayoutParams(params);
        }
    }


    /**
     * 将下拉回弹至开始位置（还原）
     */
    private void replyPull() {
        // Ends the drag, so the next pull must re-anchor mFirstY.
        mPulling = false;
        float targetScrollHeight;
        // A release in ROUTER_ALL hovers: the target is the header height and isScrollTop turns
        // false.
        if (mState == STATE_ROUTER_ALL) {
            targetScrollHeight = mRefreshViewHeight;
            isScrollTop = false;
        } else {

            // A release at 900 px or more starts a refresh: mState becomes ROUTER_ALL, the creator
            // and listener are notified, and the spacer collapses to zero.
            if (mState == STATE_RELEASE_TO_REFRESH) {
                // “释放立即刷新” 进入刷新状态
                mState = STATE_ROUTER_ALL;
                if (mRefreshHeaderCreator != null) {
                    mRefreshHeaderCreator.onStartRefreshing();
                }
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onStartRefreshing();
                }
            } else {
                // “下拉刷新” 或 “刷新完成” 回弹至 “顶部”
                if (mState == STATE_DEFAULT || mState == STATE_PULLING) {
                    mState = STATE_DEFAULT;
                }
            }
            targetScrollHeight = 0F;
        }
        // Returns early when no height was recorded; the state changes and callbacks above have
        // already happened.
        if (scrollHeight <= 0) return;
        if (isScrollTop) {
            // Duration in ms is the start height times mPullRatio; e.g. 600 px at 0.5 takes 300
            // ms. Each frame feeds the animated value into startPull.
            valueAnimator = ObjectAnimator.ofFloat(scrollHeight, targetScrollHeight).setDuration(((long) (this.scrollHeight * mPullRatio)));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentY = (float) animation.getAnimatedValue();
                    startPull(currentY);
                }
            });
            valueAnimator.start();
        } else {
            // Hover branch: animates from the current height to the header height, resizing the
            // spacer each frame through startPull.
            valueAnimator = ObjectAnimator.ofFloat(null, "translationY", scrollHeight, mRefreshViewHeight).setDuration((long) (this.scrollHeight * mPullRatio));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentY = (float) animation.getAnimatedValue();
                    startPull(currentY);
                }
            });
            valueAnimator.start();
        }
        // Set to the end value at once, not when the animation finishes.
        scrollHeight = isScrollTop ? targetScrollHeight : mRefreshViewHeight;
    }

    /**
     * 刷新完成
     */
    public void completeRefresh() {
        // Forcing DEFAULT before replyPull means it takes neither the hover nor the refresh-start
        // branch, so no refresh callback fires again.
        if (mRefreshHeaderCreator != null) {
            mRefreshHeaderCreator.onStopRefresh();
        }
        mState = STATE_DEFAULT;
        replyPull();
        // Rebinds every item to show the new data, then hides the loading view through the
        // inherited setLoadingViewGone.
        mAdapter.notifyDataSetChanged();
        setLoadingViewGone();
    }


    /**
     * 设置刷新事件监听
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 设置刷新View创建器
     * 在进入页面处直接设置
     * 若是进入页面时没有设置，采用默认刷新UI样式--DefaultRefreshHeaderCreator
     *
     * @param creator 刷新View创建器
     */
    public void setRefreshViewCreator(RefreshHeaderCreator creator) {
        mRefreshHeaderCreator = creator;
        // Takes the old spacer and header out of the adapter before swapping the header; the same
        // spacer is re-added.
        if (mRefreshView != null) {
            if (mAdapter != null) {
                mAdapter.removeHeaderView(topView);
                mAdapter.removeHeaderView(mRefreshView);
            }
        }
        // creator must not be null, since it is dereferenced here.
        mRefreshView = mRefreshHeaderCreator.getRefreshView(getContext(), PullToRefreshHoveringRecycleView.this);
        if(mAdapter != null) {
            //添加顶部布局
            addHeaderView(topView);
            //添加头部刷新
            addHeaderView(mRefreshView);
        }
    }

    public int getRefreshViewCount() {
        // Two rows: the 1 px spacer plus the header, both added as header views.
        return mRefreshView != null ? 2 : 0;
    }

    public void setRefreshEnable(boolean enable) {
        this.mRefreshEnable = enable;
    }

    /**
     * 设置阻尼系数,默认:0.5f
     */
    public void setPullRatio(float pullRatio) {
        // Scales finger travel into pull height, and pull height into rebound duration.
        this.mPullRatio = pullRatio;
    }
}
