/*
 * Holds a long date, a list of ServiceTimeSection entries, an int status and a selected flag.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class ServiceTime implements Serializable {

    private long date;
    /**
     * getSections returns the stored list itself, so adding to it changes this object; it is null
     * until setSections is called.
     */
    private List<ServiceTimeSection> sections;
    private int status;
    private boolean selected;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<ServiceTimeSection> getSections() {
        return sections;
    }

    public void setSections(List<ServiceTimeSection> sections) {
        this.sections = sections;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
