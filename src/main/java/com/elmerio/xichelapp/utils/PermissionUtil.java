/*
 * Checks runtime permissions, sorts a permission list by grant state, and asks the user only for
 * permissions still missing.
 */
package com.elmerio.xichelapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * 判断权限是否已经授予
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // Stops at the first denied permission; an empty argument list leaves allow at true.
        boolean allow = true;
        for (String permission : permissions) {
            int permissionState = ContextCompat.checkSelfPermission(context, permission);
            allow = permissionState == PackageManager.PERMISSION_GRANTED;
            if (!allow) {
                return allow;
            }
        }
        return allow;
    }

    /**
     * 按授权状态筛选权限
     *
     * @param activity
     * @param isRational  为0时筛选未授予的权限，否则筛选已授予的权限
     * @param permissions
     * @return
     */
    public static List<String> checkPermissionGranted(Activity activity, int isRational, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            int permissionState = ActivityCompat.checkSelfPermission(activity, permission);
            boolean show = permissionState != PackageManager.PERMISSION_GRANTED;
            boolean allow = permissionState == PackageManager.PERMISSION_GRANTED;
            // With isRational 0, only ungranted names are kept and a name already listed is not
            // added again; any other value keeps granted names, one entry for each time a name
            // appears in the arguments.
            if ((!list.contains(permission) && isRational == 0) ? show : allow) {
                list.add(permission);
            }
        }

        return list;
    }

    /**
     * 申请权限，当已经授权时，不会弹出申请提示框
     *
     * @param activity
     * @param permissions
     */
    public static void requestPermission(Activity activity, String... permissions) {
        // Uses request code 0, so the result callback cannot tell these requests apart from others
        // sent with 0.
        requestPermission(activity, 0, permissions);
    }

    /**
     * 申请权限，当已经授权时，不会弹出申请提示框
     *
     * @param activity
     * @param permissions
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            int permissionState = ActivityCompat.checkSelfPermission(activity, permission);
            // Repeated names are collapsed and granted ones skipped, so the system dialog lists
            // each missing permission once.
            if (permissionState != PackageManager.PERMISSION_GRANTED && !list.contains(permission)) {
                list.add(permission);
            }
        }
        String[] tempPermissions = list.toArray(new String[0]);
        // When nothing is missing no request is sent, so onRequestPermissionsResult is not called.
        if (tempPermissions == null || tempPermissions.length == 0) {
            return;
        }

        ActivityCompat.requestPermissions(activity, tempPermissions, requestCode);
    }
}
