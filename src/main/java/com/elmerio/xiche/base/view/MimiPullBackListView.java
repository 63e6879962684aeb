/*
 * Stretches a header ImageView while the list is pulled down past its top, then animates it back
 * to a fixed resting height when the finger lifts. overScrollBy grows the image's layout height by
 * a third of each downward over-scroll step. onTouchEvent starts a ResetAnimation on ACTION_UP,
 * which shrinks the image from its height at that moment back to imageViewHeight with an
 * overshoot. Both paths dereference mImageView, so setZoomImageView has to be called before the
 * list receives touches or over-scrolls.
 */
package com.elmerio.xiche.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;

import com.elmerio.xiche.base.R;

public class MimiPullBackListView extends ListView {
    private ImageView mImageView;
    private int imageViewHeight;

    public MimiPullBackListView(Context context) {
        super(context);
        // The resting height the image returns to is read from a dimension resource, and each of
        // the three constructors repeats this.
        imageViewHeight=context.getResources().getDimensionPixelOffset(R.dimen.size_default_height);
    }

    public MimiPullBackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageViewHeight=context.getResources().getDimensionPixelOffset(R.dimen.size_default_height);
    }

    public void setZoomImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public MimiPullBackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageViewHeight=context.getResources().getDimensionPixelOffset(R.dimen.size_default_height);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(ev.getAction() == MotionEvent.ACTION_UP) {

            // The animation captures the image's height at release, so it always starts from
            // however far the user pulled.
            ResetAnimation ra = new ResetAnimation(imageViewHeight);
            // OvershootInterpolator briefly drives interpolatedTime above 1, so the height dips
            // slightly below the resting height before settling on it.
            ra.setInterpolator(new OvershootInterpolator());
            ra.setDuration(700);
            mImageView.startAnimation(ra);
        }
        return super.onTouchEvent(ev);
    }

    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {

        // A negative deltaY means the user is dragging down while the list is already at its top;
        // upward over-scroll leaves the image alone.
        if(deltaY < 0) {
            // Growth is a third of the drag, using integer division: deltaY -30 adds 10 px, while
            // deltaY -2 gives -2/3 = 0 and adds nothing.
            mImageView.getLayoutParams().height = mImageView.getHeight() - deltaY/3;
            mImageView.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    private class ResetAnimation extends Animation {

        private int currentHeight;
        private int extraHight;

        public ResetAnimation(int endHeight) {
            currentHeight = mImageView.getHeight();
            // This is the distance to remove over the animation, for example 300 px at release
            // minus a 200 px rest gives 100.
            extraHight = currentHeight - endHeight;
        }

        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height shrinks linearly in interpolated time: with 300 and 100, time 0.5 gives 250
            // px and time 1 gives 200 px.
            mImageView.getLayoutParams().height =  (int) (currentHeight - extraHight * interpolatedTime);
            mImageView.requestLayout();
            super.applyTransformation(interpolatedTime, t);


        }

    }
}
