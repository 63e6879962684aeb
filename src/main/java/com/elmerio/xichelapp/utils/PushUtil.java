package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.Intent;

import com.elmerio.xichelapp.activity3.MessageActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Message;
import com.elmerio.xichelapp.receiver.CommonEventReceiver;

import org.json.JSONObject;

/**
 * The shop messages that the server pushes: fetching the current ones, and what a tap on a
 * message (in the list, its dialog, the banner or its notification) does.
 */
public class PushUtil {

    /**
     * Fetches the current messages; once they are stored, the workbench is told (type 1) to pop up
     * the dialogs of the whole group. callBack may be null.
     */
    public static void controlMessage(final Context context, final DataCallBack callBack) {
        DPUtils.getMessageCurrent(context, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                CommonEventReceiver.sendMessageBroadcast(context, 1, null);
                if (callBack != null) {
                    callBack.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * A tapped message is marked read on the server (which updates the badge), and the message
     * centre is opened unless the tap came from it. The message centre marks its item read
     * before it hands the tap on, so the read is sent whatever the item says.
     */
    public static void messageClick(Context context, Message message) {
        if (message == null) {
            return;
        }
        DPUtils.readMessageById(context, message.get_id());
        if (!(context instanceof MessageActivity)) {
            Intent intent = new Intent(context, MessageActivity.class);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * The workbench was opened from a message notification: data is the push payload, whose
     * "eid" names the message. Without a payload nothing happens.
     */
    public static void onNotificationMessageClicked(final Context context, String data) {
        if (StringUtils.isBlank(data)) {
            return;
        }
        final String eid;
        try {
            eid = new JSONObject(data).getString("eid");
        } catch (Exception e) {
            return;
        }
        Variable.getMessageById(context, eid, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                messageClick(context, (Message) obj);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
