package com.elmerio.xichelapp.utils;

/**
 * Error reports of the app (failed API answers, page errors). The remote log service is not part
 * of this build, so the reports go to the app's log.
 */
public class AliyunLogUtil {

    public static void apiError(String message) {
        LogUtil.d("api_error", message);
    }

    public static void error(String message) {
        LogUtil.d("app_error", message);
    }
}
