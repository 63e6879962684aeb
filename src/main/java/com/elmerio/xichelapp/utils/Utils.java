/*
 * Standalone static helpers over Android system services: unit and screen sizes, status and
 * navigation bars, the soft keyboard, package version, processes and tasks, device ids, phone,
 * SMS, contacts, clipboard, downloads, installs and launching other apps. Most take the caller's
 * Context and look up the needed system service on each call. Several return a neutral value
 * (false, 0, "" or nothing done) when that service is missing. The version lookups use
 * MimiApplication.getInstance() rather than a passed context, and getDeviceId keeps a generated id
 * through SPUtil.
 */
package com.elmerio.xichelapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.ContactNumWrapper;
import com.elmerio.xichelapp.entity.UpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * General device and screen helpers: sizes, soft keyboard, version, device ids, contacts,
 * phone/SMS, clipboard, downloads and installs.
 */
public class Utils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100px at density 3.0 gives 33.33 + 0.5, so 33.
        return (int) (pxValue / scale + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the resources' metrics are returned, not the empty new object.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getSecreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Returns the same widthPixels as getSecreenWidth; both names are kept.
     */
    public static int getScreenWidth(Context context) {
        return getSecreenWidth(context);
    }

    public static int getSecreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The status bar height from the system resources. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // getIdentifier returns 0 when the resource is not defined, and the height is then 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The status bar height as the activity's window reports it, else the system value. */
    public static int getStatusBarHeight(Activity activity) {
        android.graphics.Rect frame = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is 0 before the window is laid out or when nothing covers the top, and then
        // the system resource value is used.
        return frame.top > 0 ? frame.top : getStatusBarHeight();
    }

    /** The navigation bar height, the offset a screen without hardware keys loses at the bottom. */
    public static int getStateHeight(Context context) {
        Resources res = context.getResources();
        // The value comes from the resource alone; whether the bar is currently shown is not
        // checked here.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** True when the device has hardware menu/back keys (and so no on-screen navigation bar). */
    public static boolean hasPermanentMenuKey(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // Either key alone counts as hardware keys.
        return hasMenuKey || hasBackKey;
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // A view that is not attached has no window token, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Keeps the system keyboard away from an edit text that the app's own key pad serves. */
    public static void hideSystemSoftInput(Activity activity, EditText editText) {
        // The order matters: the window stops opening the keyboard itself, focus stops opening it,
        // and then any keyboard already open is closed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editText.setShowSoftInputOnFocus(false);
        hideSoftInput(editText);
    }

    /** With useSystemInput the edit text keeps the system keyboard; without it, as above. */
    public static void hideSystemSoftInput(Activity activity, EditText editText, boolean useSystemInput) {
        if (useSystemInput) {
            // Only focus showing is turned back on. A soft input mode set earlier by the other
            // overload stays on the window.
            editText.setShowSoftInputOnFocus(true);
        } else {
            hideSystemSoftInput(activity, editText);
        }
    }

    public static void showSoftInput(Context activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the state, so calling this with the keyboard already open
            // closes it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** type 1 opens the keyboard on the edit text, any other type closes it. */
    public static void keyBoard(EditText editText, int type) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (type == 1) {
            // showSoftInput acts only when the edit text can receive input, normally when it has
            // focus.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private static PackageInfo packageInfo() {
        try {
            // The application instance is used so callers need no context. Any failure yields
            // null, and the getters below then return 0 and "".
            Context context = MimiApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** True when the update saved from the server is newer than this build. */
    public static boolean checkHasNewVersion(Context context) {
        // Only has_update equal to 1 counts. A missing saved record or any other value gives
        // false.
        UpdateInfo updateInfo = new UpdateInfo().getUpdateInfo(context);
        return updateInfo != null && updateInfo.getHas_update() == 1;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        // When no running process matches this pid, the package name is returned, which is the
        // main process's default name.
        return context.getPackageName();
    }

    /** The class name of the activity on top of the app's task, or "" when none is known. */
    public static String getTopActivity(Context context) {
        try {
            // The app's own activity list is tried first, with its last entry taken as the top.
            // Only when that list is empty is the system's task list asked. Any exception from
            // either lookup ends in "".
            List<Activity> activities = MimiApplication.getDealActivity(context);
            if (activities != null && !activities.isEmpty()) {
                return activities.get(activities.size() - 1).getClass().getName();
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean checkServiceIsActivate(Context context, Class<?> service) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningServices(Integer.MAX_VALUE) == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            // Services are matched by fully qualified class name only.
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives false.
        return info != null && info.isConnected();
    }

    /** A stable id of this installation: the Android id, else a generated id kept in the settings. */
    public static String getDeviceId(Context context) {
        // Tried in order: the Android id, then a saved "device_uuid", then a new one that is
        // saved. The id therefore stays the same across calls until the app's data is cleared.
        String id = getAndroidId(context);
        if (StringUtils.isBlank(id)) {
            id = (String) SPUtil.get(context, "device_uuid", "");
            if (StringUtils.isBlank(id)) {
                // The 36-character UUID loses its four dashes, leaving 32 hex characters.
                id = getUniqeId();
                SPUtil.put(context, "device_uuid", id);
            }
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImieStatus(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission. That
            // exception, and any other failure, yields "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean getSimIsReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOS() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getUniqeId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call. NEW_TASK lets
        // a non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sends a text message straight from this device and reports whether the radio took it. */
    public static void callSMSDirect(Context context, String phone, String content, final OnObjectCallBack callBack) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits text longer than one message into parts. They are sent with no
            // sent or delivery intents, so onSuccess means only that the send call returned
            // without throwing.
            ArrayList<String> parts = smsManager.divideMessage(content);
            smsManager.sendMultipartTextMessage(phone, null, parts, null, null);
            if (callBack != null) {
                callBack.onSuccess(phone);
            }
        } catch (Exception e) {
            if (callBack != null) {
                // The fixed text is used when the exception carries no message.
                callBack.onFailed(e.getMessage() == null ? "短信发送失败" : e.getMessage());
            }
        }
    }

    public static void openContact(Activity activity, int requestCode) {
        // The picked contact comes back as the result intent's data uri.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestCode);
    }

    public static void openContact(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestCode);
    }

    /** The phone numbers of a picked contact, each with the contact's name. */
    public static List<ContactNumWrapper> queryContactNum(Context context, Uri contactUri) {
        List<ContactNumWrapper> list = new ArrayList<>();
        if (contactUri == null) {
            return list;
        }
        Cursor contact = null;
        Cursor phones = null;
        try {
            contact = context.getContentResolver().query(contactUri, null, null, null, null);
            // An empty or missing contact cursor gives an empty list.
            if (contact == null || !contact.moveToFirst()) {
                return list;
            }
            String id = contact.getString(contact.getColumnIndex(ContactsContract.Contacts._ID));
            String name = contact.getString(contact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            while (phones != null && phones.moveToNext()) {
                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (number == null) {
                    continue;
                }
                ContactNumWrapper wrapper = new ContactNumWrapper();
                wrapper.setDisplayName(name);
                // Spaces and dashes are stripped, e.g. "010-1234 5678" becomes "01012345678".
                wrapper.setPhoneNumber(number.replace(" ", "").replace("-", ""));
                list.add(wrapper);
            }
        } catch (Exception e) {
            // On failure the numbers collected so far are still returned.
            e.printStackTrace();
        } finally {
            // Both cursors are closed here, also after the early return above.
            if (contact != null) {
                contact.close();
            }
            if (phones != null) {
                phones.close();
            }
        }
        return list;
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** Hands a download to the system download manager; it shows the progress as a notification. */
    public static void downlondWithSystem(Context context, String title, String url) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name is taken after the last slash: "/files/app.apk" gives "app.apk". A URL
            // without a slash gives the whole URL, since lastIndexOf returns -1.
            String name = url.substring(url.lastIndexOf('/') + 1);
            // The file goes to the Downloads folder of this app's own external files directory.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm != null) {
                // The download id from enqueue is not kept. The start toast shows only once the
                // request is queued, and a malformed URL reaches the failure toast.
                dm.enqueue(request);
                ToastUtil.showShort(context, "开始下载" + title);
            }
        } catch (Exception e) {
            ToastUtil.showShort(context, "下载失败");
        }
    }

    public static void instanll(File apk, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static boolean openAppWithPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is not installed or has no launcher activity gives no intent, and then
        // false.
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openApplicationSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" uri selects this app's details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The audio-jack card reader needs the music stream at full volume. */
    public static void checkResetVolume(AudioManager audioManager) {
        if (audioManager == null) {
            return;
        }
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The volume is only ever raised, never lowered. The flags of 0 set it without showing the
        // volume panel.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < max) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        }
    }
}
