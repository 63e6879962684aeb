/*
 * Holds one tile's values as a plain serializable bean; it does no work itself and returns only
 * what callers set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * One tile of the shop's business grid: its title, icon, event code and, for an order template tile, the template.
 */
public class InventoryItemData implements Serializable {

    private String name;
    /**
     * resId is an int and thumb_url a string, so both can be set on the same tile; the class does
     * not choose between them.
     */
    private int resId;
    private String thumb_url;
    /**
     * eventType is a raw int code with no named values here, and it reads 0 until set.
     */
    private int eventType;
    private Templates templates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public Templates getTemplates() {
        return templates;
    }

    public void setTemplates(Templates templates) {
        this.templates = templates;
    }
}
