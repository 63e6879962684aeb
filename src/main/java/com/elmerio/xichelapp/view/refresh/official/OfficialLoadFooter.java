/*
 * A footer view for a RecyclerView list that shows the load-more state through text, a spinning
 * icon and its own visibility. setState is the single entry point. Loading shows the footer and
 * starts an endless one-second rotation of the icon. No-more keeps the footer and its text visible
 * but hides the icon, and load-complete hides the whole footer. Each visibility change on the
 * footer or its inner root is also passed to VdsAgent.onSetViewVisibility.
 */
package com.elmerio.xichelapp.view.refresh.official;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.refresh.base.BaseLoadFooter;

public class OfficialLoadFooter extends LinearLayout implements BaseLoadFooter {

    protected ValueAnimator loadingAnim;
    private int currState;
    private View mFooter;
    private TextView mStateTv;
    private View ll_footer_root;
    private ImageView ivLoadingAnim;

    public OfficialLoadFooter(Context context) {
        this(context, null);
    }

    public OfficialLoadFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // With attachToRoot set to true, inflate returns this view, so mFooter is the footer
        // itself and the inflated layout becomes its child.
        mFooter = LayoutInflater.from(context).inflate(R.layout.official_recycler_footer, this, true);
        mStateTv = mFooter.findViewById(R.id.tv_recycler_footer_state);
        ivLoadingAnim = mFooter.findViewById(R.id.iv_loading_anim);
        ll_footer_root = mFooter.findViewById(R.id.ll_footer_root);
        // RecyclerView.LayoutParams let the footer be added as a full-width list item.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setState(int state) {
        // The state is stored before the switch and is not compared with the old one, so setting
        // LOADING twice restarts the rotation; an unknown value is stored but changes nothing on
        // screen.
        currState = state;
        switch (currState) {
            case STATE_NO_MORE:
                mStateTv.setText(R.string.str_load_no_more);
                setVisible(View.VISIBLE);
                stopLoadingAnim();
                hideLayout(true);
                break;
            case STATE_LOADING:
                // Loading shows the icon and inner root again, since the other two states may have
                // hidden them.
                ivLoadingAnim.setVisibility(VISIBLE);
                ll_footer_root.setVisibility(VISIBLE);
                VdsAgent.onSetViewVisibility(ll_footer_root, VISIBLE);
                mStateTv.setText(R.string.str_load_ing);
                setVisible(View.VISIBLE);
                startLoadingAnim();
                break;
            case STATE_LOAD_COMPLETE:
                mStateTv.setText(R.string.str_load_complete);
                setVisible(View.GONE);
                stopLoadingAnim();
                hideLayout(false);
                break;
            default:
        }
    }

    /**
     * 加载动画的执行
     * -开始
     */
    private void startLoadingAnim() {
        if (loadingAnim != null) {
            // Any earlier rotation is cancelled first, so repeated starts don't leave several
            // animators running.
            loadingAnim.cancel();
        }
        // The rotation runs from 0 to 360 degrees over 1000 ms and repeats at constant speed until
        // stopLoadingAnim.
        loadingAnim = ObjectAnimator.ofFloat(0, 360).setDuration(1000);
        loadingAnim.addUpdateListener(animation -> ivLoadingAnim.setRotation((Float) animation.getAnimatedValue()));
        loadingAnim.setRepeatMode(ObjectAnimator.RESTART);
        loadingAnim.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnim.setInterpolator(new LinearInterpolator());
        loadingAnim.start();
    }

    /**
     * 加载动画的执行
     * -结束
     */
    private void stopLoadingAnim() {
        if (loadingAnim != null) {
            // The listeners are removed before cancelling, so the icon stops receiving rotation
            // updates; the animator object is kept and cancelled again on the next start.
            loadingAnim.removeAllUpdateListeners();
            loadingAnim.cancel();
        }
    }

    private void hideLayout(boolean noMore) {
        ivLoadingAnim.setVisibility(GONE);
        // No-more keeps the inner root visible so its text still shows; load-complete hides the
        // root as well.
        if (!noMore) {
            ll_footer_root.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(ll_footer_root, GONE);
        }
    }

    /**
     * 获取状态
     */
    @Override
    public int getState() {
        return currState;
    }

    @Override
    public void setVisible(int visible) {
        setVisibility(visible);
        VdsAgent.onSetViewVisibility(this, visible);
    }

    @Override
    public View getView() {
        return this;
    }
}
