/*
 * Describes a coupon template for insurance business: id, int status, alias, name and a float shop
 * commission. Setters return this for chaining. The one-argument constructor fills only name,
 * leaving status and shop_commision at 0 and the other strings null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceBussCouponTemplate implements Serializable {
    private String _id;
    private int status;
    private String alias;
    private String name;
    /**
     * Shop commission is a float whose default 0 cannot be told apart from an unset value.
     */
    private float shop_commision;

    public InsuranceBussCouponTemplate() {
    }

    public InsuranceBussCouponTemplate(String name) {
        this.name = name;
    }

    /**
     * Prints all five fields and quotes the string ones.
     */
    @Override
    public String toString() {
        return "InsuranceBussCouponTemplate{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                ", shop_commision=" + shop_commision +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public InsuranceBussCouponTemplate set_id(String _id) {
        this._id = _id;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public InsuranceBussCouponTemplate setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public InsuranceBussCouponTemplate setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getName() {
        return name;
    }

    public InsuranceBussCouponTemplate setName(String name) {
        this.name = name;
        return this;
    }

    public float getShop_commision() {
        return shop_commision;
    }

    public InsuranceBussCouponTemplate setShop_commision(float shop_commision) {
        this.shop_commision = shop_commision;
        return this;
    }
}
