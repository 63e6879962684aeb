/*
 * Carries a card's remaining value and its remaining count of times or days as two ints.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class CardRenewal  implements Serializable {

    /**
       * 剩余价值
     */
    private int surplus_price=-1;

    /**
     * 剩余次数或天数
     */
    private int surplus_times=-1;

    /**
     * 剩余价值
     */
    public int getSurplus_price() {
        return surplus_price;
    }

    /**
     * Both fields start at -1 rather than 0, so -1 marks a value never set; any int, including -1
     * itself, is accepted here.
     */
    public void setSurplus_price(int surplus_price) {
        this.surplus_price = surplus_price;
    }

    /**
     * 剩余次数或天数
     */
    public int getSurplus_times() {
        return surplus_times;
    }

    /**
     * Accepts any int unchanged; nothing ties it to surplus_price.
     */
    public void setSurplus_times(int surplus_times) {
        this.surplus_times = surplus_times;
    }

    @Override
    public String toString() {
        return "CardRenewal{" +
                "surplus_price=" + surplus_price +
                ", surplus_times=" + surplus_times +
                '}';
    }
}
