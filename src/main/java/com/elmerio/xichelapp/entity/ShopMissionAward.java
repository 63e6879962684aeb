/*
 * Holds one award entry: a string id, award name, remark, month and url, an int level and status,
 * and a Created value.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopMissionAward implements Serializable {

    private String _id;
    private String award_name;
    private String remark;
    /**
     * Kept as a String and never parsed, so any text is accepted and comparing months is left to
     * the caller.
     */
    private String month;
    /**
     * level and status are ints with no range check; both read 0 until set.
     */
    private int level;
    private int status;
    private String url;
    /**
     * null until setCreated is called.
     */
    private Created created;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAward_name() {
        return award_name;
    }

    public void setAward_name(String award_name) {
        this.award_name = award_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
