/*
 * Wraps Glide calls that load a url into an ImageView with an error picture, a placeholder,
 * rounded corners or a cache-busting signature, and adds cache clearing and saving to the gallery.
 * A single lazily created instance is shared through getInstance. It holds no state, so each
 * method just passes its arguments on to Glide. The gallery save and the disk-cache clearing run
 * on new threads, and the gallery save reports to its DataCallBack from that thread.
 */
package com.elmerio.xichelapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xichelapp.utils.glide.GlideRoundTransform;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture loading through Glide: plain, with a placeholder, rounded, with a signature that
 * forces a reload; saving a picture to the phone's gallery; clearing Glide's caches.
 */
public class GlideUtils {
    private static GlideUtils instance;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized GlideUtils getInstance() {
        if (instance == null) {
            instance = new GlideUtils();
        }
        return instance;
    }

    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void load(Context context, String url, int errorRes, ImageView imageView) {
        // The error picture replaces the view's content only when the load fails; nothing is shown
        // while loading.
        Glide.with(context).load(url).error(errorRes).into(imageView);
    }

    public void loadUrl(Context context, String url, int placeholder, ImageView imageView) {
        // The same resource serves as the placeholder during loading and as the picture on
        // failure.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public void loadUrlWithCorner(Context context, String url, int errorRes, ImageView imageView, int cornerDp) {
        Glide.with(context).load(url).error(errorRes).transform(new GlideRoundTransform(context, cornerDp)).into(imageView);
    }

    /** The signature is part of the cache key: a new one loads the picture again. */
    public void loadImageWithSignfinal(Context context, String url, ImageView imageView, String signature) {
        Glide.with(context).load(url).signature(new StringSignature(signature)).into(imageView);
    }

    /**
     * Downloads a picture and adds it to the phone's gallery. The result comes on a background
     * thread: onSuccess with the gallery uri, onFailure(0, reason).
     */
    public void loadImageIntoGallery(final Context context, final String url, final DataCallBack callBack) {
        // The application context keeps the worker thread from holding on to the caller's
        // activity.
        final Context app = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Blocks this worker thread until the original-size file is in Glide's disk
                    // cache; a failed download throws and ends in onFailure.
                    File file = Glide.with(app).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    ContentValues values = new ContentValues();
                    // The display name comes from the current milliseconds, with .jpg and
                    // image/jpeg used whatever format was downloaded.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "mimi_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // insert first creates an empty gallery entry. A null uri means no entry could
                    // be made, and it is reported as a failure with a fixed message.
                    Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        throw new IllegalStateException("相册不可用");
                    }
                    OutputStream out = null;
                    InputStream in = null;
                    try {
                        out = app.getContentResolver().openOutputStream(uri);
                        in = new FileInputStream(file);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        out.close();
                    } catch (Exception e) {
                        closeQuietly(in);
                        closeQuietly(out);
                        // A failed copy removes the half-written gallery entry, then rethrows to
                        // the outer catch.
                        app.getContentResolver().delete(uri, null, null);
                        throw e;
                    }
                    if (callBack != null) {
                        callBack.onSuccess(uri.toString());
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        // The code is always 0; an exception without a message is reported with a
                        // fixed fallback text.
                        callBack.onFailure(0, e.getMessage() == null ? "保存失败" : e.getMessage());
                    }
                }
            }
        }.start();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void clearImageMemoryCache(Context context) {
        // Glide's clearMemory must run on the main thread, so calls from other threads do nothing
        // here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /** Clears the memory cache now and the disk cache in the background. */
    public void clearImageAllCache(final Context context) {
        clearImageMemoryCache(context);
        final Context app = context.getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                // Glide's clearDiskCache must not run on the main thread, hence the worker.
                Glide.get(app).clearDiskCache();
            }
        }.start();
    }

    /** Deletes a file, or a folder's content (and the folder itself when deleteThisPath). */
    public void deleteFolderFile(String path, boolean deleteThisPath) {
        // A blank path does nothing.
        if (StringUtils.isBlank(path)) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always deleted themselves, so deleteThisPath false keeps only
                    // the top folder.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        // A plain file is removed only when deleteThisPath is true; with false, a file path is
        // left untouched.
        if (deleteThisPath && file.exists()) {
            file.delete();
        }
    }
}
