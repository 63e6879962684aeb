// Stand-in for the GrowingIO Android SDK (analytics): not the maker's code, written from the app's callers.
// The app calls these hooks right after its own platform calls to report events; no analytics are
// collected here. showDialog also shows the dialog, since some callers call only the hook and rely on it.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Toast;

public final class VdsAgent {
    private VdsAgent() {
    }

    public static void onClick(Object listener, View view) {
    }

    public static void lambdaOnClick(View view) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean isChecked) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void showToast(Toast toast) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
    }

    public static void showAsDropDown(PopupWindow window, View anchor) {
    }

    public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
    }

    public static void loadUrl(Object webView, String url) {
    }

    public static void loadData(Object webView, String data, String mimeType, String encoding) {
    }

    public static void setWebChromeClient(Object webView, Object client) {
    }

    public static void onProgressChangedStart(Object webView, int progress) {
    }

    public static void onProgressChangedEnd(Object webView, int progress) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void onNewIntent(Object activity, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }

    public static void onPendingIntentGetActivityShortBefore(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void onPendingIntentGetActivityShortAfter(Context context, int requestCode, Intent intent, int flags,
                                                            PendingIntent pendingIntent) {
    }
}
