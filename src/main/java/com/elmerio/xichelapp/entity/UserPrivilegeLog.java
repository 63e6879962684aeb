/*
 * Records one privilege use as a Serializable entry: id, barcode, summary, item count, trade sum
 * and creation time. All fields are plain values set through void setters, and toString prints
 * every one of them, with the strings quoted.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class UserPrivilegeLog implements Serializable {
    private String _id;
    private String barcode;
    private String summary;
    /**
     * Stored as a plain int with no check against negative values.
     */
    private int product_items_qnt;
    /**
     * The total is a float, so 19.9f prints as 19.9 but is stored as the nearest float. Summing
     * many entries may therefore drift in the last digits.
     */
    private float trade_sum;
    private Created created;

    @Override
    public String toString() {
        return "UserPrivilegeLog{" +
                "_id='" + _id + '\'' +
                ", barcode='" + barcode + '\'' +
                ", summary='" + summary + '\'' +
                ", product_items_qnt=" + product_items_qnt +
                ", trade_sum=" + trade_sum +
                ", created=" + created +
                '}';
    }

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getProduct_items_qnt() {
        return product_items_qnt;
    }

    public void setProduct_items_qnt(int product_items_qnt) {
        this.product_items_qnt = product_items_qnt;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }
}
