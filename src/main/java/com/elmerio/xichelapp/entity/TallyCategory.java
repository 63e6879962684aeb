/*
 * Plain serializable holder for one category of the income and expense book, with an id, a name,
 * an alias, a remark, an int edit flag and a long time; it has no logic, so each getter returns
 * its field as stored and each setter overwrites it.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A category of the income and expense book (is_edit 1: the shop may edit it).
 */
public class TallyCategory implements Serializable {

    private String _id;
    private String name;
    private String alias;
    private String remark;
    private int is_edit;
    private long time;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_edit() {
        return is_edit;
    }

    public void setIs_edit(int is_edit) {
        this.is_edit = is_edit;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
