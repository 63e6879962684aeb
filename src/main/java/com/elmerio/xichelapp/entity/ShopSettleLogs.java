/*
 * Groups a supplier, a shop, a barcode, three money sums, a pay time and a creation time, a remark
 * and a list of purchases into one serializable record. Values go in through setters and come back
 * unchanged through getters, and only setRemark returns the object for chaining. toString lists
 * every field and prints the nested objects and the purchase list through their own toString.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class ShopSettleLogs implements Serializable{

    private String _id;
    private Suppliers shop_supplier;
    private Shop shop;
    private String barcode;
    /**
     * The three sums are boxed Float, so a missing value stays null. Unboxing it to float or doing
     * arithmetic on it then throws NullPointerException, so callers should test for null first.
     */
    private Float pay_sum;
    private Float trade_sum;
    private Float promotion_sum;
    private Created pay_time;
    private Created created;
    private String remark;
    /**
     * The setter keeps the list reference it is given, so changes made through
     * getShop_supplier_purchases affect this record.
     */
    private List<ShopPurchase> shop_supplier_purchases;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Suppliers getShop_supplier() {
        return shop_supplier;
    }

    public void setShop_supplier(Suppliers shop_supplier) {
        this.shop_supplier = shop_supplier;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Float getPay_sum() {
        return pay_sum;
    }

    public void setPay_sum(Float pay_sum) {
        this.pay_sum = pay_sum;
    }

    public Float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(Float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public Float getPromotion_sum() {
        return promotion_sum;
    }

    public void setPromotion_sum(Float promotion_sum) {
        this.promotion_sum = promotion_sum;
    }

    public List<ShopPurchase> getShop_supplier_purchases() {
        return shop_supplier_purchases;
    }

    public void setShop_supplier_purchases(List<ShopPurchase> shop_supplier_purchases) {
        this.shop_supplier_purchases = shop_supplier_purchases;
    }

    public Created getPay_time() {
        return pay_time;
    }

    public void setPay_time(Created pay_time) {
        this.pay_time = pay_time;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns this record, so a remark can be set inline, as in log.setRemark("note").getRemark().
     */
    public ShopSettleLogs setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String toString() {
        return "ShopSettleLogs{" +
                "_id='" + _id + '\'' +
                ", shop_supplier=" + shop_supplier +
                ", shop=" + shop +
                ", barcode='" + barcode + '\'' +
                ", pay_sum=" + pay_sum +
                ", trade_sum=" + trade_sum +
                ", promotion_sum=" + promotion_sum +
                ", shop_supplier_purchases=" + shop_supplier_purchases +
                ", pay_time=" + pay_time +
                ", created=" + created +
                ", remark='" + remark + '\'' +
                '}';
    }
}
