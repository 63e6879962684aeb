/*
 * Decodes local picture files off the main thread and shows them in image views, keeping decoded
 * bitmaps in a memory cache sized at one eighth of the heap. loadImage tags the view with the
 * path, shows a cached bitmap at once, and otherwise queues a task on a fixed pool. The task
 * decodes with power-of-two downsampling, caches the result and posts it to the main thread, where
 * it is shown only if the view's tag still names that path.
 */
package com.elmerio.xichelapp.view.multiImage.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads local picture files into image views on a few background threads, scaled down to about
 * the view's size, keeping recent bitmaps in a memory cache. With LIFO the latest request (the
 * cell just scrolled into view) is loaded first.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    /**
     * Created by the first getInstance call; later calls get it back with the first call's thread
     * count and order.
     */
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        // Limit in bytes, matching sizeOf below; for example a 256 MB heap gives a 32 MB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxMemory) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        final LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable runnable) {
                if (type == Type.LIFO) {
                    // Workers take from the head of the deque, so putting new tasks there runs the
                    // newest first.
                    offerFirst(runnable);
                    return true;
                }
                return super.offer(runnable);
            }
        };
        pool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
    }

    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        if (path == null || imageView == null) {
            return;
        }
        // Marks the path the view wants now; a recycled view is re-tagged, so an older pending
        // load will not overwrite it.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Before layout the view's width is 0, so a third of the screen width is used as the
        // target.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels / 3;
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width);
                // A file that cannot be decoded is neither cached nor shown.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving again still leaves at least reqWidth pixels: for a
        // 1200-pixel-wide file and a 360-pixel view, 1200 / 2 = 600 passes and 1200 / 4 = 300
        // fails, so it decodes 600 wide.
        while (options.outWidth / (sample * 2) >= reqWidth && reqWidth > 0) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
