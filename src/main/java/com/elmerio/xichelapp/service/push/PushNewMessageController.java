/*
 * Keeps one shared controller that shows a marketing push dialog, dismissing the dialog it showed
 * before so at most one of its dialogs stays open.
 */
package com.elmerio.xichelapp.service.push;

import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.utils.DialogUtil;

public class PushNewMessageController {
    private Dialog mDialog;

    private PushNewMessageController() {}

    public static PushNewMessageController getInstance() {
        return NewMsgControllerHolder.sInstance;
    }

    public void controlMarketingMsg(Context context, int data, int targetType) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Both ints are passed to the dialog builder as decimal strings. The new dialog is kept in
        // mDialog so the next call can dismiss it.
        mDialog = DialogUtil.marketingPush(context, String.valueOf(data) , String.valueOf(targetType));
        mDialog.show();
        VdsAgent.showDialog(mDialog);
    }


    private static class NewMsgControllerHolder {
        private static PushNewMessageController sInstance = new PushNewMessageController();
    }
}
