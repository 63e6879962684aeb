package com.elmerio.xichelapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.service.MimiService;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;

/**
 * Screen on/off. When the screen comes on and a shop is signed in, the background service is
 * started again if the system stopped it, so that pushes keep arriving.
 */
public class ScreenReceiver extends BroadcastReceiver {
    public static boolean isScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            isScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            isScreenOn = true;
            if (StringUtils.isNotBlank(Variable.getAppid())
                    && !Utils.checkServiceIsActivate(context, MimiService.class)) {
                try {
                    context.startService(new Intent(context, MimiService.class));
                } catch (Exception ignored) {
                }
            }
        }
    }
}
