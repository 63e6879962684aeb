/*
 * Wraps a result with an rt code, one ShopPurchase, a list of them, a total and a list of
 * ShopSettleLogs. total is an Integer and may be null, unlike rt, which defaults to 0.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopPurchaseBean implements Serializable{
    private int rt;
    private ShopPurchase shop_purchase;
    private List<ShopPurchase> shop_purchases;

    private Integer total;

    private List<ShopSettleLogs>settle_logs;

    public int getRt() {
        return rt;
    }

    public void setRt(int rt) {
        this.rt = rt;
    }

    public ShopPurchase getShop_purchase() {
        return shop_purchase;
    }

    public void setShop_purchase(ShopPurchase shop_purchase) {
        this.shop_purchase = shop_purchase;
    }

    public List<ShopPurchase> getShop_purchases() {
        return shop_purchases;
    }

    public void setShop_purchases(List<ShopPurchase> shop_purchases) {
        this.shop_purchases = shop_purchases;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ShopSettleLogs> getSettle_logs() {
        return settle_logs;
    }

    public void setSettle_logs(List<ShopSettleLogs> settle_logs) {
        this.settle_logs = settle_logs;
    }

    /**
     * Omits settle_logs, so the output shows only the other four fields; the nested ShopPurchase
     * output itself lists just its product items.
     */
    @Override
    public String toString() {
        return "ShopPurchaseBean{" +
                "rt=" + rt +
                ", shop_purchase=" + shop_purchase +
                ", shop_purchases=" + shop_purchases +
                ", total=" + total +
                '}';
    }
}
