/*
 * Routes broadcasts whose action is a class name, optionally followed by an action suffix, to one
 * EventCallback. register and sendBroadcast join the two with a dot, so a sender and a receiver
 * meet when both pass the same pair: "OrderList" with "refresh" gives "OrderList.refresh".
 * sendMessageBroadcast instead uses the fixed ACTION_MESSAGE_UPDATE action. Every broadcast sent
 * here is limited to this app's package, and from API 33 the receiver is registered as not
 * exported.
 */
package com.elmerio.xichelapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.utils.StringUtils;

/**
 * <pre>
 *     desc   : Default Receiver
 * </pre>
 */
public class CommonEventReceiver extends BroadcastReceiver {

    /**
     * Action names for callers; of these, only ACTION_MESSAGE_UPDATE is used here, by
     * sendMessageBroadcast.
     */
    public static final String ACTION_INSURANCE_IMPORT_COUNT = "insurance_import_count";
    public static final String ACTION_REFRESH_COUPON_COUNT = "refresh_coupon_count";
    public static final String ACTION_MESSAGE_UPDATE = "message_update";
    public static final String ACTION_REFRESH_USERAUTO_DETAIL = "refresh_userauto_detail";
    public static final String ACTION_UPDATE_NATIVE_DRIVING_LICENSE ="update_native_driving_license";//更新本地知道证

    private EventCallback mCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        String action = intent.getAction();
        // An intent with no action is dropped before reaching the callback.
        if(TextUtils.isEmpty(action)) {
            return;
        }
        // The field is read once into a local, so a setCallback(null) between the null check and
        // the call cannot cause a NullPointerException.
        EventCallback mCallback = this.mCallback;
        if(mCallback != null) {
            mCallback.onEventReceived(context, intent, action);
        }
    }

    public static CommonEventReceiver register(Context context, String clazzName, String actionName) {
        // The class name forms the whole action, so null is rejected; a null or empty actionName
        // registers the bare class name.
        if (clazzName == null) {
            throw new IllegalArgumentException("clazz must not be null");
        }
        if (!TextUtils.isEmpty(actionName)) {
            clazzName = clazzName.concat(".").concat(actionName);
        }
        // The filter matches this one action only.
        IntentFilter intentFilter = new IntentFilter(clazzName);
        CommonEventReceiver receiver = new CommonEventReceiver();
        registerAppReceiver(context, receiver, intentFilter);
        return receiver;
    }

    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister(Context context) {
        // A null context is skipped. Unregistering a receiver that is not registered throws from
        // the platform.
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

    public void setCallback(EventCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * The type and the message go in the "type" and "message" extras under the fixed
     * message-update action.
     */
    public static void sendMessageBroadcast(Context context, int type, Message message) {
        Intent intent = new Intent(ACTION_MESSAGE_UPDATE);
        intent.putExtra("type", type);
        intent.putExtra("message", message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String clazzName, String broadcastAction) {
        Intent intent = new Intent();
        String TEST_ACTION = clazzName;
        // A blank action sends the bare class name, which matches a register call made with no
        // action.
        if(StringUtils.isNotBlank(broadcastAction)){
            TEST_ACTION+= ("."+broadcastAction);
        }
        intent.setAction(TEST_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public interface EventCallback {

        void onEventReceived(Context context, Intent intent, String action);
    }
}
