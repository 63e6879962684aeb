/*
 * A pull-to-refresh header that inflates its own layout, which is stretched to full screen height
 * when type is 1. It answers the framework's pull and release callbacks by comparing the drag
 * value with the head layout's measured height. linearLayout is only assigned in getRefreshView,
 * so that must run before those callbacks. Two private helpers rotate the image. They share the
 * ivAnim field, so starting one cancels the animation already running.
 */
package com.elmerio.xichelapp.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elmerio.xiche.base.refresh.PullToRefresh.RefreshHeaderCreator;
import com.elmerio.xichelapp.R;

public class MimiHeadCreator extends RefreshHeaderCreator {

    private View mRefreshView;
    private ImageView iv;
    private ValueAnimator ivAnim;
    private int rotationDuration = 200;
    private int loadingDuration = 1000;
    private LinearLayout linearLayout;
    /**
     * Chosen at construction; 1 makes getRefreshView size the head to the screen height.
     */
    private int type;


    public MimiHeadCreator(int type) {
        this.type = type;
    }

    @Override
    public boolean onStartPull(float currentDragPercent, int offsetY) {

        // Returns false only when offsetY is 2 and the drag reaches the head height. With height
        // 300, a drag of 300 gives false and 299 gives true.
        if(offsetY == 0) {

            return true;

        }else if(offsetY != 2){

            return true;

        }else if(currentDragPercent >= linearLayout.getMeasuredHeight()){

            return false;

        }

        return true;
    }

    @Override
    public boolean onReleaseToRefresh(float currentDragPercent, int offsetY) {

        // Returns false only when offsetY is 4 and the drag lies strictly between half the height,
        // by integer division, and the full height. With height 301, half is 150, so 151 to 300
        // give false and 150 or 301 give true.
        if (offsetY == 0) {

            return true;

        }else if(offsetY == 4 ) {

            if ( currentDragPercent > linearLayout.getMeasuredHeight() / 2
                    && currentDragPercent < linearLayout.getMeasuredHeight()) {

                return false;

            }else{

                return true;

            }
        }

        return true;
    }

    @Override
    public void onStartRefreshing() {

    }

    @Override
    public void onStopRefresh() {

    }

    @Override
    public View getRefreshView(Context context, RecyclerView parent) {
        // attachToRoot is false, so the view is returned unattached for the list to place.
        mRefreshView = LayoutInflater.from(context).inflate(R.layout.layout_mimi_head, parent, false);
        iv = (ImageView) mRefreshView.findViewById(R.id.iv);
        linearLayout = (LinearLayout) mRefreshView.findViewById(R.id.ll_head);
        if(type==1){
            // The cast throws unless ll_head carries StaggeredGridLayoutManager layout params.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) linearLayout.getLayoutParams();
            lp.height = getScreenHeight(context);
            linearLayout.setLayoutParams(lp);
        }
        return mRefreshView;
    }
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Full height of the default display in pixels, taken from its metrics.
        return outMetrics.heightPixels;
    }

    private void startArrowAnim(final float fRoration) {
        if (ivAnim != null) {
            // Listeners are removed before cancel so the old animator stops writing to iv.
            ivAnim.removeAllUpdateListeners();
            ivAnim.cancel();
        }

        // Starts from the image's current rotation, so a reversal mid-turn does not jump. For
        // example, it goes from 90 to 180 in 200 ms.
        ivAnim = ObjectAnimator.ofFloat(iv.getRotation(), fRoration).setDuration(rotationDuration);
        ivAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv.setRotation((float) animation.getAnimatedValue());
                // Stops the animator once the exact target value arrives.
                if ((float) animation.getAnimatedValue() == fRoration) {
                    ivAnim.removeAllUpdateListeners();
                    ivAnim.cancel();
                }
            }
        });
        ivAnim.start();

    }

    /**
     * 启动onFreshing动画
     */
    private void startLoadingAnim() {
        if (ivAnim != null) {
            ivAnim.removeAllUpdateListeners();
            ivAnim.cancel();
        }

        ivAnim = ObjectAnimator.ofFloat(0, 360).setDuration(loadingDuration);

        ivAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                iv.setRotation((float) animation.getAnimatedValue());

            }
        });
        // Restarting 0 to 360 with a linear interpolator and infinite repeats gives a steady spin
        // of one turn per second until another animation cancels it.
        ivAnim.setRepeatMode(ValueAnimator.RESTART);
        ivAnim.setRepeatCount(ValueAnimator.INFINITE);
        ivAnim.setInterpolator(new LinearInterpolator());
        ivAnim.start();

    }
}
