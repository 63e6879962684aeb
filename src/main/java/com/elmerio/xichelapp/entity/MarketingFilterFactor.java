/*
 * Holds one filter factor as a serializable bean: an _id, an alias, a display title and an int
 * value, with no logic of its own.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MarketingFilterFactor implements Serializable {

    private String _id;
    private String alias;
    private String title;
    /**
     * value is a plain int that reads 0 until set.
     */
    private int value;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
