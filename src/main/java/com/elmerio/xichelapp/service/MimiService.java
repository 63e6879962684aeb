package com.elmerio.xichelapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

/**
 * The background service that runs while a shop is signed in: it keeps the push channel up and
 * hands the pushed messages to GeTuiIntentService. Stopped at log-out (HttpUtils.controlLoginFail).
 */
public class MimiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }
}
