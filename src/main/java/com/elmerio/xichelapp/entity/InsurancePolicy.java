/*
 * Holds the terms of an insurance policy: its name and alias, several float rebate and discount
 * amounts, explanatory text, an order rule, a deduction total and two long time values. Every
 * field has a getter and setter that store the value unchanged, and toString prints all twelve
 * fields. No method here compares, sums or checks any of them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Fields are only primitives and Strings, so the serialized form depends on no other class of this
 * package.
 */
public class InsurancePolicy implements Serializable {

    /**
     * 政策名
     */
    private String name;
    /**
     * 政策简称
     */
    private String alias;
    /**
     * 返利
     */
    private float shop_tax_discount;
    /**
     * Stored and returned exactly as given, the same as shop_tax_discount above it; no method here
     * relates the two values.
     */
    private float shop_force_discount;
    /**
     * 开单未发返利
     */
    private float insurance_shop_discount_0;
    /**
     * 领取礼包已成功扣款未发返利
     */
    private float insurance_shop_discount_1;
    /**
     * 返利已发
     */
    private float insurance_shop_discount_2;
    /**
     * 政策说明
     */
    private String policy_explain;
    /**
     * 下单规则
     */
    private String order_rule;
    /**
     * 抵扣券总额
     */
    private float hd_deduction_discount_2;

    /**
     * 有效期
     */
    private long valid_date;
    /**
     * 此时间后默认为新政策
     */
    private long time;

    /**
     * Leaves the floats at 0.0f, the two longs at 0 and the four strings at null.
     */
    public InsurancePolicy() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public float getShop_tax_discount() {
        return shop_tax_discount;
    }

    public void setShop_tax_discount(float shop_tax_discount) {
        this.shop_tax_discount = shop_tax_discount;
    }

    public float getShop_force_discount() {
        return shop_force_discount;
    }

    public void setShop_force_discount(float shop_force_discount) {
        this.shop_force_discount = shop_force_discount;
    }

    public float getInsurance_shop_discount_0() {
        return insurance_shop_discount_0;
    }

    public void setInsurance_shop_discount_0(float insurance_shop_discount_0) {
        this.insurance_shop_discount_0 = insurance_shop_discount_0;
    }

    public float getInsurance_shop_discount_1() {
        return insurance_shop_discount_1;
    }

    public void setInsurance_shop_discount_1(float insurance_shop_discount_1) {
        this.insurance_shop_discount_1 = insurance_shop_discount_1;
    }

    public float getInsurance_shop_discount_2() {
        return insurance_shop_discount_2;
    }

    public void setInsurance_shop_discount_2(float insurance_shop_discount_2) {
        this.insurance_shop_discount_2 = insurance_shop_discount_2;
    }

    public String getPolicy_explain() {
        return policy_explain;
    }

    public void setPolicy_explain(String policy_explain) {
        this.policy_explain = policy_explain;
    }

    public String getOrder_rule() {
        return order_rule;
    }

    public void setOrder_rule(String order_rule) {
        this.order_rule = order_rule;
    }

    public float getHd_deduction_discount_2() {
        return hd_deduction_discount_2;
    }

    public void setHd_deduction_discount_2(float hd_deduction_discount_2) {
        this.hd_deduction_discount_2 = hd_deduction_discount_2;
    }

    /**
     * valid_date and time are raw longs with no unit fixed here; code comparing them with a clock
     * value must use the same unit as the code that set them.
     */
    public long getValid_date() {
        return valid_date;
    }

    public void setValid_date(long valid_date) {
        this.valid_date = valid_date;
    }

    /**
     * Nothing in this class compares time with any other value, so any cutoff it marks has to be
     * applied by the code that reads it.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Strings are quoted and numbers printed bare; float fields appear in Java's float form, so a
     * rebate of five prints as 5.0.
     */
    @Override
    public String toString() {
        return "InsurancePolicy{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", shop_tax_discount=" + shop_tax_discount +
                ", shop_force_discount=" + shop_force_discount +
                ", insurance_shop_discount_0=" + insurance_shop_discount_0 +
                ", insurance_shop_discount_1=" + insurance_shop_discount_1 +
                ", insurance_shop_discount_2=" + insurance_shop_discount_2 +
                ", policy_explain='" + policy_explain + '\'' +
                ", order_rule='" + order_rule + '\'' +
                ", hd_deduction_discount_2=" + hd_deduction_discount_2 +
                ", valid_date=" + valid_date +
                ", time=" + time +
                '}';
    }
}
