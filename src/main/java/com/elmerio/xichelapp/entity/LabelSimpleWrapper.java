/*
 * Carries a label as a serializable bean: two identifiers, a name, int status and is_system
 * values, and a selected flag.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class LabelSimpleWrapper implements Serializable {

    private String _id;
    /**
     * _id and id are independent fields, and setting one does not fill the other.
     */
    private String id;
    private String name;
    private int status;
    private int is_system;
    /**
     * selected defaults to false, and nothing in this class changes it, so it reflects only what
     * callers set.
     */
    private boolean selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_system() {
        return is_system;
    }

    public void setIs_system(int is_system) {
        this.is_system = is_system;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
