/*
 * Defines a broadcast receiver whose onReceive does nothing with incoming broadcasts. A static
 * setter stores one listener shared by all instances, and each call replaces the previous one.
 */
package com.elmerio.xichelapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmerio.xichelapp.dao.OnRFIDStateListener;

public class AudioReceiver extends BroadcastReceiver {

    private static OnRFIDStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static void setIvrStateListener(OnRFIDStateListener stateListener) {
        listener = stateListener;
    }
}
