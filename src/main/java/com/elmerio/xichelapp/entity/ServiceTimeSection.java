/*
 * Serializable description of one named time section, with an id, an int status, a start and an
 * end time each split into hour and minute ints, an int duration, a selection flag and a
 * Categorie. The class does no computation. Each field is set and read through its own accessor,
 * and toString prints every field.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ServiceTimeSection implements Serializable {
    private String _id;
    private String section_name;
    private int status;
    /**
     * Start and end are kept as separate hour and minute ints with no range check. For example,
     * 8:30 is stored as section_start_hour = 8 and section_start_minute = 30, and an hour of 25
     * would be accepted unchanged.
     */
    private int section_start_hour;
    private int section_start_minute;
    private int section_end_hour;
    private int section_end_minute;
    /**
     * Stored on its own and never computed from the start and end fields, so nothing here keeps it
     * consistent with them.
     */
    private int duration;
    /**
     * Primitive boolean, so it is false until setSelected(true) is called.
     */
    private boolean selected;
    private Categorie category;

    @Override
    public String toString() {
        // The printed order puts status before section_name, unlike the field order. The category
        // is printed through its own toString, and a null category prints as "null".
        return "ServiceTimeSection{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", section_name='" + section_name + '\'' +
                ", section_start_hour=" + section_start_hour +
                ", section_start_minute=" + section_start_minute +
                ", section_end_hour=" + section_end_hour +
                ", section_end_minute=" + section_end_minute +
                ", duration=" + duration +
                ", selected=" + selected +
                ", category=" + category +
                '}';
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSection_start_hour() {
        return section_start_hour;
    }

    public void setSection_start_hour(int section_start_hour) {
        this.section_start_hour = section_start_hour;
    }

    public int getSection_start_minute() {
        return section_start_minute;
    }

    public void setSection_start_minute(int section_start_minute) {
        this.section_start_minute = section_start_minute;
    }

    public int getSection_end_hour() {
        return section_end_hour;
    }

    public void setSection_end_hour(int section_end_hour) {
        this.section_end_hour = section_end_hour;
    }

    public int getSection_end_minute() {
        return section_end_minute;
    }

    public void setSection_end_minute(int section_end_minute) {
        this.section_end_minute = section_end_minute;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Categorie getCategory() {
        return category;
    }

    public void setCategory(Categorie category) {
        this.category = category;
    }
}
