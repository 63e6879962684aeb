/*
 * Carries a group of statistic values as one serializable object: ten int counts and two float
 * totals, each with a plain getter and setter that store or return the value unchanged. The only
 * behaviour is the no-argument constructor and a toString for logging. Nothing here checks that a
 * count and its matching sum agree, or that any value is non-negative.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceMarketingStatisticFilter implements Serializable {
    /**
     * Counts are plain ints with no bounds check; a negative or very large value passes through
     * the setters unchanged.
     */
    private int all_insurance_expired_auto_cnt;
    private int insurance_expired_in_15_day_auto_cnt;
    private int all_visit_auto_cnt;
    private int today_visit_auto_cnt;
    private int intent_auto_cnt;
    private int insurance_order_auto_cnt;
    private int not_used_gift_coupon_cnt;
    /**
     * A float, unlike the neighbouring counts, so fractional amounts are kept; a float holds about
     * seven significant digits, so a total such as 12345678.9 is stored only approximately.
     */
    private float not_used_gift_coupon_sum;
    private int used_gift_coupon_cnt;
    private int not_send_award_cnt;
    private float not_send_award_sum;
    private int import_auto_cnt;

    /**
     * Keeps a public no-argument constructor available; it leaves all ten ints at 0 and both
     * floats at 0.0f.
     */
    public InsuranceMarketingStatisticFilter() {
    }

    /**
     * The accessors are not in field order: this pair for used_gift_coupon_cnt comes first
     * although the field is declared after not_used_gift_coupon_sum.
     */
    public int getUsed_gift_coupon_cnt() {
        return used_gift_coupon_cnt;
    }

    public void setUsed_gift_coupon_cnt(int used_gift_coupon_cnt) {
        this.used_gift_coupon_cnt = used_gift_coupon_cnt;
    }

    public int getAll_insurance_expired_auto_cnt() {
        return all_insurance_expired_auto_cnt;
    }

    public void setAll_insurance_expired_auto_cnt(int all_insurance_expired_auto_cnt) {
        this.all_insurance_expired_auto_cnt = all_insurance_expired_auto_cnt;
    }

    public int getInsurance_expired_in_15_day_auto_cnt() {
        return insurance_expired_in_15_day_auto_cnt;
    }

    public void setInsurance_expired_in_15_day_auto_cnt(int insurance_expired_in_15_day_auto_cnt) {
        this.insurance_expired_in_15_day_auto_cnt = insurance_expired_in_15_day_auto_cnt;
    }

    public int getAll_visit_auto_cnt() {
        return all_visit_auto_cnt;
    }

    public void setAll_visit_auto_cnt(int all_visit_auto_cnt) {
        this.all_visit_auto_cnt = all_visit_auto_cnt;
    }

    public int getToday_visit_auto_cnt() {
        return today_visit_auto_cnt;
    }

    public void setToday_visit_auto_cnt(int today_visit_auto_cnt) {
        this.today_visit_auto_cnt = today_visit_auto_cnt;
    }

    public int getIntent_auto_cnt() {
        return intent_auto_cnt;
    }

    public void setIntent_auto_cnt(int intent_auto_cnt) {
        this.intent_auto_cnt = intent_auto_cnt;
    }

    public int getInsurance_order_auto_cnt() {
        return insurance_order_auto_cnt;
    }

    public void setInsurance_order_auto_cnt(int insurance_order_auto_cnt) {
        this.insurance_order_auto_cnt = insurance_order_auto_cnt;
    }

    public int getNot_used_gift_coupon_cnt() {
        return not_used_gift_coupon_cnt;
    }

    public void setNot_used_gift_coupon_cnt(int not_used_gift_coupon_cnt) {
        this.not_used_gift_coupon_cnt = not_used_gift_coupon_cnt;
    }

    public float getNot_used_gift_coupon_sum() {
        return not_used_gift_coupon_sum;
    }

    public void setNot_used_gift_coupon_sum(float not_used_gift_coupon_sum) {
        this.not_used_gift_coupon_sum = not_used_gift_coupon_sum;
    }

    public int getNot_send_award_cnt() {
        return not_send_award_cnt;
    }

    public void setNot_send_award_cnt(int not_send_award_cnt) {
        this.not_send_award_cnt = not_send_award_cnt;
    }

    public float getNot_send_award_sum() {
        return not_send_award_sum;
    }

    public void setNot_send_award_sum(float not_send_award_sum) {
        this.not_send_award_sum = not_send_award_sum;
    }

    public int getImport_auto_cnt() {
        return import_auto_cnt;
    }

    public void setImport_auto_cnt(int import_auto_cnt) {
        this.import_auto_cnt = import_auto_cnt;
    }

    /**
     * Lists fields in declaration order but leaves out used_gift_coupon_cnt, so a string built
     * here never shows that count even when it is set.
     */
    @Override
    public String toString() {
        return "InsuranceMarketingStatisticFilter{" +
                "all_insurance_expired_auto_cnt=" + all_insurance_expired_auto_cnt +
                ", insurance_expired_in_15_day_auto_cnt=" + insurance_expired_in_15_day_auto_cnt +
                ", all_visit_auto_cnt=" + all_visit_auto_cnt +
                ", today_visit_auto_cnt=" + today_visit_auto_cnt +
                ", intent_auto_cnt=" + intent_auto_cnt +
                ", insurance_order_auto_cnt=" + insurance_order_auto_cnt +
                ", not_used_gift_coupon_cnt=" + not_used_gift_coupon_cnt +
                ", not_used_gift_coupon_sum=" + not_used_gift_coupon_sum +
                ", not_send_award_cnt=" + not_send_award_cnt +
                ", not_send_award_sum=" + not_send_award_sum +
                ", import_auto_cnt=" + import_auto_cnt +
                '}';
    }
}
