/*
 * Serializable container for three separate lists of InsuranceDiscount, numbered 2, 1 and 0,
 * together with public alias string constants. No method in this class reads the constants or
 * links them to the lists.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopConfigDiscount implements Serializable {
    /**
     * Public alias constants. Their values mix upper-case and lower-case styles, so any comparison
     * with them must match the exact case.
     */
    public final static String ALIAS_SHOP_FORCE_DISCOUNT = "INSURANCE_SHOP_FORCE_DISCOUNT";
    public final static String ALIAS_USER_FORCE_DISCOUNT = "INSURANCE_USER_FORCE_DISCOUNT";
    public final static String ALIAS_SHOP_JIA_YI_XIAN_DISCOUNT = "shop_jia_yi_xian_discount";
    public final static String ALIAS_USER_JIA_YI_XIAN_DISCOUNT = "user_jia_yi_xian_discount";
    public final static String ALIAS_OTHER_DISCOUNT = "fake_other_discount";
    public final static String ALIAS_SHOP_DISCOUNT_0 = "INSURANCE_SHOP_DISCOUNT_0";
    public final static String ALIAS_PARENT_SHOP_DISCOUNT_2 = "INSURANCE_SHOP_DISCOUNT_2";
    public final static String ALIAS_HD_DEDUCTION_DISCOUNT_2 = "HD_DEDUCTION_DISCOUNT_2";
    public final static String ALIAS_SHOP_DISCOUNT_1 = "INSURANCE_SHOP_DISCOUNT_1";


    /**
     * None of the three lists is initialised, so each one stays null until its setter is called,
     * and callers must check for null before iterating.
     */
    private List<InsuranceDiscount> shop_discount_2;
    private List<InsuranceDiscount> shop_discount_1;
    private List<InsuranceDiscount> shop_discount_0;

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<InsuranceDiscount> getShop_discount_2() {
        return shop_discount_2;
    }

    public void setShop_discount_2(List<InsuranceDiscount> shop_discount_2) {
        this.shop_discount_2 = shop_discount_2;
    }

    public List<InsuranceDiscount> getShop_discount_1() {
        return shop_discount_1;
    }

    public void setShop_discount_1(List<InsuranceDiscount> shop_discount_1) {
        this.shop_discount_1 = shop_discount_1;
    }

    public List<InsuranceDiscount> getShop_discount_0() {
        return shop_discount_0;
    }

    public void setShop_discount_0(List<InsuranceDiscount> shop_discount_0) {
        this.shop_discount_0 = shop_discount_0;
    }

    @Override
    public String toString() {
        // The printed prefix is "ShopDiscount", not the class name, so a text search in logs has
        // to use that prefix.
        return "ShopDiscount{" +
                "shop_discount_2=" + shop_discount_2 +
                ", shop_discount_1=" + shop_discount_1 +
                ", shop_discount_0=" + shop_discount_0 +
                '}';
    }
}
