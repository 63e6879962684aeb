package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * One line of an order's price details: a name, its value text and the value's colour (a colour resource id).
 */
public class OrderPriceView implements Serializable {

    private String name;
    private String value;
    private int color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public OrderPriceView(String name, String value, int color) {
        this.name = name;
        this.value = value;
        this.color = color;
    }
}
