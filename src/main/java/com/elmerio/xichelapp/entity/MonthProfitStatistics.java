/*
 * Serializable holder of one month's profit figures: a month label, promotion commission, shop
 * commission and awards as floats, plus daily statistics kept as an untyped Object. It has only
 * plain getters and void setters, and toString prints every field for logging.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class MonthProfitStatistics implements Serializable {

    private String month;
    /**
     * Amounts are floats, so sums built from them can show small rounding differences.
     */
    private float promotion_commission;
    private float shop_commission;
    private float awards;
    /**
     * Typed as Object, so a caller must check and cast whatever structure was stored; toString
     * prints it through that object's own toString.
     */
    private Object daily_statistics;

    @Override
    public String toString() {
        return "MonthProfitStatistics{" +
                "month='" + month + '\'' +
                ", promotion_commission=" + promotion_commission +
                ", shop_commission=" + shop_commission +
                ", awards=" + awards +
                ", daily_statistics=" + daily_statistics +
                '}';
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public float getPromotion_commission() {
        return promotion_commission;
    }

    public void setPromotion_commission(float promotion_commission) {
        this.promotion_commission = promotion_commission;
    }

    public float getShop_commission() {
        return shop_commission;
    }

    public void setShop_commission(float shop_commission) {
        this.shop_commission = shop_commission;
    }

    public float getAwards() {
        return awards;
    }

    public void setAwards(float awards) {
        this.awards = awards;
    }

    public Object getDaily_statistics() {
        return daily_statistics;
    }

    public void setDaily_statistics(Object daily_statistics) {
        this.daily_statistics = daily_statistics;
    }
}
