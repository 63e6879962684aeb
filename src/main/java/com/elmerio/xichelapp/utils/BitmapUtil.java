/*
 * Static helpers that share two pieces of state, both set by initBitmap: a cache of bitmaps keyed
 * by resource id and the application context. QR codes come from ZXing's QRCodeWriter at the
 * highest error correction, so a logo can cover the middle fifth. Shots draw a view onto a white
 * ARGB_8888 canvas, laying it out first when it has no size yet. compressPicture decodes and
 * re-encodes a photo on a worker thread, then deliver posts either the new path or an error text
 * to the callback on the main thread.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps: QR codes (with a logo in the middle), view and web page shots, resource bitmaps,
 * compression of picked photos before upload.
 */
public class BitmapUtil {
    /**
     * The cache is guarded by its own lock because callers may come from several threads. Entries
     * stay until initBitmap clears them.
     */
    private static final SparseArray<Bitmap> resourceBitmaps = new SparseArray<>();
    private static Context appContext;

    /** Sets up the resource bitmap cache for the app. */
    public static void initBitmap(Context context) {
        // Keeping the application context rather than the caller's means the static field does not
        // hold a screen alive.
        appContext = context.getApplicationContext();
        synchronized (resourceBitmaps) {
            resourceBitmaps.clear();
        }
    }

    /** A resource decoded once and then kept. */
    public static Bitmap getBitmapByResouse(Context context, int resId) {
        synchronized (resourceBitmaps) {
            Bitmap bitmap = resourceBitmaps.get(resId);
            // A recycled entry is decoded again. A caller that recycles a cached bitmap therefore
            // gets a fresh one on the next call.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                if (bitmap != null) {
                    resourceBitmaps.put(resId, bitmap);
                }
            }
            return bitmap;
        }
    }

    /** A QR code of text, width x height, with the logo (if any) in its middle. */
    public static Bitmap create2DCode(String text, Bitmap logo, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H can recover about 30% of damaged modules, which leaves room for the logo drawn
        // over the centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A one-module margin keeps the code large within the requested width and height.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // The pixel array takes its size from the matrix rather than from the arguments, since the
        // encoder decides the final dimensions.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            // The logo square is a fifth of the shorter side. For 500x500 that gives a 100 px logo
            // drawn at (200, 200).
            int size = Math.min(w, h) / 5;
            Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(scaled, (w - size) / 2f, (h - size) / 2f, null);
        }
        return bitmap;
    }

    /** As above with a logo from the resources; null when the text can't be encoded. */
    public static Bitmap create2DCode(String text, int logoResId, int width, int height) {
        try {
            // This falls back to the application instance when initBitmap has not run yet.
            Context context = appContext != null ? appContext : MimiApplication.getInstance();
            return create2DCode(text, BitmapFactory.decodeResource(context.getResources(), logoResId), width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value. Recycling comes only after the encode has
        // read the pixels.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** Draws a view as it is laid out, or lays it out by its own measure first. */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out has zero size. Measuring with UNSPECIFIED lets it take
        // its natural size before it is drawn.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) is needed because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painting white first means transparent areas show white, not black, when the shot is
        // saved as a JPEG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap takeViewShot(Activity activity, View view) {
        return getViewBitmap(view);
    }

    /** The whole content of a scroll view, not only its visible part. */
    public static Bitmap takeNestedScrollViewShot(NestedScrollView scrollView) {
        int height = 0;
        // Adding up the children's heights gives the full scrollable content instead of the scroll
        // view's visible height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, scrollView.getWidth()), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    public static Bitmap takeWebViewShot(View webView) {
        return getViewBitmap(webView);
    }

    /** The web page as far as it is laid out in the view. */
    public static Bitmap generateWebScreenshot(View webView) {
        return getViewBitmap(webView);
    }

    /** Saves a shot in the temporary folder and returns its path. */
    public static String saveBitmap(Activity activity, Bitmap bitmap) {
        return FileUtil.saveTmpFile(activity, bitmap, "shot" + FileUtil.getFileName() + ".jpg");
    }

    public static void compressPicture(Context context, String path, DataCallBack callBack) {
        // The defaults keep the file under 1 MB with no lower bound.
        compressPicture(context, path, 1, 0, callBack);
    }

    /**
     * Compresses a photo in the background so that it stays under maxSizeMb; a photo already under
     * minSizeMb is passed on as it is. onSuccess gets the path of the file to use; both results
     * arrive on the main thread.
     */
    public static void compressPicture(final Context context, final String path, final int maxSizeMb, final int minSizeMb,
                                       final DataCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    File source = new File(path);
                    // Long arithmetic keeps large megabyte counts from overflowing int.
                    long maxBytes = maxSizeMb * 1024L * 1024L;
                    if (!source.exists()) {
                        throw new IllegalArgumentException("图片不存在");
                    }
                    // A file at or under either limit is handed back unchanged. For example, 800
                    // KB with a 1 MB maximum returns the same path.
                    if (source.length() <= minSizeMb * 1024L * 1024L || source.length() <= maxBytes) {
                        deliver(main, callBack, path, null);
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    // inSampleSize doubles while the file size divided by its square is still over
                    // four times the limit. For 20 MB against 1 MB, 20 > 4 gives 2, 5 > 4 gives 4,
                    // and 1.25 stops, so the photo is decoded at a quarter of each side.
                    while (source.length() / (options.inSampleSize * options.inSampleSize) > maxBytes * 4) {
                        options.inSampleSize *= 2;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        throw new IllegalArgumentException("图片读取失败");
                    }
                    int quality = 90;
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    // Quality steps down by 10 from 90 and stops at 10. The bytes from the last
                    // try are written whatever their size.
                    while (out.size() > maxBytes && quality > 10) {
                        quality -= 10;
                        out.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                    }
                    // Each call writes a new name in the app folder, and the source file is left
                    // untouched.
                    File target = new File(FileUtil.getMimiDir(), "compress" + FileUtil.getFileName() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(target);
                    try {
                        fos.write(out.toByteArray());
                    } finally {
                        fos.close();
                    }
                    deliver(main, callBack, target.getAbsolutePath(), null);
                } catch (Exception e) {
                    // Any exception, including the two thrown above, becomes onFailure with its
                    // message, or a fixed text when it has no message.
                    deliver(main, callBack, null, e.getMessage() == null ? "图片压缩失败" : e.getMessage());
                }
            }
        }.start();
    }

    private static void deliver(Handler main, final DataCallBack callBack, final String path, final String error) {
        // With no callback the compression still runs and writes its file, but nothing is
        // reported.
        if (callBack == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callBack.onSuccess(path);
                } else {
                    // This class always passes code 0, so callers can tell failures apart only by
                    // the text.
                    callBack.onFailure(0, error);
                }
            }
        });
    }
}
