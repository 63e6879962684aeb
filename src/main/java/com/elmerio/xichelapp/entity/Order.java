/*
 * Summarises one order: its id, barcode, creation time, a payment-method code, a trade sum, a
 * promotion sum and a remark.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class Order implements Serializable {

    private String _id;
    private String barcode;
    /**
     * A plain long, unlike the Created object that PromotionLog uses; it reads 0 until set.
     */
    private long created;
    /**
     * An int code that reads 0 until set, so an unset value cannot be told from an explicit 0.
     */
    private int paymethod;
    /**
     * Float amounts round in binary, so 0.1f is not exact. Adding up many orders can drift in the
     * last digits, so compare with a tolerance rather than ==.
     */
    private float trade_sum;
    /**
     * Kept apart from trade_sum; this class enforces no relation between the two.
     */
    private float promotion_sum;
    private String remark;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public int getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(int paymethod) {
        this.paymethod = paymethod;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public float getPromotion_sum() {
        return promotion_sum;
    }

    public void setPromotion_sum(float promotion_sum) {
        this.promotion_sum = promotion_sum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
