/*
 * Serializable set of four int fields about the car model need and delivery to shop, to home or by
 * express. Each defaults to 0 and is read or written through plain accessors, and nothing checks
 * their values.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ProductParams implements Serializable {
    private int need_car_model;
    private int delivery_to_shop;
    private int delivery_to_home;
    private int delivery_by_express;

    @Override
    public String toString() {
        // Prints all four fields in declaration order as bare numbers.
        return "ProductParams{" +
                "need_car_model=" + need_car_model +
                ", delivery_to_shop=" + delivery_to_shop +
                ", delivery_to_home=" + delivery_to_home +
                ", delivery_by_express=" + delivery_by_express +
                '}';
    }

    public int getNeed_car_model() {
        return need_car_model;
    }

    /**
     * Stores any int; this class does not define what each value means.
     */
    public void setNeed_car_model(int need_car_model) {
        this.need_car_model = need_car_model;
    }

    public int getDelivery_to_shop() {
        return delivery_to_shop;
    }

    public void setDelivery_to_shop(int delivery_to_shop) {
        this.delivery_to_shop = delivery_to_shop;
    }

    public int getDelivery_to_home() {
        return delivery_to_home;
    }

    public void setDelivery_to_home(int delivery_to_home) {
        this.delivery_to_home = delivery_to_home;
    }

    public int getDelivery_by_express() {
        return delivery_by_express;
    }

    public void setDelivery_by_express(int delivery_by_express) {
        this.delivery_by_express = delivery_by_express;
    }
}
