/*
 * Pairs a shipment's order number with the platform string it belongs to. Both are plain strings,
 * null until set, and nothing here validates them.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Logistic implements Serializable {

    private String order_number;
    private String platform;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
