/*
 * Holds one insurance strategy as a serializable value object: a name and alias, six groups of
 * numeric settings each split into tiers suffixed _0, _1 and _2, and two free-text strings.
 * Nothing is computed; values enter through the eight-argument constructor or the setters and
 * leave through the getters and toString. Fields the constructor does not take start at 0 or null.
 * Setters from setService_number_0 onward return this so they can be chained, while the earlier
 * setters return void. The service-number group also gives each tier an _a and a _b count.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * 保险策略
 */
public class InsuranceStrategy implements Serializable{

    /**
     * Set by the eight-argument constructor or by setName and setAlias; toString wraps each in
     * single quotes, so a null value prints as 'null'.
     */
    private String name;
    private String alias;

    // 保险用户折扣
    private float insurance_user_discount_0;
    private float insurance_user_discount_1;
    private float insurance_user_discount_2;
    // 保险商户折扣
    private float insurance_shop_discount_0;
    private float insurance_shop_discount_1;
    private float insurance_shop_discount_2;
    // 洗车券返利
    private float user_rebate_0;
    private float user_rebate_1;
    private float user_rebate_2;
    // 给商户洗车券抵扣
    private float car_wash_card_ratio_0;
    private float car_wash_card_ratio_1;
    private float car_wash_card_ratio_2;

    // 施工返利次数
    private int service_number_0;
    private int service_number_1;
    private int service_number_2;
    /**
     * Besides its plain count each tier has an _a and a _b count; the constructor sets none of
     * these six, so they read 0 until setService_number_0_a through setService_number_2_b are
     * called.
     */
    private int service_number_0_a;
    private int service_number_0_b;
    private int service_number_1_a;
    private int service_number_1_b;
    private int service_number_2_a;
    private int service_number_2_b;

    // 核定抵扣折扣比例
    private int hd_deduction_discount_0;
    /**
     * The hd_deduction_discount tiers are ints while the discount, rebate and card-ratio tiers
     * above are floats, so a fraction such as 0.85 cannot be passed to their setters without an
     * explicit cast, and that cast turns it into 0.
     */
    private int hd_deduction_discount_1;
    private int hd_deduction_discount_2;

    /**
     * Neither string is taken by any constructor; both stay null until setOrder_rule or
     * setPolicy_explain is called.
     */
    private String order_rule;
    private String policy_explain;

    /**
     * Leaves every float at 0.0, every int at 0 and all four Strings at null; callers then fill it
     * through the setters.
     */
    public InsuranceStrategy() { }

    /**
     * Takes only name, alias, the three user_rebate tiers and the three service_number tiers, in
     * that order; e.g. new InsuranceStrategy("n", "a", 1.5f, 0f, 0f, 2, 0, 0) gives user_rebate_0
     * = 1.5 and service_number_0 = 2, while every discount, card ratio, _a/_b count and hd tier
     * stays 0 and order_rule and policy_explain stay null.
     */
    public InsuranceStrategy(String name, String alias, float user_rebate_0, float user_rebate_1, float user_rebate_2, int service_number_0, int service_number_1, int service_number_2) {
        this.name = name;
        this.alias = alias;
        this.user_rebate_0 = user_rebate_0;
        this.user_rebate_1 = user_rebate_1;
        this.user_rebate_2 = user_rebate_2;
        this.service_number_0 = service_number_0;
        this.service_number_1 = service_number_1;
        this.service_number_2 = service_number_2;
    }

    /**
     * Prints every field in declaration order, Strings single-quoted and numbers bare, so a fresh
     * float shows as 0.0 and a fresh int as 0; with only name set to A the output begins
     * InsuranceStrategy{name='A', alias='null', insurance_user_discount_0=0.0. A field added to
     * the class appears here only if it is added to this chain too.
     */
    @Override
    public String toString() {
        return "InsuranceStrategy{" +
                "name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", insurance_user_discount_0=" + insurance_user_discount_0 +
                ", insurance_user_discount_1=" + insurance_user_discount_1 +
                ", insurance_user_discount_2=" + insurance_user_discount_2 +
                ", insurance_shop_discount_0=" + insurance_shop_discount_0 +
                ", insurance_shop_discount_1=" + insurance_shop_discount_1 +
                ", insurance_shop_discount_2=" + insurance_shop_discount_2 +
                ", user_rebate_0=" + user_rebate_0 +
                ", user_rebate_1=" + user_rebate_1 +
                ", user_rebate_2=" + user_rebate_2 +
                ", car_wash_card_ratio_0=" + car_wash_card_ratio_0 +
                ", car_wash_card_ratio_1=" + car_wash_card_ratio_1 +
                ", car_wash_card_ratio_2=" + car_wash_card_ratio_2 +
                ", service_number_0=" + service_number_0 +
                ", service_number_1=" + service_number_1 +
                ", service_number_2=" + service_number_2 +
                ", service_number_0_a=" + service_number_0_a +
                ", service_number_0_b=" + service_number_0_b +
                ", service_number_1_a=" + service_number_1_a +
                ", service_number_1_b=" + service_number_1_b +
                ", service_number_2_a=" + service_number_2_a +
                ", service_number_2_b=" + service_number_2_b +
                ", hd_deduction_discount_0=" + hd_deduction_discount_0 +
                ", hd_deduction_discount_1=" + hd_deduction_discount_1 +
                ", hd_deduction_discount_2=" + hd_deduction_discount_2 +
                ", order_rule='" + order_rule + '\'' +
                ", policy_explain='" + policy_explain + '\'' +
                '}';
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

    /**
     * This float getter and setter, like the others down to setCar_wash_card_ratio_2, store and
     * return the value as given, accepting negatives and NaN, and the setters return void, so they
     * cannot be chained.
     */
    public float getInsurance_user_discount_0() {
        return insurance_user_discount_0;
    }

    public void setInsurance_user_discount_0(float insurance_user_discount_0) {
        this.insurance_user_discount_0 = insurance_user_discount_0;
    }

    public float getInsurance_user_discount_1() {
        return insurance_user_discount_1;
    }

    public void setInsurance_user_discount_1(float insurance_user_discount_1) {
        this.insurance_user_discount_1 = insurance_user_discount_1;
    }

    public float getInsurance_user_discount_2() {
        return insurance_user_discount_2;
    }

    public void setInsurance_user_discount_2(float insurance_user_discount_2) {
        this.insurance_user_discount_2 = insurance_user_discount_2;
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

    /**
     * The user_rebate tiers are the only float tiers the eight-argument constructor sets; the
     * insurance discount and card-ratio tiers stay 0.0 until their setters run.
     */
    public float getUser_rebate_0() {
        return user_rebate_0;
    }

    public void setUser_rebate_0(float user_rebate_0) {
        this.user_rebate_0 = user_rebate_0;
    }

    public float getUser_rebate_1() {
        return user_rebate_1;
    }

    public void setUser_rebate_1(float user_rebate_1) {
        this.user_rebate_1 = user_rebate_1;
    }

    public float getUser_rebate_2() {
        return user_rebate_2;
    }

    public void setUser_rebate_2(float user_rebate_2) {
        this.user_rebate_2 = user_rebate_2;
    }

    public float getCar_wash_card_ratio_0() {
        return car_wash_card_ratio_0;
    }

    public void setCar_wash_card_ratio_0(float car_wash_card_ratio_0) {
        this.car_wash_card_ratio_0 = car_wash_card_ratio_0;
    }

    public float getCar_wash_card_ratio_1() {
        return car_wash_card_ratio_1;
    }

    public void setCar_wash_card_ratio_1(float car_wash_card_ratio_1) {
        this.car_wash_card_ratio_1 = car_wash_card_ratio_1;
    }

    public float getCar_wash_card_ratio_2() {
        return car_wash_card_ratio_2;
    }

    public void setCar_wash_card_ratio_2(float car_wash_card_ratio_2) {
        this.car_wash_card_ratio_2 = car_wash_card_ratio_2;
    }

    /**
     * From setService_number_0 down every setter returns this, so calls chain, e.g.
     * s.setService_number_0(3).setService_number_0_a(1).setOrder_rule(r) sets three fields and
     * yields s.
     */
    public int getService_number_0() {
        return service_number_0;
    }

    public InsuranceStrategy setService_number_0(int service_number_0) {
        this.service_number_0 = service_number_0;
        return this;
    }

    public int getService_number_1() {
        return service_number_1;
    }

    public InsuranceStrategy setService_number_1(int service_number_1) {
        this.service_number_1 = service_number_1;
        return this;
    }

    public int getService_number_2() {
        return service_number_2;
    }

    public InsuranceStrategy setService_number_2(int service_number_2) {
        this.service_number_2 = service_number_2;
        return this;
    }

    public int getService_number_0_a() {
        return service_number_0_a;
    }

    public InsuranceStrategy setService_number_0_a(int service_number_0_a) {
        this.service_number_0_a = service_number_0_a;
        return this;
    }

    public int getService_number_0_b() {
        return service_number_0_b;
    }

    public InsuranceStrategy setService_number_0_b(int service_number_0_b) {
        this.service_number_0_b = service_number_0_b;
        return this;
    }

    public int getService_number_1_a() {
        return service_number_1_a;
    }

    public InsuranceStrategy setService_number_1_a(int service_number_1_a) {
        this.service_number_1_a = service_number_1_a;
        return this;
    }

    public int getService_number_1_b() {
        return service_number_1_b;
    }

    public InsuranceStrategy setService_number_1_b(int service_number_1_b) {
        this.service_number_1_b = service_number_1_b;
        return this;
    }

    public int getService_number_2_a() {
        return service_number_2_a;
    }

    public InsuranceStrategy setService_number_2_a(int service_number_2_a) {
        this.service_number_2_a = service_number_2_a;
        return this;
    }

    public int getService_number_2_b() {
        return service_number_2_b;
    }

    public InsuranceStrategy setService_number_2_b(int service_number_2_b) {
        this.service_number_2_b = service_number_2_b;
        return this;
    }

    /**
     * The int deduction tiers are stored and returned as given, with no range check, like the
     * service counts above.
     */
    public int getHd_deduction_discount_0() {
        return hd_deduction_discount_0;
    }

    public InsuranceStrategy setHd_deduction_discount_0(int hd_deduction_discount_0) {
        this.hd_deduction_discount_0 = hd_deduction_discount_0;
        return this;
    }

    public int getHd_deduction_discount_1() {
        return hd_deduction_discount_1;
    }

    public InsuranceStrategy setHd_deduction_discount_1(int hd_deduction_discount_1) {
        this.hd_deduction_discount_1 = hd_deduction_discount_1;
        return this;
    }

    public int getHd_deduction_discount_2() {
        return hd_deduction_discount_2;
    }

    public InsuranceStrategy setHd_deduction_discount_2(int hd_deduction_discount_2) {
        this.hd_deduction_discount_2 = hd_deduction_discount_2;
        return this;
    }

    public String getOrder_rule() {
        return order_rule;
    }

    public InsuranceStrategy setOrder_rule(String order_rule) {
        this.order_rule = order_rule;
        return this;
    }

    public String getPolicy_explain() {
        return policy_explain;
    }

    /**
     * Returns this like every setter from setService_number_0 on, so it can close a chain that
     * started at any of them.
     */
    public InsuranceStrategy setPolicy_explain(String policy_explain) {
        this.policy_explain = policy_explain;
        return this;
    }
}
