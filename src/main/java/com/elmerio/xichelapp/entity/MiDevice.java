/*
 * Holds two integer fields for a device, both 0 until set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MiDevice implements Serializable {

    private int type;
    /**
     * The snake_case name carries into getIs_support and setIs_support. It is an int rather than a
     * boolean, so values other than 0 and 1 can be stored.
     */
    private int is_support;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_support() {
        return is_support;
    }

    public void setIs_support(int is_support) {
        this.is_support = is_support;
    }
}
