/*
 * Stores a minimum and maximum price as ints with no check between them; both read 0 until set,
 * and instances are Java-serializable.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PurchasePrice implements Serializable {
    private int min_prices;
    private int max_prices;

    public int getMin_prices() {
        return min_prices;
    }

    public void setMin_prices(int min_prices) {
        this.min_prices = min_prices;
    }

    public int getMax_prices() {
        return max_prices;
    }

    public void setMax_prices(int max_prices) {
        this.max_prices = max_prices;
    }
}
