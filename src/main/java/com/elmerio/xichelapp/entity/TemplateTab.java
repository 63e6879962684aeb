/*
 * Describes one template tab by id, name, alias, priority, status, name_by and is_rec, with plain
 * accessors and a toString that quotes the string fields. It is Serializable and declares two
 * alias constants.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class TemplateTab implements Serializable {

    /**
     * Two fixed alias strings. Nothing in this class uses them, and the alias field holds whatever
     * string is set, so a tab carries one of these aliases only if its alias equals this exact
     * text.
     */
    public static final String ALIAS_NEW_UER_TO_AWARD = "new_uer_to_award";
    public static final String ALIAS_ZHONGSHAN_PICC_TO_AWARD = "zhongshan_renbao_to_award";

    private String _id;
    private String name;
    private String alias;
    /**
     * Stored as an int with no ordering or bounds applied here. Any sorting by priority happens
     * outside this class.
     */
    private int priority;
    private int status;
    private String name_by;
    private int is_rec;
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName_by() {
        return name_by;
    }

    public void setName_by(String name_by) {
        this.name_by = name_by;
    }

    public int getIs_rec() {
        return is_rec;
    }

    public void setIs_rec(int is_rec) {
        this.is_rec = is_rec;
    }

    /**
     * String fields print inside single quotes, so a null string shows as 'null' and an empty one
     * as ''.
     */
    @Override
    public String toString() {
        return "TemplateTab{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", priority=" + priority +
                ", status=" + status +
                ", name_by='" + name_by + '\'' +
                ", is_rec=" + is_rec +
                '}';
    }
}
