/*
 * Serializable holder for a shop's daily business counters: trade and washing counts, one count
 * per payment channel, income and expense sums, old and new user_auto counts, waiting-visit
 * counts, appointment counts, and notice and gift totals. Each field has a plain getter and
 * setter, and no value is computed from another. ShopDailyResult holds two instances of it.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopBusinessDaily implements Serializable {

    /**
     * total_trade_cnt is stored separately and is not summed from the three payment counts below,
     * so it is not required to equal ali_pay_cnt + wechat_pay_cnt + cash_pay_cnt.
     */
    private int total_trade_cnt;
    private int washing_business_cnt;
    private int ali_pay_cnt;
    private int wechat_pay_cnt;
    private int cash_pay_cnt;
    /**
     * Money sums are floats, so large or fractional amounts can lose precision when added up
     * elsewhere.
     */
    private float total_income_sum;
    private float total_expense_sum;
    private int old_user_auto_cnt;
    private int new_user_auto_cnt;
    private int insurance_waiting_visit_cnt;
    private int shop_waiting_visit_cnt;
    /**
     * These two counters start at -1, while every other counter starts at 0. A -1 therefore shows
     * that the setter was never called, and a 0 is a count that was actually set to zero.
     */
    private int date_reached_appoint_cnt = -1;
    /**
     * Same -1 starting value as date_reached_appoint_cnt, so a caller that adds the two together
     * before both are set gets a negative total.
     */
    private int date_no_reached_appoint_cnt = -1;
    private int send_notice_total;
    private int count_gift_total;

    public int getTotal_trade_cnt() {
        // The class has no toString override, so printing an instance shows only the class name
        // and a hash code.
        return total_trade_cnt;
    }

    public void setTotal_trade_cnt(int total_trade_cnt) {
        this.total_trade_cnt = total_trade_cnt;
    }

    public int getWashing_business_cnt() {
        return washing_business_cnt;
    }

    public void setWashing_business_cnt(int washing_business_cnt) {
        this.washing_business_cnt = washing_business_cnt;
    }

    public int getAli_pay_cnt() {
        return ali_pay_cnt;
    }

    public void setAli_pay_cnt(int ali_pay_cnt) {
        this.ali_pay_cnt = ali_pay_cnt;
    }

    public int getWechat_pay_cnt() {
        return wechat_pay_cnt;
    }

    public void setWechat_pay_cnt(int wechat_pay_cnt) {
        this.wechat_pay_cnt = wechat_pay_cnt;
    }

    public int getCash_pay_cnt() {
        return cash_pay_cnt;
    }

    public void setCash_pay_cnt(int cash_pay_cnt) {
        this.cash_pay_cnt = cash_pay_cnt;
    }

    public float getTotal_income_sum() {
        return total_income_sum;
    }

    public void setTotal_income_sum(float total_income_sum) {
        this.total_income_sum = total_income_sum;
    }

    public float getTotal_expense_sum() {
        return total_expense_sum;
    }

    public void setTotal_expense_sum(float total_expense_sum) {
        this.total_expense_sum = total_expense_sum;
    }

    public int getOld_user_auto_cnt() {
        return old_user_auto_cnt;
    }

    public void setOld_user_auto_cnt(int old_user_auto_cnt) {
        this.old_user_auto_cnt = old_user_auto_cnt;
    }

    public int getNew_user_auto_cnt() {
        return new_user_auto_cnt;
    }

    public void setNew_user_auto_cnt(int new_user_auto_cnt) {
        this.new_user_auto_cnt = new_user_auto_cnt;
    }

    public int getInsurance_waiting_visit_cnt() {
        return insurance_waiting_visit_cnt;
    }

    public void setInsurance_waiting_visit_cnt(int insurance_waiting_visit_cnt) {
        this.insurance_waiting_visit_cnt = insurance_waiting_visit_cnt;
    }

    public int getShop_waiting_visit_cnt() {
        return shop_waiting_visit_cnt;
    }

    public void setShop_waiting_visit_cnt(int shop_waiting_visit_cnt) {
        this.shop_waiting_visit_cnt = shop_waiting_visit_cnt;
    }

    public int getDate_reached_appoint_cnt() {
        return date_reached_appoint_cnt;
    }

    public void setDate_reached_appoint_cnt(int date_reached_appoint_cnt) {
        this.date_reached_appoint_cnt = date_reached_appoint_cnt;
    }

    public int getDate_no_reached_appoint_cnt() {
        return date_no_reached_appoint_cnt;
    }

    public void setDate_no_reached_appoint_cnt(int date_no_reached_appoint_cnt) {
        this.date_no_reached_appoint_cnt = date_no_reached_appoint_cnt;
    }

    public int getSend_notice_total() {
        return send_notice_total ;
    }

    public void setSend_notice_total(int send_notice_total) {
        this.send_notice_total = send_notice_total;
    }

    public int getCount_gift_total() {
        return count_gift_total;
    }

    public void setCount_gift_total(int count_gift_total) {
        this.count_gift_total = count_gift_total;
    }
}
