/*
 * Serializable wrapper that holds two ShopBusinessDaily snapshots, data and history_data, each set
 * and read on its own.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopDailyResult implements Serializable {

    private ShopBusinessDaily data;
    private ShopBusinessDaily history_data;


    public ShopBusinessDaily getData() {
        return data;
    }

    public void setData(ShopBusinessDaily data) {
        this.data = data;
    }

    public ShopBusinessDaily getHistory_data() {
        return history_data;
    }

    public void setHistory_data(ShopBusinessDaily history_data) {
        this.history_data = history_data;
    }

    @Override
    public String toString() {
        // ShopBusinessDaily does not override toString, so each snapshot prints as its class name
        // and a hash code, not its counters. A null snapshot prints as "null".
        return "ShopDailyResult{" +
                "data=" + data +
                ", history_data=" + history_data +
                '}';
    }
}
