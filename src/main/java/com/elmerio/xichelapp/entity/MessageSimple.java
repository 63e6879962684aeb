/*
 * Carries an unread count alongside a list of messages; both setters return this so they chain,
 * e.g. new MessageSimple().setUnread_cnt(3).setMessages(list).
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageSimple implements Serializable {

    /**
     * Kept apart from messages: nothing here keeps it equal to the list's size or to any count
     * taken from it.
     */
    private int unread_cnt;
    private ArrayList<Message> messages;

    @Override
    public String toString() {
        return "MessageSimple{" +
                "unread_cnt=" + unread_cnt +
                ", messages=" + messages +
                '}';
    }

    public int getUnread_cnt() {
        return unread_cnt;
    }

    public MessageSimple setUnread_cnt(int unread_cnt) {
        this.unread_cnt = unread_cnt;
        return this;
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public MessageSimple setMessages(ArrayList<Message> messages) {
        this.messages = messages;
        return this;
    }
}
