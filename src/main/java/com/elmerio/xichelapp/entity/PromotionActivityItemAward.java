/*
 * Wraps a single description text as one award of an activity item; its only constructor takes
 * that text, so every instance is created with a value, which may still be null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PromotionActivityItemAward implements Serializable {

    private String describe;

    public PromotionActivityItemAward(String describe){
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "PromotionActivityItemAward{" +
                "describe='" + describe + '\'' +
                '}';
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
