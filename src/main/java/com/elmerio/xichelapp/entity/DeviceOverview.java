/*
 * Holds one summary row, a numeric type with its name and a count, through plain accessors;
 * Serializable so it can be passed whole.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DeviceOverview implements Serializable {

    private int type;
    private String name;
    /**
     * Defaults to 0 when unset.
     */
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
