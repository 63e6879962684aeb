/*
 * Runs a short slide animation on a view placed in a temporary overlay on the activity's decor
 * view, and removes the overlay when the animation ends. launchMoveAnim drives the steps in order.
 * It reads the view's window position, then creates a full-size LinearLayout overlay through
 * getMoveViewGroup. It places the view in the overlay with margins through initMoveViewLocation,
 * and starts the 300 ms translation built by prepareAnimation. makeCacheView separately turns a
 * view into an ImageView snapshot of its drawing cache.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DragGridViewHelper {

    /**
     * Returns null for a null view. The old cache is destroyed first so the snapshot shows current
     * contents. The bitmap is copied before caching is turned off, so the ImageView keeps its own
     * pixels.
     */
    public static View makeCacheView(View view) {
        if (view == null) return null;
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap mCacheViewBmp = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView dragView = new ImageView(view.getContext());
        dragView.setImageBitmap(mCacheViewBmp);
        return dragView;
    }

    /**
     * Index 0 is x and index 1 is y; they become left and top margins, which place the view at
     * that point from the overlay's top-left corner.
     */
    public static View initMoveViewLocation(ViewGroup mMoveViewGroup, View moveView, int[] mStartLocation) {
        int x = mStartLocation[0];
        int y = mStartLocation[1];
        mMoveViewGroup.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        return moveView;
    }

    /**
     * Each call adds a new overlay to the decor view; launchMoveAnim removes it again when its
     * animation ends.
     */
    public static ViewGroup getMoveViewGroup(Activity mContext) {
        ViewGroup moveViewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(mContext);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * mStartLocation and mEndLocation are translation offsets from the view's laid-out position,
     * not absolute screen points.
     */
    public static void launchMoveAnim(View clickItemView, final int[] mStartLocation, final int[] mEndLocation, Animation.AnimationListener animationListener) {

        int[] initLocation = new int[2];
        //获取浏览格子的View在窗口中的位置
        clickItemView.getLocationInWindow(initLocation);
        //创建一个ViewGroup，因为整个视图最上面是一个DecorView（FrmeLayout），因此,可以将它当做移动View的父容器。
        ViewGroup moveViewGroup = getMoveViewGroup((Activity) clickItemView.getContext());
        //初始化动画作用的View所在父容器的位置
        final View moveView = initMoveViewLocation(moveViewGroup, clickItemView, initLocation);


        //准备移动的动画
        final Animation animation = prepareAnimation(mStartLocation, mEndLocation);
        final ViewGroup finalMoveViewGroup = moveViewGroup;
        //对动画的监听
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each callback is forwarded to the caller's listener, which may be null.
                if (animationListener != null) {
                    animationListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束后将移动的View从布局移除
                finalMoveViewGroup.removeView(moveView);
                ((ViewGroup) finalMoveViewGroup.getParent()).removeView(finalMoveViewGroup);
                if (animationListener != null) {
                    animationListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

                if (animationListener != null) {
                    animationListener.onAnimationRepeat(animation);
                }
            }
        });
        moveView.startAnimation(animation);
    }

    /**
     * 移动的动画
     *
     * @param mStartLocation 起始位置
     * @param mEndLocation   结束位置
     */
    private static Animation prepareAnimation(int[] mStartLocation, int[] mEndLocation) {
        // TranslateAnimation takes fromX, toX, fromY, toY, so x and y come from index 0 and index
        // 1 of each array.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(mStartLocation[0], mEndLocation[0], mStartLocation[1], mEndLocation[1]);
        mTranslateAnimation.setDuration(300);
        // Without fill-after, the view returns to its laid-out position when the animation ends,
        // just before it is removed.
        mTranslateAnimation.setFillAfter(false);

        return mTranslateAnimation;
    }

}
