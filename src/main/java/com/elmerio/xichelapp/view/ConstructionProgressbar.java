/*
 * Draws a horizontal step tracker: a line, one node per entry in nodeArray, labels under the
 * nodes, and optionally two date rows under the ends. initData or setMaxLength must fill nodeArray
 * before headerAndFooter, startAndEnd or setProgress is called. Each setter stores state and calls
 * invalidate, and onDraw lays everything out again from the current view size.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.Arrays;

/**
 * 工单进度条
 */
public class ConstructionProgressbar extends View {
  private static final String TAG = "ConstructionProgressbar";

  private Paint mPaint;
  //线条颜色
  private int mLineBackground;
  //非当前进度背景颜色
  private int mDefBackground;
  //线条宽度
  private float mLineWidth;
  //当前追加到不同的标签颜色
  private int mKeyTxtColor;
  //默认标签颜色
  private int mTxtColor;
  private float mTextSize;
  private float mNodeRadius;
  //Y轴运动的偏移量
  private int mYOffset = 50;
  //两端距离边界的位置
  private float mStartOffset;
  //需要做的事情，最大长度
  private int mMaxLength;
  //当前做到的位置
  private int mCurrProgress = -1;
  private String[] nodeArray;
  private Rect mRect;
  private boolean mHasHeaderAndFooter;
  private String mHeader;
  private String mFooter;
  //当前进度的资源图标和完成状态资源
  private Drawable mCurrDrawable,mComDrawable;

  private boolean mHasStartDesc;
  private boolean mIsEnd;
  private long mStart, mEnd;
  private String mStartDesc,mEndDesc;

  public ConstructionProgressbar(Context context) {
    this(context,null);
  }

  public ConstructionProgressbar(Context context,AttributeSet attributeSet) {
    super(context,attributeSet);
    initAttr(context,attributeSet);
    init();
  }


  /**
   * 必须设置的属性，进度节点初始化，全部节点的列表
   *
   * @param nodes nodes state node item from begin to complete.exp {"a","b","c"};
   */
  public void initData(String[] nodes) {

    if (nodes == null) {
      throw new IllegalArgumentException("params must not be null");
    }
    // The array is kept rather than copied, and mMaxLength follows its length.
    nodeArray = nodes;
    mMaxLength = nodes.length;

    invalidate();
  }

  /**
   * 添加头尾
   *
   * @param header header title
   * @param footer footer title
   */
  public void headerAndFooter(String header, String footer) {
    if (TextUtils.isEmpty(header) || TextUtils.isEmpty(footer)) return;
    if (nodeArray == null) {
      throw new IllegalArgumentException("you must init data first");
    }
    this.mHeader = header;
    this.mFooter = footer;
    mHasHeaderAndFooter = true;
    // Example: {"a","b","c"} becomes {header,"a","b","c",footer}, while mMaxLength keeps the old
    // count.
    int length = nodeArray.length + 2;
    String[] temp = new String[length];
    temp[0] = header;
    temp[length - 1] = footer;
    System.arraycopy(nodeArray, 0, temp, 1, nodeArray.length);
    nodeArray = temp;

    invalidate();
  }

  /**
   * 添加底部描述性文字
   */
  public void startAndEnd(long start,long end,String startDesc,String endDesc){
    // An empty description returns before the nodeArray check, so nothing changes.
    if (TextUtils.isEmpty(startDesc) || TextUtils.isEmpty(endDesc)) return;
    if (nodeArray == null) {
      throw new IllegalArgumentException("you must init data first");
    }
    this.mStart = start;
    this.mEnd = end;
    this.mStartDesc = startDesc;
    this.mEndDesc = endDesc;
    mHasStartDesc = true;

    invalidate();
  }

  /**
   * 设置最大长度，必须大于0
   *
   * @param max
   */
  public void setMaxLength(int max) {
    if (max <= 0) {
      throw new IllegalArgumentException("max must not small than 0 or == 0");
    }
    this.mMaxLength = max;
    if (nodeArray == null) {
      nodeArray = new String[max];
    }else
    {
      // Arrays.copyOf cuts a longer array or pads a shorter one with null entries.
      nodeArray = Arrays.copyOf(nodeArray,max);
    }
    invalidate();
  }

  /**
   * 设置当前进度
   */
  public void setProgress(int progress){
    if(progress < 0) {
      mCurrProgress = -1;
    }
    // Values above the node count are clamped to the last index. Example with 3 nodes: 5 becomes
    // 2, but 3 stays 3, which draws every node as completed. A negative value leaves every node
    // drawn as not reached.
    mCurrProgress = progress > nodeArray.length ? nodeArray.length -1:progress;
    invalidate();
  }

  /**
   * 显示完成标记
   */
  public void setEndTag(boolean feedback){
    this.mIsEnd = feedback;
    invalidate();
  }


  private void init(){
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mRect = new Rect();
  }


  private void initAttr(Context context,AttributeSet attrs){
    if (attrs == null)
      return;
    // Entries are read by raw index into the ConstructionProgressbar styleable. This runs before
    // init, so mPaint is still null; setMaxLength and setProgress here only store values and
    // invalidate.
    TypedArray attr = context.obtainStyledAttributes(attrs,R.styleable.ConstructionProgressbar);
    mLineBackground = attr.getColor(5, Color.DKGRAY);
    mDefBackground = attr.getColor(6, Color.LTGRAY);
    mKeyTxtColor = attr.getColor(13, Color.RED);
    mTxtColor = attr.getColor(14, Color.BLACK);
    mTextSize = attr.getFloat(12, 20f);
    mNodeRadius = attr.getDimension(9,10f);
    mStartOffset = attr.getDimension(11,15f);
    mLineWidth = attr.getDimension(7,5f);
    mCurrProgress = attr.getInt(4,0);
    mMaxLength = attr.getInt(8,0);
    mComDrawable = attr.getDrawable(0);
    mCurrDrawable = attr.getDrawable(3);
    int feedback = attr.getInt(10,0);
    attr.recycle();
    if (mMaxLength > 0){
      setMaxLength(mMaxLength);
    }
    // A feedback value in 1..mMaxLength replaces the progress read above. It can pass only when
    // mMaxLength is positive, in which case nodeArray has just been created.
    if (feedback > 0 && feedback <= mMaxLength){
      setProgress(feedback);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Drawn back to front: the line, then the nodes over it, then the labels, then the optional
    // date rows.
    super.onDraw(canvas);
    //绘制线条
    drawLine(canvas);
    //绘制节点
    drawCircle(canvas);
    //绘制文本
    drawTexts(canvas);
    //如果有底部描述
    if (mHasStartDesc)
      drawBottomText(canvas);
  }



  private void drawLine(Canvas canvas){
    mPaint.setColor(mLineBackground);
    mPaint.setStrokeWidth(mLineWidth);
    // The line and the nodes sit mYOffset raw pixels above the vertical centre. The stroke width
    // set here stays on the shared Paint.
    canvas.drawLine(0,getHeight()/2 - mYOffset,getWidth(),getHeight()/2 - mYOffset,mPaint);
  }

  private void drawCircle(Canvas canvas,Drawable drawable,int cx,int cy,int radius){
    drawable.setBounds(cx - radius,cy - radius,cx + radius,cy + radius);
    drawable.draw(canvas);
  }

  private void drawCircle(Canvas canvas){
    // Without both drawables no nodes are drawn at all, though the line and labels still are.
    if (mComDrawable==null ||mCurrDrawable==null)return;

    int arraySize = nodeArray.length;
    //节点间隔,可以优化此处的计算
    float x = mStartOffset + mNodeRadius;
    // Spreads the nodes so the first centre is mStartOffset + mNodeRadius from the left edge and
    // the last centre is the same distance from the right edge. Example: width 600, offset 15,
    // radius 10 and 4 nodes give step (600-30-80)/3 ≈ 163.3, with centres at 25, 208.3, 391.7 and
    // 575.
    float step = (getWidth() - mStartOffset * 2 - mNodeRadius * 2 * arraySize) / (arraySize - 1);
    for (int i = 0; i<arraySize; i++){

      int keyX;
      if (i == 0)
        keyX = (int) x;//第一个

      else
        keyX = (int) (x + i * (2 * mNodeRadius + step));

      int keyY = getHeight() / 2;
      if (i < mCurrProgress){
        //当前进度之前的状态
        drawCircle(canvas,mComDrawable,keyX,keyY - mYOffset,(int) mNodeRadius);

      }else if (i == mCurrProgress){
        if (mIsEnd || i == 0){
          //已结束或处于第一个节点，显示完成状态
          drawCircle(canvas,mComDrawable,keyX,keyY-mYOffset,(int) mNodeRadius);
        }
        else
          //当前正在做的进度所处的状态
          drawCircle(canvas,mCurrDrawable,keyX,keyY - mYOffset,(int) mNodeRadius);


      }else {
        //进度未到的状态
        mPaint.setColor(mDefBackground);
        canvas.drawCircle(keyX,getHeight()/2 - mYOffset,mNodeRadius,mPaint);
      }
    }
  }


  private void drawTexts(Canvas canvas){
    if (nodeArray == null ) return;
    //节点个数
    int arraySize = nodeArray.length;
    //节点间隔,可以优化此处的计算
    float x = mStartOffset + mNodeRadius;
    float step = (getWidth() - mStartOffset * 2 - mNodeRadius * 2 * arraySize) / (arraySize - 1);
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setTextSize(mTextSize);
    mPaint.getTextBounds(nodeArray[0],0,nodeArray[0].length(),mRect);
    // Text height is measured from the first label only and sets every label's baseline at node y
    // + height + 30.
    int height = mRect.height();


    for (int i = 0;i < nodeArray.length; i++){
      // This returns instead of skipping, so no label after the first null or empty one is drawn.
      if (TextUtils.isEmpty(nodeArray[i]))return;

      float keyX ;
      if ( i == 0) keyX = x;
      else keyX = x + i * (2*mNodeRadius + step);

      // Each label is centred on its node by shifting it left by half its measured width; only the
      // label at mCurrProgress gets the key colour.
      float strLength = mPaint.measureText(nodeArray[i]);
      if (i == mCurrProgress){
        mPaint.setColor(mKeyTxtColor);
        canvas.drawText(nodeArray[i],keyX - strLength / 2,getHeight() / 2 - mYOffset + height + 30,mPaint);
      }else{
        mPaint.setColor(mTxtColor);
        canvas.drawText(nodeArray[i],keyX - strLength / 2,getHeight() / 2 - mYOffset + height + 30,mPaint);
      }

    }
  }


  private void drawBottomText(Canvas canvas){
    if(!TextUtils.isEmpty(mStartDesc) && !TextUtils.isEmpty(mEndDesc)){
      float startX = mStartOffset + mNodeRadius;
      float endX = getWidth() - startX;
      mPaint.setStyle(Paint.Style.FILL);
      mPaint.setTextSize(mTextSize);
      mPaint.getTextBounds(nodeArray[0],0,nodeArray[0].length(),mRect);
      mPaint.setTextSize(mTextSize);
      mPaint.setColor(getResources().getColor(R.color.col_86));
      int height = mRect.height();
      String startTime = DateUtil.interceptDateStr(mStart*1000,"MM-dd HH:mm");
      String endTime = DateUtil.interceptDateStr(mEnd*1000,"MM-dd HH:mm");
      float sx = mPaint.measureText(mStartDesc);
      float ex = mPaint.measureText(mEndDesc);
      float stx = mPaint.measureText(startTime);
      float etx = mPaint.measureText(endTime);
      // computeX centres a text on x and then nudges it, with +20 moving the start texts right and
      // -20 moving the end texts left. Example: startX 25 and a 60 px wide text give 25 - 30 + 20
      // = 15.
      float startFixX = computeX(startX,sx,20);
      float endFixX = computeX(endX,ex,-20);
      float startTimeFixX = computeX(startX,stx,20);
      float endTimeFixX = computeX(endX,etx,-20);
      // The time row sits two text heights plus 30 below the centre, and the description row sits
      // one text height lower; unlike the labels, these rows do not subtract mYOffset.
      float y = (getHeight() / 2 + height * 2 + 30);
      float ty = (getHeight() / 2 + height  + height * 2 + 30);

      canvas.drawText(mStartDesc,startFixX,ty,mPaint);
      canvas.drawText(mEndDesc,endFixX,ty,mPaint);
      canvas.drawText(startTime,startTimeFixX,y,mPaint);
      canvas.drawText(endTime,endTimeFixX,y,mPaint);
    }
  }
  private float computeX(float x,float textX,float fix){
    return x-textX/2+fix;
  }
}
