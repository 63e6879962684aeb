/*
 * Carries one scan result to one waiting callback through an in-app broadcast. registerReceiver
 * registers a new receiver for the "key_autolicense_scan" action. sendBroadcast puts the
 * ScanObject in the "data" extra and limits the intent to this app's package. onReceive hands the
 * result on and then unregisters, so each registration serves a single result.
 */
package com.elmerio.xichelapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;

public class AutoLicenseCameraScanReceiver extends BroadcastReceiver {
    private  DataReceiverCallBack callBack;

    public AutoLicenseCameraScanReceiver(DataReceiverCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Leaves callBack null, so onReceive does nothing for a receiver built this way.
     */
    public AutoLicenseCameraScanReceiver() {}

    public static AutoLicenseCameraScanReceiver registerReceiver(Context context, DataReceiverCallBack callBack) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("key_autolicense_scan");
        //注册广播接收Intent
        AutoLicenseCameraScanReceiver autoLicenseCameraScanReceiver = new AutoLicenseCameraScanReceiver(callBack);
        registerAppReceiver(context, autoLicenseCameraScanReceiver, intentFilter);
        return autoLicenseCameraScanReceiver;
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the RECEIVER_NOT_EXPORTED flag keeps other apps from sending to this
        // receiver; older versions register without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void sendBroadcast(Context context, ScanObject result) {
        Intent broadcast = new Intent("key_autolicense_scan");
        broadcast.putExtra("data", result);
        broadcast.setPackage(context.getPackageName());
        context.sendBroadcast(broadcast);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        if (callBack != null) {
            // The extra is read back as Serializable under the same "data" key that sendBroadcast
            // writes.
            callBack.onSuccess(intent.getSerializableExtra("data"));
            try {
                // Unregistering throws if the receiver is not registered with this context; that
                // error is swallowed.
                context.unregisterReceiver(this);
            }catch (Exception e){

            }

        }
    }
    /**
     * Drops the callback so later broadcasts are ignored; it does not unregister the receiver.
     */
    public void  release(){
        receiver = null;
        callBack = null;
    }
    public AutoLicenseCameraScanReceiver receiver;
}
