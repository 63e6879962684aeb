/*
 * Plain holder of a member level's name, price and discount, with setters that return this for
 * chaining and a toString. Unlike the neighbouring entities it does not implement Serializable.
 */
package com.elmerio.xichelapp.entity;

public class OrderMsgVip {
    private String vipName;
    private float price;
    /**
     * Price and discount are independent floats; this class does not combine them.
     */
    private float discount;

    @Override
    public String toString() {
        return "OrderMsgVip{" +
                "vipName='" + vipName + '\'' +
                ", price=" + price +
                ", discount=" + discount +
                '}';
    }

    public String getVipName() {
        return vipName;
    }

    public OrderMsgVip setVipName(String vipName) {
        this.vipName = vipName;
        return this;
    }

    public float getPrice() {
        return price;
    }

    public OrderMsgVip setPrice(float price) {
        this.price = price;
        return this;
    }

    public float getDiscount() {
        return discount;
    }

    public OrderMsgVip setDiscount(float discount) {
        this.discount = discount;
        return this;
    }
}
