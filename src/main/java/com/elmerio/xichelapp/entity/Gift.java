/*
 * Holds one gift option (alias, title, icon, quantity, a mandatory value stored as int, a count
 * and a selected flag) and supports clone() so a copy can change count or selected without
 * touching the original.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Gift implements Serializable, Cloneable {

    private String alias;
    private String title;
    private String icon;
    private int quantity;
    private int is_mandatory;
    private int count;
    private boolean selected;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getIs_mandatory() {
        return is_mandatory;
    }

    public void setIs_mandatory(int is_mandatory) {
        this.is_mandatory = is_mandatory;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Object.clone copies field by field; every field is a String or a primitive, so the copy
     * shares no mutable state. The class implements Cloneable, so CloneNotSupportedException
     * cannot occur; the catch exists only because the checked exception must be handled.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
