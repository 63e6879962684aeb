/*
 * Dot indicator that listens to a ViewPager. setViewPager registers it as a page-change listener
 * and reads the current page, and onPageSelected stores each new page and redraws. All three page
 * callbacks are passed on to an optional listener. dotCount and currentDot map pager pages to
 * dots, dropping the two copy pages in loop mode; onMeasure and onDraw size and place the dots
 * from the radius alone.
 */
package com.elmerio.xichelapp.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of the bound ViewPager, the current one filled. For a looping
 * pager (setmIsLoopViewPager(true)) the first and last pages are copies: they get no dot, and
 * page i shows dot i - 1. Page changes reach the listener given to setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 3 dp by default. The gap between dots equals the radius, so dot
     * centres are 3 * radius apart.
     */
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private boolean mIsLoopViewPager;
    /**
     * Raw pager position, before any loop mapping.
     */
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        // Transparent fill for the other dots, so they show only their grey outline.
        pagePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        strokePaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setmIsLoopViewPager(boolean isLoopViewPager) {
        this.mIsLoopViewPager = isLoopViewPager;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again changes nothing; a new pager replaces the old one, which
        // stops sending updates here.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int dotCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        int count = viewPager.getAdapter().getCount();
        // A looping adapter with fewer than two pages yields zero dots rather than a negative
        // count.
        return mIsLoopViewPager ? Math.max(0, count - 2) : count;
    }

    private int currentDot() {
        int count = dotCount();
        if (count == 0) {
            return 0;
        }
        if (!mIsLoopViewPager) {
            return currentPage;
        }
        // Shifts by one and wraps at both ends. With 5 pages (3 dots), page 0 maps to dot 2, pages
        // 1..3 to dots 0..2, and page 4 to dot 0; adding count before the last modulo keeps page
        // 0's -1 from staying negative.
        return ((currentPage - 1) % count + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = dotCount();
        // Width is each dot's diameter plus a radius-wide gap between neighbours, plus padding and
        // 1 px for rounding: 3 dots of radius 6 need 36 + 12 + 1 = 49 px.
        int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = dotCount();
        if (count <= 0) {
            return;
        }
        float step = 3 * radius;
        float total = count * 2 * radius + (count - 1) * radius;
        // Centres the row across the full width, padding included, and starts at the first dot's
        // centre.
        float left = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        int current = currentDot();
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : pagePaint);
            // The stroke is drawn second so the outline sits over every fill.
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The raw position is stored and currentDot converts it at draw time, so turning loop mode
        // on or off later still maps correctly.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
