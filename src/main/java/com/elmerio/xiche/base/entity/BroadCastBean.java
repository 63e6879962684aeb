package com.elmerio.xiche.base.entity;

import java.io.Serializable;

/**
 * One row of the voice broadcast settings: a switch, with an optional group title above it.
 */
public class BroadCastBean implements Serializable {

    private int id;
    private String title;
    private String showTitle;
    private boolean show;
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
