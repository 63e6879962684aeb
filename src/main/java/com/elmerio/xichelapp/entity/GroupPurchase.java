/*
 * Holds one group-purchase offer: an _id, the Dealer and Product it refers to, a parameter String,
 * sale and original prices, and a selected flag, all through plain accessors.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class GroupPurchase implements Serializable {

    private String _id;
    /**
     * Dealer and Product are held by reference and returned as the same instances.
     */
    private Dealer dealer;
    private Product product;
    private String parameter;
    /**
     * Prices are primitive floats, so they read 0 when unset and are never null.
     */
    private float sale_price;
    private float orig_price;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean selected;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public float getSale_price() {
        return sale_price;
    }

    public void setSale_price(float sale_price) {
        this.sale_price = sale_price;
    }

    public float getOrig_price() {
        return orig_price;
    }

    public void setOrig_price(float orig_price) {
        this.orig_price = orig_price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
