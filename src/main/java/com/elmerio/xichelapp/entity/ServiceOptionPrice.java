/*
 * Holds a named price with an original and a sale float price and a total flag; the class never
 * compares or computes the two prices.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ServiceOptionPrice implements Serializable {

    private String name;
    private float originalPrice;
    private float salePrice;
    /**
     * A boolean, so it is false unless setTotal(true) is called.
     */
    private boolean total;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }
}
