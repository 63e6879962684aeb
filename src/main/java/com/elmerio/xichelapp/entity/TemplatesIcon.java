/*
 * Serializable holder for one tile offered on the business grid, pairing a name and an int
 * position with a numeric icon id, a thumbnail URL and its Templates object; it holds no logic.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A tile offered on the shop's business grid before it is laid out: name, icon, event code, template.
 */
public class TemplatesIcon implements Serializable {

    private String name;
    private int position;
    /**
     * The numeric icon id and the thumbnail URL sit side by side, and this class does not choose
     * between them.
     */
    private int icon_id;
    private String thumb_url;
    private Templates templates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public Templates getTemplates() {
        return templates;
    }

    public void setTemplates(Templates templates) {
        this.templates = templates;
    }
}
