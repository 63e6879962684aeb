/*
 * Shows toast messages from any thread, either with a custom layout (the textview_toast layout,
 * text placed in its message view) for a short or long time, or as the platform's standard toast
 * for a caller-chosen duration. Each method first checks the global isShow switch. When called off
 * the main thread, it re-posts itself to the main looper, so the toast is always built and shown
 * on the main thread. Every shown toast is also handed to VdsAgent.showToast right after show().
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;

/**
 * Toast 工具类（可以在子线程中直接调用）
 */
public class ToastUtil {
    /**
     * Global, mutable on/off switch: when false, every method returns at once without posting
     * anything. A posted call checks it again when it runs on the main thread, so a change made in
     * between still takes effect.
     */
    public static boolean isShow = true;

    /**
     * Throwing here also blocks instantiation through reflection, not just through normal code.
     */
    private ToastUtil() {
        /** cannot be instantiated **/
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(Context context, CharSequence message) {
        // A null context is ignored. A toast is shown on the main thread, so calls from other
        // threads are posted there. This is what lets the class be called from any thread.
        if (isShow) {
            if (context == null) return;
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // The posted lambda calls this same method again, so the isShow and null checks
                // run again on the main thread, where the looper comparison then passes and the
                // toast is built.
                new Handler(Looper.getMainLooper()).post(() -> showShort(context, message));
                return;
            }
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Inflated with no parent, because the view is handed to the toast rather than placed
            // in a layout.
            View view = View.inflate(context, R.layout.textview_toast, null);
            //在layout中查找控件，添加文字
            TextView tvMessage = (TextView) view.findViewById(R.id.message);
            tvMessage.setText(message);

            //设置toast的布局给这个toast
            toast.setView(view);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showShort(Context context, int message) {
        if (isShow) {
            if (context == null) return;
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // In this overload message is a string resource id; TextView.setText(int) resolves
                // it when the toast is built, so an unknown id throws there rather than at the
                // call site.
                new Handler(Looper.getMainLooper()).post(() -> showShort(context, message));
                return;
            }
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            View view = View.inflate(context, R.layout.textview_toast, null);
            //在layout中查找控件，添加文字
            TextView tvMessage = (TextView) view.findViewById(R.id.message);
            tvMessage.setText(message);

            //设置toast的布局给这个toast
            toast.setView(view);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showLong(Context context, CharSequence message) {
        if (isShow) {
            if (context == null) return;
            if (Looper.getMainLooper() != Looper.myLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> showLong(context, message));
                return;
            }
            Toast toast = new Toast(context);
            // Same steps as showShort; only the duration differs.
            toast.setDuration(Toast.LENGTH_LONG);
            View view = View.inflate(context, R.layout.textview_toast, null);
            //在layout中查找控件，添加文字
            TextView tvMessage = (TextView) view.findViewById(R.id.message);
            tvMessage.setText(message);

            //设置toast的布局给这个toast
            toast.setView(view);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showLong(Context context, int message) {
        if (isShow) {
            if (context == null) return;
            if (Looper.getMainLooper() != Looper.myLooper()) {
                new Handler(Looper.getMainLooper()).post(() -> showLong(context, message));
                return;
            }
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_LONG);
            View view = View.inflate(context, R.layout.textview_toast, null);
            //在layout中查找控件，添加文字
            TextView tvMessage = (TextView) view.findViewById(R.id.message);
            tvMessage.setText(message);

            //设置toast的布局给这个toast
            toast.setView(view);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void show(Context context, CharSequence message, int duration) {
        // No null-context check happens before the toast is created, unlike the four custom-layout
        // methods above.
        if (!isShow) return;
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, message, duration));
            return;
        }
        // Uses the platform's default toast look rather than the custom layout. Duration is passed
        // through unchanged, normally Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        VdsAgent.showToast(toast);
    }

    /**
     * 自定义显示Toast时间
     *
     * @param context
     * @param message
     * @param duration
     */
    public static void show(Context context, int message, int duration) {
        if (!isShow) return;
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context, message, duration));
            return;
        }
        // The int message is a string resource id, resolved inside makeText.
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        VdsAgent.showToast(toast);
    }

}
