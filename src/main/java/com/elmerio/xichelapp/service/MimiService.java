package com.elmerio.xichelapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.igexin.sdk.PushManager;

/**
 * The background service that runs while a shop is signed in: it keeps the push channel up and
 * hands the pushed messages to GeTuiIntentService, and it loads today's cars at each start and then
 * every minute, sending the last modify time. When they changed, DPUtils.getTodayUserAutos stores
 * them (Variable.setUserAutos), which broadcasts MimiHomeFragment.AUTO_REVEIVER. Stopped at log-out
 * (HttpUtils.controlLoginFail).
 */
public class MimiService extends Service {

    private static final long LOAD_INTERVAL = 60 * 1000L;
    private static final int LOAD_COUNT = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable loadTodayAutos = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (StringUtils.isNotBlank(Variable.getAppid())) {
                DPUtils.getTodayUserAutos(getApplicationContext(), 0, LOAD_COUNT, null);
            }
            handler.postDelayed(this, LOAD_INTERVAL);
        }
    };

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
        loadTodayAutos.run();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(loadTodayAutos);
        super.onDestroy();
    }
}
