/*
 * Describes the template a ProductStore is built from: an identity, a name and alias, an integer
 * status, the time of the last grant, a remark, an expiry unit and the list of product items it
 * contains. Like the other store beans it is a chainable Serializable bean, and serializing it
 * also writes each Product_item in its list, which is itself Serializable.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductStoreTemplate implements Serializable {
    private String _id;
    private String name;
    private String alias;
    private int status;
    /**
     * Uses the Created type, the same one the count log and store log classes use for their times.
     */
    private Created last_grant_time;
    private String remark;
    private ExpiresInUnit expires_in_unit;
    /**
     * Null until set; getProduct_items returns the list itself, not a copy, so edits through it
     * change this template.
     */
    private ArrayList<Product_item> product_items;

    @Override
    public String toString() {
        return "ProductStoreTemplate{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", alias='" + alias + '\'' +
                ", status=" + status +
                ", last_grant_time=" + last_grant_time +
                ", remark='" + remark + '\'' +
                ", expires_in_unit=" + expires_in_unit +
                ", product_items=" + product_items +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public ProductStoreTemplate set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ProductStoreTemplate setName(String name) {
        this.name = name;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public ProductStoreTemplate setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public ProductStoreTemplate setStatus(int status) {
        this.status = status;
        return this;
    }

    public Created getLast_grant_time() {
        return last_grant_time;
    }

    public ProductStoreTemplate setLast_grant_time(Created last_grant_time) {
        this.last_grant_time = last_grant_time;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ProductStoreTemplate setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public ExpiresInUnit getExpires_in_unit() {
        return expires_in_unit;
    }

    public ProductStoreTemplate setExpires_in_unit(ExpiresInUnit expires_in_unit) {
        this.expires_in_unit = expires_in_unit;
        return this;
    }

    public ArrayList<Product_item> getProduct_items() {
        return product_items;
    }

    public ProductStoreTemplate setProduct_items(ArrayList<Product_item> product_items) {
        this.product_items = product_items;
        return this;
    }
}
