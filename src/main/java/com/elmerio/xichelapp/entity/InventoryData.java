/*
 * Wraps a single title string in a serializable object, which is null until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InventoryData implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
