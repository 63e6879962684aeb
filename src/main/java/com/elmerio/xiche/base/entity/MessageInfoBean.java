package com.elmerio.xiche.base.entity;

import java.io.Serializable;

public class MessageInfoBean implements Serializable {

    private int display_category;
    private int total;
    private MessageModuleBean message;

    public int getDisplay_category() {
        return display_category;
    }

    public void setDisplay_category(int display_category) {
        this.display_category = display_category;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MessageModuleBean getMessage() {
        return message;
    }

    public void setMessage(MessageModuleBean message) {
        this.message = message;
    }
}
