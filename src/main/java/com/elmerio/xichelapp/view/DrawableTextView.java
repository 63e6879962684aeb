/*
 * A text view that shows one compound drawable, from XML or from a resource id, on the side picked
 * by the LEFT, TOP, RIGHT and BOTTOM constants. The drawable is optionally rescaled to a fixed
 * pixel size. The constructor reads the styleable attributes and calls drawDrawable; setSrc
 * replaces the source and calls it again.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elmerio.xichelapp.R;

public class DrawableTextView extends AppCompatTextView {
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    private Bitmap mBitmap;
    private Drawable src;
    private int drawablePosition;
    private int drawableWidth;
    private int drawableHeight;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read by their position in R.styleable.DrawableTextView. The position
        // defaults to LEFT, and a size of 0 keeps the bitmap's own size.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView, defStyleAttr, 0);
        src = array.getDrawable(2);
        drawablePosition = array.getInt(1, LEFT);
        drawableWidth = array.getDimensionPixelSize(3, 0);
        drawableHeight = array.getDimensionPixelSize(0, 0);
        array.recycle();
        drawDrawable();
    }

    private void drawDrawable() {
        if (src != null) {
            BitmapDrawable drawable;
            // src must be a BitmapDrawable, because the cast throws for any other drawable type.
            Bitmap bitmap = ((BitmapDrawable) src).getBitmap();
            // Both the width and the height must be nonzero; if only one is set, it is ignored and
            // the unscaled branch runs.
            if (drawableWidth != 0 && drawableHeight != 0) {
                bitmap = getBitmap(bitmap, drawableWidth, drawableHeight);
                drawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                // Scaling to the bitmap's own size produces a same-size copy.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                drawable = new BitmapDrawable(getResources(), bitmap);
            }
            // A position value outside 1–4 matches no case, so nothing is set and the previous
            // compound drawables stay.
            switch (drawablePosition) {
                case BOTTOM:
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    break;
                case LEFT:
                    this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case RIGHT:
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case TOP:
                    this.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;
            }
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio is not kept. For example, 100×50 scaled
     * to 48×48 uses scaleX 0.48 and scaleY 0.96.
     */
    public Bitmap getBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int imgOldWidth = bitmap.getWidth();
        int imgOldHeight = bitmap.getHeight();
        //计算缩放比
        float scaleX = (float) newWidth / imgOldWidth;
        float scaleY = (float) newHeight / imgOldHeight;
        //实例化matrix
        Matrix mtx = new Matrix();
        mtx.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0, imgOldWidth, imgOldHeight, mtx, true);
    }

    /**
     * An id of 0 clears the drawable; any other id is loaded and shown at once.
     */
    public void setSrc(int src) {
        if (src == 0) {
            this.src = null;
            drawDrawable();
        } else {
            this.src = getResources().getDrawable(src);
            drawDrawable();
        }
    }
}
