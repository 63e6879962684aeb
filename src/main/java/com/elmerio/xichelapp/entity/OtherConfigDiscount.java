/*
 * Serializable container for three lists of InsuranceDiscount, distinguished by the suffixes 2, 1
 * and 0, with plain accessors and a toString that prints each list.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class OtherConfigDiscount implements Serializable {
    /**
     * Fields have package access, so classes in this package can read them directly as well as
     * through the getters. Each setter stores the list reference it receives.
     */
    List<InsuranceDiscount> jia_yi_xian_discount_2;//加意险
    List<InsuranceDiscount> jia_yi_xian_discount_1;
    List<InsuranceDiscount> jia_yi_xian_discount_0;

    public List<InsuranceDiscount> getJia_yi_xian_discount_2() {
        return jia_yi_xian_discount_2;
    }

    public void setJia_yi_xian_discount_2(List<InsuranceDiscount> jia_yi_xian_discount_2) {
        this.jia_yi_xian_discount_2 = jia_yi_xian_discount_2;
    }

    public List<InsuranceDiscount> getJia_yi_xian_discount_1() {
        return jia_yi_xian_discount_1;
    }

    public void setJia_yi_xian_discount_1(List<InsuranceDiscount> jia_yi_xian_discount_1) {
        this.jia_yi_xian_discount_1 = jia_yi_xian_discount_1;
    }

    public List<InsuranceDiscount> getJia_yi_xian_discount_0() {
        return jia_yi_xian_discount_0;
    }

    public void setJia_yi_xian_discount_0(List<InsuranceDiscount> jia_yi_xian_discount_0) {
        this.jia_yi_xian_discount_0 = jia_yi_xian_discount_0;
    }

    /**
     * Each list prints through List.toString, which calls every InsuranceDiscount's own toString.
     */
    @Override
    public String toString() {
        return "OtherConfigDiscount{" +
                "jia_yi_xian_discount_2=" + jia_yi_xian_discount_2 +
                ", jia_yi_xian_discount_1=" + jia_yi_xian_discount_1 +
                ", jia_yi_xian_discount_0=" + jia_yi_xian_discount_0 +
                '}';
    }
}
