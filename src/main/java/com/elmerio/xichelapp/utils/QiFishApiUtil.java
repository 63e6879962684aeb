package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.Intent;

import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Shop;

/**
 * The online customer-service chat. The chat service's SDK is not part of this build, so this is a
 * plain stand-in: it keeps who the shop is, and opening the chat tells the user it is not
 * available. A notification intent of the chat is recognised by its "qiyu_chat" extra.
 */
public class QiFishApiUtil {
    private static Context appContext;
    private static String userId;
    private static String userName;

    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Takes the signed-in shop as the chat's user. */
    public static void initUserInfo() {
        Shop shop = Variable.getShop();
        if (shop != null) {
            userId = shop.get_id();
            userName = shop.getName();
        }
    }

    public static void logout() {
        userId = null;
        userName = null;
    }

    public static void launchChatRoom(Context context, String source, String title) {
        ToastUtil.showShort(context, title + "暂不可用");
    }

    /** True when the intent came from a chat notification; then the chat is opened. */
    public static boolean parseIntent(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("qiyu_chat")) {
            return false;
        }
        launchChatRoom(context, "", "联系客服");
        intent.removeExtra("qiyu_chat");
        return true;
    }
}
