/*
 * Forwards each broadcast for the action "refresh_marketing_activity_" plus a package name to one
 * listener.
 */
package com.elmerio.xichelapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class RefreshReceiver extends BroadcastReceiver {

    private OnReceiverListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // The field is read once into a local so a concurrent setListener(null) cannot cause a
        // NullPointerException after the check.
        OnReceiverListener mListener = this.mListener;
        if(mListener!=null){
            mListener.onReceive(context, intent);
        }
    }

    public static RefreshReceiver register(Context context, String packageName){
        RefreshReceiver receiver = new RefreshReceiver();
        // For packageName "abc", the action is "refresh_marketing_activity_abc".
        context.registerReceiver(receiver, new IntentFilter("refresh_marketing_activity_"+packageName));
        return receiver;
    }

    public void unRegister(Context context){
        // Throws if this receiver is not registered with the given context.
        context.unregisterReceiver(this);
    }

    public void setListener(OnReceiverListener listener) {
        this.mListener = listener;
    }

    public interface OnReceiverListener{
        void onReceive(Context context, Intent intent);
    }
}
