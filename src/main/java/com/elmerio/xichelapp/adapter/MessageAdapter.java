package com.elmerio.xichelapp.adapter;

import android.content.Context;

import com.elmerio.xichelapp.entity.Message;

import java.util.ArrayList;

/**
 * The message list of the older message screen, the same adapter as adapter3.MessageAdapter under
 * the name that screen imports.
 */
public class MessageAdapter extends com.elmerio.xichelapp.adapter3.MessageAdapter {

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        super(context, messages);
    }
}
