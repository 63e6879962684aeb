/*
 * Glide transformation that redraws a picture with rounded corners. The constructor turns the dp
 * radius into pixels. transform paints the source through a shader into a bitmap of the same size.
 * getId gives Glide a cache key that depends on the radius.
 */
package com.elmerio.xichelapp.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds a loaded picture's corners by the given radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, e.g. 8 dp at density 2.0 gives a 16 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // The output keeps the source's size, not outWidth/outHeight. A pooled bitmap is reused
        // when the pool has one; otherwise a new one is made.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP with a rectangle exactly the source's size means the shader paints the picture
        // 1:1, and only the rounded rectangle is drawn.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded radius is part of the id, so 16 px and 24 px roundings are cached apart.
        return getClass().getName() + Math.round(radius);
    }
}
