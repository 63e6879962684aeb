/*
 * Serializable holder for one choice in a trade-type selection: the type text, its position and an
 * int isCheck flag, each stored as given with no check of its range.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class TradeTypeSelect implements Serializable {

    private String type;
    private int position;
    private int isCheck;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
