/*
 * Holds one selectable entry: a string id and name, four int codes (position, type, status,
 * selectType) and a unit string, each set and read through plain accessors with no checks.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class SelectBean implements Serializable {

    private String _id;
    private String name;
    /**
     * All four int fields default to 0 when never set, so a 0 here cannot be told apart from a
     * value that was not given.
     */
    private int position;
    private int type;
    private int status;
    private int selectType;
    private String unit;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
