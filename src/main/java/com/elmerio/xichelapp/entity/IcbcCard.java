/*
 * Wraps a single card number, kept as a String so leading zeros survive.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class IcbcCard implements Serializable {

    private String card_num;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }
}
