/*
 * Describes one promotion entry by a name, an eventType code and a resId.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionConfig implements Serializable {

    private String name;
    private int eventType;
    /**
     * eventType and resId are ints; both read 0 until set, the same as an explicit 0.
     */
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
