package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Image;

import java.util.concurrent.ExecutionException;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Some display overloads are instance methods and others are static, so callers need an instance
 * only for the former.
 */
public class BitmapUtils {
    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     */
    public void display(ImageView imageView, String url) {
        //预下载的图片加载显示
        ImageOptions options =
                new ImageOptions.Builder()
                        .setLoadingDrawableId(R.drawable.pic_head_empty)
                        .setFailureDrawableId(R.drawable.pic_head_empty)
                        .setIgnoreGif(false)
                        .build();
        //使用xUtils3不使用Glide
        if (!StringUtils.isBlank(url) && url.contains("drawable://")) {
            try {
                imageView.setImageResource(Integer.valueOf(url.split("drawable://")[1]));
            } catch (Exception e) {
                // A missing or non-numeric ID lands here, and the whole original string is handed
                // to xUtils as if it were a normal URL.
                x.image().bind(imageView, url, options);
            }
        } else {
            // Null and blank URLs also take this branch, so the xUtils options decide what is
            // shown for them.
            x.image().bind(imageView, url, options);
        }

    }

    /**
     * 加载图片
     *
     * @param imageView
     * @param url
     * @param loadingDrawableId
     * @param failureDrawableId
     */
    public static void display(ImageView imageView, String url,
                               int loadingDrawableId, int failureDrawableId) {
        //预下载的图片加载显示
        ImageOptions options =
                new ImageOptions.Builder()
                        .setLoadingDrawableId(loadingDrawableId)
                        .setFailureDrawableId(failureDrawableId)
                        .setIgnoreGif(false)
                        .build();
        //使用xUtils3不使用Glide
        if (!StringUtils.isBlank(url) && url.contains("drawable://")) {
            // Same parsing as the instance overload, but with caller-chosen placeholder and
            // failure drawables.
            try {
                imageView.setImageResource(Integer.valueOf(url.split("drawable://")[1]));
            } catch (Exception e) {
                x.image().bind(imageView, url, options);
            }
        } else {
            x.image().bind(imageView, url, options);
        }

    }

    /** A picture already in memory (a photo just taken) is shown as it is. */
    public void display(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The image argument must be non-null, since its getters are called directly.
     */
    public void display(ImageView imageView, Image image) {
        // Type 1 selects the first-frame URL; every other type value uses the plain URL.
        String url = image.getType() == 1 ? image.getFirst_frame_url() : image.getUrl();
        display(imageView, url);
    }

    /**
     * A null listener falls back to the bind call without a callback, so passing null is allowed.
     */
    public static void display(ImageView imageView, String url, Callback.CommonCallback listener) {
        //预下载的图片加载显示
        ImageOptions options =
                new ImageOptions.Builder()
                        .setLoadingDrawableId(R.drawable.ico_logodefault)
                        .setIgnoreGif(false)
                        .setFailureDrawableId(R.drawable.ico_logodefault)
                        .build();
        //使用xUtils3不使用Glide
        if (!StringUtils.isBlank(url) && url.contains("drawable://")) {
            try {
                imageView.setImageResource(Integer.valueOf(url.split("drawable://")[1]));
            } catch (Exception e) {
                if (listener != null)
                    x.image().bind(imageView, url, options, listener);
                else x.image().bind(imageView, url, options);
            }
        } else {
            if (listener != null)
                x.image().bind(imageView, url, options, listener);
            else x.image().bind(imageView, url, options);
        }

    }

    /**
     * Same flow as the static callback overload, but the loading and failure drawables come from
     * the caller instead of the fixed logo.
     */
    public void display(ImageView imageView, String url, int loadingDrawableId,
                        int failureDrawableId, Callback.CommonCallback listener) {
        //预下载的图片加载显示
        ImageOptions options =
                new ImageOptions.Builder()
                        .setLoadingDrawableId(loadingDrawableId)
                        .setIgnoreGif(false)
                        .setFailureDrawableId(failureDrawableId)
                        .build();
        //使用xUtils3不使用Glide
        if (!StringUtils.isBlank(url) && url.contains("drawable://")) {
            try {
                imageView.setImageResource(Integer.valueOf(url.split("drawable://")[1]));
            } catch (Exception e) {
                if (listener != null)
                    x.image().bind(imageView, url, options, listener);
                else x.image().bind(imageView, url, options);
            }
        } else {
            if (listener != null)
                x.image().bind(imageView, url, options, listener);
            else x.image().bind(imageView, url, options);
        }

    }

    /**
     * 使用Glide加载图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void display2(Context context, String url, ImageView imageView) {
        // Passes 0 for both the placeholder and the error drawable.
        display2(context, url, 0, 0, imageView);
    }

    public static void display2(Context context, int resId, int defDrawRes, ImageView imageView) {
        if (imageView != null && context != null) {
            // No placeholder is set here; only the error drawable is applied if the resource fails
            // to load.
            Glide.with(context).load(resId)
                    .error(defDrawRes)
                    .into(imageView);
        }
    }

    public static void display2(Context context, String url, int defDrawRes, int errorDrawRes, ImageView imageView) {
        if (context != null && imageView != null) {
            Glide.with(context).load(url)
                    .placeholder(defDrawRes)
                    .error(errorDrawRes)
                    .into(imageView);
        }
    }

    /**
     * get() blocks until Glide finishes, so this must run off the main thread. It returns null for
     * a blank URL, a null context, or a failed load.
     */
    public static Bitmap download(Context context, String url, boolean atMost, int defWidth, int defHeight) {
        if (StringUtils.isBlank(url) || context == null)
            return null;
        Bitmap bitmap = null;
        // 负数尺寸表示使用原始尺寸
        defWidth = defWidth < 0 ? Integer.MIN_VALUE : defWidth;
        // Example: -1 becomes Integer.MIN_VALUE, but 0 is not negative and passes through
        // unchanged as a zero size.
        defHeight = defHeight < 0 ? Integer.MIN_VALUE : defHeight;
        // When atMost is true, the same request adds Glide's atMost() downsampling for the given
        // bounds. Otherwise the size is passed as-is.
        try {
            //下载URL且为bitmap的图片
            bitmap = atMost ?
                    Glide.with(context).load(url).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).atMost().into(defWidth, defHeight).get() :
                    Glide.with(context).load(url).asBitmap().format(DecodeFormat.PREFER_ARGB_8888).into(defWidth, defHeight).get();
        } catch (ExecutionException e) {
            // On failure bitmap stays null, and the caller gets that null.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The interrupt flag is restored because the exception is swallowed here, so callers
            // up the stack can still see the interrupt.
            Thread.currentThread().interrupt();
        }

        return bitmap;
    }


}
