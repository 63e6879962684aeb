/*
 * Holds one option as an alias, a name and an int value, read and set through plain accessors.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DriveAccidentOption implements Serializable {

    private String alias;
    private String name;
    /**
     * Defaults to 0 when unset, so an explicit 0 cannot be told apart from a missing value.
     */
    private int value;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
