/*
 * The display name and int icon are fixed at construction, while the route id, icon URL, title,
 * content and url are filled in later through setters. The int icon and the string icon URL are
 * two separate fields, and nothing here chooses between them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A way of sharing offered on the share board: its name and icon, and the route id ("wx", "qr" or "sms") with what it shares.
 */
public class ShareEntity implements Serializable {

    private String routId;
    private String routName;
    /**
     * An int, so it holds 0 if the constructor is given 0.
     */
    private int iconRes;
    private String iconUrl;
    private String title;
    private String content;
    private String url;

    public String getRoutId() {
        return routId;
    }

    public void setRoutId(String routId) {
        this.routId = routId;
    }

    public String getRoutName() {
        return routName;
    }

    public void setRoutName(String routName) {
        this.routName = routName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Because this constructor is declared, the class has no no-argument constructor. Every
     * instance starts with routName and iconRes set and the other five string fields null.
     */
    public ShareEntity(String routName, int iconRes) {
        this.routName = routName;
        this.iconRes = iconRes;
    }
}
