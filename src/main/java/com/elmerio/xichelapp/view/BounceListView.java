/*
 * A ListView that lets its content over-scroll up to a fixed limit. It tells a DragActionListener
 * when the user lifts a finger after pulling down far enough while the first row is showing. A
 * scroll listener keeps the first visible position, which the touch handling checks on release.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elmerio.xichelapp.utils.Utils;

/**
 * 顶部下拉回弹
 */
public class BounceListView extends ListView{

  private float mDownY;
  private int mFirstVisibleItem;
  private DragActionListener mListener;
  /**
   * Set in the field initializer, which runs after the ListView constructor, so getContext() is
   * already usable. This one value is both the vertical over-scroll limit and the pull distance
   * needed for onRelease.
   */
  private int mMaxOverScrollY = Utils.dip2px(getContext(),100.f);

  public BounceListView(Context context) {
    super(context);

    // If a caller replaces this listener with its own setOnScrollListener, mFirstVisibleItem stops
    // updating.
    setOnScrollListener(new OnScrollListener(){
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
      }
    });
  }

  public BounceListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setOnScrollListener(new OnScrollListener(){
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {}
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
      }
    });
  }


  @Override
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    // Only the vertical limit is replaced by mMaxOverScrollY; the horizontal limit is passed on
    // unchanged.
    return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, this.mMaxOverScrollY, isTouchEvent);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    float moveY = ev.getY();
    switch (ev.getAction()){
      case MotionEvent.ACTION_DOWN:
        mDownY = moveY;
        break;
      case MotionEvent.ACTION_UP:
        float detalY = moveY - mDownY;
        // Only the net distance from down to up counts. Example with a 200 px limit: pressing at
        // y=100 and lifting at y=320 gives 220, which fires onRelease if a listener is set.
        if ((detalY>0)&&(mFirstVisibleItem==0)){
          if (detalY >= mMaxOverScrollY && mListener != null)
            mListener.onRelease();
        }
        break;
    }
    // The event still goes to ListView, so normal scrolling and over-scroll keep working.
    return super.onTouchEvent(ev);
  }

  public void setDragActionListener(DragActionListener listener){
    this.mListener = listener;
  }
  public interface DragActionListener{
    void onRelease();
  }
}
