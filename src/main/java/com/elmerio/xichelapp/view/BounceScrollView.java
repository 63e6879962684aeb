/*
 * Moves its first child by hand when the user drags at the top or bottom of the scroll range, then
 * animates it back on release and may notify a Callback. Touch moves shift the child's layout,
 * mRect remembers the child's starting bounds, and resetPosition puts the child back there.
 * isCalled stops a callback from firing again for one second.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

  private View mView;
  private Rect mRect = new Rect();
  private boolean isFirst = true;//第一次进来，y移动=0
  private int y;//第一次进来，y初始值
  private int mYDistance;
  private boolean isCalled;
  private Callback mCallback; //回调接口

  public BounceScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    if (getChildCount() > 0) {
      mView = getChildAt(0);
    }
    super.onFinishInflate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Every event is consumed and none is passed to ScrollView's own touch handling; without a
    // child nothing happens.
    if (mView != null) {
      commonOnTouch(ev);
    }
    return true;
  }

  private void commonOnTouch(MotionEvent ev) {

    int action = ev.getAction();
    int currentY = (int) ev.getY(); //记录当前屏幕y坐标
    int yDistance;

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        yDistance = currentY - y;
        // On the first move after construction or a reset, y still holds an old position, so that
        // move counts as zero distance.
        if (isFirst) {
          isFirst = false;
          yDistance = 0;
        }

        y = currentY; //记录坐标
        mYDistance = yDistance;
        if (isNeedMove()) {

          // The original bounds are saved once per drag; an empty mRect means the child has not
          // been moved.
          if (mRect.isEmpty())
          {
            //必须每次清零不然无法回弹
            mRect.set(mView.getLeft(),mView.getTop(),mView.getRight(),mView.getBottom());
          }
          //可以下拉回弹
          mView.layout(mView.getLeft(), mView.getTop() + (yDistance * 2 / 3),
              mView.getRight(),mView.getBottom() + (yDistance * 2 / 3 ));

        }
        break;
      case MotionEvent.ACTION_UP:
        // Only the direction of the last move counts. If that move went down and the child's top
        // is more than a fifth of the height down (over 200 px in a 1000 px view), callback runs.
        // If it went up and the top is more than a seventh of the height up (over 142 px),
        // callbackBottom runs.
        if (isNeedMove() && shouldCallBack(mYDistance)){
          if (mCallback != null && !isCalled){
            isCalled = true;
            resetPosition();//第三步,手指抬起回弹

            mCallback.callback();//第四步,回调
          }
        }else if (isNeedMove() && shouldBottomCallBack(mYDistance)){
          if (mCallback != null && !isCalled){
            isCalled = true;
            resetPosition();//第三步,手指抬起回弹

            mCallback.callbackBottom();//第四步,回调
          }
        }
        // Undoes any displacement left over when no callback ran; after a callback, mRect is
        // already empty.
        if (!mRect.isEmpty()){
          resetPosition();//第三步,手指抬起回弹
        }

        break;
    }
  }

  /**
   * 是否应该到了父控件,顶部或底部边界
   * @return
   */
  private boolean shouldCallBack(int moveDis){
    int height = getHeight();

    int top = mView.getTop();

    return moveDis > 0 && top > height/5;

  }
  private boolean shouldBottomCallBack(int moveDis){
    int height = getHeight();

    int top = -mView.getTop();

    return moveDis < 0 && top > height/7;
  }

  /**
   * 开启动画移动
   */
  private void resetPosition(){
    TranslateAnimation animation = new TranslateAnimation(0, 0, mView.getTop(), mRect.top);
    animation.setDuration(200);
    animation.setFillAfter(true);
    mView.startAnimation(animation);

    //设置回到正常的布局位置
    mView.layout(mRect.left,mRect.top,mRect.right,mRect.bottom);

    mRect.setEmpty();

    isFirst = true;
    // isCalled is cleared one second later on a separate thread, so releases within that second
    // skip the callbacks.
    new Thread(){
      @Override
      public void run() {
        try {
          sleep(1000);
          isCalled = false;
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  /**
   * Dragging is allowed only at either end of the scroll range. Example: a 1500 px child in a 1000
   * px view gives a range of 500, so moving is allowed at scrollY 0 or 500.
   */
  public boolean isNeedMove() {
    //移动的时候绑定的view不一定会少,所以每次都要实时去拿到行数量
    int range = mView.getMeasuredHeight() - getHeight();
    //获取当前ScrollView滑动距离
    int scrollY = getScrollY();
    return scrollY == 0 || scrollY == range;
  }

  public void setCallBack(Callback callback){
    this.mCallback = callback;
  }

  public interface Callback{
    void callback();

    void callbackBottom();
  }
}
