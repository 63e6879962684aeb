/*
 * Holds two counts, total and increase, as ints starting at 0; no logic links them, so increase is
 * never added into total.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CardUser  implements Serializable {

    private int total;
    private int increase;

    @Override
    public String toString() {
        return "CardUser{" +
                "total=" + total +
                ", increase=" + increase +
                '}';
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }
}
