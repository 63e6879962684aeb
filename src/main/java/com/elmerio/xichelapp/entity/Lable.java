/*
 * Holds a title, a description and a selected flag as a serializable bean. selected starts false,
 * and each getter returns exactly what its setter stored.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Lable implements Serializable {

    private String title;
    private String description;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
