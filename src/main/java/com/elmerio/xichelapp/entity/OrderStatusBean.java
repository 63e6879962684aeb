/*
 * Status snapshot of one order, with public fields for the order id, time, delivery and collect
 * details, driver, shop and display texts. getType maps it to a display type of 0, 1 or 2. The
 * mapped value is cached in the private type field, so the result can depend on earlier calls.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class OrderStatusBean implements Serializable{
    /**
     * Only written by parseStatus; it keeps the last mapped value, which starts as 0.
     */
    private int type;
    public int status;
    public String orderId;
    public long time;
    public Delivery delivery;
    public Delivery collect;
    public Driver collectDriver;
    public GarageEntity shop;
    public String statusDesc;
    public String statusTip;
    public boolean isOffDelivery;
    public boolean isDelivery;//是否上门
    public boolean isConstructStatus;
    public boolean isLastPos = false;

    /**
     * isConstructStatus takes precedence: it returns 2 without looking at status and without
     * touching the cached type.
     */
    public int getType() {
        if(isConstructStatus) return 2;
        return parseStatus(status);
    }

    // 未列出的状态保留上一次的 type
    private int parseStatus(int status) {
        switch (status){
            case 1:
            case 21:
            case 7:
            case 27:
            case 30:
            case 200:
                type = 0;
                break;
            case 22:
            case 24:
                // Statuses 22 and 24 give 1 only when isOffDelivery is set. For example, status 22
                // with isOffDelivery true returns 1, and a later unlisted status such as 99 still
                // returns 1.
                if(isOffDelivery){
                    type = 1;
                }else{
                    type = 0;
                }
                break;
            case 25:
                type = 0;
                break;
            default:
                break;
        }
        return type;
    }
}
