/*
 * Bundles an int rt, a list of UserAuto entries and one RebateCoupon into a Serializable object
 * with plain accessors and a toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class EquityPiccBean implements Serializable{
    private int rt;
    private List<UserAuto> user_autos;
    private RebateCoupon rebate_coupon;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Adding to the returned list
     * changes this object's content.
     */
    public List<UserAuto> getUser_autos() {
        return user_autos;
    }

    public void setUser_autos(List<UserAuto> user_autos) {
        this.user_autos = user_autos;
    }

    public RebateCoupon getRebate_coupon() {
        return rebate_coupon;
    }

    public void setRebate_coupon(RebateCoupon rebate_coupon) {
        this.rebate_coupon = rebate_coupon;
    }

    /**
     * Nested values print through their own toString, so a long user_autos list makes this string
     * long.
     */
    @Override
    public String toString() {
        return "EquityPiccBean{" +
                "rt=" + rt +
                ", user_autos=" + user_autos +
                ", rebate_coupon=" + rebate_coupon +
                '}';
    }
}
