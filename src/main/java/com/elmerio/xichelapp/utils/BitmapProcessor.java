/*
 * Each processor runs one pipeline on a worker thread. It can scale by the Builder's factors, then
 * convert to its pixel format, then encodes a JPEG at the set quality, or 100 without
 * withCompress, and writes it to a new file in the app folder. Only with compression is the bitmap
 * swapped for the decoded JPEG, so listeners see the quality loss. Results go back through a
 * main-looper Handler to whichever listeners are set, and both may be.
 */
package com.elmerio.xichelapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks a large photo before recognition or upload: optional scaling, pixel format and JPEG
 * quality, set up with a Builder. process runs in the background and reports on the main thread:
 * ExecutorListener gets the bitmap, ExecutorListener2 also the path of the JPEG file written.
 */
public class BitmapProcessor {
    /** Pictures above this many bytes in memory are worth shrinking. */
    private static final int NEED_COMPRESS_BYTES = 2 * 1024 * 1024;

    public interface ExecutorListener {
        void onFinish(Bitmap bitmap);
    }

    public interface ExecutorListener2 {
        void onFinish(String newFilePath, Bitmap bitmap);
    }

    /**
     * This measures size in memory, not file size. A 1000x1000 ARGB_8888 bitmap takes 4,000,000
     * bytes, which is above the 2,097,152-byte limit.
     */
    public static boolean checkNeedCompress(Bitmap bitmap) {
        return bitmap != null && bitmap.getByteCount() > NEED_COMPRESS_BYTES;
    }

    /**
     * The Builder itself is kept, not copied, so setters called on it after build still affect
     * later process runs.
     */
    private final Builder options;

    private BitmapProcessor(Builder options) {
        this.options = options;
    }

    public void process(final Bitmap source) {
        // The Handler is created on the calling thread but bound to the main looper, so results
        // reach the UI thread whichever thread calls process.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = source;
                if (options.scale && bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(options.scaleX, options.scaleY);
                    // Scaling creates a new bitmap and leaves the source alone. A 0.5 x 0.5 scale
                    // turns 4000x3000 into 2000x1500, and the filter flag smooths the result.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (options.config && bitmap != null && bitmap.getConfig() != options.bitmapConfig) {
                    bitmap = bitmap.copy(options.bitmapConfig, false);
                }
                String path = null;
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The file is written even without withCompress; then it is encoded at 100 and
                    // the in-memory bitmap is not replaced.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options.compress ? options.quality : 100, out);
                    byte[] jpeg = out.toByteArray();
                    try {
                        File file = new File(FileUtil.getMimiDir(), "processed" + FileUtil.getFileName() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(jpeg);
                        } finally {
                            fos.close();
                        }
                        path = file.getAbsolutePath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (options.compress) {
                        // Decoding the encoded bytes hands on what the JPEG really holds. If that
                        // decode fails, the unencoded bitmap is kept.
                        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                        if (decoded != null) {
                            bitmap = decoded;
                        }
                    }
                }
                final Bitmap result = bitmap;
                final String resultPath = path;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (options.listener != null) {
                            options.listener.onFinish(result);
                        }
                        if (options.listener2 != null) {
                            options.listener2.onFinish(resultPath, result);
                        }
                    }
                });
            }
        }.start();
    }

    public static class Builder {
        private boolean compress;
        /**
         * The quality is read only after withCompress; setQuality alone has no effect.
         */
        private int quality = 100;
        private boolean scale;
        private float scaleX = 1f;
        private float scaleY = 1f;
        private boolean config;
        /**
         * This is the target of the conversion. It applies only after withConfig and only when the
         * bitmap's own config differs.
         */
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private ExecutorListener listener;
        private ExecutorListener2 listener2;

        public Builder withCompress() {
            compress = true;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder withScale() {
            scale = true;
            return this;
        }

        public Builder setScale(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            return this;
        }

        public Builder withConfig() {
            config = true;
            return this;
        }

        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setListener(ExecutorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This overload has the same name as the one above; the listener's type decides which slot
         * is set. Each slot holds a single listener, so a later call replaces the earlier one.
         */
        public Builder setListener(ExecutorListener2 listener) {
            this.listener2 = listener;
            return this;
        }

        public BitmapProcessor build() {
            return new BitmapProcessor(this);
        }
    }
}
