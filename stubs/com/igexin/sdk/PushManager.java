// Stand-in for the Getui push SDK (com.igexin): not the maker's code, written from the app's callers.
// No push service exists here: the calls are accepted, the on/off switch is only remembered, no client
// id or message ever arrives, and feedback is never sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean turnedOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    public void turnOnPush(Context context) {
        turnedOn = true;
    }

    public void turnOffPush(Context context) {
        turnedOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return turnedOn;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        if (logger != null) {
            logger.log("push service not available in this build");
        }
    }

    /** Always false: there is no push server to report to. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
