/*
 * Adds space around each RecyclerView item and draws 2 px lines with the theme's listDivider
 * drawable and, when a color is given, a Paint. getItemOffsets reserves the left, top, right and
 * bottom offsets for each item. onDraw then draws under the items: VERTICAL draws lines at each
 * child's right edge, HORIZONTAL at each child's bottom edge, and any other value draws both.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView实现MaterialDesign的分割线
 */

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL  = 0;
    public static final int VERTICAL    = 1;
    public static final int SURROUND    = 2;

    /**
     * Attribute list for obtainStyledAttributes; index 0 is read back as the divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private Paint mPaint;
    /**
     * Thickness of every drawn line in both directions; no constructor changes it.
     */
    private int mDividerHeight = 2; //分割线高度，默认为2px
    private int mOrientation;       //列表的方向：HORIZONTAL、VERTICAL或SURROUND
    /**
     * Per-item offsets; the two-argument constructor leaves them all 0, so no space is reserved.
     */
    private int mTopD,mLeftD,mRightD,mBottomD;       // 偏移量

    public RecyclerViewDivider(Context context, int orientation) {
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // May be null if the theme has no listDivider; both draw methods check for that.
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * 自定义分割线
     * @param context
     * @param orientation   列表方向
     * @param dividerHeight 底偏移
     * @param dividerColor  分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation);
        // dividerHeight sets only the bottom offset, not the line thickness: with 10, each item
        // gets a 10 px gap and a 2 px line at the top of that gap.
        mBottomD = dividerHeight;
        // With a Paint set, a colored rectangle is drawn as well as the theme drawable, if there
        // is one.
        mPaint = new Paint();
        mPaint.setColor(dividerColor);
        mPaint.setAntiAlias(true);
    }

    /**
     * 自定义分割线
     * @param context
     * @param orientation   列表方向
     * @param leftD         左偏移
     * @param topD          上偏移
     * @param rightD        右偏移
     * @param bottomD       底偏移
     * @param dividerColor  分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int leftD, int topD, int rightD, int bottomD, int dividerColor) {
        this(context, orientation);

        mLeftD = leftD;
        mRightD = rightD;
        mBottomD = bottomD;
        mTopD = topD;
        mPaint = new Paint();
        mPaint.setColor(dividerColor);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // All three known orientations reserve the same rectangle; any other value keeps what
        // super set.
        if (mOrientation == VERTICAL) {
            outRect.set(mLeftD, mTopD, mRightD, mBottomD);
        } else if (mOrientation == HORIZONTAL) {
            outRect.set(mLeftD, mTopD, mRightD, mBottomD);
        } else if (mOrientation == SURROUND) {
            outRect.set(mLeftD, mTopD, mRightD, mBottomD);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else if (mOrientation == HORIZONTAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        c.save();
        final int left;
        final int right;

        // 覆盖view
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        // 底部线
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Follows the child's bottom edge, margin and rounded translation so the line moves
            // with item animations; e.g. bottom 300, margin 0, translation 0 gives a line from y
            // 300 to 302.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDividerHeight;

            // 通知drawable去真实地绘制分割线
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
        c.restore();
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int top;
        final int bottom;

        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        // getchildCount()代表可见区域的RecyclerView的itemView的总个数
        int childCount = parent.getChildCount();
        // Only attached children are drawn, so lines exist just for items on screen.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Follows the child's right edge, margin and translation; e.g. right 200, margin 4
            // gives a strip from x 204 to 206.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }

            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
        c.restore();
    }

}
