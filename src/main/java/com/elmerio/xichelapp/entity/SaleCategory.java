/*
 * Holds a name with a float price and a selected flag that can be changed after the object is
 * made.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class SaleCategory implements Serializable {

    private String name;
    private float price;
    /**
     * Defaults to false until setSelected(true) is called.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
