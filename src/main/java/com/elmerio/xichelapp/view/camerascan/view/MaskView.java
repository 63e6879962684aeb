/*
 * Dims the whole view with a solid-color bitmap and cuts a centered rectangular hole of maskWidth
 * by maskHeight pixels through it, then draws a mask image scaled to fill that hole. The
 * two-argument constructor reads the sizes, mask drawable and orientation from XML and builds all
 * three bitmaps up front. onDraw composites them only on API 21 and up. The getters return the
 * hole's position and size, computed the same way as in drawing.
 */
package com.elmerio.xichelapp.view.camerascan.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.Utils;

public class MaskView extends View{

    public static final int ORIENTATION_PORTRAIT = 0x00000001;
    public static final int ORIENTATION_LANDSCAPE = 0x00000002;
    public static final int ORIENTATION_AUTO = 0x00000003;


    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PorterDuffXfermode xFerMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private Bitmap backgroundBitmap;
    //以下为初始化赋值
    private int maskWidth;
    private int maskHeight;
    private int screenWidth;
    private int screenHeight;
    private Bitmap srcBitmap;
    private Bitmap maskBitmap;
    /**
     * One of the ORIENTATION_ constants; only LANDSCAPE changes behavior, by swapping the screen
     * width and height for the background bitmap.
     */
    private int orientation;


    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index in the MaskView styleable: 2 is the mask drawable, 1 and 0
        // are the mask width and height in dp, and 3 is the orientation, which defaults to auto.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MaskView);
        int maskDrawableId = typedArray.getResourceId(2,0);
        int maskDpWidth = typedArray.getInteger(1,0);
        int maskDpHeight = typedArray.getInteger(0,0);
        orientation = typedArray.getInteger(3,ORIENTATION_AUTO);
        typedArray.recycle();

        maskWidth = Utils.dip2px(context,maskDpWidth);
        maskHeight = Utils.dip2px(context,maskDpHeight);


        screenWidth = Utils.getScreenWidth(context);
        screenHeight =Utils.getSecreenHeight(context);

        if(orientation == ORIENTATION_LANDSCAPE){
            backgroundBitmap = makeDst(screenHeight,screenWidth);
        }else{
            backgroundBitmap = makeDst(screenWidth,screenHeight);
        }
        // srcBitmap only gives the hole its shape; it is drawn in CLEAR mode, so its color never
        // shows.
        srcBitmap = makeSrc2(maskWidth,maskHeight);
        if(maskDrawableId!= 0)
            loadMaskBitmap(maskDrawableId);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(orientation == ORIENTATION_LANDSCAPE){
            backgroundBitmap = makeDst(screenHeight,screenWidth);
        }else{
            backgroundBitmap = makeDst(screenWidth,screenHeight);
        }
        invalidate();
    }

    public void loadMaskBitmap(int mask_resource_id){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap maskTemp = BitmapFactory.decodeResource(getResources(),mask_resource_id,options);
        if(maskTemp !=null){
            int sourceH = maskTemp.getHeight();
            int sourceW = maskTemp.getWidth();
            // Each axis is scaled independently so the mask exactly fills the hole: a 300x200
            // source with a 600x400 hole scales both axes by 2, while a square source would be
            // stretched unevenly.
            float scaleW = maskWidth/(float)sourceW;
            float scaleH = maskHeight/(float)sourceH;

            Matrix matrix = new Matrix();
            matrix.setScale(scaleW,scaleH);
            maskBitmap = Bitmap.createBitmap(maskTemp,0,0,sourceW,sourceH,matrix,true);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            drawMaskBitmap(canvas);
        }
    }


    private void drawMaskBitmap(Canvas canvas) {
        if(maskBitmap!=null&&maskHeight>0&&maskWidth>0){
            // CLEAR erases pixels only within this offscreen layer, so once the layer is
            // composited the hole shows whatever lies beneath the view.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), mPaint);
            canvas.drawBitmap(backgroundBitmap, 0, 0,mPaint);
            mPaint.setXfermode(xFerMode);
            // The hole is centered using halved integers: a 1080-wide view and a 600-wide mask
            // give 540 - 300 = 240, and odd sizes round down.
            int left = (getWidth() >> 1) - (maskWidth >> 1);
            int top = (getHeight() >> 1) - (maskHeight >> 1);
            LogUtil.d("--left"+left);
            LogUtil.d("--top"+top);
            canvas.drawBitmap(srcBitmap,left,top,mPaint);
            // The mode must be reset before drawing the mask; otherwise the mask image would erase
            // pixels instead of appearing over the hole.
            mPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
            canvas.drawBitmap(maskBitmap,left,top,mPaint);

        }
    }

    /**
     * This matches the left offset used in drawMaskBitmap, so it is meaningful only after layout
     * has given the view a width.
     */
    public int getMaskSrcLeft(){
        int left = (getWidth() >> 1) - (maskWidth >> 1);
        LogUtil.d("-this-left"+left);
        return left;
    }

    public  int getMaskSrcTop(){
        int top = (getHeight() >> 1) - (maskHeight >> 1);
        LogUtil.d("-this-top"+top);
        return top;
    }

    public int getMaskWidth(){
        return this.maskWidth;
    }

    public int getMaskHeight(){
        return  this.maskHeight;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling maskBitmap makes drawMaskBitmap skip drawing, since a recycled bitmap cannot be
        // drawn.
        if (null != maskBitmap) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        if (null != srcBitmap) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
    }

    /**
     * Returns a width-by-height bitmap filled entirely with one fixed color, which serves as the
     * backdrop the hole is cut from.
     */
    Bitmap makeDst(int width, int height)
    {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(-1627389952);
        c.drawRect(0, 0,width,height, p);
        return bm;
    }

    Bitmap makeSrc2(int width, int height)
    {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(-10048769);
        c.drawRect(0, 0,width,height, p);
        return bm;
    }

}
