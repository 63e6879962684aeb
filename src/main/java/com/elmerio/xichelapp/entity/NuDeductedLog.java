/*
 * Serializable log record that ties one Order to a deducted amount and a not-yet-deducted amount,
 * together with a status code, summary text and a Created timestamp. It has only plain getters and
 * void setters that cannot be chained, and toString nests the order and created objects' own text.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class NuDeductedLog implements Serializable{
    private String _id;

    /**
     * Integer status code that this class does not interpret; it reads 0 until set.
     */
    private int status;

    /**
     * Nested order object; toString prints it in full, so the log text grows with the order's own
     * toString.
     */
    private Order order;

    /**
     * The deducted and not-deducted amounts are independent floats; nothing here keeps them
     * consistent with each other or with the order.
     */
    private float deducted_sum;

    private float nudeducted_sum;

    private String summary;

    private Created created;

    @Override
    public String toString() {
        return "NuDeductedLog{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", order=" + order +
                ", deducted_sum=" + deducted_sum +
                ", nudeducted_sum=" + nudeducted_sum +
                ", summary='" + summary + '\'' +
                ", created=" + created +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public float getDeducted_sum() {
        return deducted_sum;
    }

    public void setDeducted_sum(float deducted_sum) {
        this.deducted_sum = deducted_sum;
    }

    public float getNudeducted_sum() {
        return nudeducted_sum;
    }

    public void setNudeducted_sum(float nudeducted_sum) {
        this.nudeducted_sum = nudeducted_sum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
