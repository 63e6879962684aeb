/*
 * Carries three lists of InsuranceDiscount entries, tiers 0, 1 and 2, together with alias
 * constants whose numeric suffixes match those tiers. It is a plain Serializable holder: getters
 * return the stored list references and setters replace them, with no copying or defaults.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class UserConfigDiscount implements Serializable {

    /**
     * The tier-2 constant has PARENT in its name, while its value keeps the same
     * INSURANCE_USER_DISCOUNT_n form as the other two.
     */
    public static final String ALIAS_INSURANCE_USER_DISCOUNT_0 = "INSURANCE_USER_DISCOUNT_0";
    public static final String ALIAS_INSURANCE_USER_DISCOUNT_1 = "INSURANCE_USER_DISCOUNT_1";
    public static final String ALIAS_PARENT_INSURANCE_USER_DISCOUNT_2 = "INSURANCE_USER_DISCOUNT_2";

    /**
     * Each list stays null until set. The fields are declared in the order 2, 1, 0, and toString
     * prints them in that order.
     */
    private List<InsuranceDiscount> user_discount_2;
    private List<InsuranceDiscount> user_discount_1;
    private List<InsuranceDiscount> user_discount_0;



    public List<InsuranceDiscount> getUser_discount_2() {
        return user_discount_2;
    }

    public void setUser_discount_2(List<InsuranceDiscount> user_discount_2) {
        this.user_discount_2 = user_discount_2;
    }

    public List<InsuranceDiscount> getUser_discount_1() {
        return user_discount_1;
    }

    public void setUser_discount_1(List<InsuranceDiscount> user_discount_1) {
        this.user_discount_1 = user_discount_1;
    }

    public List<InsuranceDiscount> getUser_discount_0() {
        return user_discount_0;
    }

    public void setUser_discount_0(List<InsuranceDiscount> user_discount_0) {
        this.user_discount_0 = user_discount_0;
    }

    @Override
    public String toString() {
        return "UserDiscount{" +
                "user_discount_2=" + user_discount_2 +
                ", user_discount_1=" + user_discount_1 +
                ", user_discount_0=" + user_discount_0 +
                '}';
    }
}
