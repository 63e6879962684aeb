/*
 * Turns the result code of an "sms_sent" broadcast into a success or failure callback.
 */
package com.elmerio.xichelapp.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.dao.OnObjectCallBack;

public class SmsStateReceiver extends BroadcastReceiver {
    public static final String SEND_SMS_ACTION = "sms_sent";

    private OnObjectCallBack mCallBack;

    public void setCallback(OnObjectCallBack callback) {
        mCallBack = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        // Intents with any other action are ignored.
        if(SEND_SMS_ACTION.equals(action)){
            if(mCallBack !=null){
                // getResultCode reads the result set for this broadcast. Activity.RESULT_OK counts
                // as success, and any other code as failure.
                if(getResultCode() == Activity.RESULT_OK){
                    mCallBack.onSuccess("");
                }else{
                    mCallBack.onFailed("");
                }
            }
        }
    }

    public static SmsStateReceiver register(Context context){
        SmsStateReceiver receiver = new SmsStateReceiver();
        context.registerReceiver(receiver, new IntentFilter(SEND_SMS_ACTION));
        return receiver;
    }

    public void unregister(Context context){
        // With a null context the receiver stays registered and only the callback is dropped, so
        // later broadcasts are ignored.
        if(context!=null) {
            context.unregisterReceiver(this);
        }
        mCallBack = null;
    }
}
