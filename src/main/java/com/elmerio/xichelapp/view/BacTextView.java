/*
 * Draws a solid background behind the text, either a plain rectangle or a rounded one, before the
 * normal text drawing, so the text sits on top. Colour, alpha and corner settings come from XML
 * attributes at construction, and the setters can change them later; each setter redraws the view.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elmerio.xichelapp.R;

/**
 * 可以切角的textView
 */
public class BacTextView extends AppCompatTextView{

  private Paint mPaint;
  private RectF mRect;
  //是否需要处理圆角
  private boolean hasCorner;
  private float mCornerRadius;

  public BacTextView(Context context) {
    this(context, null);
  }

  public BacTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context,attrs);
  }
  private void init(Context context,AttributeSet attrs){
    // Entries are read by raw index into the BacTextView styleable. The corner radius defaults to
    // 5 px and the alpha defaults to 255.
    TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.BacTextView);
    hasCorner = array.getBoolean(3,false);
    int color = array.getColor(0, getResources().getColor(R.color.col_06c15a));
    mCornerRadius = array.getDimension(2,5);
    int alpha = array.getInt(1,255);
    array.recycle();

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mRect = new RectF();
    // A colour of 0 leaves the Paint's own default colour in place.
    if (color != 0)
      mPaint.setColor(color);
    // Alpha is applied after the colour, so the alpha attribute overrides any alpha the colour
    // carried.
    mPaint.setAlpha(alpha);
  }
  @Override
  protected void onDraw(Canvas canvas) {
    if (hasCorner){
      mRect.set(0,0,getWidth(),getHeight());
      canvas.drawRoundRect(mRect,mCornerRadius,mCornerRadius,mPaint);
    }else {
      canvas.drawRect(0, 0, getRight(), getHeight(), mPaint);
    }
    super.onDraw(canvas);
  }

  /**
   * 切角
   * @param radius
   */
  public void setCorner(float radius){
    this.mCornerRadius = radius;
    // A radius of 0 switches back to the plain rectangle.
    this.hasCorner = radius != 0;
    invalidate();
  }

  /**
   * 设置文字背景的透明度
   * @param alpha
   */
  public void setBackgroundAlpha(int alpha){
    if (mPaint != null) {
      mPaint.setAlpha(alpha);
      invalidate();
    }
  }

  /**
   * 当需要进行颜色渐变动画时
   * @param color
   */
  public void setColor(int color){
    if (mPaint != null){
      // Paint.setColor also replaces the alpha, so any earlier setBackgroundAlpha value is lost.
      mPaint.setColor(color);
      invalidate();
    }
  }

  public void setHasCorner(boolean hasCorner) {
    this.hasCorner = hasCorner;
    invalidate();
  }
}
