/*
 * Holds Integer counts for business follow-up statistics: potential and successful customers,
 * annual-check reminders and pickups, follow-up customers, insurance expiring soon, expired on the
 * first day and expired overall, renewals coming up, key customers, insurance orders, time-based
 * reminders and insurance-rights reminders. Each count has a plain getter and setter with no
 * checks or derived values. Several counts come in pairs with a separate mobile variant. The class
 * implements Serializable, so an instance can be carried whole through Java serialization.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Every field is a boxed Integer, so a count that was never set reads as null rather than 0.
 * Unboxing such a value into an int throws NullPointerException, so callers must null-check before
 * doing arithmetic.
 */
public class StatisticBusinessFollow implements Serializable{

    /**
     * 潜在顾客
     */
    private Integer potential_customer;
    /**
     * 潜在顾客（手机）
     */
    private Integer potential_customer_mobile;
    /**
     * 成功顾客
     */
    private Integer success_customer;
    /**
     * 成功顾客（手机）
     */
    private Integer success_customer_mobile;
    /**
     * 年检提醒
     */
    private Integer annual_check;
    /**
     * 年检提醒(手机)
     */
    private Integer annual_check_mobile;
    /**
     * 年检领取
     */
    private Integer annual_receive;
    /**
     * 年检领取(手机)
     */
    private Integer annual_receive_mobile;
    /**
     * 跟进顾客
     */
    private Integer follow_customer;
    /**
     * 保险即将到期
     */
    private Integer about_to_insurance_expired;
    /**
     * 保险首日过期
     */
    private Integer insurance_expired_first_day;
    /**
     * 保险所有过期
     */
    private Integer insurance_expired_all;
    /**
     * 即将续保
     */
    private Integer about_to_insurance_renewal;
    /**
     *重点客户
     */
    private Integer key_customer;

    /**
     * 保险订单
     */
    private Integer insurance_order;

    /**
     * 到时间提醒
     */
    private Integer strategy_hit;

    /**
     * 保险权益提醒数量
     */
    private Integer insurance_rights;

    /**
     * Returns the stored value as is, possibly null; no default is substituted.
     */
    public Integer getPotential_customer() {
        return potential_customer;
    }

    public void setPotential_customer(Integer potential_customer) {
        this.potential_customer = potential_customer;
    }

    /**
     * The mobile count is kept apart from the plain count above. Nothing in this class adds the
     * two or keeps them consistent, so a total must be computed by the caller.
     */
    public Integer getPotential_customer_mobile() {
        return potential_customer_mobile;
    }

    public void setPotential_customer_mobile(Integer potential_customer_mobile) {
        this.potential_customer_mobile = potential_customer_mobile;
    }

    public Integer getSuccess_customer() {
        return success_customer;
    }

    public void setSuccess_customer(Integer success_customer) {
        this.success_customer = success_customer;
    }

    public Integer getSuccess_customer_mobile() {
        return success_customer_mobile;
    }

    public void setSuccess_customer_mobile(Integer success_customer_mobile) {
        this.success_customer_mobile = success_customer_mobile;
    }

    public Integer getAnnual_check() {
        return annual_check;
    }

    public void setAnnual_check(Integer annual_check) {
        this.annual_check = annual_check;
    }

    public Integer getAnnual_check_mobile() {
        return annual_check_mobile;
    }

    public void setAnnual_check_mobile(Integer annual_check_mobile) {
        this.annual_check_mobile = annual_check_mobile;
    }

    public Integer getAnnual_receive() {
        return annual_receive;
    }

    public void setAnnual_receive(Integer annual_receive) {
        this.annual_receive = annual_receive;
    }

    public Integer getAnnual_receive_mobile() {
        return annual_receive_mobile;
    }

    public void setAnnual_receive_mobile(Integer annual_receive_mobile) {
        this.annual_receive_mobile = annual_receive_mobile;
    }

    /**
     * follow_customer has no mobile counterpart, unlike the customer and annual-check counts.
     */
    public Integer getFollow_customer() {
        return follow_customer;
    }

    public void setFollow_customer(Integer follow_customer) {
        this.follow_customer = follow_customer;
    }

    /**
     * The three expiry counts here and below are independent values. The class neither derives one
     * from another nor enforces an order such as the first-day count being at most the overall
     * count.
     */
    public Integer getAbout_to_insurance_expired() {
        return about_to_insurance_expired;
    }

    public void setAbout_to_insurance_expired(Integer about_to_insurance_expired) {
        this.about_to_insurance_expired = about_to_insurance_expired;
    }

    public Integer getInsurance_expired_first_day() {
        return insurance_expired_first_day;
    }

    public void setInsurance_expired_first_day(Integer insurance_expired_first_day) {
        this.insurance_expired_first_day = insurance_expired_first_day;
    }

    /**
     * Shares its name with the int field of StatisticData, but the two are not linked and this one
     * can be null.
     */
    public Integer getInsurance_expired_all() {
        return insurance_expired_all;
    }

    public void setInsurance_expired_all(Integer insurance_expired_all) {
        this.insurance_expired_all = insurance_expired_all;
    }

    public Integer getAbout_to_insurance_renewal() {
        return about_to_insurance_renewal;
    }

    public void setAbout_to_insurance_renewal(Integer about_to_insurance_renewal) {
        this.about_to_insurance_renewal = about_to_insurance_renewal;
    }

    public Integer getKey_customer() {
        return key_customer;
    }

    public void setKey_customer(Integer key_customer) {
        this.key_customer = key_customer;
    }

    public Integer getInsurance_order() {
        return insurance_order;
    }

    public void setInsurance_order(Integer insurance_order) {
        this.insurance_order = insurance_order;
    }

    /**
     * strategy_hit holds the time-triggered reminder count described on its field.
     */
    public Integer getStrategy_hit() {
        return strategy_hit;
    }

    public void setStrategy_hit(Integer strategy_hit) {
        this.strategy_hit = strategy_hit;
    }

    public Integer getInsurance_rights() {
        return insurance_rights;
    }

    public void setInsurance_rights(Integer insurance_rights) {
        this.insurance_rights = insurance_rights;
    }
}
