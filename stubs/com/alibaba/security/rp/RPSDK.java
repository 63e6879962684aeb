// Stand-in for the Aliyun real-person verification SDK (com.alibaba.security.rp): not the maker's code,
// written from the app's callers. There is no verification service here: every start is answered
// AUDIT_NOT (not verified) on the main looper; it never passes.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_NOT
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String message);
    }

    public static void initialize(Context context) {
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onAuditResult(AUDIT.AUDIT_NOT, "认证服务不可用"));
        }
    }
}
