/*
 * Describes one media item: its URL, an int type, a first-frame URL, a brief text and an int
 * priority, each with a plain getter and setter.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Image implements Serializable {

    private String url;
    private int type;
    /**
     * first_frame_url is separate from url and is not derived from it here; it stays null unless
     * set.
     */
    private String first_frame_url;
    private String brief;
    private int priority;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirst_frame_url() {
        return first_frame_url;
    }

    public void setFirst_frame_url(String first_frame_url) {
        this.first_frame_url = first_frame_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
