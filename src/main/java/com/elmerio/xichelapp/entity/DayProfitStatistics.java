/*
 * Holds three float amounts for one day's profit figures, each starting at 0.0 and read or set
 * directly with no checks; with nothing set, toString prints
 * DayProfitStatistics{promotion_commission=0.0, shop_commission=0.0, awards=0.0}.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class DayProfitStatistics implements Serializable{
    private float  promotion_commission;// 推广人今日分得的佣金
    private float  shop_commission;// 今日店铺收入
    private float awards;//今日奖励收益

    @Override
    public String toString() {
        return "DayProfitStatistics{" +
                "promotion_commission=" + promotion_commission +
                ", shop_commission=" + shop_commission +
                ", awards=" + awards +
                '}';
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
}
