/*
 * Builds a short text report on an InitConfig and delivers it through a handler. getInstance keeps
 * one process-wide instance on the application context. check rewrites the report under the
 * instance lock, then sends message what=100 with obj = this, and the receiver reads the text
 * through obtainDebugMessage.
 */
package com.elmerio.xichelapp.utils.ttsbaidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Checks a speech configuration before its first use and reports the findings: the handler gets
 * message 100 with this AutoCheck, whose obtainDebugMessage tells what was found.
 */
public class AutoCheck {
    private static AutoCheck instance;
    private final Context context;
    /**
     * Shared by every check on the singleton, so it holds only the latest check's findings.
     */
    private final StringBuilder report = new StringBuilder();

    private AutoCheck(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AutoCheck getInstance(Context context) {
        if (instance == null) {
            instance = new AutoCheck(context);
        }
        return instance;
    }

    public void check(final InitConfig config, final Handler handler) {
        synchronized (this) {
            // Cleared first so that findings from an earlier check don't pile up.
            report.setLength(0);
            line("appId", config.getAppId());
            line("appKey", config.getAppKey());
            line("secretKey", config.getSecretKey());
            report.append("ttsMode: ").append(config.getTtsMode()).append('\n');
            report.append("package: ").append(context.getPackageName()).append('\n');
        }
        // Sent after the lock is released; the handler reads the report later, when its looper
        // reaches the message.
        Message msg = handler.obtainMessage(100, this);
        handler.sendMessage(msg);
    }

    private void line(String name, String value) {
        // Only presence is reported: null or empty gives "missing", anything else "set", so the
        // key values never enter the report.
        report.append(name).append(": ").append(value == null || value.isEmpty() ? "missing" : "set").append('\n');
    }

    public synchronized String obtainDebugMessage() {
        return report.toString();
    }
}
