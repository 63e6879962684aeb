/*
 * One pricing rule: a type string, an integer min_value to max_value span, a price, a
 * channel_price, and the Product_item the rule refers to.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PriceRules implements Serializable {

    private String type;
    /**
     * No check keeps min_value at or below max_value, and this class does not settle whether the
     * bounds are inclusive.
     */
    private int min_value;
    private int max_value;
    /**
     * Two float prices side by side. Float rounding applies, so test them for equality with a
     * tolerance rather than ==.
     */
    private float price;
    private float channel_price;
    /**
     * Null until set, so check it before reading through it.
     */
    private Product_item product_item;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMin_value() {
        return min_value;
    }

    public void setMin_value(int min_value) {
        this.min_value = min_value;
    }

    public int getMax_value() {
        return max_value;
    }

    public void setMax_value(int max_value) {
        this.max_value = max_value;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getChannel_price() {
        return channel_price;
    }

    public void setChannel_price(float channel_price) {
        this.channel_price = channel_price;
    }

    public Product_item getProduct_item() {
        return product_item;
    }

    public void setProduct_item(Product_item product_item) {
        this.product_item = product_item;
    }
}
