/*
 * Holds a category name with an int type code, which reads 0 until setType is called.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class StockCategory implements Serializable {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
