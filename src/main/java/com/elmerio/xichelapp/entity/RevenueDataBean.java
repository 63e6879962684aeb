/*
 * Gives one report row a title, a time string and the RevenueDataContentData that holds its
 * figure.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RevenueDataBean implements Serializable {

    private String title;
    private String time;
    /**
     * Null until set, so code reading a figure through it must check it first.
     */
    private RevenueDataContentData contentData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public RevenueDataContentData getContentData() {
        return contentData;
    }

    public void setContentData(RevenueDataContentData contentData) {
        this.contentData = contentData;
    }
}
