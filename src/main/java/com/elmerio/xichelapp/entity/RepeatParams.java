/*
 * Serializable holder for two floats, least_price and value, with plain accessors and a toString
 * that prints both.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class RepeatParams implements Serializable {
    /**
     * A float defaults to 0 until set, so a zero here cannot be told apart from a value that was
     * never assigned.
     */
    private float least_price;
    private float value;

    @Override
    public String toString() {
        return "RepeatParams{" +
                "least_price=" + least_price +
                ", value=" + value +
                '}';
    }

    public float getLeast_price() {
        return least_price;
    }

    public void setLeast_price(float least_price) {
        this.least_price = least_price;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
